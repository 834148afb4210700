package com.syvofen.middleware;

import android.app.Activity;
import android.content.Intent;

import com.syvofen.middleware.utils.DBImpl;
import com.syvofen.middleware.utils.DBInterface;
import com.syvofen.middleware.utils.SelectRolesActivity;
import com.syvofen.middleware.utils.UserInfo;
import com.syvofen.sdk.OwnerSDK;
import com.syvofen.sdk.OwnerSDKEventsListener;
import com.syvofen.sdk.OwnerSDKInitListener;
import com.youai.sdk.asyhttp.AsyncHttpClient;
import com.youai.sdk.asyhttp.AsyncHttpResponseHandler;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static state shared by the SDK entry points; init must run first because context and
 * finishLoginListener are only set there.
 */
public class OwnerSdkHelper {
	private static String TAG = "ownersdk";
	public static OwnerSDKEventsListener finishLoginListener; // 登录回调
	public static Activity context;
	private static String appId; // 合作者的游戏Appid, init 时保存
	private static String msg = ""; // 服务器返回的文字提示信息
	private static Boolean isShowChangeUser = false; // 是否显示绑定玩家
	private static int showChangeUserType = 0; // 显示切换玩家的2种方式
											// 1：显示自定义选择角色
											// 2：显示初始登陆界面
	private static DBInterface db = new DBImpl();// 本地数据库操作Api

	/**
	 * 初始化第三方SDK
	 * @param activity 合作者的游戏activity
	 * @param appId 合作者的游戏Appid
	 * @param appKey 合作者的游戏appKey
	 * @param channelId 分配的渠道ID
	 * @param baseUrl 分配的服务器地址
	 * @param finishLoginListener 登录回调
	 * @param ini 初始化结果回调
	 */
	public static void init(Activity activity, String appId, String appKey, String channelId,String baseUrl, OwnerSDKEventsListener finishLoginListener, OwnerSDKInitListener ini) {
		OwnerSdkHelper.context = activity; // 保存上下文环境
		OwnerSdkHelper.appId = appId;
		OwnerSdkHelper.finishLoginListener = finishLoginListener;
		// Setting baseUrl alone does not update the URLs already built from it, so each one is
		// rebuilt here.
		Constants.baseUrl = baseUrl; 
		// The channel ID names the JSON file, e.g. channel "12" gives baseUrl +
		// "/static/account/12.json".
		Constants.checkIsShowChangeUserUrl = baseUrl + "/static/account/" + channelId + ".json";
		Constants.checkBindUrl = baseUrl + "/service/user/bind_check";		//检测绑定用户
		Constants.bindRegisterUrl = baseUrl + "/service/user/register";		//绑定用户注册
		OwnerSDK.init(appId, appKey, "", context);// 初始化登录SDK
		SdkTools.init(appId, appKey);// 初始化互通SDK
		checkChangeUserStatus(ini);
	}

	/**
	 * ------从服务器获取数据，检测是否显示切换玩家------
	 * @param ini
	 */
	public static void checkChangeUserStatus(final OwnerSDKInitListener ini) {
		AsyncHttpClient client = new AsyncHttpClient(); // 异步网络请求框架
		// ----检测是否显示侧边栏文字 和 消息提示----
		client.get(Constants.checkIsShowChangeUserUrl, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				try {
					JSONObject jObject = new JSONObject(content);
					msg = jObject.getString("msg");
					showChangeUserType = jObject.getInt("type");
					// Only types 1 and 2 turn the switch option on; any other value hides it and
					// makes showChangeUser do nothing.
					if(showChangeUserType == 1 || showChangeUserType == 2){
						isShowChangeUser = true;
					}else{
						isShowChangeUser = false;
					}
					// ini receives the raw response body; if the body is not JSON with "msg" and
					// "type", ini.onFail receives it instead.
					if (ini != null && content != null) {// 获取数据的回调
						ini.onSuccess(content);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (ini != null) {
						ini.onFail(content);
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				if (ini != null) {
					ini.onFail(content);
				}
			}
		});
	}

	/**
	 * 切换玩家
	 */
	public static void showChangeUser() {
		// The type stays 0 until checkChangeUserStatus succeeds, so calls before that fall through
		// to default.
		switch (showChangeUserType) {
		case 1:// 自定义的侧边栏切换账户--
			// With no stored roles there is nothing to pick from, so the plain login is shown
			// instead.
			if (db.getUserInfo(context).isEmpty()) {
				login(); // 本地库无数据--显示初始登陆界面
			} else {
				Intent intent = new Intent(context, SelectRolesActivity.class);
				intent.putExtra("ownermsg", msg);
				context.startActivity(intent);
			}
			break;
		case 2:login();// 显示初始登陆界面-
			break;
		default:
			break;
		}
	}

	/**
	 * 游戏登录
	 */
	public static void login() {
		int AppIdTest = Integer.parseInt(appId); // init 时配置的AppId
		OwnerSDK.login(AppIdTest, finishLoginListener, context); // 调用SDK的登录功能函数
	}

	/**
	 * 支付计费
	 * @param serverId
	 * @param roleName
	 * @param price
	 * @param other
	 */
	public static void pay(String serverId, String roleName, int price, String other) {
		int AppIdTest = Integer.parseInt(appId); // init 时配置的AppId
		OwnerSDK.pay(AppIdTest, serverId, roleName, price, other, finishLoginListener, context);
	}

	/**
	 * 方法说明：获取是否显示进入绑定玩家
	 */
	public static boolean isShowChangeUser() {
		return isShowChangeUser;
	}

	/**
	 * 方法说明：自定义信息记录
	 */
	public static void record(String openId,String userType,String serverId,String userName,String userId,String level,String loginType,String Custom){
		UserInfo userInfo = new UserInfo();
		userInfo.setOpenId(openId);
		userInfo.setUserType(userType);
		userInfo.setServerId(serverId);
		userInfo.setUserName(userName);
		userInfo.setUserId(userId);
		userInfo.setLevel(level);
		userInfo.setLoginType(loginType);
		userInfo.setCustom(Custom);
		// Roles are stored only while the switch option is off; while type is 1 or 2 the list read
		// by SelectRolesActivity is not changed.
		if (!isShowChangeUser) { // 如果不显示绑定 则归档到本地数据库
			db.upDateUserInfo(context, userInfo);
		}
	}

	/**
	 * 检测绑定用户
	 * @param urlString
	 * @param params
	 * @return
	 */
	private boolean checkBindUser(String urlString, HashMap<String, Object> params) {
		String json = _post(urlString, params);
		try {
			// Only code 1 means bound; a reply that is not JSON or has no code counts as unbound.
			if (new JSONObject(json).getInt("code") == 1) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 网络请求
	 * @param urlString
	 * @param params
	 * @return
	 */
	private String _post(String urlString, HashMap<String, Object> params) {
		// Stays null if the request or the read throws.
		String json = null;
		try {
			json = SdkTools.read(HttpUtils.postByHttpClient(urlString, params));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
