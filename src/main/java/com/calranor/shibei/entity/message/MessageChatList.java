/*
 * Carries one chat-list entry as plain fields: the sender's username, avatar and nickname, the
 * text, the receiving user, a message id, a creation time and a push type. Beyond getters and
 * setters it has no logic.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;

public class MessageChatList implements Serializable{
    /**
     * Backs two accessor pairs. getReceiveUser/setReceiveUser and
     * getReceivedUsername/setReceivedUsername read and write this same field, so a value set
     * through either name is what both getters return.
     */
    private String receiveUser;
    private String sendAvatar;
    private String sendContent;
    private String sendNickName;
    private String sendUsername;
    private String msgId;
    /**
     * This is a primitive long, so it reads 0 until setCreateTime is called, and its unit is not
     * fixed by this class.
     */
    private long createTime;
    private String pushMsgType;

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getPushMsgType() {
        return pushMsgType;
    }

    public void setPushMsgType(String pushMsgType) {
        this.pushMsgType = pushMsgType;
    }

    public String getReceiveUser() {
        return receiveUser;
    }

    public void setReceiveUser(String receiveUser) {
        this.receiveUser = receiveUser;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getReceivedUsername() {
        return receiveUser;
    }

    public void setReceivedUsername(String receivedUsername) {
        this.receiveUser = receivedUsername;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
    }

    public String getSendContent() {
        return sendContent;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public String getSendNickName() {
        return sendNickName;
    }

    public void setSendNickName(String sendNickName) {
        this.sendNickName = sendNickName;
    }

    public String getSendUsername() {
        return sendUsername;
    }

    public void setSendUsername(String sendUsername) {
        this.sendUsername = sendUsername;
    }
}
