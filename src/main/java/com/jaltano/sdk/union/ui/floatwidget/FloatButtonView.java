/*
 * Builds a horizontal bar of up to five icon-and-label buttons for a floating widget, driven by a
 * server setting. The one-argument constructor stores the context statically and calls show, which
 * fetches settings asynchronously. On a reply with ret equal to 1 and float_widget true, show
 * fills isShow and calls init, which builds the bar, applies the orientation-1 style through
 * updateUI and wires clicks through btn_OnClick. The bar, its context, layout params and location
 * buffer are static, so getViewWidth, getViewX and updateUI act on the most recently built bar and
 * need init to have run first.
 */
package com.jaltano.sdk.union.ui.floatwidget;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.ui.ActionType;
import com.jaltano.sdk.union.ui.floatbutton.AccountActivity;
import com.jaltano.sdk.union.ui.floatbutton.CustomerServiceActivity;
import com.jaltano.sdk.union.ui.res.UIManager;
import com.jaltano.sdk.union.ui.webview.WebViewActivityManager;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

public class FloatButtonView extends LinearLayout {

    /**
     * Set from the float_widget flag of a successful settings reply; stays false until then, and a
     * reply with ret other than 1 or one that fails to parse before this point leaves it
     * unchanged.
     */
    private static boolean isFloatWidgetEnable = false;

    /**
     * Root of the button bar, replaced on each init call; the static helpers dereference it, so
     * calling them before init throws.
     */
    private static LinearLayout view;

    private static LinearLayout.LayoutParams params_view;

    /**
     * btn_view, iv and tv share text_item's indexing, and slots for hidden buttons stay null.
     */
    private LinearLayout[] btn_view;

    private ImageView[] iv;

    private int[] image_item;

    /**
     * Label order fixes each button's id and so which click action it gets.
     */
    private String[] text_item = new String[] {"个人","礼包","活动","客服","官网"};

    private TextView[] tv;

    /**
     * Filled by show in the order account, gift, activity, home_page, new_game; init indexes it up
     * to text_item's length, so it must hold five entries.
     */
    private Boolean[] isShow;

    private static Context mContext;

    private static int width;
    private static int float_widget_width;
    /**
     * Two-element buffer reused by getLocationOnScreen; only index 0, the x coordinate, is passed
     * on.
     */
    private static int[] location;

    /**
     * This constructor neither stores the context nor starts the settings request, so mContext and
     * the bar are set only through the one-argument constructor.
     */
    public FloatButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FloatButtonView(Context context) {
        super(context);
        // Stored before show so that init and updateUI can use it from the response callback.
        mContext = context;
        location = new int[2];
        show();
    }

    public static void setFloat_widget_width(int float_widget_width) {
        FloatButtonView.float_widget_width = float_widget_width;
    }

