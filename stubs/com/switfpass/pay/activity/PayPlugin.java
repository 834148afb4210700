/*
 * Stands in for SwiftPass's PayPlugin (com.switfpass.pay.activity.PayPlugin): unifiedH5Pay opens the
 * plugin's own WeChat H5 pay screen for the order token, and when that screen closes the calling
 * Activity gets the result in onActivityResult, an Intent whose extra "resultCode" is "success" when
 * paid or another code such as "NOTPAY". Billing stand-in: there is no WeChat here, so nothing is
 * paid; it opens no screen and hands the Activity's onActivityResult "NOTPAY" on the main thread, as
 * the closed screen would. A test that wants a paid answer delivers "success" itself.
 */
package com.switfpass.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.switfpass.pay.bean.RequestMsg;

import java.lang.reflect.Method;

public class PayPlugin {

    private static final String TAG = "PayPlugin";
    private static final int REQUEST_CODE = 0;

    public static void unifiedH5Pay(final Activity activity, RequestMsg msg) {
        Log.i(TAG, "unifiedH5Pay, token: " + msg.getTokenId() + ", trade type: " + msg.getTradeType()
                + ", answer: NOTPAY");
        final Intent result = new Intent();
        result.putExtra("resultCode", "NOTPAY");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    // onActivityResult is protected: the system calls it, here the stand-in does.
                    Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                            int.class, int.class, Intent.class);
                    onActivityResult.setAccessible(true);
                    onActivityResult.invoke(activity, REQUEST_CODE, Activity.RESULT_OK, result);
                } catch (Exception e) {
                    Log.e(TAG, "unifiedH5Pay, result not delivered: " + e);
                }
            }
        });
    }
}
