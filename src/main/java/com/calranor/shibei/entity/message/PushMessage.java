/*
 * Describes one pushed message as flat fields: its sender, receiver and text, ids for the message
 * and for a related post, two int type codes and a creation time. The class has accessors only.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;

public class PushMessage implements Serializable {
    private String sendUserId;
    private String msgId;
    private String receiveUser;
    private String sendContent;
    /**
     * A primitive long, so an unset time reads 0 rather than null.
     */
    private long createTime;
    private String sendUsername;
    private int postType;       //信息的种类
    /**
     * An int code kept apart from postType. Nothing here limits the values either one takes, and
     * both read 0 until set.
     */
    private int pushContentType;
    /**
     * Stored as text, unlike the int postType, so a missing post id reads null.
     */
    private String postId;
    private String sendAvatar;

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getReceiveUser() {
        return receiveUser;
    }

    public void setReceiveUser(String receiveUser) {
        this.receiveUser = receiveUser;
    }

    public String getSendContent() {
        return sendContent;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getSendUsername() {
        return sendUsername;
    }

    public void setSendUsername(String sendUsername) {
        this.sendUsername = sendUsername;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public int getPushContentType() {
        return pushContentType;
    }

    public void setPushContentType(int pushContentType) {
        this.pushContentType = pushContentType;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }
}
