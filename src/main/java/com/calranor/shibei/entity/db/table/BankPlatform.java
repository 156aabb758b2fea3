/*
 * Maps a bank platform to the xUtils table bankPlatform, with one column per field, each named
 * like its field. bankId is the primary key. Because it is marked NoAutoIncrement, it must be set
 * before saving rather than generated by the database.
 */
package com.calranor.shibei.entity.db.table;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

@Table(name="bankPlatform")
public class BankPlatform implements Serializable {

	/**
	 * The key is a String chosen by the caller, not a number assigned on insert.
	 */
	@Id
	@NoAutoIncrement
	private String bankId;

	@Column(column="bankName")
	private String bankName;

	@Column(column="bankLogo")
	private String bankLogo;

	@Column(column="isHot")
	private int isHot;// 1热门

	@Column(column="isAppStore")
	private int isAppStore;

	@Column(column="status")
	private int status;// -1下架

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public String getBankName() {
		return bankName;
	}

	public void setBankName(String bankName) {
		this.bankName = bankName;
	}

	public String getBankLogo() {
		return bankLogo;
	}

	public void setBankLogo(String bankLogo) {
		this.bankLogo = bankLogo;
	}

	public int getIsHot() {
		return isHot;
	}

	public void setIsHot(int isHot) {
		this.isHot = isHot;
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
