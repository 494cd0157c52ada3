/*
 * Checks Google Play purchases against a BillingClient that completes a purchase only after
 * setTestPurchase(true) and records the tokens it consumes. setUp builds the game screen and
 * clears the calls made by its start. resetBilling turns the test purchase off after each test, so
 * the next test starts unpaid.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.pelranor.common.AndroidApi;
import com.pelranor.main.MyCocos2dxActivity;
import com.sdk.MySdkLogic;

import hkddz.NativeGame;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Google Play purchase as the native game drives it: pay, the result, consume, the store page. */
@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	/**
	 * The failure message varies, so only this prefix is matched.
	 */
	private static final String FAIL = "nativeCallbackResult(GooglePlayPayResult, 0, ";
	/**
	 * A completed purchase adds its data after this prefix, starting with an order id that begins
	 * with GPA.
	 */
	private static final String PAID = "nativeCallBackGooglePayData(";

	private Activity activity;

	@Before
	public void start() {
		Host.prepare();
		activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
		idle();
		NativeGame.calls.clear();
	}

	@After
	public void resetBilling() {
		BillingClient.setTestPurchase(false);
	}

	@After
	public void stopAdsUpdates() throws InterruptedException {
		Host.stopAdsUpdates();
	}

	@Test
	public void unpaidPayEndsInFailResult() {
		// Both entry points, this call and the GooglePlayPay message below, must end in the
		// failure callback when nothing is bought.
		AndroidApi.startSdkPay("goods01");
		idle();
		assertTrue(NativeGame.calls.toString(), NativeGame.received(FAIL));
		NativeGame.calls.clear();
		MySdkLogic.doMsgFromJS("GooglePlayPay#goods02");
		idle();
		assertTrue(NativeGame.calls.toString(), NativeGame.received(FAIL));
		assertFalse(NativeGame.received(PAID));
	}

	@Test
	public void purchaseReachesGameAndCloseConsumesIt() {
		BillingClient.setTestPurchase(true);
		AndroidApi.startSdkPay("goods03");
		idle();
		String call = null;
		for (String c : NativeGame.calls) {
			// Keeps the last matching call, whose data must name goods03.
			if (c.startsWith(PAID + "GPA.")) call = c;
		}
		assertTrue(NativeGame.calls.toString(), call != null && call.contains("goods03"));
		int before = BillingClient.consumedTokens().size();
		AndroidApi.closeGooglePay("0");
		idle();
		List<String> consumed = BillingClient.consumedTokens();
		assertEquals(before + 1, consumed.size());
		// The consumed token must appear quoted in the data reported earlier, which shows that
		// close consumed the purchase that was reported.
		assertTrue(call.contains("\"" + consumed.get(before) + "\""));
	}

	@Test
	public void emptyArgumentOpensOwnStorePage() {
		// An empty argument falls back to the app's own store page.
		AndroidApi.openGooglePlayDownloadApkUrl("");
		assertEquals("market://details?id=" + activity.getPackageName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
