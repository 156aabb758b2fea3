/*
 * Opens shibei.db through DBHelper, or seeds it by copying a packaged asset of the same name into
 * the app's databases directory. The copy overloads all lead to the stream version, which copies
 * in 4096-byte chunks and closes both streams. Failures are printed, not thrown, so callers cannot
 * tell whether a copy succeeded.
 */
package com.calranor.shibei.util.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DBManager {
	private SQLiteDatabase db;
	private Context context;
	public static final String DBName = "shibei.db";
	public static final int DBVersion = 1;

	public DBManager(Context context) {
		this.context = context;
	}

	/**
	 * Each call builds a new DBHelper and replaces db; a database opened earlier is not closed
	 * here.
	 */
	public SQLiteDatabase openWriteDB() {
		db = new DBHelper(context, DBName, DBVersion).getWritableDatabase();
		return db;
	}

	public SQLiteDatabase openReadDB() {
		db = new DBHelper(context, DBName, DBVersion).getReadableDatabase();
		return db;
	}

	public void copyToDatabases() {
		String packageName = context.getPackageName();
		String toFilePath = "/data/data/" + packageName + "/databases";
		File path = new File(toFilePath);
		// Calls mkdir only when the path is missing or is not a directory; mkdir creates just the
		// last level.
		if (path.exists()) {
			if (!path.isDirectory()) {
				path.mkdir();
			}
		} else {
			path.mkdir();
		}
		try {
			// The asset name is DBName, and FileOutputStream truncates any existing file, so the
			// asset replaces whatever database is on disk.
			copyFileToFile(context.getAssets().open(DBName),
					(path.getAbsoluteFile() + "/" + DBName));
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	public void copyFileToFile(InputStream from, File to) {
		try {
			// If the output cannot be opened, the stream overload never runs, so the input is
			// closed here instead.
			copyFileToFile(from, new FileOutputStream(to));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			try {
				from.close();
			} catch (IOException ignored) {
			}
		}
	}

	public void copyFileToFile(InputStream from, String toFilePath) {
		try {
			copyFileToFile(from, new FileOutputStream(toFilePath));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			try {
				from.close();
			} catch (IOException ignored) {
			}
		}
	}

	public void copyFileToFile(InputStream from, OutputStream to) {
		try {
			byte[] data = new byte[4096];
			int temp = -1;

			// Writes only the count that read returned; read returns -1 at end of stream, which
			// stops the loop.
			while ((temp = from.read(data)) != -1) {
				to.write(data, 0, temp);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed even after an error, so callers must not reuse them.
			try {
				from.close();
			} catch (IOException ignored) {
			}
			try {
				to.close();
			} catch (IOException ignored) {
			}
		}
	}
}
