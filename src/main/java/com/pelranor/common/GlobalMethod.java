/*
 * Static helpers that each wrap a single platform call: package, network, telephony, preferences,
 * bitmaps and Bluetooth sharing. The only shared state is the storage permission flag and the
 * cached directory path. GetSDResPath fills the path once, and Tools.log2File reads the field
 * directly, so that log writes nothing until GetSDResPath has run.
 */
package com.pelranor.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;

public class GlobalMethod {
	public static final String TAG = GlobalMethod.class.getSimpleName() + " ";

	/**
	 * Read only when the path is first computed; a later change has no effect while m_strSdPath
	 * still holds a value.
	 */
	public static boolean isHavePermission_WriteExternalStorage = false;
	// SD资源目录缓存, 权限变化时清空
	public static String m_strSdPath = "";

	// 有存储权限时用外部目录, 否则用内部目录, 以"/"结尾
	public static String GetSDResPath(Context context) {
		if (!Tools.strIsNullOrEmpty(m_strSdPath)) return m_strSdPath;

		// getExternalFilesDir returns null when shared storage is unavailable, which also falls
		// back to the internal files directory.
		File dir = isHavePermission_WriteExternalStorage ? context.getExternalFilesDir(null) : null;
		if (dir == null) dir = context.getFilesDir();
		dir.mkdirs();
		// The trailing "/" lets callers append a file name directly, as with "tmp.jpg" or
		// "update.apk".
		m_strSdPath = dir.getAbsolutePath() + "/";
		return m_strSdPath;
	}

	public static String GetSelfAppVersion(Context context) {
		return GetAppVersion(context, context.getPackageName());
	}

	public static String GetAppVersion(Context context, String strPackageName) {
		try {
			return context.getPackageManager().getPackageInfo(strPackageName, 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An unknown package yields "" instead of an exception.
			return "";
		}
	}

	public static String GetNetStatusName(Context context) {
		NetworkInfo info = GetActiveNetwork(context);
		// A network that exists but is not connected also counts as none; otherwise the result is
		// the type name, such as "WIFI" or "MOBILE".
		if (info == null || !info.isConnected()) return "NO NETWORK";
		return info.getTypeName();
	}

	public static boolean CheckNetStatus(Context context) {
		NetworkInfo info = GetActiveNetwork(context);
		return info != null && info.isConnected();
	}

	private static NetworkInfo GetActiveNetwork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm == null ? null : cm.getActiveNetworkInfo();
	}

	// SIM卡运营商
	public static String GetNetWorkOperator(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// getSimOperator gives the SIM's MCC and MNC digits; the result is "" when there is no
		// telephony service.
		return tm == null ? "" : tm.getSimOperator();
	}

	// 昵称不能为空, 不能含分隔符 ^ # |
	public static boolean CheckNickNameCorrect(String strNickName) {
		if (Tools.strIsNullOrEmpty(strNickName)) return false;
		// Any one of the three characters anywhere rejects the name, so "ace#1" gives false.
		return strNickName.indexOf('^') == -1 && strNickName.indexOf('#') == -1 && strNickName.indexOf('|') == -1;
	}

	public static String GetLaunchActivityName(Context context) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		if (intent == null || intent.getComponent() == null) return null;
		return intent.getComponent().getClassName();
	}

	public static int GetSharedPreferencesInt(Context context, String strKey) {
		// A missing key reads as 0, so a stored 0 and an absent key cannot be told apart.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(strKey, 0);
	}

	public static void SetSharedPreferencesInt(Context context, String strKey, int iValue) {
		// commit writes synchronously and returns only once the write is done, unlike apply.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(strKey, iValue).commit();
	}

	// 缩放成通知大图标的尺寸
	public static Bitmap createBitmapThumbnail(Bitmap bitmap) {
		if (bitmap == null) return null;
		Resources res = Resources.getSystem();
		// The target size is the system's large-icon dimensions. The bitmap is scaled, with
		// filtering, to exactly that width and height whatever its aspect ratio.
		int width = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
		int height = res.getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	// 通过蓝牙发送自己的apk
	public static void bluetoothShareApk(Activity activity) {
		File apk = new File(activity.getApplicationInfo().sourceDir);
		// The authority must match a FileProvider declared for this app, and that provider's paths
		// must cover the installed APK's location.
		Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", apk);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/vnd.android.package-archive");
		intent.putExtra(Intent.EXTRA_STREAM, uri);
		// Naming the Bluetooth package skips the chooser. Where that app is missing, the start
		// fails and is only logged.
		intent.setPackage("com.android.bluetooth");
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		try {
			activity.startActivity(intent);
		} catch (Exception e) {
			Log.d(TAG, "bluetoothShareApk() " + e.toString());
		}
	}

	// 本程序不显示进度框, 无需关闭
	public static void dismissProgressDialog() {
	}
}
