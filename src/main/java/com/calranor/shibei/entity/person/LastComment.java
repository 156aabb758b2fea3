/*
 * Holds four strings describing the newest comment (sender id, name, avatar address and text),
 * each read and written through a plain getter and setter pair.
 */
package com.calranor.shibei.entity.person;

public class LastComment {
    /**
     * Every field stays null until its setter is called, and the setters take null or empty
     * strings unchecked, so readers must handle a missing value; unlike its sibling entities this
     * class does not implement Serializable.
     */
    private String lastSendUserId;  // 最新评论的userId

    private String lastSendUsername; // 最新评论的用户名

    private String lastSendUserAvatar; // 最新评论的头像地址

    private String lastCommentsContent; // 最新评论的内容

    public String getLastSendUserId() {
        return lastSendUserId;
    }

    public void setLastSendUserId(String lastSendUserId) {
        this.lastSendUserId = lastSendUserId;
    }

    public String getLastSendUsername() {
        return lastSendUsername;
    }

    public void setLastSendUsername(String lastSendUsername) {
        this.lastSendUsername = lastSendUsername;
    }

    public String getLastSendUserAvatar() {
        return lastSendUserAvatar;
    }

    public void setLastSendUserAvatar(String lastSendUserAvatar) {
        this.lastSendUserAvatar = lastSendUserAvatar;
    }

    public String getLastCommentsContent() {
        return lastCommentsContent;
    }

    public void setLastCommentsContent(String lastCommentsContent) {
        this.lastCommentsContent = lastCommentsContent;
    }
}
