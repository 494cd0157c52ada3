/*
 * Drives the game's Facebook paths under Robolectric. A native call through AndroidApi or
 * MySdkLogic starts an activity for result. The test then plays the Facebook app's answer into the
 * game screen and checks the native callback recorded in NativeGame.calls. Each test first builds
 * the screen with startGame, which also clears the calls made by the screen's own start, so only
 * the Facebook results remain. Host.prepare runs before each test and Host.stopAdsUpdates after
 * it, because every built screen starts an ad update thread.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.widget.GameRequestDialog;
import com.pelranor.common.AndroidApi;
import com.pelranor.main.MyCocos2dxActivity;
import com.sdk.MySdkLogic;
import com.test.TestActivity;

import hkddz.NativeGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLog;

/** The Facebook jobs of the game, as the native game and the test screen ask for them. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest {

	private Activity game;

	@Before
	public void prepare() {
		// NativeGame.calls is static and holds across tests, so it is emptied before each one.
		NativeGame.calls.clear();
		Host.prepare();
	}

	@After
	public void stopAdsUpdates() throws InterruptedException {
		Host.stopAdsUpdates();
	}

	private void startGame() {
		game = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
		// Runs what the screen posted to the main looper during setup, so its start calls land
		// before the clear below drops them.
		shadowOf(Looper.getMainLooper()).idle();
		NativeGame.calls.clear();
	}

	/** The Facebook app answers the request that the game started last. */
	private void answer(String action, int resultCode, Intent data) {
		// Takes the oldest request not yet claimed, so calls and answers must come in the same
		// order. The action check fails if the game started some other screen.
		IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
		assertEquals(action, started.intent.getAction());
		// Delivers the result as if the Facebook activity had finished. The idle then runs
		// whatever the game posts before it reports to the native side.
		shadowOf(game).receiveResult(started.intent, resultCode, data);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loginAnsweredReachesNativeGame() {
		startGame();
		AndroidApi.facebookLogin("");
		answer(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent()
				.putExtra(LoginManager.EXTRA_USER_ID, "1001")
				.putExtra(LoginManager.EXTRA_TOKEN, "tok")
				.putExtra(LoginManager.EXTRA_PERMISSIONS, new String[] { "public_profile" }));
		assertTrue(NativeGame.calls.toString(), NativeGame.calls.contains("nativeCallbackResult(FacebookLoginResult, 1, 1001|tok)"));

		AndroidApi.facebookLogin("");
		// A cancel with no data still reaches the native side with status 0. Only the prefix is
		// checked, because the message after it is not fixed here.
		answer(LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
		assertTrue(NativeGame.calls.toString(), NativeGame.received("nativeCallbackResult(FacebookLoginResult, 0, "));
	}

	@Test
	public void gameRequestAnsweredReachesNativeGame() {
		startGame();
		AndroidApi.facebookGameRequest("title", "message", "1001");
		answer(GameRequestDialog.ACTION_GAME_REQUEST, Activity.RESULT_OK,
				new Intent().putExtra(GameRequestDialog.EXTRA_REQUEST_ID, "r1"));
		assertTrue(NativeGame.calls.toString(), NativeGame.calls.contains("nativeCallbackResult(FacebookGameRequestResult, 1, 1)"));
	}

	@Test
	public void sharePhotoWithoutFacebookAppReportsFailure() {
		startGame();
		AndroidApi.facebookSharePhoto("/sdcard/shot.jpg");
		assertTrue(NativeGame.calls.toString(), NativeGame.received("nativeCallbackResult(FacebookShareResult, 0, "));
	}

	@Test
	public void appsflyerEventReachesAppEventsLogger() {
		startGame();
		// A first field other than buy logs an event named by it, with b as product id and e as
		// purchase sequence, and drops c and d. With buy, the amount 4.99 and currency USD are
		// logged as a purchase of gold with sequence 7.
		MySdkLogic.doMsgFromJS("AppsflyerEvent#a,b,c,d,e");
		MySdkLogic.doMsgFromJS("AppsflyerEvent#buy,gold,4.99,USD,7");
		StringBuilder logged = new StringBuilder();
		// Reads back, in order, what AppEventsLogger wrote under its tag, one line per logged
		// event.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AppEventsLogger.LOG_TAG)) {
			logged.append(item.msg).append('\n');
		}
		assertEquals("event a {productId=b, purchaseSeq=e}\npurchase 4.99 USD {productId=gold, purchaseSeq=7}\n",
				logged.toString());
	}

	@Test
	public void testScreenButtonsStartFacebook() {
		Activity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		String[] buttons = { "loginFacebook", "logoutFacebook", "getGameFriends", "getNoGameFriends",
				"gameRequest", "inviteFriends", "shareDialog", "shareBlueTooth", "shareLink_Quietly" };
		for (String name : buttons) {
			assertTrue(name, button(screen, name) instanceof Button);
		}
		// Each click is checked for both the action and the request code that its result will come
		// back with.
		button(screen, "loginFacebook").performClick();
		IntentForResult login = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(LoginManager.ACTION_LOGIN, login.intent.getAction());
		assertEquals(LoginManager.REQUEST_CODE, login.requestCode);
		button(screen, "gameRequest").performClick();
		IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(GameRequestDialog.ACTION_GAME_REQUEST, request.intent.getAction());
		assertEquals(GameRequestDialog.REQUEST_CODE, request.requestCode);
	}

	/**
	 * getIdentifier gives 0 for an unknown name, and no view has that id, so the instanceof check
	 * above also fails when a button is missing.
	 */
	private static View button(Activity screen, String name) {
		return screen.findViewById(screen.getResources().getIdentifier(name, "id", screen.getPackageName()));
	}
}
