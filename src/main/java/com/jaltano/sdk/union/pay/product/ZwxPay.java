package com.jaltano.sdk.union.pay.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class ZwxPay extends IPay {
    /**
     * Static, so every ZwxPay instance shares these fields and each result-38 order response
     * overwrites them. trade_no is sent as order_sn by onResume.
     */
    private static String prepay_url;
    private static String trade_no;
    /**
     * Kept so the WebView client can start the payment intent from the activity that placed the
     * order.
     */
    private Activity mActivity;
    private WebView web;
    /**
     * Set when the payment intent is launched. It is cleared only when backState returns content
     * 1, 2, 3 or 4. Network failures, parse errors and other content values leave it set, so the
     * next onResume queries again.
     */
    private boolean isPaying = false;

    @Override
    public void invokePay(final Activity context, HashMap<String, Object> params, ICallback callback) {
        super.invokePay(context, params, callback);

        payCallback = callback;

        mActivity = context;
        PayAction.getInstance().requestOrder(context,
                20, params,
                new ICallback() {
                    @Override
                    public void onFinished(int retCode, JSONObject data) {
                        Log.i(ZwxPay.class.getSimpleName() + ", requestOrder, retCode: " + retCode + ", data: " + data);
                        switch (retCode) {
                            case 38:
                                prepay_url = data.optString("url");
                                trade_no = data.optString("jh_trade_no");
                                // A fresh WebView is built for each order, and its client watches
                                // page starts for the payment scheme.
                                web = new WebView(context);
                                web.loadUrl(prepay_url);
                                web.getSettings().setJavaScriptEnabled(true);
                                web.setWebViewClient(new MyWebViewClient());
                                break;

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

    /**
     * Only delegates to the superclass. This channel reports its result from the onResume query
     * instead.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onResume(Context mContext) {
        // Nothing is queried unless a payment intent was launched and no final status has been
        // read yet.
        if (isPaying) {
            // new Handler() binds to the calling thread's Looper, so onResume must run on a thread
            // that has one. The query starts after 1000 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    RequestParams params = new RequestParams();
                    params.put("order_sn", trade_no);
                    AsyncHttpClientInstance.get("https://union.gamesdk.example/api/backState", params, new TextHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            try {
                                JSONObject responseObj = new JSONObject(responseString);
                                responseObj.get("ret").toString();
                                String content = responseObj.get("content").toString();
                                // Content 3 or 4 reports 32, and content 1 or 2 reports 33 with
                                // the cancel message. Both then clear isPaying. For example,
                                // content "2" yields onFinished(33, {"msg": cancel text}).
                                if(content.equals("3") || content.equals("4")){
                                    payCallback.onFinished(32, null);
                                }
                                else if(content.equals("1") || content.equals("2")){
                                    payCallback.onFinished(33, getJsonData("支付取消"));
                                }
                                else {    //其他状态(如支付中)回调结果未知，下次onResume再查询
                                    payCallback.onFinished(37, null);
                                    return;
                                }
                                isPaying = false;
                            } catch (JSONException e) {
                                e.printStackTrace();
                                payCallback.onFinished(37, null);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            // Transport or HTTP failures also report 37 and leave isPaying set.
                            payCallback.onFinished(37, null);
                        }
                    });
                }
            }, 1000);
        }
    }

    /**
     * Wraps msg as {"msg": msg}. Any exception from put is swallowed, so a JSONObject is always
     * returned.
     */
    private JSONObject getJsonData(String msg) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("msg", msg);
        } catch (Exception e) {
        }
        return obj;
    }

    /**
     * An inner class, so it can use mActivity, web and isPaying of the enclosing ZwxPay.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // A page start with this prefix is dispatched as an ACTION_VIEW intent from mActivity.
            // Then isPaying is set so onResume polls, and the WebView is destroyed.
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse(url);
                intent.setData(contentUrl);
                mActivity.startActivity(intent);
                isPaying = true;
                web.destroy();
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Each reported load error sends 33 with the load-failure message, so several errors
            // on one load mean several callbacks.
            payCallback.onFinished(33, getJsonData("加载失败"));
        }
    }
}
