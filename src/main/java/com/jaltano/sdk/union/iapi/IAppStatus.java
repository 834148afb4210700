/*
 * Contract for forwarding a game Activity's startup and lifecycle events, plus activity results,
 * to an SDK implementation; init also receives the orientation the game requested.
 */
package com.jaltano.sdk.union.iapi;

import android.app.Activity;
import android.content.Intent;

/**
 * 游戏 Activity 的生命周期接口
 */
public interface IAppStatus {
	void init(Activity activity, int requestedOrientation, ICallback callback);

	void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

	void onPause(Activity activity);

	void onResume(Activity activity);

	void onStop(Activity activity);

	void onDestroy(Activity activity);
}
