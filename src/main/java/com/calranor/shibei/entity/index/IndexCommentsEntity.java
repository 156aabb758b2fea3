/*
 * Base comment record holding username, avatar, post time and content, all as strings.
 * ZiXunComments extends it, so both share these fields and its Serializable contract.
 */
package com.calranor.shibei.entity.index;

import java.io.Serializable;

public class IndexCommentsEntity implements Serializable {
    private String username;
    private String avatar;
    /**
     * Kept as a String, so any formatting or parsing of the time happens outside this class.
     */
    private String postTime;
    private String content;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
