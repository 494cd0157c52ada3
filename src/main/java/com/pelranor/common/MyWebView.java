/*
 * Shows a web page in a Dialog over the Cocos2dx activity, under a title bar that holds a title
 * and a close button sized from the display metrics. The static InitInfo overloads store the URL,
 * title, rotation flag, popup size and theme, and the constructor and onCreate read them, so
 * InitInfo must run before the dialog is built. onCreate sizes the bar and web frame, sets up a
 * main-looper Handler for the progress bar and alerts, and loads the start URL with this object
 * exposed to JavaScript as js_call_app_android. The dialog never dismisses itself: the close
 * button, the back key and the JavaScript callbacks each post WEB_VIEW_QUIT_MSG to
 * AndroidApi.handlerMsg, and closeRequested limits that to one message per dialog.
 */
package com.pelranor.common;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.cocos2dx.lib.Cocos2dxActivity;

// 进入这个MyWebView窗口之前，AndroidApiSdk必须保证已经被CocosActivity初始化了
public class MyWebView extends Dialog
{
	public static final String TAG = MyWebView.class.getSimpleName() + " ";
	/**
	 * "1" selects the rotated layout branch in onCreate; any other value, including the "0" set by
	 * the sized InitInfo, uses the portrait branches.
	 */
	protected static String strNeedRotate = "";
	protected static String strTitle = "";
	protected static String strUrl = "";
	/**
	 * When both needWidth and needHeight are positive, onCreate builds a centred popup sized in a
	 * 640 by 960 design space; the full-screen InitInfo resets both to 0.
	 */
	protected static int needWidth = 0;
	protected static int needHeight = 0;
	/**
	 * Static because the constructor must pass it to super before any instance field exists;
	 * whichever InitInfo ran last decides the theme.
	 */
	private static int themeId = android.R.style.Theme_NoTitleBar_Fullscreen;
	
	private WebView webView;
	public ProgressBar proBar = null;

	// 是否已发退出次数
	private boolean closeRequested = false;
	/**
	 * False from onPageStarted until onPageFinished; the close button uses it to stop a load that
	 * is still running.
	 */
	public boolean bPageIsLoaded = false;

	private Button closeButton;
	RelativeLayout webLayout;
	FrameLayout webFrame;

	private int screenWidth = 0;
	private int screenHeight = 0;
	
	private int buttonWidth = 0;
	private int buttonHeight = 0;
	private int buttonMarginLeft = 0;
	private int buttonMarginTop = 0;
	
	// 按钮的基础宽高，所有其他数值以这里为基准做相应缩放
	private int baseButtonWidth = 62;
	/**
	 * Base sizes are pixels in a design 640 wide and baseScreenHeight high; the popup branch of
	 * onCreate overwrites them for this instance.
	 */
	private int baseButtonHeight = 59;
	private int baseMarginLeft = 10;  	// 距离左边的距离
	private int baseMarginTop = 10; 	// 距离上边的距离
	private int baseTopBarHeight = 82;  // 上部标题栏的高度
	/**
	 * The full-screen portrait branch raises this to 1136 on tall screens, and it also divides
	 * titleTextSize in every branch.
	 */
	private int baseScreenHeight = 960; // 基础的屏幕尺寸
	// 标题字体大小
	private float titleTextSize = 40;

	/**
	 * Null until onCreate creates it; the WebView callbacks post progress and alert messages to
	 * it.
	 */
	public Handler handlerMsg = null;

	/**
	 * Hands every download URL to an ACTION_VIEW intent on the activity, so another app opens it
	 * instead of the WebView; the user agent, MIME type and length are not used.
	 */
	private class ExternalDownloadListener implements DownloadListener {
	    @Override
	    public void onDownloadStart(String url, String userAgent,
	                                String contentDisposition, String mimetype,
	                                long contentLength) {
	       Uri uri = Uri.parse(url);
	       Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	       activity.startActivity(intent);
	    }
	}
	
