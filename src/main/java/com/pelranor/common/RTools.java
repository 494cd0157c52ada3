/*
 * Resolves ids of several resource types by name through one stored application context.
 */
package com.pelranor.common;

import android.content.Context;

// 按名字查找本包的资源id
public class RTools {
	private static Context context = null;

	/**
	 * Must run before any getter, since get dereferences the stored context. Keeping the
	 * application context avoids holding on to an Activity. A name that is not found gives 0.
	 */
	public static void Ini(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static int getID(String name) {
		return get(name, "id");
	}

	public static int getLayout(String name) {
		return get(name, "layout");
	}

	public static int getDrawable(String name) {
		return get(name, "drawable");
	}

	public static int getStyle(String name) {
		return get(name, "style");
	}

	private static int get(String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}
}
