package com.pelranor.common;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.calteto.FacebookAdsSdk;
import com.calteto.FacebookSdkLogic;
import com.solbebex.AdvertisingIdClient;
import com.solbebex.GoogleAdsSdk;
import com.solbebex.GooglePlayPay;
import com.ironsource.IronSourceSdk;
import com.notifyLocal.NotifyMgr;
import com.sdk.MySdkLogic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONObject;

public class AndroidApi {
	public static final String TAG  = AndroidApi.class.getSimpleName() + " ";   



//--------------------------------------------------处理Handler消息------------------------------------------------------------------------------------
	final public static int SHOW_COUTION_DLG_MSG  						= 161;
	final public static int SHOW_DOWNLOAD_DLG_MSG  						= 162;
	final public static int SHOW_WEB_VIEW_MSG  							= 163;
	final public static int GAME_EXIT_MSG  								= 164;
	final public static int WEB_VIEW_QUIT_MSG  							= 165;
	final public static int SHOW_TIPS_MSG  								= 166;
	final public static int SHOW_UPDATE_DLG_MSG							= 167;
	public final static int HandlerMsgType_SdkPay  						= 168;
	public final static int WEB_VIEW_SHARE_MSG  						= 169;
	final public static int TAKE_IMAGE_MSG  							= 176;
	final public static int CHOSE_IMAGE_MSG  							= 177;
	final public static int WEB_VIEW_PARAM  							= 178;
	final public static int SHOW_LYF_VAC  								= 8;
	final public static int SHOW_LYF_LOGIN  							= 9;
	public static final int GET_APP_VERSION 							= 195;
//--------------------------------------------------处理Handler消息------------------------------------------------------------------------------------	
	
	
	static String  sentSmsAction     		                            = "SENT_SMS_ACTION";
    static String  deliveredSmsAction    		                        = "DELIVERED_SMS_ACTION";	
    private static int  g_iLastOpenGameID 		                        = 0;
    private static int  g_iLastUserID 		                            = 0;
    private static String  m_strLastUserName 		                    = "";
    
    
    public static int iLevel 									        = -1;  
    
    public static int ResultType_Suc							        = 1;//成功
    public static int ResultType_Fail							        = 0;//失败
    public static int ResultType_Wait							        = 2;//等待
    public static int ResultType_WaitInter						        = 3;//继续(例如：facebook的参数返回n个，java侧value设置成n个后, 继续下一个)
	
    
    
    public static final int LYF_VAC_FAIL                                = 0; //验证失败
    public static final int LYF_VAC_SUCCESS                             = 1; //验证成功




    public static String NativeActType_FacebookLoginResult		        = "FacebookLoginResult";
    public static String NativeActType_FacebookGameRequestResult		= "FacebookGameRequestResult";
    public static String NativeActType_FacebookShareResult		        = "FacebookShareResult";
    public static String NativeActType_GooglePlayPayResult		        = "GooglePlayPayResult";
    public static String NativeActType_GMobiPayResult		        	= "GMobiPayResult";
    public static String NativeActType_SamsungPayResult		            = "SamsungPayResult";
    public static String NativeActType_XiaoMiOverseasStorePayResult 	= "XiaoMiOverseasStorePayResult";
    public static String NativeActType_VivoPayResult 					= "VivoPayResult";
    public static String NativeActType_NineGamePayResult 				= "NineGamePayResult";
    public static String NativeActType_AdsSdkResult 				    = "AdsSdkResult";
    public static String NativeActType_AdsSdkResult_V2 				    = "AdsSdkResult_V2";
    public static String NativeActType_GetDeviceInfoResult 				= "GetDeviceInfoResult";
    public static String NativeActType_CheckNetType 				    = "CheckNetType";
    public static String NativeActType_CloseWebView 				    = "CloseWebView";
    
    
	public static Cocos2dxActivity mainActivity                       = null;
    private static MyWebView 	  webView                             = null;
    public static Handler        handlerMsg                           = null;

    // 通知java程序退出游戏
    @SuppressWarnings("unused")
	public static void GameExit(String strExtra) {
		Message msg = new Message();
		msg.what = GAME_EXIT_MSG;
		handlerMsg.sendMessage(msg);
	}



