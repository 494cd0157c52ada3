/*
 * Runs in the background, holds the push client, and posts notifications that open the app's
 * launch activity. The client lives in a static field so PokerReceiver can see whether one exists:
 * onCreate builds it only when that field is null, and onDestroy sets its running flag false and
 * clears the field. GetUserInfo fills the instance login fields from mylogin.cf. ShowMsg copies
 * the user name and password from those fields into the notification's extras, so they are
 * included only if GetUserInfo has filled them first.
 */
package com.pelranor.hkol;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.pelranor.common.GlobalMethod;
import com.pelranor.common.Tools;

import java.util.Random;

public class PokerService extends Service{
    public static final String TAG = PokerService.class.getSimpleName() + " ";
    /**
     * Null until onCreate builds a client, and null again after onDestroy or a failed
     * construction.
     */
    public static TCPClientReadThread pushClient=null;
    public static Bitmap bmIcon=null;
    /**
     * Serves as both the notification id and the PendingIntent request code.
     */
    static int msgCount=1;
    Random random=new Random();
    public int iUserID=0;
    public String strUserName="";
    public String strPasswd="";
    public int tmLastLogin=0;
    public int iUserMoney=0;

    /**
     * ShowMsg uses the same launch-activity lookup and drops messages when it returns null.
     */
    public static boolean CheckIfNeedPush(Context context) {
        return GlobalMethod.GetLaunchActivityName(context) != null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        GlobalMethod.GetSDResPath(this);
        // Decoded once per process and cached statically, then shrunk by the thumbnail helper, so
        // later service instances reuse it.
        if (bmIcon == null) {
            bmIcon = BitmapFactory.decodeResource(getResources(), getResources().getIdentifier("icon",
                    "drawable", this.getPackageName()));
            bmIcon = GlobalMethod.createBitmapThumbnail(bmIcon);
        }

        String strInfo = TAG + "onCreate()";
        Log.d(TAG, strInfo);
        Tools.log2File("notify.txt", strInfo);
        if (pushClient == null) {
            try {
                strInfo = TAG + "onCreate() start pushClient no server";
                Log.d(TAG, strInfo);
                Tools.log2File("notify.txt", strInfo);
                // Any exception here is logged and swallowed, leaving pushClient null so
                // PokerReceiver keeps treating the client as absent.
                pushClient=new TCPClientReadThread(this);

            } catch (Exception e) {
                strInfo = TAG + "onCreate() connect error";
                Log.d(TAG, strInfo);
                Tools.log2File("notify.txt", strInfo);

                e.printStackTrace();
            }
        } else {
            strInfo = TAG + "onCreate() pushClient no null";
            Log.d(TAG, strInfo);
            Tools.log2File("notify.txt", strInfo);
        }  
    }
    
    @Override  
    public int onStartCommand(Intent intent, int flags, int startId) {  
    	String strInfo = TAG + "onStartCommand()";
        Log.d(TAG, strInfo);
        Tools.log2File("notify.txt", strInfo);
      
        return super.onStartCommand(intent, START_STICKY, startId);  
    }  
  
    @Override  
    public IBinder onBind(Intent intent) {  
        return null;  
    }  
  
    @Override  
    public void onDestroy() {  
        super.onDestroy(); 
        
        // Only the running flag is cleared; dropping the static reference then lets PokerReceiver
        // start a new service and client.
        if (pushClient != null) pushClient.running=false;
    	pushClient=null;
    	
    	String strInfo = TAG + "onDestroy()";
        Log.d(TAG, strInfo);
        Tools.log2File("notify.txt", strInfo);
    }

