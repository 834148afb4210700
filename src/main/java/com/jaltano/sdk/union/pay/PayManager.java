/*
 * Singleton that starts a payment from caller-supplied params. If the params carry a non-empty
 * access token and a user is logged in, it copies the token into the user info and hands the
 * params as JSON to JavaInterface. It then opens WebViewActivity on a pay URL built from the
 * params (number 0), or stores the JSON on PayActivity and opens that screen. The callback and
 * params stay in fields, so the PayType overload, called later, can get an IPay from PayFactory
 * and run it with the saved map. onActivityResult and onResume forward to whichever IPay was
 * picked last, so the map overload must run first or basicParams is still null.
 */
package com.jaltano.sdk.union.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.pay.product.IPay;
import com.jaltano.sdk.union.ui.webview.JavaInterface;
import com.jaltano.sdk.union.ui.webview.WebViewActivity;
import com.jaltano.sdk.union.util.HttpParam;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付管理
 *
 */
public class PayManager {

	/**
	 * Created when the class loads. Every caller shares this one object, so a new payment
	 * overwrites the callback and params of the previous one.
	 */
	private static PayManager instance = new PayManager();//调用支付方式的单例

	/**
	 * Last channel returned by PayFactory. It stays null until the PayType overload finds a
	 * supported type, and until then the lifecycle forwards below do nothing.
	 */
	private IPay iPay;

	private ICallback payCallback;  //普通支付回调
	/**
	 * The PayType overload proceeds only while this is false.
	 */
	private boolean isPay = false;

	/**
	 * Map from the most recent map-based invokePay. The PayType overload passes this map, not its
	 * own JSON argument, to the chosen IPay.
	 */
	private HashMap<String,Object> basicParams;

	private PayManager() {
	}

	public static PayManager getInstance() {
		return instance;
	}

	/**
	 * 统一支付方式
	 * @param context 上下文
	 * @param params 支付参数
	 * @param callback 回调
	 * @param number 0 打开网页支付，其他打开支付界面
	 */
	public void invokePay(Activity context, HashMap<String,Object> params, ICallback callback,int number) {

		//参数保存
		this.payCallback = callback;
		this.basicParams = params;

		// All three must hold: the token key is present, its string form is non-empty, and user
		// info exists. Otherwise the else branch reports 33.
		if (params.get(PayParams.ACCESS_TOKEN) != null && !TextUtils.isEmpty(params.get(PayParams.ACCESS_TOKEN).toString())&&UserManager.getInstance().getUserInfo()!=null) {
			UserManager.getInstance().getUserInfo().setAccessToken(params.get(PayParams.ACCESS_TOKEN)+"");

			// Runs before either branch, so JavaInterface holds the JSON params whichever screen
			// opens.
			setPayParams(params);
			if (number == 0){
				// Type, rate and amount go in raw, while product and user names are Uri.encode'd.
				// For example, product "Gold Pack" becomes product=Gold%20Pack, and sdk_version is
				// fixed at 3.0.
				String start_url = "https://lianyun.sdk-host.example/index/pay?"+
						PayParams.TYPE+"="+ params.get(PayParams.TYPE)+ "&"+
						PayParams.RATE+"="+ params.get(PayParams.RATE)+"&"+
						PayParams.AMOUNT+"="+ params.get(PayParams.AMOUNT)+"&"+
						PayParams.PRODUCT_NAME+"="+ Uri.encode(params.get(PayParams.PRODUCT_NAME)+"")+"&"+
						"userName"+"="+ Uri.encode(UserManager.getInstance().getUserInfo().getUserName())+"&"+
						"sdk_version"+"=3.0";
				Intent intent = new Intent(context, WebViewActivity.class);

				Log.i("pay call , user info: " + UserManager.getInstance().getUserInfo());

				Log.i("pay url: " + start_url);

				Log.i("启动WebViewActivity..................................................");

				intent.putExtra("PARAM_URL" , start_url);
				context.startActivity(intent);
			}else {
				// The JSON is set through a static setter before the activity starts, so it is
				// ready when PayActivity reads it.
				PayActivity.setPayParams(HttpParam.map2JsonString(params).toString());
				Intent intent = new Intent(context, PayActivity.class);
				context.startActivity(intent);
			}
		}else{
			JSONObject data = new JSONObject();
			// If building the message JSON throws, the callback still gets 33, but with null data
			// and a generic toast.
			try {
				data.put("msg", "用户Access Token为空，请重新登陆");
				callback.onFinished(33, data);
				Toast.makeText(context, "用户Access Token为空，请重新登陆", Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onFinished(33, null);
				Toast.makeText(context, "支付失败", Toast.LENGTH_SHORT).show();
			}

		}

	}

	private void setPayParams(HashMap<String, Object> params) {

		Log.i("pay params: " + params);
		JavaInterface.setPayParams(HttpParam.map2JsonString(params).toString());
	}



	public ICallback getPayCallback(){
		return payCallback;
	}


	public void invokePay(Activity context, PayFactory.PayType payType, JSONObject params, ICallback callback) {

		if (!isPay) {
			Log.i(this.getClass().getSimpleName()+", invokePay(context, payType, prams), payType: "+payType+", params: "+params);
			iPay = PayFactory.getInstance().getPay(payType);
			if (iPay != null) {
				iPay.invokePay(context, basicParams, callback);
			} else {
				// Unsupported types close the dialog through PayActivity's instance, so that
				// activity is expected to be on screen here.
				PayActivity.getInstance().closeDialog();
				Toast.makeText(context,"不支持的支付类型",Toast.LENGTH_SHORT).show();
				Log.e("invalid pay type");
			}

		}
	}
	
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (iPay != null) {
			iPay.onActivityResult(activity, requestCode, resultCode, data);
		}
	}

	public void onResume(Context mContext) {
		if (iPay != null) {
			iPay.onResume(mContext);
		}
	}
}
