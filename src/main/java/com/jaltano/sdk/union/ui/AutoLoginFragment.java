/*
 * Shows a "logging in" screen with the stored account name and a switch-account button. Pressing
 * the button sets isClickSA, calls the Activity's back handler (which ActivityContainer honours on
 * this screen only when isClickSA is true) and then tells LoginFragment to switch accounts. The
 * button and the flags are static so other classes can trigger or disable switching without
 * holding the fragment. btn_as always refers to the button from the most recent onCreateView.
 */
package com.jaltano.sdk.union.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class AutoLoginFragment extends BaseFragment implements
		View.OnClickListener {
	private static Button btn_as;
	private static boolean isClickSA = false;
	private TextView tv_text;
	private static String name;
	public static boolean isClickbtn = false;
	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(getResources().getIdentifier(
				"bn_fragment_auto_login", "layout", activity.getPackageName()),
				container, false);
		btn_as = (Button) v.findViewById(getResources().getIdentifier(
				"bn_auto_login_btn_as", "id", activity.getPackageName()));
		tv_text = (TextView)v.findViewById(getResources().getIdentifier(
				"bn_auto_login_text", "id", activity.getPackageName()));
		btn_as.setOnClickListener(this);
		/*
		 * 之前已请求过"换个账号"时，界面显示后立即触发换个账号按钮
		 */
		if(isClickbtn) {
			isClickbtn = false;
			btn_as.performClick();
		}
		tv_text.setText("正在登录\n"+name);
		// Reset each time the view is built. This also clears the true value that a pending click
		// at the line above has just set.
		isClickSA = false;
		return v;
	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// 切换账号
		if (id == btn_as.getId()) {
			// Set before the back call so that ActivityContainer.onBackPressed lets the back stack
			// pop away from this screen.
			isClickSA = true;
			activity.onBackPressed();
			LoginFragment.setIsSwitchingAccounts(true);
		}
	}

	/**
	 * 模拟点击换个账号按钮
	 */
	@SuppressLint("NewApi")
	public static void switchingAccounts() {

		// Works only after onCreateView has run at least once; it clicks the latest view's button.
		btn_as.performClick();
	}

	/**设置自动登录界面显示的用户名
	 */
	public static void setUserName(String user_name) {
		name = user_name;
	}

	/**设置换新账号按钮是否可获得焦点，
	 * 停用时延迟1700毫秒后生效
	 */
	public static void isClick(final Boolean _isClick) {
		if(_isClick){
			btn_as.setFocusable(_isClick);
		}else{
			//延迟停用按钮
			new Handler().postDelayed(new Runnable() {
				public void run() {
					btn_as.setFocusable(_isClick);
				}
			}, 1700);
		}
	}

	/**是否点击了换个账号按钮
	 */
	public static Boolean getIsClickSA() {
		return isClickSA;
	}

	/**
	 * 设置是否处于切换账号状态
	 * @param cicickSA
	 */
	public static void setIsClickSA(Boolean cicickSA) {
		isClickSA = cicickSA;
	}
	//请求在界面显示时自动点击换个账号按钮
	public static void isClickSABtn(){
		isClickbtn = true;
	}
}
