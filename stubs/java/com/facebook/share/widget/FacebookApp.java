// Part of the stand-in for the Facebook SDK's dialogs (com.facebook.share.widget): the Facebook
// app (com.facebook.katana) as the dialogs reach it.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

final class FacebookApp {

    // The static canShow checks have no context of their own: they use the one of the last dialog
    // made or shown.
    private static volatile Context appContext;

    private FacebookApp() {
    }

    static void remember(Context context) {
        appContext = context.getApplicationContext();
    }

    static boolean isInstalled() {
        Context context = appContext;
        if (context == null) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(CallbackManager.FACEBOOK_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    static Intent intent(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(CallbackManager.FACEBOOK_APP_PACKAGE);
        return intent;
    }

    /** Without the Facebook app, the waiting callback (if any) gets onError. */
    static void startForResult(Activity activity, Intent intent, int requestCode, FacebookCallback<?> callback) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException("The Facebook app is not installed"));
            }
        }
    }
}
