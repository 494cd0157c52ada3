/*
 * Boots one activity under Robolectric and prints what it did. Its class comes from the activity
 * system property, and it is driven through create, start, resume and visible before the main
 * looper is drained. Every service the app then asked to start is created and given one start
 * command, and the looper is drained again. The report ends with the activity's view tree, printed
 * depth-first by print(), and then the entries of NativeGame.calls.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import hkddz.NativeGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the program under Robolectric, its Android host here, and prints what it did:
 * mvn -q test -Dtest=Start [-Dactivity=com.test.TestActivity]
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		String name = System.getProperty("activity", "com.pelranor.main.MyCocos2dxActivity");
		@SuppressWarnings("unchecked")
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
		Host.prepare();
		Activity activity = Robolectric.buildActivity(cls).create().start().resume().visible().get();
		shadowOf(Looper.getMainLooper()).idle();

		Intent intent;
		// getNextStartedService removes one queued intent per call, so a service started while
		// another is being created is run as well; the loop ends when the queue is empty.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			ResolveInfo info = activity.getPackageManager().resolveService(intent, 0);
			System.out.println("== start service " + intent + " -> " + (info == null ? "nothing" : info.serviceInfo.name));
			if (info == null) continue;
			@SuppressWarnings("unchecked")
			Class<? extends Service> service = (Class<? extends Service>) Class.forName(info.serviceInfo.name);
			Robolectric.buildService(service, intent).create().startCommand(0, 1);
		}
		// Drains the work the services posted.
		shadowOf(Looper.getMainLooper()).idle();

		System.out.println("== views of " + name);
		print(activity.getWindow().getDecorView(), "");
		System.out.println("== native game received");
		synchronized (NativeGame.calls) {
			for (String call : NativeGame.calls) {
				System.out.println(call);
			}
		}
	}

	private static void print(View view, String indent) {
		String id = "";
		// An id without a resource entry makes getResourceEntryName throw; such a view is printed
		// without an id.
		if (view.getId() != View.NO_ID) try {
			id = " #" + view.getResources().getResourceEntryName(view.getId());
		} catch (Exception e) {
		}
		String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
		System.out.println(indent + view.getClass().getSimpleName() + id + text);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
