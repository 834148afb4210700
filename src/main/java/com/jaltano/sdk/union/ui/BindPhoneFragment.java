/*
 * Shows the bind-phone prompt. Back records 1 for the current user and closes the container, while
 * OK closes it and opens either a web bind page or BindPhoneActivity. In debug mode a two-item
 * dialog offers the choice; otherwise SdkInfo.getSDKType() decides, with 0 selecting the web page.
 * The static save and read helpers keep one int per user name in the "BindPhone" SharedPreferences
 * file. They use BaseFragment's static activity, so a fragment must have been attached before they
 * are called.
 */
package com.jaltano.sdk.union.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.floatbutton.BindPhoneActivity;
import com.jaltano.sdk.union.ui.webview.WebViewActivityManager;

import org.json.JSONObject;

public class BindPhoneFragment extends BaseFragment implements View.OnClickListener {

	Button btn_back,btn_ok;

	@SuppressLint("NewApi")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(getResources().getIdentifier(
				"bn_fragment_bind_phone", "layout", activity.getPackageName()),
				container, false);
		btn_ok = (Button) v.findViewById(getResources().getIdentifier(
				"bn_bind_phone_btn_ok", "id", activity.getPackageName()));
		btn_back = (Button) v.findViewById(getResources().getIdentifier(
				"bn_bind_phone_btn_back", "id", activity.getPackageName()));
		btn_ok.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == btn_back.getId()){
			activity.finish();
			// Saving runs after finish but still uses the same Activity object. Afterwards
			// readBindPhone returns 1 for this user name.
			saveBindPhone(1);
		}
		else if(id == btn_ok.getId()){
			if (SdkInfo.getDebug()) {
				AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
						.setItems(new String[] { "Web版", "Activity版" },
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
														int which) {
										// Item 0 opens the web bind page with the current user
										// name as "user_name"; its callback ignores the result.
										if (which == 0) {
											Bundle extra = new Bundle();
											extra.putString("user_name", UserManager.getInstance().getUserInfo().getUserName());
											WebViewActivityManager.getInstance().startWebViewActivity(activity, ActionType.BIND_TEL, extra, new ICallback() {

												@Override
												public void onFinished(int retCode, JSONObject data) {

												}
											});
										} else {
											Intent intent = new Intent(
													activity, BindPhoneActivity.class);
											activity.startActivity(intent);
										}
										dialog.dismiss();
										// The dialog is dismissed and the container finished only
										// after the chosen screen has been started.
										activity.finish();
									}
								});
				dialog.show();
			} else {
				// The container is finished first; the next screen is still started from this same
				// Activity object.
				activity.finish();
				// 根据类型跳转相应界面
				if (SdkInfo.getSDKType() == 0) {
					Bundle extra = new Bundle();
					extra.putString("user_name", UserManager.getInstance().getUserInfo().getUserName());
					WebViewActivityManager.getInstance().startWebViewActivity(activity, ActionType.BIND_TEL, extra, new ICallback() {

						@Override
						public void onFinished(int retCode, JSONObject data) {

						}
					});
				} else {
					Intent intent = new Intent(activity,
							BindPhoneActivity.class);
					activity.startActivity(intent);
				}
			}
		}
	}
	/**
	 * 将绑定手机结果信息保存到SharedPreferences
	 * @param result
	 */
	public static void saveBindPhone(int result){
		//返回0表示未绑定，1表示已绑定
		SharedPreferences share = activity.getSharedPreferences("BindPhone", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		//保存的信息以userName为单位，每新登录一个账号以账号名作为区分
		edit.putInt(UserManager.getInstance().getUserInfo().getUserName(),result);
		edit.commit();
	}
	/*
	 * 读取绑定手机信息
	 */
	public static int readBindPhone(){
		//返回0表示未绑定，1表示已绑定
		SharedPreferences share = activity.getSharedPreferences("BindPhone", Context.MODE_PRIVATE);
		// User names that have never been saved read as 0.
		return share.getInt(UserManager.getInstance().getUserInfo().getUserName(), 0);
	}
}
