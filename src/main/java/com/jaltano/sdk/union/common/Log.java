/*
 * Wraps android.util.Log behind a global switch that is off by default, so nothing is logged until
 * enableLog is called.
 */
package com.jaltano.sdk.union.common;

/**
 * SDK 日志: 打开时写到 android.util.Log, 标签为 Constants.TAG
 */
public class Log {

	/**
	 * One static flag shared by all SDK code, which makes enabling or disabling affect every class
	 * at once.
	 */
	private static boolean enabled = false;

	public static void enableLog() {
		enabled = true;
	}

	public static void disableLog() {
		enabled = false;
	}

	public static void i(String msg) {
		// String.valueOf turns a null message into the text "null", so a null never reaches
		// android.util.Log.
		if (enabled) android.util.Log.i(Constants.TAG, String.valueOf(msg));
	}

	public static void d(String msg) {
		if (enabled) android.util.Log.d(Constants.TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		if (enabled) android.util.Log.e(Constants.TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		if (enabled) android.util.Log.w(Constants.TAG, String.valueOf(msg));
	}
}
