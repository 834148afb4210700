/*
 * Lets the user bind a phone number to the current account. The user enters an 11-character number
 * and requests an SMS code through UserAction, which starts a 45-second countdown on the code
 * button. The user then submits the number and code through UserAction.bindTel. A failed code
 * request cancels the countdown early. A successful bind closes the screen; other results only
 * show a toast.
 */
package com.jaltano.sdk.union.ui.floatbutton;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserInfo;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.ForgetPwdFragment;
import com.jaltano.sdk.union.ui.res.UIManager;

import org.json.JSONObject;

public class BindPhoneActivity extends Activity {
	
	private Button btn_back,btn_send,btn_code;
	private EditText etx_phone_number,etx_code;
	private Activity mActivity;
	private TextView tv_user_name;
	/**
	 * Created by countDown and cancelled by resetGetSMSCode; sendSMSCode calls countDown before
	 * sending its request, so the timer exists before any callback can reset it.
	 */
	private CountDownTimer countDownTimer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UIManager.getLayout(this, "bn_activity_account_bind_phone"));
		setRequestedOrientation(SdkInfo.getInstance().getOrientation());
		
		mActivity=this;
		
		// initView must find the views before initData and initOnClick use them.
		initView();
		initData();
		initOnClick();
		
	}
	
	public void initView(){
		tv_user_name = (TextView) findViewById(UIManager.getID(mActivity, "bn_float_btn_account_bind_phone_user_name"));
		btn_back = (Button) findViewById(UIManager.getID(mActivity, "bn_float_btn_account_back"));
		btn_send = (Button) findViewById(UIManager.getID(mActivity, "bn_float_btn_account_bind_phone_send"));
		btn_code = (Button) findViewById(UIManager.getID(mActivity, "bn_float_btn_account_bind_phone_get_code"));
		
		etx_phone_number = (EditText) findViewById(UIManager.getID(mActivity, "bn_float_btn_account_bind_phone_number"));
		etx_code = (EditText) findViewById(UIManager.getID(mActivity, "bn_float_btn_account_bind_phone_code"));
		
	}
	
	public void initData(){
		tv_user_name.setText("您的账号："+UserManager.getInstance().getUserInfo().getUserName());
	}
	
	public void initOnClick(){
		btn_send.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The checks run in order (empty number, not 11 characters, empty code), and the
				// first failure shows a toast and stops; the length check counts characters only,
				// so an entry like "1234567890a" passes.
				if(TextUtils.isEmpty(etx_phone_number.getText())){
					Toast.makeText(mActivity,  "手机号不能为空", Toast.LENGTH_SHORT).show();
				}else if(etx_phone_number.getText().length()!=11){
					Toast.makeText(mActivity,  "手机号必须为11位", Toast.LENGTH_SHORT).show();
				}else if(TextUtils.isEmpty(etx_code.getText())){
					Toast.makeText(mActivity,  "验证码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					bindTel(etx_phone_number.getText().toString(), etx_code.getText().toString());
				}
			}
		});
		btn_code.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Applies the same number checks as submit but needs no code.
				if(TextUtils.isEmpty(etx_phone_number.getText())){
					Toast.makeText(mActivity,  "手机号不能为空", Toast.LENGTH_SHORT).show();
				}else if(etx_phone_number.getText().length()!=11){
					Toast.makeText(mActivity,  "手机号必须为11位", Toast.LENGTH_SHORT).show();
				}else{
					sendSMSCode();
				}
				
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				BindPhoneActivity.this.finish();
			}
		});
	}
	
	private void sendSMSCode(){
		String telNumber = etx_phone_number.getText().toString();
		Log.i(ForgetPwdFragment.class.getSimpleName() + ", sendSMSCode telNumber: " + telNumber);
		// The countdown starts before the request, so the button is locked while the request is in
		// flight.
		countDown();
		UserAction.getInstance().requestSMSCode(telNumber, "bind", new ICallback() {
			@Override
			public void onFinished(int retCode, JSONObject data) {
				Log.i(ForgetPwdFragment.class.getSimpleName() + ", sendSMSCode retCode: " + retCode + ", data: " + data);
				switch (retCode) {
				// Fail, network and internal errors unlock the button at once; success and
				// unlisted codes leave the countdown running until it finishes.
				case Constants.User.SEND_SMS_CODE_FAIL:
					resetGetSMSCode();
					// A server-supplied "msg" is preferred over the built-in text.
					Toast.makeText(mActivity, data.optString("msg", "木有拿到验证码~"), Toast.LENGTH_SHORT).show();
					break;
				case Constants.User.SEND_SMS_CODE_SUCCESS:
					Toast.makeText(mActivity, "验证码发送成功", Toast.LENGTH_SHORT).show();
					break;
				case Constants.User.NET_WORK_REQUEST_FAIL:
					resetGetSMSCode();
					Toast.makeText(mActivity, data.optString("msg", "网络出错啦~"), Toast.LENGTH_SHORT).show();
					break;
				case Constants.INTERNAL_ERROR:
					resetGetSMSCode();
					Toast.makeText(mActivity, data.optString("msg", "出错啦~"), Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * 绑定手机号
	 * @param telNumber (String) 手机号
	 * @param smsCode   (String) 短信验证码
	 */
	@JavascriptInterface
	public void bindTel(String telNumber, String smsCode) {
		Log.i("bind tel, telNumber: " + telNumber);
		UserInfo userInfo = UserManager.getInstance().getUserInfo();
		Log.i("userInfo: " + userInfo);
		// The account name comes from UserManager, so binding applies to the signed-in user.
		UserAction.getInstance().bindTel(userInfo.getUserName(), telNumber, smsCode, new ICallback() {
			@Override
			public void onFinished(int retCode, JSONObject data) {
				Log.i("bindTel, retCode: " + retCode + ", data: " + data);
				switch (retCode) {
				case Constants.User.BIND_TEL_SUCCESS:
					Toast.makeText(mActivity, data.optString("msg", "绑定手机成功"), Toast.LENGTH_LONG).show();
					// Only a successful bind closes the screen; every other result leaves the
					// entered values in place for a retry.
					BindPhoneActivity.this.finish();
					break;
				case Constants.User.BIND_TEL_FAIL:
					Toast.makeText(mActivity, data.optString("msg", "绑定手机失败"), Toast.LENGTH_LONG).show();
					break;
				case Constants.User.NET_WORK_REQUEST_FAIL:
					Toast.makeText(mActivity, data.optString("msg", "网络出错了啊.."), Toast.LENGTH_LONG).show();
					break;
				case Constants.INTERNAL_ERROR:
					Toast.makeText(mActivity, data.optString("msg", "粗错啦~"), Toast.LENGTH_LONG).show();
					break;
				default:
					break;
				}
			}
		});
	}
	
	private void countDown(){
		// Blocks further taps until onFinish or resetGetSMSCode makes the button clickable again.
		btn_code.setClickable(false);
		// Runs for 45,000 ms and ticks every 1,000 ms; integer division means a tick at 44,300 ms
		// left shows "44秒后重发".
		countDownTimer = new CountDownTimer(45000,1000){

			@Override
			public void onTick(long millisUntilFinished) {
				btn_code.setText((millisUntilFinished/1000)+"秒后重发");
			}

			@Override
			public void onFinish() {
				btn_code.setClickable(true);
				btn_code.setText("重新发送");
			}
			
		}.start();
	}
	
	private void resetGetSMSCode(){
		// Cancelling stops onFinish from running, so the label and clickability are restored here
		// instead.
		countDownTimer.cancel();
		btn_code.setClickable(true);
		btn_code.setText("重新发送");
		
	}

}
