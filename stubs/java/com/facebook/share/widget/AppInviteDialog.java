// Stand-in for the Facebook SDK's app invite dialog (com.facebook.share.widget): asks the Facebook
// app to invite friends to the app; no answer is awaited.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.facebook.share.model.AppInviteContent;

public class AppInviteDialog {

    private static final String TAG = "AppInviteDialog";

    public static final String ACTION_APP_INVITE = "com.facebook.katana.action.APP_INVITE";
    /** In the request: the app link (String). */
    public static final String EXTRA_APP_LINK_URL = "com.facebook.extra.APP_LINK_URL";

    private AppInviteDialog() {
    }

    /** Whether the Facebook app is installed. */
    public static boolean canShow() {
        // This gives false until some dialog has called FacebookApp.remember, even with the app
        // installed, while the SDK checks from its own application context.
        return FacebookApp.isInstalled();
    }

    public static void show(Activity activity, AppInviteContent content) {
        FacebookApp.remember(activity);
        Intent intent = FacebookApp.intent(ACTION_APP_INVITE);
        intent.putExtra(EXTRA_APP_LINK_URL, content.getApplinkUrl());
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "The Facebook app is not installed");
        }
    }
}
