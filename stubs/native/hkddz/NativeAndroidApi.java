// Stand-in for the native game (library hkddz): the native methods of AndroidApi that the Java
// side calls. See NativeGame.
package hkddz;

import com.pelranor.common.AndroidApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidApi.class)
public class NativeAndroidApi {

	@Implementation
	protected static void nativeCallBackKeyboardChanged(int height, int visible) {
		NativeGame.record("nativeCallBackKeyboardChanged", height, visible);
	}

	@Implementation
	protected static void nativeCallBackImageTake(int value) {
		NativeGame.record("nativeCallBackImageTake", value);
	}

	@Implementation
	protected static void nativeCallBackWebViewShare(String str) {
		NativeGame.record("nativeCallBackWebViewShare", str);
	}

	@Implementation
	protected static void nativeCallBackWebViewReturnParam(String str) {
		NativeGame.record("nativeCallBackWebViewReturnParam", str);
	}

	@Implementation
	protected static void nativeCallBackIntentMsg(String type, String key, String value) {
		NativeGame.record("nativeCallBackIntentMsg", type, key, value);
	}

	@Implementation
	protected static void nativeSendUserData(String userData) {
		NativeGame.record("nativeSendUserData", userData);
	}

	@Implementation
	protected static void nativeWebViewClose() {
		NativeGame.record("nativeWebViewClose");
	}

	@Implementation
	protected static void nativeCallbackResult(String nativeActType, int result, String cbInfo) {
		NativeGame.record("nativeCallbackResult", nativeActType, result, cbInfo);
	}
}
