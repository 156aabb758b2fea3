/*
 * Maps one platform entry to the xUtils table bobyPlatform, storing a name, a short name, a logo,
 * an app-store flag and a status. bbPlatformId is the caller-set primary key, marked
 * NoAutoIncrement, and each column name matches its field.
 */
package com.calranor.shibei.entity.db.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="bobyPlatform")
public class BobyPlatform implements Serializable {

	@Id
	@NoAutoIncrement
	private String bbPlatformId;

	@Column(column="name")
	private String name;

	/**
	 * shortName is stored independently of name, and nothing here derives one from the other.
	 */
	@Column(column="shortName")
	private String shortName;

	@Column(column="logo")
	private String logo;

	@Column(column="isAppStore")
	private int isAppStore;

	@Column(column="status")
	private int status;// -1下架

	public String getBbPlatformId() {
		return bbPlatformId;
	}

	public void setBbPlatformId(String bbPlatformId) {
		this.bbPlatformId = bbPlatformId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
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

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
