/*
 * Default SDK logic with no real sign-in or payment: sdkLogin reports success to native code at
 * once, and LoginBeforeGetOrder uses it to start a pending order thread after login. m_iLoginState
 * goes from 0 to 1 in LoginBeforeGetOrder and to 2 in sdkLogin. The other hooks are empty or
 * return fixed strings and numbers.
 */
package com.pelranor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class SdkLogicBase 
{
    public static final String TAG = SdkLogicBase.class.getSimpleName() + " ";

	// 0代表没有登录,1代表登录中,2代表登录完成
	public int m_iLoginState = 0;

	/**
	 * Set by LoginBeforeGetOrder and started once when sdkLogin completes.
	 */
	protected Thread mGetOrderThread = null;

	public void sdkLogin(String strCallID, String strExternInfo, String serverId,String strGotoDoudizhu, String strRoomId)
	{
		Log.d(TAG, "sdkLogin()");

		//通知登录成功
		int    iRet          = 1;
		// Every parameter is ignored; the result is always 1 with the MAC address string.
		String strCmdParams  =  AndroidApi.GetMacAddr();
		
		AndroidApiSdk.nativeCallBackSdkLogin(iRet, strCmdParams, "1111", "1111", 0);
		m_iLoginState = 2;
		// The field is cleared before start, so a later login cannot start the same Thread again;
		// a second start would throw IllegalThreadStateException.
		if (mGetOrderThread != null) {
			Thread getOrderThread = mGetOrderThread;
			mGetOrderThread = null;
			getOrderThread.start();
		}
	}

	// 0代表没有登录,1代表登录中,2代表登录完成
	public int getLoginState()
	{
		return m_iLoginState;
	}
	
	public void LoginBeforeGetOrder(Thread getOrderThread)
	{
		// sdkLogin runs synchronously here, so by the time this returns the state is 2 and the
		// thread has been started.
		mGetOrderThread = getOrderThread;
		m_iLoginState = 1;
		sdkLogin("", "", "", "", "");
	}	
	
	public String sdkCommand(String strCommandID, String strExternInfo, String strCallID,String strCmdParams,String serverId)
	{
		return "1";
	}

	
    public void sdkExtraCommond(String extraCmd,Bundle info)
    {
				
    }

    public void Ini( Activity act)
    {

    }
    public void onPause()
    {
    	
    }
    
    public void onResume()
    {
    	
    }
    
    public void onStart()
    {
    	
    }
    
    public void onStop()
    {
    	
    }
    
    public void onRestart()
    {
    	
    }
    
    public void onDestroy()
    {
    	
    }
    
    public void onNewIntent( Intent intent)
    {
    	
    }   
    public void onActivityResult( int requestCode,  int resultCode,  Intent intent)
    {
    	 	
    }  
    
    public void  sdkPay(int iPayCode, String strOrderId, String strExtra, float fPayPrice, int iInFullType)
    {

	}

    public String  getOrderReqChargeSource(int type, float iapPrice)
    {
        // The text "null", not a null reference.
        return "null";
    }

    public String getOrderReqThirdId(){return "null";} // 不带参数
    


    public String  getUnFinishedOrderStatus(String sku, String orderId, String payState, String orderStatusJson,String channelOrderInfo) 
    {
        return  "0";
    }
  
    

    public int checkMustLoginStatus(boolean bVisbility)
    {
 		return 0;
    }


    
    public void closeGooglePay(String iapId,String price,String token, String payload,String msg) 
    {

	}
    	
}