	/**
	 * Sets up a full-screen page; resetting the size to 0 and the theme to fullscreen stops values
	 * from an earlier popup call from carrying over.
	 */
	public static void InitInfo(String _url, String _title, String _NeedRotate)
	{
		strUrl = _url;
		strTitle = _title;
		strNeedRotate = _NeedRotate;
		needWidth = 0;
		needHeight = 0;
		themeId = android.R.style.Theme_NoTitleBar_Fullscreen;
		Log.d(TAG, "MyWebView InitInfo:strUrl=" + strUrl + ",strTitle=" + strTitle + ",strNeedRotate=" + strNeedRotate);
	}
	
	/**
	 * Sets up a centred popup using the RTools "dialog" style; width and height go through
	 * Integer.valueOf, so non-numeric text throws NumberFormatException after the URL, title and
	 * rotation flag have already been stored.
	 */
	public static void InitInfo(String _url, String _title, String width, String height)
	{
		strUrl = _url;
		strTitle = _title;
		strNeedRotate = "0";
		needWidth = Integer.valueOf(width);
		needHeight = Integer.valueOf(height);
		themeId = RTools.getStyle("dialog");
		Log.d(TAG, "MyWebView InitInfo2:strUrl=" + strUrl + ",strTitle=" + strTitle + ",strWidth=" + needWidth + ",StrHeight=" + needHeight);
	}
	
