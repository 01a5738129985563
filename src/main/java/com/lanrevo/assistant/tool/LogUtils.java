/*
 * Thin wrappers over android.util.Log at info, error and debug levels. Calls without a tag use the
 * fixed one.
 */
package com.lanrevo.assistant.tool;

import android.util.Log;

/**
 * 日志工具: the one-argument forms log under the tag "LogUtils".
 */
public class LogUtils {
	/**
	 * One shared tag, so untagged messages can be filtered together in logcat.
	 */
	private static final String TAG = "LogUtils";

	public static void i(String msg) {
		Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}
}
