/*
 * Holds one row of the A-Z platform list as plain fields. SortAdapter reads name, logo, isAppStore
 * and sortLetters to build a row and shows a null sortLetters as "#". Its getPositionForSection
 * matches on the upper-cased first character of sortLetters. platformType, huoqi and dingcun can
 * be set, but this class offers no getter for them.
 */
package com.calranor.shibei.custom.view.sortlistview;

/**
 * One platform row of the A-Z platform list.
 */
public class SortModel {

    private String name;
    private String logo;
    private String platformId;
    /**
     * SortAdapter shows the row's extra tag view only when this is exactly 1.
     */
    private int isAppStore;
    private String sortLetters; // 首字母，非字母为 "#"
    private int platformType; // 1 网贷 2 宝宝 3 银行
    private boolean huoqi;
    private boolean dingcun;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getPlatformId() {
        return platformId;
    }

    public void setPlatformId(String platformId) {
        this.platformId = platformId;
    }

    public int getIsAppStore() {
        return isAppStore;
    }

    public void setIsAppStore(int isAppStore) {
        this.isAppStore = isAppStore;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public void setHuoqi(boolean huoqi) {
        this.huoqi = huoqi;
    }

    public void setDingcun(boolean dingcun) {
        this.dingcun = dingcun;
    }
}
