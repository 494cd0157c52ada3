package com.solbebex;

import android.content.Context;
import android.widget.RelativeLayout;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.Tools;

import org.json.JSONObject;

public class GoogleAdsSdk {
	private static final String logTag = GoogleAdsSdk.class.getSimpleName() + " ";

	private static RelativeLayout bannerLayout = null;

	private static int gameAdId = 0;
	
	private static int resultType = AndroidApi.ResultType_Fail; 

	public static void init(Context context) {
	}

	public static void onResume() {}

	public static void onPause() {	}

	public static void onDestroy() {}



    public static void showBannerAD(String obj) {}

    public static void RemoveBannerAD(){
    }

	public static void showRewardedVideoAd(String obj) {
		
		// Reset before parsing so a call that returns early or never loads reports failure, not
		// the outcome of an earlier call.
		resultType = AndroidApi.ResultType_Fail;
		

		String sdkAdId = "";
		
		// sdkAdId is read first, so if it is missing gameAdId keeps the value from the previous
		// call.
		try {
			JSONObject jo = new JSONObject(obj);
			sdkAdId = jo.getString("sdkAdId");
			gameAdId = jo.getInt("myGameAdId");
			
		}
		catch(Exception e)
		{
			
		}

		// An unparsable or missing sdkAdId leaves the empty string, so nothing is loaded.
		if (Tools.strIsNullOrEmpty(sdkAdId)) {
			return;
		}

		loadAd(sdkAdId);

	}

    private static void loadAd(String adid) {


    }

}
