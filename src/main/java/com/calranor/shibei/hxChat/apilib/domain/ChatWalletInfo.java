/*
 * Serializable holder for a wallet's text fields, its isGetRe flag and a list of ChatWalletGetInfo
 * entries. Fields are only stored and returned. The list is kept by reference, so changes made
 * through getReLists() show up in this object.
 */
package com.calranor.shibei.hxChat.apilib.domain;

import java.io.Serializable;
import java.util.List;

public class ChatWalletInfo implements Serializable {
    private String userName;
    private String avatar;
    private String comment;
    private String reAmount;
    private int isGetRe;// 0未领取，1已领取
    /**
     * Serializing this object also serializes the list, so both the list type and its elements
     * must be serializable; ChatWalletGetInfo is.
     */
    private List<ChatWalletGetInfo> reLists;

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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getReAmount() {
        return reAmount;
    }

    public void setReAmount(String reAmount) {
        this.reAmount = reAmount;
    }

    public int getIsGetRe() {
        return isGetRe;
    }

    public void setIsGetRe(int isGetRe) {
        this.isGetRe = isGetRe;
    }

    public List<ChatWalletGetInfo> getReLists() {
        return reLists;
    }

    public void setReLists(List<ChatWalletGetInfo> reLists) {
        this.reLists = reLists;
    }
}
