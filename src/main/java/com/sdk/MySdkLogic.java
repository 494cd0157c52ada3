/*
 * Turns '#'-separated command strings into calls on payment, ad-cache, event-tracking, device-info
 * and share helpers. doMsgFromJS splits the message, treats the first field as the command and
 * reads later fields positionally as arguments. init pushes one fixed ad-cache setup command
 * through that dispatcher, and Pay goes straight to GooglePlayPay.Pay with type 1. Command names
 * are held in static string fields and matched with equals.
 */
package com.sdk;

import android.app.Activity;
import android.util.Log;

import com.calteto.AdsCacheMgr;
import com.calteto.FacebookSdkLogic;
import com.solbebex.GooglePlayPay;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.Tools;
import com.pelranor.main.MyCocos2dxActivity;

public class MySdkLogic
{
    private final static String logTag = MySdkLogic.class.getSimpleName()+" ";

    private static String  facebookLoginCommand = "OpenFacebookLogin";
    private static String adsSdkCommand = "OpenAdsSdk";

    /**
     * Goes through doMsgFromJS, so the ad cache is set up only if AdsCacheMgr.instance already
     * exists when init runs; otherwise the command is dropped without notice.
     */
    public static void init(Activity activity)
    {
        doMsgFromJS("OpenAdsSdk_V2#InitAdCacheManger#[{\"AdsId\":\"YOUR_FB_PLACEMENT_ID_1\",\"GameAdType\":1,\"channel\":\"1\"},{\"AdsId\":\"YOUR_FB_PLACEMENT_ID_2\",\"GameAdType\":2,\"channel\":\"1\"},{\"AdsId\":\"0\",\"GameAdType\":1,\"channel\":\"3\"},{\"AdsId\":\"0\",\"GameAdType\":2,\"channel\":\"3\"}]");
    }

    public static void onResume()
    {
    }

    public static void onRequestPermissionsResult() {
    }

    public static void onDestroy() {
    }

    // 商品购买下单
    public static void Pay(Activity activity, String productParam)
    {
        Log.d(logTag,"Pay() GooglePlayPay");
        GooglePlayPay.Pay(1,productParam);
    }

    private static String facebookShareCommand = "OpenFacebookShare";
    private static String googlePlayPayCommand = "GooglePlayPay";//Google Play支付
    private static String adsSdkV2Command  = "OpenAdsSdk_V2";// 广告

    private static String appsflyerEventCommand     = "AppsflyerEvent";// appsFlyer事件
    private static String getDeviceInfoCommand      = "GetDeviceInfo";// 获取设备信息




    /**
     * Messages take the form Command#arg1#arg2, so "OpenAdsSdk_V2#ShowInterstitialAd#p" gives the
     * command "OpenAdsSdk_V2", the method "ShowInterstitialAd" and the parameter "p". Apart from
     * the share command, branches read their arguments without checking the length, so callers
     * must send every field. Commands that match nothing are ignored.
     */
    public static void doMsgFromJS(String msg)
    {
        //"OpenFacebookLogin###"

        String strSplit = "#";
        String[] strMsgs = Tools.splitStr(msg, strSplit);

        String strCommand = strMsgs[0];

        if (strCommand.equals(MySdkLogic.facebookLoginCommand))
        {
            AndroidApi.facebookLogin("");
        }
        else if(strCommand.equals(MySdkLogic.googlePlayPayCommand))//Google Play支付
        {
            String goodsId = strMsgs[1];
            GooglePlayPay.Pay(1,goodsId);
        }
        else if(strCommand.equals(MySdkLogic.adsSdkV2Command))
        {
            String strMethod = strMsgs[1];// 接口函数
            String strAdsParam = strMsgs[2];// 广告ID 和 类型

            Log.d(logTag, "doMsgFromJS: method = "+strMethod+"  Param = "+strAdsParam);

            // Each ad call checks the shared AdsCacheMgr.instance for null, so ad commands that
            // arrive before it exists do nothing; an unmatched method name is ignored as well.
            if(strMethod.equals("InitAdCacheManger"))
            {
                if(AdsCacheMgr.instance != null)
                {
                    AdsCacheMgr.instance.InitAdCacheManger(strAdsParam);
                }
            }
            else if(strMethod.equals("ShowRewardedVideoAd"))
            {
                if(AdsCacheMgr.instance != null)
                {
                    AdsCacheMgr.instance.ShowRewardedVideoAd(strAdsParam);
                }
            }
            else if(strMethod.equals("ShowInterstitialAd"))
            {
                if(AdsCacheMgr.instance != null)
                {
                    AdsCacheMgr.instance.ShowInterstitialAd(strAdsParam);
                }
            }
            else if(strMethod.equals("ShowBannerAd"))
            {
                // 横幅广告不处理
            }
        }
        else if(strCommand.equals(appsflyerEventCommand))
        {
            String strParam = strMsgs[1];
            // The parameter must hold at least five comma-separated values, which go to
            // appsflyerTrackEvent in order.
            String[] strEventParams = Tools.splitStr(strParam, ",");
            AndroidApi.appsflyerTrackEvent(strEventParams[0], strEventParams[1], strEventParams[2], strEventParams[3], strEventParams[4]);
        }
        else if(strCommand.equals(getDeviceInfoCommand))// "GetDeviceInfo#"
        {
            String strDeviceInfo = MyCocos2dxActivity.InfoSet.getInfo();
            // The result goes back through nativeCallbackResult, tagged with the device-info
            // action and the success type, and is not returned to the caller.
            AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_GetDeviceInfoResult, AndroidApi.ResultType_Suc, strDeviceInfo);
        }
        else if(strCommand.equals(facebookShareCommand))
        {
            String url = "https://share.example/data/sharePage.do?shareType=1&picInfo=share2.jpg";
            // A second field replaces the default link; an empty second field cancels the share at
            // the check below instead of falling back to the default.
            if(strMsgs.length > 1)
                url = strMsgs[1];

            if (!Tools.strIsNullOrEmpty(url))
            {
                FacebookSdkLogic.shareLinkContent(url);
            }
        }
    }



}
