// Stand-in for Facebook Audience Network (com.facebook.ads): an error code and message given to onError.
package com.facebook.ads;

public class AdError {
    /** What every load answers unless AudienceNetworkAds.setTestFill(true) was called. */
    static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
