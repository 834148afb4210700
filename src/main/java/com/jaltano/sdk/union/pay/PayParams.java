/*
 * String keys for payment fields, used in param maps, order-request form fields and the pay URL.
 * The top-level keys name order fields, and EXTRA_PARAM names the device and SDK fields that
 * IPay.PayAction.getExtraParam fills.
 */
package com.jaltano.sdk.union.pay;

/**
 * 支付参数定义
 *
 */
public class PayParams {
	
	/*
	cp_trade_no  订单号
	exchange_rate 比例
	jh_app_id  appID
	total_fee 总价
	type 支付方式
	product 商品名称
	sign 签名
	time 时间戳
	notify_url  支付回调链接
	access_token  access
	 */
	public static final String ORDER_ID = "cp_trade_no";
	public static final String RATE = "exchange_rate";
	public static final String APP_ID = "jh_app_id";
	public static final String AMOUNT = "total_fee";
	/**
	 * Used both as a query value in PayManager's pay URL and as the numeric channel field in
	 * requestOrder.
	 */
	public static final String TYPE = "type";
	public static final String PRODUCT_NAME = "product";
	public static final String SIGN = "sign";
	/**
	 * PayManager refuses to start a payment unless the value under this key is non-empty.
	 */
	public static final String ACCESS_TOKEN = "access_token";
	public static final String TIME = "time";
	public static final String NOTIFY_URL = "notify_url";
	/**
	 * This key and EXTRA_DATA carry URL-encoded JSON strings in requestOrder, and both are part of
	 * the signed text.
	 */
	public static final String ORDER_DATA = "order_data";
	public static final String EXTRA_DATA = "extra_data";
	
	
	
	public static final String PAY_INFO = "body";
	public static final String EXPIRE_IN = "it_b_pay";	
	public static final String EXTRA = "extra";	
	public static final String SERVER_ID = "server_id";
	public static final String ROLE_ID = "app_role_id";
	public static final String ROLE_NAME = "app_role_name";
	public static final String PRODUCT_ID = "product_id";
	
	/**
	 * Keys for the device and SDK block that is sent as extra_data with every order request.
	 */
	public final class EXTRA_PARAM {
		public static final String CHANNEL_ID = "jh_channel"; 
		public static final String SDK_VERSION = "sdk_version";
		public static final String IMEI = "imei";
		public static final String OS = "os";
		public static final String DEVICE_ID = "device_id";
		public static final String IP_ADDRESS = "ip_addr";
		public static final String ANDROID_SDK_LEVEL = "android_sdk_level";
		public static final String ANDROID_VERSION = "android_version";
	}

}
