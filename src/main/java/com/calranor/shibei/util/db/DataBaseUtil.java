/*
 * Performs the same open and copy work as DBManager, and adds checkDataBase to test whether a
 * usable database file is already present. DATABASE_PATH is static and set in the constructor, so
 * an instance must exist before checkDataBase or copyToDatabases runs. DBName and DBVersion are
 * public non-final statics shared by every instance, and the paths follow them. Failures,
 * including failures to close, are printed rather than thrown.
 */
package com.calranor.shibei.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DataBaseUtil {
	private SQLiteDatabase db;
	private Context context;
	public static String DBName = "shibei.db";
	public static int DBVersion = 1;
	/**
	 * Shared by all instances and rewritten by each constructor; it ends with "/", so DBName is
	 * appended directly.
	 */
	private static String DATABASE_PATH;

	public DataBaseUtil(Context context) {
		this.context = context;
		DATABASE_PATH = "/data/data/" + context.getPackageName()
				+ "/databases/";
	}

	public SQLiteDatabase openWriteDB() {
		db = new DBHelper(context, DBName, DBVersion).getWritableDatabase();
		return db;
	}

	public SQLiteDatabase openReadDB() {
		db = new DBHelper(context, DBName, DBVersion).getReadableDatabase();
		return db;
	}

	/**
	 * 检测该数据库文件是否存在
	 */
	public boolean checkDataBase() {
		// Returns true only when the file exists and opens read-only as SQLite; a SQLiteException,
		// such as for a file that is not a database, gives false.
		boolean result = false;
		SQLiteDatabase checkDB = null;
		String checkDBPath = DATABASE_PATH + DBName;
		File file = new File(checkDBPath);
		if (!file.exists()) {
			result = false;
		} else {
			try {
				checkDB = SQLiteDatabase.openDatabase(checkDBPath, null,
						SQLiteDatabase.OPEN_READONLY);
				result = true;
			} catch (SQLiteException e) {
				result = false;
			} finally {
				if (checkDB != null) {
					// The handle is opened only as a test and is closed before returning.
					checkDB.close();
				}
			}
		}
		return result;
	}

	/**
	 * 拷贝数据库文件到相应的目录中
	 */
	public void copyToDatabases() {
		// mkdir is called only when the path is missing or is not a directory.
		File path = new File(DATABASE_PATH);
		if (path.exists()) {
			if (!path.isDirectory()) {
				path.mkdir();
			}
		} else {
			path.mkdir();
		}
		try {
			// Copies the asset named DBName over any existing file at that path, because
			// FileOutputStream truncates.
			copyFileToFile(context.getAssets().open(DBName),
					(path.getAbsoluteFile() + "/" + DBName));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void copyFileToFile(InputStream from, File to) {
		try {
			copyFileToFile(from, new FileOutputStream(to));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			try {
				from.close();
			} catch (IOException ce) {
				ce.printStackTrace();
			}
		}
	}

	public void copyFileToFile(InputStream from, String toFilePath) {
		try {
			// If the output cannot be opened, the input is closed here, because the stream
			// overload that would close it never runs.
			copyFileToFile(from, new FileOutputStream(toFilePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			try {
				from.close();
			} catch (IOException ce) {
				ce.printStackTrace();
			}
		}
	}

	public void copyFileToFile(InputStream from, OutputStream to) {
		try {
			byte[] data = new byte[4096];
			int temp = -1;

			// Writes only the count that read returned; -1 marks the end of the input.
			while ((temp = from.read(data)) != -1) {
				to.write(data, 0, temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed even when the copy fails, so callers must not reuse them.
			try {
				from.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				to.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

}
