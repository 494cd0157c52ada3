/*
 * Wraps Google Mobile Ads for a bottom banner and a rewarded video, with state kept in static
 * fields. init must be given an Activity: it initialises MobileAds and adds a full-screen
 * RelativeLayout on top of the content that holds the banner. Each request arrives as a JSON
 * string with an sdkAdId, and all view and ad calls are posted to the main looper. A rewarded
 * video is loaded and shown in one go, and its outcome goes back to the native game through
 * AndroidApi.nativeCallbackResult.
 */
package com.solbebex;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.Tools;

import org.json.JSONObject;

public class GoogleAdsSdk {
	/**
	 * The trailing space is part of the tag used in every log call here.
	 */
	private static final String logTag = GoogleAdsSdk.class.getSimpleName() + " ";

	private static Activity activity = null;

	private static RelativeLayout bannerLayout = null;

	private static AdView bannerView = null;

	private static int gameAdId = 0;
	
	/**
	 * Shared by all rewarded requests. It starts each request as fail and becomes success only
	 * when the reward is earned, so a second request made before the first reports will reset the
	 * first one's result.
	 */
	private static int resultType = AndroidApi.ResultType_Fail; 

	/**
	 * The context is cast to Activity, so passing any other Context throws ClassCastException.
	 */
	public static void init(Context context) {
		activity = (Activity) context;
		MobileAds.initialize(context);
		bannerLayout = new RelativeLayout(context);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		activity.addContentView(bannerLayout, layoutParams);
	}

	public static void onResume() {
		if (bannerView != null) {
			bannerView.resume();
		}
	}

	public static void onPause() {
		if (bannerView != null) {
			bannerView.pause();
		}
	}

	public static void onDestroy() {
		if (bannerView != null) {
			bannerView.destroy();
			bannerView = null;
		}
	}



    /**
     * Returns without changing anything when sdkAdId is missing or the JSON is malformed.
     */
    public static void showBannerAD(String obj) {
		String sdkAdId = "";
		try {
			sdkAdId = new JSONObject(obj).getString("sdkAdId");
		}
		catch(Exception e)
		{
			
		}

		if (Tools.strIsNullOrEmpty(sdkAdId)) {
			return;
		}

		// Views are changed on the main looper; a banner already shown is replaced, not stacked.
		RemoveBannerAD();
		final String adUnitId = sdkAdId;
		// This runnable is posted after the removal that RemoveBannerAD posted, so on the main
		// looper the old banner is removed first.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				bannerView = new AdView(activity);
				bannerView.setAdUnitId(adUnitId);
				bannerView.setAdSize(AdSize.BANNER);
				bannerView.setAdListener(new AdListener() {
					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						Log.d(logTag, "banner failed to load: " + loadAdError.getCode() + " " + loadAdError.getMessage());
					}
				});
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Aligned to the bottom of the full-screen overlay layout made in init.
				layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
				bannerLayout.addView(bannerView, layoutParams);
				bannerView.loadAd(new AdRequest.Builder().build());
			}
		});
    }

    public static void RemoveBannerAD(){
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (bannerView != null) {
					bannerLayout.removeView(bannerView);
					bannerView.destroy();
					bannerView = null;
				}
			}
		});
    }

	public static void showRewardedVideoAd(String obj) {
		
		resultType = AndroidApi.ResultType_Fail;
		

		String sdkAdId = "";
		gameAdId = 0;
		
		// Both ids start empty, so a missing one is not taken from the previous call.
		try {
			JSONObject jo = new JSONObject(obj);
			sdkAdId = jo.getString("sdkAdId");
			gameAdId = jo.getInt("myGameAdId");
			
		}
		catch(Exception e)
		{
			
		}

		if (Tools.strIsNullOrEmpty(sdkAdId)) {
			return;
		}

		// The load runs only when an ad unit id was given, so a bad request sends no result to the
		// game.
		loadAd(sdkAdId);

	}

    /**
     * The ad is shown as soon as it loads. The result is reported once, on dismissal, on failure
     * to show, or on failure to load.
     */
    private static void loadAd(final String adid) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				RewardedAd.load(activity, adid, new AdRequest.Builder().build(), new RewardedAdLoadCallback() {
					@Override
					public void onAdLoaded(RewardedAd rewardedAd) {
						rewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
							@Override
							public void onAdDismissedFullScreenContent() {
								reportResult();
							}

							@Override
							public void onAdFailedToShowFullScreenContent(AdError adError) {
								Log.d(logTag, "rewarded ad failed to show: " + adError.getCode() + " " + adError.getMessage());
								reportResult();
							}
						});
						rewardedAd.show(activity, new OnUserEarnedRewardListener() {
							@Override
							public void onUserEarnedReward(RewardItem rewardItem) {
								// The result is read when reportResult runs, so a reward earned
								// before dismissal is reported as success.
								resultType = AndroidApi.ResultType_Suc;
							}
						});
					}

					@Override
					public void onAdFailedToLoad(LoadAdError loadAdError) {
						Log.d(logTag, "rewarded ad failed to load: " + loadAdError.getCode() + " " + loadAdError.getMessage());
						reportResult();
					}
				});
			}
		});
    }

	// Tells the native game how the rewarded ad ended, as FacebookAdsSdk does: success only if the
	// user earned the reward.
	private static void reportResult() {
		// gameAdId is sent as a decimal string, for example 12 becomes "12", or "0" when the
		// request had no myGameAdId.
		AndroidApi.nativeCallbackResult(AndroidApi.NativeActType_AdsSdkResult, resultType, gameAdId + "");
	}

}
