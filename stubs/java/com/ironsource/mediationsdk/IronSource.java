// Stand-in for ironSource mediation (com.ironsource.mediationsdk): the SDK facade, with no network and a fill switch for tests.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * Nothing is fetched here. Unless a test calls {@link #setTestFill}(true): once init runs the
 * rewarded video and offerwall listeners are told "not available", loadInterstitial answers
 * onInterstitialAdLoadFailed(509 "No fill"), and a show answers its show-failed callback with the
 * same error. When filled they are available (rewarded video and offerwall stay available, as the
 * SDK reloads them), a loaded interstitial is ready until shown, and shows run as a shown ad does.
 * Every answer is posted to the main looper. All state is static, like the SDK's.
 */
public final class IronSource {
    private static final IronSourceError noFill = new IronSourceError(509, "No fill");

    private static boolean testFill = false;
    private static boolean initialized = false;
    private static String appKey;
    private static String userId;
    private static boolean trackNetworkState;
    private static boolean resumed;
    private static boolean interstitialReady = false;
    private static RewardedVideoListener rewardedVideoListener;
    private static InterstitialListener interstitialListener;
    private static OfferwallListener offerwallListener;

    private IronSource() {}

    /**
     * Test switch: true makes rewarded video and offerwall available and interstitial loads fill;
     * false (the default) makes them answer no fill. After init, a change is announced to the
     * rewarded video and offerwall listeners. It stays as set until set again.
     */
    public static void setTestFill(boolean fill) {
        boolean changed = fill != testFill;
        testFill = fill;
        if (initialized && changed) announceAvailability();
    }

    /** No advertising service here, so there is no id. */
    public static String getAdvertiserId(Context context) {
        return "";
    }

    public static void shouldTrackNetworkState(Context context, boolean track) {
        // Only stored; nothing here watches the network, while the SDK with tracking on updates
        // rewarded video availability as connectivity changes.
        trackNetworkState = track;
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void init(Activity activity, String key) {
        appKey = key;
        initialized = true;
        // The key is only stored and never checked, and availability is announced at once from the
        // fill switch, while the SDK's init contacts its servers before any ad becomes available.
        announceAvailability();
    }

    public static void onResume(Activity activity) {
        // The resumed flag is only stored; nothing here reads it.
        resumed = true;
    }

    public static void onPause(Activity activity) {
        resumed = false;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
    }

    public static boolean isRewardedVideoAvailable() {
        return initialized && testFill;
    }

    public static boolean isOfferwallAvailable() {
        return initialized && testFill;
    }

    public static boolean isInterstitialReady() {
        return interstitialReady;
    }

    private static void announceAvailability() {
        final boolean available = testFill;
        post(() -> {
            if (rewardedVideoListener != null) rewardedVideoListener.onRewardedVideoAvailabilityChanged(available);
            if (offerwallListener != null) offerwallListener.onOfferwallAvailable(available);
        });
    }

    /** Available: opened, started, ended, rewarded, closed. Otherwise onRewardedVideoAdShowFailed. */
    public static void showRewardedVideo() {
        final boolean available = isRewardedVideoAvailable();
        post(() -> {
            RewardedVideoListener l = rewardedVideoListener;
            if (l == null) return;
            if (!available) {
                l.onRewardedVideoAdShowFailed(noFill);
                return;
            }
            l.onRewardedVideoAdOpened();
            l.onRewardedVideoAdStarted();
            l.onRewardedVideoAdEnded();
            // Here the reward always comes before closed; in the SDK onRewardedVideoAdRewarded may
            // arrive after onRewardedVideoAdClosed.
            l.onRewardedVideoAdRewarded(new Placement("default"));
            l.onRewardedVideoAdClosed();
        });
    }

    /** Filled: ready and onInterstitialAdReady. Otherwise onInterstitialAdLoadFailed "No fill". */
    public static void loadInterstitial() {
        final boolean fill = testFill;
        post(() -> {
            interstitialReady = fill;
            InterstitialListener l = interstitialListener;
            if (l == null) return;
            if (fill) l.onInterstitialAdReady();
            else l.onInterstitialAdLoadFailed(noFill);
        });
    }

    /**
     * Ready and still filled: opened, showSucceeded, closed. Otherwise onInterstitialAdShowFailed.
     * Either way it is no longer ready.
     */
    public static void showInterstitial() {
        final boolean ready = interstitialReady && testFill;
        interstitialReady = false;
        post(() -> {
            InterstitialListener l = interstitialListener;
            if (l == null) return;
            if (!ready) {
                l.onInterstitialAdShowFailed(noFill);
                return;
            }
            l.onInterstitialAdOpened();
            l.onInterstitialAdShowSucceeded();
            l.onInterstitialAdClosed();
        });
    }

    /** Available: opened, closed. Otherwise onOfferwallShowFailed. */
    public static void showOfferwall() {
        final boolean available = isOfferwallAvailable();
        post(() -> {
            OfferwallListener l = offerwallListener;
            if (l == null) return;
            if (!available) {
                l.onOfferwallShowFailed(noFill);
                return;
            }
            l.onOfferwallOpened();
            l.onOfferwallClosed();
        });
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
