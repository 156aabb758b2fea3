/*
 * Carries the detail of one activity post as a flat set of fields with get/set pairs: text and
 * media (title, summary, content, cover, images), timing (datetime, starttime, endtime), link
 * settings, the publishing platform both as an object and as separate id and name strings, and the
 * viewer's like, favorite and share state with their counts. No method reads one field to compute
 * another, so related fields such as isZan and zanNum are kept consistent only by whoever fills
 * the object. toString prints only part of the fields.
 */
package com.calranor.shibei.entity.dynamic;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName: DynamicActivityDetail
 * @Description: 动态活动详情
 */
public class DynamicActivityDetail implements Serializable {


    private String content;
    private String cover;
    /**
     * The three time fields are raw long values; nothing here converts them or checks that
     * starttime comes before endtime.
     */
    private long datetime;
    private long endtime;
    /**
     * The images list is kept by reference, so changes made through getImages show up in this
     * object; it is null until set.
     */
    private List<String> images;
    /**
     * linkOuter selects how linkUrl is treated; values other than 0 and 1 are not rejected by the
     * setter.
     */
    private int linkOuter;//0内部链接，1外部链接
    /**
     * isPay and isShare, like the other int flags here, are plain ints with no range check in
     * their setters.
     */
    private int isPay;
    private int isShare;//是否可以分享
    private String transId;//交易ID
    private int shareNum;//分享数
    private int favorNum;//收藏
    private int postType;//动态类型
    
    private String openUrl;//打开连接
    
    /**
     * isZanCaiStatus is kept apart from isZan; this class never updates one when the other
     * changes.
     */
    private int isZanCaiStatus;//是否点赞0为无，1有
    private String platformId;
    private String platformName;
    
    private String linkUrl;//链接地址
    /**
     * The platform object and platformId/platformName are independent fields, so setting one
     * leaves the others as they were.
     */
    private Platform platform;
    private String postUser;
    /**
     * processStatus and status are separate ints with no relation enforced between them.
     */
    private int processStatus;
    private long starttime;
    private int status;
    private String title;
    private String activityId;
    private int isZan;
    private int isFavor;
    
    private String summary;
    private String postUserId;
    /**
     * zanNum and caiNum are counts that the setters accept as given, including negative values.
     */
    private int zanNum;
    private int caiNum;
  
     
    
    
    public int getIsShare() {
		return isShare;
	}

	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}

	public int getIsPay() {
		return isPay;
	}

	public void setIsPay(int isPay) {
		this.isPay = isPay;
	}


    public String getTransId() {
		return transId;
	}

	public void setTransId(String transId) {
		this.transId = transId;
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

	public int getPostType() {
		return postType;
	}

	public void setPostType(int postType) {
		this.postType = postType;
	}

	public String getOpenUrl() {
		return openUrl;
	}

	public void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}

	public int getIsZanCaiStatus() {
		return isZanCaiStatus;
	}

	public void setIsZanCaiStatus(int isZanCaiStatus) {
		this.isZanCaiStatus = isZanCaiStatus;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getPostUserId() {
		return postUserId;
	}

	public void setPostUserId(String postUserId) {
		this.postUserId = postUserId;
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

	public int getIsZan() {
		return isZan;
	}

	public void setIsZan(int isZan) {
		this.isZan = isZan;
	}

	public int getIsFavor() {
		return isFavor;
	}

	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}

	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public long getDatetime() {
		return datetime;
	}
	public void setDatetime(long datetime) {
		this.datetime = datetime;
	}
	public long getEndtime() {
		return endtime;
	}
	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}
	public List<String> getImages() {
		return images;
	}
	public void setImages(List<String> images) {
		this.images = images;
	}
	public int getLinkOuter() {
		return linkOuter;
	}
	public void setLinkOuter(int linkOuter) {
		this.linkOuter = linkOuter;
	}
	public String getLinkUrl() {
		return linkUrl;
	}
	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
	public Platform getPlatform() {
		return platform;
	}
	public void setPlatform(Platform platform) {
		this.platform = platform;
	}
	public String getPostUser() {
		return postUser;
	}
	public void setPostUser(String postUser) {
		this.postUser = postUser;
	}
	public int getProcessStatus() {
		return processStatus;
	}
	public void setProcessStatus(int processStatus) {
		this.processStatus = processStatus;
	}
	public long getStarttime() {
		return starttime;
	}
	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	
	/**
	 * Prints only a subset: transId, openUrl, summary, platformId, platformName, postUserId,
	 * postType, isPay, isShare, isZanCaiStatus and all counts are left out; a null platform or
	 * images list prints as null.
	 */
	@Override
	public String toString() {
		return "DynamicActivityDetail [content=" + content + ", cover="
				+ cover + ", datetime=" + datetime + ", endtime=" + endtime
				+ ", images=" + images + ", linkOuter=" + linkOuter
				+ ", linkUrl=" + linkUrl + ", platform=" + platform
				+ ", postUser=" + postUser + ", processStatus=" + processStatus
				+ ", starttime=" + starttime + ", status=" + status
				+ ", title=" + title + ", activityId=" + activityId
				+ ", isZan=" + isZan + ", isFavor=" + isFavor + "]";
	}


	
}
