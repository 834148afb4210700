/*
 * Base class for pay channels. Subclasses override invokePay, onActivityResult and onResume, whose
 * defaults here do nothing, and keep the outer callback in payCallback. The nested PayAction
 * singleton makes the shared order request. It gathers device and SDK fields, URL-encodes order
 * and extra data as JSON, MD5-signs them over a fixed field order, and posts to a path ending in
 * the numeric pay type. It answers its caller with 38 and order data, 39 on a server or parse
 * failure, or 36 on a transport failure.
 */
package com.jaltano.sdk.union.pay.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.pay.PayFactory;
import com.jaltano.sdk.union.pay.PayFactory.PayType;
import com.jaltano.sdk.union.pay.PayParams;
import com.jaltano.sdk.union.pay.PayParams.EXTRA_PARAM;
import com.jaltano.sdk.union.util.Cryptography;
import com.jaltano.sdk.union.util.HttpParam;
import com.jaltano.sdk.union.util.Time;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONObject;

public class IPay {
	
	public static final String TAG = "YOUYUN";
	/**
	 * Subclasses assign the caller's callback here, and their async handlers report final results
	 * through it.
	 */
	protected ICallback payCallback = null;
	
	public void invokePay(Activity context, HashMap<String,Object> params, ICallback callback) {}
	
	
	public static class PayAction {
		
		private static PayAction instance = new PayAction();
		
		private PayAction() {
		}
		
		public static PayAction getInstance() {
			return instance;
		}

