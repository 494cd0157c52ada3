/*
 * Bridges the game to the IronSource mediation SDK for rewarded video, offerwall and interstitial
 * ads, with all state held in static fields. init must run first: it stores the Activity, then
 * reads an advertiser id on a background thread and, back on the UI thread, falls back to the
 * Google advertising id if that is empty, before calling IronSource.init. Each show method sets a
 * pending flag and shows at once if the ad is ready. Otherwise the matching availability or ready
 * callback shows it later, and a failure callback clears the flag. The one shared instance is the
 * listener the callbacks arrive on.
 */
package com.ironsource;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.calteto.AdsCacheMgr;
import com.solbebex.AdvertisingIdClient;
import com.ironsource.adapters.supersonicads.SupersonicConfig;
import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;
import com.pelranor.common.Tools;

import org.json.JSONObject;

/**
 * A single instance serves as the listener object, while the static methods are what callers use.
 */
public class IronSourceSdk implements InterstitialListener, OfferwallListener, RewardedVideoListener {

    /**
     * Created on the first init call and reused afterwards, so the listener that initSdk registers
     * is always the same object.
     */
    private static IronSourceSdk instance;
    private static Activity activity;
    private static int gameAdId;
    /**
     * Overwritten from each showRewardedVideo request and only written to the log here; initSdk's
     * parameter of the same name hides it.
     */
    private static String userId = "";
    private static int adCounter = 0;
    private static int loadCount = 0;
    // Set when a show was requested before the ad was available; the ad is shown once it becomes available
    private static boolean rewardedVideoPending = false;
    private static boolean offerwallPending = false;
    private static boolean interstitialPending = false;

    private static final String appKey = "YOUR_IRONSOURCE_APP_KEY";

    /**
     * Each call replaces the stored Activity and starts another asynchronous SDK init, so a
     * repeated call also repeats IronSource.init.
     */
    public static void init(Activity act) {
        if (instance == null) {
            instance = new IronSourceSdk();
        }

        activity = act;
        initSdkAsync();
        IronSource.shouldTrackNetworkState(act, true);
    }

