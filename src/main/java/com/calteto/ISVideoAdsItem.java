package com.calteto;

import android.content.Context;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

/**
 * IronSource rewarded video wrapped as a cache entry. The SDK loads it automatically, so this item
 * never starts a load and only reacts to availability changes.
 */
public class ISVideoAdsItem implements AdsCacheItemImp {

    private static final String logTag = ISVideoAdsItem.class.getSimpleName() + " ";
    /**
     * Static fields, so every instance shares the context and manager passed to the most recently
     * constructed item.
     */
    private static Context appContext = null;
    private static AdsCacheMgr cacheMgr = null;

    private int     channel;
    private int     adType;
    private boolean adReady;
    private String  cacheParam;
    private boolean rewardGranted;

    ISVideoAdsItem(AdsCacheMgr mgr, Context context)
    {
        channel = 0;
        adType  = 0;
        adReady = false;
        cacheParam = "{}";
        rewardGranted = false;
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

        // IronSource keeps a single global rewarded-video listener, so initialising another item
        // replaces this one.
        IronSource.setRewardedVideoListener( new RewardedVideoListener() {

            /** 1. Invoked when the RewardedVideo ad view has opened. */
            @Override
            public void onRewardedVideoAdOpened() {
                Log.d(logTag, "onRewardedVideoAdOpened");
            }

            /** 2. Invoked when the RewardedVideo ad view is closed. */
            @Override
            public void onRewardedVideoAdClosed() {
                Log.d(logTag, "onRewardedVideoAdClosed");
                // A close without a prior reward counts as a failed show. The flag is then cleared
                // for the next show.
                if ( !rewardGranted )
                    ShowFailed();

                rewardGranted = false;
            }

            /** 3. Invoked when there is a change in the ad availability status. */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                Log.d(logTag, "onRewardedVideoAvailabilityChanged = " + available);

                if ( available )
                    LoadComplete();
                else
                    LoadFailed();
            }

            /** 4. Invoked when the video ad starts playing. */
            @Override
            public void onRewardedVideoAdStarted() {
                Log.d(logTag, "onRewardedVideoAdStarted");
                // Cleared at start so that a reward from an earlier show cannot mark this one as
                // complete.
                rewardGranted = false;
            }

            /** 5. Indicates that the video ad has ended. */
            @Override
            public void onRewardedVideoAdEnded() {
                Log.d(logTag, "onRewardedVideoAdEnded");
            }

            /** 6. Invoked when the user should be rewarded. */
            @Override
            public void onRewardedVideoAdRewarded(final Placement placement) {
                Log.d(logTag, "onRewardedVideoAdRewarded: " + placement.toString());
                // Set before ShowComplete so that the close callback that follows does not also
                // report a failure.
                rewardGranted = true;
                ShowComplete();
            }

            /** 7. Invoked when RewardedVideo call to show a rewarded video has failed @param ironSourceError
             * - Object which includes a code and description of the error.
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                Log.e(logTag, "onRewardedVideoAdShowFailed:  ErrorCode = " + ironSourceError.getErrorCode() + "  ironSourceError = " + ironSourceError.getErrorMessage());
                ShowFailed();
            }

            /**8. Invoked when the end user clicked on the RewardedVideo ad */
            @Override
            public void onRewardedVideoAdClicked(Placement placements) {
                Log.d(logTag, "onRewardedVideoAdClicked");
            }
        });
    }

    /**
     * 是否可以播放
     * @return true/false
     */
    @Override
    public boolean isReady2Play() {
        return IronSource.isRewardedVideoAvailable();
    }

    /**
     * 開始載入廣告
     */
    @Override
    public void StartLoadAdCache() {}

    /**
     * 得到廣告播放請求
     * @param cacheParam 狀態參數
     */
    @Override
    public void ShowCacheAd(String cacheParam) {
        boolean rewardAvailable = IronSource.isRewardedVideoAvailable();
        Log.d(logTag, "ShowCacheAd() IronSource.isRewardedVideoAvailable()=" + rewardAvailable);
        // Stored before checking availability, so the failure path reports against this request's
        // parameter.
        this.cacheParam = cacheParam;
        if ( rewardAvailable )
            IronSource.showRewardedVideo();
        else {
            adReady = false;
            ShowFailed();
        }
    }

    /**
     * 修改倒計時狀態
     */
    @Override
    public void CutDown() {}

    /**
     * 是否需要載入廣告
     * @return true/false
     */
    @Override
    public boolean isNeedLoading() {
        // Always false: loading is left to the SDK's automatic availability updates.
        return false;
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
    public void StartLoad() { }

    /**
     * 廣告載入失敗
     */
    @Override
    public void LoadFailed() {
        adReady = false;
    }

    /**
     * 廣告載入成功
     */
    @Override
    public void LoadComplete() {
        Log.d(logTag, "LoadComplete ");
        adReady = true;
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
        adReady = false;
    }

    /**
     * 廣告播放完成
     */
    @Override
    public void ShowComplete() {
        cacheMgr.onRewardedVideoSuccess(cacheParam);
        adReady = false;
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
    public String getNotFillResult() { return ""; }
}
