/*
 * Sends the account server's requests and maps each reply to a result code on the caller's
 * ICallback. The requests cover login, quick and normal sign-up, sending and checking SMS codes,
 * password resets, phone binding and the bound-phone check. Each public method builds its
 * parameters with request, which appends the app id, a timestamp and an MD5 sign, then passes them
 * to AsyncHttpClientInstance with a Reply handler. Reply parses the body and sends ret values
 * either to onOk or to the fail code, and it turns transport failures into the network code.
 * login, getQuickSignUpInfo and checkBoundPhone override onOk to inspect content, and a successful
 * login stores the account in UserManager before its callback runs.
 */
package com.jaltano.sdk.union.account;

import com.jaltano.sdk.union.SDKManager;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.network.AsyncHttpClientInstance;
import com.jaltano.sdk.union.util.Cryptography;
import com.jaltano.sdk.union.util.Time;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号服务器的请求. 回复为 {"ret": 1|0, "msg": …, "content": …};
 * 每个回调都拿到非 null 的 JSONObject(服务器的回复, 或 {"msg": …}).
 */
public class UserAction {

	/** 查询账号是否绑定了手机; Constants.URL 中没有合适的地址 */
	private static final String CHECK_TEL = "https://oauth.vendor.example/user/checkTel";
	/**
	 * Message that onFailure gives the callback under the msg key for every transport failure.
	 */
	private static final String NETWORK_ERROR = "网络异常~";
	private static final String TEL = "tel";

	/**
	 * Eagerly built singleton; the class keeps no per-request state, so one shared instance serves
	 * every caller.
	 */
	private static final UserAction instance = new UserAction();

	private UserAction() {
	}

	public static UserAction getInstance() {
		return instance;
	}

	/** 明文密码的 MD5 */
	public String generatePassword(String plain) {
		// login, signUp and the reset methods send the password string exactly as they receive it
		// and never call this themselves, so callers must hash first if the server expects the MD5
		// form.
		return Cryptography.md5(plain);
	}

	/** 0 带服务器的 content 并设为登录的账号, 1 拒绝, 170 网络失败 */
	public void login(final String userName, final String password, final ICallback cb) {
		// The login form fields are the user name and the password as given; request adds the app
		// id, time and sign.
		RequestParams params = request(Constants.User.USER_NAME, userName, Constants.User.PASSWORD, password);
		AsyncHttpClientInstance.post(Constants.URL.LOGIN, params, new Reply(cb, Constants.User.LOGIN_SUCCESS,
				Constants.User.LOGIN_FAIL, Constants.User.NET_WORK_REQUEST_FAIL) {
			@Override
			void onOk(JSONObject reply) {
				// A ret of 1 with no content object is reported as INTERNAL_ERROR, and no user is
				// stored.
				JSONObject content = reply.optJSONObject(Constants.Server.CONTENT);
				if (content == null) {
					cb.onFinished(Constants.INTERNAL_ERROR, message("登录回复没有内容"));
					return;
				}
				UserInfo info = new UserInfo();
				// Prefers the name the server returns and falls back to the name the caller typed.
				info.setUserName(content.optString(Constants.Server.USER_NAME, userName));
				// Stores the password as the caller passed it, hashed or not, so storeUserInfo can
				// later persist the same value.
				info.setPassword(password);
				info.setStatus(Constants.User.STATUS_LOGINED);
				info.setAccessToken(content.optString(Constants.Server.ACCESS_TOKEN));
				// Set before the callback fires, so the callback can already read the logged-in
				// account through UserManager.getUserInfo.
				UserManager.getInstance().setUserInfo(info);
				Log.i("login ok, " + info);
				// The callback receives only the content object, not the whole reply.
				cb.onFinished(Constants.User.LOGIN_SUCCESS, content);
			}
		});
	}

	/** 10 带 content(user_name, password), 11 */
	public void getQuickSignUpInfo(final ICallback cb) {
		// A GET with no fields of its own, so the server sees only the app id, time and sign that
		// request adds.
		AsyncHttpClientInstance.get(Constants.URL.GET_QUICK_SIGN_UP_INFO, request(), new Reply(cb,
				Constants.User.SIGN_UP_SUCCESS, Constants.User.SIGN_UP_FAIL, Constants.User.NET_WORK_REQUEST_FAIL) {
			@Override
			void onOk(JSONObject reply) {
				JSONObject content = reply.optJSONObject(Constants.Server.CONTENT);
				if (content == null) {
					cb.onFinished(Constants.INTERNAL_ERROR, message("快速注册回复没有内容"));
				} else {
					cb.onFinished(Constants.User.SIGN_UP_SUCCESS, content);
				}
			}
		});
	}

