// Stand-in for the native game (library hkddz: the cocos2d-x C++ game), which calls the Java side
// through JNI and is called back through its `native` methods. Here Robolectric shadows take those
// methods (NativeAndroidApi, NativeAndroidApiSdk, listed in robolectric.properties); this class
// records each call with its arguments, where tests and the start can read it, and prints it.
package hkddz;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NativeGame {

	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	private static int lastOrderId = 0;

	static void record(String name, Object... args) {
		String call = name + "(" + Arrays.toString(args).replaceAll("^\\[|\\]$", "") + ")";
		calls.add(call);
		System.out.println("[native game] " + call);
	}

	// The game asks its server for an order; the server answers a new order id.
	static synchronized String newOrderId() {
		lastOrderId++;
		return "ok_" + String.format("%08d", lastOrderId);
	}

	public static boolean received(String callPrefix) {
		synchronized (calls) {
			for (String call : calls) {
				if (call.startsWith(callPrefix)) return true;
			}
		}
		return false;
	}
}
