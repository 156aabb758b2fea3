/*
 * Holds one user's id, name and avatar string, and is the element type of CircleInfoEneity's
 * favors list. All three fields start null and change only through the setters.
 */
package com.calranor.shibei.entity.index;

import java.io.Serializable;

public class CircleInfoGridEneity implements Serializable {
    private String userId;
    private String username;
    private String userAvatar;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
