/*
 * Holds one Facebook ads SDK interstitial as a slot in a cache run by AdsCacheMgr. It tracks
 * whether the slot is configured, loading or ready, its cooldown and how many loads it has tried.
 * InitCacheItem must run first to set the placement, and isNeedLoading then gates
 * StartLoadAdCache, which updates the counters and builds and loads a fresh ad on the main thread.
 * SDK listener callbacks set readyToPlay and loading, and a dismissed ad reports success to the
 * manager with the tag given to ShowCacheAd.
 */
package com.calteto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdExtendedListener;

public class FbInterAdsItem implements AdsCacheItemImp
{
    private static final String TAG = FbInterAdsItem.class.getSimpleName() + " ";
    private InterstitialAd interstitialAd;
    /**
     * Both statics are shared by every instance and overwritten by each constructor call, so all
     * items use the most recently passed manager and context.
     */
    private static AdsCacheMgr cacheMgr = null;
    private static Context appContext = null;
    private int channel = 0;
    private int adType = 0;
    /**
     * StartLoad sets this to 5 and each CutDown call lowers it by one; loading is allowed only at
     * 0, so five CutDown calls must follow a load.
     */
    private int cooldownCounter = 0;
    /**
     * Counts StartLoad calls; once it exceeds TRY_LOAD_MAX_TIMES, loading stops until
     * ResetTryTimes.
     */
    private int tryTimes = 0;
    private boolean readyToPlay = false;
    private boolean loading = false;
    private boolean configSet = false;
    private int spareCountL = 0;
    private int spareCountM = 0;
    private String userId = "";
    private String placementId="";
    private int spareCodeP = 0;
    /**
     * The tag from the last ShowCacheAd call, passed to the manager on success or failure; it is
     * "{}" before any show.
     */
    private String showTag = "{}";

    FbInterAdsItem(AdsCacheMgr cacheMgr,Context appContext)
    {
        this.appContext = appContext;
        this.cacheMgr = cacheMgr;
    }
    @Override
    public void CutDown() {
        // Stops at zero, so extra calls never make the counter negative.
        if( cooldownCounter > 0) {
            cooldownCounter--;
        }
    }

    @Override
    public boolean isReady2Play() {
        return readyToPlay;
    }

    /**
     * True only when the slot is configured, cooled down, not ready, not loading and within the
     * try limit. For example, with a limit of 3, loads are allowed at tryTimes 0 to 3, so the
     * fourth load leaves 4 and blocks further loads.
     */
    @Override
    public boolean isNeedLoading() {
        if( !configSet )
        {
            return false;
        }
        if( cooldownCounter != 0 )
        {
            return false;
        }

        if( readyToPlay )
        {
            return false;
        }

        if( loading )
        {
            return false;
        }

        if( tryTimes > AdsCacheMgr.TRY_LOAD_MAX_TIMES)
        {
            return false;
        }

        return true;
    }

    @Override
    public int GetAdType() {
        return adType;
    }

    @Override
    public int GetChannel() {
        return channel;
    }

    /**
     * Asks the SDK directly, so it can differ from readyToPlay.
     */
    public boolean isAdLoaded(){
        if( interstitialAd == null )
        {
            return false;
        }
        return interstitialAd.isAdLoaded();
    }

    public boolean isConfigSet(){
        return configSet;
    }

    public void getInfo(){
        Log.d(TAG, "getInfo: " +
                " ConfigSet = " + configSet  +
                "  curTime = " + cooldownCounter +
                "  isReady = " + readyToPlay +
                "   userId = " + userId
        );
    }

    @Override
    public void ResetTryTimes() {
        // Resets only after the limit has been passed; a count still within the limit is kept.
        if( tryTimes > AdsCacheMgr.TRY_LOAD_MAX_TIMES )
        {
            tryTimes = 0;
        }
    }

    @Override
    public void StartLoadAdCache() {
        // StartLoad runs first, so loading and the counters change at once and isNeedLoading turns
        // false while the ad build waits on the main thread.
        StartLoad();
        createInterstitialAd();
    }