    /**
     * The advertiser id is read in doInBackground, off the UI thread; onPostExecute then runs on
     * the UI thread and finishes the init there.
     */
    private static void initSdkAsync() {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] objects) {
                return fetchAdvertiserId((Void[]) objects);
            }

            @Override
            protected void onPostExecute(Object result) {
                onAdvertiserIdReady((String)result);
            }

            protected String fetchAdvertiserId(Void... params) {
                return IronSource.getAdvertiserId(activity);
            }

            protected void onAdvertiserIdReady(String advertisingId) {
                // Covers both a null and an empty id, so the SDK always gets the Google
                // advertising id as the alternative.
                if (TextUtils.isEmpty(advertisingId)) {
                    advertisingId = AdvertisingIdClient.getGoogleAdvertising_id(activity);
                }
                initSdk(appKey, advertisingId);
            }
        }.execute(new Void[0]);
    }

    /**
     * The userId passed here is the advertising id, not the static field. The listener and
     * client-side callbacks are set before IronSource.init so they are in place when the SDK
     * starts.
     */
    private static void initSdk(String appKey, String userId){
        AdsCacheMgr.instance.InitIsAdsAlone();
        IronSource.setOfferwallListener(instance);
        SupersonicConfig.getConfigObj().setClientSideCallbacks(true);
        IronSource.setUserId(userId);
        IronSource.init(activity, appKey);
    }

    public static void onResume(){
        if (activity != null){
            IronSource.onResume(activity);
        }
    }

    public static void onPause(){
        if (activity != null){
            IronSource.onPause(activity);
        }
    }

    /**
     * Expects JSON with sdkAdId, myGameAdId and userId, and parsing stops at the first missing or
     * mistyped key. For example {"sdkAdId":"a"} sets sdkAdId but leaves gameAdId and userId
     * holding the previous call's values. Malformed JSON is ignored and the show attempt still
     * goes ahead.
     */
    public static void showRewardedVideo(final String obj) {
        String sdkAdId = "";
        try{
            JSONObject jo = new JSONObject(obj);
            sdkAdId = jo.getString("sdkAdId");
            gameAdId = jo.getInt("myGameAdId");
            userId = jo.getString("userId");
        }catch (Exception e){
        }
        Log.d("IronSourceSdk ", "showRewardedVideo() sdkAdId=" + sdkAdId + " ,myGameAdId=" + gameAdId + " ,userId=" + userId);
        Tools.strIsNullOrEmpty(sdkAdId);

        // The flag is set before checking, so if no video is ready the availability callback shows
        // it once one becomes available.
        rewardedVideoPending = true;
        if (IronSource.isRewardedVideoAvailable()){
            IronSource.showRewardedVideo();
            rewardedVideoPending = false;
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Log.d("IronSourceSdk ", "onRewardedVideoAdOpened");
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Log.d("IronSourceSdk ", "onRewardedVideoAdClosed");
        // The placement saved by the rewarded callback lasts only until the video closes.
        if(rewardPlacement != null)
        {
            rewardPlacement = null;
        }
    }

    @Override
    public void onRewardedVideoAvailabilityChanged(boolean available) {
        Log.d("IronSourceSdk ", "onRewardedVideoAvailabilityChanged " + available);
        // The SDK's availability is checked again, as well as the callback's argument, before
        // showing.
        if(available && rewardedVideoPending && IronSource.isRewardedVideoAvailable())
        {
            IronSource.showRewardedVideo();
            rewardedVideoPending = false;
        }
    }

    @Override
    public void onRewardedVideoAdStarted() {
        Log.d("IronSourceSdk ", "onRewardedVideoAdStarted");
    }

    @Override
    public void onRewardedVideoAdEnded() {
        Log.d("IronSourceSdk ", "onRewardedVideoAdEnded");
    }

    @Override
    public void onRewardedVideoAdRewarded(Placement placement) {
        Log.d("IronSourceSdk ", "onRewardedVideoAdRewarded " + placement);
        rewardPlacement = placement;
    }

    @Override
    public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
        Log.d("IronSourceSdk ", "onRewardedVideoAdShowFailed " + ironSourceError);
        // Clearing the flag here stops a later availability change from retrying a show that has
        // already failed.
        rewardedVideoPending = false;
    }

    /**
     * Works like the rewarded flow: if no offerwall is available now, onOfferwallAvailable shows
     * it when one appears.
     */
    public static void showOfferwall(){
        offerwallPending = true;
        //check if available
        if (IronSource.isOfferwallAvailable()){
            IronSource.showOfferwall();
            offerwallPending = false;
        }
    }

    @Override
    public void onOfferwallAvailable(boolean available) {
        //if we got pending and became available
        if (available && offerwallPending)
        {
            IronSource.showOfferwall();
            offerwallPending = false;
        }
    }

    @Override
    public void onOfferwallOpened() {
        Log.d("IronSourceSdk ", "onOfferwallOpened");
    }

    @Override
    public void onOfferwallShowFailed(IronSourceError ironSourceError) {
        Log.d("IronSourceSdk ", "onOfferwallShowFailed " + ironSourceError);
        offerwallPending = false;
    }

    @Override
    public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
        Log.d("IronSourceSdk ", "onOfferwallAdCredited credits:" + credits + " totalCredits:" + totalCredits + " totalCreditsFlag:" + totalCreditsFlag);
        // Returns false for every credit notification and only logs the amounts.
        return false;
    }

    @Override
    public void onGetOfferwallCreditsFailed( IronSourceError ironSourceError) {
        Log.d("IronSourceSdk ", "onGetOfferwallCreditsFailed " + ironSourceError);
        // A failure to fetch credits also drops any pending offerwall request.
        offerwallPending = false;
    }

    @Override
    public void onOfferwallClosed() {
        Log.d("IronSourceSdk ", "onOfferwallClosed");
    }

    /**
     * Unlike the other formats, this starts a load when nothing is ready, and
     * onInterstitialAdReady then shows the result if the request is still pending.
     */
    public static void showInterstitial(){
        interstitialPending = true;
        if(IronSource.isInterstitialReady())
        {
            IronSource.showInterstitial();
            interstitialPending = false;
        }
        else {
            IronSource.loadInterstitial();
        }
    }

    @Override
    public void onInterstitialAdClicked() {
        Log.d("IronSourceSdk ", "onInterstitialAdClicked");
    }

    @Override
    public void onInterstitialAdReady() {
        Log.d("IronSourceSdk ", "onInterstitialAdReady");
        if(interstitialPending)
        {
            IronSource.showInterstitial();
            interstitialPending = false;
        }
    }

    @Override
    public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
        Log.d("IronSourceSdk ", "onInterstitialAdLoadFailed " + ironSourceError);
        // A load failure cancels the pending show, so a later ready event will not show it unless
        // showInterstitial is called again.
        interstitialPending = false;
    }

    @Override
    public void onInterstitialAdOpened() {
        Log.d("IronSourceSdk ", "onInterstitialAdOpened");
    }

    @Override
    public void onInterstitialAdClosed() {
        Log.d("IronSourceSdk ", "onInterstitialAdClosed");
    }

    @Override
    public void onInterstitialAdShowSucceeded() {
        Log.d("IronSourceSdk ", "onInterstitialAdShowSucceeded");
    }

    @Override
    public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
        Log.d("IronSourceSdk ", "onInterstitialAdShowFailed " + ironSourceError);
        interstitialPending = false;
    }

    /**
     * Set in onRewardedVideoAdRewarded and cleared in onRewardedVideoAdClosed, so it holds a value
     * only between a reward and the close.
     */
    private Placement rewardPlacement;

    @Override
    public void onRewardedVideoAdClicked(Placement placement) {
    }
}
