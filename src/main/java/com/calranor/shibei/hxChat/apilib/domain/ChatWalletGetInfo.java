/*
 * Plain serializable holder of six text fields (userName, avatar, reAmount, createTime, comment,
 * transId) with getters and setters. No field is parsed or checked, so reAmount and createTime
 * stay exactly as they were supplied. Every field is null until it is set.
 */
package com.calranor.shibei.hxChat.apilib.domain;

import java.io.Serializable;

public class ChatWalletGetInfo implements Serializable {
    private String userName;
    private String avatar;
    private String reAmount;
    private String createTime;
    private String comment;
    private String transId;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReAmount() {
        return reAmount;
    }

    public void setReAmount(String reAmount) {
        this.reAmount = reAmount;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }
}
