/*
 * Hosts the Cocos2d-x game view and a test screen of buttons wired to login, friends, sharing and
 * Bluetooth actions. onCreate initializes the AndroidApi, AndroidApiSdk and RTools helpers and
 * publishes the instance through the static self. On the first creation in the process it posts a
 * message whose handler starts the push service when needed. Each onResume passes push data from
 * the current intent to AndroidApi, and the lifecycle, new-intent and activity-result callbacks
 * are forwarded to AndroidApiSdk. Static flags stop one-time work from repeating when the activity
 * is recreated.
 */
package com.test;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.calteto.FacebookSdkLogic;
import com.pelranor.common.AndroidApi;
import com.pelranor.common.AndroidApiSdk;
import com.pelranor.common.GetResId;
import com.pelranor.common.GlobalMethod;
import com.pelranor.common.RTools;
import com.pelranor.hkol.PokerService;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

/**
 * Registers as the keyboard listener in onCreate, so Cocos2dxActivity can report keyboard height
 * changes to this class.
 */
public class TestActivity extends Cocos2dxActivity implements Cocos2dxActivity.OnkeyboardHeightListen {
    public static final String TAG = TestActivity.class.getSimpleName()+" ";
    /**
     * Static reference to the most recently created activity; the Bluetooth share button passes it
     * to GlobalMethod.
     */
    public static TestActivity self = null;
    /**
     * Static, and replaced by a new handler on every onCreate.
     */
    public static MyHandler myHandler;

    /**
     * Inner class, not static, so handleMessage can use the activity's application context and
     * package name.
     */
    public class MyHandler extends Handler {
        public MyHandler() {
        }

        public MyHandler(Looper looper) {
            super(looper);
        }

