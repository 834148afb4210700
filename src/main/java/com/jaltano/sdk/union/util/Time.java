package com.jaltano.sdk.union.util;

public class Time {

	/** 当前 unix 时间, 秒 */
	public static String unixTime() {
		return String.valueOf(System.currentTimeMillis() / 1000);
	}
}
