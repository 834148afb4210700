/*
 * Collects device identifiers for reporting: a per-install UUID, IMEI, model name, first IPv4
 * address and Wi-Fi MAC. Each getter returns an empty string instead of throwing when the platform
 * withholds a value or a call fails. The singleton holds an application context so it can outlive
 * the activity that created it.
 */
package com.jaltano.sdk.union.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

/**
 * 设备信息. 平台不给的标识(无权限, 新版 Android)答空字符串
 */
public class DeviceInfo {

	private static final String PREFS = "union_device";
	private static final String KEY_UUID = "device_uuid";

	/**
	 * Created by the first getInstance call; later calls ignore their context argument.
	 */
	private static DeviceInfo instance;
	private final Context context;

	private DeviceInfo(Context context) {
		// Keeping the application context avoids holding an Activity for the life of the
		// singleton; the given context is used only when none is available.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static synchronized DeviceInfo getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceInfo(context);
		}
		return instance;
	}

	/** 本次安装的设备 id, 首次生成后保存 */
	public String getDeviceUUID() {
		// Private preferences, so the id disappears when app data is cleared or the app is
		// reinstalled, and a new one is generated.
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String uuid = prefs.getString(KEY_UUID, null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			// commit writes synchronously, so the id is on disk before it is returned.
			prefs.edit().putString(KEY_UUID, uuid).commit();
		}
		return uuid;
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getIMEI() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Any exception, such as a missing phone-state permission, falls through to the catch
			// and yields an empty string.
			String imei = tm == null ? null : tm.getDeviceId();
			return imei == null ? "" : imei;
		} catch (Exception e) {
			Log.w("getIMEI, " + e.getMessage());
			return "";
		}
	}

	public String getDeviceName() {
		return Build.MODEL == null ? "" : Build.MODEL;
	}

	public String getLocalIpAddress() {
		try {
			// If getNetworkInterfaces returns null, Collections.list throws, the catch handles it,
			// and the result is an empty string.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress addr : Collections.list(ni.getInetAddresses())) {
					// Returns the first non-loopback IPv4 address in enumeration order; IPv6
					// addresses are skipped.
					if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
						return addr.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			Log.w("getLocalIpAddress, " + e.getMessage());
		}
		return "";
	}

	@SuppressLint({"MissingPermission", "HardwareIds"})
	public String getMACAddress() {
		try {
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			// A null connection info would throw here; the catch turns that into an empty string
			// as well.
			String mac = wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
			return mac == null ? "" : mac;
		} catch (Exception e) {
			Log.w("getMACAddress, " + e.getMessage());
			return "";
		}
	}
}
