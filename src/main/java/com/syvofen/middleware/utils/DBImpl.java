/*
 * Stores roles in one SQLite table, opening a fresh helper and closing the database on every call.
 * upDateUserInfo first tries to update the row that matches the role's four key columns and
 * inserts only when none matched, so recording the same role again keeps one row; getUserInfo
 * reads every row back in _id order.
 */
package com.syvofen.middleware.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * DBInterface on SQLite: one row per role, a role being the same openid, usertype, serverid and
 * userid; its other columns are updated when it is recorded again.
 */
public class DBImpl implements DBInterface {
	private static final String DB_NAME = "fanyou_roles.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "roles";
	/**
	 * The where clause for one role; its four ? are bound in order to openid, usertype, serverid
	 * and userid.
	 */
	private static final String SAME_ROLE = "openid = ? AND usertype = ? AND serverid = ? AND userid = ?";

	private static class OpenHelper extends SQLiteOpenHelper {
		OpenHelper(Context context) {
			super(context, DB_NAME, null, DB_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// _id is AUTOINCREMENT, so ordering by it gives the order in which rows were first
			// inserted; updates keep a row's _id.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
					+ " openid TEXT NOT NULL, usertype TEXT NOT NULL, serverid TEXT NOT NULL, userid TEXT NOT NULL,"
					+ " username TEXT, level TEXT, logintype TEXT, custom TEXT)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	@Override
	public List<UserInfo> getUserInfo(Context context) {
		List<UserInfo> list = new ArrayList<UserInfo>();
		SQLiteDatabase db = new OpenHelper(context).getReadableDatabase();
		// No filter and ascending _id; an empty table leaves the list empty.
		Cursor cursor = db.query(TABLE, null, null, null, null, null, "_id");
		try {
			while (cursor.moveToNext()) {
				UserInfo userInfo = new UserInfo();
				userInfo.setOpenId(cursor.getString(cursor.getColumnIndex("openid")));
				userInfo.setUserType(cursor.getString(cursor.getColumnIndex("usertype")));
				userInfo.setServerId(cursor.getString(cursor.getColumnIndex("serverid")));
				userInfo.setUserId(cursor.getString(cursor.getColumnIndex("userid")));
				userInfo.setUserName(cursor.getString(cursor.getColumnIndex("username")));
				userInfo.setLevel(cursor.getString(cursor.getColumnIndex("level")));
				userInfo.setLoginType(cursor.getString(cursor.getColumnIndex("logintype")));
				userInfo.setCustom(cursor.getString(cursor.getColumnIndex("custom")));
				list.add(userInfo);
			}
		} finally {
			cursor.close();
			db.close();
		}
		return list;
	}

	@Override
	public void upDateUserInfo(Context context, UserInfo userInfo) {
		// The columns that tell roles apart are kept as "" when not given, so they can be matched.
		String[] role = { key(userInfo.getOpenId()), key(userInfo.getUserType()),
				key(userInfo.getServerId()), key(userInfo.getUserId()) };
		ContentValues values = new ContentValues();
		values.put("openid", role[0]);
		values.put("usertype", role[1]);
		values.put("serverid", role[2]);
		values.put("userid", role[3]);
		values.put("username", userInfo.getUserName());
		values.put("level", userInfo.getLevel());
		values.put("logintype", userInfo.getLoginType());
		values.put("custom", userInfo.getCustom());
		SQLiteDatabase db = new OpenHelper(context).getWritableDatabase();
		try {
			// update returns the number of rows changed, so 0 means a new role: recording openid
			// o1 on server s1 inserts a row, and recording it again with level 12 rewrites that
			// row's level instead of adding a second row.
			if (db.update(TABLE, values, SAME_ROLE, role) == 0) {
				db.insert(TABLE, null, values);
			}
		} finally {
			db.close();
		}
	}

	/**
	 * Inserting null into the NOT NULL key columns would fail; "" fits them.
	 */
	private static String key(String value) {
		return value == null ? "" : value;
	}
}
