/*
 * Holds shared constants for the SDK: endpoint URLs, request and response field names, and integer
 * result codes. The nested classes group them by area. Some int codes share numeric values across
 * groups, so a code is only meaningful together with the group it came from.
 */
package com.jaltano.sdk.union.common;

/*
 * 常量定义
 * */

public class Constants {
	
	public static final String TAG = "YOUYUN";
	
	// 网络请求失败
	public static final int NET_WORK_REQUEST_FAIL = 0x000000f1 ;  
	// 错误
	public static final int INTERNAL_ERROR = 0x000000f0; 
	
	public final static class URL {
		/*
		 * API
		 * */
		public static final String LOGIN = "https://oauth.vendor.example/oauth/authorize";
		public static final String SIGN_UP = "https://oauth.vendor.example/user/userRegV3";
		/**
		 * Differs from SIGN_UP only in the userTest path segment.
		 */
		public static final String SIGN_UP2 = "https://oauth.vendor.example/userTest/userRegV3";
		public static final String SEND_CODE = "https://oauth.vendor.example/user/sendCode";
		public static final String VALIDATE_SMS_CODE = "https://oauth.vendor.example/user/checkCode";
		public static final String RESET_PWD = "https://oauth.vendor.example/user/changeUserInfo"; // 'user/changeUserInfo'
		public static final String BIND_TEL = "https://oauth.vendor.example/user/bindTel";  // 'user/bindTel'
		
		public static final String FLOAT_WIDGET_SETTING = "http://lianyun.vendor.example/index/floatSetting";
				
		public static final String GET_QUICK_SIGN_UP_INFO = "https://oauth.vendor.example/user/quickRegV3";
		
		// 客户端广告相关请求
		public static final String GET_AD_URL = "http://sdk.vendor.example/?method=ad.load" ;
		public static final String GDT_URL = "http://ad.vendor.example/";
	}
	
	/**
	 * These String fields are compile-time constants. That makes them legal in a non-static inner
	 * class, and callers read them as Constants.OS.X without any instance.
	 */
	public class OS {
		public static final String OS = "os";
		public static final String DEVICE_ID = "device_id";
		public static final String DEVICE_NAME = "device_name";
		public static final String IMEI = "imei";
		public static final String IP_ADDR = "ip_addr";
		public static final String ANDROID_VERSION = "android_version";
		public static final String ANDROID_SDK_LEVEL = "android_sdk_level";
	}
	
	// inner sdk info
	public class Sdk {
		public static final String TDGA_ID = "tdga_id";
		public static final String APP_ID = "jh_app_id";
		public static final String APP_KEY = "jh_app_key";
		public static final String CHANNEL_ID = "jh_channel";
		public static final String SDK_VERSION = "sdk_version";
		public static final String JH_SIGN = "jh_sign";
	}
	
	public class HttpCommon {
		public static final String TIME_STAMP = "time";
		public static final String SIGN = "sign";
		public static final String EXTRA = "extra_data";
	}
	
	/**
	 * Mixes string field names with int status and result codes for account flows.
	 */
	public final static class User {
		public static final String USER_NAME = "user_name";
		public static final String PASSWORD = "password";
		public static final String SMS_CODE = "sms_code";
		public static final String UID = "uid";
		public static final String ACCESS_TOKEN = "access_token";
		public static final String AUTHORIZE_CODE = "authorize_code";
		public static final String STATUS = "status";
		
		public static final String MSG = "msg";
		
		public static final String AVATAR = "avatar";
		public static final String GENDER = "gender"; 
		public static final String LAST_LOGIN_TIME = "last_login";
		public static final String MALE = "m";
		public static final String FEMALE = "f";
		public static final String AUTO_LOGIN = "auto_login";

		/**
		 * Login state values 0x10 to 0x12.
		 */
		public static final int STATUS_LOGINED = 0x00000010;
		public static final int STATUS_LOGOUT = 0x00000011;
		public static final int STATUS_UNKNOWN = 0x00000012;
		
		/**
		 * Login results run from 0 to 4. LOGIN_FAIL (1) equals Server.CODE_OK, so never compare
		 * these against server return codes.
		 */
		public static final int LOGIN_SUCCESS = 0x00000000;  
		public static final int LOGIN_FAIL = 0x00000001;
		public static final int LOGIN_CANCEL = 0x00000002;
		public static final int LOGIN_INPROGRESS = 0x00000003;
		public static final int NO_NETWORK = 0x00000004;

		public static final int SIGN_UP_SUCCESS = 0x0000000a;
		public static final int SIGN_UP_FAIL = 0x0000000b;
		public static final int SIGN_UP_INPROGRESS = 0x0000000c;

		/**
		 * The send pair puts fail (0x15) below success (0x16), the reverse of the validate pair,
		 * so don't infer the outcome from the order of values.
		 */
		public static final int SEND_SMS_CODE_SUCCESS = 0x00000016;
		public static final int SEND_SMS_CODE_FAIL = 0x00000015;

