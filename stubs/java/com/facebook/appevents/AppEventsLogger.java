// Stand-in for the Facebook SDK's app events (com.facebook.appevents): writes each event to the
// log (tag "AppEventsLogger") instead of sending it to Facebook.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.TreeSet;

public class AppEventsLogger {

    public static final String LOG_TAG = "AppEventsLogger";

    private AppEventsLogger() {
    }

    /** Nothing is sent, so the context is not needed. */
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /** Logs "event NAME {key=value, ...}". */
    public void logEvent(String eventName, Bundle parameters) {
        Log.i(LOG_TAG, "event " + eventName + " " + describe(parameters));
    }

    /** Logs "purchase AMOUNT CURRENCY {key=value, ...}". */
    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Log.i(LOG_TAG, "purchase " + purchaseAmount.toPlainString() + " " + currency.getCurrencyCode()
                + " " + describe(parameters));
    }

    private static String describe(Bundle parameters) {
        StringBuilder text = new StringBuilder("{");
        if (parameters != null) {
            for (String key : new TreeSet<String>(parameters.keySet())) {
                if (text.length() > 1) {
                    text.append(", ");
                }
                text.append(key).append('=').append(parameters.get(key));
            }
        }
        return text.append('}').toString();
    }
}