	/** 10, 11 */
	public void signUp(String userName, String password, ICallback cb) {
		RequestParams params = request(Constants.User.USER_NAME, userName, Constants.User.PASSWORD, password);
		// Uses the base Reply without an override, so on ret 1 the callback gets the whole reply
		// with SIGN_UP_SUCCESS.
		AsyncHttpClientInstance.post(Constants.URL.SIGN_UP, params,
				new Reply(cb, Constants.User.SIGN_UP_SUCCESS, Constants.User.SIGN_UP_FAIL, Constants.User.NET_WORK_REQUEST_FAIL));
	}

	/** type 为 "reset" 或 "bind"; 22 已发, 21 未发 */
	public void requestSMSCode(String tel, String type, ICallback cb) {
		// The type value goes to the server unchecked; the allowed values are only a convention
		// between caller and server.
		RequestParams params = request(TEL, tel, "type", type);
		AsyncHttpClientInstance.post(Constants.URL.SEND_CODE, params, new Reply(cb,
				Constants.User.SEND_SMS_CODE_SUCCESS, Constants.User.SEND_SMS_CODE_FAIL, Constants.User.NET_WORK_REQUEST_FAIL));
	}

	/** 24 正确, 23 错误 */
	public void validateSMSCode(String tel, String code, ICallback cb) {
		RequestParams params = request(TEL, tel, Constants.User.SMS_CODE, code);
		AsyncHttpClientInstance.post(Constants.URL.VALIDATE_SMS_CODE, params, new Reply(cb,
				Constants.User.VALIDATE_SMS_CODE_SUCCESS, Constants.User.VALIDATE_SMS_CODE_FAIL, Constants.User.NET_WORK_REQUEST_FAIL));
	}

	/** 用手机验证码重设密码: 26, 25 */
	public void resetPassword(String tel, String code, String password, ICallback cb) {
		// Posts to the same URL as unionResetPassword; the server can tell the two apart only by
		// the fields sent, tel and SMS code here, versus old_password there.
		RequestParams params = request(TEL, tel, Constants.User.SMS_CODE, code, Constants.User.PASSWORD, password);
		AsyncHttpClientInstance.post(Constants.URL.RESET_PWD, params, new Reply(cb,
				Constants.User.RESET_PASSWORD_SUCCESS, Constants.User.RESET_PASSWORD_FAIL, Constants.User.NET_WORK_REQUEST_FAIL));
	}

	/** 用旧密码改密码: 26, 25 */
	public void unionResetPassword(String userName, String oldPassword, String newPassword, ICallback cb) {
		// The field order here is also the order in the sign string, so reordering these pairs
		// changes the sign.
		RequestParams params = request(Constants.User.USER_NAME, userName, "old_password", oldPassword,
				Constants.User.PASSWORD, newPassword);
		AsyncHttpClientInstance.post(Constants.URL.RESET_PWD, params, new Reply(cb,
				Constants.User.RESET_PASSWORD_SUCCESS, Constants.User.RESET_PASSWORD_FAIL, Constants.User.NET_WORK_REQUEST_FAIL));
	}

	/** 32 绑定成功, 33 失败 */
	public void bindTel(String userName, String tel, String code, ICallback cb) {
		RequestParams params = request(Constants.User.USER_NAME, userName, TEL, tel, Constants.User.SMS_CODE, code);
		AsyncHttpClientInstance.post(Constants.URL.BIND_TEL, params, new Reply(cb,
				Constants.User.BIND_TEL_SUCCESS, Constants.User.BIND_TEL_FAIL, Constants.User.NET_WORK_REQUEST_FAIL));
	}

