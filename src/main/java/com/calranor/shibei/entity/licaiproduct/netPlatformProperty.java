/*
 * Stores a platform's extra attributes: a backdrop String array, an id, an int trusteeship flag
 * and an online-year String, each set and read with no checks.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

/**
 * Project:shibei
 * Package:com.calranor.shibei.entity.licaiproduct
 * Description:网贷平台基本属性
 */
public class netPlatformProperty implements Serializable {

    private String[] backdrop;
    private String   id;
    private int      isTrusteeship;
    private String   onlineYear;

    /**
     * getBackdrop returns the stored array itself, not a copy, so writing an element through it
     * changes this object; an array that was never set is null.
     */
    public String[] getBackdrop() {
        return backdrop;
    }

    public void setBackdrop(String[] backdrop) {
        this.backdrop = backdrop;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIsTrusteeship() {
        return isTrusteeship;
    }

    public void setIsTrusteeship(int isTrusteeship) {
        this.isTrusteeship = isTrusteeship;
    }

    public String getOnlineYear() {
        return onlineYear;
    }

    public void setOnlineYear(String onlineYear) {
        this.onlineYear = onlineYear;
    }
}
