/*
 * String parsing and line-append logging shared across the app.
 */
package com.pelranor.common;

import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

public class Tools {

	public static boolean strIsNullOrEmpty(String str) {
		return str == null || str.length() == 0;
	}

	// 不是数字时返回0
	public static int str2int(String str) {
		try {
			// trim allows surrounding spaces. Null, "4.2" and values beyond int range all end in
			// the catch and give 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	// 按分隔符原样拆分, 保留所有空字段(包括末尾的)
	public static String[] splitStr(String str, String separator) {
		ArrayList<String> fields = new ArrayList<String>();
		int start = 0;
		int pos;
		// The separator is matched literally, not as a regex: "a##b#" split by "#" gives "a", "",
		// "b", "".
		while ((pos = str.indexOf(separator, start)) != -1) {
			fields.add(str.substring(start, pos));
			start = pos + separator.length();
		}
		fields.add(str.substring(start));
		return fields.toArray(new String[fields.size()]);
	}

	// 追加一行到SD资源目录下的文件, 目录未知时不写
	public static void log2File(String fileName, String text) {
		if (strIsNullOrEmpty(GlobalMethod.m_strSdPath)) return;
		try {
			// The writer is opened in append mode and closed again on every call.
			FileWriter writer = new FileWriter(GlobalMethod.m_strSdPath + fileName, true);
			writer.write(text + "\n");
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
