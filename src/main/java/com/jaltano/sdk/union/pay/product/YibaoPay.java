/*
 * Shows a progress dialog while PayAction requests an order with the argument 5, then dismisses it
 * and relays the result. Result 38 is passed through with the order data for the caller to act on.
 * Result 39 becomes 33 and anything else becomes 36, both without data. Unlike WXPay and ZwxPay,
 * invokePay here does not call super.invokePay.
 */
package com.jaltano.sdk.union.pay.product;

import android.app.Activity;
import android.app.ProgressDialog;

import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.iapi.ICallback;

import java.util.HashMap;

import org.json.JSONObject;

public class YibaoPay extends IPay {

    @Override
    public void invokePay(final Activity context, HashMap<String, Object> params, ICallback callback) {
        Log.i(getClass().getSimpleName() + ", invokePay, params: " + params);

        payCallback = callback;

        final ProgressDialog progressDialog = new ProgressDialog(context, 0);
        progressDialog.setMessage("正在下单...");
        progressDialog.show();

        PayAction.getInstance().requestOrder(context,
                5, params,
                new ICallback() {
                    @Override
                    public void onFinished(int retCode, JSONObject data) {
                        // Dismissed before the switch, so the dialog closes for every result code
                        // before the caller's callback runs.
                        progressDialog.dismiss();

                        Log.i(AliPay.class.getSimpleName() + ", requestOrder, retCode: " + retCode + ", data: " + data);
                        switch (retCode) {
                            case 38:
                                payCallback.onFinished(38, data);
                                break;

                            case 39:
                                payCallback.onFinished(33, null);
                                break;

                            default:
                                payCallback.onFinished(36, null);
                                break;
                        }
                    }
                });
    }
}
