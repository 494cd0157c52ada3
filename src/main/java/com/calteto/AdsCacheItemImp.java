/*
 * Contract for one cached ad slot driven by AdsCacheMgr, which registers it with InitCacheItem,
 * polls CutDown, isNeedLoading and isReady2Play to schedule loads, and calls ShowCacheAd or
 * ResetTryTimes when a show is requested.
 */
package com.calteto;

public interface AdsCacheItemImp {
    public void InitCacheItem(int channel, int adType, String adsId);
    public void ResetTryTimes();
    public void StartLoadAdCache();
    public void StartLoad();
    public void LoadComplete();
    public void LoadFailed();
    public void StartShow();
    public void ShowCacheAd(String Param);
    public void ShowComplete();
    public void ShowFailed();
    public void CutDown();
    public int GetChannel();
    public int GetAdType();
    public boolean isNeedLoading(); //是否需要加载
    public boolean isReady2Play(); //是否可以播放
    public void onDestroy();
    public String getNotFillResult();
}
