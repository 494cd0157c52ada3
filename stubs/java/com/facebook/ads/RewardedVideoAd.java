// Stand-in for Facebook Audience Network (com.facebook.ads): a rewarded video that fills only when a test says so.
package com.facebook.ads;

import android.content.Context;

public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;
    private RewardData rewardData;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {}

    /**
     * Kept but never read here; the SDK sends it with the server-side reward request.
     */
    public void setRewardData(RewardData rewardData) {
        this.rewardData = rewardData;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Answers onAdLoaded if AudienceNetworkAds.setTestFill(true), else onError "No fill". */
    public void loadAd() {
        final boolean fill = AudienceNetworkAds.testFill;
        AudienceNetworkAds.post(() -> {
            RewardedVideoAdListener l = listener;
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

    /**
     * A loaded ad plays once: impression, completed, closed (completed is left out if the user
     * closes it early). Returns false if none is loaded.
     */
    public boolean show() {
        if (!loaded) return false;
        loaded = false;
        AudienceNetworkAds.post(() -> {
            RewardedVideoAdListener l = listener;
            if (l == null) return;
            l.onLoggingImpression(this);
            if (!AudienceNetworkAds.testClosedEarly) l.onRewardedVideoCompleted();
            l.onRewardedVideoClosed();
        });
        return true;
    }

    public void destroy() {
        listener = null;
        loaded = false;
    }
}
