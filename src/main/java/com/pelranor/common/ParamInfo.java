/*
 * A plain holder whose constructor stores its five strings, in order, in the public fields a to e.
 */
package com.pelranor.common;

// sdkLogin/sdkPay 的五个参数, 经Handler消息传递
class ParamInfo {
	public String a;
	public String b;
	public String c;
	public String d;
	public String e;

	public ParamInfo(String a, String b, String c, String d, String e) {
		this.a = a;
		this.b = b;
		this.c = c;
		this.d = d;
		this.e = e;
	}
}
