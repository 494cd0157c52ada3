import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.MyWebView;
import com.pelranor.common.RTools;
import com.pelranor.common.ThirdPaymentDlg;
import com.pelranor.main.MyCocos2dxActivity;

import hkddz.NativeGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	private MyCocos2dxActivity activity;

	@Before
	public void setUp() {
		Host.prepare();
		NativeGame.calls.clear();
		activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
	}

	@After
	public void stopAdsUpdates() throws InterruptedException {
		Host.stopAdsUpdates();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String confirmLatestAlert() {
		idle();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(alert).getMessage().toString();
		alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		return message;
	}

	@Test
	public void payTypeDialogThenLoginThenOrder() throws Exception {
		AndroidApiSdk.sdkPay("1", "ace", "extra", "0", "6");
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ThirdPaymentDlg);
		dialog.findViewById(RTools.getID("dialog_1")).performClick();
		assertTrue(Host.await("nativeCallBackGetOrderId(6, 53, 1, null, ALIPAY_PARTNER_ID)"));
		assertTrue(NativeGame.calls.indexOf("nativeCallBackSdkLogin(1, 5f3a9c21d07e4b68, 1111, 1111, 0)") == 0);
	}

	@Test
	public void missingBillingModeAndOrderAnswers() {
		AndroidApiSdk.m_iThirdInfullType = 0;
		AndroidApiSdk.sdkPay("1", "ace", "extra", "0", "6");
		assertEquals("没有配置计费模式", confirmLatestAlert());
		assertTrue(NativeGame.calls.contains("nativeCallBackSdkPay(-3, 没有配置计费模式, 0)"));

		AndroidApiSdk.handleOLPayMsg("er_busy");
		assertEquals("busy", confirmLatestAlert());
		AndroidApiSdk.handleOLPayMsg("sm_limit");
		assertEquals("limit", confirmLatestAlert());
		assertTrue(NativeGame.calls.contains("nativeCallBackSdkPay(-6, limit, 0)"));
		AndroidApiSdk.handleOLPayMsg("xe_pick another");
		assertTrue(ShadowDialog.getLatestDialog() instanceof ThirdPaymentDlg);

		AndroidApiSdk.m_iInFullType = AndroidApiSdk.INFULL_TYPE_YEEPAY;
		AndroidApiSdk.handleOLPayMsg("ok_77");
		assertTrue(confirmLatestAlert().startsWith("支付订单信息异常"));
		AndroidApiSdk.handleOLPayMsg("ok_77&&http://127.0.0.1:8765/yee");
		idle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof MyWebView);
	}

	@Test
	public void webPayPageReportsItsResultAndCloses() throws Exception {
		AndroidApiSdk.m_iThirdInfullType = AndroidApiSdk.INFULL_TYPE_WEB;
		AndroidApiSdk.sdkPay("1", "ace", "extra", "0", "6");
		assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof MyWebView));
		MyWebView page = (MyWebView) ShadowDialog.getLatestDialog();
		assertTrue(page.isShowing());
		for (java.lang.reflect.Method call : MyWebView.class.getMethods())
			if (call.getName().matches("callbackByJs|startFunction|CallbackByJS")) assertTrue(call.isAnnotationPresent(JavascriptInterface.class));

		// a page of another site, reached by a link, can't call the app; the pay site's own pages can
		WebView view = page.findViewById(RTools.getID("webView"));
		WebViewClient client = shadowOf(view).getWebViewClient();
		shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
		client.shouldOverrideUrlLoading(view, "http://other.example/");
		shadowOf(view).pushEntryToHistory("http://other.example/");
		assertNull(shadowOf(view).getJavascriptInterface("js_call_app_android"));
		client.shouldOverrideUrlLoading(view, "http://pay.example/bydr/done.html");
		shadowOf(view).pushEntryToHistory("http://pay.example/bydr/done.html");
		assertSame(page, shadowOf(view).getJavascriptInterface("js_call_app_android"));
		// and so can't a page of another site that the back key returns to
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNull(shadowOf(view).getJavascriptInterface("js_call_app_android"));
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertSame(page, shadowOf(view).getJavascriptInterface("js_call_app_android"));

		page.callbackByJs("refreshUserInfo", "");
		page.callbackByJs("share", "");
		page.callbackByJs("infullSuccess", "close");
		idle();
		assertTrue(NativeGame.calls.contains("nativeCallBackWebViewReturnParam(refreshUserInfo)"));
		assertTrue(NativeGame.calls.contains("nativeCallBackWebViewShare(share)"));
		assertTrue(NativeGame.calls.contains("nativeCallBackSdkPay(1, success, 10000000)"));
		assertTrue(NativeGame.calls.contains("nativeWebViewClose()"));
		assertTrue(!page.isShowing());

		AndroidApi.OpenWebViewWithSize("http://127.0.0.1:8765/small", "hide", "400", "600");
		idle();
		MyWebView small = (MyWebView) ShadowDialog.getLatestDialog();
		small.callbackByJs("infullFail", "");
		AndroidApi.CloseWebView("");
		idle();
		assertTrue(NativeGame.calls.contains("nativeCallBackSdkPay(-1, fail, 10000000)"));
		assertTrue(!small.isShowing());

		// a full-screen page after the popup is full-screen again
		assertTrue(small.getWindow().isFloating());
		AndroidApi.OpenWebView("http://127.0.0.1:8765/page", "", "0");
		assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() != small));
		assertFalse(ShadowDialog.getLatestDialog().getWindow().isFloating());
	}

	@Test
	public void loginMessageBoxAndCommands() {
		AndroidApiSdk.sdkLogin("guest", "", "", "", "");
		idle();
		assertEquals("nativeCallBackSdkLogin(1, 5f3a9c21d07e4b68, 1111, 1111, 0)", NativeGame.calls.get(0));

		AndroidApi.ShowOSMsg("Notice", "Table closed", "OK", "Cancel");
		idle();
		assertEquals("Table closed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		assertEquals("1", AndroidApiSdk.sdkCommand("open_telephone", "10086", "", "", ""));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:10086", dial.getDataString());
		assertEquals("0", AndroidApiSdk.getUnFinishedOrderStatus("sku", "1", "", "", ""));
	}
}
