/*
 * Checks the game screen's once-per-process start work, its push and web view handling, the
 * lifetime of its ad update thread, and the native calls for orientation, keyboard, shortcuts and
 * exit. Tests run in name order because the first one must be the process's first game screen. The
 * service start, the shortcut broadcast and the user data call happen only once, so a later screen
 * would not show them. Every test runs Host.prepare and clears NativeGame.calls first, and stops
 * the ad update threads afterward.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.calteto.AdsCacheMgr;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.MyWebView;
import com.pelranor.main.MyCocos2dxActivity;

import hkddz.NativeGame;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// the first test starts the process's first screen
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Host.prepare();
		NativeGame.calls.clear();
	}

	@After
	public void stopAdsUpdates() throws InterruptedException {
		Host.stopAdsUpdates();
	}

	/**
	 * Reduces intents to their actions so the checks can call contains on plain strings.
	 */
	private List<String> actions(List<Intent> intents) {
		List<String> actions = new ArrayList<String>();
		for (Intent intent : intents) actions.add(intent.getAction());
		return actions;
	}

	@Test
	public void firstStartWiresEverythingOncePerProcess() {
		MyCocos2dxActivity activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		assertSame(activity, AndroidApi.mainActivity);
		assertSame(activity, AndroidApiSdk.m_MainContext);
		assertNotNull(AdsCacheMgr.instance);
		// Only the tail of the info string is checked, and that tail comes from the Robolectric
		// device and app version.
		assertTrue(MyCocos2dxActivity.InfoSet.getInfo().endsWith("|en_US|robolectric|robolectric|1.0"));
		// the GL view and the ad containers of AdsCacheMgr, FacebookAdsSdk and GoogleAdsSdk
		assertEquals(4, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
		List<Intent> started = new ArrayList<Intent>();
		Intent service;
		while ((service = shadowOf(app).getNextStartedService()) != null) started.add(service);
		assertTrue(actions(started).contains("pelranor.service.hkddz"));
		assertTrue(actions(shadowOf(app).getBroadcastIntents()).contains("com.android.launcher.action.INSTALL_SHORTCUT"));

		// a second screen of the same process neither starts the service nor sends the user data again
		Robolectric.buildActivity(MyCocos2dxActivity.class).setup();
		// The first drain emptied the queue, so only starts made by the second screen remain.
		started.clear();
		while ((service = shadowOf(app).getNextStartedService()) != null) started.add(service);
		assertTrue(!actions(started).contains("pelranor.service.hkddz"));
		// The single call is the user data sent by the first screen, so the second screen added no
		// native call at all.
		assertEquals(1, NativeGame.calls.size());
		assertEquals("nativeSendUserData(1)", NativeGame.calls.get(0));
	}

	@Test
	public void pushExtrasAreHandledOnceEach() throws Exception {
		Intent push = new Intent(app, MyCocos2dxActivity.class).putExtra("push_Msg", "#1#").putExtra("push_Count", 7);
		ActivityController<MyCocos2dxActivity> controller = Robolectric.buildActivity(MyCocos2dxActivity.class, push).setup();
		// The push message reaches the native side during setup itself, before any idling of the
		// looper.
		assertTrue(NativeGame.calls.contains("nativeCallBackIntentMsg(nll, nll, #1#)"));
		// Pausing and resuming runs the screen's resume work again. A count of 1 shows that the
		// same push is not handed over a second time.
		controller.pause().resume();
		assertEquals(1, NativeGame.calls.stream().filter(c -> c.startsWith("nativeCallBackIntentMsg")).count());

		// a push with a page opens the web view, once the screen has turned as it asks
		controller.newIntent(new Intent().putExtra("push_IniUrl", "http://127.0.0.1:8765/news").putExtra("push_Count", 8));
		controller.pause().resume();
		// The configuration turns to landscape only after the resume. await then idles the main
		// looper for up to 5 s until the web view dialog appears.
		RuntimeEnvironment.setQualifiers("+land");
		assertTrue(Host.await(() -> ShadowDialog.getLatestDialog() instanceof MyWebView));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	/**
	 * Counts live threads with a stack frame from a class whose name ends in AdsUpdateTask.
	 * Threads left over from earlier tests are counted too, hence the baseline taken first.
	 */
	private static long adUpdateThreads() {
		return Thread.getAllStackTraces().keySet().stream().filter(thread -> java.util.Arrays.stream(thread.getStackTrace())
				.anyMatch(frame -> frame.getClassName().endsWith("AdsUpdateTask"))).count();
	}

	@Test
	public void recreatedScreenLeavesNoAdUpdateThreadBehind() throws Exception {
		long before = adUpdateThreads();
		ActivityController<MyCocos2dxActivity> controller = Robolectric.buildActivity(MyCocos2dxActivity.class).setup();
		// The thread starts asynchronously, so the count is awaited rather than read once.
		assertTrue(Host.await(() -> adUpdateThreads() == before + 1));
		controller.recreate();
		// recreate destroys the old screen and builds a new one. Staying at baseline plus one
		// means the old thread ended while the new one runs.
		assertTrue(Host.await(() -> adUpdateThreads() == before + 1));
		controller.pause().stop().destroy();
		assertTrue(Host.await(() -> adUpdateThreads() == before));
	}

	@Test
	public void screenKeyboardShortcutsAndExit() {
		MyCocos2dxActivity activity = Robolectric.buildActivity(MyCocos2dxActivity.class).setup().get();
		// The orientation reads 1 by default, and setting 0 asks the activity for landscape.
		assertEquals("1", AndroidApi.GetScreenOrientation());
		AndroidApi.SetScreenOrientation("0");
		assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		// The keyboard height and the second value pass to the native side unchanged.
		activity.onKeyboardHeightChanged(300, 1);
		assertTrue(NativeGame.calls.contains("nativeCallBackKeyboardChanged(300, 1)"));

		// the shortcut is added once per version, and can be removed
		AndroidApi.AddShortCut();
		// Remembers the broadcast count so the later additions can be found by index.
		int broadcasts = shadowOf(app).getBroadcastIntents().size();
		assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", shadowOf(app).getBroadcastIntents().get(broadcasts - 1).getAction());
		AndroidApi.AddShortCut();
		assertEquals(broadcasts, shadowOf(app).getBroadcastIntents().size());
		AndroidApi.DelShortCut();
		// The removal is the first broadcast after the add, at index broadcasts. Its shortcut
		// intent targets the game screen's class.
		Intent removal = shadowOf(app).getBroadcastIntents().get(broadcasts);
		assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", removal.getAction());
		assertEquals("com.pelranor.main.MyCocos2dxActivity",
				((Intent) removal.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());

		// Exit is posted to the main looper, so the screen is finishing only after the idle.
		AndroidApi.GameExit("");
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}
}
