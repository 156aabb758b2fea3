/*
 * Opens shibei_new.db as a singleton SQLiteOpenHelper and creates the touxiang table on first use.
 * openDatabase and closeDatabase count nested sessions so callers share one writable connection,
 * which is opened on the first session and closed when the last one ends.
 */
package com.calranor.shibei.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 显示数据库的创建及建表的操作
 */
public class SurveyDBHelper extends SQLiteOpenHelper {
    // 数据库名称
    public static final String DATABASE_NAME = "shibei_new.db";

    // 数据库版本
    private static final int DATABASE_VERSION = 1;

    // 类的单例实例
    public static SurveyDBHelper instance = null;

    // 数据库打开会话数
    private AtomicInteger mOpenCounter = new AtomicInteger();

    // sqlite3 数据库对象
    SQLiteDatabase db = null;

    Context context = null;

    /**
     * 用户头像表
     */
    public static final String USER_TABLE_CREATE = "CREATE TABLE IF NOT EXISTS touxiang(id integer primary key autoincrement,"
            + "userid varchar(100),"
            + "localpath varchar(100)"
            + ")";


    // 创建父类访问器
    public SurveyDBHelper(Context context) {
        // Opening the database here makes SQLiteOpenHelper run onCreate at construction when the
        // file is new.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        synchronized (context) {
            db = getReadableDatabase();
            this.context = context;
        }

    }

    /**
     * 单实例访问器
     *
     * @param context
     * @return SurveyDBHelper
     */
    public static synchronized SurveyDBHelper getInstance(Context context) {
        if (instance == null) {
            synchronized (context) {
                instance = new SurveyDBHelper(context);
            }
        }

        return instance;
    }

    /**
     * 回调函数调用 建表
     *
     * @param db
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(USER_TABLE_CREATE);
    }

    /**
     * 回调函数调用 更新表
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int i = oldVersion; i <= newVersion; i++) {
            switch (i) {
            }
        }
    }

    /**
     * 数据库打开会话函数,每次处理完数据库必须调用 closeDatabase()
     *
     * @return database
     */
    public synchronized SQLiteDatabase openDatabase() {
        // Counter example: two overlapping callers get counts 1 then 2 and share one connection.
        // Their closes bring the count to 1 and then 0, and only the 0 closes it. Every open must
        // be matched by one close: an unmatched open keeps the connection open, and an extra close
        // shuts it while another caller still uses it.
        if (mOpenCounter.incrementAndGet() == 1) {
            db = getWritableDatabase();
        }
        return db;
    }

    /**
     * 数据库打开会话函数对应,关闭
     */
    public synchronized void closeDatabase() {
        if (mOpenCounter.decrementAndGet() == 0) {
            db.close();
        }
    }

    /**
     * 数据库字段更新实现
     *
     * @param dbInstance
     * @param tableName
     */
    private void upgradeTables(SQLiteDatabase dbInstance, String tableName) {
        // Rebuilds a table in one transaction: rename it to a temp name, recreate it through
        // onCreate, copy every old row plus one empty-string column, then drop the temp table. The
        // copy needs the new table to have exactly one more column than the old. Any failure is
        // printed and, with no successful mark, endTransaction rolls everything back.
        try {
            dbInstance.beginTransaction();
            String tempTableName = tableName + "_temp";
            String sql = "alter table " + tableName + " RENAME TO "
                    + tempTableName;
            dbInstance.execSQL(sql);
            onCreate(dbInstance);
            sql = "INSERT INTO " + tableName + " SELECT *,'' FROM "
                    + tempTableName;
            dbInstance.execSQL(sql);
            sql = "drop table " + tempTableName;
            dbInstance.execSQL(sql);
            dbInstance.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        } finally {
            dbInstance.endTransaction();
        }
    }
}
