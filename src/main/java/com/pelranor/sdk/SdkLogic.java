/*
 * Connects the main activity to the SDK wrappers. Ini stores the activity in a shared static
 * field, registers the FacebookSdkLogic callback and initializes GooglePlayPay with that activity.
 * The lifecycle, payment and command hooks only log, apart from onActivityResult. Ini must run
 * before anything reads m_mainActivity.
 */
package com.pelranor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.calteto.FacebookSdkLogic;
import com.solbebex.GooglePlayPay;
import com.pelranor.common.SdkLogicBase;

public class SdkLogic extends SdkLogicBase {

    public static final String TAG = SdkLogic.class.getSimpleName() + " ";

    /**
     * Static, so every instance shares the activity from the most recent Ini call.
     */
    public static Activity m_mainActivity;

    public void Ini(Activity mainActivity)
    {
        m_mainActivity = mainActivity;

        FacebookSdkLogic.setFacebookRegCallback();
        GooglePlayPay.Init(m_mainActivity);
    }

    public void sdkPay(int iPayCode, String strOrderId, String strExtra,float fPayPrice,int iInFullType)
    {
        // 只记录日志，支付由 MySdkLogic 处理
        Log.d(TAG,"sdkPay in sdkLogic ----- "+iPayCode+" "+strOrderId +" "+strExtra+" "+fPayPrice+" "+iInFullType);
    }


    public void onPause()
    {
    }

    public void onResume()
    {
        Log.d(TAG, "onResume()");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult() requestCode="+requestCode+",resultCode="+resultCode);
        // Runs after the base class has handled the result, so FacebookSdkLogic receives every
        // request code.
        FacebookSdkLogic.onActivityResult(requestCode,resultCode,data);
    }

    public void sdkExtraCommond(String strExCommond,Bundle bundle)
    {
        Log.d(TAG, "sdkExtraCommond() strExCommond="+strExCommond);
    }
}
