/*
 * Checks the two push paths. A boot broadcast starts the push service. The service's client is
 * then asked directly for the periodic check, which downloads the push file from a local HTTP
 * server and posts a notification whose tap reopens the game screen with the push message. Local
 * pushes are scheduled through AndroidApi as alarms, and firing one posts a notification with the
 * given text that also opens the game screen.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.pelranor.common.AndroidApi;
import com.pelranor.hkol.PokerReceiver;
import com.pelranor.hkol.PokerService;
import com.pelranor.main.MyCocos2dxActivity;
import com.sun.net.httpserver.HttpServer;

import hkddz.NativeGame;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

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
	 * Matches on the content title and returns null when no notification has it, which the callers
	 * assert against.
	 */
	private Notification find(String title) {
		for (Notification n : shadowOf(notifications).getAllNotifications()) {
			if (title.equals(shadowOf(n).getContentTitle().toString())) return n;
		}
		return null;
	}

	@Test
	public void bootStartsServiceWhoseCheckShowsDownloadedPushThatOpensTheGame() throws Exception {
		new PokerReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals("pelranor.service.hkddz", start.getAction());
		// Creating and starting the service sets the static pushClient used below.
		Robolectric.buildService(PokerService.class, start).create().startCommand(0, 1);
		assertNotNull(PokerService.pushClient);

		// the push server named in net.cf serves cps/local_push.cf on this machine
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		// The path is relative to the working directory, so the test must run from the project
		// root.
		byte[] file = Files.readAllBytes(Paths.get("stubs/pushserver/cps/local_push.cf"));
		server.createContext("/cps/local_push.cf", exchange -> {
			// The declared length equals the file's length, so the client reads the whole body.
			exchange.sendResponseHeaders(200, file.length);
			exchange.getResponseBody().write(file);
			exchange.close();
		});
		server.start();
		try {
			// what the service's thread does every 90 s
			Method check = PokerService.pushClient.getClass().getDeclaredMethod("checkPushInfo");
			check.setAccessible(true);
			check.invoke(PokerService.pushClient);
		} finally {
			server.stop(0);
		}

		Notification push = find("Free coins");
		assertNotNull(push);
		// The saved intent is what a tap would start, and building the screen with it hands the
		// push message to the native side.
		Intent tap = shadowOf(push.contentIntent).getSavedIntent();
		assertEquals("com.pelranor.main.MyCocos2dxActivity", tap.getComponent().getClassName());
		Robolectric.buildActivity(MyCocos2dxActivity.class, tap).setup();
		assertTrue(NativeGame.calls.contains("nativeCallBackIntentMsg(nll, nll, #1#)"));
	}

	@Test
	public void localPushAppearsAfterItsDelayAndRepeats() throws Exception {
		Robolectric.buildActivity(MyCocos2dxActivity.class).setup();
		AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		AndroidApi.startLocalPushService("daily", "true", "60", "Come back for coins");
		// Repeating the same name replaces the alarm rather than adding one, so these three calls
		// leave two alarms.
		AndroidApi.startLocalPushService("daily", "true", "60", "Come back for coins");
		AndroidApi.startLocalPushService("once", "false", "30", "Table ready");
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = shadowOf(alarms).getScheduledAlarms();
		assertEquals(2, scheduled.size());

		// The alarms come in no fixed order, so the repeating one is picked by its nonzero
		// interval. 60 seconds becomes 60000 ms, both as the interval and as the delay from now.
		ShadowAlarmManager.ScheduledAlarm daily = scheduled.get(0).interval > 0 ? scheduled.get(0) : scheduled.get(1);
		assertEquals(60000, daily.interval);
		assertTrue(daily.triggerAtTime > android.os.SystemClock.elapsedRealtime() + 59000);
		// Sending the alarm's PendingIntent runs its receiver. That posts a notification titled
		// Card Game that carries the text given to startLocalPushService.
		daily.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification shown = find("Card Game");
		assertNotNull(shown);
		assertEquals("Come back for coins", shadowOf(shown).getContentText().toString());
		assertEquals("com.pelranor.main.MyCocos2dxActivity",
				shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
