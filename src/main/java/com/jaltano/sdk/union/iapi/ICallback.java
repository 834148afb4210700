package com.jaltano.sdk.union.iapi;

import org.json.JSONObject;

/**
 * 回调接口: retCode 为 Constants 中的结果码
 */
public interface ICallback {
	void onFinished(int retCode, JSONObject data);
}
