/*
 * Carries one activity post's data as plain fields with getters and setters: identity and author,
 * title, body and cover, time window, counters, and the viewer's own flags such as like, favourite
 * and follow. Flags and states are ints rather than booleans, so every one reads as 0 until set,
 * and no accessor checks or converts a value.
 */
package com.calranor.shibei.entity.person;

import java.io.Serializable;

public class PersonalActivityListEntity implements Serializable {
    
    /**
     * Flag fields like this hold ints and the setters accept any int, so test against 0 rather
     * than assuming only 0 and 1 appear.
     */
    private int isFocus;  // 是否关注主编
    
    /**
     * Both times are kept as raw strings with no parsing here, so comparing or ordering them
     * depends on the format the sender supplies.
     */
    private String endTime;  // 结束时间
    
    private String startTime; // 开始时间
    
    private int isSpecialFocus; // 是否特别关注

    private String title;  // 活动的标题

    private int linkOuter; // 外链状态，默认值为0

    private String postId; // 活动id

    private int isFavor; // 是否收藏状态，默认值为0

    /**
     * Stored independently of linkUrl and linkOuter; nothing in this class ties the three
     * together, so callers decide which address to use.
     */
    private String openUrl; // 原文外链地址

    /**
     * Counters are stored as given and never changed by the flag setters, so toggling isZan leaves
     * zanNum as it was unless setZanNum is also called.
     */
    private int zanNum; // 赞的数量

    private String linkUrl;  // 链接地址

    private int status; // 活动状态

    private String cover; // 封面图片

    private int postType; // 活动类型

    private int isZan; // 是否点赞状态，默认值为0

    private String username; // 用户名

    private int fromPostDel; // 判断该帖是否已删除，0表示未删除，默认值为0
    
    /**
     * Stored as a string, like postId and transId, so ids must be compared with equals rather than
     * ==.
     */
    private String userId;

    /**
     * processStatus and status are separate ints with no codes defined in this class; their
     * meanings come from whatever fills them.
     */
    private int processStatus;   // 审核状态

    private String content;  // 活动内容的富文本内容

    private String platformName;  // 平台名字

    private String postTime;  // 发帖时间

    private int forwardNum; // 转发的数量

    private String userAvatar;  //  用户的头像地址

    /**
     * Four codes from 0 to 3 are described, but setIsPay stores any int, so a value such as 7
     * passes through unchanged to whatever reads it.
     */
    private int isPay;  // 是否缴费 0:未缴费  1:在缴费截止日期之前（缴费中）  2：在缴费截止日期之后（缴费截至）  3:在缴费优惠期之内(优惠期内)

    /**
     * Read together with isPay: for example isPay 1 with remainingDays 5 means five days remain
     * before the payment deadline, yet nothing here keeps the two consistent.
     */
    private int remainingDays;  // 距离缴费截至日期还剩 xx 天

    private String transId;  // 转载帖id

    private int reviewNum;  // 评论数量

    private int favorNum; // 收藏数量

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getProcessStatus() {
        return processStatus;
    }

    public void setProcessStatus(int processStatus) {
        this.processStatus = processStatus;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getReviewNum() {
        return reviewNum;
    }

    public void setReviewNum(int reviewNum) {
        this.reviewNum = reviewNum;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getIsSpecialFocus() {
        return isSpecialFocus;
    }

    public void setIsSpecialFocus(int isSpecialFocus) {
        this.isSpecialFocus = isSpecialFocus;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPostTime() {
        return postTime;
    }

    public void setPostTime(String postTime) {
        this.postTime = postTime;
    }

    public int getRemainingDays() {
        return remainingDays;
    }

    public void setRemainingDays(int remainingDays) {
        this.remainingDays = remainingDays;
    }

    public int getIsPay() {
        return isPay;
    }

    public void setIsPay(int isPay) {
        this.isPay = isPay;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTransId() {
        return transId;
    }

    public void setTransId(String transId) {
        this.transId = transId;
    }

    public int getLinkOuter() {
        return linkOuter;
    }

    public void setLinkOuter(int linkOuter) {
        this.linkOuter = linkOuter;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    /**
     * Returns 0 when the field was never set, which by the field's own comment means not deleted,
     * so a missing value reads as a live post.
     */
    public int getFromPostDel() {
        return fromPostDel;
    }

    public void setFromPostDel(int fromPostDel) {
        this.fromPostDel = fromPostDel;
    }
    
}
