/*
 * Gives the current time as Unix seconds, either as a number or as a string. It also formats the
 * current time in UTC+8 at several precisions using android.text.format.Time patterns.
 */
package com.jaltano.sdk.union.common;

import android.text.format.Time;

public class TimeUtil {
	public static long unixTime() {
		long ret = 0;
		try {
			// Integer division drops the milliseconds, so 1,234,567 ms gives 1234.
			ret = System.currentTimeMillis()/1000;
		}catch (Exception e){
			e.printStackTrace();
			Log.e("TimeUtil unixTime, " + e.getMessage());
			ret = 19970701;
		}
		return ret ;
	}
	
	public static String unixTimeString() {
		String ret = null;
		try {
			ret = String.valueOf(System.currentTimeMillis()/1000);
		}catch (Exception e){
			e.printStackTrace();
			Log.e("TimeUtil unixTime, " + e.getMessage());
			ret = "19970701";
		}
		return ret ;
	}
	
	// GMT+8 times: Time takes no "GMT+8" (it falls back to UTC); "Etc/GMT-8" is UTC+8 (POSIX sign)
	public static String now() {
		Time time = new Time("Etc/GMT-8");
		time.setToNow();
		// Every field is separated by a hyphen, so the result contains no spaces or colons.
		return time.format("%Y-%m-%d-%H-%M-%S");
	}
	
	public static String nowYYDDMM() {
		Time time = new Time("Etc/GMT-8");
		time.setToNow();
		// Date and time are split by a space and the time fields by colons, unlike now.
		return time.format("%Y-%m-%d %H:%M:%S");
	}
	
	public static String nowMinute() {
		Time time = new Time("Etc/GMT-8");
		time.setToNow();
		return time.format("%Y-%m-%d-%H-%M");
	}
	
	public static String nowHour() {
		Time time = new Time("Etc/GMT-8");
		time.setToNow();
		// Stops at the hour, which suits grouping by the hour.
		return time.format("%Y-%m-%d-%H");
	}
	
	public static String nowDay() {
		Time time = new Time("Etc/GMT-8");
		time.setToNow();
		return time.format("%Y-%m-%d");
	}
	
	
}
