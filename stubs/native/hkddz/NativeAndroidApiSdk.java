// Stand-in for the native game (library hkddz): the native methods of AndroidApiSdk that the Java
// side calls. See NativeGame.
package hkddz;

import com.pelranor.common.AndroidApiSdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(AndroidApiSdk.class)
public class NativeAndroidApiSdk {

	@Implementation
	protected static void nativeCallBackSdkLogin(int result, String info, String extra, String extra1, int type) {
		NativeGame.record("nativeCallBackSdkLogin", result, info, extra, extra1, type);
	}

	@Implementation
	protected static void nativeCallBackSdkPay(int result, String msg, int payType) {
		NativeGame.record("nativeCallBackSdkPay", result, msg, payType);
	}

	@Implementation
	protected static void nativeCallBackGooglePayData(String orderId, String payInfo, String userName) {
		NativeGame.record("nativeCallBackGooglePayData", orderId, payInfo, userName);
	}

	@Implementation
	protected static String nativeCallBackGetOrderId(int price, int propType, int propId, String spName, String thirdXh) {
		NativeGame.record("nativeCallBackGetOrderId", price, propType, propId, spName, thirdXh);
		return NativeGame.newOrderId();
	}
}
