/*
 * Stands in for the Alipay SDK's PayTask (com.alipay.sdk.app.PayTask): pay(order, showLoading) shows
 * Alipay's cashier for the order and returns the result string
 * "resultStatus={…};memo={…};result={…}". Billing stand-in: there is no Alipay here, so every order
 * comes back unpaid (resultStatus 6001, the user left the cashier). Only a test's own call to
 * PayTask.setAnswerPaid(true) makes it answer paid (resultStatus 9000).
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

public class PayTask {

    private static volatile boolean answerPaid = false;

    public PayTask(Activity activity) {
    }

    /** For tests only: true makes the following pay calls answer paid, false unpaid again. */
    public static void setAnswerPaid(boolean paid) {
        answerPaid = paid;
    }

    public String pay(String orderInfo, boolean showLoading) {
        Log.i("PayTask", "pay, order: " + orderInfo + ", answer paid: " + answerPaid);
        if (answerPaid) {
            return "resultStatus={9000};memo={};result={" + orderInfo + "}";
        }
        return "resultStatus={6001};memo={用户中途取消};result={}";
    }
}
