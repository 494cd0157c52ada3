// Stand-in for the Facebook SDK's share dialog (com.facebook.share.widget): asks the Facebook app
// to share a link or photos; the answer goes to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {

    public static final int REQUEST_CODE = 0xFB03;
    public static final String ACTION_SHARE = "com.facebook.katana.action.SHARE";
    /** In the request: the link to share (String). */
    public static final String EXTRA_LINK = "com.facebook.extra.LINK";
    /** In the request: the photos to share (ArrayList of Bitmap). */
    public static final String EXTRA_PHOTOS = "com.facebook.extra.PHOTOS";
    /** In the answer: the post id (String). */
    public static final String EXTRA_POST_ID = "com.facebook.extra.POST_ID";

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
        FacebookApp.remember(activity);
    }

    /** Links and photos can be shown when the Facebook app is installed. */
    public static boolean canShow(Class<?> contentType) {
        // Links also give false without the Facebook app or before any ShareDialog is made, while
        // the SDK can show a link share through its web dialog.
        return (contentType == ShareLinkContent.class || contentType == SharePhotoContent.class)
                && FacebookApp.isInstalled();
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        callbackManager.registerRequest(REQUEST_CODE, new CallbackManager.Request<Sharer.Result>(callback) {
            @Override
            protected Sharer.Result result(Intent data) {
                return new Sharer.Result(data != null ? data.getStringExtra(EXTRA_POST_ID) : null);
            }
        });
    }

    public void show(ShareLinkContent content) {
        Intent intent = FacebookApp.intent(ACTION_SHARE);
        intent.putExtra(EXTRA_LINK, content.getContentUrl() != null ? content.getContentUrl().toString() : null);
        // Without the Facebook app the callback gets onError, while the SDK shares a link through
        // a web dialog.
        FacebookApp.startForResult(activity, intent, REQUEST_CODE, callback);
    }

    public void show(SharePhotoContent content) {
        ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
        for (SharePhoto photo : content.getPhotos()) {
            bitmaps.add(photo.getBitmap());
        }
        Intent intent = FacebookApp.intent(ACTION_SHARE);
        intent.putParcelableArrayListExtra(EXTRA_PHOTOS, bitmaps);
        FacebookApp.startForResult(activity, intent, REQUEST_CODE, callback);
    }
}
