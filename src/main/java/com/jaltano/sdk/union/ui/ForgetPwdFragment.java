/*
 * Runs a password reset by SMS code, then logs the user in with the new password. The user enters
 * a phone number and requests a code, either with the get-code button or with Done on the password
 * field; sendSMSCode starts a 45-second countdown and sets isSMSCodeSent once the server confirms.
 * The OK button then chains checkSMSCode, resetPassword and autoLogin, each step started from the
 * previous step's success callback. Done on the code field skips the server code check and goes
 * straight to resetPassword. The view and timer fields are static, so all instances share them.
 */
package com.jaltano.sdk.union.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.util.Validator;

import org.json.JSONObject;

public class ForgetPwdFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Null until the first countDown call, which is why the back branch of onClick checks for null
	 * before cancelling.
	 */
	private static CountDownTimer countDownTimer = null;
	private static Button btnGetCode, btnOk, btnBack;
	private static EditText etxTelNum, etxPassword, etxVerifyCode;
	/**
	 * Gates both the OK button and Done on the code field; it is set only by SEND_SMS_CODE_SUCCESS
	 * and nothing here sets it back to false.
	 */
	private boolean isSMSCodeSent = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = getActivity();
		// The layout and view ids are looked up by name in the host app's package at runtime
		// rather than through a generated R class.
		View view = inflater.inflate(getResources().getIdentifier("ibn_fragment_forgetpwd", "layout", activity.getPackageName()), container, false);

		String packageName = activity.getPackageName();
		etxTelNum = (EditText) view.findViewById(getResources().getIdentifier("jh_forgetpwd_edit_text_tel", "id", packageName));
		etxPassword = (EditText) view.findViewById(getResources().getIdentifier("jh_forgetpwd_edit_text_new_password", "id", packageName));
		etxVerifyCode = (EditText) view.findViewById(getResources().getIdentifier("jh_forgetpwd_edit_text_verify_code", "id", packageName));
		btnGetCode = (Button) view.findViewById(getResources().getIdentifier("jh_forgetpwd_btn_verify_code", "id", packageName));
		btnOk = (Button) view.findViewById(getResources().getIdentifier("jh_forgetpwd_btn_ok", "id", packageName));
		btnBack = (Button) view.findViewById(getResources().getIdentifier("jh_forgetpwd_btn_back", "id", packageName));

		// 设置手机号码监听 
		etxTelNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Validates only when focus leaves the field, and only shows a toast; input is not
				// blocked or cleared.
				if (!hasFocus) {
					String telNum = etxTelNum.getText().toString();
					if (!Validator.validatePhoneNum(telNum)) {
						Toast.makeText(activity, "手机号码是11位数字", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});

		// 设置验证码监听
		etxVerifyCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String code = etxVerifyCode.getText().toString();
					// Empty text fails, and so does any trimmed code that
					// Validator.validateSMSCode rejects.
					if(code == null || code.isEmpty() || !Validator.validateSMSCode(code.trim())) {
						Toast.makeText(activity, "验证码不对~", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		// 设置验证码输入完成监听
		etxVerifyCode.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {				
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// This path requires a successfully sent code and valid input in all three
					// fields, then calls resetPassword directly without the server check in
					// checkSMSCode.
					if (isSMSCodeSent) {
						if(validateInput()) {
							resetPassword();
						}
					}
				}
				// Returning false leaves the Done action unconsumed, so the editor's default
				// handling still runs.
				return false; // 不拦截
			}
			
		});
		
		// 设置密码输入完成监听
		etxPassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {				
				// Any action other than Done returns true and is consumed. Done requests a code
				// when the phone number is valid, then returns false.
				boolean resulet = true;
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					String telNumber = etxTelNum.getText().toString();
					if (Validator.validatePhoneNum(telNumber)) {
						sendSMSCode();
					}
					resulet = false;
				}
				return resulet;
			}
			
		});

		btnBack.setOnClickListener(this);
		btnGetCode.setOnClickListener(this);
		btnOk.setOnClickListener(this);
		
		return view;
	}
	
	/**
	 * 验证手机号控件, 密码控件, 验证码口令控件的输入;
	 */
	private boolean validateInput() {
		String telNumber = etxTelNum.getText().toString().trim();
		String password = etxPassword.getText().toString().trim();
		String smsCode = etxVerifyCode.getText().toString().trim();
		
		// All three checks must pass on trimmed text. The && chain stops at the first failing
		// validator.
		boolean resulet = Validator.validatePhoneNum(telNumber) 
				&& Validator.validatePassword(password) 
				&& Validator.validateSMSCode(smsCode);
		return resulet;
	}

	/**
	 * 开始倒计时
	 */
	private void countDown() {
		// The button stays unclickable until onFinish or resetGetSMSCode re-enables it.
		btnGetCode.setClickable(false);
		// The timer runs 45000 ms and ticks every 1000 ms. The label shows whole seconds left by
		// integer division, so 30500 ms remaining shows 30.
		countDownTimer = new CountDownTimer(45 * 1000, 1 * 1000) {
			public void onTick(long millisUntilFinished) {
				btnGetCode.setText(millisUntilFinished / 1000 + "秒后重发");
			}

			public void onFinish() {
				btnGetCode.setClickable(true);
				btnGetCode.setText("重新发送");
			}
		};
		countDownTimer.start();
	}

	/**
	 * 重置获取验证码状态
	 */
	private void resetGetSMSCode() {
		// Only the failure branches of sendSMSCode's callback call this, and countDown has already
		// assigned the timer by then.
		countDownTimer.cancel();
		btnGetCode.setClickable(true);
		btnGetCode.setText("重新发送");
	}

	/**
	 * 点击回调
	 */
	public void onClick(View v) {
		int id = v.getId();
		// Back cancels any running countdown and restores the initial label, because the static
		// button would otherwise keep the countdown state. It then hands off to backPress.
		if (id == btnBack.getId()) { // 返回
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			btnGetCode.setClickable(true);
			btnGetCode.setText("获取验证码");
			backPress.onBackPress();
		} else if (id == btnGetCode.getId()) { // 获取验证码
			if (Validator.validatePhoneNum(etxTelNum.getText().toString())) {
				sendSMSCode();
			} else {
				Toast.makeText(activity, "手机号码是11位数字", Toast.LENGTH_SHORT).show();
			}
		} else { // 确定
			// Any id that matches neither earlier branch lands here, so the OK id is compared
			// explicitly. The click does nothing until a code has been sent.
			if (isSMSCodeSent && id == btnOk.getId()) {
				/*第一步.验证码校验*/
				checkSMSCode();
			}
		}
	}

	/**
	 * 发送重置密码页的验证码
	 */
	private void sendSMSCode() {
		// 获取页面参数
		final String telNumber = etxTelNum.getText().toString();
		// Only the phone number is logged.
		Log.i(ForgetPwdFragment.class.getSimpleName() + ", sendSMSCode telNumber: " + telNumber);
		// 验证码倒计时
		countDown();
		// 发送短信
		UserAction userAciton = UserAction.getInstance();
		// The countdown is already running before the result arrives. The string "reset" is passed
		// as the code's purpose.
		userAciton.requestSMSCode(telNumber, "reset", new ICallback() {

			@Override
			public void onFinished(int retCode, JSONObject data) {
				Log.i(ForgetPwdFragment.class.getSimpleName() + ", sendSMSCode retCode: " + retCode + ", data: " + data);
				// Only the success code marks the code as sent. The failure, network and
				// internal-error codes restore the button. Any other code falls to default, so the
				// countdown simply keeps running.
				switch (retCode) {
				case Constants.User.SEND_SMS_CODE_SUCCESS:
					Toast.makeText(activity, "验证码发送成功", Toast.LENGTH_SHORT).show();
					isSMSCodeSent = true;
					break;

				case Constants.User.SEND_SMS_CODE_FAIL:
					resetGetSMSCode();
					// The server's "msg" field is shown when present; otherwise the fixed fallback
					// text is shown.
					Toast.makeText(activity, data.optString("msg", "木有拿到验证码~"), Toast.LENGTH_SHORT).show();
					break;

				case Constants.User.NET_WORK_REQUEST_FAIL:
					resetGetSMSCode();
					Toast.makeText(activity, data.optString("msg", "网络出错啦~"), Toast.LENGTH_SHORT).show();
					break;

				case Constants.INTERNAL_ERROR:
					resetGetSMSCode();
					Toast.makeText(activity, data.optString("msg", "出错啦~"), Toast.LENGTH_SHORT).show();
					break;
					
				default:
					break;
				}

			}
		});
	}

	/**
	 * 第一步.验证码校验
	 */
	private void checkSMSCode() {
		// 获取页面参数
		String telNumber = etxTelNum.getText().toString();
		String smsCode = etxVerifyCode.getText().toString();
		Log.i(ForgetPwdFragment.class.getSimpleName() + ", checkSMSCode, telNumber: " + telNumber);

		// 提交请求
		UserAction userAction = UserAction.getInstance();
		userAction.validateSMSCode(telNumber, smsCode, new ICallback() {

			@Override
			public void onFinished(int retCode, JSONObject data) {
				Log.i(ForgetPwdFragment.class.getSimpleName() + ", checkSMSCode retCode: " + retCode + ", data: " + data);
				// Only VALIDATE_SMS_CODE_SUCCESS moves on to step two; every other listed code
				// just shows a toast.
				switch (retCode) {
				case Constants.User.VALIDATE_SMS_CODE_FAIL:
					Toast.makeText(activity, data.optString("msg", "验证码不对啊~"), Toast.LENGTH_SHORT).show();
					break;

				case Constants.User.VALIDATE_SMS_CODE_SUCCESS:
					resetPassword();
					break;

				case Constants.User.NET_WORK_REQUEST_FAIL:
					Toast.makeText(activity, data.optString("msg", "网络出错啦~"), Toast.LENGTH_SHORT).show();
					break;

				case Constants.INTERNAL_ERROR:
					Toast.makeText(activity, data.optString("msg", "出错啦~"), Toast.LENGTH_SHORT).show();
					break;
					
				default:
					break;
				}
			}
		});
	}

	/**
	 * 第二步: 重置密码
	 */
	private void resetPassword() {
		// 获取页面参数
		final String telNumber = etxTelNum.getText().toString().trim();
		String smsCode = etxVerifyCode.getText().toString().trim();
		String temp = etxPassword.getText().toString().trim();
		// The trimmed field text goes through generatePassword. The derived value is what the
		// server receives, and it is reused for the login in autoLogin.
		final String password = UserAction.getInstance().generatePassword(temp);
		Log.i(ForgetPwdFragment.class.getSimpleName() 
				+ ", resetPassword telNumber: " + telNumber);
		
		// 提交请求
		UserAction userAction = UserAction.getInstance();
		userAction.resetPassword(telNumber, smsCode, password, new ICallback() {

			@Override
			public void onFinished(int retCode, JSONObject data) {
				Log.i(ForgetPwdFragment.class.getSimpleName() + ", resetPassword retCode: " + retCode + ", data: " + data);
				switch (retCode) {
				case Constants.User.RESET_PASSWORD_FAIL:
					Toast.makeText(activity, data.optString("msg", "重置密码粗错啦~"), Toast.LENGTH_SHORT).show();
					break;
				case Constants.User.RESET_PASSWORD_SUCCESS:
					// The captured telNumber and the derived password are used to log in right
					// away.
					autoLogin(telNumber, password);
					break;
				case Constants.User.NET_WORK_REQUEST_FAIL:
					Toast.makeText(activity, data.optString("msg", "网络出错啦~"), Toast.LENGTH_SHORT).show();
					break;
				case Constants.INTERNAL_ERROR:
					Toast.makeText(activity, data.optString("msg", "出错啦~"), Toast.LENGTH_SHORT).show();
					break;
					
				default:
					break;
				}
			}
		});

	}

	/**
	 * 第三步: 自动登录
	 */
	private void autoLogin(final String telNumber, final String password) {
		Log.i("after resetPassword, autoLogin. telNumber: " + telNumber);
		UserAction.getInstance().login(telNumber, password, new ICallback() {

			@Override
			public void onFinished(int retCode, JSONObject data) { 
				Log.i("after resetPassword, autoLogin. retCode: " + retCode + ", data: " + data);
				// A UserInfo is built only for the success and fail codes; the other branches
				// store nothing.
				UserInfo user = null;
				switch (retCode) {
				case Constants.User.LOGIN_SUCCESS:
					Toast.makeText(activity, "自动登录成功", Toast.LENGTH_SHORT).show();
					user = new UserInfo();
					user.setUserName(telNumber);
					user.setPassword(password);
					user.setStatus(Constants.User.STATUS_LOGINED);
					// Stores the user with the derived password and logged-in status, and passes
					// the raw trimmed field text as the third argument. The activity finishes
					// before the login callback is notified.
					UserManager.getInstance().storeUserInfo(activity, user, etxPassword.getText().toString().trim());
					activity.finish();
					ActivityContainer.getLoginCallback().onFinished(Constants.User.LOGIN_SUCCESS, data);
					break;
					
				case Constants.User.LOGIN_FAIL:
					Toast.makeText(activity, data.optString("msg", "自动登录粗错啦~"), Toast.LENGTH_SHORT).show();
					user = new UserInfo();
					user.setUserName(telNumber);
					user.setStatus(Constants.User.STATUS_UNKNOWN);
					// Stores only the user name with unknown status and a null third argument. The
					// activity is not finished, so the screen stays open.
					UserManager.getInstance().storeUserInfo(activity, user, null);
					ActivityContainer.getLoginCallback().onFinished(Constants.User.LOGIN_FAIL, data);
					break;
					
				case Constants.User.NET_WORK_REQUEST_FAIL:
					Toast.makeText(activity, data.optString("msg", "网络出错啦~"), Toast.LENGTH_SHORT).show();
					// Network and internal errors forward null data to the login callback rather
					// than the server response.
					ActivityContainer.getLoginCallback().onFinished(Constants.User.NET_WORK_REQUEST_FAIL, null);
					break;
					
				case Constants.INTERNAL_ERROR:
					Toast.makeText(activity, data.optString("msg", "出错啦~"), Toast.LENGTH_SHORT).show();
					ActivityContainer.getLoginCallback().onFinished(Constants.INTERNAL_ERROR, null);
					break;
					
				default:
					break;
				}

			}
		});
	}
}
