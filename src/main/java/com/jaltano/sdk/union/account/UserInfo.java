/*
 * Holds the signed-in account in memory: name, password as sent, login status and access token,
 * filled by login and read through UserManager.
 */
package com.jaltano.sdk.union.account;

import com.jaltano.sdk.union.common.Constants;

/**
 * 账号: 用户名, 密码(MD5), 状态(16 已登录, 18 未知), access token
 */
public class UserInfo {

	private String userName;
	private String password;
	/**
	 * Starts at STATUS_UNKNOWN until login sets it to STATUS_LOGINED.
	 */
	private int status = Constants.User.STATUS_UNKNOWN;
	private String accessToken;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	@Override
	public String toString() {
		// Reports only whether a password and a token are present, so logging this object (as
		// login does) never prints either value.
		return "UserInfo{userName=" + userName + ", status=" + status
				+ ", hasPassword=" + (password != null && !password.isEmpty())
				+ ", hasAccessToken=" + (accessToken != null && !accessToken.isEmpty()) + "}";
	}
}
