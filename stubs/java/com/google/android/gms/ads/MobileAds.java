// Stand-in for Google Mobile Ads (com.google.android.gms.ads): SDK entry point, plus the stand-in's fill switch.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Nothing is fetched here. By default every load (AdView.loadAd, RewardedAd.load) answers a
 * failure, LoadAdError 3 "No fill"; after {@link #setTestFill}(true) loads answer loaded and a
 * shown ad runs its callbacks as a shown ad does. Every answer is posted to the main looper.
 */
public final class MobileAds {
    private static boolean testFill = false;

    private MobileAds() {}

    /** Nothing to set up. */
    public static void initialize(Context context) {}

    /**
     * Test switch: true makes every later load fill; false (the default) makes it answer "No fill".
     * It is static and stays as set until set again.
     */
    public static void setTestFill(boolean fill) {
        testFill = fill;
    }

    /** The switch as last set; the stand-in's ads read it when a load starts. */
    public static boolean isTestFill() {
        return testFill;
    }
}