    public static String getMetaInfo(String strKey)
    {
        String strResult = "nll";
        ZipFile zipFile = null;

        try{
            final String apkFile = mainActivity.getApplicationInfo().sourceDir;//apk包的文件路径
            zipFile = new ZipFile(apkFile);
            for (Enumeration<?> enumeration = zipFile.entries(); enumeration.hasMoreElements();) {
                ZipEntry zipEntry = (ZipEntry) enumeration.nextElement();
                if (zipEntry.getName().startsWith("META-INF/"+strKey))
                {
                    strResult = zipEntry.getName().substring(("META-INF/"+strKey).length());
                    Log.d(TAG,"getChannelInfo:result="+strResult+",strKey="+strKey);
                    if (strResult.length()==0)
                    {
                        strResult = "nll";
                    }
                    break;
                }
            }
        }catch (IOException e){
            e.printStackTrace();
        }finally {
            if (null != zipFile){
                try {
                    zipFile.close() ;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return  strResult;
    }

    // 获取自身包名
    public static String GetSelfPackageName() {
        return mainActivity.getPackageName();
    }
    
    // 获取自身版本
    public static String GetSelfVersion() {
    	return GlobalMethod.GetSelfAppVersion(mainActivity);
    }
    
    // 获取自身存储卡路径
    public static String GetSDResPath() {
    	return GlobalMethod.GetSDResPath(mainActivity);
    }
    
    // 删除临时生成文件
    public static void DeleteTempApkFile(String strFileDir) {
        File file = new File(strFileDir);
        List<File> delFileList = new  ArrayList<File>();
        if (file.exists()) {
            File[] files = file.listFiles();
            if (files != null) {
                for (File fileApk : files) {
                    if (fileApk.getName().endsWith(".apk") || fileApk.getName().endsWith(".patch")) {
                        delFileList.add(fileApk);
                    }
                }
            }
        }
        if (!delFileList.isEmpty())
            for (int i = 0; i < delFileList.size(); i++)
                delFileList.get(i).delete();
    }
    
    
    public static String GetWifiMac() {
    	System.out.println("GetWifiMac");
    	String mac = "";
    	try {
	        List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
	        for (NetworkInterface nif : all) {
	            if (!nif.getName().equalsIgnoreCase("p2p0")) continue;
	
	            byte[] macBytes = nif.getHardwareAddress();
	            if (macBytes == null) {
	                continue;
	            }
	
	            StringBuilder macAddress = new StringBuilder();
	            for (int i = 0; i < macBytes.length; i++) {
	                macAddress.append(String.format("%02X:",macBytes[i]));
	            }
	       
	            if (macAddress.length() > 0) {
	                macAddress.deleteCharAt(macAddress.length() - 1);
	            }
	            return macAddress.toString();
	        }
    	} catch(Exception ex) {
	        System.out.println("GetWifiMac  Exception: "+ex.getMessage());
    	}
    	
    	
        System.out.println("GetWifiMac 2 = " + mac);
        if (mac.length() == 0) {
        	mac = Settings.Secure.getString(mainActivity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            if (mac.length()>30 ) {
            	mac = mac.substring(0,30);
            }
            System.out.println("GetWifiMac 3 = " + mac);
        }

        return mac;
    }
    
    public static String GetMacAddr() {
    	System.out.println("GetMacAddr");
    	String strDeviceID;
    	try {
	    	TelephonyManager tm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
	        if (tm.getDeviceId() != null) {
	        	strDeviceID = tm.getDeviceId();
	    		System.out.println("GetMacAddr = " + strDeviceID);
	        } else {
	        	strDeviceID = GetWifiMac();
	    		System.out.println("GetMacAddr2 = " + strDeviceID);
	        }
    	} catch(Exception ex) {
    		System.out.println("GetMacAddr  Exception: "+ex.getMessage());
    		strDeviceID = GetWifiMac();
    		System.out.println("GetMacAddr 3 = " + strDeviceID);
    	}
        return strDeviceID;
    }
    
	//获取终端IMEI号
	public static String GetIMEI() {

		String strDeviceID = null;
		TelephonyManager tm=(TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		do
		{
			if (tm == null) break;
			int checkPermissionValue = ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_PHONE_STATE);
			Log.d(TAG, "GetIMEI() checkPermissionValue="+checkPermissionValue);
			if(checkPermissionValue != PackageManager.PERMISSION_GRANTED)
			{
				break;
			}
			strDeviceID=tm.getDeviceId(); //IMEI号
			if(strDeviceID != null && strDeviceID.length()>15)
				strDeviceID = strDeviceID.substring(0,15);
		} while(false);   	
		if (strDeviceID!= null && !strDeviceID.equals(""))
		{
		}
		else
		{
			strDeviceID = GetWifiMac();
			if (strDeviceID== null || strDeviceID.equals(""))
			{
				strDeviceID = "null";
			}
		}
		
		return strDeviceID;

	}
    
	// 获取基带(SIM卡)iccid号
    public static String GetICCID(){
		TelephonyManager tm=(TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		do
		{
			if (tm == null) 			return "null";
			int checkPermissionValue = ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_PHONE_STATE);
			Log.d(TAG, "GetICCID() checkPermissionValue="+checkPermissionValue);
			if(checkPermissionValue != PackageManager.PERMISSION_GRANTED)
			{
				return "null";
			}
			String strDeviceID=tm.getSimSerialNumber(); //唯一的用户ID  
			
			if( strDeviceID == null )
				return "null";
			
			if(strDeviceID.length()>20)
				strDeviceID = strDeviceID.substring(0, 20);
			
			if( strDeviceID.length() > 0 )
			{
			 return strDeviceID;	
			}
			 		
		} while(false);   	

		return "null";
	
    }

    // 网络状况
    public static String GetNetStatusName()
    {
    	return GlobalMethod.GetNetStatusName(mainActivity);
    }

    // 错误提示
    public static void ShowOSMsg(final String strTitle, final String strMsg, final String strOKButtonName, final String strCancelButtonName)
    {
    	CoutionDlgMsg.show(strTitle, strMsg, strOKButtonName);
    }
    
    
    // 获取手机操作系统版本
    public static String GetOsVersion()
    {
    	String strOsVersion;
    	strOsVersion = Build.VERSION.RELEASE;
    	if(strOsVersion.length()>31)
    	{
    		strOsVersion = strOsVersion.substring(0,31);
    	}
    	return strOsVersion;
    }
    
    // 获取终端用户名(终端型号)
	public static String GetDeviceUserName() {
		
		String strTerminalType;
		strTerminalType = android.os.Build.MODEL;
		if(strTerminalType.length()>15)
		{
			strTerminalType = strTerminalType.substring(0,15);
		}
		return strTerminalType;
	}

	// 获取手机厂商
	public static String GetPhoneBrand() {
		return Build.BRAND;
	}

	// 使用内置webview浏览页面
    public static void OpenWebView(String strUrl, String strTitle, String strNeedRotate)
    {
    	Log.d(TAG, "OpenWebView"+"   "+strUrl +"  " +strTitle +" "+strNeedRotate);
    	OrientationSwitcher.switchOrientation(mainActivity, strTitle, strUrl, strNeedRotate, "", "");
    }
    
    public static void CloseWebView(String strExtra){
    	Log.d(TAG, "CloseWebView()");
    	Message msg = new Message();
		msg.what = WEB_VIEW_QUIT_MSG;
		handlerMsg.sendMessage(msg);
    }
    
    public static void OpenWebViewWithSize(String strUrl, String strTitle, String strWidth, String strHeight)
    {
    	Log.d(TAG, "OpenWebViewWithSize"+"   "+strUrl +"  " +strTitle +" "+strWidth+" "+strHeight);
    	OrientationSwitcher.switchOrientation(mainActivity, strTitle, strUrl, "0", strWidth, strHeight);        
    }
    
    // 判断SIM卡是否能用来发送短信
    @SuppressWarnings("unused")
	public static String CanSendSMS()
    {
    	TelephonyManager tm = (TelephonyManager)mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
    	int nSimState = tm.getSimState();
    	if(nSimState == TelephonyManager.SIM_STATE_READY)
    	{
    		return "1";
    	}
    	else
    	{
    		return "0";
    	}
    }

    // 短信接口(只拆分短信内容或创建广播意图, 不实际发送)
    public static void SendSMS(String strSMSText, String strPort)
    {
    	SmsManager smsm = SmsManager.getDefault();
		try {
			if(strSMSText.indexOf("nsjzc")==-1)
			{
				smsm.divideMessage(strSMSText);	
			}
			else
			{
				PendingIntent.getBroadcast(mainActivity, 0, new Intent(),0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, "DesPhone "+strPort +"  ,SendSMS "+strSMSText);
    }

    // 把字符串编码格式转换成其它格式
    public static byte[] convertToPointedCode(String codeStart, String codeEnd, byte[] b) {
    	try {
    		return new String(b, codeStart).getBytes(codeEnd);
    	} catch (Exception e) {
    		e.printStackTrace();
    		return null;
    	}
    } 

    // 获取手机号码
    public static String GetPhoneNum() {
		String strPhoneNum = null;
   	
		TelephonyManager tm;
		
	      tm = (TelephonyManager)mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
	      if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
	    	  return "null";
	      }
	      
	      strPhoneNum = parsePhoneNumber(tm.getLine1Number());
	      
		if (strPhoneNum == null) {
			strPhoneNum = "null";
		}
		return strPhoneNum;
	}

    // 获取网络运营商
    public static String GetNetWorkOperator() {    	
    	return "" + GlobalMethod.GetNetWorkOperator(mainActivity);        
    }
    
    public static String CheckNickNameCorrect(String strNickName) {    	
    	
    	if (GlobalMethod.CheckNickNameCorrect(strNickName)) {
    		return "1";
    	} else {
    		return "0";
    	}  
    	
    }

    public static void SetScreenOrientation(String strOrientation)
    {
    	int nCurOrientationValue = Integer.valueOf(strOrientation);
    	
    	if (nCurOrientationValue == 0)
    	{
    		if (mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
    		{
    			mainActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
    		}
    	}
    	else if (nCurOrientationValue == 1)
    	{
    		if (mainActivity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
    		{
    			mainActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
    		}
    	}
    	
    }
    
    
    
    public static String GetScreenHeight(){   
        DisplayMetrics dm = new DisplayMetrics();  

        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);//取得窗口属性  
        
        //窗口高度  
        int screenHeight = dm.heightPixels;  
        
    	return String.valueOf(screenHeight);
    }
    
    
    public static String GetScreenWidth(){   
        DisplayMetrics dm = new DisplayMetrics();  

        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);//取得窗口属性  
        
        //窗口的宽度  
        int screenWidth = dm.widthPixels;  
        
    	return String.valueOf(screenWidth);
    }
    
    
    //获取键盘高度
    public static String GetKeybordHeight(){  
        DisplayMetrics dm = new DisplayMetrics();  
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);//取得窗口属性  
        //窗口高度  
        int screenHeight = dm.heightPixels;  
        
        Rect mRect = new Rect();
        mainActivity.getWindow().getDecorView().getWindowVisibleDisplayFrame(mRect);
        
        int nKeybordHeight = screenHeight - (mRect.bottom - mRect.top);
        
    	return String.valueOf(nKeybordHeight);  
    }
    
    
    public static String GetScreenOrientation()
    {
        DisplayMetrics dm = new DisplayMetrics();   
        mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);   
        
        int screenWidth = dm.widthPixels;   
        int screenHeight = dm.heightPixels;   
        
        if (screenHeight>screenWidth)
        {
        	return "1";
        }
        else
        {
        	return "0";
        }
        
    }
    
    
    // 创建快捷图标
    public static void AddShortCut() {
    	try {
    	    SharedPreferences settings=PreferenceManager.getDefaultSharedPreferences(mainActivity);
            String strKey = "int_key_shortcut" + GetSelfVersion();
    	    if (settings.getInt(strKey,0) != 0) return;
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt(strKey, 1);
            editor.commit();
    	} catch (Exception e) {Log.d(TAG, "AddShortCut  error");e.printStackTrace();}
    	
        String strLaunchActivity = GlobalMethod.GetLaunchActivityName(mainActivity);
        if (strLaunchActivity == null) return;
        
        if (hasShortcut(mainActivity)) return;
        
        
    	Intent shortCut       = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
    	
        Resources iRes        = mainActivity.getResources();
        String    strLabel    = iRes.getString(iRes.getIdentifier("app_name", "string", GetSelfPackageName()));
        shortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, strLabel);
        
        Intent.ShortcutIconResource icon = Intent.ShortcutIconResource.fromContext(mainActivity, iRes.getIdentifier("icon", "drawable", GetSelfPackageName()));  
        shortCut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);  

        shortCut.putExtra("duplicate", false);
        
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName comp = new ComponentName(GetSelfPackageName(), strLaunchActivity);
        intent.setComponent(comp);
        
        shortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        
        mainActivity.sendBroadcast(shortCut);
    }
   
    
    public static boolean hasShortcut(android.content.Context context) {
        boolean result = false;
        return result;
    }
    
    //  删除快捷方式
    public static void DelShortCut() {
        String strLaunchActivity = GlobalMethod.GetLaunchActivityName(mainActivity);
        if (strLaunchActivity == null) return;
        
    	Intent shortCut = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");
        Resources iRes        = mainActivity.getResources();
        String    strLabel    = iRes.getString(iRes.getIdentifier("app_name", "string", GetSelfPackageName()));
        shortCut.putExtra(Intent.EXTRA_SHORTCUT_NAME, strLabel);
        
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName comp = new ComponentName(GetSelfPackageName(), strLaunchActivity);
        intent.setComponent(comp);

        
        shortCut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        mainActivity.sendBroadcast(shortCut);
    }
    
    
    public static String CanOpenApp(String strPackageName) {
    	
    	PackageInfo info = null;
   		try {
   			info = mainActivity.getPackageManager().getPackageInfo(strPackageName, 0);
   		} catch (PackageManager.NameNotFoundException e) {
   			e.printStackTrace();
   		}
   		if( info != null ) {
   			return "1";
   		} else {
   			return "0";
   		}
    }
    
    // 启动其它程序
    public static String OpenApp(String strUrl, String strActivityName, String strUserName, String strPassword, String szUserLoginData) {
    	boolean bNeedKill = strUrl.equals("com.pelranor.lobby");
    	if (!strUserName.equals(m_strLastUserName)) bNeedKill = true;
    	
    	
    	int iGameID = 0;
    	int iUserID = 0;
    	if (szUserLoginData.length() >= 8) {
    		StringBuffer gameIdHex = new StringBuffer();

    		// 按小端字节序读取十六进制的游戏ID和用户ID
    		for (int i = 6; i >= 0; i-=2) {
    			gameIdHex.append(szUserLoginData.substring(i, i + 2));
    		}
    		iGameID = Integer.parseInt(gameIdHex.toString(), 16);
    		
    		if (szUserLoginData.length() >= 24) {
        		StringBuffer userIdHex = new StringBuffer();
        		for (int i = 24 - 2; i >= 16; i-=2) {
        			userIdHex.append(szUserLoginData.substring(i, i + 2));
        		}
        		iUserID = Integer.parseInt(userIdHex.toString(), 16);
        		
    		}
    		
    		if (g_iLastOpenGameID != iGameID || g_iLastUserID != iUserID)
    		{
    			bNeedKill = true;
    		}
    		
    	}
    	Log.d(TAG,"g_iLastOpenGameID:"+g_iLastOpenGameID+",iGameID="+iGameID+",g_iLastUserID="+g_iLastUserID+",iUserID="+iUserID + ",m_strLastUserName="+m_strLastUserName+","
    			+ "strUserName="+strUserName+",bNeedKill="+bNeedKill);
    	
    	if( bNeedKill) {
    		ActivityManager activityManager = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
			//通过调用ActivityManager的getRunningAppProcesses()方法获得系统里所有正在运行的进程
			List<ActivityManager.RunningAppProcessInfo> processList = activityManager.getRunningAppProcesses();

			for(ActivityManager.RunningAppProcessInfo appProcess : processList) {

				if( appProcess.processName.equals(strUrl) ) {
			        Log.d(TAG, "11processName: " + appProcess.processName);
					android.os.Process.killProcess(appProcess.pid);
					if(Integer.valueOf(android.os.Build.VERSION.SDK).intValue() < Build.VERSION_CODES.FROYO) {
						activityManager.restartPackage(appProcess.processName);
					} else {
						activityManager.killBackgroundProcesses(appProcess.processName);
					}
				}
			}
    	}
    	
    	Log.d(TAG,"strUrl:"+strUrl);
		Log.d(TAG,"strActivityName:"+strActivityName);
		Log.d(TAG,"strUserName:"+strUserName);
		Log.d(TAG,"strPassword:******");
		Log.d(TAG,"szUserLoginData:"+szUserLoginData);

    	Intent intent    = new Intent();
    	
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.setComponent(new ComponentName(strUrl, strActivityName));
      	intent.setAction(Intent.ACTION_SEND);

      	
      	//默认就可以启动,这里传递数据
      	if( strUserName.length()>0) {
      		intent.putExtra("userName",    strUserName);  //用户名
      		intent.putExtra("password",    strPassword);  //用户密码
      	}
      	
      	if(szUserLoginData.length()>0) {
      		if(strUrl.equalsIgnoreCase("air.com.pelranor.crazyhammer"))
      		{
      			Log.d(TAG,"-------------intent.setData---------------");
      			intent.setData(Uri.parse(szUserLoginData));
      		}
      		else
      		{
	      		intent.putExtra("dateUser",  szUserLoginData);  //登录数据   
	      		intent.setType("text/plain");
      		}
      	}

      	List<ResolveInfo> apps = mainActivity.getPackageManager().queryIntentActivities(intent, 0);
        final boolean result = apps.size() > 0;
      	
      	if (result) {
            mainActivity.startActivity(intent);
    		g_iLastOpenGameID = iGameID;
    		g_iLastUserID	  = iUserID;
    		m_strLastUserName = strUserName;
            return "1";
        } else {   
	    	if(strActivityName.equalsIgnoreCase("com.pelranor.lobby.lobby"))
	    	{
	            return "0";
	    	}
        	 
	    	return OpenApp(strUrl, "com.pelranor.lobby.lobby", strUserName, strPassword, szUserLoginData);
        }
    }

    // 获取终端电量
    public static String GetDevicePower() {
    	
    	BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
		private int level;
		private int scale;
		
		@Override
		public void onReceive(Context context, Intent intent) {
			context.unregisterReceiver(this);
			
			level = intent.getIntExtra("level", -1);
	        scale = intent.getIntExtra("scale", -1);
	        if (level >= 0 && scale > 0){
	            iLevel = level * 100 / scale;
	            Log.d(TAG,"level: "+iLevel); 
	        } 
		}   		
    	};  
    	
    	
    	IntentFilter mIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED); 
    	
