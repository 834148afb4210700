/*
 * Shows the signed-in user's account page with two rows: change password and bind phone. Creating
 * the screen starts a server check of whether the account has a bound phone. That check's callback
 * records the result, fills the rows through initData and dismisses the loading dialog. The user's
 * stored password is read from the local database and kept in a static field, along with the
 * adapter, so that setNewPass can update the password row from outside this activity. The
 * switch-account button sets the static isSA flag and then hands over to UnionSDK.
 */
package com.jaltano.sdk.union.ui.floatbutton;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jaltano.sdk.union.UnionSDK;
import com.jaltano.sdk.union.account.UserAction;
import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.common.Constants;
import com.jaltano.sdk.union.common.Log;
import com.jaltano.sdk.union.common.SdkInfo;
import com.jaltano.sdk.union.database.PersonService;
import com.jaltano.sdk.union.iapi.ICallback;
import com.jaltano.sdk.union.ui.floatwidget.ScreenUtils;
import com.jaltano.sdk.union.ui.res.UIManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AccountActivity extends Activity {
	private List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
	private MyListView listView;
	private TextView tv_user;
	private ImageView iv_logo;
	private Button btn_back,btn_sa;
	private Activity mActivity;
	/**
	 * Parallel to name_item: index 0 holds the reset-password drawable and index 1 the bind-phone
	 * drawable.
	 */
	private int[] image_item;
	private ScrollView scrollView;
	private ProgressDialog dialog;
	/**
	 * Set only by the bindPhone callback, and read by the item click handler and by the adapter's
	 * status label.
	 */
	private boolean isBind = false ;//是否绑定手机
	/**
	 * Set to true by the switch-account button and never reset in this class; other code reads it
	 * through getIsSwitchingAccounts.
	 */
	public static boolean isSA = false; //是否切换账号
	/**
	 * Static so that setNewPass can reach it; it stays null until initData has run.
	 */
	private static AccountItemAdapter adapter;
	private static String normalPass;
	private List<Map<String, Object>> user_list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(UIManager.getLayout(this, "bn_activity_account"));
		setRequestedOrientation(SdkInfo.getInstance().getOrientation());
		
		mActivity = this ;
		initView();
		initOnClick();
		// The dialog cannot be cancelled by the user, and the bindPhone callback dismisses it for
		// every return code, including -1 and unlisted codes.
		dialog = ProgressDialog.show(this, null , "努力加载中，请稍候……" , true, false);
	}

	public void initView() {
		listView = (MyListView) findViewById(UIManager.getID(mActivity, "bn_float_btn_account_listView"));
		tv_user = (TextView) findViewById(UIManager.getID(mActivity, "bn_float_btn_account_user_name"));
		iv_logo = (ImageView) findViewById(UIManager.getID(mActivity, "bn_float_btn_account_user_image"));
		btn_back = (Button) findViewById(UIManager.getID(mActivity, "bn_float_btn_account_back"));
		btn_sa = (Button) findViewById(UIManager.getID(mActivity, "bn_float_btn_account_sa"));
		scrollView = (ScrollView) findViewById(UIManager.getID(mActivity, "scrollView1"));
		// The list stays hidden until initData makes it visible, so after a -1 result only the
		// header is shown.
		scrollView.setVisibility(View.GONE);
		// Starts the asynchronous bound-phone check; initData runs from its callback, not from
		// onCreate.
		bindPhone();
	}

	public void initData() {
		// The order must match name_item, because row i pairs name_item[i] with image_item[i].
		image_item = new int[] {UIManager.getDrawable(mActivity, "bn_btn_reset_pass"), UIManager.getDrawable(mActivity, "bn_btn_bind_phone") };
		tv_user.setText("账号：" + UserManager.getInstance().getUserInfo().getUserName());
        PersonService service = new PersonService(mActivity);
        // Looks up local rows whose name equals the current user; only the first row's normalPass
        // value is used.
        user_list = service.checkUserInfo("user","name",UserManager.getInstance().getUserInfo().getUserName());
        if(user_list.size()>0){
            try{
            	// Any failure while reading the value, such as a missing or null entry, leaves
            	// normalPass empty, which hides both the password text and the extra.
            	normalPass = user_list.get(0).get("normalPass").toString() ;
            }catch (Exception e){
            	normalPass = "" ;
            }
        }else{
        	normalPass = "" ;
        }
        
		// Rows are appended to list, so one successful check leaves two rows; each further
		// callback run would add two more.
		for (int i = 0; i < name_item.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("name", name_item[i]);
			map.put("image", image_item[i]);
			list.add(map);
		}
		adapter = new AccountItemAdapter(this, list);
		listView.setFocusable(false); 
		listView.setAdapter(adapter);
		scrollView.setVisibility(View.VISIBLE);
	}

	public void initOnClick() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows are matched by their label text, so changing a name_item entry needs the
				// same change here and in getView.
				if (name_item[position].equals("修改密码")) {
					Intent intent = new Intent(mActivity, ResetPassActivity.class);
					// The "pass" extra is added only when a password is known; otherwise
					// ResetPassActivity gets an intent with no extras.
					if(!TextUtils.isEmpty(normalPass)){
						Bundle bundle = new Bundle();
						bundle.putString("pass", normalPass);
						intent.putExtras(bundle);
					}
					startActivity(intent);
				}else if (name_item[position].equals("绑定手机")) {
					// If the account is already bound, a toast is shown instead of opening the
					// bind screen.
					if(isBind){
						Toast.makeText(mActivity, "当前账号已绑定过手机", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent(mActivity, BindPhoneActivity.class);
						startActivity(intent);
					}
				}
			}
		});
		
		btn_sa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishes this screen, raises the flag, then asks UnionSDK to switch accounts,
				// passing this activity.
				finish();
				isSA = true ;
				UnionSDK.getInstance().switchingAccount(mActivity);
			}
		});
		
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AccountActivity.this.finish();
			}
		});
		
	}

	public class AccountItemAdapter extends BaseAdapter {
		private Activity mActivity;
		private List<Map<String, Object>> list;

		public AccountItemAdapter(Activity activity, List<Map<String, Object>> list) {
			this.mActivity = activity;
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position index itself rather than the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi") @Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder;
			// A new row view is inflated and its child views are cached in a ViewHolder tag;
			// recycled views reuse that tag.
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
				convertView = layoutInflater.inflate(UIManager.getLayout(mActivity, "bn_lv_account_item"), parent, false);

				holder = new ViewHolder();
				holder.name = (TextView) convertView.findViewById(UIManager.getID(mActivity, "bn_float_btn_account_item_name"));
				holder.bindPhone = (TextView) convertView.findViewById(UIManager.getID(mActivity, "bn_float_btn_account_item_bindPhone"));
				holder.icon = (ImageView) convertView.findViewById(UIManager.getID(mActivity, "bn_float_btn_account_item_icon"));
				holder.image = (ImageView) convertView.findViewById(UIManager.getID(mActivity, "bn_float_btn_account_item_image"));
				holder.layout = (RelativeLayout) convertView.findViewById(UIManager.getID(mActivity, "bn_float_btn_account_item_layout"));
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The background is chosen by position: with two rows, row 0 gets the top shape and
			// row 1 the bottom shape; a one-row list would get the top shape, because position 0
			// is tested first.
			if(position==0){
				holder.layout.setBackgroundResource(UIManager.getDrawable(mActivity, "bn_account_button_top"));
			}else if(position==list.size()-1){
				holder.layout.setBackgroundResource(UIManager.getDrawable(mActivity, "bn_account_button_bottm"));
			}else{
				holder.layout.setBackgroundResource(UIManager.getDrawable(mActivity, "bn_list_item_click"));
			}
			
			// Only the bind and password rows show trailing text: bound or unbound status, or the
			// current password (left blank when none is known).
			if(list.get(position).get("name").toString().equals("绑定手机")){
				holder.bindPhone.setVisibility(View.VISIBLE);
				holder.bindPhone.setText(isBind ? "已绑定" : "未绑定" );
			}else if(list.get(position).get("name").toString().equals("修改密码")){
				holder.bindPhone.setVisibility(View.VISIBLE);
				holder.bindPhone.setText(TextUtils.isEmpty(normalPass) ? "" : ("当前密码："+normalPass));
			}else{
				holder.bindPhone.setVisibility(View.GONE);
			}
			holder.name.setText(list.get(position).get("name").toString());
			// The image value is stored as an Integer in the map and read back through toString
			// and Integer.valueOf.
			holder.icon.setImageResource(Integer.valueOf(list.get(position).get("image").toString()));
			// The back icon is rotated 180 degrees to act as the row's arrow.
			holder.image.setImageDrawable(ScreenUtils.getRotationImage(mActivity, UIManager.getDrawable(mActivity, "bn_back_icon"), null, 180));
			return convertView;
		}

		private class ViewHolder {
			public TextView name;
			public TextView bindPhone;
			public ImageView icon;
			public ImageView image;
			public RelativeLayout layout;
		}
	}
	
	/**
	 * A field initializer, so it is set before onCreate and is ready for both initData and the
	 * click handler.
	 */
	private String[] name_item = { "修改密码", "绑定手机"};
	
	public void bindPhone(){
		UserAction.getInstance().checkBoundPhone(UserManager.getInstance().getUserInfo().getUserName(), 
				new ICallback() {
			
			@Override
			public void onFinished(int retCode, JSONObject data) {
				switch (retCode) {
				case Constants.User.NO_BIND_TEL:
					Log.i("需要绑定手机");
					isBind = false ;
					initData();
					break;
				case Constants.User.BINDED_TEL:
					Log.i("已绑定了手机");
					isBind = true ;
					initData();
					break;
				// A return code of 0 is handled like the not-bound case.
				case 0:
					isBind = false ;
					initData();
					break;
				case -1:
					Toast.makeText(mActivity, "加载失败", Toast.LENGTH_SHORT).show();
					break;
				default:
					break;
				}
				dialog.dismiss();
			}
		});
	}
	
	public static boolean getIsSwitchingAccounts(){
		return isSA;
	}
	
	/**
	 * Stores the new password and redraws the rows so the password row shows it; call this only
	 * after initData has created the adapter.
	 */
	public static void setNewPass(String newPass){
		normalPass = newPass ;
		adapter.notifyDataSetChanged();
	}
}
