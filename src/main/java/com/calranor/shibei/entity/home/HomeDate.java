/*
 * Serializable holder for one home page response: post and ad lists, three HomeLiCai sections, a
 * long timestamp and an id. It has the same page fields as HomeData but none of HomeData's
 * per-post fields, and its setters store values without any checks.
 */
package com.calranor.shibei.entity.home;

import java.io.Serializable;
import java.util.List;

public class HomeDate implements Serializable {
    /**
     * Both lists stay null until they are set, so callers see an empty list and a missing list as
     * different states.
     */
    private List<Homeposts> posts;
    private List<HomeAds> ads;
    private HomeLiCai baobaolicai;
    private HomeLiCai wangdailicai;
    private HomeLiCai yinhanglicai;
    /**
     * Held as a raw long, with no unit conversion applied here.
     */
    private long datetime;
    private String id;

    public List<Homeposts> getPosts() {
        return posts;
    }

    public void setPosts(List<Homeposts> posts) {
        this.posts = posts;
    }

    public List<HomeAds> getAds() {
        return ads;
    }

    public void setAds(List<HomeAds> ads) {
        this.ads = ads;
    }

    public HomeLiCai getBaobaolicai() {
        return baobaolicai;
    }

    public void setBaobaolicai(HomeLiCai baobaolicai) {
        this.baobaolicai = baobaolicai;
    }

    public HomeLiCai getWangdailicai() {
        return wangdailicai;
    }

    public void setWangdailicai(HomeLiCai wangdailicai) {
        this.wangdailicai = wangdailicai;
    }

    public HomeLiCai getYinhanglicai() {
        return yinhanglicai;
    }

    public void setYinhanglicai(HomeLiCai yinhanglicai) {
        this.yinhanglicai = yinhanglicai;
    }

    public long getDatetime() {
        return datetime;
    }

    public void setDatetime(long datetime) {
        this.datetime = datetime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
