/*
 * Wrapper for ChatUser rows, reached through BaseApplication.getInstance().dataBaseUtils. Every
 * call catches DbException, prints it and goes on. Callers get no error: reads return null on
 * failure, and writes simply do nothing.
 */
package com.calranor.shibei.entity.chat.dao;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.entity.chat.ChatUser;

import java.util.List;

public class UserDB {

    /************ 好友信息操作 ********/
    /**
     * 获取好友信息
     *
     */
    public ChatUser getUser(String passiveId) {
        // Stays null when no row matches or when the query throws DbException.
        ChatUser model = null;
        try {
            // Returns the first row whose userId primary key equals passiveId.
            model = (ChatUser) BaseApplication.getInstance().dataBaseUtils
                    .findFirst(Selector.from(ChatUser.class)
                            .where("userId", "=", passiveId));
        } catch (DbException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * 添加好友列表
     *
     * @param userList
     */
    public void addUserList(List<ChatUser> userList) {
        try {
            // Inserts or overwrites each user by userId. Unlike updateUser, no empty check happens
            // here.
            BaseApplication.getInstance().dataBaseUtils.saveOrUpdateAll(userList);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加好友
     *
     * @param model
     */
    public void addUser(ChatUser model) {
        try {
            BaseApplication.getInstance().dataBaseUtils.saveOrUpdate(model);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新好友列表
     *
     */
    public void updateUser(List<ChatUser> list) {
        try {
            // Skips the database call for an empty list. A null list throws NullPointerException,
            // which this catch does not handle.
            if (list.size() > 0) {
                BaseApplication.getInstance().dataBaseUtils.saveOrUpdateAll(list);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新单个模型
     *
     */
    public void update(ChatUser model) {
        try {
            // Does the same as addUser: insert if the userId is new, otherwise overwrite the row.
            BaseApplication.getInstance().dataBaseUtils.saveOrUpdate(model);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取所有好友
     *
     * @return
     */
    public List<ChatUser> getUserAll() {
        // Returned as null if findAll throws DbException.
        List<ChatUser> list = null;
        try {
            list = BaseApplication.getInstance().dataBaseUtils
                    .findAll(ChatUser.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 删除好友信息
     *
     * @param model
     */
    public void delUser(ChatUser model) {
        try {
            BaseApplication.getInstance().dataBaseUtils.delete(model);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除数据库所有数据
     */
    public void deleteAll() {
        try {
            // Removes every row from the chatUser table.
            BaseApplication.getInstance().dataBaseUtils.deleteAll(ChatUser.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

}
