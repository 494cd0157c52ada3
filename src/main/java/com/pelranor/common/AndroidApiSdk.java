/*
 * Bridges a native game layer to Android login and payment SDKs: sdkLogin and sdkPay pack their
 * arguments into Messages that are posted to a Handler, so the real work runs on the thread that
 * called Ini. Payment is a chain of messages. SDK_PAY_MSG picks a billing type from configuration
 * and the pay code, and can wait for login. INNER_PAY_MSG settles the third-party choice and
 * fetches an order id from native code on a worker thread. OL_PAY_MSG routes by the reply's prefix
 * to a web page, Yeepay or SdkLogic. All state is in static fields, so Ini must run before
 * anything else.
 */
package com.pelranor.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solbebex.GooglePlayPay;
import com.pelranor.hkol.PokerConf;
import com.pelranor.sdk.SdkLogic;
import com.sdk.MySdkLogic;

public class AndroidApiSdk {
	/**
	 * Log tag with a trailing space, so the log text reads apart from the class name.
	 */
	public static final String TAG = AndroidApiSdk.class.getSimpleName() + " ";
	/**
	 * Message.what codes handled by MessageHandler; each one selects a different step of the login
	 * and pay flow.
	 */
	public static final int SDK_LOGIN_MSG = 1;
	public static final int SDK_PAY_MSG = 2;
	public static final int INNER_PAY_MSG = 160;
	public static final int OL_PAY_MSG = 161;
	public static final int WEB_PAY_RESULT_MSG = 162;

	/**
	 * Billing-type codes compared with values read from agent.txt and with the type saved after a
	 * successful payment; THIRD_PAY_TYPE means the user picks a method in ThirdPaymentDlg.
	 */
	public static final int INFULL_TYPE_WX = 39; // 微信
	public static final int INFULL_TYPE_ZFB = 53;
	public static final int INFULL_TYPE_WEB = 10000000;
	public static final int INFULL_TYPE_YEEPAY = 11054;
	public static final int INFULL_TYPE_YIDONG_NET = 18; //移动点卡
	public static final int THIRD_PAY_TYPE = 99999999;
	/**
	 * Billing type of the payment in progress: cleared by sdkPay, set in handleSdkPayMsg, and
	 * possibly replaced by handleInnerPayMsg or ThirdPaymentDlgOnBtnPay before the order id is
	 * fetched.
	 */
	public static int m_iInFullType = 0;
	public static int m_iAgentID = 0;
	public static int m_iThirdInfullType = 0;
	public static int m_iSmsInfullType = 0;
	public static String m_strWXAppId = "";
	/**
	 * Created when the class loads, so the lifecycle forwarders below reach it even before Ini.
	 */
	public static SdkLogic m_pSdkLogic = new SdkLogic();
	public static Activity m_MainContext = null;
	
	public static void Ini(Activity context) {
		m_MainContext = context;
		// Guest mode counts as enabled ("1") when agent.txt has no value for it.
		int iGuest = PokerConf.AssetsGetValueInt(m_MainContext, "guest_enabled", "agent.txt", "agent_info", "1");
		String strFirstName = PokerConf.AssetsGetValueStr(m_MainContext, "agent_first_name", "agent.txt", "agent_info", "");
		
		
		// Login state 2 is used when no agent first name is configured or guest mode is off,
		// otherwise 0; it is set before SdkLogic.Ini runs.
		if (strFirstName.isEmpty() || iGuest == 0){
			m_pSdkLogic.m_iLoginState = 2;
		}else{
			m_pSdkLogic.m_iLoginState = 0;
		}
		
		m_pSdkLogic.Ini(m_MainContext);
		// Handler() binds to the calling thread's Looper, so Ini must run on a thread that has
		// one; sdkLogin and sdkPay post to this handler and need Ini to have run first.
		handlerMsg = new MessageHandler();
		m_iAgentID = PokerConf.AssetsGetValueInt(m_MainContext,
				"agent_id", "agent.txt", "agent_info");
		
		// handleSdkPayMsg treats a 0 here, together with a 0 SMS type, as billing not configured.
		m_iThirdInfullType = PokerConf.AssetsGetValueInt(m_MainContext, "charge_third_infull_type", "agent.txt");
		
		
		// The SMS billing type is looked up per network operator, under a key made from
		// "sms_infull_type_" and the operator string.
		m_iSmsInfullType = PokerConf.AssetsGetValueInt(m_MainContext, "sms_infull_type_" + GlobalMethod.GetNetWorkOperator(m_MainContext), "agent.txt");
		
		// The default is "wx". Any value shorter than 5 characters is treated as no WeChat app id,
		// both in handleInnerPayMsg and in showThirdPayDialog.
		m_strWXAppId = PokerConf.AssetsGetValueStr(m_MainContext, "wx_appid", "agent.txt", "agent_info","wx");
		
	}