	private Cocos2dxActivity activity = null;
	/**
	 * The context must be a Cocos2dxActivity, or the cast throws ClassCastException; the activity
	 * supplies display metrics, the main looper, alert dialogs and the download intent.
	 */
	public MyWebView(Context context)
	{
		super(context, themeId);
		activity = (Cocos2dxActivity)context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Log.d(TAG, "MyWebView onCreate,strNeedRotate" + strNeedRotate);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(
		WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		int topHeight = 0;
		// Back does not dismiss the dialog by itself; onKeyDown handles it and routes any quit
		// through AndroidApi.
		setCancelable(false);
		setContentView(RTools.getLayout("webview"));

		proBar = (ProgressBar) findViewById(RTools.getID("loadingbar"));
        // Hidden until onPageStarted posts message 1.
        proBar.setVisibility(View.GONE);
		
		android.util.DisplayMetrics metrics = new DisplayMetrics();
		// 获取屏幕分辨率的对象
		android.view.Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(metrics);
		
		// Full display size to start with; the popup branch replaces both values with the scaled
		// window size.
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
				
		webLayout = (RelativeLayout)findViewById(RTools.getID("webViewRelativeLayout"));
		
		ViewTreeObserver vto = webLayout.getViewTreeObserver();

		closeButton = (Button) findViewById(RTools.getID("btnForward"));
		closeButton.setBackgroundResource(RTools.getDrawable("ad_btn_other_0"));
		
		// 如果设置标题为hide,则隐藏标题栏
		if(strTitle.equalsIgnoreCase("hide")==true)
			webLayout.setVisibility(View.GONE);
		
			
		// 横屏
		if(strNeedRotate.equalsIgnoreCase("1")==true)
		{
			// The bar takes one eighth of the height and everything scales by topHeight/82: at 720
			// px high, topHeight 90, ratio about 1.098, button 68x64, margins 10; with the bar
			// hidden the ratio is 0 and the button is 0x0.
			if(webLayout.getVisibility() == View.VISIBLE)
				topHeight = metrics.heightPixels / 8;
			float zoomRatio = topHeight / (float)baseTopBarHeight;
			buttonWidth = (int) (zoomRatio * baseButtonWidth);
			buttonHeight = (int) (zoomRatio * baseButtonHeight);
			buttonMarginLeft = (int) (zoomRatio * baseMarginLeft);
			buttonMarginTop = (int) (zoomRatio * baseMarginTop);
		}
		else
		{
			// 弹出窗口WEB用
			if(needWidth>0 && needHeight>0)
			{
				// 如果标题栏是隐藏的,则需要特殊处理
				if(webLayout.getVisibility() == View.VISIBLE)
					baseTopBarHeight = 55;
				else
					baseTopBarHeight = 0;
				baseButtonWidth = 43;
				baseButtonHeight = 42;
				baseMarginLeft = 470;
				baseMarginTop = 2;
				
				// Example on 1080x1920 with needWidth 600 and needHeight 800: topHeight
				// 55/960*1920 = 110, screenWidth 600/640*1080 = 1012 (truncated from 1012.5),
				// screenHeight 800/960*1920 = 1600.
				topHeight = (int) (baseTopBarHeight / (float)960 * metrics.heightPixels);
				screenWidth = (int) (needWidth / (float)640 * metrics.widthPixels);
				screenHeight = (int) (needHeight / (float)960 * metrics.heightPixels);
				
				// The window is given the popup size and centred instead of filling the screen.
				Window window = getWindow();
				WindowManager.LayoutParams layoutParams = window.getAttributes();
				window.setGravity(Gravity.CENTER);
				layoutParams.width = screenWidth;
				layoutParams.height = screenHeight;
				window.setAttributes(layoutParams);
				
				// Overrides the default 40 before the common height scaling further down, e.g. 30
				// becomes 60 at 1920 px high.
				titleTextSize = 30;
				// On 1080x1920: button 43/640*1080 = 72 by 42/960*1920 = 84, left margin
				// 470*1080/640 = 793, top margin 2*1920/960 = 4.
				buttonWidth = (int) (baseButtonWidth / (float)640 * metrics.widthPixels);
				buttonHeight = (int) (baseButtonHeight / (float)960 * metrics.heightPixels);
				buttonMarginLeft = baseMarginLeft * metrics.widthPixels / 640;
				buttonMarginTop = baseMarginTop * metrics.heightPixels / baseScreenHeight;
				
				// 修改关闭按钮的图片
				webLayout.setBackgroundResource(RTools.getDrawable("small_web_top"));
				closeButton.setBackgroundResource(RTools.getDrawable("close_small_web"));
				
			}	
			else
			{
				// 利用宽/高比来判断是否为异形屏
				if((float)metrics.heightPixels/(float)metrics.widthPixels>1.65)
				{
					baseScreenHeight = 1136;
				}
				// Integer math truncates: on 1080x1920 with base 1136, topHeight 82*1920/1136 =
				// 138, button 62*1080/640 = 104 by 59*1920/1136 = 99.
				if(webLayout.getVisibility() == View.VISIBLE)
					topHeight = baseTopBarHeight * metrics.heightPixels / baseScreenHeight;
				buttonWidth = baseButtonWidth * metrics.widthPixels / 640;
				buttonHeight = baseButtonHeight * metrics.heightPixels / baseScreenHeight;
				buttonMarginLeft = baseMarginLeft * metrics.widthPixels / 640;
				buttonMarginTop = baseMarginTop * metrics.heightPixels / baseScreenHeight;
			}
		}
		// Title size is in pixels, scaled by display height over baseScreenHeight, and is applied
		// later as COMPLEX_UNIT_PX.
		titleTextSize = titleTextSize * metrics.heightPixels / baseScreenHeight;
		
		TextView titleTextView = (TextView) this.findViewById(RTools.getID("title"));
		titleTextView.setText(strTitle);

		// The bar gets topHeight and the web frame the remaining screenHeight - topHeight, both
		// screenWidth wide.
		ViewGroup.LayoutParams layoutParam = webLayout.getLayoutParams();
		layoutParam.height = topHeight;
		layoutParam.width = screenWidth;
		webFrame = (FrameLayout)findViewById(RTools.getID("webViewFrameLayout"));
		layoutParam = webFrame.getLayoutParams();
		layoutParam.height = screenHeight - topHeight;
		layoutParam.width = screenWidth;
		
		// Runs once on the first layout pass, since it removes itself first, and applies the
		// button size, margins and title size computed above.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				webLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				RelativeLayout.LayoutParams layoutParam = (RelativeLayout.LayoutParams) closeButton.getLayoutParams();	
				layoutParam.setMargins(buttonMarginLeft, buttonMarginTop, 0, 0);
				layoutParam.width = buttonWidth;
				layoutParam.height = buttonHeight;
				closeButton.setLayoutParams(layoutParam);
				
				TextView titleTv = (TextView) findViewById(RTools.getID("title"));
				titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleTextSize);
			}

		});
		
		// Runs on the activity's main looper so WebView callbacks can change views: 1 shows the
		// progress bar, 2 hides it, 3 shows msg.obj as an alert.
		handlerMsg = new Handler(activity.getMainLooper()){
			@Override
            public void handleMessage(Message msg) {
               int what = msg.what;
               if (what == 1) {
                    proBar.setVisibility(View.VISIBLE);
               }
               else if (what == 2) {
                    proBar.setVisibility(View.GONE);
               }
               else if(what == 3)
               {
            	   new AlertDialog.Builder(activity)
                   .setTitle("提示")
                   .setMessage((String)msg.obj)
                   .setPositiveButton("确定", null)
                   .create()
                   .show();
               }
			}
		};

		webView = (WebView) findViewById(RTools.getID("webView"));
		WebSettings webSettings = webView.getSettings();
		webView.getSettings().setJavaScriptEnabled(true);
		webView.requestFocus();
		webView.clearHistory();

		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// Only methods marked @JavascriptInterface are reachable from the page through this name;
		// keepBridgeToStartSite adds or removes it on each navigation.
		webView.addJavascriptInterface(this, "js_call_app_android");

		webView.setWebViewClient(new WebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Every link is loaded in this WebView, and the bridge is updated for the target
				// host before the load starts.
				keepBridgeToStartSite(url);
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				bPageIsLoaded = false;
				handlerMsg.sendEmptyMessage(1);
				
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				bPageIsLoaded = true;
				
				handlerMsg.sendEmptyMessage(2);

				// Stays hidden for about:blank and is shown for any other finished page.
				if(url.equalsIgnoreCase("about:blank")==false)
					webView.setVisibility(View.VISIBLE);
				
				super.onPageFinished(view, url);
				
				Log.d(TAG, "MyWebView:height="+webView.getHeight()+",con="+webView.getContentHeight()+",sclae="+webView.getScale());
			}
		});
		 // The page's alert text goes to the main-thread handler as message 3, and the JS result
		 // is confirmed at once, so the script goes on without waiting for the user to close the
		 // native dialog.
		 webView.setWebChromeClient(new WebChromeClient(){
		        @Override
		        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		            Message msg = new Message();
		            msg.what = 3;
		            msg.obj = message;
		            handlerMsg.sendMessage(msg);
		            
		            result.confirm();
		            return true;
		        }
		    });
		 
		// 设置下载的监听器,如果url后缀为apk等,则引导用户使用浏览器下载并安装
	    webView.setDownloadListener(new ExternalDownloadListener());
	    
	    // Cache and history are cleared so the start URL is loaded fresh with nothing to go back
	    // to.
	    webView.clearCache(true);
	    webView.clearHistory();
		webView.loadUrl(strUrl);
		
		
		// Swaps the pressed and normal images for the current mode and acts only on ACTION_UP;
		// returning false leaves the event unconsumed.
		closeButton.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				if(event.getAction() == MotionEvent.ACTION_DOWN)
				{
					if(needWidth>0 && needHeight>0)
						closeButton.setBackgroundResource(RTools.getDrawable("close_small_web2"));
					else
						closeButton.setBackgroundResource(RTools.getDrawable("ad_btn_other_1"));
				}
				else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL || event.getAction() == MotionEvent.ACTION_OUTSIDE)
				{
					if(needWidth>0 && needHeight>0)
						closeButton.setBackgroundResource(RTools.getDrawable("close_small_web"));
					else
						closeButton.setBackgroundResource(RTools.getDrawable("ad_btn_other_0"));
					
					if(event.getAction() == MotionEvent.ACTION_UP)
					{
						if(closeRequested == false)
						{
							// 停止web界面的loading
							if(bPageIsLoaded == false)
	                        	webView.stopLoading();
							// 如果是在线提问按钮,则什么都不做,只要刷新在线提问的界面就可以.
							// 如果点击了其他按钮,才需要退出界面.
							if(strTitle.equals("在线提问"))
							{
								Log.d(TAG, "在线提问");
				    			String rpcImageId = String.valueOf(System.currentTimeMillis());
				    			webView.loadUrl("http://chat56.live800.com/live800/ChaterServer?cmd=202&companyID=YOUR_COMPANY_ID&visitorIDInSession=YOUR_COMPANY_IDchater&rpcImageId=" + rpcImageId);
							}
							else
							{
								// 发送消息关闭界面
								closeRequested = true;
								// Quit goes through AndroidApi's handler; this dialog does not
								// dismiss itself here.
								Message msg = new Message();
					    		msg.what = AndroidApi.WEB_VIEW_QUIT_MSG;
					    		AndroidApi.handlerMsg.sendMessage(msg);	
							}
						}
					}	
				}
				return false;
			}
		});
	}	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back moves through history while possible, and only on the first page does it request a
		// quit, once; it returns false in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (webView.canGoBack()) 
			{
				WebBackForwardList history = webView.copyBackForwardList();
				// The entry just before the current index is the one goBack opens, so the bridge
				// is set for its host before it loads.
				keepBridgeToStartSite(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
				webView.goBack();
			} 
			else
			{
					if(closeRequested == false)
					{
						closeRequested = true;
			    		Message msg = new Message();
			    		msg.what = AndroidApi.WEB_VIEW_QUIT_MSG;
			    		AndroidApi.handlerMsg.sendMessage(msg);	
					}
			}
			return false;
		}
		else
			return super.onKeyDown(keyCode, event);

	}
	// 只有起始网址所在的站点可以调用js_call_app_android,链接和返回键打开的页面都一样
	private void keepBridgeToStartSite(String url)
	{
		String host = Uri.parse(url).getHost();
		if(host != null && host.equalsIgnoreCase(Uri.parse(strUrl).getHost()))
			webView.addJavascriptInterface(this, "js_call_app_android");
		else
			webView.removeJavascriptInterface("js_call_app_android");
	}

	/************************* javascript start **************************/
	@JavascriptInterface 
	public void callbackByJs(String strCommond, String strParam) {   
	   Log.d(TAG, "js调用了java函数 callbackByJs:strCommond:" + strCommond + " strParam:" + strParam);   
	   // Unknown commands do nothing; null strCommond throws NullPointerException, and
	   // infullSuccess/infullFail also need a non-null strParam.
	   if(strCommond.equalsIgnoreCase("closeWebView")==true)
	   {
		   if(closeRequested == false)
		   {
				closeRequested = true;
				Message msg = new Message();
				msg.what = AndroidApi.WEB_VIEW_QUIT_MSG;
				AndroidApi.handlerMsg.sendMessage(msg);	
		   }
	   }
	   else if(strCommond.equalsIgnoreCase("infullSuccess")==true)
	   {
			if(closeRequested == false && strParam.equalsIgnoreCase("close"))
			{
				closeRequested = true;
				Message msg = new Message();
				msg.what = AndroidApi.WEB_VIEW_QUIT_MSG;
				AndroidApi.handlerMsg.sendMessage(msg);	
			}
			// The payment result is sent whether or not strParam asked to close and even if a quit
			// was already requested.
			Message msg2 = new Message();
			msg2.what = AndroidApiSdk.WEB_PAY_RESULT_MSG;
	  		msg2.obj = "success";
	  		AndroidApiSdk.handlerMsg.sendMessage(msg2);	
	   }
	   else if(strCommond.equalsIgnoreCase("infullFail")==true)
	   {
			if(closeRequested == false && strParam.equalsIgnoreCase("close"))
			{
				closeRequested = true;
				Message msg = new Message();
				msg.what = AndroidApi.WEB_VIEW_QUIT_MSG;
				AndroidApi.handlerMsg.sendMessage(msg);	
			}
			Message msg2 = new Message();
			msg2.what = AndroidApiSdk.WEB_PAY_RESULT_MSG;
	  		msg2.obj = "fail";
	  		AndroidApiSdk.handlerMsg.sendMessage(msg2);	
	   }
	   else if(strCommond.equalsIgnoreCase("refreshUserInfo")==true)
	   {
		   	Message msg = new Message();
	  		// For refreshUserInfo the command name itself becomes msg.obj.
	  		msg.what = AndroidApi.WEB_VIEW_PARAM;
	  		msg.obj = strCommond;
	  		AndroidApi.handlerMsg.sendMessage(msg);	
	   }
	   else if(strCommond.equalsIgnoreCase("share")==true)
	   {
		   	Message msg = new Message();
	  		msg.what = AndroidApi.WEB_VIEW_SHARE_MSG;
	  		msg.obj = strCommond;
	  		AndroidApi.handlerMsg.sendMessage(msg);	
	   }
	} 
	
	@JavascriptInterface
	public void startFunction() 
	{
	   Log.d(TAG, "js调用了java函数startFunction");
	   // Quits only when the WebView has no history to go back to, and only once.
	   if((closeRequested == false)&&(webView.canGoBack() == false))
	   {
		   closeRequested = true;
			Message msg = new Message();
			msg.what = AndroidApi.WEB_VIEW_QUIT_MSG;
			AndroidApi.handlerMsg.sendMessage(msg);	
	   }
	}

	@JavascriptInterface
	public void CallbackByJS(String strParam, String strIfQuit) 
	{
	   Log.d(TAG, "js调用了java函数CallbackByJS,strParam=" + strParam + ",strIfQuit=" + strIfQuit);
	   
	   // A quit request and a parameter can both come from one call, with the quit posted first;
	   // an empty strParam posts nothing.
	   if(strIfQuit.equalsIgnoreCase("true")==true)
	   {
		   if(closeRequested == false)
		   {
			   closeRequested = true;
			   Message msg = new Message();
			   msg.what = AndroidApi.WEB_VIEW_QUIT_MSG;
			   	AndroidApi.handlerMsg.sendMessage(msg);	
		   }
	   }
	   
	   if(strParam.length() > 0)
	   {
		   	Message msg = new Message();
	  		msg.what = AndroidApi.WEB_VIEW_PARAM;
	  		msg.obj = strParam;
	  		AndroidApi.handlerMsg.sendMessage(msg);	
	   }
	   
	} 
	
	// 微信乐一下用的js调用接口
	public void CallbackByJSForWXEnjoy(String strParam, String strContent, String strUrl,String strShareType) 
	{
	   Log.d(TAG, "js调用了java函数CallbackByJSForWXEnjoy,strParam=" + strParam + ",strContent=" + strContent+",strUrl=" + strUrl+",strShareType=" + strShareType);
	   if(AndroidApi.GetSelfPackageName().equalsIgnoreCase("com.pelranor.lobby")==true)
	   {	 
		   if(strShareType.equalsIgnoreCase("2")==true)
		   {
			   
		   }
		   else if(strShareType.equalsIgnoreCase("4")==true)
		   {
			   
		   }
	   }
	} 
	/************************* javascript end **************************/
}
