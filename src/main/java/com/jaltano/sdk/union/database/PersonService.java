/*
 * Reads and writes the user table behind DBOpenHelper. Saving an account moves it to the newest
 * position and trims the table to MAX_ACCOUNTS rows. Readers get rows as maps ordered newest
 * first, with empty strings in place of null text columns. Each instance opens its own helper, and
 * callers create a new one per operation.
 */
package com.jaltano.sdk.union.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 本地账号表的读写, 新存的账号在前, 最多留 MAX_ACCOUNTS 个
 */
public class PersonService {

	/**
	 * Row cap enforced on every save; older accounts beyond it are deleted.
	 */
	private static final int MAX_ACCOUNTS = 3;
	private final DBOpenHelper helper;

	public PersonService(Context context) {
		helper = new DBOpenHelper(context);
	}

	/**
	 * table 中的账号, 新的在前; column 为 null 时全部, 否则 column 等于 value 的.
	 * 每行: name, pass, status, normalPass, time_2
	 */
	public List<Map<String, Object>> checkUserInfo(String table, String column, String value) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// table and column are placed in the SQL text directly, while value is bound as an
		// argument. With a null column every row is returned, newest _id first.
		Cursor cursor = db.query(table, null, column == null ? null : column + " = ?",
				column == null ? null : new String[]{value}, null, null, "_id DESC");
		try {
			while (cursor.moveToNext()) {
				Map<String, Object> row = new HashMap<String, Object>();
				row.put("name", cursor.getString(cursor.getColumnIndexOrThrow("name")));
				// Text columns are normalized to empty strings, so readers can cast and use them
				// without null checks.
				row.put("pass", nonNull(cursor.getString(cursor.getColumnIndexOrThrow("pass"))));
				row.put("status", cursor.getInt(cursor.getColumnIndexOrThrow("status")));
				row.put("normalPass", nonNull(cursor.getString(cursor.getColumnIndexOrThrow("normalPass"))));
				row.put("time_2", nonNull(cursor.getString(cursor.getColumnIndexOrThrow("time_2"))));
				list.add(row);
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/** 存(或替换)一个账号, 记为最新的, 多出的旧账号删去 */
	public void saveUserInfo(String name, String pass, int status, String normalPass) {
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("pass", nonNull(pass));
		values.put("status", status);
		values.put("normalPass", nonNull(normalPass));
		// Locale.US keeps the digits ASCII whatever the device language is.
		values.put("time_2", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
		// Running delete, insert and trim in one transaction keeps the table from ever holding a
		// half-saved account.
		db.beginTransaction();
		try {
			// Deleting first lets the reinsert take a fresh, higher _id, which moves an existing
			// account to the top.
			db.delete("user", "name = ?", new String[]{name});
			db.insert("user", null, values);
			// Keeps only the MAX_ACCOUNTS highest ids. After saving A, B, C, D (ids 1–4), A is
			// dropped. Saving B again then gives it id 5, and ids 5, 4 and 3 remain.
			db.execSQL("DELETE FROM user WHERE _id NOT IN (SELECT _id FROM user ORDER BY _id DESC LIMIT ?)",
					new Object[]{MAX_ACCOUNTS});
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/** 清掉账号保存的密码 */
	public void clearPassword(String name) {
		ContentValues values = new ContentValues();
		// Both the stored and the plain password become empty; the row and its position stay.
		values.put("pass", "");
		values.put("normalPass", "");
		helper.getWritableDatabase().update("user", values, "name = ?", new String[]{name});
	}

	public void deleteUserInfo(String name) {
		helper.getWritableDatabase().delete("user", "name = ?", new String[]{name});
	}

	private static String nonNull(String s) {
		return s == null ? "" : s;
	}
}
