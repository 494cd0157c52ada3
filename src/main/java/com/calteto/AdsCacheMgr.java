/*
 * Keeps a list of cached ad items for rewarded videos and interstitials, and decides when each one
 * loads and which one plays. init creates the singleton and stores the activity context.
 * InitAdCacheManger then turns a JSON array of configs into items, and InitIsAdsAlone adds or
 * replaces the channel 3 pair. Update, called repeatedly, starts at most one load per ad type
 * while fewer items are ready than that type's cache target. The show methods walk a
 * comma-separated channel priority list and play the first ready item, or else report not-fill
 * through AndroidApi; the static callbacks report results and clear the adShowing flag that blocks
 * overlapping rewarded shows.
 */
package com.calteto;

import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import com.pelranor.common.AndroidApi;
import com.pelranor.main.MyCocos2dxActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsCacheMgr {

    /**
     * Ad type codes are matched against each config's GameAdType and each item's GetAdType;
     * configs with type 3 go to InitBannerAd instead.
     */
    public final static int INTERSTITIAL_TYPE= 2;
    public final static int REWARD_VIDEO_TYPE = 1;

    private final static String logTag = AdsCacheMgr.class.getSimpleName();
    private static Context appContext;
    /**
     * Singleton created by init; Update, onDestroy and the show methods return early while it is
     * null, so init must run first.
     */
    public static AdsCacheMgr instance;

    /**
     * Every registered item across both ad types and all channels, in registration order; within
     * one channel, that order decides which ready item is shown first.
     */
    private ArrayList<AdsCacheItemImp> cacheItems;
    private HashMap<String, String> cacheParams;
    private boolean initialized;
    private List<AdConfig> adConfigs;
    private static RelativeLayout adContainer = null;
    /**
     * Set when a rewarded video starts showing and cleared by each static result callback below;
     * while it is true, ShowRewardedVideoAd refuses new requests.
     */
    private static boolean adShowing = false;

    public static final int AD_TIME_OUT = 6; //广告超时计数
    public static final int TRY_LOAD_MAX_TIMES = 2; //最大尝试次数

    public static final int CACHE_VIDEO_NUMBER = 2; //最大缓存激励视频个数
    public static final int CACHE_INTER_NUMBER = 1; //最大缓存插屏个数
    /**
     * Limits Update to one StartLoadAdCache per ad type per pass; Update resets it before each
     * type.
     */
    private boolean loadInProgress = false; //加载中

    /**
     * 广告配置信息
     */
    class AdConfig {
        public String adsId = "";
        public int adType = 0;
        public int channel = 0;
    }

    private AdsCacheMgr() {
        // Exist to defeat instantiation.
        this.cacheItems = new ArrayList<AdsCacheItemImp>();
        this.initialized = false;
        this.cacheParams = new HashMap<String, String>();
        this.adConfigs = new ArrayList<AdConfig>();
    }

    /**
     * The singleton is created only on the first call, but the stored context is replaced every
     * time. The context must be a MyCocos2dxActivity, because InitAdCacheManger casts it to add
     * its container view.
     */
    public static void init(Context context) {
        Log.d(logTag, "init()");
        appContext = context;
        if (instance == null) {
            instance = new AdsCacheMgr();
        }
        appContext = context;

    }

    /**
     * 初始化管理器
     *
     * 注: 循环注册AdConfig(广告规则),广告链SDK渠道和对应广告类型
     * InitRewardVideo是初始化激励视频
     * InitInterAd 是初始化插屏广告
     * InitBannerAd 是初始化横幅广告
     * @param strJson 解析后是广告规则（id广告类型，渠道和广告id）
     */

    public void InitAdCacheManger(String strJson) {
        if (instance == null) {
            return;
        }

        // The container view and the item list are built once until onDestroy. Later calls ignore
        // any new JSON.
        if (initialized) {
            // Already initialized, just return.
            return;
        }

        initialized = true; //表示广告信息初始化完毕

        adShowing = false; //当前是否正在展示广告

        adContainer = new RelativeLayout(appContext);
        RelativeLayout.LayoutParams adContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        ((MyCocos2dxActivity) appContext).addContentView(adContainer, adContainerParams);

        // Each element needs channel, GameAdType and AdsId. A malformed element or string stops
        // parsing but keeps the configs already added, and the exception is swallowed. Example: an
        // array with one entry of channel 1 and GameAdType 2 yields one interstitial config, which
        // the loop below turns into an FbInterAdsItem.
        try {

            JSONArray jsonArr = new JSONArray(strJson);
        for(int i = 0; i<jsonArr.length();i++)
        {
            JSONObject cfgJson = jsonArr.getJSONObject(i);
            int channel = cfgJson.getInt("channel");
            int gameAdType = cfgJson.getInt("GameAdType");
            String adsId = cfgJson.getString("AdsId");
            AdConfig config = new AdConfig();
            config.channel = channel;
            config.adsId = adsId;
            config.adType = gameAdType;
            adConfigs.add(config);
        }
        } catch (Exception ex){}
        // Only channel 1 configs create items, through InitRewardVideo and InitInterAd; configs
        // for other channels, and every type other than 1 and 2, add no item.
        for (int i = 0; i < adConfigs.size(); i++) {
            AdConfig config =  adConfigs.get(i);
            if(config.adType == REWARD_VIDEO_TYPE){ //激励视频
                InitRewardVideo(config);
            }else if(config.adType == INTERSTITIAL_TYPE){ //插屏
                InitInterAd(config);
            }else if(config.adType == 3){
                InitBannerAd(config); //横幅
            }
        }
    }

    /**
     * 初始化IronSource广告
     *
     * 注: 重新加载IronSource前先clear原有的ISAd项
     */


    public  void InitIsAdsAlone() {

        //新增IS游戏激励视频
        Log.d(logTag, "InitIsAdsAlone: 开始加载IS广告 ");
        // Existing channel 3 items are destroyed and removed first, so after each call there is
        // exactly one channel 3 rewarded item and one channel 3 interstitial, both with an empty
        // ads id.
        clearIsAdItems();
        //添加视频广告 (渠道3为IS)
        ISVideoAdsItem videoItem = new ISVideoAdsItem(instance, appContext);
        videoItem.InitCacheItem(3, REWARD_VIDEO_TYPE,  "");
        cacheItems.add(videoItem);

        //添加插屏广告
        ISInterAdsItem interItem = new ISInterAdsItem(instance, appContext);
        interItem.InitCacheItem(3, INTERSTITIAL_TYPE,   "");
        cacheItems.add(interItem);

    }
    /**
     * 清理IS广告项
     *  前提是 遍历cacheSet 遍历那些是iSAdItems  要删除
     */
    private void clearIsAdItems() {
        ArrayList<AdsCacheItemImp> cacheSet;
        // getItemsByChannel returns a new list, so removing items from cacheItems inside this loop
        // does not shift the list being iterated.
        cacheSet = instance.getItemsByChannel(3);
        Log.d(logTag, "ClearIsAds: cacheSet = "+cacheSet.size() + "  instance.AdCacheSet = "+instance.cacheItems.size());
        for (int i = 0; i < cacheSet.size(); i++) {
            cacheSet.get(i).onDestroy();
            instance.cacheItems.remove(cacheSet.get(i));
        }
        Log.d(logTag, "ClearIsAds: instance.AdCacheSet = "+instance.cacheItems.size());
    }

    /**
     * 初始化激励视频广告
     *
     *
     * @param config
     *
     */
    public void InitRewardVideo(AdConfig config) {
        // The new item receives the manager and context, then the config's channel, type and id,
        // and then joins cacheItems, where Update and ShowRewardedVideoAd find it by its ad type.
        if(config.channel == 1){
            //FB激励视频
            FbVideoAdsItem videoItem = new FbVideoAdsItem(instance, appContext);
            videoItem.InitCacheItem(config.channel,  config.adType, config.adsId);
            this.cacheItems.add(videoItem);

        }
    }
    /**
     * 初始化横幅
     *
     *
     * @param config
     *
     */
    public void InitBannerAd(AdConfig config) {}

    /**
     * 初始化插屏
     *
     *
     * @param config
     *
     */
    public void InitInterAd(AdConfig config) {
        if(config.channel == 1){
            //fb插屏
            FbInterAdsItem interItem = new FbInterAdsItem(instance, appContext);
            interItem.InitCacheItem(config.channel,  config.adType, config.adsId);
            this.cacheItems.add(interItem);
        }
    }

    /**
     * 显示激励视频
     *
     * 注: 优先级循环显示
     * @param Param
     *
     */

    public void ShowRewardedVideoAd(String Param) {
        if (instance == null) {
            return;
        }

        // Only one rewarded show runs at a time; a blocked request gets no callback at all.
        if(adShowing){
            Log.d(logTag, "ShowRewardedVideoAd: 存在在播放的广告 直接退出");
            return;
        }

        String strChannelSort = "";
        // Defaults to 1, which skips the AdClick event. It also stays 1 when channelPriority is
        // missing, because that getString throws first.
        int myGameAdId = 1;
        try {
            JSONObject cfgJson = new JSONObject(Param);
            strChannelSort = cfgJson.getString("channelPriority");
            myGameAdId = cfgJson.getInt("myGameAdId");
        } catch (Exception ex){
            Log.e(logTag, "ShowRewardedVideoAd: Get JSON Param Error :" + ex.toString());
        }

        if(myGameAdId != 1){
            FacebookSdkLogic.fbEvents("AdClick", myGameAdId + "", "", "", "");
        }
        // If channelPriority is missing, the empty string splits to [""]. Entries that are not
        // numbers are skipped, so such a request ends in not-fill.
        String[] strChannelArr = strChannelSort.split(",");
        ArrayList<AdsCacheItemImp> cacheSet = instance.getItemsByAdType(REWARD_VIDEO_TYPE);
        // Example: channelPriority "3,1" tries every channel 3 item, then the channel 1 items; the
        // first ready one is shown and the method returns. A channel 1 item that is not ready gets
        // ResetTryTimes, while channel 3 items do not.
        for (int i=0;i<strChannelArr.length;i++){ //按渠道优先级依次查找可播放的广告
            if (!strChannelArr[i].matches("[0-9]+")) continue;
            int sdkChannel = Integer.parseInt(strChannelArr[i]);
            for (int j = 0; j < cacheSet.size(); j++) {
                AdsCacheItemImp item = cacheSet.get(j);
                if(item.GetChannel() == sdkChannel)
                {
                    if(item.isReady2Play()){
                        // Set before ShowCacheAd, so a second request that arrives during the show
                        // is rejected; a result callback must clear it again.
                        adShowing = true;

                        item.ShowCacheAd(Param);
                        return;
                    }else if(sdkChannel != 3){ //IS渠道除外 其他渠道重置尝试次数
                        item.ResetTryTimes();
                    }
                }
            }
        }
        // No listed channel had a ready item, so not-fill is reported with the original Param,
        // which also clears adShowing.
        RewardVideoNotFill(Param);
    }

    /**
     * 显示插屏广告 逻辑与激励视频类似
     *
     *
     * @param Param
     *
     */
    public void ShowInterstitialAd(String Param) {
        if (instance == null) {
            return;
        }
        Log.d(logTag, "ShowInterstitialAd: Param = "+Param);
        String strChannelSort = "";
        try {
            JSONObject cfgJson = new JSONObject(Param);
            strChannelSort = cfgJson.getString("channelPriority");
            cfgJson.getInt("myGameAdId");
        } catch (Exception ex){
            Log.e(logTag, "ShowRewardedVideoAd: Get JSON Param Error :" + ex.toString());
        }

        // Unlike the rewarded path, adShowing is neither checked nor set here, and every not-ready
        // item on a listed channel gets ResetTryTimes, channel 3 included.
        String[] strChannelArr = strChannelSort.split(",");
        ArrayList<AdsCacheItemImp> cacheSet = instance.getItemsByAdType(INTERSTITIAL_TYPE);
        String notFillResult = "";
        for (int i=0;i<strChannelArr.length;i++){
            if (!strChannelArr[i].matches("[0-9]+")) continue;
            int sdkChannel = Integer.parseInt(strChannelArr[i]);
            for (int j = 0; j < cacheSet.size(); j++) {
                AdsCacheItemImp item = cacheSet.get(j);
                if(item.GetChannel() == sdkChannel)
                {
                    if(item.isReady2Play()){
                        item.ShowCacheAd(Param);
                        return;
                    }else{
                        // The not-fill texts of skipped items are joined in priority order with no
                        // separator.
                        notFillResult = notFillResult + item.getNotFillResult();
                        item.ResetTryTimes();
                    }
                }
            }
        }
        // The reported string is Param, then "#", then the joined texts; if no item was skipped,
        // it ends in "#".
        RewardVideoNotFill(Param + "#" + notFillResult);
    }

    /**
     * Does nothing until InitAdCacheManger has set initialized, and again after onDestroy.
     * Rewarded videos are checked before interstitials, and each type has its own one-load budget.
     */
    public static void Update(){
        if (instance == null) {
            return;
        }

        if (!instance.initialized) {
            return;
        }

        instance.loadInProgress = false;
        ArrayList<AdsCacheItemImp> cacheSet = instance.getItemsByAdType(REWARD_VIDEO_TYPE);
        //激励视频加载
        instance.loadIfNeeded(cacheSet, REWARD_VIDEO_TYPE);
        instance.loadInProgress = false;
        ArrayList<AdsCacheItemImp> cacheSet2 = instance.getItemsByAdType(INTERSTITIAL_TYPE);
        //插屏广告加载
        instance.loadIfNeeded(cacheSet2, INTERSTITIAL_TYPE);
    }

    //按广告类型判断缓存数量 不足时启动一个加载
    private void loadIfNeeded(ArrayList<AdsCacheItemImp> cacheSet, int type) {
        // Example: for rewarded videos with 1 ready item, 1 is below CACHE_VIDEO_NUMBER 2, so the
        // first item reporting isNeedLoading starts a load. Later items that need loading wait for
        // a later pass, because loadInProgress is now true.
        if(cacheSet.size() == 0)
            return;
        // countReadyItems also calls CutDown on every item of this type, so that happens once per
        // pass whenever the set is non-empty, before the cache check.
        int iReadyNum = countReadyItems(cacheSet);
        if(hasEnoughCache(iReadyNum,type))
            return;

        for (int i = 0; i < cacheSet.size(); i++) {
            AdsCacheItemImp item = cacheSet.get(i);
            if(item.isNeedLoading())
            {
                if(loadInProgress == false){
                    Log.d(logTag, "UpdateToLoad: 加载 广告类型:"+type);
                    item.StartLoadAdCache();
                    loadInProgress = true;
                }
            }
        }
    }

    /**
     * Builds a fresh list on each call, so callers may change cacheItems while iterating the
     * result.
     */
    private ArrayList<AdsCacheItemImp> getItemsByChannel(int channel) {
        ArrayList<AdsCacheItemImp> cacheSet = new ArrayList<AdsCacheItemImp>();
        for (int i = 0; i < cacheItems.size(); i++) {
            if(cacheItems.get(i).GetChannel()==channel)
            {
                cacheSet.add(cacheItems.get(i));
            }
        }
        return cacheSet;
    }

    private ArrayList<AdsCacheItemImp> getItemsByAdType(int adType) {
        ArrayList<AdsCacheItemImp> cacheSet = new ArrayList<AdsCacheItemImp>();
        for (int i = 0; i < cacheItems.size(); i++) {
            if(cacheItems.get(i).GetAdType()==adType)
            {
                cacheSet.add(cacheItems.get(i));
            }
        }
        return cacheSet;
    }

    private int countReadyItems(ArrayList<AdsCacheItemImp> cacheSet) {
        int total = 0;
        for (int i=0;i<cacheSet.size();i++){
            AdsCacheItemImp item = cacheSet.get(i);
            item.CutDown();
            if(item.isReady2Play())
                total++;
        }
        return total;
    }

    //激励视频激励成功
    public static void onRewardedVideoSuccess(String param){
        Log.d(logTag, "onRewardedVideoSuccess() param ="+param);
        adShowing = false;
        AndroidApi.nativeCallbackResult(
                AndroidApi.NativeActType_AdsSdkResult_V2
                ,AndroidApi.ResultType_Suc
                ,param
        );



        int myGameAdId = 1;
        try {
            JSONObject cfgJson = new JSONObject(param);
            myGameAdId = cfgJson.getInt("myGameAdId");
        } catch (Exception ex){
            Log.e(logTag, "onRewardedVideoSuccess: Get JSON Param Error :" + ex.toString());
        }

        if(myGameAdId != 1){
            FacebookSdkLogic.fbEvents("AdImpression", myGameAdId + "", "", "", "");
        }
    }

    public static void onRewardedVideoFailed(String param){
        adShowing = false;
        AndroidApi.nativeCallbackResult(
                AndroidApi.NativeActType_AdsSdkResult_V2
                ,AndroidApi.ResultType_Fail
                ,param
        );
    }

    /**
     * Used for rewarded not-fill and also by ShowInterstitialAd; it reports the Wait result type
     * and clears adShowing.
     */
    public static void RewardVideoNotFill(String param){
        adShowing = false;
        AndroidApi.nativeCallbackResult(
                AndroidApi.NativeActType_AdsSdkResult_V2
                ,AndroidApi.ResultType_Wait
                ,param);
    }


    /**
     * Same as RewardVideoNotFill but reports the WaitInter result type.
     */
    public static void InterstitialNotFill(String param){
        adShowing = false;
        AndroidApi.nativeCallbackResult(
                AndroidApi.NativeActType_AdsSdkResult_V2
                ,AndroidApi.ResultType_WaitInter
                ,param);
    }


    public static void onDestroy() {

        if (instance == null) {
            return;
        }

        // Each item's onDestroy runs before the list is cleared.
        for (int i = 0; i < instance.cacheItems.size(); i++) {
            instance.cacheItems.get(i).onDestroy();
        }
        // The items and configs are dropped, so the next InitAdCacheManger builds them again.
        instance.cacheItems.clear();
        instance.adConfigs.clear();
        instance.initialized = false;
    }

    /**
     * 是否已缓存足够 已准备好广告>=配置的缓存数
     *
     *
     * @param n 已准备好的广告
     * @param type 当前广告的类型
     *
     */
    private boolean hasEnoughCache(int n,int type) {
        // Types other than 1 and 2 never count as full; Update only passes those two types.
        if(type == REWARD_VIDEO_TYPE){
            return n >= CACHE_VIDEO_NUMBER;
        }else  if(type == INTERSTITIAL_TYPE){
            return n >= CACHE_INTER_NUMBER;
        }else
            return false;
    }
}
