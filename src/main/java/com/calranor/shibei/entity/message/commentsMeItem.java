/*
 * Flattens one comment-related entry into a single record. It holds a post's id, type, time and
 * four counts; the post owner's id, avatar and name; four int state flags; a nested CommentRefer;
 * two separate text fields; the sending user's name, avatar and id; and ids for the message and a
 * push log. It has no behaviour beyond getters and setters, so every rule about these values is
 * left to the code that fills it.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;

public class commentsMeItem implements Serializable {
    private String postId;
    /**
     * postType, postTime and the four counts below are primitives, so an item built without them
     * reads 0, never null.
     */
    private int postType;
    private long postTime;
    private int favorNum;
    private int reviewNum;
    private int zanNum;
    private int forwardNum;
    private String userId;
    private String userAvatar;
    private String username;
    /**
     * The four flags are ints, not booleans. Nothing here restricts them to 0 and 1, and unset
     * flags read 0.
     */
    private int isFocus;
    private int isSpecialFocus;
    private int isFavor;
    private int isZan;
    /**
     * A nested object held by reference. It is null until setReferContent runs, and the getter
     * returns that same instance.
     */
    private CommentRefer referContent;
    /**
     * content and commentsContent are two independent strings; setting one never touches the
     * other.
     */
    private String content;
    private String commentsContent;
    /**
     * The sender fields are separate from userId, userAvatar and username above, so the two people
     * can differ and each set is updated on its own.
     */
    private String sendUsername;
    private String sendUserAvatar;
    private String sendUserId;
    /**
     * msgId and pushLogId are distinct ids, and no link between them is enforced here.
     */
    private String msgId;
    private String pushLogId;

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public long getPostTime() {
        return postTime;
    }

    public void setPostTime(long postTime) {
        this.postTime = postTime;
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

    public int getZanNum() {
        return zanNum;
    }

    public void setZanNum(int zanNum) {
        this.zanNum = zanNum;
    }

    public int getForwardNum() {
        return forwardNum;
    }

    public void setForwardNum(int forwardNum) {
        this.forwardNum = forwardNum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getIsFocus() {
        return isFocus;
    }

    public void setIsFocus(int isFocus) {
        this.isFocus = isFocus;
    }

    public int getIsSpecialFocus() {
        return isSpecialFocus;
    }

    public void setIsSpecialFocus(int isSpecialFocus) {
        this.isSpecialFocus = isSpecialFocus;
    }

    public int getIsFavor() {
        return isFavor;
    }

    public void setIsFavor(int isFavor) {
        this.isFavor = isFavor;
    }

    public int getIsZan() {
        return isZan;
    }

    public void setIsZan(int isZan) {
        this.isZan = isZan;
    }

    public CommentRefer getReferContent() {
        return referContent;
    }

    public void setReferContent(CommentRefer referContent) {
        this.referContent = referContent;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCommentsContent() {
        return commentsContent;
    }

    public void setCommentsContent(String commentsContent) {
        this.commentsContent = commentsContent;
    }

    public String getSendUsername() {
        return sendUsername;
    }

    public void setSendUsername(String sendUsername) {
        this.sendUsername = sendUsername;
    }

    public String getSendUserAvatar() {
        return sendUserAvatar;
    }

    public void setSendUserAvatar(String sendUserAvatar) {
        this.sendUserAvatar = sendUserAvatar;
    }

    public String getSendUserId() {
        return sendUserId;
    }

    public void setSendUserId(String sendUserId) {
        this.sendUserId = sendUserId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getPushLogId() {
        return pushLogId;
    }

    public void setPushLogId(String pushLogId) {
        this.pushLogId = pushLogId;
    }
}
