/*
 * A comment record that adds identifiers, a per-user int flag and an int count to the username,
 * avatar, post time and content it inherits from IndexCommentsEntity. Every field is reached only
 * through its plain getter and setter.
 */
package com.calranor.shibei.entity.home;

import com.calranor.shibei.entity.index.IndexCommentsEntity;

public class ZiXunComments extends IndexCommentsEntity {
    private String commentId;
    private String userId;
    private String postId;
    private String postUser;
    /**
     * Kept as an int rather than a boolean, and it starts at 0 until set. The shown code gives no
     * meaning to any of its values.
     */
    private int isZan;
    private int goodsNum;// 点赞数

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostUser() {
        return postUser;
    }

    public void setPostUser(String postUser) {
        this.postUser = postUser;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }
}