		public static final int VALIDATE_SMS_CODE_FAIL = 0x00000017;
		public static final int VALIDATE_SMS_CODE_SUCCESS = 0x00000018;

		public static final int RESET_PASSWORD_FAIL = 0x00000019;
		public static final int RESET_PASSWORD_SUCCESS = 0x0000001a;
		/**
		 * Set to 0xaa, a different value from the top-level NET_WORK_REQUEST_FAIL (0xf1). Which
		 * class qualifies the name decides the value.
		 */
		public static final int NET_WORK_REQUEST_FAIL = 0x000000aa;   // 网络请求失败

		// 绑定手机
		public static final int BIND_TEL_SUCCESS = 32;
		/**
		 * These are decimal 32 to 35, that is 0x20 to 0x23, the same values as Pay.PAY_SUCCESS
		 * through PAY_INPROGRESS.
		 */
		public static final int BIND_TEL_FAIL = 33;
		public static final int NO_BIND_TEL = 34;
		public static final int BINDED_TEL = 35;

		/**
		 * 0x1b follows RESET_PASSWORD_SUCCESS (0x1a) in the hex sequence.
		 */
		public static final int QUIT_GAME = 0x0000001b;
	}
	
	/**
	 * Init results use 0x40 and 0x41, outside the User and Pay ranges.
	 */
	public final static class Init {
		public static final int INIT_OK = 0x00000040;
		public static final int INIT_FAIL = 0x00000041;
	}
	
	public final static class Pay {
		public static final String PAY_TEST_URL = "http://pay.vendor.example/ApiTest/request/";
		public static final String PAY_URL = "http://pay.vendor.example/api/request/";
		public static final String ZWX_PAY_URL = "http://pay.vendor.example/zwxApi/request/";
		public static final String CHECKING_ORDER_URL = "https://union.vendor.example/api/backState";
		/**
		 * Payment channel ids run 1 to 6, then 20.
		 */
		public  class Type {
			public static final int ALIPAY = 1;
			public static final int WANYIN_PAY = 2;
			public static final int UNION_PAY = 3;
			public static final int TEN_PAY = 4;
			public static final int YIBAO_PAY = 5;
			public static final int WEIXIN_PAY = 6;
			public static final int ZWXPAY = 20;
		}
		/**
		 * Payment results run from 0x20 to 0x25, and order fetch results are 0x26 and 0x27.
		 */
		public static final int PAY_SUCCESS = 0x00000020;
		public static final int PAY_FAIL = 0x00000021;
		public static final int PAY_CANCEL = 0x00000022;
		public static final int PAY_INPROGRESS = 0x00000023;
		public static final int PAY_NET_WORK_ERROR = 0x00000024;
		public static final int PAY_UNKNOWN = 0x00000025;

		public static final int GET_ORDER_SUCCESS = 0x00000026;
		public static final int GET_ORDER_FAIL = 0x00000027;

		// content key
		public static final String PAY_TYPE = "type";
		/**
		 * Same key text as User.MSG and Server.MSG.
		 */
		public static final String MSG = "msg";
		public static final String ORDER = "order";
	}
	
	public class RoleData {
		public static final String UID = "uid";
		public static final String Serverid = "serverid";
		public static final String Roleid = "roleid";
		public static final String Rolename = "rolename";
		public static final String Level = "level";
	}
	
	/**
	 * Field names as used in server messages. SMS_CODE here is "code", whereas User.SMS_CODE is
	 * "sms_code".
	 */
	public class Server {
		public static final String USER_NAME = "user_name";
		public static final String UID = "uid";
		public static final String ACCESS_TOKEN = "access_token";
		public static final String AUTHORIZE_CODE = "authorize_code";
		public static final String SMS_CODE = "code";
		public static final String RET_CODE = "ret";
		public static final String MSG = "msg";
		public static final String CONTENT = "content";
		public static final String REG_TYPE = "reg_type";
		/**
		 * A String, not an int, so it must be compared as text.
		 */
		public static final String REG_TYPE_QUICK = "4";
		
		/**
		 * Numeric 1 and 0, unlike User.LOGIN_SUCCESS, where 0 means success.
		 */
		public static final int CODE_OK = 1;
		public static final int CODE_FAIL = 0;
		
		public static final String EXPIRE = "expire";
		
		/*
		 * 悬浮窗相关
		 * */
		public static final String FLOAT_HOME_PAGE = "home_page";
		/**
		 * Names for the floating widget entries, next to FLOAT_HOME_PAGE.
		 */
		public static final String FLOAT_WIDGET = "float_widget";
		public static final String FLOAT_GIFT = "gift";
		public static final String FLOAT_NEW_GAME = "new_game";
		public static final String FLOAT_ACCOUNT = "account";
		public static final String FLOAT_ACTIVITY = "activity";
		
	}
	
}
