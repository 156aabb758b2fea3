/*
 * Serializable bean for one chat message: a message id plus the sender's id, content, avatar,
 * nickname and username, all stored as strings. The sender details sit in fields of each message,
 * so an instance keeps whatever name and avatar it was given until they are set again.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;

public class MessageChat implements Serializable {
    private String msgId;
    private String sendUserId;
    private String sendContent;
    private String sendAvatar;
    /**
     * sendNickName and sendUsername are separate fields, and setting one leaves the other
     * unchanged.
     */
    private String sendNickName;
    private String sendUsername;

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getSendContent() {
        return sendContent;
    }

    public void setSendContent(String sendContent) {
        this.sendContent = sendContent;
    }

    public String getSendAvatar() {
        return sendAvatar;
    }

    public void setSendAvatar(String sendAvatar) {
        this.sendAvatar = sendAvatar;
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
