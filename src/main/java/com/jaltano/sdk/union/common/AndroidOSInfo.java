/*
 * Reports platform details from android.os.Build. It detects two vendor ROMs: isMIUI checks the
 * manufacturer or brand first and then three system properties, and isFlyme probes Build by
 * reflection. getDeviceInfo joins labelled Build fields into one newline-separated text.
 */
package com.jaltano.sdk.union.common;

import android.annotation.SuppressLint;
import android.os.Build;

import java.io.IOException;
import java.lang.reflect.Method;

public class AndroidOSInfo {
	
	@SuppressLint("NewApi")
	public static int getAndroidSDKInt() {
		return android.os.Build.VERSION.SDK_INT;
	}
	
	public static String getAndroidVersion() {
		return android.os.Build.VERSION.RELEASE;
	}
	
	@SuppressLint("NewApi")
	public static boolean isMIUI(){
		boolean result = false;

		String manufacturer = android.os.Build.MANUFACTURER;
		String brand = android.os.Build.BRAND;
		// Case-sensitive exact match against both fields, so a differently cased value falls
		// through to the property check.
		if(manufacturer.equals("Xiaomi")||brand.equals("Xiaomi")){
			result = true;
		}
		else{
			// Any one of the three keys being present is enough. An IOException while reading
			// properties leaves result false.
			try {
				BuildProperties prop = BuildProperties.newInstance();
				if(prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
						|| prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
						|| prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null){
					result = true;
				}
				else{
					result = false;
				}
			} catch (final IOException e) {
			} 
		}
		return result;
	}
	
	public static boolean isFlyme(){
		boolean result = false;
		
		try {
			// Flyme builds expose Build.hasSmartBar()
			final Method mtd = Build.class.getMethod("hasSmartBar");
			if(mtd != null){
				result = true;;
			}
		} catch (final Exception e) {
			result = false;
		}
		return result;
	}

	/**
	 * System property keys that isMIUI looks up when the manufacturer and brand are not a match.
	 */
	private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";

	private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

	private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

	@SuppressLint("NewApi")
	public static String getDeviceInfo(){
		// One labelled line per Build field, in this order, with no trailing newline.
		StringBuffer sb = new StringBuffer();
		sb.append("主板：" + android.os.Build.BOARD);
		sb.append("\n系统启动程序版本号：" + android.os.Build.BOOTLOADER);
		sb.append("\n系统定制商：" + android.os.Build.BRAND);
		sb.append("\ncpu指令集：" + android.os.Build.CPU_ABI);
		sb.append("\ncpu指令集2：" + android.os.Build.CPU_ABI2);
		sb.append("\n设置参数：" + android.os.Build.DEVICE);
		sb.append("\n显示屏参数：" + android.os.Build.DISPLAY);
		sb.append("\n无线电固件版本："+ android.os.Build.getRadioVersion());
		sb.append("\n硬件识别码：" + android.os.Build.FINGERPRINT);
		sb.append("\n硬件名称：" + android.os.Build.HARDWARE);
		sb.append("\nHOST：" + android.os.Build.HOST);
		sb.append("\n修订版本列表：" + android.os.Build.ID);
		sb.append("\n硬件制造商：" + android.os.Build.MANUFACTURER);
		sb.append("\n版本：" + android.os.Build.MODEL);
		sb.append("\n硬件序列号：" + android.os.Build.SERIAL);
		sb.append("\n手机制造商："+ android.os.Build.PRODUCT);
		sb.append("\n描述Build的标签：" + android.os.Build.TAGS);
		sb.append("\nTIME：" + android.os.Build.TIME);
		sb.append("\nbuilder类型：" + android.os.Build.TYPE);
		sb.append("\nUSER："+ android.os.Build.USER);
		return sb.toString();
	}
}
