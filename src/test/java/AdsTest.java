import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calteto.AdsCacheMgr;
import com.calteto.FacebookAdsSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.pelranor.common.AndroidApi;
import com.pelranor.main.MyCocos2dxActivity;
import com.sdk.MySdkLogic;
import com.solbebex.AdvertisingIdClient;
import com.solbebex.GoogleAdsSdk;

import hkddz.NativeGame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static final String V2 = "nativeCallbackResult(AdsSdkResult_V2, ";

	private ActivityController<MyCocos2dxActivity> controller;
	private MyCocos2dxActivity activity;

	@Before
	public void start() {
		AdsCacheMgr.instance = null; // a fresh ad cache, as at program start
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // IronSourceSdk.init's task ends within setup
		Host.prepare();
		controller = Robolectric.buildActivity(MyCocos2dxActivity.class).setup();
		activity = controller.get();
		idle();
		NativeGame.calls.clear();
	}

	@After
	public void resetFill() {
		AudienceNetworkAds.setTestFill(false);
		AudienceNetworkAds.setTestClosedEarly(false);
		IronSource.setTestFill(false);
		MobileAds.setTestFill(false);
		ReflectionHelpers.setStaticField(AdvertisingIdClient.class, "advertisingId", "");
		idle();
	}

	@After
	public void stopAdsUpdates() throws InterruptedException {
		Host.stopAdsUpdates();
	}

	@Test
	public void rewardWithNothingFilledAnswersWait() {
		String p = reward(11, "1,3");
		MySdkLogic.doMsgFromJS("OpenAdsSdk_V2#ShowRewardedVideoAd#" + p);
		idle();
		assertEquals(Arrays.asList(V2 + "2, " + p + ")"), answersTo(p));
	}

	@Test
	public void rewardAndInterstitialWithoutChannelsAnswerWait() {
		String r = "{\"GameAdType\":1,\"myGameAdId\":19}";
		MySdkLogic.doMsgFromJS("OpenAdsSdk_V2#ShowRewardedVideoAd#" + r);
		String i = "{\"GameAdType\":2,\"myGameAdId\":20}";
		MySdkLogic.doMsgFromJS("OpenAdsSdk_V2#ShowInterstitialAd#" + i);
		assertEquals(Arrays.asList(V2 + "2, " + r + ")"), answersTo(r));
		assertEquals(Arrays.asList(V2 + "2, " + i + "#)"), answersTo(i + "#"));
	}

	/** The game asks again after a wait, as it does; meanwhile the update loop loads. */
	private static void askUntilAnswered(String request, String answer) {
		for (int i = 0; i < 20 && !NativeGame.calls.contains(answer); i++) {
			MySdkLogic.doMsgFromJS("OpenAdsSdk_V2#" + request);
			idle();
			AdsCacheMgr.Update();
			idle();
		}
	}

	@Test
	public void audienceNetworkRewardLoadedByUpdateShowsWithSuccess() {
		ReflectionHelpers.setStaticField(AdvertisingIdClient.class, "advertisingId", "ad-7"); // as Google Play services answer
		AudienceNetworkAds.setTestFill(true);
		String p = reward(12, "1");
		askUntilAnswered("ShowRewardedVideoAd#" + p, V2 + "1, " + p + ")");
		assertTrue(answersTo(p).contains(V2 + "1, " + p + ")"));
		// the reward data names this user, as the loaded ad's log shows
		assertTrue(ShadowLog.getLogsForTag("FbVideoAdsItem ").stream().anyMatch(l -> l.msg.endsWith(" ad-7")));

		// and again on a recreated screen
		controller.recreate();
		idle();
		String q = reward(23, "1");
		askUntilAnswered("ShowRewardedVideoAd#" + q, V2 + "1, " + q + ")");
		assertTrue(answersTo(q).contains(V2 + "1, " + q + ")"));
	}

	@Test
	public void audienceNetworkRewardClosedEarlyAnswersFailure() {
		AudienceNetworkAds.setTestFill(true);
		AudienceNetworkAds.setTestClosedEarly(true);
		String p = reward(18, "1");
		askUntilAnswered("ShowRewardedVideoAd#" + p, V2 + "0, " + p + ")");
		assertTrue(answersTo(p).contains(V2 + "0, " + p + ")"));
		assertFalse(answersTo(p).contains(V2 + "1, " + p + ")"));
	}

	@Test
	public void directRewardKeepsItsIdWhenAnInterstitialFollows() {
		AudienceNetworkAds.setTestFill(true);
		FacebookAdsSdk.showRewardedVideoAd("{\"sdkAdId\":\"r\",\"myGameAdId\":21,\"userId\":\"u\",\"rewardType\":1,\"rewardAmount\":5}");
		FacebookAdsSdk.showInterstitialAd("{\"sdkAdId\":\"i\",\"myGameAdId\":22}");
		idle();
		assertEquals(Arrays.asList("nativeCallbackResult(AdsSdkResult, 1, 21|1)"), answersTo("21|1"));
	}

	@Test
	public void rewardFallsBackToIronSourceOneAtATimeAndReportsOnlySuccess() {
		IronSource.setTestFill(true);
		idle();
		String p = reward(13, "1,3");
		MySdkLogic.doMsgFromJS("OpenAdsSdk_V2#ShowRewardedVideoAd#" + p);
		MySdkLogic.doMsgFromJS("OpenAdsSdk_V2#ShowRewardedVideoAd#" + p); // while the first plays
		idle();
		assertEquals(Arrays.asList(V2 + "1, " + p + ")"), answersTo(p));
	}

	@Test
	public void interstitialOnChannel3ShowsThroughIronSource() {
		IronSource.setTestFill(true);
		updateUntilIronSourceInterstitialReady();
		AndroidApi.showInterstitialAd("{\"adChannelType\":3,\"myGameAdId\":14}");
		idle();
		assertTrue(NativeGame.received(V2 + "1, "));
	}

	private static void updateUntilIronSourceInterstitialReady() {
		for (int i = 0; i < 20 && !IronSource.isInterstitialReady(); i++) {
			AdsCacheMgr.Update();
			idle();
		}
	}

	@Test
	public void ironSourceInterstitialThatFailsToShowAnswersFailure() {
		IronSource.setTestFill(true);
		updateUntilIronSourceInterstitialReady();
		IronSource.setTestFill(false);
		String p = "{\"GameAdType\":2,\"myGameAdId\":24,\"channelPriority\":\"3\"}";
		MySdkLogic.doMsgFromJS("OpenAdsSdk_V2#ShowInterstitialAd#" + p);
		idle();
		assertEquals(Arrays.asList(V2 + "0, " + p + ")"), answersTo(p));
	}

	@Test
	public void audienceNetworkBannerFromGameThreadShowsOnce() throws Exception {
		Thread game = new Thread(() -> {
			AndroidApi.showBannerAD("{\"adChannelType\":2,\"sdkAdId\":\"banner-a\"}");
			AndroidApi.showBannerAD("{\"adChannelType\":2,\"sdkAdId\":\"banner-b\"}");
		});
		List<Throwable> thrown = new ArrayList<>();
		game.setUncaughtExceptionHandler((thread, e) -> thrown.add(e));
		game.start();
		game.join();
		idle();
		assertEquals(new ArrayList<Throwable>(), thrown);
		assertEquals(1, banners(activity.findViewById(android.R.id.content), com.facebook.ads.AdView.class, new ArrayList<>()).size());
	}

	@Test
	public void googleBannerShowsAtBottomOnceAndIsRemoved() {
		AndroidApi.showBannerAD("{\"sdkAdId\":\"banner-a\"}");
		AndroidApi.showBannerAD("{\"sdkAdId\":\"banner-b\"}"); // replaces, not stacks
		idle();
		List<View> banners = banners(activity.findViewById(android.R.id.content), AdView.class, new ArrayList<>());
		assertEquals(1, banners.size());
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banners.get(0).getLayoutParams();
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		AndroidApi.RemoveBannerAD("{}");
		idle();
		assertEquals(0, banners(activity.findViewById(android.R.id.content), AdView.class, new ArrayList<>()).size());
	}

	@Test
	public void googleRewardReachesGameWithSuccess() {
		MobileAds.setTestFill(true);
		GoogleAdsSdk.showRewardedVideoAd("{\"sdkAdId\":\"reward-a\",\"myGameAdId\":15}");
		idle();
		assertEquals(Arrays.asList("nativeCallbackResult(AdsSdkResult, 1, 15)"), answersTo("15"));
	}

	@Test
	public void googleRewardNotFilledAfterSuccessAnswersFailure() {
		MobileAds.setTestFill(true);
		GoogleAdsSdk.showRewardedVideoAd("{\"sdkAdId\":\"reward-a\",\"myGameAdId\":16}");
		idle();
		MobileAds.setTestFill(false);
		GoogleAdsSdk.showRewardedVideoAd("{\"sdkAdId\":\"reward-a\",\"myGameAdId\":17}");
		idle();
		assertEquals(Arrays.asList("nativeCallbackResult(AdsSdkResult, 0, 17)"), answersTo("17"));
	}

	@Test
	public void callbackResult2HandsOnOnlyAdsSdkResultV2() {
		AndroidApi.nativeCallbackResult2(new String("AdsSdkResult_V2"), 1, "cb-v2");
		AndroidApi.nativeCallbackResult2("AdsSdkResult", 1, "cb-v1");
		assertEquals(Arrays.asList(V2 + "1, cb-v2)"), answersTo("cb-v2"));
		assertFalse(NativeGame.received("nativeCallbackResult(AdsSdkResult, "));
	}

	private static String reward(int myGameAdId, String channels) {
		return "{\"GameAdType\":1,\"myGameAdId\":" + myGameAdId + ",\"HandleKey\":\"HomePanel\",\"channelPriority\":\"" + channels + "\"}";
	}

	private static List<String> answersTo(String cbInfo) {
		List<String> answers = new ArrayList<>();
		synchronized (NativeGame.calls) {
			for (String call : NativeGame.calls) {
				if (call.endsWith(", " + cbInfo + ")")) answers.add(call);
			}
		}
		return answers;
	}

	private static List<View> banners(View view, Class<? extends View> type, List<View> found) {
		if (type.isInstance(view)) found.add(view);
		else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) banners(((ViewGroup) view).getChildAt(i), type, found);
		}
		return found;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
