package com.jaltano.sdk.union.ui.iapi;

import android.os.Bundle;

/**
 * Implemented by the Activity hosting the SDK fragments: switches to the screen of the given code
 * (16 login ... 23 screenshot, see ActivityContainer) with its parameters.
 */
public interface IFragmentChange {
	void onFragmentChange(int type, Bundle extra); // 切换显示的Fragment
}