    /**
     * Loads the saved login info.
     * @return true if the login info is complete
     */
    public boolean GetUserInfo() {
        // Fields are reset first so a failed or partial read never leaves values from an earlier
        // call.
        iUserID=0;
        strUserName="";
        strPasswd="";
        tmLastLogin=0;
        iUserMoney=0;

        try {
            String strLocalPath = GlobalMethod.GetSDResPath(this);
            String strFile = strLocalPath + "/mylogin.cf";
            PokerConf.ClearConfInfo(strFile);

            iUserID = PokerConf.GetValueInt("his_userid", strFile, "my_login_info");
            strUserName = PokerConf.GetValueStr("his_username", strFile, "my_login_info");
            strPasswd = PokerConf.GetValueStr("his_userpwd", strFile, "my_login_info");
            iUserMoney = PokerConf.GetValueInt("his_usermoney", strFile, "my_login_info");
            tmLastLogin = PokerConf.GetValueInt("his_logintime", strFile, "my_login_info");
        } catch (Exception e) {
            Log.d(TAG, "login.his ---  "+e.getMessage());
            iUserID=0;
            strUserName="";
            strPasswd="";
            iUserMoney=0;
            return false;
        }

        // Info is complete only when user id and last login time are positive and both name and
        // password are non-empty; for example id 1024 with an empty password fails, and the fields
        // below are cleared.
        if (iUserID>0 && strUserName.length()>0 && tmLastLogin>0 && strPasswd.length()>0) {
            Log.d(TAG,"HKDDZ-login.his ---  " + iUserID + " " + strUserName + " " + tmLastLogin + " " + iUserMoney);
            return true;
        }
        Log.d(TAG, "HKDDZ-login.his -error--  " + iUserID + " " + strUserName + " " + tmLastLogin);
        iUserID=0;
        strUserName="";
        strPasswd="";
        iUserMoney=0;

        return false;
    }

    /**
     * @Description 押入 Notification 消息
     * @return void
     */
    public void ShowMsg(String strTicker, String strContent, String strUrl, String strPushMsg) {
        try
        {
        	String strClsName = GlobalMethod.GetLaunchActivityName(this);
        	// With no launch activity there is nothing to open, so the message is dropped;
        	// msgCount is still incremented at the end.
        	if (strClsName == null) return;
        	 
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
                    .setAutoCancel(true)
                    .setContentTitle(strTicker)
                    .setContentText(strContent)
                    .setDefaults(Notification.DEFAULT_ALL)
                    .setLargeIcon(bmIcon)
                    .setSmallIcon(getResources().getIdentifier("lobby32", "drawable", this.getPackageName()))
                    .setTicker(strTicker)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(strContent));

        	Intent launchIntent = new Intent();
        	launchIntent.setComponent(new ComponentName(this.getPackageName(), strClsName));
        	launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        	launchIntent.setAction(Intent.ACTION_MAIN);

            Log.d(TAG, "HKDDZ-ShowPushMsg  " + msgCount + " " + strPushMsg + " " + strUrl + " " + strUserName + " " + strTicker + " " + strContent);
            // Extras are attached only for a non-empty push message or a URL longer than five
            // characters that starts with http; a 12-character string beginning with http
            // qualifies, while "http" alone (4 characters) does not.
            if (strPushMsg.length()>0 || (strUrl.length()>5 && strUrl.indexOf("http")==0)) {
                Bundle bundle = new Bundle();

                if (strPushMsg.length()>0) bundle.putString("push_Msg", strPushMsg);
                if (strUrl.length()>5 && strUrl.indexOf("http")==0) bundle.putString("push_IniUrl", strUrl);
                // Name and password come from the fields GetUserInfo fills and are added only if
                // non-empty.
                if (strUserName.length()>0) bundle.putString("push_UserName", strUserName);
                if (strPasswd.length()>0) bundle.putString("push_PassWd", strPasswd);
                bundle.putInt("push_Count", msgCount);

                launchIntent.putExtras(bundle);
            }

            // A distinct request code per message, with FLAG_UPDATE_CURRENT, keeps each
            // notification's pending intent and extras separate instead of overwriting an earlier
            // one.
            mBuilder.setContentIntent(PendingIntent.getActivity(this, msgCount, launchIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT));

            Notification notification = mBuilder.build();
            NotificationManager mNotificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            mNotificationManager.notify(msgCount, notification);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when building or posting threw, so each call uses a new id and never replaces
        // an earlier notification.
        msgCount++;
    }
}
