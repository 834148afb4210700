package com.syvofen.middleware.utils;

import android.content.Context;

import java.util.List;

/**
 * The roles kept on the device for the role list of SelectRolesActivity.
 */
public interface DBInterface {
	/** The stored roles, in the order they were first recorded; empty when there are none. */
	List<UserInfo> getUserInfo(Context context);

	/** Stores the role: a new row, or the update of the row of the same role. */
	void upDateUserInfo(Context context, UserInfo userInfo);
}
