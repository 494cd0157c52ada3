/*
 * Packs a dialog's title, message and button text into a Message with what SHOW_COUTION_DLG_MSG
 * and sends it to AndroidApi.handlerMsg, so any thread may call show and the dialog is built on
 * that Handler's looper.
 */
package com.pelranor.common;

import android.os.Message;

// 提示框内容, 交给AndroidApi的Handler显示
public class CoutionDlgMsg {
	public String title;
	public String message;
	public String buttonName;

	public static void show(String title, String message, String buttonName) {
		CoutionDlgMsg dlgMsg = new CoutionDlgMsg();
		dlgMsg.title = title;
		dlgMsg.message = message;
		dlgMsg.buttonName = buttonName;
		Message msg = new Message();
		msg.what = AndroidApi.SHOW_COUTION_DLG_MSG;
		msg.obj = dlgMsg;
		AndroidApi.handlerMsg.sendMessage(msg);
	}
}
