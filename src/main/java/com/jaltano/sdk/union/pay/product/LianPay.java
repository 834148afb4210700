/*
 * Requests an order through PayAction with type 6 and forwards only failures to the caller. A 39
 * becomes 33 with the server's data, and any other non-38 code becomes 36.
 */
package com.jaltano.sdk.union.pay.product;

import android.app.Activity;
import android.content.Intent;

import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.iapi.ICallback;

import java.util.HashMap;

import org.json.JSONObject;

public class LianPay extends IPay {

    public void invokePay(final Activity context, HashMap<String,Object> params, final ICallback callback) {
        super.invokePay(context, params, callback);
        payCallback = callback;
        // Type 6 maps to WEIXIN_PAY, so a successful reply arrives wrapped as {"order": content}.
        PayAction.getInstance().requestOrder(context, 6, params, new ICallback() {

            @Override
            public void onFinished(int retCode, JSONObject data) {
                Log.i(LianPay.class.getSimpleName()+", requestOrder, retCode: "+retCode+", data: "+data);
                switch (retCode) {
                    case 38:
                        // On 38 the switch ends with no further step and no callback to the
                        // caller.
                        break;
                    case 39:
                        payCallback.onFinished(33, data);
                        break;
                    default:
                        payCallback.onFinished(36, null);
                }

            }
        });
    }



    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

}
