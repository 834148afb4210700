/*
 * Shows up to three saved accounts in a drop-down list, binding each row's name and time and
 * wiring a delete button. The constructor stores the account list in a static field that getView
 * and the click handler both read. updateData can replace that list later. Deleting a row removes
 * the stored account, closes the popup, updates the login text field and refreshes the list, in
 * that order.
 */
package com.jaltano.sdk.union.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jaltano.sdk.union.account.UserManager;
import com.jaltano.sdk.union.ui.LoginFragment;
import com.jaltano.sdk.union.ui.res.UIManager;

import java.util.List;
import java.util.Map;

public class UserInfoItemAdapter extends BaseAdapter{
	
	private Context mContext;
	private Activity mActivity;
	/**
	 * Static, so every adapter instance and updateData share one list. Rows and click handlers
	 * read it at the moment they run.
	 */
	static List<Map<String,Object>> user_list;
	/**
	 * Fixed in the constructor as min(list size, 3). For example, 5 accounts give 3 rows and 2
	 * accounts give 2. updateData does not change it.
	 */
	private int size;
	private class ViewHolder{
		public TextView name;
		public TextView time;
		public Button delete;
	}
	public UserInfoItemAdapter(Activity activity, List<Map<String,Object>> user_list) {
		super();
		this.mContext = activity;
		this.mActivity = activity;
		UserInfoItemAdapter.user_list = user_list;
		// at most three accounts are shown
		if(user_list.size() > 3){
			size = 3;
		}else{
			size = user_list.size();
		}
	}
	public int getCount() {
		return size;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("NewApi") 
    public View getView(final int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
	    // Inflates and caches the child views only for a new row. A recycled row reuses the holder
	    // stored in its tag.
	    if (convertView == null) {
	        LayoutInflater inflater = LayoutInflater.from(mContext);         
	        convertView = inflater.inflate(UIManager.getLayout(mActivity, "bn_lv_login_unfold"), parent, false);        
	        holder = new ViewHolder();  
	        holder.name = (TextView) convertView.findViewById(UIManager.getID(mActivity, "bn_login_unfold_user_name"));
	        holder.time = (TextView) convertView.findViewById(UIManager.getID(mActivity, "bn_login_unfold_time"));
	        holder.delete = (Button) convertView.findViewById(UIManager.getID(mActivity, "bn_login_unfold_clear"));
	        convertView.setTag(holder);     
	    }else {
	        holder = (ViewHolder) convertView.getTag();
	    }    
	    // Each map must hold "name" and "time_2". A missing key makes toString throw here.
	    holder.name.setText(user_list.get(position).get("name").toString());   
	    holder.time.setText(user_list.get(position).get("time_2").toString());
	    // Each bind sets a new listener, replacing the one from the row's previous position. The
	    // handler reads the list at click time, so it uses whatever list is current then.
	    holder.delete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				UserManager.getInstance().deleteUserInfo(mActivity,user_list.get(position).get("name").toString());
				LoginFragment.closePopupWindow();
				LoginFragment.updateEditText(user_list.get(position).get("name").toString());
				LoginFragment.updateListView();
			}
		});
	    return convertView;
	}
	/**
	 * Swaps the shared list for all instances without recomputing size.
	 */
	public static void updateData(List<Map<String,Object>> datas){
		user_list = datas;
	}
	
}
