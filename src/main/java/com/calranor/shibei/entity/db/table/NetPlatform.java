/*
 * Maps one platform entry to the xUtils table netPlatform, with a caller-set String key, a name, a
 * logo, an app-store flag, a status and a tag bit field.
 */
package com.calranor.shibei.entity.db.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="netPlatform")
public class NetPlatform implements Serializable {

	@Id
	@NoAutoIncrement
	private String platformId;

	@Column(column="name")
	private String name;

	@Column(column="logo")
	private String logo;

	@Column(column="isAppStore")
	private int isAppStore;

	/**
	 * For example, tag 3 (binary 11) has both bits set and tag 2 has only bit 1. Read the bits
	 * with (tag & 1) and (tag & 2).
	 */
	@Column(column="tag")
	private int tag;// 第0位活期，第1位定存

	@Column(column="status")
	private int status;// -1下架

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public int getIsAppStore() {
		return isAppStore;
	}

	public void setIsAppStore(int isAppStore) {
		this.isAppStore = isAppStore;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
