/*
 * Mutable serializable record for one posted item: identity, text, image, a posting time,
 * counters, per-user flags, and the list of ZiXunComments attached to it. Nothing here computes or
 * checks values. Whatever fills the object sets each field through its setter, and any field left
 * unset keeps its Java default (null or 0). No serialVersionUID is declared, so the runtime
 * derives one from the class shape, and adding or renaming a field changes it.
 */
package com.calranor.shibei.entity.home;

import java.io.Serializable;
import java.util.List;

public class ZiXunContent implements Serializable {
    private String newsId;
    private String title;
    private String source;
    private String content;
    private String image;
    /**
     * A long here, unlike the String postTime on the comment type, so the two times cannot be
     * compared without converting one of them.
     */
    private long postTime;
    private String postUserId;
    /**
     * Stored separately from comments and never derived from that list's size, so the two can
     * differ.
     */
    private int commentsCounts;
    private int isFavor;
    private int favorNum;
    private int isZanCaiStatus;
    private int zanNum;
    private int caiNum;
    private int isShare;
    private int shareNum;
    /**
     * The getter returns, and the setter stores, this very list with no copy. Changes made through
     * either reference show up in the other, and the field stays null until setComments is called.
     */
    private List<ZiXunComments> comments;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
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

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public int getFavorNum() {
        return favorNum;
    }

    public void setFavorNum(int favorNum) {
        this.favorNum = favorNum;
    }

    public int getIsZanCaiStatus() {
        return isZanCaiStatus;
    }

    public void setIsZanCaiStatus(int isZanCaiStatus) {
        this.isZanCaiStatus = isZanCaiStatus;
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

    public int getIsShare() {
        return isShare;
    }

    public void setIsShare(int isShare) {
        this.isShare = isShare;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public List<ZiXunComments> getComments() {
        return comments;
    }

    public void setComments(List<ZiXunComments> comments) {
        this.comments = comments;
    }
}
