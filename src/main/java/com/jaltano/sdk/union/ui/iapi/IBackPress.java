package com.jaltano.sdk.union.ui.iapi;

/**
 * Implemented by the Activity hosting the SDK fragments: a fragment's back button goes through it.
 */
public interface IBackPress {
	void onBackPress(); // 返回前一个界面
}
