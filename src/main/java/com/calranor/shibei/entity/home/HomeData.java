/*
 * Serializable holder that joins one home feed page with the fields of a single post. The page
 * part is a post list, an ad list, three HomeLiCai sections and a timestamp. The post part is ids,
 * title, image, flags and engagement counters. Each member is a plain field with a getter and
 * setter, and nothing is checked or derived, so values come back exactly as they were set. Because
 * the class is Serializable, every object its fields point to must also be serializable, or
 * writing an instance throws NotSerializableException.
 */
package com.calranor.shibei.entity.home;

import java.io.Serializable;
import java.util.List;

public class HomeData implements Serializable {
    /**
     * Both lists stay null until they are set, so any code that loops over them needs a null check
     * first.
     */
    private List<Homeposts> posts;
    private List<HomeAds> ads;
    /**
     * The three sections share the HomeLiCai type but are separate fields, and each has its own
     * getter and setter pair.
     */
    private HomeLiCai baobaolicai;
    private HomeLiCai wangdailicai;
    private HomeLiCai yinhanglicai;
    /**
     * datetime, postTime and createDate are three separate long values, and none is computed from
     * another.
     */
    private long datetime;
    private String id;
    private String topicId;
    private String title;
    private String image;
    private int sort;
    private int isPushIndex;//        是否首页显示
    private int isShow;//        是否显示按钮 0 不显示 ，1 显示
    private String operId;//        操作id
    /**
     * Counters start at 0 on a new instance, so callers can't tell a count that was never set from
     * a real zero.
     */
    private int zanNum;
    private int caiNum;
    private int shareNum;
    private int favorNum;
    private int reviewNum;
    private int browseNum;
    private int isShare;;
    /**
     * Flags are plain ints, and the setters store any value, so the meanings given in the field
     * notes are not enforced here.
     */
    private int isFavor;
    private int chooseNum;
    private int isChoose;
    private long postTime;//信息创建时间
    private String postUser;
    private String postUserId;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    /**
     * Declared after its own accessors, which Java allows, and like the other longs it reads 0
     * until it is set.
     */
    private long createDate;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIsPushIndex() {
        return isPushIndex;
    }

    public void setIsPushIndex(int isPushIndex) {
        this.isPushIndex = isPushIndex;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getOperId() {
        return operId;
    }

    public void setOperId(String operId) {
        this.operId = operId;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getCaiNum() {
        return caiNum;
    }

    public void setCaiNum(int caiNum) {
        this.caiNum = caiNum;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public void setBrowseNum(int browseNum) {
        this.browseNum = browseNum;
    }

    public int getChooseNum() {
        return chooseNum;
    }

    public void setChooseNum(int chooseNum) {
        this.chooseNum = chooseNum;
    }

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public int getIsChoose() {
        return isChoose;
    }

    public void setIsChoose(int isChoose) {
        this.isChoose = isChoose;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
    }

    public String getPostUser() {
        return postUser;
    }

    public void setPostUser(String postUser) {
        this.postUser = postUser;
    }

    public String getPostUserId() {
        return postUserId;
    }

    public void setPostUserId(String postUserId) {
        this.postUserId = postUserId;
    }

    public int getCommentsCounts() {
        return commentsCounts;
    }

    public void setCommentsCounts(int commentsCounts) {
        this.commentsCounts = commentsCounts;
    }

    public int getIsZanCaiStatus() {
        return isZanCaiStatus;
    }

    public void setIsZanCaiStatus(int isZanCaiStatus) {
        this.isZanCaiStatus = isZanCaiStatus;
    }

    /**
     * Kept apart from the other counters and independent of reviewNum, so setting one never
     * changes the other.
     */
    private int commentsCounts;
    private int isZanCaiStatus;//        0 不赞 不踩 ，1 赞 ，2 踩

    public void setTitle(String title) {
        this.title = title;
    }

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
}
