import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calteto.AdsCacheMgr;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.ironsource.mediationsdk.IronSource;
import com.pelranor.common.AndroidApi;
import com.pelranor.main.MyCocos2dxActivity;
import com.sdk.MySdkLogic;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	private static final String V2 = "nativeCallbackResult(AdsSdkResult_V2, ";

	private MyCocos2dxActivity activity;

	@Before
	public void start() {
		AdsCacheMgr.instance = null; // a fresh ad cache, as at program start
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run); // IronSourceSdk.init's task ends within setup
		Host.prepare();
		activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
		idle();
		NativeGame.calls.clear();
	}

	@After
	public void resetFill() {
		AudienceNetworkAds.setTestFill(false);
		IronSource.setTestFill(false);
		MobileAds.setTestFill(false);
		idle();
	}

	@Test
	public void rewardWithNothingFilledAnswersWait() {
		String p = reward(11, "1,3");
		MySdkLogic.doMsgFromJS("OpenAdsSdk_V2#ShowRewardedVideoAd#" + p);
		idle();
		assertEquals(Arrays.asList(V2 + "2, " + p + ")"), answersTo(p));
	}

	@Test
	public void audienceNetworkRewardLoadedByUpdateShowsWithSuccess() {
		AudienceNetworkAds.setTestFill(true);
		String p = reward(12, "1");
		// The game asks again after a wait; meanwhile the update loop loads.
		for (int i = 0; i < 20 && !answersTo(p).contains(V2 + "1, " + p + ")"); i++) {
			MySdkLogic.doMsgFromJS("OpenAdsSdk_V2#ShowRewardedVideoAd#" + p);
			idle();
			AdsCacheMgr.Update();
			idle();
		}
		assertTrue(answersTo(p).contains(V2 + "1, " + p + ")"));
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
		for (int i = 0; i < 20 && !IronSource.isInterstitialReady(); i++) {
			AdsCacheMgr.Update();
			idle();
		}
		AndroidApi.showInterstitialAd("{\"adChannelType\":3,\"myGameAdId\":14}");
		idle();
		assertTrue(NativeGame.received(V2 + "1, "));
	}

	@Test
	public void googleBannerShowsAtBottomOnceAndIsRemoved() {
		AndroidApi.showBannerAD("{\"sdkAdId\":\"banner-a\"}");
		AndroidApi.showBannerAD("{\"sdkAdId\":\"banner-b\"}"); // replaces, not stacks
		idle();
		List<AdView> banners = banners(activity.findViewById(android.R.id.content), new ArrayList<>());
		assertEquals(1, banners.size());
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) banners.get(0).getLayoutParams();
		assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
		AndroidApi.RemoveBannerAD("{}");
		idle();
		assertEquals(0, banners(activity.findViewById(android.R.id.content), new ArrayList<>()).size());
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

	private static List<AdView> banners(View view, List<AdView> found) {
		if (view instanceof AdView) found.add((AdView) view);
		else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) banners(((ViewGroup) view).getChildAt(i), found);
		}
		return found;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
