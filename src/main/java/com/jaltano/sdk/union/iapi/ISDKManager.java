/*
 * Contract for SDK setup and its credentials; UserAction reads the app key and pay sign from it to
 * sign account requests.
 */
package com.jaltano.sdk.union.iapi;

import android.app.Activity;

public interface ISDKManager {
	void init(Activity activity, ICallback callback);

	String getAppKey();

	String getPaySign();

	String getChannelId();
}
