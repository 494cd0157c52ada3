// Stand-in for Facebook Audience Network (com.facebook.ads): server-side rewarded video callbacks with the activity-destroyed one.
package com.facebook.ads;

public interface S2SRewardedVideoAdExtendedListener extends S2SRewardedVideoAdListener {
    void onRewardedVideoActivityDestroyed();
}
