/*
 * Pairs an int mode code with a message string for an event about publishing a long post. Both are
 * set and read through plain accessors.
 */
package com.calranor.shibei.entity.eventbus;

public class PublishLongUpdateInfo {
    private int mode;// 1网络错误
    private String message;

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