    	// 电量广播是粘性的,注册时即返回当前电量
    	Intent batteryStatus = mainActivity.registerReceiver(batteryReceiver, mIntentFilter);
    	int level = batteryStatus == null ? -1 : batteryStatus.getIntExtra("level", -1);
    	int scale = batteryStatus == null ? -1 : batteryStatus.getIntExtra("scale", -1);
    	if (level >= 0 && scale > 0) iLevel = level * 100 / scale;

        
		return String.valueOf(iLevel);
    }

    
    // 安装apk
	public static void InstallApp(String strFilePath) {		
		try{
			File file = new File(strFilePath);
			if(file.exists()){
				Intent intent = new Intent(Intent.ACTION_VIEW);
				Uri apkUri;
				
				if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

		            apkUri = FileProvider.getUriForFile(mainActivity, "com.pook.tpchampion.fileProvider", file);//在AndroidManifest中的android:authorities值
		            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

		        } else {

		            apkUri = Uri.fromFile(file);
		        }
				
				Log.d(TAG, "InstallApp() apkUri="+apkUri);
				
				intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
				
				mainActivity.startActivity(intent);
			}
			else
			{
				CoutionDlgMsg.show("错误","安装文件不存在","确定");
			}
		}
		catch (Exception e)
		{
            Log.v(TAG,"InstallApp() exception="+e.toString());
		}
	}

	// 浏览器打开网址
	public static void OpenBrowser(String strUrl) {
		try
		{
	        Intent intent = new Intent();   
	        intent.setAction("android.intent.action.VIEW");   
	        Uri content_url = Uri.parse(strUrl);   
	        intent.setData(content_url);
	        intent.setClassName("com.android.browser","com.android.browser.BrowserActivity");
	        mainActivity.startActivity(intent);
		}
		catch(Exception e) {
	        Uri uri = Uri.parse(strUrl);   
	        Intent it = new Intent(Intent.ACTION_VIEW, uri);   
	        mainActivity.startActivity(it);
		}
	}

	// 获取用户IMSI号
	public static String GetIMSI() {
		TelephonyManager tm = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null) {
			return "null";
		}
		if (ActivityCompat.checkSelfPermission(mainActivity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return "null";
		}
		
		String strDeviceID = tm.getSubscriberId();
		if (strDeviceID== null) {
			strDeviceID = "null";
		}
		Log.d(TAG, "GetIMSI  "+strDeviceID );
		return strDeviceID ;
	}

	// 获取包版本号
	public static String GetAppVersionRt(String strPackName)
	{
		return GlobalMethod.GetAppVersion(mainActivity, strPackName);
	}

	// 获取包版本
	public static String GetAppVersionCode(String strPackName)
	{
		try
		{
			PackageInfo packageInfo = mainActivity.getPackageManager().getPackageInfo(
					strPackName, 0);
			if (packageInfo != null)
			{
				return "" + packageInfo.versionCode;
			}
		} catch (Exception e) {
		
		}
		return "1";
	}
	    
	// 获取通讯录信息
	public static String GetContactInfo() { 
		ContentResolver resolver = mainActivity.getContentResolver();
		if (resolver == null) return "null";
		List<ItemEntry> conList = new ArrayList<ItemEntry>(); 
		Cursor contactCursor = null ,  phones = null;
		int contactIdIndex = 0, nameIndex = 0;
		contactCursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,null,null,null,null);
		if (contactCursor != null && contactCursor.moveToFirst()) {
			    nameIndex = contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);  
			    contactIdIndex = contactCursor.getColumnIndex(ContactsContract.Contacts._ID);   
			    do {  
			        String name = contactCursor.getString(nameIndex);
				     if (name == null) continue;
				     if (name.length()==0) continue;
				     name = name.replace('^', '-');
				     name = name.replace('#', '-');
				     if (name.length() > 7) name = name.substring(0, 7) + "..";
				                 
			         String contactid = contactCursor.getString(contactIdIndex);
			         phones = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,null,  "contact_id = " + contactid, null, null);
			         if (phones == null) continue;
			         if (!phones.moveToFirst()) {phones.close();continue;}
				     
			         do {  
			        	 String phoneNumber;						
							phoneNumber = parsePhoneNumber(phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)));
							if(phoneNumber == null) continue;
							
							ItemEntry itemEntry = new ItemEntry();
							itemEntry.label = name ;
							itemEntry.code  = phoneNumber;
							itemEntry.rank = 0;
							conList.add(itemEntry);
			          } while (phones.moveToNext());  
			          phones.close();  
			      } while (contactCursor.moveToNext());  
			     contactCursor.close();
		}
		else
		{
			if (contactCursor != null) contactCursor.close();
			return "null";
		}
		 
		String strInfo = "";
		
		Collections.sort(conList, new LabelComparator());
		
		for(int j=0;j<conList.size(); j++)
		{
			strInfo = strInfo + conList.get(j).label + "^" + conList.get(j).code + "#";
		}
		
		return strInfo;
	}





	
	private static String parsePhoneNumber(String phoneNumber) {
		
		if( null == phoneNumber) {
			return null;
		}
		
		if (phoneNumber.length() < 11) {
			return null;
		}
		phoneNumber = phoneNumber.replaceAll(" ",  "");
		phoneNumber = phoneNumber.replaceAll("-",  "");
		
		// 134-1234-1234 = 11
		if (phoneNumber.length() == 11) {
		} 
		// +86 134-1234-1234 = 14
		else if (phoneNumber.length() == 14) {
			phoneNumber = phoneNumber.substring(3);
		}
		// (+86)134-1234-1234 = 16
		else if (phoneNumber.length() == 16) {
			phoneNumber = phoneNumber.substring(5);
		} 
		// illegal cases
		else {
			return null;
		}

		if(11 != phoneNumber.length()) {
			return null;
		}
		
		String strFirstBit = phoneNumber.substring(0, 1);
		if( !strFirstBit.equals("1")) {
			return null;
		}

		for (int i = 0; i < phoneNumber.length(); i++) {
			char ch = phoneNumber.charAt(i);
			boolean bIsDigit = Character.isDigit(ch);
			if (!bIsDigit) {
				return null;
			}
		}
		return phoneNumber;
	}
	
		
	
	public static void GetImageFromLocal(String strParam) {
    	Message msg = new Message();
		msg.what = CHOSE_IMAGE_MSG;
		handlerMsg.sendMessage(msg);
	}
	
	public static void GetImageFromCamera(String strParam) {
		Message msg = new Message();
		msg.what = TAKE_IMAGE_MSG;
		handlerMsg.sendMessage(msg);        
    }

	// 选图(1)或拍照(2)的结果: 图片放在GetSDResPath()+"tmp.jpg", 有图通知1, 取消通知0
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != 1 && requestCode != 2) return;
		File file = new File(GetSDResPath() + "tmp.jpg");
		boolean bHavePicture = false;
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 2) {
				bHavePicture = file.exists();
			} else if (data != null && data.getData() != null) {
				try {
					InputStream in = mainActivity.getContentResolver().openInputStream(data.getData());
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int length;
					while ((length = in.read(buffer)) != -1) {
						out.write(buffer, 0, length);
					}
					out.close();
					in.close();
					bHavePicture = true;
				} catch (IOException e) {
					Log.d(TAG, "onActivityResult() copy image error " + e.toString());
				}
			}
		}
		nativeCallBackImageTake(bHavePicture ? 1 : 0);
	}
	
	// 输入
	public static void SetInputString(String strInput) {
		mainActivity.GetGLSurfaceView().SetInputString(strInput);
	}
	
	public static void StartLaiyifenLogin(String strInput) {
		Message msg = new Message();
		msg.what = SHOW_LYF_LOGIN;
		handlerMsg.sendMessage(msg);
	}
	
	public static void StartLaiYiFenVac(String strInfo) {
		Message msg = new Message();
		msg.what = SHOW_LYF_VAC;
		handlerMsg.sendMessage(msg);
	}
	
    
    static class MessageHandler extends Handler{
		WeakReference<Cocos2dxActivity> activityRef;
		MessageHandler(Cocos2dxActivity activity){
			activityRef = new WeakReference<Cocos2dxActivity>(activity);
		}
		
		@Override
		public void handleMessage(Message msg){
			switch(msg.what){
			case WEB_VIEW_SHARE_MSG:
				Log.d(TAG,"GCMsgHandler() WEB_VIEW_SHARE_MSG=" + msg.obj.toString());
				AndroidApi.nativeCallBackWebViewShare( (String) msg.obj );
				break;
			case HandlerMsgType_SdkPay:
				Log.d(TAG,"GCMsgHandler() SdkPay=" + msg.obj.toString());
				String strPayInfo = msg.obj.toString().split("&")[0];
				MySdkLogic.Pay(mainActivity, strPayInfo);
				break;
			case SHOW_COUTION_DLG_MSG:
				{
					final CoutionDlgMsg dlgMsg = (CoutionDlgMsg) msg.obj;
					
					AlertDialog Dlg = new AlertDialog.Builder(mainActivity).setTitle(dlgMsg.title).setMessage(dlgMsg.message).setPositiveButton(dlgMsg.buttonName, null).create();
					Dlg.setCanceledOnTouchOutside(false);
					Dlg.show(); 
				}						
				break;
			case SHOW_WEB_VIEW_MSG:
				{
					Log.d(TAG,  "SHOW_WEB_VIEW_MSG:strNeedRotate="+OrientationSwitcher.requiredOrientation+",strWidth=("+OrientationSwitcher.width.length()+")"+OrientationSwitcher.width+",strHeight=("+OrientationSwitcher.height.length()+")"+OrientationSwitcher.height);
					if( OrientationSwitcher.requiredOrientation.equalsIgnoreCase("1") || OrientationSwitcher.width.length() == 0 || OrientationSwitcher.height.length() == 0) {
						MyWebView.InitInfo(OrientationSwitcher.url, OrientationSwitcher.title, OrientationSwitcher.requiredOrientation);
					} else {
						MyWebView.InitInfo(OrientationSwitcher.url, OrientationSwitcher.title, OrientationSwitcher.width, OrientationSwitcher.height);
					}
					
					if(webView == null)
						webView = new MyWebView(mainActivity);
					webView.show();  				
				}						
				break;
			case GAME_EXIT_MSG:
				Log.d(TAG,"here exit");
				mainActivity.finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				ActivityManager activityManager = (ActivityManager) mainActivity.getSystemService(Context.ACTIVITY_SERVICE);
				if(Integer.valueOf(android.os.Build.VERSION.SDK).intValue() < Build.VERSION_CODES.FROYO) {
					activityManager.restartPackage(GetSelfPackageName());
				} else {
					activityManager.killBackgroundProcesses(GetSelfPackageName());
				}
				break;
			case WEB_VIEW_QUIT_MSG:
				if (webView != null) {
					if( OrientationSwitcher.currentOrientation.equalsIgnoreCase("1") && GetScreenOrientation().equalsIgnoreCase("0") ) {
						mainActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
					} else if( OrientationSwitcher.currentOrientation.equalsIgnoreCase("0") && GetScreenOrientation().equalsIgnoreCase("1")) {
						mainActivity.setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE );
					}
					Log.d(TAG, "dismiss webView");
					webView.dismiss();
                    webView = null;
                    nativeWebViewClose();
                }   				
				break;
			case SHOW_TIPS_MSG:
				{
	    			final String strTips = (String) msg.obj;

					Toast.makeText(mainActivity, strTips, Toast.LENGTH_LONG).show();
				}						
				break;
			case TAKE_IMAGE_MSG: {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				File file = new File(GetSDResPath() + "tmp.jpg");
				if (file.exists()) {
					file.delete();
				}
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
				mainActivity.startActivityForResult(intent, 2);
			}
				break;
			case CHOSE_IMAGE_MSG: {
				Intent choseIntent = new Intent(Intent.ACTION_PICK, null);
				choseIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				mainActivity.startActivityForResult(choseIntent, 1);
			}
				break;    
			case WEB_VIEW_PARAM: {
				AndroidApi.nativeCallBackWebViewReturnParam((String)msg.obj);
			}
				break;    
			case SHOW_LYF_VAC:
				 break;	
			case SHOW_LYF_LOGIN:
				break;		
			default:
				break;
			}
		}
    }
	
	
	static public native boolean nativeCallBackKeyDown(final int nKeyCode, final  int action); 
	static public native void nativeCallBackKeyboardChanged(final int nKeybordHeight, final int nKeyboardVisible); 
	static public native void nativeCallBackImageTake(final int nValue); 
	static public native void nativeCallBackWebViewShare(final String str); 
	static public native void nativeCallBackWebViewReturnParam(final String str); 
	static public native void nativeCallBackIntentMsg(final String strType, final String strKey, final String strValue);
	static public native void nativeCallBackLaiyifenLoginOk(final String strUserId, final String strToken);
	static public native void nativeCallBackVacResult(final int nResult, final String strInfo, final String strExtra);
	static public native void nativeCallbackDianXinTianYiVacResult(final String strResult, final String strOrderId, final String strInfo, final String strExtra);
	static public native void nativeCallbackYiDongVacResult(final int nResult, final String strInfo);
	static public native void nativeSendSetUserNameAndPwdReq(final String strUserName, final String strPassword);
	static public native void nativeSendShareLogByPlatformType(final int nPlatformType, final int nResult);
	static public native void nativeSendUserData(final String strUserData);
	static public native void nativeWebViewClose();

    
