/*
 * Bridge the checkout web page calls: startPay records the page's chosen type, payType and start
 * URL in static fields, where other code reads them through the getters, then hands the pay
 * parameters set earlier by setPayParams to PayManager on the main thread. The static fields hold
 * only the latest call and are shared by every instance.
 */
package com.jaltano.sdk.union.ui.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.pay.PayFactory;
import com.jaltano.sdk.union.pay.PayManager;

import org.json.JSONObject;

/**
 * 网页收银台与SDK之间的接口：页面选定支付方式后调用startPay，由CommonH5Pay下单支付
 *
 */
public class JavaInterface {

	private static String payParams;  //支付参数，json
	private static int type;          //下单用的支付类型
	private static String payType;    //"weixin" 或 "web"
	private static String startUrl;   //支付跳转链接的开头

	private Activity activity;

	public JavaInterface(Activity activity) {
		this.activity = activity;
	}

	public static void setPayParams(String json) {
		payParams = json;
	}

	public static int getType() {
		return type;
	}

	public static String getPayType() {
		return payType;
	}

	public static String getStartUrl() {
		return startUrl;
	}

	/**
	 * 页面调用：发起支付
	 * @param type 下单用的支付类型
	 * @param payType "weixin" 调起微信，"web" 在网页中支付
	 * @param startUrl 支付跳转链接的开头
	 */
	@JavascriptInterface
	public void startPay(int type, String payType, String startUrl) {
		Log.i("JavaInterface, startPay, type: " + type + ", payType: " + payType + ", startUrl: " + startUrl);
		JavaInterface.type = type;
		JavaInterface.payType = payType;
		JavaInterface.startUrl = startUrl;

		JSONObject params;
		try {
			// setPayParams must run before startPay; a null or malformed string lands in the
			// catch, and the order is then placed with an empty JSONObject.
			params = new JSONObject(payParams);
		} catch (Exception e) {
			Log.e("JavaInterface, invalid pay params: " + payParams);
			params = new JSONObject();
		}
		// params is assigned in both branches, so it is not effectively final; the anonymous
		// Runnable needs this final copy.
		final JSONObject orderParams = params;
		//页面的调用不在主线程，支付流程在主线程进行
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				PayManager.getInstance().invokePay(activity, PayFactory.PayType.UNKNOWN, orderParams,
						PayManager.getInstance().getPayCallback());
			}
		});
	}
}
