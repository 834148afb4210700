/*
 * Stand-in for the owner's sign-in and billing SDK (com.syvofen.sdk), which can't be had here:
 * its init-result listener, as OwnerSdkHelper.checkChangeUserStatus calls it.
 */
package com.syvofen.sdk;

public interface OwnerSDKInitListener {
	void onSuccess(String result);

	void onFail(String result);
}
