/*
 * Row type for the xUtils table chatUser. It keeps each chat partner's name, avatar, last message
 * content and time, and unread count. userId is the primary key, and UserDB's saveOrUpdate calls
 * use it to decide whether to insert or overwrite a row.
 */
package com.calranor.shibei.entity.chat;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name = "chatUser")
public class ChatUser implements Serializable {

    /**
     * Each column name matches its field name, so renaming a column string changes the stored
     * schema.
     */
    @Column(column = "unReadCount")
    private int unReadCount;
    /**
     * With no auto increment, userId must be set before saving. Two objects with the same userId
     * map to the same row.
     */
    @Id
    @NoAutoIncrement
    private String userId;
    @Column(column = "userName")
    private String userName;
    @Column(column = "acceptTime")
    private long acceptTime;
    @Column(column = "acceptContent")
    private String acceptContent;
    @Column(column = "userAvater")
    private String userAvater;

    public ChatUser(){

    }

    /**
     * Sets only identity fields, leaving unReadCount and acceptTime at 0 and acceptContent null.
     */
    public ChatUser(String UserId, String userName,String userAvater){
        this.userId = UserId;
        this.userName = userName;
        this.userAvater = userAvater;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvater() {
        return userAvater;
    }

    public void setUserAvater(String userAvater) {
        this.userAvater = userAvater;
    }

    public String getAcceptContent() {
        return acceptContent;
    }

    public void setAcceptContent(String acceptContent) {
        this.acceptContent = acceptContent;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public long getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(long acceptTime) {
        this.acceptTime = acceptTime;
    }
}