    @SuppressLint("ResourceAsColor")
    public void init(){

        // Drawable ids are looked up by name in the same order as text_item, so index i pairs an
        // icon with its label.
        image_item = new int[] {
                UIManager.getDrawable(mContext,"bn_float_item_account"),
                UIManager.getDrawable(mContext,"bn_float_item_gift"),
                UIManager.getDrawable(mContext,"bn_float_item_activity"),
                UIManager.getDrawable(mContext,"bn_float_item_customer_service"),
                UIManager.getDrawable(mContext,"bn_float_item_home")
        };

        //父view
        view=new LinearLayout(mContext);
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER);
        Drawable drawable2=mContext.getResources().getDrawable(UIManager.getDrawable(mContext,"bn_floatwindow_bg01"));
        view.setBackgroundDrawable(drawable2);
        // Full parent width and a fixed height of 45dp.
        params_view=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, FloatButtonView.dip2px(mContext,45));
        view.setLayoutParams(params_view);

        btn_view=new LinearLayout[text_item.length];
        iv=new ImageView[text_item.length];
        tv=new TextView[text_item.length];

        for (int i=0;i<text_item.length;i++){
            // isShow is set only in show's success path, so init running before it would fail on a
            // null array; hidden entries leave null slots that btn_OnClick skips.
            if (isShow[i]) {
                btn_view[i] = new LinearLayout(mContext);
                // Ids are offset per kind: buttons 1 to 5, icons 11 to 15, labels 21 to 25; index
                // 0 gives button id 1, and the click switch keys on these button ids.
                btn_view[i].setId(i + 1);
                iv[i] = new ImageView(mContext);
                iv[i].setId(i + 11);
                tv[i] = new TextView(mContext);
                tv[i].setId(i + 21);
                // Each button is a 40dp square holding a 20dp icon above a 15dp-high label.
                LinearLayout.LayoutParams params_btn_view = new LinearLayout.LayoutParams(FloatButtonView.dip2px(mContext, 40), FloatButtonView.dip2px(mContext, 40));
                btn_view[i].setLayoutParams(params_btn_view);
                btn_view[i].setGravity(Gravity.CENTER);
                btn_view[i].setOrientation(LinearLayout.VERTICAL);
                btn_view[i].setBackgroundResource(UIManager.getDrawable(mContext,"bn_button_click"));

                LinearLayout.LayoutParams params_iv = new LinearLayout.LayoutParams(FloatButtonView.dip2px(mContext, 20), FloatButtonView.dip2px(mContext, 20));
                Drawable drawable = mContext.getResources().getDrawable(image_item[i]);
                iv[i].setImageDrawable(drawable);
                iv[i].setScaleType(ImageView.ScaleType.FIT_XY);
                iv[i].setLayoutParams(params_iv);

                LinearLayout.LayoutParams params_tv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, FloatButtonView.dip2px(mContext, 15));
                tv[i].setText(text_item[i]);
                tv[i].setTextColor(Color.WHITE);
                tv[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tv[i].setGravity(Gravity.CENTER);
                tv[i].setLayoutParams(params_tv);

                btn_view[i].addView(iv[i]);
                btn_view[i].addView(tv[i]);
                view.addView(btn_view[i]);
            }
        }
        // Applies the orientation-1 style, which replaces the background set above and adds the
        // padding.
        updateUI(1);
        addView(view);
        //获取view的高／宽
        int w = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        btn_OnClick();

    }

    //按钮事件
    public void btn_OnClick(){
        // number is copied into a final local so that each anonymous listener keeps its own index.
        for (int i=0;i<text_item.length;i++){
            final int number = i;
            if (btn_view[i]==null){
                continue;
            }
            btn_view[i].setOnClickListener(new OnClickListener() {
                //监听器点击监听事件方法
                @Override
                public void onClick(View v) {
                    // Dispatch is on button id, which is index plus one: id 1 opens the account
                    // screen, id 4 opens customer service, and ids 2, 3 and 5 only toast their
                    // label.
                    switch (btn_view[number].getId()) {
                        case 1:
                            Log.i(text_item[number]);
                            // In debug mode a two-item chooser picks the web or the activity
                            // account screen; otherwise SDK type 0 selects the web view and any
                            // other type selects the activity.
                            if (SdkInfo.getDebug()){
                                new AlertDialog.Builder(mContext).setItems(new String[]{"Web版","Activity版"}, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which==0){
                                            // The web view is started with the application
                                            // context, and its callback ignores the result.
                                            WebViewActivityManager.getInstance().startWebViewActivity(mContext.getApplicationContext(),ActionType.USER_CENTER,null, new ICallback() {
                                                @Override
                                                public void onFinished(int retCode, JSONObject data) {

                                                }
                                            });
                                        }else {
                                            Intent intent = new Intent(mContext, AccountActivity.class);
                                            mContext.startActivity(intent);
                                        }
                                        dialog.dismiss();
                                    }
                                }).show();
                            } else {
                                if (SdkInfo.getSDKType()== 0){
                                    WebViewActivityManager.getInstance().startWebViewActivity(mContext.getApplicationContext(),ActionType.USER_CENTER,null, new ICallback() {
                                        @Override
                                        public void onFinished(int retCode, JSONObject data) {

                                        }
                                    });
                                }else {
                                    Intent intent = new Intent(mContext, AccountActivity.class);
                                    mContext.startActivity(intent);
                                }
                            }
                            break;
                        case 2:
                            Toast.makeText(getContext(), text_item[number], Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            Toast.makeText(getContext(), text_item[number], Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Intent intent = new Intent(mContext, CustomerServiceActivity.class);
                            mContext.startActivity(intent);
                            break;
                        case 5:
                            Toast.makeText(getContext(), text_item[number], Toast.LENGTH_SHORT).show();
                            break;
                        case 6:
                            Toast.makeText(getContext(), "新游戏", Toast.LENGTH_SHORT).show();
                            break;
                    }
                }
            });
        }
    }

    //根据分辨率进行缩放
    public static int dip2px(Context context, float dpValue) {
        // Rounds to the nearest pixel: at density 2.0, 45dp gives 45*2+0.5 = 90.5, truncated to
        // 90; at density 1.5 it gives 67.5+0.5 = 68.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public void show(){
        // The request carries only the SDK's app key, sent as jh_app_id.
        RequestParams params = new RequestParams();
        String appID = SDKManager.getInstance().getAppKey();
        params.put("jh_app_id", appID);
        Log.i("initServerSetting appId: " + appID);
        AsyncHttpClientInstance.get("http://float.example/index/floatSetting", params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
                // A failed request immediately issues the same request again, with no delay or
                // limit, until a reply succeeds.
                Log.i("initServerSetting, onFailure, error: " + responseBody);
                //http请求失败后重新请求
                show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String jsonData) {
                Log.i("initServerSetting, server response: " + jsonData);
                try {
                    JSONObject response= new JSONObject(jsonData);
                    // A missing ret defaults to 0 and is treated as disabled.
                    int ret = response.optInt("ret", 0);
                    if (ret == 1) {
                        // getJSONObject throws if content is missing; the catch below logs this as
                        // disabled.
                        JSONObject setting = response.getJSONObject("content");
                        isFloatWidgetEnable=setting.optBoolean("float_widget", false);

                        if (isFloatWidgetEnable) {
                            Log.i("float widget enable");
                            boolean isShow_account = setting.optBoolean("account", false);
                            boolean isShow_gift = setting.optBoolean("gift", false);
                            boolean isShow_activity = setting.optBoolean("activity", false);
                            boolean isShow_custom = setting.optBoolean("home_page", false);
                            boolean isShow_new = setting.optBoolean("new_game", false);
                            // Positions match text_item, so a reply with only gift true shows just
                            // the index-1 button, whose id is 2.
                            isShow = new Boolean[]{isShow_account, isShow_gift, isShow_activity, isShow_custom, isShow_new};
                            init();
                        } else {
                            Log.i("float widget disable");
                        }
                    }
                    else{
                        Log.i("server ret=0, float widget disable");
                    }
                }catch (Exception e){
                    e.printStackTrace();
                    Log.w("exception, float widget disable");
                }
                // Runs after every successful HTTP reply, whatever ret was or whether parsing
                // threw; a failed request retries instead of reaching this.
                FloatWindowSmallView.hideFloatButton(true);
            }
        });
    }

    public static boolean getIsFloatWidgetEnable() {
        return isFloatWidgetEnable;
    }

    /**
     * @return 获取当前view的宽度
     */
    public static int getViewWidth(){
        // Returns the width measured in init, not the width after layout.
        return view.getMeasuredWidth();
    }

    public static void getViewX(final int orientation){
        // Posting defers the read until work already queued, such as layout, has run, so the
        // screen position reflects the laid-out bar; new Handler() needs the calling thread to
        // have a Looper.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                view.getLocationOnScreen(location);
                FloatWindowSmallView.getInstance().updateParams(location[0],orientation);
            }
        });
    }

    //根据横竖屏调用
    public static void updateUI(int mOrientation){
        // Orientation 1 uses bg01 with 45dp left and 20dp right padding; any other value uses bg02
        // with the sides swapped, so at density 2.0 the left padding is 90px in the first case and
        // 40px in the second.
        if (mOrientation==1){
            Drawable drawable2=mContext.getResources().getDrawable(UIManager.getDrawable(mContext,"bn_floatwindow_bg01"));
            view.setBackgroundDrawable(drawable2);
            view.setPadding(FloatButtonView.dip2px(mContext,45), FloatButtonView.dip2px(mContext,2), FloatButtonView.dip2px(mContext,20), FloatButtonView.dip2px(mContext,2));
        }else {
            Drawable drawable2=mContext.getResources().getDrawable(UIManager.getDrawable(mContext,"bn_floatwindow_bg02"));
            view.setBackgroundDrawable(drawable2);
            view.setPadding(FloatButtonView.dip2px(mContext,20), FloatButtonView.dip2px(mContext,2), FloatButtonView.dip2px(mContext,45), FloatButtonView.dip2px(mContext,2));
        }
        // getWidth is 0 until the bar has been laid out, so this records the current width only
        // after a layout pass.
        width=view.getWidth();
    }


}
