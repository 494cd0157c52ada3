// Stand-in for Facebook Audience Network (com.facebook.ads): rewarded video callbacks with server-side reward results.
package com.facebook.ads;

public interface S2SRewardedVideoAdListener extends RewardedVideoAdListener {
    void onRewardServerFailed();

    void onRewardServerSuccess();
}
