/*
 * Serializable bean for one circle's header data: text fields, a logo, a long datetime, an int
 * count with a per-user int flag, and a list of CircleInfoGridEneity user entries. Values arrive
 * only through setters. Nothing here validates them or links favorNum to the size of favors.
 */
package com.calranor.shibei.entity.index;

import java.io.Serializable;
import java.util.List;

public class CircleInfoEneity implements Serializable {
    private String title;
    private String desr;// 圈子介绍
    private String username;// 圈主
    private String logo;
    private long datetime;
    private int favorNum;
    private int isFavor;
    /**
     * Held by reference without copying. It is null until setFavors is called, so readers must
     * allow for null.
     */
    private List<CircleInfoGridEneity> favors;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesr() {
        return desr;
    }

    public void setDesr(String desr) {
        this.desr = desr;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public List<CircleInfoGridEneity> getFavors() {
        return favors;
    }

    public void setFavors(List<CircleInfoGridEneity> favors) {
        this.favors = favors;
    }
}
