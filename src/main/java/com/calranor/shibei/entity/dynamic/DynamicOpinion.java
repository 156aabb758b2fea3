/*
 * Describes one opinion post together with its author, counters, the viewer's follow, favorite and
 * like state, an optional referenced item in dynamicRefer, and fields for a related comment and
 * its sender. It is a flat bean of get/set pairs; no method derives or checks one field from
 * another, so paired fields such as isFocus and isSpecialFocus, or the send and user fields, are
 * kept consistent only by the code that fills them. toString prints a subset of the fields.
 */
package com.calranor.shibei.entity.dynamic;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: DynamicOpinion
 * @Description: 动态观点信息
 */
public class DynamicOpinion implements Serializable {


    private String postId;
    private int postType;
    /**
     * postTime is a raw long; nothing here converts it to a date or checks it.
     */
    private long postTime;
    private int favorNum;
    private int reviewNum;
    private int zanNum;
    private int forwardNum;
    private String userId;
    private String userAvatar;
    private String username;
    private int isReceive;//是否可以收到作者通知标志
    private List<String> images;
    private String title;
    /**********0表示未关注1表示关注***************/
    private int isFocus;
    private int isFavor;
    private int isZan;
    /**********0表示未特别关注 2表示特别关注 ***************/
    private int isSpecialFocus;
    private String content;
    private int attentionNum;
    private int fansNum;
    
    
    /**
     * Two sender avatar fields exist, sendUserAvatar and sendAvatar, each with its own accessors;
     * neither is filled from the other.
     */
    private String sendUserId;
	private String sendUserAvatar;
    private String sendUsername;
    private String sendAvatar;
    
    
    
    /**
     * commentsId and commentsContent hold the related comment and are null until set.
     */
    private String commentsId;
    private String commentsContent;
    
    /**
     * fromPostDel is an int flag stored as given; nothing in this class reads it.
     */
    private int fromPostDel;
   
    
    
    public int getFromPostDel() {
		return fromPostDel;
	}

	public void setFromPostDel(int fromPostDel) {
		this.fromPostDel = fromPostDel;
	}

	public String getSendAvatar() {
		return sendAvatar;
	}

	public void setSendAvatar(String sendAvatar) {
		this.sendAvatar = sendAvatar;
	}

	public String getCommentsId() {
		return commentsId;
	}

	public void setCommentsId(String commentsId) {
		this.commentsId = commentsId;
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

	public int getIsReceive() {
		return isReceive;
	}

	public void setIsReceive(int isReceive) {
		this.isReceive = isReceive;
	}

	public String getCommentsContent() {
		return commentsContent;
	}

	public void setCommentsContent(String commentsContent) {
		this.commentsContent = commentsContent;
	}

	public int getViewpointNum() {
		return viewpointNum;
	}

	public void setViewpointNum(int viewpointNum) {
		this.viewpointNum = viewpointNum;
	}

	/**
	 * viewpointNum and dynamicRefer are declared after the methods that use them; Java allows
	 * this, so field order here has no effect.
	 */
	private int viewpointNum;
    /**
     * dynamicRefer is null until setDynamicRefer is called, and toString prints it through its own
     * toString.
     */
    private DynamicRefer dynamicRefer;
    
    

    public int getAttentionNum() {
		return attentionNum;
	}

	public void setAttentionNum(int attentionNum) {
		this.attentionNum = attentionNum;
	}

	public int getFansNum() {
		return fansNum;
	}

	public void setFansNum(int fansNum) {
		this.fansNum = fansNum;
	}

	/**
	 * Returns the stored list itself, so callers can change the images this object holds.
	 */
	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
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

	public int getIsZan() {
		return isZan;
	}

	public void setIsZan(int isZan) {
		this.isZan = isZan;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getIsSpecialFocus() {
		return isSpecialFocus;
	}

	/**
	 * The set state is 2, not 1, per the field's note, so a check against 1 misses it; the setter
	 * stores any int unchanged.
	 */
	public void setIsSpecialFocus(int isSpecialFocus) {
		this.isSpecialFocus = isSpecialFocus;
	}

	public DynamicRefer getDynamicRefer() {
		return dynamicRefer;
	}
  
	public void setDynamicRefer(DynamicRefer dynamicRefer) {
		this.dynamicRefer = dynamicRefer;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}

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

	public int getIsFocus() {
		return isFocus;
	}

	/**
	 * Stores any int; only 0 and 1 have a noted meaning.
	 */
	public void setIsFocus(int isFocus) {
		this.isFocus = isFocus;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * Prints username under the label userNickName; images, isFavor, isZan, isReceive,
	 * attentionNum, fansNum, viewpointNum, fromPostDel and the send and comments fields are not
	 * printed.
	 */
	@Override
	public String toString() {
		return "DynamicOpinion [postId=" + postId + ", postType=" + postType
				+ ", postTime=" + postTime + ", favorNum=" + favorNum
				+ ", reviewNum=" + reviewNum + ", zanNum=" + zanNum
				+ ", forwardNum=" + forwardNum + ", userId=" + userId
				+ ", userAvatar=" + userAvatar + ", userNickName=" + username
				+ ", isFocus=" + isFocus + ", isSpecialFocus=" + isSpecialFocus
				+ ", content=" + content + ", title=" + title
				+ ", dynamicRefer=" + dynamicRefer + "]";
	}

}
