/*
 * Event holding one int mode for the updated platform kind. Its codes differ from SortModel's
 * platformType codes.
 */
package com.calranor.shibei.entity.eventbus;

public class PlatFormUpdateInfo {
    private int mode;// 1网贷，2银行，3理财宝宝

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
