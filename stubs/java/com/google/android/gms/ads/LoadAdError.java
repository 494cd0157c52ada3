// Stand-in for Google Mobile Ads (com.google.android.gms.ads): the error a failed load answers.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
