// Stand-in for the Facebook SDK (com.facebook): a Graph API request. Facebook's servers are not
// reached here: the request is written to the log and its callback gets an empty response.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class GraphRequest {

    private static final String TAG = "GraphRequest";

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final String method;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(String method, String graphPath, Callback callback) {
        this.method = method;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest("GET", graphPath, callback);
    }

    /**
     * graphObject and accessToken are dropped here; the SDK sends the object as the POST body
     * under that token.
     */
    public static GraphRequest newPostRequest(AccessToken accessToken, String graphPath, JSONObject graphObject, Callback callback) {
        return new GraphRequest("POST", graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters != null ? parameters : new Bundle();
    }

    /** Answers the callback on the main looper, as a request without a connection to Facebook. */
    public void executeAsync() {
        Log.d(TAG, method + " " + graphPath + " " + parameters.keySet() + ": no connection to Facebook");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onCompleted(new GraphResponse());
                }
            }
        });
    }
}
