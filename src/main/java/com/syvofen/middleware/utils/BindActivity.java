/*
 * A dialog-sized screen that registers a binding. The entered account and password are posted to
 * Constants.bindRegisterUrl, together with the usertype and openid passed in the intent. A reply
 * with code 1 opens ResultActivity with code "1" and the credentials, records the openid as "suc"
 * in the "bindsucid" preferences and closes the screen. Any other reply opens ResultActivity with
 * code "0" and the server message. A network failure shows a toast and keeps the form open, and
 * Back returns to SelectRolesActivity.
 */
package com.syvofen.middleware.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.syvofen.middleware.Constants;
import com.syvofen.middleware.SdkTools;
import com.youai.sdk.asyhttp.AsyncHttpClient;
import com.youai.sdk.asyhttp.AsyncHttpResponseHandler;
import com.youai.sdk.asyhttp.RequestParams;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class BindActivity extends Activity {

	private EditText edid;
	private EditText edkey;
	private TextView tvback;
	private TextView tvsure;
	private String usertype;
	private String openid;
	private ProgressBar pBar;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private DBInterface db = new DBImpl();
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout and views are found by name at runtime. getIdentifier returns 0 when a name
		// is missing, so renaming a resource breaks this lookup.
		setContentView(getResources().getIdentifier("fanyou_bind", "layout", getPackageName()));
		setFinishOnTouchOutside(false);
		// 设置宽高
		Window window = this.getWindow();
		WindowManager.LayoutParams lParams = window.getAttributes();
		Display display = getWindowManager().getDefaultDisplay();
		// The window is sized to 90% of the display width and 80% of its height, and the int cast
		// truncates. For example, a 1080x1920 display gives 972x1536.
		lParams.width = (int)(display.getWidth()*0.9);
		lParams.height = (int)(display.getHeight()*0.8);
		init();// 初始化
	}
	private void init(){
		// Both extras come from SelectRolesActivity and are sent unchanged with the bind request.
		// On success, openid also becomes the preferences key.
		usertype=getIntent().getStringExtra("usertype");
		openid = getIntent().getStringExtra("openid");
		edid=(EditText)findViewById(getResources().getIdentifier("ed_id", "id", getPackageName()));
		edkey=(EditText)findViewById(getResources().getIdentifier("ed_key", "id", getPackageName()));
		tvback=(TextView)findViewById(getResources().getIdentifier("account_back", "id", getPackageName()));
		tvsure=(TextView)findViewById(getResources().getIdentifier("account_ensure", "id", getPackageName()));
		pBar = (ProgressBar) findViewById(getResources().getIdentifier("progressBar", "id", getPackageName()));
		tvback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				Intent intent = new Intent(BindActivity.this,SelectRolesActivity.class);
				// An empty message makes SelectRolesActivity skip its alert dialog, which it shows
				// only for non-empty text.
				intent.putExtra("ownermsg", "");
				startActivity(intent);
			}
		});
		tvsure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doBind();
			}
		});
        // SelectRolesActivity writes to this same file. Each key is an openid, and the value "suc"
        // marks that account as bound.
        preferences = this.getSharedPreferences("bindsucid", MODE_PRIVATE);
		editor = preferences.edit();
	}
	private void doBind(){
		pBar.setVisibility(View.VISIBLE);
		// These are kept in fields because the asynchronous callback reads them after doBind has
		// returned.
		_id = edid.getText().toString();
		_password = edkey.getText().toString();
		AsyncHttpClient client = new AsyncHttpClient(); // 异步网络请求框架
		RequestParams params = SdkTools.addBindParams(_id, _password, usertype,openid);
		client.post(this, Constants.bindRegisterUrl, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, String content) {
				if(statusCode==200){
					// toBindUser also fills msg, which the failure branch forwards to
					// ResultActivity.
					if (toBindUser(content)) {// 绑定成功 返回账号密码
						pBar.setVisibility(View.GONE);
						Intent intent = new Intent(BindActivity.this,ResultActivity.class);
						intent.putExtra("bindResultCode","1");
						intent.putExtra("username", _id);
						intent.putExtra("password", _password);
						intent.putExtra("loginmsg", content);
						intent.putExtra("openid", openid);
						startActivity(intent);
						// The success marker is committed before finish closes the activity.
						editor.putString(openid, "suc");
						editor.commit();
						finish(); // 关闭绑定页面
					} else {//绑定失败
						pBar.setVisibility(View.GONE);
						Intent intent = new Intent(BindActivity.this,ResultActivity.class);
						intent.putExtra("bindResultCode","0");
						intent.putExtra("bindResultErrorMsg", msg);
						startActivity(intent);
					}
				}
			}
			@Override
			public void onFailure(Throwable error, String content) {
				pBar.setVisibility(View.GONE);
				Toast.makeText(BindActivity.this, "网络连接错误："+content, Toast.LENGTH_SHORT).show();
			}
			
		});
	}
	Runnable bindRun = new Runnable() {
		@Override
		public void run() {
		}
	};
	private String _id;
	private String _password;
	private String msg;
	private boolean toBindUser(String loginmsg) {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(loginmsg);
			try {
				// Encoding to UTF-8 and decoding as UTF-8 gives back the same text. If "msg" is
				// absent, getString throws, the method returns false and msg keeps its previous
				// value, which is null on the first try.
				msg = new String(jobj.getString("msg").getBytes("UTF-8"),"utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			int code = jobj.getInt("code");
			// Only code 1 counts as bound. A missing code, or a body that is not JSON, returns
			// false.
			if (code == 1) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
