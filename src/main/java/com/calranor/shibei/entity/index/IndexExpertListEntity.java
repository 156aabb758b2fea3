/*
 * Serializable bean describing one listed user: id, name, avatar and signature text, plus two int
 * codes for sex and follow state. It has no logic beyond its getters and setters.
 */
package com.calranor.shibei.entity.index;

import java.io.Serializable;

public class IndexExpertListEntity implements Serializable {
    private String userId;
    private String userName;
    private String userAvatar;
    private String signature;
    /**
     * Only the value 0 has a stated meaning. Any other int is accepted unchecked.
     */
    private int sex;// 0男
    /**
     * The setter accepts any int. Nothing restricts it to the two documented values.
     */
    private int focus;// 0未关注，1已关注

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

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getFocus() {
        return focus;
    }

    public void setFocus(int focus) {
        this.focus = focus;
    }
}
