/*
 * Describes the result of an app update check: whether an update exists, plus its version,
 * description, size and download link. The fields are only stored and returned.
 */
package com.calranor.shibei.entity.user;

import java.io.Serializable;

public class ShiBeiAppInfo implements Serializable {
	/**
	 * Kept as an int rather than a boolean, so callers compare it against the codes the server
	 * sends; an unset object holds 0.
	 */
	private int isUpdate;
	private String version;
	private String describe;
	private String size;
	private String downloadUrl;

	public int getIsUpdate() {
		return isUpdate;
	}

	public void setIsUpdate(int isUpdate) {
		this.isUpdate = isUpdate;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}
}
