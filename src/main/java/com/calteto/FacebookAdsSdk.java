/*
 * Requests Audience Network rewarded videos, interstitials and bottom banners by ad id, and shows
 * each one as soon as it loads. Each request parses a JSON parameter, keeps one static SDK object
 * per kind, and posts the destroy-create-load sequence to the main looper. The singleton instance
 * is the rewarded video listener and reports completion and failures to native code through
 * AndroidApi, tagged with the latest myGameAdId; interstitial and banner outcomes are only logged
 * or shown in a toast. init must run first, because it sets the context, creates that listener,
 * initializes the SDK and adds the container that banners go into.
 */
package com.calteto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdListener;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.Tools;
import com.pelranor.main.MyCocos2dxActivity;

import org.json.JSONObject;

public class FacebookAdsSdk implements S2SRewardedVideoAdListener {

    private final static String logTag = FacebookAdsSdk.class.getSimpleName() + " ";
    /**
     * Must be the MyCocos2dxActivity, because init casts it to add the ad container.
     */
    private static Context context;
    private static FacebookAdsSdk instance;
    private static RewardedVideoAd rewardedVideoAd;
    private static InterstitialAd interstitialAd;
    private static AdView bannerView;

    private static RelativeLayout adContainer = null;
    /**
     * Id of the latest rewarded video request, which its callbacks report.
     */
    private static int myGameAdId = 0;
    /**
     * Reward details from the latest rewarded request. The posted load reads them when it runs,
     * not when it is posted, so a second request before then changes the data sent with the first
     * load.
     */
    private static String rewardUserId = "";
    private static int rewardType = 0;
    private static int rewardAmount = 0;

    public static void init(Context ctx) {
        Log.d(logTag, "init()");
        context = ctx;
        if (instance == null) {
            instance = new FacebookAdsSdk();
        }
        AudienceNetworkAds.initialize(context);
        // Every init call adds a new full-screen container to the activity; banners go into the
        // one added last.
        adContainer = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        ((MyCocos2dxActivity) context).addContentView(adContainer, adContainerParams);
    }

    public static void showRewardedVideoAd(String Param) {
        String strAdId = "";
        // A missing key aborts parsing; the fields after it stay empty, not from the previous call.
        myGameAdId = 0;
        rewardUserId = "";
        rewardType = 0;
        rewardAmount = 0;
        try {
            JSONObject cfgJson = new JSONObject(Param);
            strAdId = cfgJson.getString("sdkAdId");
            myGameAdId = cfgJson.getInt("myGameAdId");
            rewardUserId = cfgJson.getString("userId");
            rewardType = cfgJson.getInt("rewardType");
            rewardAmount = cfgJson.getInt("rewardAmount");
        } catch (Exception ex) {

        }
        Log.d(logTag, "showRewardedVideoAd: " + strAdId );
        Log.d(logTag, "myGameAdId: " + myGameAdId);
        Log.d(logTag, "userId: " + rewardUserId);
        Log.d(logTag, "rewardType: " + rewardType);
        Log.d(logTag, "rewardAmount: " + rewardAmount);

        // Without sdkAdId the request ends here and no native callback is sent.
        if (Tools.strIsNullOrEmpty(strAdId)) {
            return;
        }
        loadRewardedVideo(strAdId);
    }

