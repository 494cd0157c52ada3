/*
 * Keeps test device state and ad update threads under control across tests. prepare must run
 * before a game screen is built. It registers a lifecycle listener that records each started game
 * screen's ad update thread, then sets the package signature, the device id and an active Wi-Fi
 * network. await polls a condition while idling the main looper. stopAdsUpdates runs after each
 * test: it interrupts and joins every recorded thread, then empties the list.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.pelranor.main.MyCocos2dxActivity;

import hkddz.NativeGame;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The Android device's part that Robolectric leaves out: the app's signing certificate, the device id, a named network. */
public class Host {

	/** The game screens' ad update threads. A test leaves its screens open, so their threads run on into the next test. */
	private static final List<Thread> adsUpdateThreads = new ArrayList<>();

	public static void prepare() {
		Application app = RuntimeEnvironment.getApplication();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			@Override public void onActivityStarted(Activity activity) {
				// The thread is read by reflection from the activity's field. A screen started
				// twice adds it twice, and interrupting and joining an ended thread returns at
				// once.
				if (activity instanceof MyCocos2dxActivity) adsUpdateThreads.add(ReflectionHelpers.getField(activity, "adsUpdateThread"));
			}
			@Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
			@Override public void onActivityResumed(Activity activity) {}
			@Override public void onActivityPaused(Activity activity) {}
			@Override public void onActivityStopped(Activity activity) {}
			@Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
			@Override public void onActivityDestroyed(Activity activity) {}
		});
		// Gives the package one fixed signature, so the code that reads the signing certificate
		// finds one.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("3082") };
		// This id comes back in the sdk login callback that PayTest checks.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c21d07e4b68");
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		// The type name is set by reflection because the shadow factory takes none.
		// GetNetStatusName reports it as WIFI.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
	}

	/** Runs the main looper until the native game has received a call starting with the prefix (5 s at most). */
	public static boolean await(String callPrefix) throws InterruptedException {
		return await(() -> NativeGame.received(callPrefix));
	}

	/** Runs the main looper until the condition holds (5 s at most), as threads of the app post to it. */
	public static boolean await(BooleanSupplier condition) throws InterruptedException {
		// 100 rounds with a 50 ms sleep give the 5 s limit. The condition is tested right after
		// each idle, so work posted by other threads is seen before the next sleep.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return true;
			Thread.sleep(50);
		}
		return false;
	}

	/**
	 * Stops the ad update threads as onDestroy does and waits for them, so that none posts an ad load
	 * into the next test's setup, where it would run before Robolectric has its activity thread.
	 */
	public static void stopAdsUpdates() throws InterruptedException {
		for (Thread thread : adsUpdateThreads) {
			thread.interrupt();
			// join has no timeout, so teardown waits for as long as a thread keeps running after
			// the interrupt.
			thread.join();
		}
		adsUpdateThreads.clear();
	}
}
