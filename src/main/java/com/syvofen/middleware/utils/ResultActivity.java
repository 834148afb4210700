package com.syvofen.middleware.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvofen.middleware.OwnerSdkHelper;

/**
 * The result of a role binding, from the extras: "bindResultCode" "1" bound now (with "username"
 * and "password" of the new account), "2" bound already, "0" failed (with "bindResultErrorMsg").
 * After "1" or "2" the button goes on to the login; after "0" it only closes, back to the form.
 */
public class ResultActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("fanyou_result", "layout", getPackageName()));
		setFinishOnTouchOutside(false);
		TextView tvmsg = (TextView) findViewById(getResources().getIdentifier("result_msg", "id", getPackageName()));
		Button btok = (Button) findViewById(getResources().getIdentifier("result_ok", "id", getPackageName()));
		String code = getIntent().getStringExtra("bindResultCode");
		final boolean bound = "1".equals(code) || "2".equals(code);
		if ("1".equals(code)) {
			tvmsg.setText("绑定成功\n账号：" + getIntent().getStringExtra("username")
					+ "\n密码：" + getIntent().getStringExtra("password"));
		} else if ("2".equals(code)) {
			tvmsg.setText("该角色已绑定账号，请直接登录");
		} else {
			String error = getIntent().getStringExtra("bindResultErrorMsg");
			tvmsg.setText(error == null ? "绑定失败" : "绑定失败：" + error);
		}
		btok.setText(bound ? "登录" : "返回");
		btok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				if (bound) {
					OwnerSdkHelper.login();
				}
			}
		});
	}
}
