/*
 * Feeds the role list to a ListView, one row per UserInfo in list order, filling three text fields
 * of the fanyou_role_item layout.
 */
package com.syvofen.middleware.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The rows of SelectRolesActivity: one stored role each, with its name, server and level.
 */
public class SelectRoleAdapter extends BaseAdapter {
	private final Context context;
	private final List<UserInfo> list;

	/**
	 * The list is kept, not copied; getCount reads its size on every call.
	 */
	public SelectRoleAdapter(Context context, List<UserInfo> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A row is inflated only when none is handed back for reuse; parent, false takes the
		// parent's layout params without attaching the row, since the ListView adds it itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					context.getResources().getIdentifier("fanyou_role_item", "layout", context.getPackageName()),
					parent, false);
		}
		UserInfo userInfo = list.get(position);
		// Fields are joined as text, so an unset one shows as null, e.g. 等级：null.
		text(convertView, "fanyou_role_name").setText("角色：" + userInfo.getUserName());
		text(convertView, "fanyou_role_server").setText("区服：" + userInfo.getServerId());
		text(convertView, "fanyou_role_level").setText("等级：" + userInfo.getLevel());
		return convertView;
	}

	private TextView text(View row, String idName) {
		return (TextView) row.findViewById(context.getResources().getIdentifier(idName, "id", context.getPackageName()));
	}
}
