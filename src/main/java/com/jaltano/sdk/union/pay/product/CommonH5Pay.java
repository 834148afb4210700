/*
 * Handles H5 payments whose channel comes from JavaInterface. invokePay requests an order with
 * JavaInterface.getType() and stores the returned url and jh_trade_no. For pay type "weixin" it
 * either opens the URL with a VIEW intent or loads it in an off-screen WebView and waits for a pay
 * link. For "web" it opens WebViewActivity. The result is learned on return: onResume calls
 * checkingOrder, which queries the backState endpoint with the trade number after one second and
 * reports 32, 33 or 37. isPaying and isWeb carry state between these steps and are cleared only
 * when the query gives a final status.
 */
package com.jaltano.sdk.union.pay.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.ui.webview.JavaInterface;
import com.jaltano.sdk.union.ui.webview.WebViewActivity;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonH5Pay  extends IPay {
    /**
     * Static, so every instance shares it and each new order overwrites the previous one's value.
     */
    private static String prepay_url;  //下达订单拿到的url

    /**
     * Static like prepay_url. checkingOrder sends it as order_sn, so it must be set by a
     * successful order before any resume query.
     */
    private static String trade_no ; //订单号，查询支付结果时使用

    private Activity mActivity;

    /**
     * Created only for the weixin case where the URL must load before the pay link appears. It is
     * never added to a layout.
     */
    private WebView web;

    /**
     * Set once an external pay intent is launched. onResume queries the order only while this is
     * true.
     */
    private boolean isPaying=false;

    /**
     * Set after WebViewActivity opens, which switches onResume to its two-step web mode.
     */
    private boolean isWeb = false;

    public void invokePay(final Activity context, HashMap<String,Object> params, final ICallback callback) {
        super.invokePay(context, params, callback);
        payCallback = callback;
        mActivity = context;

        // The channel number sent to the server comes from JavaInterface, which PayManager filled
        // before this runs.
        PayAction.getInstance().requestOrder(context, JavaInterface.getType(), params, new ICallback() {

            @Override
            public void onFinished(int retCode, JSONObject data) {
                Log.i(CommonH5Pay.class.getSimpleName()+", requestOrder, retCode: "+retCode+", data: "+data);
                switch (retCode) {
                    case 38:

                        //直接放一个url
                        prepay_url = data.optString("url");
                        trade_no = data.optString("jh_trade_no");

                        //根据支付渠道确认请求,冲值渠道
                        if (JavaInterface.getPayType().equals("weixin")) {  //微信,h5当中自行加载

                            // An empty url ends the flow with 33 and a "Url为空" message. No intent
                            // is started and isPaying stays false.
                            if (!TextUtils.isEmpty(prepay_url)){
                                //1.已经是跳转链接
                                if (prepay_url.startsWith("weixin://wap/pay?")) {
                                    //直接跳转微信
                                    startPay(prepay_url);
                                }else if (prepay_url.startsWith(JavaInterface.getStartUrl())){

                                    startPay(prepay_url);
                                }else {
                                    //2.先加载页面，等待跳转链接
                                    web = new WebView(context);
                                    web.loadUrl(prepay_url);
                                    web.getSettings().setJavaScriptEnabled(true);
                                    // MyWebViewClient watches each page start for a pay link and
                                    // launches it.
                                    web.setWebViewClient(new MyWebViewClient());
                                }

                            }else{

                                payCallback.onFinished(33, getJsonData("Url为空"));
                            }


                        } else if (JavaInterface.getPayType().equals("web")){ //webView

                            // The prepay url opens in the SDK's own WebViewActivity instead of an
                            // external app.
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("PARAM_URL" , prepay_url);
                            context.startActivity(intent);

                            isWeb = true;

                        }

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



    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, final String url) {

            // Returning the default lets the WebView load every URL itself, so onPageStarted sees
            // each redirect.
            return super.shouldOverrideUrlLoading(view, url);
        }

        //页面加载开始时
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse(url);
                intent.setData(content_url);
                mActivity.startActivity(intent);
                isPaying = true;
                web.destroy();

            } else if (url.startsWith(JavaInterface.getStartUrl())){

                startPay(url);
                web.destroy();
            }
        }

        //页面加载结束
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Any load error ends the flow with 33 and a "加载失败" message.
            payCallback.onFinished(33, getJsonData("加载失败"));
        }
    }


    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onResume(Context mContext) {

        // In web mode the first resume only arms isPaying, and the second resume runs the query.
        if (isWeb){   //如果是webView支付的

            if (isPaying){

                checkingOrder();

            }else{

                isPaying = true;
            }

        }else {

            // Outside web mode, resumes before any pay intent has launched do nothing.
            if (isPaying){      //支付返回，再次调用查询订单接口

                checkingOrder();

            }
        }


    }


    /**
     * Wraps text under "msg", and swallows the put exception so callers always get an object back.
     */
    private JSONObject getJsonData(String text){
        JSONObject data = new JSONObject();
        try {
            data.put("msg", text);
        } catch (Exception e) {}

        return  data ;
    }


    public void checkingOrder(){

        // Handler() binds to the calling thread's Looper, and the query runs 1000 ms after the
        // resume that triggered it.
        new Handler().postDelayed(new Runnable() {   //延时查询
            public void run() {
                //查询订单状态
                RequestParams requestParams = new RequestParams();
                requestParams.put("order_sn",trade_no);
                AsyncHttpClientInstance.get("https://union.sdk-host.example/api/backState", requestParams, new TextHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String jsonData) {
                        try {
                            JSONObject response = new JSONObject(jsonData);
                            String ret = response.get("ret").toString();
                            // Reading a missing key throws JSONException, which lands in the catch
                            // and reports 37.
                            String content = response.get("content").toString();
                            //3、4为支付成功，1、2回调支付取消
                            if (content.equals("3")||content.equals("4")){

                                payCallback.onFinished(32, null);

                            }else if (content.equals("1")||content.equals("2")) {

                                payCallback.onFinished(33, getJsonData("支付取消"));
                            }else {     //其他状态(如支付中)回调结果未知，下次onResume再查询
                                payCallback.onFinished(37, null);
                                // Returning here skips the flag reset below, so isPaying and isWeb
                                // stay set and a later resume queries again.
                                return;
                            }

                            // Flags are cleared only after a final status of 3, 4, 1 or 2, which
                            // ends this payment's polling.
                            isPaying = false;

                            isWeb = false;

                        } catch (JSONException e) {
                            e.printStackTrace();
                            payCallback.onFinished(37, null);
                        }
                    }
                    @Override
                    //请求失败，网络错误，超时等；
                    public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable e) {
                        // Network failures also leave the flags set, so the next resume retries
                        // the query.
                        payCallback.onFinished(37, null);
                    }
                });
            }
        }, 1000);
    }


    //封装购买申请
    private void startPay(String url){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        mActivity.startActivity(intent);
        // Set after startActivity, so if no app handles the URI the exception propagates and
        // isPaying stays unchanged.
        isPaying = true;
    }
}
