/*
 * Process-wide singleton that does one-time SDK setup from the first Activity and then answers
 * app, channel, device and OS queries. It delegates those queries to SdkInfo, DeviceInfo, ApkInfo
 * and AndroidOSInfo. init stores the Activity and the DeviceInfo in static fields that the device
 * and APK getters read, so those getters depend on init having run. Repeated init calls are
 * ignored because the stored Activity is no longer null.
 */
package com.jaltano.sdk.union;

import android.app.Activity;
import android.content.Context;

import com.jaltano.sdk.union.common.AndroidOSInfo;
import com.jaltano.sdk.union.common.ApkInfo;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.DeviceInfo;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.database.DBOpenHelper;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.iapi.ISDKManager;
import com.jaltano.sdk.union.iapi.IUnionSDK;
import com.jaltano.sdk.union.ui.QuitFragment;

/**
 * SDK管理类
 */
public class SDKManager implements ISDKManager, IUnionSDK {

    private static String TAG = "";

    /**
     * Created eagerly when the class loads, so getInstance returns the same object without any
     * locking.
     */
    private static SDKManager ourInstance = new SDKManager();

    public static SDKManager getInstance() {
        return ourInstance;
    }

    private SDKManager() {
    }

    private static SdkInfo sdkInfo;
    private static DeviceInfo deviceInfo;
    private static Activity context;
    private static String channelId;
    private static final String SDK_VERSION = "1.0.2.0";
    private static final String MY_SDK_VERSION = "";
    private static final String CHANNEL_ID_DIR_PREFIX = "junhai";
    private static final String CHANNEL_ID_FILE_NAME = "channel_id.dat";
    private static final String CHANNEL_UNSET_DEFAULT_PREFIX = "UNSET";

    private static final String XML_BN_APP_KEY = "BN_APPKEY";

    //支付签名
    private static final String XML_BN_PAY_SIGN = "BN_PAYSIGN";
    //渠道
    private static final String XML_BN_CHANNEL = "JUNHAI Channel";
    //游戏统计标志
    private static final String XML_JH_STATICSTICS_ID = "JH_STATISTICS_ID";

    @Override
    public void init(Activity activity, ICallback callback) {
        // The stored Activity doubles as the initialized flag and is never cleared here, so only
        // the first call does the setup.
        if (context == null) {

            Log.i("union sdk init");
            Log.i("version: " + SDK_VERSION);
            context = activity;

            // SdkInfo is initialized with the activity before its instance is cached and before
            // any getter reads from it.
            SdkInfo.getInstance().initSdk(activity);

            sdkInfo = SdkInfo.getInstance();
            deviceInfo = DeviceInfo.getInstance(context);

            // The helper is closed right after getWritableDatabase returns, so init keeps no
            // database connection open.
            DBOpenHelper openHelper = new DBOpenHelper(activity);
            //创建数据库
            openHelper.getWritableDatabase();
            openHelper.close();

            // With a null callback neither is INIT_OK reported nor QuitFragment.getImageUrl
            // called; the rest of the setup still runs.
            if (callback != null) {
                callback.onFinished(Constants.Init.INIT_OK, null);
                QuitFragment.getImageUrl(null);
            }

        } else {
            Log.d("SDKManager init 不重复初始化");
        }

    }

    @Override
    public String getAppKey() {
        // The app key, pay sign and channel id are read through SdkInfo.getInstance() on each
        // call, not through the cached sdkInfo field.
        return SdkInfo.getInstance().getAppKey();
    }

    @Override
    public String getPaySign() {
        return SdkInfo.getInstance().getPaySign();
    }

    @Override
    public String getChannelId() {

        return SdkInfo.getInstance().getChannelId();
    }

    public String getDeviceId() {
        // deviceInfo is assigned only in init, so this getter and the other DeviceInfo getters
        // throw NullPointerException if called before init.
        return deviceInfo.getDeviceUUID();
    }

    public String getIMEI() {
        return deviceInfo.getIMEI();
    }

    public String getApkPackageName() {
        // The package name and the version come from the Activity stored by the first init.
        return ApkInfo.getApkPackageName(context);
    }

    public String getApkVersion() {
        return ApkInfo.getApkVersion(context);
    }

    public String getDeviceName() {
        return deviceInfo.getDeviceName();
    }

    public String getLocalIpAddress() {
        return deviceInfo.getLocalIpAddress();
    }

    public String getMACAddress(){
        return deviceInfo.getMACAddress();
    }

    public String getAndroidVersion() {
        return AndroidOSInfo.getAndroidVersion();
    }

    public String getAndroidSDKLevel() {
        // Concatenating the int API level with an empty string gives its decimal text, so level 21
        // becomes "21".
        return AndroidOSInfo.getAndroidSDKInt() + "";
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    /**
     * Static, so it can be called before init; UnionSDK.init uses it to decide whether logging is
     * enabled.
     */
    public static boolean isDebugEnble(Context mContext) {
        return SdkInfo.isDebugEnable(mContext);
    }
}
