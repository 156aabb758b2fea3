/*
 * Carries display and download data for one app entry as plain bean properties. Every field is a
 * String except imgList, and nothing here parses, checks or derives values. An object is filled
 * through the setters, usually by a JSON or serialization layer, and then read back unchanged.
 */
package com.calranor.shibei.entity.user;

import java.io.Serializable;
import java.util.List;

public class AppInfo implements Serializable {
	private String id;
	private String name;
	/**
	 * Size and date are kept as raw strings, so any numeric or date formatting happens wherever
	 * they are shown.
	 */
	private String size;
	private String date;
	private List<String> imgList;
	private String iconUrl;
	private String packageName;
	private String version;
	private String downloadUrl;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public List<String> getImgList() {
		return imgList;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list are visible through
	 * getImgList.
	 */
	public void setImgList(List<String> imgList) {
		this.imgList = imgList;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
