/*
 * Pays through the Alipay SDK's PayTask. invokePay asks the server for an order through
 * PayAction.requestOrder with type 1, and on 38 passes the "order" string to invokeAlipay.
 * invokeAlipay runs PayTask.pay on a new thread and posts the raw result string to payHandler as
 * an SDK_PAY_FLAG message. payHandler parses it with PayResult and reports 32, 35 or 33 to
 * payCallback depending on resultStatus.
 */
package com.jaltano.sdk.union.pay.product;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.util.alipay.PayResult;

import java.util.HashMap;

import org.json.JSONObject;

public class AliPay extends IPay {
    
	
    /**
     * Message codes read by payHandler. Only SDK_PAY_FLAG is sent in this class.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

    @SuppressLint("HandlerLeak")
	private Handler payHandler = new Handler() {
        @SuppressWarnings("unused")
		public void handleMessage(Message msg) {
            switch (msg.what) {
            case SDK_PAY_FLAG: {
                PayResult payResult = new PayResult((String) msg.obj);
                Log.d("alipay payResult: " + payResult);
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                String resultMemo = payResult.getMemo();
                String resultInfo2 = payResult.getResult();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    Log.d("alipay success");
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    payCallback.onFinished(32, null);
                } else {
                	// Non-9000 results carry msg set to the memo, or "" when the memo is empty, so
                	// callers get a msg key either way.
                	JSONObject data = new JSONObject();
                	try {
						if (!TextUtils.isEmpty(resultMemo)) {
							data.put("msg", resultMemo);
						}
						else {
							data.put("msg", "");
						}
					} catch (Exception e) {
					}
                    // 判断resultStatus 为非9000则代表可能支付失败
                    // “8000” 代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultStatus, "8000")) {
                        Log.d("alipay in process");
                        payCallback.onFinished(35, data);
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Log.d("alipay fail");
                        // Any other status, including cancellation, is reported as 33 with the
                        // same msg data.
                        payCallback.onFinished(33, data);
                    }
                }
                break;
            }
            // Check results are only logged.
            case SDK_CHECK_FLAG: {
                Log.d("alipay, check result");
                break;
            }
            default:
                Log.d("alipay fail.");
                break;
            }
        };
    };
	
	public void invokePay(final Activity context, HashMap<String,Object> params, final ICallback callback) {
		Log.i(this.getClass().getSimpleName()+", invokePay, params: "+params);
		// Stored before the request so that both the order callback and payHandler can reach it.
		payCallback = callback;
		PayAction.getInstance().requestOrder(context, 1, params, new ICallback() {
			//onFinished(retCode, data),获取支付宝的order信息
			@Override
			public void onFinished(int retCode, JSONObject data) {
				Log.i(AliPay.class.getSimpleName()+", requestOrder, retCode: "+retCode+", data: "+data);
				switch (retCode) {
				// 38 is requestOrder's success code. Type 1 maps to TEN_PAY, which is neither
				// ZWX_PAY nor UNKNOWN, so the server content arrives wrapped under "order".
				case 38:
					String payInfo = data.optString("order");
					invokeAlipay(context, payInfo);
					break;
				// 39 carries the server's msg data and is forwarded as 33. Other codes, such as 36
				// after a network failure, become 36 with null.
				case 39:
					payCallback.onFinished(33, data);
					break;
				default:
					payCallback.onFinished(36, null);
				}
				
			}
		});
	}
	
	private void invokeAlipay(final Activity context, final String payInfo) {
		Log.i(this.getClass().getSimpleName()+", invokeAlipay, payInfo: "+payInfo);
        Runnable payRunnable = new Runnable() {

        	/*
        	当前调用端工具类所在的 Activity 对象. 
			payInfo 订单请求的参数信息.
			第二个参数：在安全支付服务没有被安装时, 是否需要调起安装程序 false/true
			*/
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                String result = alipay.pay(payInfo, false);
                // The blocking pay call's result goes back through the Handler, so the callback
                // runs on the Handler's thread rather than the worker thread.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
	}
	
	
	/**
	 * No activity result is used, because the outcome comes from PayTask's return value.
	 */
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		
	}
}
