/*
 * A singleton that keeps the first application context passed to initSdk. It reads app meta-data
 * from the package manifest on demand. Each meta-data value is read once and then cached in a
 * static field, so a later manifest lookup is skipped. initSdk must run before getPaySign or
 * getChannelFromXML, which use the stored context without a null check. Screen orientation is a
 * static setting that any caller can overwrite.
 */
package com.jaltano.sdk.union.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 程序相关信息
 * 
 * */
public class SdkInfo {
	
	public static final String VERSION = "3.0";
	private static final String XML_BN_APP_KEY = "BN_APPKEY";
	private static final String XML_BN_DEBUG = "BN_DEBUG";
	
	private static final String XML_JH_STATICSTICS_ID = "JH_STATISTICS_ID";
	private static final String XML_BN_CHANNEL = "JUNHAI Channel";

	private static final String XML_BN_PAY_SIGN = "BN_PAYSIGN";
	
	public static final String SDK_VERSION = "sdk_version";

	private static Context context;
	//SDK的方向
	public static final int LANDSCAPE = 6;
	public static final int PORTRAIT = 7;
	public static final int SENSOR = 4;
	//悬浮工具条的类型
	public static final int WEB = 0;
	public static final int ACTIVITY = 1;
	
	/**
	 * Starts as LANDSCAPE. setOrientation stores any int without checking it.
	 */
	private static int SCREEN_ORIENTATION = LANDSCAPE;
	
	private static SdkInfo instance = new SdkInfo();
	
	private SdkInfo() {
	}
	
	public static SdkInfo getInstance() {
		return instance;
	}
	
	public static boolean getDebug() {
		return false;
	}
	
	public static int getSDKType() {
		return ACTIVITY;
	}
	
	private static String appId;
	
	public void initSdk(Context c) {
		if(c == null) {
			Log.e(this.getClass().getSimpleName() + ", context is null");
			return;
		}
		// Only the first non-null context is kept. Later calls only log, so a different context
		// passed afterwards is ignored.
		if(context == null) {
			Log.d(this.getClass().getSimpleName() + ", init common sdk info");
			context = c;
			Log.d(this.getClass().getSimpleName() + ", version: " + VERSION );
		} else {
			Log.d("SdkInfo 只初始化一次, 忽略重复调用");
		}
	}
	
	public String getAppKey() {
		String ret = null;
		try {
			// Reads BN_APPKEY and caches it in the appId field.
			if(appId != null) {
				ret = appId;
			} else if(context == null) {
				Log.e("context is null");
			} else {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				// String.valueOf turns a missing key into the text "null", which is then cached. A
				// numeric value such as 12345 becomes "12345".
				appId = String.valueOf(appInfo.metaData.get(XML_BN_APP_KEY));
				ret = appId;
			} 
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}
		
	
	private static String appKey;
	// 支付sign 对应AppKey
	public String getPaySign() {
		String ret = null;
		try {
			// Reads BN_PAYSIGN and caches it in the appKey field.
			if(appKey != null) {
				ret = appKey;
			} else {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				// A missing key leaves appKey null, so the next call reads the manifest again.
				appKey = appInfo.metaData.getString(XML_BN_PAY_SIGN);
				ret = appKey;
			} 
			
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public String getChannelId(){
		return getChannelFromXML();
	}
	
	private static String xmlChannel;
	public String getChannelFromXML() {
		String channelId = null;
		try {
			if(xmlChannel != null) {
				channelId = xmlChannel;
			} else {
				ApplicationInfo appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				// A missing key makes toString throw. The broad catch then returns "unset_" plus
				// the current seconds, which is not cached and can differ on each call.
				xmlChannel = appInfo.metaData.get(XML_BN_CHANNEL).toString();
				channelId = xmlChannel;
			} 
		} catch (Exception e) {
			e.printStackTrace();
			Log.d("new version getChannelFromXML, NameNotFoundException. " + e.getMessage());
			channelId = "unset_" + TimeUtil.unixTimeString();
		}
		
		return channelId ;
	}

	/*
	 * 判断是否启用debug 模式
	 * */
	public static boolean isDebugEnable(Context context){
		// Uses the context passed in, not the stored one, so it works before initSdk.
		boolean ret = false;
		
		ApplicationInfo appInfo;
		try {
			appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(),  
							PackageManager.GET_META_DATA);
			// getBoolean gives false when the key is absent.
			ret = appInfo.metaData.getBoolean(XML_BN_DEBUG);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	/*
	 * 支持竖屏、横屏的接口
	 */
	public void setOrientation(int orientation) {
		SCREEN_ORIENTATION = orientation;
	}

	public int getOrientation() {
		return SCREEN_ORIENTATION;
	}
	
}
