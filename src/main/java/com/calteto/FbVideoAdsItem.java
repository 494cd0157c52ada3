/*
 * Wraps one Facebook rewarded video placement as an item the ads cache manager polls and drives.
 * InitCacheItem must run first: it sets the placement and configSet, without which isNeedLoading
 * never allows a load. The countdown, loading, ready and retry fields gate isNeedLoading;
 * StartLoadAdCache then marks the load and builds a fresh ad on the main thread. SDK listener
 * callbacks flip those flags and report results to the manager along with the cacheParam from the
 * last show request. The context and manager are static, so every instance shares the ones given
 * to the most recent constructor.
 */
package com.calteto;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardData;
import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.S2SRewardedVideoAdExtendedListener;
import com.solbebex.AdvertisingIdClient;

public class FbVideoAdsItem implements AdsCacheItemImp {

    private static final String logTag = FbVideoAdsItem.class.getSimpleName() + " ";
    /**
     * Static and overwritten by each constructor, so all instances use the context and manager
     * passed to the most recent constructor.
     */
    private static Context appContext = null;
    private static AdsCacheMgr cacheMgr = null;

    private RewardedVideoAd rewardedVideoAd = null;
    private int    channel;
    private int    adType;
    /**
     * Ticks down by one per CutDown call; no load is allowed until it reaches zero.
     */
    private int    countdown;
    /**
     * Incremented by each StartLoad and cleared only by ResetTryTimes once it has passed the
     * limit.
     */
    private int    tryCount;
    private boolean adReady;
    private boolean adLoading;
    private boolean configSet;
    private boolean videoCompleted;

    private int     rewardAmount  ;
    private int     rewardCurrency;
    private String  userId;
    private String  placementId;
    private int unusedCounter;
    /**
     * Starts as "{}" and changes only in ShowCacheAd, so a load failure reports whatever the last
     * show request passed.
     */
    private String cacheParam;

    FbVideoAdsItem(AdsCacheMgr mgr, Context context)
    {
        channel = 0;
        adType  = 0;
        countdown = 0;
        tryCount = 0;
        adReady = false;
        adLoading = false;
        configSet = false;

        rewardAmount  = 0;
        rewardCurrency = 0;
        userId = "";
        placementId = "";
        unusedCounter = 0;
        cacheParam   = "{}";

        rewardedVideoAd = null;
        appContext  = context;
        cacheMgr = mgr;
    }

    /**
     * 修改倒計時狀態
     */
    @Override
    public void CutDown() {
        if ( countdown > 0 ) {
            --countdown;
        }
    }

    /**
     * 是否可以播放
     * @return true/false
     */
    @Override
    public boolean isReady2Play() {
        return adReady;
    }

    /**
     * 是否需要載入廣告
     * @return true/false
     */
    @Override
    public boolean isNeedLoading() {

        if (!configSet)
            return false;

        if ( countdown != 0 )
            return false;

        if (adReady)
            return false;

        if (adLoading)
            return false;

        // The test is inclusive: with a limit of 3, loads start at tryCount 0, 1, 2 and 3, and a
        // fifth is refused once tryCount reaches 4.
        return tryCount <= AdsCacheMgr.TRY_LOAD_MAX_TIMES;
    }

    /**
     * 取得廣告類型
     * @return 廣告類型
     */
    @Override
    public int GetAdType() { return adType; }

    /**
     * 取得廣告版本
     * @return 廣告版本
     */
    @Override
    public int GetChannel() { return channel; }

    public boolean isAdLoaded() {
        // Guards against calls before the first load or after onDestroy, when no SDK ad exists.
        if (rewardedVideoAd == null)
            return false;

        return rewardedVideoAd.isAdLoaded();
    }

    public boolean isConfigSet() {
        return configSet;
    }

    public void getInfo() {
        Log.d(logTag, "getInfo:  ConfigSet = " + configSet + "  curTime = " + countdown + "  isReady = " + adReady + "   userId = " + userId );
    }

    @Override
    public void ResetTryTimes() {
        // Below or at the limit the count is kept, so this only reopens loading after the retries
        // ran out.
        if ( tryCount > AdsCacheMgr.TRY_LOAD_MAX_TIMES )
            tryCount = 0;
    }

    /**
     * 開始載入廣告
     */
    @Override
    public void StartLoadAdCache() {
        Log.d(logTag, "StartLoadAdCache:  Start Load FaceBook RewardVideo ");
        // StartLoad runs synchronously before the posted runnable, so adLoading and the 5-tick
        // countdown block a second load during the gap.
        StartLoad();
        loadRewardedVideoAd();
    }

    /**
     * 得到廣告播放請求
     * @param cacheParam 狀態參數
     */
    @Override
    public void ShowCacheAd(String cacheParam) {
        this.cacheParam = cacheParam;
        ShowRewardedVideoAd();
    }

