// Stand-in for Facebook Audience Network (com.facebook.ads): an interstitial that fills only when a test says so.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {}

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Answers onAdLoaded if AudienceNetworkAds.setTestFill(true), else onError "No fill". */
    public void loadAd() {
        final boolean fill = AudienceNetworkAds.testFill;
        AudienceNetworkAds.post(() -> {
            InterstitialAdListener l = listener;
            if (l == null) return;
            loaded = fill;
            if (fill) l.onAdLoaded(this);
            else l.onError(this, AdError.NO_FILL);
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Always false here; the SDK answers true once a loaded ad has expired.
     */
    public boolean isAdInvalidated() {
        return false;
    }

    /** A loaded ad shows once: displayed, impression, dismissed. Returns false if none is loaded. */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        AudienceNetworkAds.post(() -> {
            InterstitialAdListener l = listener;
            if (l == null) return;
            l.onInterstitialDisplayed(this);
            l.onLoggingImpression(this);
            l.onInterstitialDismissed(this);
        });
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