		/**
		 * 向服务端请求订单数据
		 * @param payType 支付类型
		 * @param params 订单参数
		 */
		public void requestOrder(final Activity context, final int payType, final HashMap<String,Object> params, final ICallback callback) {

			Log.i("IPay, requestOrder, params from web: "+params);

			// Read once so that the same timestamp is both signed and sent.
			String time = Time.unixTime();

			String appID =  SdkInfo.getInstance().getAppKey();

			//分“订单参数”和“额外参数”是因为签名的时候两个都要签进去
			//订单参数的json和额外参数的json用URL编码
			HashMap<String, Object> extraData = getExtraParam();
			// Both maps become URL-encoded JSON before signing, so the signed text and the sent
			// fields match byte for byte.
			String extraDataStr = HttpParam.map2JsonURLEncodeString(extraData);

			String orderDataStr = HttpParam.map2JsonURLEncodeString(params);

			//签名原文：order_data，extra_data，jh_app_id，jh_sign，time
			String signStr;
			// The text is
			// "order_data=<order>&extra_data=<extra>&jh_app_id=<id>&jh_sign=<paySign>&time=<t>".
			// The paySign value enters the hash but is not sent. If building the text throws, the
			// method logs and returns without calling the callback.
			try {
				signStr = "order_data=" + orderDataStr + "&extra_data=" + extraDataStr
						+ "&jh_app_id=" + appID + "&jh_sign=" + SDKManager.getInstance().getPaySign() + "&time=" + time;
			}  catch (Exception e) {
				e.printStackTrace();
				Log.e("requestOrder error: " + e.getMessage());
				return;
			}

			//签名，MD5
			String sign = Cryptography.md5(signStr);
			//参数放到集合
			RequestParams requestParams = new RequestParams();
			// Sends both encoded strings, the MD5 sign, the type, the app id and the time as form
			// fields.
			requestParams.put(PayParams.EXTRA_DATA, extraDataStr);
			requestParams.put(PayParams.ORDER_DATA, orderDataStr);
			requestParams.put(PayParams.SIGN, sign);
			requestParams.put(PayParams.TYPE, payType);
			requestParams.put(PayParams.APP_ID, appID);
			requestParams.put(PayParams.TIME, time);


			Log.i("orderParams: " + params);
			Log.i("extraParams: " + extraData);
			Log.i("requestParams: " + requestParams);
			Log.i("sign: " + sign);

			// The path ends in the numeric type, so type 6 posts to request/6.
			String url = "https://pay.sdk-host.example/api/request/"+payType;
			AsyncHttpClientInstance.post(url, requestParams, new TextHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String jsonData) {
					Log.i("requestOrder, server response: "+jsonData);
					try {
						JSONObject response = new JSONObject(jsonData);
						// A missing ret defaults to 0, which is treated as failure.
						int retCode = response.optInt("ret", 0);
						if (retCode == 1) {
							// Type 20 and unmapped types such as 4 or 8 get the whole response.
							// Mapped types get only {"order": content}.
							if( mapPayType(payType) == PayFactory.PayType.ZWX_PAY){		//较多响应数据，直接传
								callback.onFinished(38, response);
							} else if(mapPayType(payType) == PayFactory.PayType.UNKNOWN){

								callback.onFinished(38, response);
							}else{
								JSONObject data = new JSONObject();
								data.put("order", response.getString("content"));
								callback.onFinished(38, data);
							}


						} else {//失败
							JSONObject data = new JSONObject();
							// A failure response without msg throws, and the catch then reports 39
							// with null data.
							data.put("msg", response.getString("msg"));
							callback.onFinished(39, data);
						}
					} catch (Exception e) {
						callback.onFinished(39, null);
					}
				}
				
				@Override
				public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
					e.printStackTrace();
					Log.e("connect to server fail, header: " + headers + "\n, errorBody: " + responseBody
							+ ", exception: " + e.getMessage());
					// Transport errors report 36 and also show a long toast with the status code
					// and exception message.
					callback.onFinished(36, null);
					Toast.makeText(context, "状态码:" + statusCode + "\n"+"信息:"+e.getMessage(), Toast.LENGTH_LONG).show();
				}
			});
		}
		
		public HashMap<String, Object> getExtraParam() {
			// Built fresh on each call, with sdk_version fixed at "3.0" and os fixed at "Android".
			HashMap<String, Object> extraData = new HashMap<>();
			//framework相关
			extraData.put(EXTRA_PARAM.CHANNEL_ID, SDKManager.getInstance().getChannelId());
			extraData.put(EXTRA_PARAM.SDK_VERSION, "3.0");
			extraData.put(EXTRA_PARAM.IMEI, SDKManager.getInstance().getIMEI());
			extraData.put(EXTRA_PARAM.OS, "Android");
			extraData.put(EXTRA_PARAM.DEVICE_ID, SDKManager.getInstance().getDeviceId());
			extraData.put(EXTRA_PARAM.IP_ADDRESS, SDKManager.getInstance().getLocalIpAddress());
			extraData.put(EXTRA_PARAM.ANDROID_SDK_LEVEL, SDKManager.getInstance().getAndroidSDKLevel());
			extraData.put(EXTRA_PARAM.ANDROID_VERSION, SDKManager.getInstance().getAndroidVersion());
			Log.d("==== IPay getExtraParam: "+extraData);
			return extraData;
		}
		
		public Bundle getOrderParam(Activity context, Bundle orderParamsTrans) {
			// Returns the given bundle unchanged.
			return orderParamsTrans;
		}

		final PayType mapPayType(int type) {
			PayType payType;
			switch (type) {
			case 0: payType = PayType.ALIPAY; break;
			case 1: payType = PayType.TEN_PAY; break;
			case 2: payType = PayType.UNION_PAY; break;
			case 3: payType = PayType.WANYIN_PAY; break;
			case 5: payType = PayType.YIBAO_PAY; break;
			case 6: payType = PayType.WEIXIN_PAY; break;
			case 7: payType = PayType.LIAOLIAO_PAY; break;
			case 20: payType = PayType.ZWX_PAY; break;
			// Only 0, 1, 2, 3, 5, 6, 7 and 20 map to known types. For example, 4, 8 or -1 all give
			// UNKNOWN.
			default: payType = PayType.UNKNOWN;
			}
			return payType;
		}
	}

	public void onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data)
	{
		
	}

	public void onResume(Context mContext) {

	}
}
