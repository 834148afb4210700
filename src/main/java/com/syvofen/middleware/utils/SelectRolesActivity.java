/*
 * A dialog-sized list of the accounts stored in the local database, from which the player picks
 * one to switch to. A tap posts that row's openid and usertype to Constants.checkBindUrl. A code 1
 * reply opens ResultActivity with code "2" and marks the openid "suc" in the "bindsucid"
 * preferences; any other reply opens BindActivity for that account. The list closes after any
 * response reaches onSuccess, but stays open with a toast on network failure.
 */
package com.syvofen.middleware.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.syvofen.middleware.Constants;
import com.syvofen.middleware.SdkTools;
import com.youai.sdk.asyhttp.AsyncHttpClient;
import com.youai.sdk.asyhttp.AsyncHttpResponseHandler;
import com.youai.sdk.asyhttp.RequestParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectRolesActivity extends Activity {

	private DBInterface db = new DBImpl();
	private ListView listView;
	private List<UserInfo> list;
	private SelectRoleAdapter mAdapter;
	private String msg;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private UserInfo userInfo;
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResources().getIdentifier("fanyou_select_roles", "layout", getPackageName()));
		setFinishOnTouchOutside(false);
		// 设置宽高
		Window window = this.getWindow();
		WindowManager.LayoutParams lParams = window.getAttributes();
		Display display = getWindowManager().getDefaultDisplay();
		// The window uses the same 90% by 80% sizing as BindActivity; for example, 1080x1920 gives
		// 972x1536.
		lParams.width = (int) (display.getWidth() * 0.9);
		lParams.height = (int) (display.getHeight() * 0.8);
		init();// 初始化
	}
	/**
	 * 初始化
	 */
	private void init() {
		// getStringExtra returns null when the extra is absent, so the equals call below would
		// throw. Both launchers shown, OwnerSdkHelper and BindActivity, always put ownermsg.
		msg=getIntent().getStringExtra("ownermsg");
		if (!msg.equals("")) {// 有服务器文字提示
			new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("确定", null).show();
		}
        preferences = this.getSharedPreferences("bindsucid", MODE_PRIVATE);
		editor = preferences.edit();
		listView = (ListView) findViewById(getResources().getIdentifier("enter_role_listview", "id", getPackageName()));
		// The click handler looks rows up by position in this list, so the adapter must keep
		// showing it in the same order.
		list = db.getUserInfo(this);// 获取本地数据库数据
		mAdapter = new SelectRoleAdapter(SelectRolesActivity.this, list);// 添加数据至适配器
		listView.setAdapter(mAdapter);
		mAdapter.notifyDataSetChanged();// 显示数据
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Only openid and usertype are copied into the bind-check request.
				UserInfo mInfo = new UserInfo();
				mInfo.setOpenId(list.get(position).getOpenId());
				mInfo.setUserType(list.get(position).getUserType());
				AsyncHttpClient client = new AsyncHttpClient();
				RequestParams params = SdkTools.addParams(mInfo);
				client.post(SelectRolesActivity.this, Constants.checkBindUrl, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, String content) {
						System.err.println(content);
						if(statusCode==200){
							if(toCheckBindUser(content)){
								Intent intent = new Intent(SelectRolesActivity.this,ResultActivity.class);
								intent.putExtra("bindResultCode","2");
								intent.putExtra("openid", list.get(position).getOpenId());
								startActivity(intent);
								// The success marker is written after ResultActivity starts, and
								// its key matches the one BindActivity writes on success.
								editor.putString(list.get(position).getOpenId(), "suc");
								editor.commit();
							}else{
								Intent intent = new Intent(SelectRolesActivity.this,BindActivity.class);
								intent.putExtra("usertype", list.get(position).getUserType());
								intent.putExtra("openid", list.get(position).getOpenId());
								startActivity(intent);
							}
						}
						// This runs for every response passed to onSuccess, including a non-200
						// status that launches nothing.
						finish();
					}
					@Override
					public void onFailure(Throwable error, String content) {
						Toast.makeText(SelectRolesActivity.this, "网络连接错误："+content, Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}
	/**
	 * Applies the same code == 1 test as BindActivity.toBindUser but does not read msg. A body
	 * that is not JSON, or that lacks code, returns false.
	 */
	private boolean toCheckBindUser(String loginmsg) {
		JSONObject jobj = null;
		try {
			jobj = new JSONObject(loginmsg);
			int code = jobj.getInt("code");
			if (code == 1) {
				return true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return false;
	}
}