	/** 34 未绑定手机, 35 已绑定, 0 服务器拒绝(带 msg), -1 网络失败 */
	public void checkBoundPhone(String userName, final ICallback cb) {
		RequestParams params = request(Constants.User.USER_NAME, userName);
		// okCode BINDED_TEL is never used, because onOk is overridden below. A refusal reports 0
		// and a network failure reports -1 instead of the usual constants.
		AsyncHttpClientInstance.get(CHECK_TEL, params, new Reply(cb, Constants.User.BINDED_TEL, 0, -1) {
			@Override
			void onOk(JSONObject reply) {
				JSONObject content = reply.optJSONObject(Constants.Server.CONTENT);
				// A missing content object or a missing tel key both count as an empty tel, so the
				// result is NO_BIND_TEL rather than an error.
				String tel = content == null ? "" : content.optString(TEL);
				// The callback receives the whole reply, not just content, unlike login.
				cb.onFinished(tel.isEmpty() ? Constants.User.NO_BIND_TEL : Constants.User.BINDED_TEL, reply);
			}
		});
	}

	/** 请求参数加上 jh_app_id, time, sign(同 IPay: 各参数, jh_app_id, jh_sign, time 依次拼接后 MD5) */
	private static RequestParams request(String... fields) {
		// App key and pay sign are read from SDKManager on every request, so they must be set
		// before the first account call.
		String appId = SDKManager.getInstance().getAppKey();
		// The same time value is both signed and sent, so the two must come from this single call.
		String time = Time.unixTime();
		RequestParams params = new RequestParams();
		StringBuilder signStr = new StringBuilder();
		// fields must hold key/value pairs: an odd length makes fields[i + 1] throw
		// ArrayIndexOutOfBoundsException on the last key.
		for (int i = 0; i < fields.length; i += 2) {
			params.put(fields[i], fields[i + 1]);
			// Each pair adds "key=value&". For example, request(TEL, "138", "type", "bind") starts
			// the sign string as tel=138&type=bind&.
			signStr.append(fields[i]).append('=').append(fields[i + 1]).append('&');
		}
		// The pay sign is folded into the hashed string but is not added as a parameter, so it
		// never travels in the request itself.
		signStr.append(Constants.Sdk.APP_ID).append('=').append(appId)
				.append('&').append(Constants.Sdk.JH_SIGN).append('=').append(SDKManager.getInstance().getPaySign())
				.append('&').append(Constants.HttpCommon.TIME_STAMP).append('=').append(time);
		params.put(Constants.Sdk.APP_ID, appId);
		params.put(Constants.HttpCommon.TIME_STAMP, time);
		// MD5 of the whole string built above. Any change in pair order, separators or the
		// trailing fields gives a different sign.
		params.put(Constants.HttpCommon.SIGN, Cryptography.md5(signStr.toString()));
		return params;
	}

	/**
	 * Builds the {"msg": …} object that callbacks receive when the server reply cannot be used.
	 */
	private static JSONObject message(String msg) {
		JSONObject json = new JSONObject();
		try {
			json.put(Constants.Server.MSG, msg);
		} catch (JSONException e) {
			// put with a constant key should not fail; the checked exception is rewrapped so
			// callers need not declare it.
			throw new IllegalStateException(e);
		}
		return json;
	}

	/** ret 1 → onOk (默认 okCode 带回复), ret 0 → failCode 带回复, 网络失败 → netCode */
	private static class Reply extends TextHttpResponseHandler {
		final ICallback cb;
		final int okCode;
		final int failCode;
		final int netCode;

		Reply(ICallback cb, int okCode, int failCode, int netCode) {
			this.cb = cb;
			this.okCode = okCode;
			this.failCode = failCode;
			this.netCode = netCode;
		}

		/**
		 * Subclasses override this to read content; the default passes the full reply with okCode.
		 */
		void onOk(JSONObject reply) {
			cb.onFinished(okCode, reply);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String body) {
			Log.i("account server reply: " + body);
			JSONObject reply;
			try {
				reply = new JSONObject(body);
			} catch (JSONException | NullPointerException e) {
				cb.onFinished(Constants.INTERNAL_ERROR, message("服务器回复无法解析"));
				return;
			}
			// A reply without a ret field defaults to CODE_FAIL, so it goes to failCode rather
			// than onOk.
			if (reply.optInt(Constants.Server.RET_CODE, Constants.Server.CODE_FAIL) == Constants.Server.CODE_OK) {
				onOk(reply);
			} else {
				cb.onFinished(failCode, reply);
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String body, Throwable error) {
			Log.e("account server request failed, status " + statusCode + ", " + (error == null ? "" : error.getMessage()));
			// The HTTP status and any error body are only logged; the callback sees only netCode
			// and the fixed network message.
			cb.onFinished(netCode, message(NETWORK_ERROR));
		}
	}
}
