// Stand-in for the Facebook SDK's game request dialog (com.facebook.share.widget): asks the
// Facebook app to send a game request; the answer goes to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {

    public static final int REQUEST_CODE = 0xFB02;
    public static final String ACTION_GAME_REQUEST = "com.facebook.katana.action.GAME_REQUEST";
    /** In the request: the content's title, message and recipient (String). */
    public static final String EXTRA_TITLE = "com.facebook.extra.TITLE";
    public static final String EXTRA_MESSAGE = "com.facebook.extra.MESSAGE";
    public static final String EXTRA_TO = "com.facebook.extra.TO";
    /** In the answer: the request id (String). */
    public static final String EXTRA_REQUEST_ID = "com.facebook.extra.REQUEST_ID";

    public static class Result {
        private final String requestId;

        private Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }

    private final Activity activity;
    private FacebookCallback<Result> callback;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
        FacebookApp.remember(activity);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Result> callback) {
        this.callback = callback;
        callbackManager.registerRequest(REQUEST_CODE, new CallbackManager.Request<Result>(callback) {
            @Override
            protected Result result(Intent data) {
                return new Result(data != null ? data.getStringExtra(EXTRA_REQUEST_ID) : null);
            }
        });
    }

    public void show(GameRequestContent content) {
        Intent intent = FacebookApp.intent(ACTION_GAME_REQUEST);
        intent.putExtra(EXTRA_TITLE, content.getTitle());
        intent.putExtra(EXTRA_MESSAGE, content.getMessage());
        intent.putExtra(EXTRA_TO, content.getTo());
        // Without the Facebook app the callback gets onError here, while the SDK falls back to a
        // web dialog.
        FacebookApp.startForResult(activity, intent, REQUEST_CODE, callback);
    }
}
