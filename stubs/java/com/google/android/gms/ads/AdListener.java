// Stand-in for Google Mobile Ads (com.google.android.gms.ads): banner load callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    /**
     * Unlike the SDK's AdListener, there are no opened, closed, clicked or impression callbacks.
     */
    public void onAdLoaded() {}

    public void onAdFailedToLoad(LoadAdError loadAdError) {}
}