//--------------------------------------------------------------Tool-------------------------------------------------------------------------	
	// 测试
	public static String InstallExtraPatch(String strApkPath, String strPatchPath) {
		return "0";
	}	



//-------------------------------------------------------------nativeCallbackResult----------------------------------------------------------------
	public static native void nativeCallbackResult(String nativeActType, int result, String cbInfo);
	public static void nativeCallbackResult2(String nativeActType, int result, String cbInfo)
	{
		Log.d(TAG,"nativeCallbackResult2() nativeActType ="+nativeActType +" ,result="+result+" ,info="+cbInfo);
		if (NativeActType_AdsSdkResult_V2.equals(nativeActType))
		{
			nativeCallbackResult(nativeActType, result, cbInfo); //目前只处理广告SDK的CallbackResult_V2，其他的到时按需添加
		}
	}
	
    public static void IniAndroidApi(Cocos2dxActivity activity) {

    	mainActivity = activity;
        handlerMsg = new MessageHandler(mainActivity); 
        
        GetSDResPath();
        
        mainActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        GetKeyHash();
    }
    
    
    // 请求登录FaceBook
    public static void facebookLogin(String strParam) {
    	FacebookSdkLogic.loginFacebook();
    }
    
    // 请求登出FaceBook
    public static void logOutFacebook(String strParam){
    	FacebookSdkLogic.logOutFacebook();
    }
    
    // 请求facebook请求数据
    public static void facebookGameRequest(String strParam, String strMessage, String strRecipientsSfsid){
    	FacebookSdkLogic.gameRequest(strParam, strMessage, strRecipientsSfsid);
    }
    
    // 显示sharephoto
    public static void facebookSharePhoto(String strImageData){
    	FacebookSdkLogic.sharePhoto(strImageData);
    }
    
    public static void whatsAppShare(String strText, String strImagePath) {
    	FacebookSdkLogic.whatsAppShare(strText, strImagePath);
    }
    
	
	// 开始支付SdkPay
    public static void startSdkPay(String strPayInfo1, String strPayInfo2, String strPayInfo3) {
    	
    	Message msg = new Message();
		msg.what = HandlerMsgType_SdkPay;
		msg.obj = strPayInfo1 + "&" + strPayInfo2 + "&" + strPayInfo3;
		handlerMsg.sendMessage(msg);
    }
    public static void startSdkPay(String strPayInfo) {
    	
    	Message msg = new Message();
		msg.what = HandlerMsgType_SdkPay;
		msg.obj = strPayInfo;
		handlerMsg.sendMessage(msg);
    }
    
    public static void closeGooglePay(String strData) {
    	
    	GooglePlayPay.closeGooglePay( "0");
    	
    	
    }
    
    public static void openGooglePlayDownloadApkUrl(String strApkFilePath) {
    	String strUrl = "";
    	if (Tools.strIsNullOrEmpty(strApkFilePath) )
    	{
    		strUrl = GetSelfPackageName(); //用当前包名改为下载
    	}
    	else
    	{
    		strUrl = strApkFilePath;  //用外部指定的包名下载
    	}
    	
    	GooglePlayPay.openGooglePlayDownloadApkUrl( strUrl);
    }
    
    // 蓝牙分享自己
    public static void bluetoothShareApk (String strApkFilePath) {
		GlobalMethod.bluetoothShareApk(mainActivity);
    }
    
    // 启动推送服务
    public static void startLocalPushService(String strParam, String strType, 
    		String strDelayTime, String strMsg)
    {
    	boolean bRepeat = strType.equals("true");
    	long lDelayTime = Tools.str2int(strDelayTime);
    	NotifyMgr.getInstance().startService(strParam, bRepeat, lDelayTime, strMsg, false);
    }
    
    // 手机震动
    public static void startVibrator(String strIntervalTime)
    {
    	StartVibrator(Tools.str2int(strIntervalTime));
    }
	
	
	
	public static void StartVibrator(int nIntervalTime) {
	   Vibrator vibrator = (Vibrator) mainActivity.getSystemService(Context.VIBRATOR_SERVICE);
	   vibrator.vibrate(nIntervalTime);
	}
	
	
	public static String isHavePermission_WriteExternalStorage() {
		if( GlobalMethod.isHavePermission_WriteExternalStorage) {
			return "1";
		}
		return "0";
	}
	
	public static void appsflyerTrackEvent(String strEvent, String strProductId, String strMoney, String strCurrency, String purchaseSeq) {
		
		FacebookSdkLogic.fbEvents(strEvent, strProductId, strMoney, strCurrency, purchaseSeq);
		
	}


	public static void showRewardedVideoAd(String adInfoJson) {
		Log.d(TAG, "showRewardedVideoAd() adInfoJson="+adInfoJson );

		int myGameAdId = 0;
		try {
			JSONObject jsonObj = new JSONObject(adInfoJson);
			// 缺少adChannelType时不读取myGameAdId
			jsonObj.getInt("adChannelType");
			myGameAdId = jsonObj.getInt("myGameAdId");
		} catch (Exception e) {
		}

		MySdkLogic.doMsgFromJS("OpenAdsSdk_V2#ShowRewardedVideoAd#{\"GameAdType\":1,\"myGameAdId\":" + myGameAdId + ",\"HandleKey\":\"HomePanel\",\"channelPriority\":\"1,3\"}");
	}


	public static void showInterstitialAd(String adInfoJson) {
		Log.d(TAG, "showInterstitialAd() adInfoJson="+adInfoJson );

		JSONObject jsonObj;
		int adChannelType = 2;

		try {
			jsonObj = new JSONObject(adInfoJson);
			adChannelType = jsonObj.getInt("adChannelType");
		} catch (Exception e) {
			adChannelType = 2;
		}

		if (adChannelType == 1) {

		} else if (adChannelType == 2) {
			FacebookAdsSdk.showInterstitialAd(adInfoJson);
		} else if (adChannelType == 3) {
			IronSourceSdk.showInterstitial();
		} else {

		}

	}

	
	public static void showBannerAD(String adInfoJson) {
		Log.d(TAG, "showBannerAD() adInfoJson="+adInfoJson );
		
		JSONObject jsonObj;
		int adChannelType = 1;
		
		try {
			jsonObj = new JSONObject(adInfoJson);
			adChannelType = jsonObj.getInt("adChannelType");
		} catch (Exception e) {
			adChannelType = 1;
		}
		
		if (adChannelType == 1) {
			GoogleAdsSdk.showBannerAD(adInfoJson);
		} else if (adChannelType == 2) {
			FacebookAdsSdk.showBannerAD(adInfoJson);
		} 
		
	}
	
	
	public static void RemoveBannerAD(String adInfoJson) {
		Log.d(TAG, "RemoveBannerAD() adInfoJson="+adInfoJson );
		
		JSONObject jsonObj;
		int adChannelType = 1;
		
		try {
			jsonObj = new JSONObject(adInfoJson);
			adChannelType = jsonObj.getInt("adChannelType");
		} catch (Exception e) {
			adChannelType = 1;
		}
		
		if (adChannelType == 1) {
			GoogleAdsSdk.RemoveBannerAD();
		} 
		
	}


	public static String getGoogleAdvertising_id() {
		return AdvertisingIdClient.getGoogleAdvertising_id(mainActivity);
	}
	
	
	public static String GetLanguage() {
		String strLanguage = Locale.getDefault().toString().replace("#", "");
    	Log.d(TAG, "GetLanguage():" + strLanguage );
    	return strLanguage;
	}

	public static String GetCountry() {
        String strCountry = getCountryZipCode();
		if (!Tools.strIsNullOrEmpty(strCountry)) return strCountry;

		strCountry = Locale.getDefault().getCountry().replace("#", "");
    	Log.d(TAG, "GetCountry():" + strCountry);
    	return strCountry;
	}

    public static String getCountryZipCode() { 
        TelephonyManager manager = (TelephonyManager) mainActivity.getSystemService(Context.TELEPHONY_SERVICE);
        // 获取SIM卡所属国家 
        String countryCode = manager.getSimCountryIso().toUpperCase();
        Log.d(TAG, "countryID= " + countryCode + " ,countryZipCode= "); 
        return countryCode; 
	}
	

    public static void GetKeyHash()
    {
        try {
            PackageInfo info = mainActivity.getPackageManager().getPackageInfo(mainActivity.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String strKeyHash = Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d(TAG, "KeyHash = " + strKeyHash );
                Tools.log2File("KeyHash.txt", strKeyHash);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
}