    @Override
    public void ShowCacheAd(String showTag) {
        // The tag is stored so that ShowComplete or ShowFailed can report it to the manager.
        this.showTag = showTag;
        ShowInterstitialAd();
    }

    public void ShowInterstitialAd(){
        // Runs on the main looper; when no usable loaded ad exists it only clears readyToPlay and
        // reports nothing to the manager.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    if (interstitialAd.isAdInvalidated()) {
                        // Ad has been invalidated. Don't show.
                        readyToPlay = false;
                    } else {
                        interstitialAd.show();
                    }
                } else {
                    readyToPlay = false;
                }
            }
        });

    }

    private void createInterstitialAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Each load builds a new InterstitialAd; the previous one is destroyed first.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                }
                // Uses the placement id from InitCacheItem and the shared static context.
                interstitialAd = new InterstitialAd(appContext, placementId);
                interstitialAd.setAdListener(new InterstitialAdExtendedListener() {
                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                        Log.e(TAG, "Interstitial ad displayed.");
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Interstitial dismissed callback
                        Log.e(TAG, "Interstitial ad dismissed.");
                        // A dismissal counts as a completed show and reports success to the
                        // manager.
                        ShowComplete();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {
                        // Clearing both flags lets isNeedLoading allow a retry once the cooldown
                        // ends and tries remain.
                        readyToPlay = false;
                        loading = false;
                        // Ad error callback
                        Log.e(TAG, "Interstitial ad failed to load: " + adError.getErrorMessage() + " ErrorCode = " + adError.getErrorCode());
                        // The last error is kept for getNotFillResult.
                        errorCode =  adError.getErrorCode();
                        errorMessage = adError.getErrorMessage();
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        // Interstitial ad is loaded and ready to be displayed
                        Log.d(TAG, "Interstitial ad is loaded and ready to be displayed!");
                        LoadComplete();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        // Ad clicked callback
                        Log.d(TAG, "Interstitial ad clicked!");
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        // Ad impression logged callback
                        Log.d(TAG, "Interstitial ad impression logged!");
                    }

                    @Override
                    public void onInterstitialActivityDestroyed() {

                    }
                });
                // Loading is asynchronous; the result arrives as onAdLoaded or onError.
                interstitialAd.loadAd();
            }
        });
    }

    @Override
    public void InitCacheItem(int theChannel, int theAdType,String _placementId)
    {
        channel = theChannel;
        adType = theAdType;
        placementId = _placementId;
        // Until this runs, isNeedLoading always returns false.
        configSet = true;
    }
    @Override
    public void StartLoad() {
        loading = true;
        tryTimes++;
        cooldownCounter = 5;
    }

    @Override
    public void LoadFailed() {
        loading = false;
        // Clears loading and reports the failure to the manager under the current show tag.
        cacheMgr.onRewardedVideoFailed(showTag);
    }
    @Override
    public void StartShow() {
    }
    @Override
    public void LoadComplete() {
        readyToPlay = true;
        loading = false;

    }
    @Override
    public void ShowFailed() {
        cacheMgr.onRewardedVideoFailed(showTag);
        readyToPlay = false;
        loading = false;
    }
    @Override
    public void ShowComplete() {
        // Reports success with the stored tag, then clears both flags so the slot can load again.
        cacheMgr.onRewardedVideoSuccess(showTag);
        readyToPlay = false;
        loading = false;
    }

    @Override
    public void onDestroy() {
        if (interstitialAd != null) {
            interstitialAd.destroy();
            // Nulling the reference makes isAdLoaded return false and lets ShowInterstitialAd take
            // its not-ready branch.
            interstitialAd = null;
        }
    }
    private int errorCode =0;
    private String errorMessage = "";
    @Override
    public String getNotFillResult() {
        // For example, code 7 with message "abc" gives "[Facebook InterAd ] ERROR CODE = 7  ERROR
        // MSG = abc"; before any error it shows 0 and an empty message.
        return "[Facebook InterAd ] ERROR CODE = " + errorCode +"  ERROR MSG = " + errorMessage;
    }

}
