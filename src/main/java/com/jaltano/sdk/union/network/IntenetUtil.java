/*
 * Reports the active network's type name from ConnectivityManager, with "NONE" when there is no
 * connection or the lookup fails.
 */
package com.jaltano.sdk.union.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.jaltano.sdk.union.common.Log;

/**
 * 当前网络类型
 */
public class IntenetUtil {

	/** 活动网络的类型名("WIFI", "MOBILE" …), 无网络 "NONE" */
	public static String getNetworkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
			// A network that exists but is not connected counts as "NONE", just like no network at
			// all.
			if (info == null || !info.isConnected()) {
				return "NONE";
			}
			return info.getTypeName();
		} catch (Exception e) {
			// Any exception here, for example a missing network-state permission, is logged and
			// reported as "NONE".
			Log.w("getNetworkType, " + e.getMessage());
			return "NONE";
		}
	}
}
