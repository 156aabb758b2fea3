/*
 * Serializable bean for one activity entry: a list of image strings, a title and content, long
 * start and end times, an id, and two int status codes. No check ties starttime to endtime or
 * gives the status codes a meaning.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class NetActivity implements Serializable {
	/**
	 * Held by reference, and the getter hands back the same list, so edits made through it change
	 * this object.
	 */
	private List<String> images;
	private String title;
	private String content;
	/**
	 * Both times are longs, and this class states no unit for them.
	 */
	private long starttime;
	private long endtime;
	private String activityId;
	private int status;
	private int processStatus;

	public List<String> getImages() {
		return images;
	}

	public void setImages(List<String> images) {
		this.images = images;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getStarttime() {
		return starttime;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public long getEndtime() {
		return endtime;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public String getActivityId() {
		return activityId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getProcessStatus() {
		return processStatus;
	}

	public void setProcessStatus(int processStatus) {
		this.processStatus = processStatus;
	}
}
