// Stand-in for Facebook Audience Network (com.facebook.ads): SDK entry point, plus the stand-in's fill switch.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Nothing is fetched here. By default every load answers its listener with onError(ad,
 * AdError 1001 "No fill"); after {@link #setTestFill}(true) loads answer onAdLoaded and a shown
 * ad runs its callbacks as a shown ad does. Every answer is posted to the main looper.
 */
public final class AudienceNetworkAds {
    static boolean testFill = false;
    static boolean testClosedEarly = false;

    private AudienceNetworkAds() {}

    /** Nothing to set up. */
    public static void initialize(Context context) {}

    /**
     * Test switch: true makes every later load fill; false (the default) makes it answer "No fill".
     * It is static and stays as set until set again.
     */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /** Test switch: true makes the user close each later rewarded video before it completes. */
    public static void setTestClosedEarly(boolean closedEarly) {
        testClosedEarly = closedEarly;
    }

    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
