/*
 * Event payload that carries a circle id and an int mode, and EventBusUtils.sendGuanZhuMsg posts
 * it. The constants 1 and 2 are never checked, so setMode stores any int.
 */
package com.calranor.shibei.entity.eventbus;

public class CircleGuanzhuInfo {
    public static final int GUANZHU_NO = 2;
    public static final int GUANZHU_YES = 1;

    private String circleId;
    private int mode;

    public String getCircleId() {
        return circleId;
    }

    public void setCircleId(String circleId) {
        this.circleId = circleId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
