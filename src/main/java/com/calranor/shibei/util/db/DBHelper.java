/*
 * Creates the SHIBEI_PLATFORM_LIST table when the database is first opened. On a version change,
 * onUpgrade drops a table named SHIBEI_PLATFORM and reruns onCreate; because of IF NOT EXISTS, an
 * existing SHIBEI_PLATFORM_LIST is left as it is. Any exception during the upgrade is swallowed.
 */
package com.calranor.shibei.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper{

	public DBHelper(Context context, String name, int version) {
		// A null cursor factory selects SQLite's default cursors.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String createTable = "CREATE TABLE IF NOT EXISTS SHIBEI_PLATFORM_LIST (_id INTEGER PRIMARY KEY AUTOINCREMENT,FileName TEXT,FileContent TEXT,CreateTIME INTEGER,IsCanUse INTEGER)";
		db.execSQL(createTable);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		try {
			db.execSQL("drop table if exists SHIBEI_PLATFORM");
			onCreate(db);
		} catch (Exception e) {
		}
	}
}