    private static void loadRewardedVideo(final String adId) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // Destroys the previous ad, then replaces it.
                if (rewardedVideoAd != null) {
                    rewardedVideoAd.destroy();
                }
                rewardedVideoAd = new RewardedVideoAd(context, adId);
                // Reward data carries the user id and "type,amount"; for example, rewardType 2 and
                // rewardAmount 50 give "2,50". It is set before the listener and loadAd, so the
                // request carries it.
                rewardedVideoAd.setRewardData(new RewardData(rewardUserId, rewardType + "," + rewardAmount));
                // The singleton receives every rewarded callback, so init must have created it
                // before this runs.
                rewardedVideoAd.setAdListener(instance);
                rewardedVideoAd.loadAd();
            }
        };
        mainHandler.post(myRunnable);
    }

    @Override
    public void onRewardServerSuccess() {
        Log.d(logTag, "onRewardServerSuccess()");
    }

    /**
     * Failures report myGameAdId alone, for example "7", with the Fail type, using the non-V2
     * action type.
     */
    @Override
    public void onRewardServerFailed() {
        AndroidApi.nativeCallbackResult(
                AndroidApi.NativeActType_AdsSdkResult
                , AndroidApi.ResultType_Fail
                , myGameAdId + "");
        Log.d(logTag, "onRewardServerFailed()");
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.d(logTag, "onRewardedVideoCompleted()" + "  " + "Rewarded video completed!");
        //告诉走激励
        AndroidApi.nativeCallbackResult(
                AndroidApi.NativeActType_AdsSdkResult
                , AndroidApi.ResultType_Suc
                , myGameAdId + "|1");
    }


    @Override
    public void onError(Ad ad, AdError error) {
        //没走激励
        AndroidApi.nativeCallbackResult(
                AndroidApi.NativeActType_AdsSdkResult
                , AndroidApi.ResultType_Fail
                , myGameAdId + "");

        Log.e(logTag, "Rewarded video ad failed to load: " + error.getErrorMessage());
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The ad is shown straight away instead of being cached. The show is posted to the main
        // looper and skipped, with nothing reported, when the field is null, unloaded or
        // invalidated.
        Log.d(logTag, "Rewarded video ad is loaded and ready to be displayed!");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {


                // Check if ad is loaded and ready to be displayed
                if (rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded()) {
                    Log.d(logTag, "showRewardedVideoAd() return 1");
                    return;
                }
                // Do not show an ad that is already expired or invalidated
                if (rewardedVideoAd.isAdInvalidated()) {
                    Log.d(logTag, "showRewardedVideoAd() return 2");
                    return;
                }
                // Show the ad
                rewardedVideoAd.show();
            }
        };
        mainHandler.post(myRunnable);
    }

    @Override
    public void onAdClicked(Ad ad) {
        Log.d(logTag, "Rewarded video ad clicked!");
    }

    @Override
    public void onLoggingImpression(Ad ad) {
        Log.d(logTag, "Rewarded video ad impression logged!");
    }

    @Override
    public void onRewardedVideoClosed() {
        Log.d(logTag, "Rewarded video ad closed!");
    }


    /**
     * gameAdId is parsed only for the log; interstitial outcomes never reach native code.
     */
    public static void showInterstitialAd(String Param) {
        String strAdId = "";
        int gameAdId = 0;
        try {
            JSONObject cfgJson = new JSONObject(Param);
            strAdId = cfgJson.getString("sdkAdId");
            gameAdId = cfgJson.getInt("myGameAdId");

        } catch (Exception ex) {

        }
        Log.d(logTag, "showRewardedVideoAd: " + strAdId );
        Log.d(logTag, "myGameAdId: " + gameAdId);

        if (Tools.strIsNullOrEmpty(strAdId)) {
            return;
        }
        loadInterstitial(strAdId);
    }

    private static void loadInterstitial(final String adId) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable myRunnable = new Runnable() {
            @Override
            public void run() {
                // Only one interstitial exists at a time; a new request destroys the previous one
                // whenever the field is set, even if that ad was still loading.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
                interstitialAd = new InterstitialAd(context, adId);
                //设置广告回调
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial displayed callback
                        Log.e(logTag, "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Log.e(logTag, "Interstitial ad dismissed.");
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
                        // Show the ad
                        interstitialAd.show();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Log.d(logTag, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Log.d(logTag, "Interstitial ad impression logged!");
                    }
                });
                interstitialAd.loadAd();
            }
        };
        mainHandler.post(myRunnable);
    }

    public static void showBannerAD(String Param) {
        Log.d(logTag, "showBannerAD: be call");
        String strAdId = "";
        try {
            JSONObject cfgJson = new JSONObject(Param);
            strAdId = cfgJson.getString("sdkAdId");

        } catch (Exception ex) {

        }
        // Captured as final for the runnable; an empty id from a bad Param is not checked here, so
        // a banner is still built and loaded.
        final String adId = strAdId;
        // Views are changed on the main looper; a banner already shown is replaced, not stacked.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    adContainer.removeView(bannerView);
                    bannerView.destroy();
                }
                bannerView = new AdView(context, adId, AdSize.BANNER_HEIGHT_50);
                RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT
                );
                // Anchored to the bottom of the full-screen container created by init.
                adContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                adContainer.addView(bannerView, adContainerParams);
                bannerView.setAdListener(new AdListener() {
                    // Banner load errors show a long Toast with the SDK message and are not
                    // reported to native code.
                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Ad error callback
                        Toast.makeText(
                                context,
                                "Error: " + adError.getErrorMessage(),
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Ad loaded callback
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                    }
                });

                // Request an ad
                bannerView.loadAd();
            }
        });
    }

    /**
     * Lifecycle
     */

    public static void onDestroy() {
        // Destroys whichever ads exist; the rewarded field is also set to null, so a later
        // onAdLoaded show is skipped by its null guard.
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            rewardedVideoAd = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        if (bannerView != null) {
            bannerView.destroy();
        }
    }
}
