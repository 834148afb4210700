/*
 * Public entry point the game calls into. init sets the orientation and the log level, runs
 * SDKManager setup, sends a one-time activation request and creates the statistics subject.
 * Afterwards, login, sign-up, pay, float-window, role-upload and game-event calls are routed to
 * ActivityContainer, PayManager, FloatWindowSmallView, UploadData and StatisticsSubject. State
 * lives in static fields shared by the single instance. initContext marks that init has run and is
 * checked by invokeAction, onPay, onShowFloatWidget, onPause and onResume, while
 * statisticsSubject, which the role and event methods use unchecked, is assigned only by init.
 */
package com.jaltano.sdk.union;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.jaltano.sdk.union.common.DeviceInfo;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.entity.GameInfo;
import com.jaltano.sdk.union.entity.PayInfo;
import com.jaltano.sdk.union.entity.UserInfo;
import com.jaltano.sdk.union.iapi.IAppStatus;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.network.IntenetUtil;
import com.jaltano.sdk.union.pay.PayManager;
import com.jaltano.sdk.union.statistics.StatisticsSubject;
import com.jaltano.sdk.union.statistics.UploadData;
import com.jaltano.sdk.union.ui.ActionType;
import com.jaltano.sdk.union.ui.ActivityContainer;
import com.jaltano.sdk.union.ui.floatbutton.AccountActivity;
import com.jaltano.sdk.union.ui.floatwidget.FloatWindowSmallView;
import com.jaltano.sdk.union.ui.floatwidget.ScreenUtils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class UnionSDK implements IAppStatus {

    /**
     * Logging starts disabled; only init turns it on, and only when the debug flag is set.
     */
    private UnionSDK() {
        Log.disableLog();
    }

    private final static UnionSDK instance = new UnionSDK();

    public static UnionSDK getInstance() {
        return instance;
    }

    /**
     * initContext is the Activity given to the first init and serves as the initialized flag.
     * loginContext is the Activity of the latest LOGIN action, and floatContext is the one that
     * last opened the float window.
     */
    private static Activity initContext;
    private static Activity loginContext;
    private static Activity floatContext;

    private static StatisticsSubject statisticsSubject;
    /**
     * Stops a second float window from opening; onShowFloatWidget sets it, and onCloseFloatWidget
     * and onDestroy clear it.
     */
    private static boolean isFloatWidgetShowed = false;
    /**
     * A single static slot for every switchingAccount call; the login wrapper reads it only when
     * the result arrives, so whichever callback was registered last receives it.
     */
    private static ICallback saCallBack;

    public Activity getInitContext() {
        return initContext;
    }

    public Activity getLoginContext() {
        return loginContext;
    }

    @Override
    public void init(Activity activity, int requestedOrientation,
                     ICallback callback) {
        // Only the first call does anything; later calls just log, because initContext stays set.
        if (initContext == null) {
            Log.d("UnionSDK init");
            initContext = activity;

            // Only the three sensor orientations are kept; any other value, such as
            // SCREEN_ORIENTATION_PORTRAIT, is replaced by sensor landscape.
            if(requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE ||
                    requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT ||
                    requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR){
                SdkInfo.getInstance().setOrientation(requestedOrientation);
            } else {
                SdkInfo.getInstance().setOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }

            // The log level is decided before SDKManager.init runs, so that setup's log messages
            // follow the debug setting.
            if (SDKManager.isDebugEnble(activity)) {
                Log.enableLog();
            } else {
                Log.disableLog();
            }

            // statisticsSubject is created here and nowhere else, so the role and event methods
            // below fail with NullPointerException unless init has run.
            SDKManager.getInstance().init(activity, callback);
            activation(activity);
            statisticsSubject = StatisticsSubject.getInstance(activity);
            statisticsSubject
                    .notifyAllObserver(StatisticsSubject.Status.INIT);

        } else {
            Log.d("");
        }
    }

    private void activation(Activity mActivity){
        // The preferences handle is kept in a static field because the asynchronous success
        // handler writes to it later.
        mySharedPreferences = mActivity.getSharedPreferences("", Activity.MODE_PRIVATE);
        // A missing flag reads as "false", so the request is sent on a fresh install.
        String currentState = mySharedPreferences.getString("", "false");

        // Any stored value other than "false", such as the "true" written on success, means
        // activation was already reported, so nothing is sent.
        if(TextUtils.isEmpty(currentState) || !currentState.equals("false")){
            Log.d("Is Upload Activation Request");
            return;
        }

        // The request carries the device IMEI as muid, plus one more parameter.
        RequestParams requestParams = new RequestParams();
        requestParams.put("", "");
        requestParams.put("muid", DeviceInfo.getInstance(mActivity).getIMEI());

        AsyncHttpClientInstance.get(new StringBuilder("https://activation.example/").toString(), requestParams, new TextHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // commit writes the flag synchronously, so the next read of these preferences
                // already sees "true".
                SharedPreferences.Editor editor = mySharedPreferences.edit();
                editor.putString("", "true");
                editor.commit();
                Log.d("Upload Activation Request Success");
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response,
                                  Throwable throwable) {
                // A failure leaves the flag at "false", so the request is tried again the next
                // time a fresh process runs init.
                Log.d("Upload Activation Request Failure");
            }
        });
    }

    public void setSwitchingAccountCallBack(ICallback callback) {
        // Written through this but stored in a static field, so the callback is shared by every
        // caller.
        this.saCallBack = callback;
    }

    private static SharedPreferences mySharedPreferences;

    /**
     * Opens the login UI in account-switch mode and reports through the callback set by
     * setSwitchingAccountCallBack; without such a callback it only shows a toast.
     */
    public void switchingAccount(final Activity mActivity) {
        if (saCallBack != null) {
            if (!ActivityContainer.isLoginUIShowed()) {
                // AccountActivity.isSA is set to true before the login action is invoked, and
                // nothing in this class resets it.
                AccountActivity.isSA = true;

                ActivityContainer.invokeAction(mActivity,
                        ActionType.LOGIN, null, new ICallback() {

                            @Override
                            public void onFinished(int statusCode,
                                                   JSONObject jsonData) {
                                saCallBack.onFinished(statusCode, jsonData);
                            }
                        });
                // Marked as shown after invoking, so a second call made before the UI status is
                // reset is dropped by the check above.
                ActivityContainer.setLoginUIStatus(true);
            } else {
                Log.d("invoke Login, not show ui");
            }
        } else {
            Toast.makeText(mActivity, "调用登录失败", Toast.LENGTH_SHORT).show();
        }
    }

    public void invokeAction(final Activity mActivity, int action,
                             Bundle data, ICallback callback) {
        // QUIT is the only action allowed before init; any other action then only shows a toast.
        if (initContext == null && action != ActionType.QUIT) {
            Toast.makeText(mActivity, "", Toast.LENGTH_SHORT).show();
        } else {
            switch (action) {
                case ActionType.LOGIN:
                    // Recorded even when the login UI is already showing and the request is
                    // dropped.
                    loginContext = mActivity;
                    Log.d("invoke Login");
                    // Uses the same shared login-UI flag as switchingAccount, so a login and an
                    // account switch cannot both open the UI.
                    if (!ActivityContainer.isLoginUIShowed()) {
                        Log.d("invoke Login, show ui");

                        // The wrapper forwards the status code and JSON unchanged to the caller's
                        // callback; SIGN_UP and QUIT use the same wrapping.
                        ActivityContainer.invokeAction(mActivity, action, data,
                                new ICallback() {

                                    @Override
                                    public void onFinished(int statusCode,
                                                           JSONObject jsonData) {
                                        callback.onFinished(statusCode, jsonData);
                                    }
                                });
                        ActivityContainer.setLoginUIStatus(true);
                    } else {
                        Log.d("invoke Login, not show ui");
                    }

                    break;
                case ActionType.SIGN_UP:
                    ActivityContainer.invokeAction(mActivity, action, data,
                            new ICallback() {

                                @Override
                                public void onFinished(int statusCode,
                                                       JSONObject jsonData) {
                                    callback.onFinished(statusCode, jsonData);
                                }
                            });
                    break;
                case ActionType.QUIT:
                    ActivityContainer.invokeAction(mActivity, action, data,
                            new ICallback() {

                                @Override
                                public void onFinished(int statusCode,
                                                       JSONObject jsonData) {
                                    callback.onFinished(statusCode, jsonData);
                                }
                            });
                    break;
                default:
                    // Any other action code gets the caller's callback passed directly, without a
                    // wrapper.
                    ActivityContainer.invokeAction(mActivity, action, data, callback);
                    break;
            }
        }
    }

    public void onPay(final Activity activity, final HashMap<String, Object> pay_map,
                      final ICallback callback) {
        Log.d("UnionSDK onPay");

        // In debug mode a two-row list is shown, and the clicked row index, 0 or 1, becomes the
        // last invokePay argument; release mode always passes 0.
        if (SdkInfo.getDebug()) {
            final String[] items = new String[]{"", "Activity版"};

            if (initContext != null) {
                new AlertDialog.Builder(activity).setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        PayManager.getInstance().invokePay(activity, pay_map, callback, which);

                        // The dialog is dismissed only after invokePay has been called.
                        dialog.dismiss();
                    }
                }).show();

            } else {
                // Both branches refuse to pay before init and show a toast instead.
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            }
        } else {
            if (initContext != null) {
                PayManager.getInstance().invokePay(activity, pay_map, callback, 0);

            } else {
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Result intents are only logged; nothing is forwarded to payment or login.
        Log.d("UnionSDK onActivityResult");
    }

    public void onShowFloatWidget(Activity activity) {
        Log.i("onShowFloatWidget");
        try {
            // Requires init, and isFloatWidgetShowed turns repeated calls into no-ops until the
            // widget is closed.
            if (initContext != null) {
                if (!isFloatWidgetShowed) {
                    floatContext = activity;
                    // floatContext and the flag are set before showFloatWindow runs.
                    isFloatWidgetShowed = true;
                    FloatWindowSmallView.showFloatWindow(activity);
                }
            } else {
                Toast.makeText(activity, "", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            android.util.Log.w("UnionSDK.java", "Floatwidget Load Fail" + "\n" + e.getMessage());
        }
    }

    /**
     * 关闭悬浮工具
     */
    public void onCloseFloatWidget() {
        // The flag is cleared before destroying, so a later onShowFloatWidget can open the window
        // again even if onDestroy throws.
        isFloatWidgetShowed = false;
        try {
            FloatWindowSmallView.onDestroy();
        } catch (Exception e) {
            android.util.Log.w("UnionSDK.java", "Floatwidget Close Fail" + "\n" + e.getMessage());
        }
    }

    /**
     * 初始化玩家角色信息
     */
    public void initRoleInfo(final HashMap<String, Object> user_map) {
        // The upload combines the caller's role map with a device snapshot; screen size and
        // network type are read from initContext, so this depends on init having run.
        String appid = SdkInfo.getInstance().getAppKey();
        HashMap<String, Object> device_map = new HashMap<String, Object>();
        device_map.put("channel", SDKManager.getInstance().getChannelId());
        device_map.put("deviceid", SDKManager.getInstance().getDeviceId());
        // screen_size is width and height joined by "*", so a 1080 by 1920 screen gives
        // "1080*1920".
        device_map.put("screen_size", new StringBuilder().append(
                ScreenUtils.getScreenWidth(initContext)).append("*")
                .append(ScreenUtils.getScreenHeight(initContext))
                .toString());
        device_map
                .put("device_name", SDKManager.getInstance().getDeviceName());
        device_map.put("os_version",
                SDKManager.getInstance().getAndroidVersion());

        String network = IntenetUtil.getNetworkType(initContext);
        device_map.put("network", network);
        device_map.put("",
                SDKManager.getInstance().getLocalIpAddress());
        // The imsi key carries the IMEI value from SDKManager.
        device_map.put("imsi", SDKManager.getInstance().getIMEI());
        UploadData.uploadLoginInfo(appid, device_map, user_map,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        try {
                            // The server signals success with state 1, and any other state logs
                            // the raw body. A body that is not JSON, or that has no int state,
                            // only prints a stack trace.
                            if (new JSONObject(response).getInt("state") == 1) {
                                Log.d("initRoleInfo Success");
                            } else {
                                Log.d("initRoleInfo Fail" + "\n"
                                        + response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response,
                                          Throwable throwable) {
                        // Transport failures are only logged, and no retry is made.
                        Log.d("initRoleInfo Failuer");
                    }
                });
    }

    /**
     * 更新玩家角色信息
     *
     * @param role_map
     */
    public void updateRoleInfo(
            final HashMap<String, Object> role_map) {
        // Builds the same device snapshot, key for key, as initRoleInfo(HashMap) but sends it
        // through uploadRoleInfo.
        String appid = SdkInfo.getInstance().getAppKey();
        HashMap<String, Object> device_map = new HashMap<String, Object>();
        device_map.put("channel", SDKManager.getInstance().getChannelId());
        device_map.put("deviceid", SDKManager.getInstance().getDeviceId());
        device_map.put("screen_size", new StringBuilder().append(
                ScreenUtils.getScreenWidth(initContext)).append("*")
                .append(ScreenUtils.getScreenHeight(initContext))
                .toString());
        device_map
                .put("device_name", SDKManager.getInstance().getDeviceName());
        device_map.put("os_version",
                SDKManager.getInstance().getAndroidVersion());

        String network = IntenetUtil.getNetworkType(initContext);
        device_map.put("network", network);
        device_map.put("",
                SDKManager.getInstance().getLocalIpAddress());
        device_map.put("imsi", SDKManager.getInstance().getIMEI());
        UploadData.uploadRoleInfo(appid, device_map, role_map,
                new TextHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        try {
                            if (new JSONObject(response).getInt("state") == 1) {
                                Log.d("updateRoleInfo Success");
                            } else {
                                Log.d("updateRoleInfo Fail" + "\n"
                                        + response);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response,
                                          Throwable throwable) {
                        Log.d("updateRoleInfo Failuer");
                    }
                });
    }

    /**
     * 初始化玩家角色信息，包括角色名称，角色ID,角色等级，角色所在服务器编号，角色性别
     *
     * @param uid        第三方厂商用户ID
     * @param roleID     游戏角色ID
     * @param roleName   游戏角色名称
     * @param roleLevel  游戏角色等级
     * @param serverID   区服ID
     * @param gender     性别
     * @param reservedId 游戏预留的参数
     */
    public void initRoleInfo(String uid, String roleID, String roleName,
                             int roleLevel, String serverID, int gender, int reservedId) {
        // Fills UserInfo from the arguments and hands it to statisticsSubject without sending a
        // status notification itself.
        UserInfo userInfo = UserInfo.getInstance();
        userInfo.setUid(uid);
        userInfo.setRoleID(roleID);
        userInfo.setRoleName(roleName);
        // The uid is also written as the user name.
        userInfo.setUserName(uid);
        userInfo.setRoleLevel(roleLevel);
        userInfo.setServerID(serverID);
        userInfo.setGender(gender);
        // The reserved id is stored through setAge.
        userInfo.setAge(reservedId);
        statisticsSubject.updateUserInfo(userInfo);
    }

    /**
     * 进入游戏时调用该api上传角色数据
     *
     * @param roleId        角色Id
     * @param roleLevel     角色等级
     * @param roleName      角色名称
     * @param serverId      角色所在服务器区服ID
     * @param gameReservedId 游戏预留的参数
     */
    public void enterServer(String uid, String roleId, int roleLevel,
                            String roleName, String serverId, int gameReservedId) {
        UserInfo userInfo = UserInfo.getInstance();
        userInfo.setUid(uid);
        userInfo.setRoleID(roleId);
        userInfo.setRoleLevel(roleLevel);
        userInfo.setRoleName(roleName);
        userInfo.setServerID(serverId);
        userInfo.setAge(gameReservedId);
        // Gender is set to -1 because the arguments carry none, and USER_LOGIN is sent after the
        // info update.
        userInfo.setGender(-1);
        statisticsSubject.updateUserInfo(userInfo);
        statisticsSubject.notifyAllObserver(StatisticsSubject.Status.USER_LOGIN);
    }

    /**
     * 角色属性改变后调这个api
     *
     * @param roleID    游戏角色ID
     * @param roleName  游戏角色名称
     * @param roleLevel 游戏角色等级
     * @param serverID  区服ID
     */
    public void updateRoleInfo(String roleID, String roleName, int roleLevel,
                               String serverID) {
        UserInfo userInfo = UserInfo.getInstance();
        userInfo.setRoleID(roleID);
        userInfo.setRoleName(roleName);
        // Here the role name, not the uid, is written as the user name; uid, gender and age are
        // not touched, and no status is sent.
        userInfo.setUserName(roleName);
        userInfo.setRoleLevel(roleLevel);
        userInfo.setServerID(serverID);
        statisticsSubject.updateUserInfo(userInfo);
    }

    public void onChargeRequest(String transactionId, String itemId,
                                String itemName, int virtualCurrencyAmount, int priceInCent,
                                String iapId) {
        PayInfo payInfo = PayInfo.getInstance();
        // The price in cents goes to setAmount and the currency amount to setCount, so 600 cents
        // for 60 coins sets amount 600 and count 60.
        payInfo.setAmount(priceInCent);
        payInfo.setCount(virtualCurrencyAmount);
        payInfo.setPayType(iapId);
        payInfo.setOrderID(transactionId);
        payInfo.setProductID(itemId);
        payInfo.setProductName(itemName);
        statisticsSubject.updatePayInfo(payInfo);
        statisticsSubject.notifyAllObserver(StatisticsSubject.Status.START_PAY);
    }

    public void onChargeSuccess(String transactionId) {
        PayInfo payInfo = PayInfo.getInstance();
        // Only the order id is set before PAY_SUCCESS; the other fields keep whatever the PayInfo
        // from getInstance already holds.
        payInfo.setOrderID(transactionId);
        statisticsSubject.updatePayInfo(payInfo);
        statisticsSubject.notifyAllObserver(StatisticsSubject.Status.PAY_SUCCESS);
    }

    public void onBuyItem(String itemName, int itemNumber,
                          double consumedVirtualCurrency) {
        // The item name, the count and the virtual currency spent are stored before BUY_ITEM is
        // sent.
        GameInfo gameInfo = GameInfo.getInstance();
        gameInfo.setPropertyName(itemName);
        gameInfo.setPropertyCount(itemNumber);
        gameInfo.setVirtualCurrency(consumedVirtualCurrency);
        statisticsSubject.updateGameInfo(gameInfo);
        statisticsSubject.notifyAllObserver(StatisticsSubject.Status.BUY_ITEM);
    }

    /**
     * The three mission methods differ only in the status they send: MISSION_BEGIN,
     * MISSION_SUCCESS or MISSION_FAILED.
     */
    public void missionBegin(String missionName) {
        GameInfo gameInfo = GameInfo.getInstance();
        gameInfo.setMissionName(missionName);
        statisticsSubject.updateGameInfo(gameInfo);
        statisticsSubject.notifyAllObserver(StatisticsSubject.Status.MISSION_BEGIN);
    }

    public void missionSuccess(String missionName) {
        GameInfo gameInfo = GameInfo.getInstance();
        gameInfo.setMissionName(missionName);
        statisticsSubject.updateGameInfo(gameInfo);
        statisticsSubject.notifyAllObserver(StatisticsSubject.Status.MISSION_SUCCESS);
    }

    public void missionFail(String missionName) {
        GameInfo gameInfo = GameInfo.getInstance();
        gameInfo.setMissionName(missionName);
        statisticsSubject.updateGameInfo(gameInfo);
        statisticsSubject.notifyAllObserver(StatisticsSubject.Status.MISSION_FAILED);
    }

    @Override
    public void onPause(Activity activity) {
        Log.d("UnionSDK onPause");

        // The float window is paused even before init; only the statistics event is guarded,
        // because statisticsSubject is null until init.
        FloatWindowSmallView.onPause();
        FloatWindowSmallView.onClosePopupWindow();

        if (initContext != null) {
            statisticsSubject.notifyAllObserver(StatisticsSubject.Status.ACTIVITY_PAUSE);
        }
    }

    @Override
    public void onResume(Activity activity) {
        Log.d("UnionSDK onResume");

        // Resumes the float window unconditionally and sends ACTIVITY_RESUME only after init.
        FloatWindowSmallView.onResume();

        if (initContext != null) {
            statisticsSubject.notifyAllObserver(StatisticsSubject.Status.ACTIVITY_RESUME);
        }
    }

    @Override
    public void onStop(Activity activity) {
        Log.d("UnionSDK onStop");

        // Stop pauses the float window and closes its popup like onPause, but sends no statistics
        // event.
        FloatWindowSmallView.onPause();
        FloatWindowSmallView.onClosePopupWindow();
    }

    @Override
    public void onDestroy(Activity activity) {
        Log.d("UnionSDK onDestroy");

        // Clearing the flag lets a later onShowFloatWidget open the window again; unlike
        // onCloseFloatWidget, exceptions here are not caught.
        isFloatWidgetShowed = false;
        FloatWindowSmallView.onDestroy();
        FloatWindowSmallView.onClosePopupWindow();
    }

}
