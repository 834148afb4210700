/*
 * Opens the local SQLite file that stores accounts and creates the user table on first use.
 */
package com.jaltano.sdk.union.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地账号库: 表 user 存登录过的账号
 */
public class DBOpenHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "union_sdk.db";
	private static final int DB_VERSION = 1;

	public DBOpenHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// name is UNIQUE, so each account has one row. AUTOINCREMENT keeps _id rising and never
		// reused, which the newest-first ordering elsewhere relies on.
		db.execSQL("CREATE TABLE user (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE NOT NULL,"
				+ " pass TEXT, status INTEGER, normalPass TEXT, time_2 TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
