// Stand-in for Facebook Audience Network (com.facebook.ads): interstitial callbacks with the activity-destroyed one.
package com.facebook.ads;

public interface InterstitialAdExtendedListener extends InterstitialAdListener {
    void onInterstitialActivityDestroyed();
}
