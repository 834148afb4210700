package com.jaltano.sdk.union.ui.iapi;

/**
 * Implemented by the Activity hosting the SDK fragments: shows the floating button.
 */
public interface IShowFloatWidget {
	void onShowFloatWidget(); // 显示悬浮按钮
}
