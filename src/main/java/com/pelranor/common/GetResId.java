/*
 * Both lookups go through Resources.getIdentifier, which returns 0 when this package has no
 * resource of that name and type.
 */
package com.pelranor.common;

import android.content.Context;

// 按名字查找本包的资源id
public class GetResId {

	public static int getResId_Layout(Context context, String name) {
		return context.getResources().getIdentifier(name, "layout", context.getPackageName());
	}

	public static int getResId_Id(Context context, String name) {
		return context.getResources().getIdentifier(name, "id", context.getPackageName());
	}
}
