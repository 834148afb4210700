/*
 * Base for the SDK's fragments. onAttach stores the host Activity in a static field and casts it
 * to the three navigation interfaces, so any host must implement IFragmentChange, IBackPress and
 * IShowFloatWidget. callback and extra are held in one static field each and are set through the
 * static setters before a fragment is shown, so a later setter call changes what every subclass
 * reads.
 */
package com.jaltano.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.iapi.IBackPress;
import com.jaltano.sdk.union.ui.iapi.IFragmentChange;
import com.jaltano.sdk.union.ui.iapi.IShowFloatWidget;

/**
 * 所有的Fragment的基类
 */
@SuppressLint("NewApi")
public class BaseFragment extends Fragment {
	//事件回调，由调用者注入
	protected static ICallback callback;
	//当前活动Activity
	protected static Activity activity;
	//用户改变Fragment
	protected IFragmentChange fragmentChange;
	//返回前一个Fragment
	protected IBackPress backPress;
	protected String packageName;
	protected IShowFloatWidget floatWidget;

	protected static final String TAG = "YOUYUN";
	private static Bundle extra;
	@SuppressLint("NewApi")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Assigned before the casts, so even a failed attach leaves the static field pointing
			// at this Activity.
			BaseFragment.activity = activity;
			fragmentChange = (IFragmentChange)activity;
			backPress = (IBackPress)activity;
			packageName = activity.getPackageName();
			floatWidget = (IShowFloatWidget)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement IFragmentChange and IBackPress");
		}
	}

	public static void setCallback(ICallback callback) {
		BaseFragment.callback = callback;
	}
	public static Bundle getExtra() {
		return extra;
	}
	public static void setExtra(Bundle extra) {
		BaseFragment.extra = extra;
	}
}
