// Stand-in for the Facebook SDK (com.facebook): what waits for the answer to a login, share or
// game request.
package com.facebook;

public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
