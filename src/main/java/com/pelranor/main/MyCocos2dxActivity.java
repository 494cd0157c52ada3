/*
 * Hosts the Cocos2d-x game view and wires native code, ad, push and other SDK modules into the
 * Android activity lifecycle. onCreate loads device info and the storage-permission flag, posts a
 * one-time message that may start the push service, and starts a thread that calls
 * AdsCacheMgr.Update every two seconds until onDestroy interrupts it. Each onResume runs
 * processExtraData on the current intent, which onNewIntent replaces first, so push extras are
 * read from the newest intent. The static flags and processedPushCounts outlive any single
 * activity instance, so they hold for the whole process.
 */
package com.pelranor.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.calteto.AdsCacheMgr;
import com.calteto.FacebookAdsSdk;
import com.solbebex.AdvertisingIdClient;
import com.solbebex.GoogleAdsSdk;
import com.ironsource.IronSourceSdk;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.GlobalMethod;
import com.pelranor.common.RTools;
import com.pelranor.hkol.PokerService;
import com.sdk.MySdkLogic;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class MyCocos2dxActivity extends Cocos2dxActivity implements Cocos2dxActivity.OnkeyboardHeightListen {
	/**
	 * The trailing space separates the tag from the message text in log output.
	 */
	public final static String TAG = MyCocos2dxActivity.class.getSimpleName() + " ";
	public static MyCocos2dxActivity self = null;
	private static boolean firstCreate = true;
	/**
	 * onRequestPermissionsResult only handles results that carry this request code.
	 */
	public static int REQUESTCODE_requestPermissions = 100;// 请求权限
	private static boolean intentHandled = false;
	private static boolean shortcutAdded = false;
	/**
	 * push_Count values already handled; each distinct value is added once and kept until the
	 * process ends, so a repeated count is ignored.
	 */
	private static List<Integer> processedPushCounts = new ArrayList<>();
	public static MyHandler myHandler;
	/**
	 * Started at the end of onCreate and interrupted in onDestroy.
	 */
	private Thread adsUpdateThread;

	static {
		// Runs once when the class is loaded, before any activity instance exists, so the native
		// library is in place before the engine starts.
		System.loadLibrary("hkddz");
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		//rgba5650 DepthSize16 StencilSize8
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate()");

		if (self == null) {
			self = this;
		}

		// Always points self at the newest instance, so after the activity is recreated, code that
		// goes through self reaches the current one.
		self = this;
		// 获取广告 id
		AdvertisingIdClient.getGoogleAdvertising_id(this);
		// 广告统计
		AdsCacheMgr.init(this);
		IronSourceSdk.init(this);

		// ------权限的初始化------
		int checkPermissionValue_WriteExternalStorage = ActivityCompat.checkSelfPermission(MyCocos2dxActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Log.d(TAG, "onCreate()"
				+ " checkPermissionValue_WriteExternalStorage=" + checkPermissionValue_WriteExternalStorage);
		// The same flag is re-read in onRequestPermissionsResult once the user answers a storage
		// request.
		if (checkPermissionValue_WriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
			// 没有 WRITE_EXTERNAL_STORAGE 权限
			GlobalMethod.isHavePermission_WriteExternalStorage = false;
		} else {
			// 有 WRITE_EXTERNAL_STORAGE 权限
			GlobalMethod.isHavePermission_WriteExternalStorage = true;
		}

		AndroidApi.IniAndroidApi(this);
		AndroidApiSdk.Ini(this);
		RTools.Ini(this);
		// 设置键盘监听器
		super.setOnKeyboardShowListener(this);
		myHandler = new MyHandler();
		// Posted once per process; the handler uses the current thread's looper, so handleMessage
		// runs on the main thread after onCreate has returned.
		if (firstCreate) {
			firstCreate = false;
			Message msg = new Message();
			msg.what = 0;
			myHandler.sendMessage(msg);
		}
		// facebook
		FacebookAdsSdk.init(this);

		MySdkLogic.init(this);

		GoogleAdsSdk.init(this);

		// 获取app base信息
		initAppInfo();

		// 广告信息
		adsUpdateThread = new Thread(new AdsUpdateTask());
		adsUpdateThread.start();

	}

	private void initAppInfo() {
		// InfoSet is static and is replaced with fresh values each time onCreate runs.
		InfoSet = new AppInfo();
		InfoSet.macAddress = AndroidApi.GetMacAddr();
		InfoSet.country = AndroidApi.GetCountry();
		InfoSet.language = AndroidApi.GetLanguage();
		InfoSet.phoneBrand = AndroidApi.GetPhoneBrand();
		InfoSet.deviceUserName = AndroidApi.GetDeviceUserName();
		InfoSet.version = AndroidApi.GetSelfVersion();
	}

	// 从配置文件中读取配置信息
	public String GetConfValue(String fileName, String section) {
		ArrayList<String> list = getFromAssets(fileName);
		for (String line : list) {
			if (line.startsWith(section)) {
				String[] values = line.split("=");
				return values[1].replace(" ", "");
			}
		}

		return null;
	}

	/**
	 * On an IOException the stack trace is printed and whatever lines were read so far are
	 * returned, possibly none.
	 */
	public ArrayList<String> getFromAssets(String fileName) {
		ArrayList<String> result = new ArrayList<String>();
		try {
			InputStreamReader inputReader = new InputStreamReader(getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			while ((line = bufReader.readLine()) != null)
				result.add(line);
			bufReader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	public class AppInfo {
		String macAddress = "";
		String country = "";
		String language = "";
		String phoneBrand = "";
		String deviceUserName = "";
		String version = "";

		public AppInfo() {

		}

		/**
		 * Rewrites null fields to the text "null" in place, and does the same to a MAC address
		 * that has no ':'; an empty MAC gives "null|US|en|..." with fields joined by '|'.
		 */
		public String getInfo() {
			macAddress = macAddress == null ? "null" : macAddress;
			macAddress = macAddress.indexOf(':') == -1 ? "null" : macAddress;
			country = country == null ? "null" : country;
			language = language == null ? "null" : language;
			phoneBrand = phoneBrand == null ? "null" : phoneBrand;
			deviceUserName = deviceUserName == null ? "null" : deviceUserName;
			version = version == null ? "null" : version;

			return macAddress + "|" + country + "|" + language + "|" + phoneBrand + "|" + deviceUserName + "|"
					+ version;
		}
	}

	public static AppInfo InfoSet;

	public class MyHandler extends Handler {

		public MyHandler() {
		}

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what == 0 is handled; the service intent is given this app's package so it
			// resolves within the app.
			if (msg.what == 0) {
				// 开启推送服务
				if (PokerService.pushClient == null && PokerService.CheckIfNeedPush(getApplicationContext())) {
					Intent it = new Intent("pelranor.service.hkddz");
					it.setPackage(getPackageName());
					getApplicationContext().startService(it);
				} else {
					Log.d(TAG, "HKDDZ-PushService.pushClient exist --------------------");
				}
			}
		}
	}

	private void processExtraData() {
		Intent it = getIntent();
		Bundle bundle = it.getExtras();
		if (bundle != null) {
			String strMsg = bundle.getString("push_Msg");
			String strUrl = bundle.getString("push_IniUrl");
			String strUserName = bundle.getString("push_UserName");
			String strPassWord = bundle.getString("push_PassWd");
			// getInt returns 0 when the key is absent, so an intent without push extras skips the
			// push branch.
			int iPushcount = bundle.getInt("push_Count");

			//当iPushcount > 0的时候，说明有推送参数，处理推送
			if (iPushcount > 0) {
				boolean bFind = false;
				for (int i = 0; i < processedPushCounts.size(); i++) {
					if (processedPushCounts.get(i).intValue() == iPushcount) {
						bFind = true;
						break;
					}
				}
				Log.d(TAG, "processExtraData:strMsg=" + strMsg + ",strUrl=" + strUrl + ",strUserName=" + strUserName + ",strPassWord=" + (strPassWord == null ? "null" : "***") + ",iPushcount=" + iPushcount + ",bFind=" + bFind);
				if (!bFind) {
					// The count is recorded before dispatch, so resuming again with the same
					// intent does not repeat the action.
					processedPushCounts.add(iPushcount);
					//看是否是网址过来的
					if (strUrl != null && strUrl.startsWith("http")) {
						AndroidApi.OpenWebView(strUrl, "", "1");
					} else if (strMsg != null) {// 可能是内容过来的
						if (strUserName == null)
							strUserName = "nll";
						if (strPassWord == null)
							strPassWord = "nll";

						AndroidApi.nativeCallBackIntentMsg(strUserName, strPassWord, strMsg);
					}
				}
			}
		}
		//第一次
		if (intentHandled) return;

		intentHandled = true;
		AndroidApi.nativeSendUserData("1");
		// 添加快捷方式
		if (!shortcutAdded) {
			AndroidApi.AddShortCut();
		}
		shortcutAdded = true;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so the following onResume sees the new extras in
		// processExtraData.
		this.setIntent(intent);

		AndroidApiSdk.onNewIntent(intent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		AndroidApiSdk.onRestart();
	}

	@Override
	public void onStart() {
		super.onStart();

		AndroidApiSdk.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();

		AndroidApiSdk.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();

		// Push extras are handled before the SDK resume hooks run.
		processExtraData();
		AndroidApiSdk.onResume();
		MySdkLogic.onResume();
		GoogleAdsSdk.onResume();
		IronSourceSdk.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();

		AndroidApiSdk.onPause();
		GoogleAdsSdk.onPause();
		IronSourceSdk.onPause();
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy()");
		super.onDestroy();

		AndroidApiSdk.onDestroy();
		GoogleAdsSdk.onDestroy();
		FacebookAdsSdk.onDestroy();
		AdsCacheMgr.onDestroy();
		// Interrupting the thread while it sleeps makes AdsUpdateTask.run return, which ends the
		// loop.
		adsUpdateThread.interrupt();
	}

	// 配置变化时的回调
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		Log.d(TAG, "onConfigurationChanged()");
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onKeyboardHeightChanged(int height, int visible) {
		AndroidApi.nativeCallBackKeyboardChanged(height, visible);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		AndroidApiSdk.onActivityResult(requestCode, resultCode, data);
		AndroidApi.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		Log.d(TAG, "onRequestPermissionsResult() requestCode=" + requestCode);

		//type 100 存储权限
		if (requestCode == REQUESTCODE_requestPermissions) {
			boolean bNeedCheckWriteExternalStorage = false;
			boolean bNeedCheckReadPhoneState = false;
			for (int i = 0; i < permissions.length; i++) {
				if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					bNeedCheckWriteExternalStorage = true;
				} else if (permissions[i].equals(Manifest.permission.READ_PHONE_STATE)) {
					bNeedCheckReadPhoneState = true;
				}
			}

			if (bNeedCheckWriteExternalStorage) {
				int checkPermissionValue_WriteExternalStorage = ActivityCompat.checkSelfPermission(MyCocos2dxActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE);
				if (checkPermissionValue_WriteExternalStorage != PackageManager.PERMISSION_GRANTED) {
					// 没有 WRITE_EXTERNAL_STORAGE 权限
					GlobalMethod.isHavePermission_WriteExternalStorage = false;
				} else {
					// 有 WRITE_EXTERNAL_STORAGE 权限
					GlobalMethod.isHavePermission_WriteExternalStorage = true;
				}
				GlobalMethod.m_strSdPath = "";
			}

			if(bNeedCheckReadPhoneState){
				MySdkLogic.onRequestPermissionsResult();
			}
		}
	}

	class AdsUpdateTask implements Runnable {
		@Override
		public void run() {
			while (true) {
				try {
					// The sleep comes first, so the first update happens about two seconds after
					// the thread starts.
					Thread.sleep(2000);
					AdsCacheMgr.Update();
				} catch (InterruptedException e) {
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

}
