/*
 * Keeps one local file path per user id in the touxiang table, through a process-wide singleton
 * over the shared SurveyDBHelper. Each operation opens the database through the helper's counted
 * openDatabase and closes it with closeDatabase before returning, so no call leaves a session
 * open. insertWhenNoData combines a path lookup, a scan of all user ids and then an update or
 * insert.
 */
package com.calranor.shibei.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 头像url本地路径使用数据库管理
 */
public class DataBaseUtil1 {

    public static final String TABLE_NAME = "touxiang";//表名
    public static final String USER_ID = "userid"; // 用户id;
    public static final String LOCAL_PATH = "localpath"; // 本地路径
    private SurveyDBHelper dbHelper;
    private static DataBaseUtil1 instance;

    private DataBaseUtil1(Context context) {
        dbHelper = SurveyDBHelper.getInstance(context);
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public synchronized static DataBaseUtil1 getInstance(Context context) {
        if (instance == null) {
            instance = new DataBaseUtil1(context);
        }
        return instance;
    }

    public void delete(String userId) {
        myDelete(USER_ID + "=?", new String[]{userId});
    }


    /**
     * 获取表中所有行的用户id
     *
     * @return
     */
    private List<String> getAllapplicationIds() {
        List<String> applicationIds = new ArrayList<String>();
        SQLiteDatabase db = dbHelper.openDatabase();
        // Reads every row with all columns and collects the userid column, so a user id stored
        // twice appears twice.
        Cursor cursor = db.query(TABLE_NAME, null, null, null, null, null,
                null);
        // 循环遍历对应字段值的所有行,将每次遍历的result值加入到list集合中
        while (cursor.moveToNext()) {
            String applicationId = cursor.getString(cursor
                    .getColumnIndex(USER_ID));
            applicationIds.add(applicationId);
        }
        cursor.close();
        dbHelper.closeDatabase();
        return applicationIds;

    }

    /**
     * 删除操作
     *
     * @param whereClause
     * @param whereArgs
     */
    private void myDelete(String whereClause, String[] whereArgs) {
        SQLiteDatabase db = dbHelper.openDatabase();
        db.delete(TABLE_NAME, whereClause, whereArgs);
        dbHelper.closeDatabase();
    }

    /**
     * 更新数据库
     *
     * @param values
     * @param whereClause
     * @param whereArgs
     */
    private void myUpdate(ContentValues values, String whereClause,
                          String[] whereArgs) {
        SQLiteDatabase db = dbHelper.openDatabase();
        db.update(TABLE_NAME, values, whereClause, whereArgs);
        dbHelper.closeDatabase();
    }

    public void update(String userId, String value) {
        ContentValues values = new ContentValues();
        values.put(LOCAL_PATH, value);
        // Updates every row with this user id, since the where clause matches on userid alone.
        myUpdate(values, USER_ID + "=?", new String[]{userId});
    }


    /**
     * Returns the requested column of the first matching row, or null when no row has this user
     * id; the loop breaks after one row.
     */
    private String query(String userId, String querykey) {
        SQLiteDatabase db = dbHelper.openDatabase();
        Cursor cursor = db.query(TABLE_NAME,
                new String[]{querykey}, USER_ID + "=?", new String[]{userId}, null, null,
                null);
        String value = null;
        while (cursor.moveToNext()) {
            value = cursor.getString(0);
            break;
        }
        cursor.close();
        dbHelper.closeDatabase();

        return value;
    }

    /**
     * 新增用户信息
     *
     * @param userId    用户id
     * @param localPath 本地路径
     */
    public void insert(String userId, String localPath) {
        SQLiteDatabase db = dbHelper.openDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_ID, userId);
        values.put(LOCAL_PATH, localPath);
        // Nothing here checks for an existing row, so calling this twice for one user id stores
        // two rows.
        db.insert(TABLE_NAME, null, values);
        dbHelper.closeDatabase();
    }


    public String queryTouXiang(String userId) {
        String value = query(userId, LOCAL_PATH);
        return value;
    }

    /**
     * 有值则更新,无则插入
     *
     * @param userId
     * @param localUrl
     */
    public void insertWhenNoData(String userId, String localUrl) {
        // A missing row leads to an insert; a row with an empty stored path is updated.
        String value = queryTouXiang(userId);
        // Worked case: a stored a.jpg with localUrl a.jpg writes nothing, while a stored a.jpg
        // with b.jpg updates. The id scan runs only when the stored path is null or empty.
        if (!TextUtils.isEmpty(value)) {
            if (!value.equals(localUrl)) {
                update(userId, localUrl);
            }
        } else if (getAllapplicationIds().contains(userId)) {
            update(userId, localUrl);
        } else {
            insert(userId, localUrl);
        }
    }

}
