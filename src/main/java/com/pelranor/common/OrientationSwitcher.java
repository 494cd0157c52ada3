/*
 * Stores the web page parameters in static fields, then posts SHOW_WEB_VIEW_MSG to
 * AndroidApi.handlerMsg. The post happens either at once or after a background thread sees the
 * screen orientation change. Orientation values are the strings "1" and "0" as returned by
 * AndroidApi.GetScreenOrientation, and the fields stay set after the call.
 */
package com.pelranor.common;

import android.content.pm.ActivityInfo;
import android.os.Message;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 用于切换横竖屏
 */
class OrientationSwitcher {
	public static String title;
	public static String url;
	public static String requiredOrientation;
	public static String currentOrientation;// 旧的屏幕方向
	public static String width;
	public static String height;
	private static Cocos2dxActivity activity;
	
	static void switchOrientation(Cocos2dxActivity _activity, String _title, String _url,String _newOrientation, String _width,String _height) {
		activity = _activity;
		title = _title;
		url = _url;
		requiredOrientation = _newOrientation;
		width = _width;
		height = _height;
		currentOrientation = AndroidApi.GetScreenOrientation();// 旧的屏幕方向
		
		// The wait path runs only when current and required are equal. It requests that same
		// orientation, then polls every 500 ms, with no timeout, until GetScreenOrientation
		// reports the opposite of requiredOrientation. Any other pair posts immediately.
		if((currentOrientation.equalsIgnoreCase("1")==true && requiredOrientation.equalsIgnoreCase("1")==true)
			||(currentOrientation.equalsIgnoreCase("0")==true && requiredOrientation.equalsIgnoreCase("0")==true))
		{
			// 先设置横竖屏
			if ((currentOrientation.equalsIgnoreCase("1") == true))
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

			new Thread() {
				@Override
				public void run() {
					while (true) {
					// 一旦确定切换了屏幕方向
					if ((requiredOrientation.equalsIgnoreCase("1") == true
							&& AndroidApi.GetScreenOrientation().equalsIgnoreCase("0") == true)
							|| (requiredOrientation.equalsIgnoreCase("0") == true
									&& AndroidApi.GetScreenOrientation().equalsIgnoreCase("1") == true))
					{
						// 通知结束横竖屏切换
						Message msg = new Message();
						msg.what = AndroidApi.SHOW_WEB_VIEW_MSG;
						AndroidApi.handlerMsg.sendMessage(msg);
						return;
					}
					
					// 尚未切换,睡眠
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					}
				}
			}.start();
		}
		else
		{
			// 通知结束横竖屏切换
			Message msg = new Message();
			msg.what = AndroidApi.SHOW_WEB_VIEW_MSG;
			AndroidApi.handlerMsg.sendMessage(msg);
		}
	}
}
