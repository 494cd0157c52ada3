package com.calteto;

import android.content.Context;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

/**
 * IronSource interstitial wrapped as a cache entry. It reports results through the manager's
 * rewarded-video callbacks.
 */
public class ISInterAdsItem implements AdsCacheItemImp {

    private static final String logTag = ISInterAdsItem.class.getSimpleName() + " ";
    /**
     * Static fields, so every instance shares the context and manager passed to the most recently
     * constructed item.
     */
    private static Context appContext = null;
    private static AdsCacheMgr cacheMgr = null;

    private int     channel   ;
    private int     adType    ;
    private int     countdown ;
    private int     retryCount ;
    private boolean adLoading  ;
    private boolean adShown    ;
    private boolean adReady    ;
    private String  cacheParam ;

    private int    errorCode;
    private String errorMessage;

    ISInterAdsItem(AdsCacheMgr mgr, Context context)
    {
        channel    = 0;
        adType     = 0;
        countdown = 0;
        retryCount = 0;
        adLoading = false;
        adShown = false;
        adReady = false;
        cacheParam = "{}";

        errorCode = 0;
        errorMessage = "";

        appContext  = context;
        cacheMgr = mgr;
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

        // IronSource keeps a single global interstitial listener, so initialising another item
        // replaces this one.
        IronSource.setInterstitialListener(new InterstitialListener() {

            /**
             * Invoked when an interstitial ad is ready to be shown.
             */
            @Override
            public void onInterstitialAdReady() {
                Log.d(logTag, "onInterstitialAdReady");
                LoadComplete();
            }

            /**
             * Invoked when loading an interstitial ad fails.
             * @param ironSourceError - Object which includes a code and description of the error.
             */
            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                Log.d(logTag, "onInterstitialAdLoadFailed ErrorCode = " + ironSourceError.getErrorCode() + "   ErrorMsg = " + ironSourceError.getErrorMessage() );
                errorCode = ironSourceError.getErrorCode();
                errorMessage = ironSourceError.getErrorMessage();
                LoadFailed();
            }

            /**
             * Invoked when the interstitial ad has opened.
             */
            @Override
            public void onInterstitialAdOpened() {
                Log.d(logTag, "onInterstitialAdOpened");
                StartShow();
            }
            /**
             * Invoked when the interstitial ad is closed.
             */
            @Override
            public void onInterstitialAdClosed() {
                Log.d(logTag, "onInterstitialAdClosed");

                // Completion is reported only if onInterstitialAdShowSucceeded set adShown first.
                // A close without it counts as a failed show.
                if ( adShown )
                    ShowComplete();
                else
                    ShowFailed();

                adShown = false;
            }

            /**
             * Invoked when showing the interstitial ad fails.
             * @param ironSourceError - Object which includes a code and description of the error.
             */
            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                Log.d(logTag, "onInterstitialAdShowFailed = " + ironSourceError.getErrorCode() + "   ErrorMsg = " +  ironSourceError.getErrorMessage() + " " );
                // ShowFailed tells the manager and clears the state, so the item can be loaded again.
                adShown   = false;
                ShowFailed();
            }

            /**
             * Invoked when the end user clicked on the Interstitial ad.
             */
            @Override
            public void onInterstitialAdClicked() {
                Log.d(logTag, "onInterstitialAdClicked");
            }

            /**
             * Invoked when the interstitial ad was shown successfully.
             */
            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.d(logTag, "onInterstitialAdShowSucceeded");
                // Read by onInterstitialAdClosed to decide between success and failure.
                adShown = true;
                adReady = false;
            }
        });
    }

    /**
     * 是否可以播放
     * @return true/false
     */
    @Override
    public boolean isReady2Play() {
        // Readiness comes from the SDK, not from adReady. The local flag is only written here and
        // never read for this decision.
        return IronSource.isInterstitialReady();
    }

    /**
     * 開始載入廣告
     */
    @Override
    public void StartLoadAdCache() {
        Log.d(logTag, "StartLoadAdCache:  Start Load IronSource InterstitialAd ");
        IronSource.loadInterstitial();
        // StartLoad runs after loadInterstitial is requested. The adLoading flag blocks re-entry,
        // and failure callbacks clear it.
        StartLoad();
    }

    /**
     * 得到廣告播放請求
     * @param cacheParam 狀態參數
     */
    @Override
    public void ShowCacheAd(String cacheParam) {
        // With no ready ad this returns silently. cacheParam is left unchanged and the manager is
        // not notified.
        if ( IronSource.isInterstitialReady() ) {
            this.cacheParam = cacheParam;
            IronSource.showInterstitial();
        }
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
     * 是否需要載入廣告
     * @return true/false
     */
    @Override
    public boolean isNeedLoading() {
        // A load is needed only once the 5-tick countdown has run out, no ad is ready in the SDK,
        // and no load is in flight.
        if ( countdown != 0 )
            return false;

        if ( IronSource.isInterstitialReady() )
            return false;

        return !adLoading;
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

    /**
     * 初步開始載入廣告
     */
    @Override
    public void StartLoad() {
        countdown = 5;
        adLoading = true;
    }

    /**
     * 廣告載入失敗
     */
    @Override
    public void LoadFailed() {
        adLoading = false;
        adReady   = false;
    }

    /**
     * 廣告載入成功
     */
    @Override
    public void LoadComplete() {
        adLoading = false;
        adReady   = true;
    }

    /**
     * 重置嘗試次數
     */
    @Override
    public void ResetTryTimes() { }

    /**
     * 廣告播放開始
     */
    @Override
    public void StartShow() {}

    /**
     * 廣告播放失敗
     */
    @Override
    public void ShowFailed() {
        cacheMgr.onRewardedVideoFailed(cacheParam);
        adReady   = false;
        adLoading = false;
    }

    /**
     * 廣告播放完成
     */
    @Override
    public void ShowComplete() {
        cacheMgr.onRewardedVideoSuccess(cacheParam);
        adReady   = false;
        adLoading = false;
    }

    /**
     * 廣告釋放
     */
    @Override
    public void onDestroy() {}

    /**
     * 廣告無法填充
     * @return 無法填充結果
     */
    @Override
    public String getNotFillResult() { return "[IS InterAd ] ERROR CODE = " + errorCode + "  ERROR MSG = " + errorMessage; }
}