    /**
     * 載入廣告
     */
    public void loadRewardedVideoAd() {

        // SDK ad work is posted to the main looper, so the ad is built after this method returns.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post( new Runnable() {
            @Override
            public void run() {

                // Each load replaces the previous ad, which is destroyed first.
                if ( rewardedVideoAd != null ) {
                    rewardedVideoAd.destroy();
                }

                rewardedVideoAd = new RewardedVideoAd(appContext, placementId);

                // S2S: the user is told apart by the Google advertising id, as IronSourceSdk does
                userId = AdvertisingIdClient.getGoogleAdvertising_id(appContext);
                // The reward string is the amount and currency joined by a comma, for example 0,0
                // with the defaults, since nothing shown here sets either.
                RewardData rewardData = new RewardData(userId, rewardAmount + "," + rewardCurrency);
                rewardedVideoAd.setRewardData(rewardData);

                rewardedVideoAd.setAdListener( new S2SRewardedVideoAdExtendedListener() {

                    @Override
                    public void onRewardServerFailed() {
                        // A server-side reward failure goes through LoadFailed, which clears both
                        // flags and tells the manager the video failed.
                        LoadFailed();
                    }

                    @Override
                    public void onRewardServerSuccess() {}

                    @Override
                    public void onLoggingImpression(Ad ad) {
                        Log.d(logTag, "Rewarded video ad impression logged!");
                    }

                    @Override
                    public void onRewardedVideoCompleted() {
                        // Only recorded here; onRewardedVideoClosed reads it to decide between
                        // success and failure.
                        videoCompleted = true;
                    }

                    @Override
                    public void onRewardedVideoClosed() {
                        Log.d(logTag, "Rewarded video ad closed!");
                        // A close before the video finished earns no reward and counts as a failed show.
                        if ( videoCompleted )
                            ShowComplete();
                        else {
                            ShowFailed();
                            cacheMgr.onRewardedVideoFailed(cacheParam);
                        }
                        // Cleared after every close so the next show starts without an earlier
                        // completion.
                        videoCompleted = false;
                    }

                    @Override
                    public void onError(Ad ad, AdError e) {

                        // Clears both flags without notifying the manager, so only later polling
                        // triggers another load.
                        adReady   = false;
                        adLoading = false;

                        Log.e(logTag, "Rewarded video ad failed to load:  ErrorMessage = " + e.getErrorMessage() + "  ErrorCode = " + e.getErrorCode() );

                        // Error code 1002 replaces the 5-tick countdown set by StartLoad with 30,
                        // delaying the next load.
                        if ( e.getErrorCode() == 1002 ) {
                            countdown = 30;
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        Log.d(logTag, "Rewarded video ad is loaded and ready to be displayed!    " + userId);
                        LoadComplete();
                    }

                    @Override
                    public void onAdClicked(Ad ad) {
                        Log.d(logTag, "Rewarded video ad clicked!");
                    }

                    @Override
                    public void onRewardedVideoActivityDestroyed() {}

                });

                rewardedVideoAd.loadAd();

            }
        });
    }

    /**
     * 播放廣告
     */
    public void ShowRewardedVideoAd()
    {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post( new Runnable() {
            @Override
            public void run() {

                // No ad or an unloaded ad reports both a failure, through LoadFailed, and a
                // no-fill to the manager.
                if ( rewardedVideoAd == null || !rewardedVideoAd.isAdLoaded() ) {
                    LoadFailed();
                    cacheMgr.RewardVideoNotFill(cacheParam);
                    return;
                }

                // LoadComplete followed by ShowFailed leaves adReady and adLoading both false
                // before reporting no-fill.
                if (rewardedVideoAd.isAdInvalidated()) {

                    LoadComplete();
                    ShowFailed();

                    cacheMgr.RewardVideoNotFill(cacheParam);
                    return;
                }

                // The outcome arrives later through onRewardedVideoClosed.
                rewardedVideoAd.show();
                StartShow();
            }
        });

    }

    /**
     * 初始化廣告狀態
     * @param channel 廣告版本
     * @param adType  廣告類型
     * @param cfgId   配置ID
     */
    @Override
    public void InitCacheItem(int channel, int adType, String cfgId) {
        this.channel = channel;
        this.adType  = adType;
        this.placementId = cfgId;
        configSet = true;
    }

    @Override
    public void StartLoad() {
        adLoading = true;
        // Five CutDown ticks must pass before isNeedLoading can return true again, even if the
        // load ends sooner.
        countdown = 5;
        ++tryCount;
    }

    @Override
    public void LoadFailed() {
        adLoading = false;
        adReady   = false;
        // Also reached from ShowRewardedVideoAd and onRewardServerFailed, so a failure report is
        // not limited to load errors.
        cacheMgr.onRewardedVideoFailed(cacheParam);
    }

    @Override
    public void LoadComplete() {
        adReady   = true;
        adLoading = false;
    }

    @Override
    public void StartShow() {}

    @Override
    public void ShowFailed() {
        // Only clears readiness; callers notify the manager themselves.
        adReady   = false;
    }

    @Override
    public void ShowComplete() {
        // Runs when the ad is closed after the video finished.
        adReady = false;
        cacheMgr.onRewardedVideoSuccess(cacheParam);
    }

    @Override
    public void onDestroy() {
        if (rewardedVideoAd != null) {
            rewardedVideoAd.destroy();
            // Nulled so isAdLoaded returns false and a later show reports no-fill.
            rewardedVideoAd = null;
        }
    }

    /**
     * 廣告無法填充
     * @return 無法填充結果
     */
    @Override
    public String getNotFillResult() { return ""; }
}
