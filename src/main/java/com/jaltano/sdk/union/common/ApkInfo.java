/*
 * Reads the game's own package name and version name from the Android package manager.
 */
package com.jaltano.sdk.union.common;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 游戏 APK 的信息
 */
public class ApkInfo {

	public static String getApkPackageName(Context context) {
		return context.getPackageName();
	}

	public static String getApkVersion(Context context) {
		try {
			String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
			// versionName can be null in the manifest; it is mapped to an empty string, as is a
			// lookup failure below.
			return name == null ? "" : name;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("getApkVersion, " + e.getMessage());
			return "";
		}
	}
}
