// Stand-in for Google Mobile Ads (com.google.android.gms.ads.rewarded): a rewarded ad that fills only when a test says so.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {
    private FullScreenContentCallback fullScreenContentCallback;
    private boolean shown = false;

    private RewardedAd() {}

    /** Answers onAdLoaded(ad) if MobileAds.setTestFill(true), else onAdFailedToLoad 3 "No fill". */
    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        // The context, ad unit id and request are ignored and only the fill switch decides the
        // answer, while the SDK fetches an ad for that ad unit.
        final boolean fill = MobileAds.isTestFill();
        post(() -> {
            if (fill) loadCallback.onAdLoaded(new RewardedAd());
            else loadCallback.onAdFailedToLoad(new LoadAdError(3, "No fill"));
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    /** Shows once: onUserEarnedReward, then dismissed. Shown again, it fails 1 "Ad already shown". */
    public void show(Activity activity, OnUserEarnedRewardListener rewardListener) {
        final boolean shownBefore = shown;
        shown = true;
        post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (shownBefore) {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(1, "Ad already shown"));
                return;
            }
            rewardListener.onUserEarnedReward(new RewardItem() {});
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
