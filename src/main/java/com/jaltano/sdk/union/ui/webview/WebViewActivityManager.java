/*
 * Eager singleton that maps an ActionType to one of two fixed web pages, adds the extras as query
 * parameters and starts WebViewActivity on that address. Actions with no page are reported to the
 * callback instead.
 */
package com.jaltano.sdk.union.ui.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.ActionType;

import org.json.JSONObject;

/**
 * 按动作类型打开对应的网页界面
 *
 */
public class WebViewActivityManager {

	private static final String USER_CENTER_URL = "http://lianyun.sdk-host.example/index/userCenter";
	private static final String BIND_TEL_URL = "http://lianyun.sdk-host.example/index/bindTel";

	private static WebViewActivityManager instance = new WebViewActivityManager();

	private WebViewActivityManager() {
	}

	public static WebViewActivityManager getInstance() {
		return instance;
	}

	/**
	 * @param context 上下文
	 * @param actionType 动作类型，见ActionType
	 * @param extra 页面参数，作为链接的参数传给页面，可为null
	 * @param callback 没有对应页面时回调
	 */
	public void startWebViewActivity(Context context, int actionType, Bundle extra, ICallback callback) {
		String url;
		switch (actionType) {
		case ActionType.USER_CENTER: url = USER_CENTER_URL; break;
		case ActionType.BIND_TEL: url = BIND_TEL_URL; break;
		// For any other action the callback gets INTERNAL_ERROR with a msg field, and no activity
		// starts; the callback is used only on this path, so it may be null only when the action
		// is known.
		default:
			Log.e("WebViewActivityManager, no page for action: " + actionType);
			JSONObject data = new JSONObject();
			try {
				data.put("msg", "不支持的操作");
			} catch (Exception e) {
			}
			callback.onFinished(Constants.INTERNAL_ERROR, data);
			return;
		}

		Uri.Builder builder = Uri.parse(url).buildUpon();
		if (extra != null) {
			for (String key : extra.keySet()) {
				// Each extra becomes one query parameter, encoded by the builder; String.valueOf
				// turns a null value into the text "null", so extra {uid=42} makes the user-center
				// page load with ?uid=42.
				builder.appendQueryParameter(key, String.valueOf(extra.get(key)));
			}
		}
		String pageUrl = builder.build().toString();
		Log.i("WebViewActivityManager, action: " + actionType + ", url: " + pageUrl);

		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra(WebViewActivity.PARAM_URL, pageUrl);
		if (!(context instanceof Activity)) {	//应用上下文启动界面需要新任务
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