        // 子类必须重写此方法，接收数据
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == 0 is acted on. The service starts only when PokerService has no
            // pushClient and CheckIfNeedPush returns true; setPackage limits the implicit action
            // intent to this app, which Android requires for startService on newer versions.
            if (msg.what == 0) {
                if (PokerService.pushClient == null && PokerService.CheckIfNeedPush(getApplicationContext())) {
                    Intent intent = new Intent("pelranor.service.hkddz");
                    intent.setPackage(getPackageName());
                    getApplicationContext().startService(intent);
                }else {
                    Log.d(TAG,"HKDDZ-PushService.pushClient exist --------------------");
                }
            }
        }
    }

    static {
        // Loads the native library when the class is first initialized, before any instance code
        // or native call can run.
        System.loadLibrary("hkddz");
    }


    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // TestCpp should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    /**
     * These flags are static, so they outlive activity recreation and reset only when the process
     * restarts.
     */
    private static boolean firstCreate = true;
    private static boolean pushExtrasHandled = false;
    private static boolean shortcutAdded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (self == null) {
            self = this;
        }
        self = this;

        AndroidApi.IniAndroidApi(this);
        AndroidApiSdk.Ini(this);
        RTools.Ini(this);
        super.setOnKeyboardShowListener(this);
        Log.d(TAG,"MainActivity onCreate");

        // The no-argument constructor binds the handler to the looper of the calling thread, which
        // is the main thread during onCreate.
        myHandler = new MyHandler(); // 建立Handler对象，连接到主线程的消息队列
        if (firstCreate) {
            firstCreate = false;
            Message msg = new Message();
            msg.what = 0;
            // sendMessage only queues the message, so the push check runs after onCreate returns
            // rather than inside it.
            myHandler.sendMessage(msg);
        }

        setupButtons();
    }

    /**
     * Push counts already acted on in this process; an intent whose count is listed is logged but
     * not handled again, so later resumes with the same intent replay nothing.
     */
    private static List<Integer> handledPushCounts = new ArrayList<Integer>();

    /**
     * Called on every onResume and reads the current intent, which onNewIntent replaces. A missing
     * or zero push_Count, which getInt reads as 0, skips all push handling.
     */
    private void processPushExtras() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {

            String strMsg = bundle.getString("push_Msg");
            String strUrl = bundle.getString("push_IniUrl");
            String strUserName = bundle.getString("push_UserName");
            String strPassWord = bundle.getString("push_PassWd");
            int iPushcount = bundle.getInt("push_Count");

            if (iPushcount > 0) {
                boolean bFind = false;
                for (int i = 0; i < handledPushCounts.size(); i++) {
                    if (handledPushCounts.get(i) == iPushcount) {
                        bFind = true;
                        break;
                    }
                }
                Log.d(TAG,"processExtraData:strMsg="+strMsg+",strUrl="+strUrl
                        +",strUserName="+strUserName+",strPassWord="+(strPassWord == null ? "null" : "***")+",iPushcount="+iPushcount+",bFind="+bFind);
                if (!bFind) {
                    handledPushCounts.add(iPushcount);
                    if (strUrl != null) {
                        if (strUrl.startsWith("http")) {
                            AndroidApi.OpenWebView(strUrl, "", "1");
                        } else {
                            if (strMsg != null) {
                                if(strUserName == null)
                                {
                                    strUserName = "nll";
                                }
                                if(strPassWord == null)
                                {
                                    strPassWord = "nll";
                                }

                                AndroidApi.nativeCallBackIntentMsg(strUserName, strPassWord, strMsg);
                            }
                        }
                    } else {
                        if (strMsg != null) {
                            if(strUserName == null)
                            {
                                strUserName = "nll";
                            }
                            if(strPassWord == null)
                            {
                                strPassWord = "nll";
                            }
                            AndroidApi.nativeCallBackIntentMsg(strUserName, strPassWord, strMsg);
                        }
                    }
                }
            }
        }
        // What follows runs once per process: the first resume sends user data "1" and adds the
        // shortcut, and later resumes return here.
        if (pushExtrasHandled)
            return;
        pushExtrasHandled = true;
        AndroidApi.nativeSendUserData("1");
        if (!shortcutAdded)
            AndroidApi.AddShortCut();
        shortcutAdded = true;
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes the new intent the one processPushExtras reads on the next onResume;
        // without it the old extras would be read again.
        setIntent(intent);
        AndroidApiSdk.onNewIntent(intent);
    }

    protected void onRestart() {
        super.onRestart();
        AndroidApiSdk.onRestart();
    }

    public void onStart() {
        super.onStart();
        AndroidApiSdk.onStart();
    }

    public void onStop() {
        super.onStop();
        AndroidApiSdk.onStop();
    }

    public void onResume() {
        super.onResume();
        // Push extras are processed before AndroidApiSdk.onResume runs.
        processPushExtras();
        AndroidApiSdk.onResume();
    }

    public void onPause() {
        super.onPause();
        AndroidApiSdk.onPause();
    }

    protected void onDestroy() {
        Log.d(TAG,"MainActivity onDestroy");
        super.onDestroy();
        AndroidApiSdk.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Log.d(TAG,"MainActivity onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onKeyboardHeightChanged(int height, int visible) {
        // Passes the keyboard height and visibility flag straight to native code.
        AndroidApi.nativeCallBackKeyboardChanged(height, visible);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AndroidApiSdk.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Replaces the content view with the "activity_main" layout, found by name through GetResId,
     * and looks up each button id the same way. The layout must contain every named id, because
     * findViewById returns null for a missing one and setOnClickListener would then fail.
     */
    private void setupButtons() {
        // Access your resources using the resource id
        setContentView(GetResId.getResId_Layout(this, "activity_main"));

        Button loginFacebookButton = (Button)findViewById(GetResId.getResId_Id(this, "loginFacebook"));
        loginFacebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AndroidApi.facebookLogin("");
            }
        });

        Button logoutFacebookButton = (Button)findViewById(GetResId.getResId_Id(this, "logoutFacebook"));
        logoutFacebookButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AndroidApi.logOutFacebook("");
            }
        });

        Button getGameFriendsButton = (Button)findViewById(GetResId.getResId_Id(this, "getGameFriends"));
        getGameFriendsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FacebookSdkLogic.getGameFriends();
            }
        });

        Button getNoGameFriendsButton = (Button)findViewById(GetResId.getResId_Id(this, "getNoGameFriends"));
        getNoGameFriendsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FacebookSdkLogic.getNoGameFriends();
            }
        });

        Button gameRequestButton = (Button)findViewById(GetResId.getResId_Id(this, "gameRequest"));
        gameRequestButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FacebookSdkLogic.gameRequest("game request title", "game request message","YOUR_FACEBOOK_OBJECT_ID");
            }
        });

        Button inviteFriendsButton = (Button)findViewById(GetResId.getResId_Id(this, "inviteFriends"));
        inviteFriendsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FacebookSdkLogic.inviteFriends();
            }
        });

        Button shareDialogButton = (Button)findViewById(GetResId.getResId_Id(this, "shareDialog"));
        shareDialogButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FacebookSdkLogic.shareLinkContent("");
            }
        });

        Button blueToothShareButton = (Button)findViewById(GetResId.getResId_Id(this, "shareBlueTooth"));
        blueToothShareButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Passes the static self, which onCreate has set to this activity.
                GlobalMethod.bluetoothShareApk(self);
            }
        });

        Button shareLink_QuietlyButton = (Button)findViewById(GetResId.getResId_Id(this, "shareLink_Quietly"));
        shareLink_QuietlyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                FacebookSdkLogic.shareLink_Quietly("https://play.google.com/store/apps/details?id=com.example.cardgame","Teen Patti Champion");
            }
        });
    }
}
