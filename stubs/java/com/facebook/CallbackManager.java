// Stand-in for the Facebook SDK (com.facebook): hands the Facebook app's answers, which reach the
// activity's onActivityResult, to the callback waiting for that request.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * In the SDK CallbackManager is an interface; registerRequest and Request exist only in this stub.
 */
public class CallbackManager {

    /** The Facebook app, whose activities the login and the dialogs start. */
    public static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";
    /** An answer holding this extra (a message) failed: its callback gets onError. */
    public static final String EXTRA_ERROR = "com.facebook.extra.ERROR";

    private final Map<Integer, Request<?>> requests = new HashMap<Integer, Request<?>>();

    private CallbackManager() {
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    /** A callback waiting for the answers to one request code. */
    public abstract static class Request<T> {
        private final FacebookCallback<T> callback;

        protected Request(FacebookCallback<T> callback) {
            this.callback = callback;
        }

        /** What an answer with RESULT_OK carries; throws FacebookException if it lacks something. */
        protected abstract T result(Intent data);

        /** The error for an answer holding EXTRA_ERROR. */
        protected FacebookException error(String message) {
            return new FacebookException(message);
        }
    }

    /** The request replaces any earlier one for the same code. */
    public void registerRequest(int requestCode, Request<?> request) {
        requests.put(requestCode, request);
    }

    /** Returns whether a callback waited for this request code. */
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Request<?> request = requests.get(requestCode);
        if (request == null) {
            return false;
        }
        answer(request, resultCode, data);
        return true;
    }

    private static <T> void answer(Request<T> request, int resultCode, Intent data) {
        if (data != null && data.hasExtra(EXTRA_ERROR)) {
            String message = data.getStringExtra(EXTRA_ERROR);
            request.callback.onError(request.error(message != null ? message : "error"));
        } else if (resultCode != Activity.RESULT_OK) {
            request.callback.onCancel();
        } else {
            T result;
            try {
                result = request.result(data);
            } catch (FacebookException e) {
                request.callback.onError(e);
                return;
            }
            request.callback.onSuccess(result);
        }
    }
}
