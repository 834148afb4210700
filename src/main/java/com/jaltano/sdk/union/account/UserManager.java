/*
 * Tracks the account now signed in and the accounts remembered on the device. The current account
 * is an in-memory field set by UserAction.login. Remembered accounts go through PersonService,
 * whose query returns the newest row first; that row is what getStoredUSerInfo and clearPassword
 * act on.
 */
package com.jaltano.sdk.union.account;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jaltano.sdk.union.database.PersonService;

import java.util.List;
import java.util.Map;

/**
 * 当前登录的账号, 以及设备上记住的账号(PersonService 的表, 最新的一个用于自动登录)
 */
public class UserManager {

	private static final UserManager instance = new UserManager();
	/**
	 * Lives only in memory; it is lost when the process ends, and only the stored table survives.
	 */
	private UserInfo userInfo;

	private UserManager() {
	}

	public static UserManager getInstance() {
		return instance;
	}

	/** 登录的账号, 登录前为 null */
	public UserInfo getUserInfo() {
		return userInfo;
	}

	/**
	 * Package-private so that only account code, here UserAction.login, can replace the current
	 * user.
	 */
	void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}

	/** 记住账号, 它成为最新的一个; normalPass 为明文密码或 null */
	public void storeUserInfo(Context context, UserInfo info, String normalPass) {
		// Stores the name, the password as held in info, and the status; PersonService turns a
		// null normalPass into an empty string.
		new PersonService(context).saveUserInfo(info.getUserName(), info.getPassword(), info.getStatus(), normalPass);
	}

	/** 最新记住的账号: user_name, password, normalPass, status; 没有时 null */
	public Bundle getStoredUSerInfo(Context context) {
		Map<String, Object> last = last(context);
		if (last == null) {
			return null;
		}
		Bundle extras = new Bundle();
		extras.putString("user_name", (String) last.get("name"));
		extras.putString("password", (String) last.get("pass"));
		extras.putString("normalPass", (String) last.get("normalPass"));
		// Safe to unbox, since PersonService puts the status as a boxed int from cursor.getInt.
		extras.putInt("status", (Integer) last.get("status"));
		return extras;
	}

	/** 清掉最新记住的账号的密码 */
	public void clearPassword(Context context) {
		Map<String, Object> last = last(context);
		if (last != null) {
			// Clears only the stored password fields; the row remains and stays newest.
			new PersonService(context).clearPassword((String) last.get("name"));
		}
	}

	public void deleteUserInfo(Activity activity, String name) {
		new PersonService(activity).deleteUserInfo(name);
	}

	private Map<String, Object> last(Context context) {
		// Rows come ordered by _id descending, so index 0 is the account saved most recently.
		List<Map<String, Object>> rows = new PersonService(context).checkUserInfo("user", null, null);
		return rows.isEmpty() ? null : rows.get(0);
	}
}