	public static void onNewIntent(Intent intent) {
		m_pSdkLogic.onNewIntent(intent);
	}

	public static void onRestart() {
		m_pSdkLogic.onRestart();
	}

	public static void onStart() {
		m_pSdkLogic.onStart();
	}

	public static void onStop() {
		m_pSdkLogic.onStop();
	}

	public static void onResume() {
		m_pSdkLogic.onResume();
	}

	public static void onPause() {
		m_pSdkLogic.onPause();
	}

	/**
	 * Besides SdkLogic, this also tears down the Google Play and MySdkLogic integrations.
	 */
	public static void onDestroy() {
		m_pSdkLogic.onDestroy();
		GooglePlayPay.onDestroy();
		MySdkLogic.onDestroy();
	}

	/**
	 * The same result goes to SdkLogic and to GooglePlayPay, so each one can pick out its own
	 * request codes.
	 */
	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		m_pSdkLogic.onActivityResult(requestCode, resultCode, data);
		GooglePlayPay.onActivityResult(requestCode, resultCode, data);
	}
	
	//----------------------------------------------------------------
	public static String sdkLogin(String strCallID, String strParam1, String strParam2, String strParam3, String strParam4){
		// Returns "1" right away; "1" only means the request was queued, and SdkLogic.sdkLogin
		// runs later in handleLoginMsg.
		Log.d(TAG, "sdkLogin in----- " + strCallID);
		Message msg = new Message();
		msg.what = SDK_LOGIN_MSG;
		msg.obj = new ParamInfo(strCallID, strParam1, strParam2, strParam3, strParam4);
		handlerMsg.sendMessage(msg);
		return "1";
	}
	
	
	
	
	/**
	 * The raw string arguments of the last sdkPay call are kept so that a retry can replay the
	 * same request through sdkPay.
	 */
	public static String m_strPayCodeCache;
	public static String m_strUserNameCache;
	public static String m_strExtraCache;
	public static String m_strPayTypeCache;
	public static String m_strPayPriceCache;
	public static String sdkPay(String strPayCode, String strUserName,String strExtra, String strPayType, String strPayPrice) {

		m_strPayCodeCache = strPayCode;
		m_strUserNameCache = strUserName;
		m_strExtraCache = strExtra;
		m_strPayTypeCache = strPayType;
		m_strPayPriceCache = strPayPrice;
		
		// Cleared for each new request; the pay-code and configuration checks in handleSdkPayMsg
		// choose it again.
		m_iInFullType = 0;
		
		Log.d(TAG, "sdkPay() strPayCode="+m_strPayCodeCache+" ,strUserName="+m_strUserNameCache+" ,strExtra="+m_strExtraCache+" ,strPayType="+m_strPayTypeCache+" ,strPayPrice="+m_strPayPriceCache);
		Message msg = new Message();
		msg.what = SDK_PAY_MSG;
		msg.obj = new ParamInfo(m_strPayCodeCache, 
								m_strUserNameCache, 
								m_strExtraCache,
								m_strPayTypeCache,
								m_strPayPriceCache);
		handlerMsg.sendMessage(msg);
		return "1";
	}
	
	//事件
	//打开电话: 参数1(号码)
	public static String sdkCommand(String strCommand, String strParam1,
			String strParam2, String strParam3, String strParam4) 
	{
		// Opens the dialer with the number filled in, without placing the call; NEW_TASK lets the
		// intent start from the stored context.
		if(strCommand.equalsIgnoreCase("open_telephone")){
			Log.d(TAG, "sdkCommand() open_telephone="+strParam1);
			Intent intent = new Intent(Intent.ACTION_DIAL,  Uri.parse("tel:"+strParam1)); 
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			m_MainContext.startActivity(intent);
			return "1";
		}
	
		// Any other command is handed to SdkLogic, and its answer is returned as is.
		return m_pSdkLogic.sdkCommand(strCommand, strParam1,
			strParam2, strParam3, strParam4);
	}
	
	public static void sdkExtraCommond(String command, Bundle param) {
		m_pSdkLogic.sdkExtraCommond(command,param);
	}
	
	public static String closeGooglePay(String command, String param1,
			String param2, String param3, String param4){
		// Always returns "1", whatever SdkLogic does.
		m_pSdkLogic.closeGooglePay(command, param1, param2, param3, param4);
		return "1";
	}
	
	public static String getUnFinishedOrderStatus(String command, String param1,
			String param2, String param3, String param4){

		return m_pSdkLogic.getUnFinishedOrderStatus(command, param1, param2, param3, param4);
	}
	
	
	
	public static void handleLoginMsg(Message msg) {
		ParamInfo param = (ParamInfo)msg.obj;
		// ParamInfo fields a to e hold sdkLogin's five arguments in order.
		m_pSdkLogic.sdkLogin(param.a, param.b, param.c, param.d, param.e);
	}
	/**
	 * The parsed form of the current payment, read by the later steps and by the worker thread
	 * that fetches the order id.
	 */
	public static int m_iPayCode = 0;
	public static String m_strOrderId = null;
	public static String m_strUserName = null;
	public static String m_strExtra = null;
	public static float m_fPayPrice = 0;
	/**
	 * Set once the method-choice dialog has been forced for this payment and cleared after a
	 * success; CallBackPayReuslt uses it to allow exactly one retry with the dialog.
	 */
	public static boolean m_bShowThirdDlg = false;
	
	public static void handleSdkPayMsg(Message msg) {
		ParamInfo param = (ParamInfo)msg.obj;
		
		// The pay code "ios_check" skips all parsing and calls SdkLogic.sdkPay with fixed
		// arguments.
		if(param.a.equals("ios_check")){
			m_pSdkLogic.sdkPay(0, "1","2",1,1);
			return ; 
		}
		
		
		
		// Integer.parseInt and Float.parseFloat throw NumberFormatException when the cached
		// strings are not numeric.
		m_iPayCode = Integer.parseInt(param.a);
		m_strUserName = param.b;
		// Placeholder order id: agent 12 gives "WW12". handleOLPayMsg replaces it with the id
		// returned after "ok_".
		m_strOrderId = "WW" + m_iAgentID;
		m_strExtra = param.c;
		m_fPayPrice = Float.parseFloat(param.e);
		Log.d(TAG, "handleSdkPayMsg in --" + m_iPayCode + " " + m_strOrderId + " " + m_fPayPrice+" m_strExtra:" + m_strExtra+" m_strUserName:"+m_strUserName);
		
		//检查计费模式是菜否正确
		if (m_iThirdInfullType == 0 && m_iSmsInfullType == 0){
			CallBackPayReuslt(-3, "没有配置计费模式");
			return ;
		}
		
		
		// Pay codes 5, 6 and 9 are billed by SMS and need an SMS type configured; every other code
		// uses the third-party type, which may first wait for login.
		if (m_iPayCode == 5 || m_iPayCode == 6 || m_iPayCode == 9){
			if (m_iSmsInfullType == 0){
				CallBackPayReuslt(-3, "没有配置短代计费模式");
				return ;
			}
			m_iInFullType = m_iSmsInfullType;
		}else{
			m_iInFullType = m_iThirdInfullType;
			// A status of 1 means login is still pending. The thread polls every 200 ms: 2 posts
			// INNER_PAY_MSG, 3 stops polling without any pay callback.
			int iLoginSts = m_pSdkLogic.checkMustLoginStatus(false);
			if (iLoginSts == 1){
				//线程等待登陆
				new Thread(new Runnable() {
					@Override
					public void run() {
						while (true) {
							try {
								Thread.sleep(200);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							int iLoginSts = m_pSdkLogic.checkMustLoginStatus(true);

							if (iLoginSts == 2) {
								Log.d(TAG,
										"checkMustLoginStatus thread to innerpay------------");
								Message msg = new Message();
								msg.what = AndroidApiSdk.INNER_PAY_MSG;
								// Posting the message instead of calling directly brings the flow
								// back to the handler thread and turns on the network check in
								// handleInnerPayMsg.
								handlerMsg.sendMessage(msg);
								break;
							} else if (m_pSdkLogic.checkMustLoginStatus(true) == 3) {
								Log.d(TAG,
										"checkMustLoginStatus thread login error------------");
								break;
							}
						}
					}
				}).start();
				
				return ;
			}
		}
		
		// A direct call with null skips the network check, which only applies to INNER_PAY_MSG.
		handleInnerPayMsg(null);
	
	
	}
	public static void handleInnerPayMsg(Message msg1) {
		
		GlobalMethod.dismissProgressDialog();
		
		// The network check runs only on the message path, which is login polling or a choice in
		// the method dialog.
		if (msg1 != null && msg1.what == AndroidApiSdk.INNER_PAY_MSG){
			if (AndroidApi.GetNetStatusName().equalsIgnoreCase("NO NETWORK")){
				
				CallBackPayReuslt(-3, "本次操作需要网络连接,请打开您的网络后再试");
				return ;
			}
		}
		
		
		//检查有没有已经成功过的支付方式
		if (m_iInFullType == THIRD_PAY_TYPE
				) {
			int iLastFullType = GlobalMethod.GetSharedPreferencesInt(m_MainContext, "int_last_infull_type_suc");
			if (m_bShowThirdDlg == true || iLastFullType == 1) {
				m_bShowThirdDlg = true;
				showThirdPayDialog("请选择支付方式");
				return ;
			}else if(iLastFullType == AndroidApiSdk.INFULL_TYPE_WX ||
					iLastFullType == AndroidApiSdk.INFULL_TYPE_ZFB){
				m_iInFullType = iLastFullType;
			}else{
				m_bShowThirdDlg = true;
				showThirdPayDialog("请选择支付方式");
				return ;
			}
		}
		
		//如果初始化时候没拿到wxappid ,再试一次
		if (m_iInFullType == AndroidApiSdk.INFULL_TYPE_WX 
				&& m_strWXAppId.length() < 5){
			new AlertDialog.Builder(m_MainContext).setCancelable(false)
					.setTitle("提示")
					.setMessage(
							"请添加微信公众号\"斗地主游戏中心\"，通过公众号进行微信支付，还可领取免费兑换码哦")
					.setPositiveButton("我知道了",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									sdkPay(m_strPayCodeCache, m_strUserNameCache,m_strExtraCache,
											 m_strPayTypeCache,  m_strPayPriceCache);
								}
							}).show();
			return;
		}
		
        
		// The native order-id call runs off the handler thread, and its reply string comes back as
		// OL_PAY_MSG.
		Thread subThread = new Thread (new Runnable () {
			
        	public void run () {
        		String rt = "";
        		if (m_iInFullType == INFULL_TYPE_WEB) {
					// Web billing skips the native call; the built string starts with "ok_" so
					// that handleOLPayMsg takes its web branch.
					rt = "ok_WEBCHAREGEREQHAHAHA";
				}else if(m_iInFullType == AndroidApiSdk.INFULL_TYPE_WX 
						){
					// The (int) cast truncates the price, so 6.9 becomes 6; spName is the literal
					// text "null".
					rt = nativeCallBackGetOrderId((int)m_fPayPrice, m_iInFullType, m_iPayCode,"null", m_strWXAppId);
				} else {
					String source = m_pSdkLogic.getOrderReqChargeSource(m_iPayCode, m_fPayPrice);
					Log.d(TAG, "Thread --  handleInnerPayMsg nativeCallBackGetOrderId   source:"+source+" thirdId:"+m_pSdkLogic.getOrderReqThirdId());
					// For Alipay the thirdXh argument is the constant string "ALIPAY_PARTNER_ID";
					// for other types it is SdkLogic's third-party id.
					rt = nativeCallBackGetOrderId((int)m_fPayPrice, 
							m_iInFullType, 
							m_iPayCode,
							source, 
							(m_iInFullType == AndroidApiSdk.INFULL_TYPE_ZFB)?"ALIPAY_PARTNER_ID":m_pSdkLogic.getOrderReqThirdId());
				}
        		Log.d(TAG, "Thread --  handleInnerPayMsg nativeCallBackGetOrderId   rt:"+rt);
        		Message msg = new Message();
				msg.what = OL_PAY_MSG;
				msg.obj =rt;
				handlerMsg.sendMessage(msg);
        	}
        });
			
		// With login state 0 the unstarted thread goes to LoginBeforeGetOrder, which controls when
		// it runs; otherwise it starts now.
		if (m_pSdkLogic.getLoginState() == 0) {
			m_pSdkLogic.LoginBeforeGetOrder(subThread);
		} else {
			subThread.start();
		}
	}

	public static void handleOLPayMsg(String strOrderId) {

		Log.d(TAG, "handleOLPayMsg  ---------m_iInFullType:" + m_iInFullType
				+ "  PayPrice:" + m_fPayPrice + " strOrderId:" + strOrderId+ "  ");
		Log.d(TAG, "handleOLPayMsg  ---------m_strExtra:" + m_strExtra);
		
		// The reply must be a 3-character prefix followed by a payload, so anything of 3
		// characters or fewer is an error.
		if (strOrderId.length() <= 3){
			CallBackPayReuslt(-3, "获取订单号信息异常,请稍后再试");
			return ;
		}
		String strFlag = strOrderId.substring(0,3);
		// "er_" reports -3 and "sm_" reports -6, each with the payload as message; "xe_" shows the
		// method dialog with it. "ok_" turns "ok_A1&&url" into the order id "A1&&url".
		if (strFlag.equalsIgnoreCase("er_")){
			CallBackPayReuslt(-3, strOrderId.substring(3));
			return ;
		}else if (strFlag.equalsIgnoreCase("sm_")){
			CallBackPayReuslt(-6, strOrderId.substring(3));
			return ;
		}else if (strFlag.equalsIgnoreCase("xe_")){
			showThirdPayDialog(strOrderId.substring(3));
			return ;
		}else if (strFlag.equalsIgnoreCase("ok_")){
			m_strOrderId = strOrderId.substring(3);
			
			// Web and Yeepay orders open a page in the app; every other type pays through
			// SdkLogic.
			if (m_iInFullType == INFULL_TYPE_WEB) {
				webPay(m_iPayCode,  m_strOrderId,  m_strExtra, (int)m_fPayPrice,  m_iInFullType);
			}else if(m_iInFullType == AndroidApiSdk.INFULL_TYPE_YEEPAY){
				yeePay(m_iPayCode,  m_strOrderId,  m_strExtra, (int)m_fPayPrice,  m_iInFullType);
			}
			else{			
				m_pSdkLogic.sdkPay(m_iPayCode, m_strOrderId, m_strExtra,
						m_fPayPrice, m_iInFullType);
			}
			return ;
		}else{
			CallBackPayReuslt(-3, "获取订单号异常,请检查您的网络");
			return ;
		}
		
	}
	
	public static void yeePay(int propType, String orderIdx, String nickName,
			int amount, int channel) {
		String strSection = PokerConf.AssetsGetValueStr(m_MainContext, "use_section",
				"agent.txt", "agent_info",
				"release");
		String alipayUrl = PokerConf.AssetsGetValueStr(
				m_MainContext, "alipay_url", "net.cf", strSection, "");
		
		// the payment page URL follows the "&&" separator in the order id
		int index = orderIdx.indexOf("&&");
		String strHttp = null;
		
		if (index != -1) {
			strHttp = orderIdx.substring(index + 2);
		}
		if (strHttp == null) {
			CallBackPayReuslt(-2, "支付订单信息异常，请重试或者选择其他支付方式");
			return;
		}
		String strOrderId = orderIdx.substring(0, index);
		// The reported outcome comes from the button the user presses: 1 for done, -1 for
		// cancelled. The dialog cannot be cancelled and stays up while the web view is open.
		new AlertDialog.Builder(m_MainContext)
				.setCancelable(false).setTitle("提示")
				.setMessage("请在网页中完成充值,充值成功前请勿关闭此对话框")
				.setPositiveButton("我已成功完成充值", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								CallBackPayReuslt(1, "充值成功");
							}
						})
				.setNegativeButton("我已取消充值", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								CallBackPayReuslt(-1, "取消充值");
							}
				}).show();
		AndroidApi.OpenWebView(strHttp, "充值中心", "0");
	}
	

	/**
	 * Builds the page query from the nickname, pay type, MAC address, IMSI and amount; as in
	 * yeePay, the user's button choice decides the reported result.
	 */
	public static void webPay(int propType, String orderIdx, String nickName, int amount, int channel) {

		String strHttp = "http://pay.example/bydr/carrier_card.html"+"?";
		strHttp += "nickName="+nickName+"&";
		strHttp += "propType="+propType+"&";
		strHttp += "propId="+"0"+"&";
		strHttp += "mac="+AndroidApi.GetMacAddr()+"&";
		strHttp += "imsi="+AndroidApi.GetIMSI()+"&";
		strHttp += "infullAmount="+amount+"&";
		new AlertDialog.Builder(m_MainContext)
				.setCancelable(false).setTitle("提示")
				.setMessage("请在网页中完成充值,充值成功前请勿关闭此对话框")
				.setPositiveButton("我已成功完成充值", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								CallBackPayReuslt(1, "充值成功");
							}
						})
				.setNegativeButton("我已取消充值", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								CallBackPayReuslt(-1, "取消充值");
							}
				}).show();

		
		AndroidApi.OpenWebView(strHttp, "充值中心", "0");
	}

	public static void ThirdPaymentDlgOnBtnPay(int iPayType) {
		Log.d(TAG, "ThirdPaymentDlg OnBtnPay iPayType = "+iPayType);
		// iPayType starts at 1: 1 is Alipay, 2 Yeepay, 3 WeChat, 4 web, so 3 sets 39; a value
		// outside 1 to 4 throws ArrayIndexOutOfBoundsException.
		int arrPayType[] = {
			INFULL_TYPE_ZFB,
			INFULL_TYPE_YEEPAY,
			INFULL_TYPE_WX,
			INFULL_TYPE_WEB,
		};
		m_iInFullType = arrPayType[iPayType - 1];
		Message msg = new Message();
		msg.what = INNER_PAY_MSG;
		handlerMsg.sendMessage(msg);
		
		
	}
	
	/**
	 * The dialog gets "123" or "312" depending on whether the WeChat app id looks present;
	 * cancelling reports -5.
	 */
	public static void showThirdPayDialog(String strMsg)
	{
		String strOrder = "123";
		if (m_strWXAppId.length() < 5) {
			strOrder = "123";
		}else{
			strOrder = "312";
		}
		ThirdPaymentDlg dialog = new ThirdPaymentDlg(m_MainContext, strOrder, strMsg,
				new ThirdPaymentDlg.PayDlgListener() {
					@Override
					public void OnBtnPay(int iPayType) {
						ThirdPaymentDlgOnBtnPay(iPayType);
					}
					@Override
					public void OnBtnCancle() {
						CallBackPayReuslt(-5, "");
					}
				});
		dialog.show();
	}
	
	
	
	
	
	/**
	 * Codes -2, -3 and -6 are shown in an alert and reach native code once the user taps it. -4
	 * goes straight through. Other codes first do third-party bookkeeping when the configured type
	 * is THIRD_PAY_TYPE and the billing type is not the mobile point card.
	 */
	public static void CallBackPayReuslt(int iResult, String strExtra) {
		Log.d(TAG, "CallBackPayReuslt " + iResult + " strExtra "+strExtra + " " + m_iInFullType);
		if (iResult == -2 || iResult == -3 || iResult == -6) {
			new AlertDialog.Builder(m_MainContext).setCancelable(false)
					.setTitle("提示").setMessage(strExtra)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									nativeCallBackSdkPay(iResult, strExtra, m_iInFullType);
								}
							}).show();
		}else if(iResult == -4){
			nativeCallBackSdkPay(iResult, strExtra, m_iInFullType);
		}else {
			//支付已经成功时。(m_bShowThirdDlg == true标志着曾经没支付成过)
			if (m_iThirdInfullType == AndroidApiSdk.THIRD_PAY_TYPE && m_iInFullType != AndroidApiSdk.INFULL_TYPE_YIDONG_NET) {
				// On success the method is stored (its own code for WeChat or Alipay, otherwise 1)
				// so that handleInnerPayMsg can reuse it or show the dialog.
				if(iResult == 1){
					m_bShowThirdDlg = false;//重置此用处标志
					if (m_iInFullType == INFULL_TYPE_WX 
							|| m_iInFullType == INFULL_TYPE_ZFB){
						//设置最后一次支付成功时用的计费模式
						GlobalMethod.SetSharedPreferencesInt(m_MainContext, "int_last_infull_type_suc", m_iInFullType);
					}else{
						//设置最后一次支付成功时用的计费模式
						GlobalMethod.SetSharedPreferencesInt(m_MainContext, "int_last_infull_type_suc", 1);
					}
				}else{
					
					// The first failure sets the flag and replays sdkPay, so handleInnerPayMsg
					// shows the dialog instead of reusing the stored method, and native code gets
					// no callback. For example, a stored WeChat payment that fails with -1 retries
					// through the dialog; a second failure clears the flag and reports.
					if (m_bShowThirdDlg == false) {
						m_bShowThirdDlg = true;
						sdkPay(m_strPayCodeCache, m_strUserNameCache,m_strExtraCache,
								 m_strPayTypeCache,  m_strPayPriceCache);
						return ;
					}
					
					m_bShowThirdDlg = false;
				}
			}
			
			nativeCallBackSdkPay(iResult, strExtra, m_iInFullType);
		}
	}

	/**
	 * Passes Google Play purchase data straight to native code.
	 */
	static public void CallBackGooglePayData(String orderId, String strPayInfo, String strUserName){
		 nativeCallBackGooglePayData(orderId,strPayInfo,strUserName);
	}
	
	// ////////////////////////////////////////////////////////////////////
	public static native void nativeCallBackSdkLogin(int iResult, String strInfo,
			String strExtra, String strExtra1, int iType);

	public static native void nativeCallBackSdkPay(int iResult, String msg,
			int iPayType);

	public static native void navtiveNotice(int type, String strJson);
	
	public static native void nativeCallBackShowYeePay();

	public static native void nativeCallBackGooglePayData(String orderId, String strPayInfo, String strUserName);
	/**
	 * Returns the prefixed reply string that handleOLPayMsg parses.
	 */
	public static native String nativeCallBackGetOrderId(int price, int propType, int propId, String spName, String thirdXh);

	/**
	 * Assigned in Ini, and null until then.
	 */
	public static Handler handlerMsg = null;
	static class MessageHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == SDK_LOGIN_MSG) {
				handleLoginMsg(msg);
			} else if (msg.what == SDK_PAY_MSG) {
				handleSdkPayMsg(msg);
			} else if (msg.what == INNER_PAY_MSG) {
				handleInnerPayMsg(msg);
			} else if (msg.what == OL_PAY_MSG) {

				String strOrderId = (String) msg.obj;
				handleOLPayMsg(strOrderId);

			} else if (msg.what == WEB_PAY_RESULT_MSG) {
				// A web pay result of "success" maps to 1 and anything else to -1, and the object
				// is also passed as the message text.
				CallBackPayReuslt("success".equals(msg.obj) ? 1 : -1, (String) msg.obj);
			}

			super.handleMessage(msg);
		}
	}
}
