/*
 * Event object holding a single int mode that tells what changed, coded as its field comment
 * lists.
 */
package com.calranor.shibei.entity.eventbus;

public class IndexActivityInfoChange {
    private int mode;// 1登录或信息修改，2退出登录

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
