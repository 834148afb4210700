/*
 * Requests an order through PayAction with the argument 6. On result 38 it passes the returned
 * "order" token to PayPlugin.unifiedH5Pay with trade type MainApplication.PAY_WX_WAP. Any other
 * result is reported straight back to the caller. The outcome of the H5 flow arrives later in
 * onActivityResult, which reads the "resultCode" extra and reports through the same stored
 * callback, so invokePay must run first.
 */
package com.jaltano.sdk.union.pay.product;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.iapi.ICallback;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;

import java.util.HashMap;

import org.json.JSONObject;

public class WXPay extends IPay{

    @Override
    public void invokePay(final Activity context, HashMap<String, Object> params, ICallback callback) {
        super.invokePay(context, params, callback);

        // Stored on the instance because both the asynchronous order callback and the later
        // onActivityResult report through it.
        payCallback = callback;

        PayAction.getInstance().requestOrder(context,
                6, params,
                new ICallback() {
                    @Override
                    public void onFinished(int retCode, JSONObject data) {
                        Log.i(WXPay.class.getSimpleName() + ", requestOrder, retCode: " + retCode + ", data: " + data);
                        switch (retCode) {
                            case 38:
                                RequestMsg msg = new RequestMsg();
                                // optString does not throw when "order" is missing, so such a
                                // response still reaches the plugin with an empty token.
                                msg.setTokenId(data.optString("order"));

                                msg.setTradeType(MainApplication.PAY_WX_WAP);
                                PayPlugin.unifiedH5Pay(context, msg);
                                break;

                            // Result 39 is forwarded as 33 with the server data attached. Every
                            // other code becomes 36 with no data.
                            case 39:
                                payCallback.onFinished(33, data);
                                break;

                            default:
                                payCallback.onFinished(36, null);
                                break;
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        // A null Intent reports nothing and skips the superclass handler as well.
        if (null != data) {

            String respCode = data.getExtras().getString("resultCode");

            // Only a case-insensitive "success" reports 32. An empty code or any other value
            // reports 33 with a msg field.
            if (TextUtils.isEmpty(respCode) || !respCode.equalsIgnoreCase("success")) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("msg", "");
                    // Only the exact, case-sensitive code NOTPAY gets the cancel text. A null code
                    // throws here, the empty catch absorbs it, and msg stays empty.
                    if (respCode.equals("NOTPAY")) {
                        obj.put("msg", "支付取消");
                    }
                } catch (Exception e) {
                }

                payCallback.onFinished(33, obj);
            } else {
                payCallback.onFinished(32, null);
            }
            // The superclass handler runs after the callback, and only when data was non-null.
            super.onActivityResult(activity, requestCode, resultCode, data);
        }
    }
}
