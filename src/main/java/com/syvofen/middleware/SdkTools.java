package com.syvofen.middleware;

import com.syvofen.middleware.utils.UserInfo;
import com.youai.sdk.asyhttp.RequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The binding service's request fields, and reading its replies. init keeps the game's app id and
 * key; every request carries the app id.
 */
public class SdkTools {
	private static String appId;
	private static String appKey;

	public static void init(String appId, String appKey) {
		SdkTools.appId = appId;
		SdkTools.appKey = appKey;
	}

	/**
	 * The whole stream as UTF-8 text; the stream is closed.
	 */
	public static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * The role's fields for bind_check; those not set (null) are left out.
	 */
	public static RequestParams addParams(UserInfo userInfo) {
		RequestParams params = new RequestParams();
		params.put("appid", appId);
		params.put("openid", userInfo.getOpenId());
		params.put("usertype", userInfo.getUserType());
		params.put("serverid", userInfo.getServerId());
		params.put("username", userInfo.getUserName());
		params.put("userid", userInfo.getUserId());
		params.put("level", userInfo.getLevel());
		params.put("logintype", userInfo.getLoginType());
		params.put("custom", userInfo.getCustom());
		return params;
	}

	/**
	 * The fields for register: the new account's id and password, and the role's usertype and openid.
	 */
	public static RequestParams addBindParams(String id, String password, String usertype, String openid) {
		RequestParams params = new RequestParams();
		params.put("appid", appId);
		params.put("id", id);
		params.put("password", password);
		params.put("usertype", usertype);
		params.put("openid", openid);
		return params;
	}
}
