/*
 * Flat Serializable record for one platform's basic data: descriptive texts and fund figures as
 * Strings, a long creation time, and pairs of int flags with matching int totals. Accessors read
 * and write fields directly, with no checks or derived values, so a flag and its total (isZan and
 * zanNum, isFavor and favorNum, isShare and shareNum, isChoose and chooseNum) are never updated
 * together here.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

public class NetPlatfromBasic implements Serializable{

	private String enterpriseNote;
	private String address;
	private String backdrop;
	/**
	 * Long with default 0; this class sets no unit for it.
	 */
	private long createTime;
	private String dayExtractUp;
	private String extractSpeed;
	private String logoAddress;
	private String name;
	/**
	 * onlineTime and platformOnlineYear are separate Strings; neither is derived from the other or
	 * from createTime.
	 */
	private String onlineTime;
	/**
	 * Fund amounts are Strings, so values are not parsed, compared or summed here.
	 */
	private String practicalFund;
	private String registeredFund;
	private String shortName;
	private String spell;
	/**
	 * Uses the same property names as NetLoanProduct for the platform id, trusteeship flag,
	 * backdrop, online year and escrow company, but nothing copies values between the two classes.
	 */
	private String netCreditPlatformId;
	private int platformIsTrusteeship;
	/**
	 * Distinct from backdrop above; both are kept and returned separately.
	 */
	private String platformBackdrop;
	private String platformOnlineYear;
	private String escrowCompany;
	/**
	 * Flags are ints with default 0; values beyond 0 and 1 are stored unchanged.
	 */
	private int isFavor;
	private int isZan;
	private int isShare;
	/**
	 * Totals are plain ints; a caller that changes a flag must also adjust its total, and adding
	 * past Integer.MAX_VALUE wraps to a negative number.
	 */
	private int zanNum;
	private int favorNum;
	private int shareNum;
	private int isChoose;
	private int chooseNum;
	
	public int getIsChoose() {
		return isChoose;
	}
	/**
	 * Sets only the flag; chooseNum is left as it was.
	 */
	public void setIsChoose(int isChoose) {
		this.isChoose = isChoose;
	}
	public int getChooseNum() {
		return chooseNum;
	}
	public void setChooseNum(int chooseNum) {
		this.chooseNum = chooseNum;
	}
	public int getIsFavor() {
		return isFavor;
	}
	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}
	public int getZanNum() {
		return zanNum;
	}
	/**
	 * Overwrites the total outright: setZanNum(5) after a value of 3 leaves 5, not 8.
	 */
	public void setZanNum(int zanNum) {
		this.zanNum = zanNum;
	}
	public int getIsZan() {
		return isZan;
	}
	public void setIsZan(int isZan) {
		this.isZan = isZan;
	}
	public int getFavorNum() {
		return favorNum;
	}
	public void setFavorNum(int favorNum) {
		this.favorNum = favorNum;
	}
	public int getIsShare() {
		return isShare;
	}
	public void setIsShare(int isShare) {
		this.isShare = isShare;
	}
	public int getShareNum() {
		return shareNum;
	}
	public void setShareNum(int shareNum) {
		this.shareNum = shareNum;
	}
	public String getEnterpriseNote() {
		return enterpriseNote;
	}
	public void setEnterpriseNote(String enterpriseNote) {
		this.enterpriseNote = enterpriseNote;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBackdrop() {
		return backdrop;
	}
	public void setBackdrop(String backdrop) {
		this.backdrop = backdrop;
	}
	public long getCreateTime() {
		return createTime;
	}
	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}
	public String getDayExtractUp() {
		return dayExtractUp;
	}
	public void setDayExtractUp(String dayExtractUp) {
		this.dayExtractUp = dayExtractUp;
	}
	public String getExtractSpeed() {
		return extractSpeed;
	}
	public void setExtractSpeed(String extractSpeed) {
		this.extractSpeed = extractSpeed;
	}
	public String getLogoAddress() {
		return logoAddress;
	}
	public void setLogoAddress(String logoAddress) {
		this.logoAddress = logoAddress;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getOnlineTime() {
		return onlineTime;
	}
	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}
	public String getPracticalFund() {
		return practicalFund;
	}
	public void setPracticalFund(String practicalFund) {
		this.practicalFund = practicalFund;
	}
	public String getRegisteredFund() {
		return registeredFund;
	}
	public void setRegisteredFund(String registeredFund) {
		this.registeredFund = registeredFund;
	}
	public String getShortName() {
		return shortName;
	}
	public void setShortName(String shortName) {
		this.shortName = shortName;
	}
	public String getSpell() {
		return spell;
	}
	public void setSpell(String spell) {
		this.spell = spell;
	}
	public String getNetCreditPlatformId() {
		return netCreditPlatformId;
	}
	public void setNetCreditPlatformId(String netCreditPlatformId) {
		this.netCreditPlatformId = netCreditPlatformId;
	}
	public int getPlatformIsTrusteeship() {
		return platformIsTrusteeship;
	}
	/**
	 * Accepts any int, like the unchecked flag in NetLoanProduct.
	 */
	public void setPlatformIsTrusteeship(int platformIsTrusteeship) {
		this.platformIsTrusteeship = platformIsTrusteeship;
	}
	public String getPlatformBackdrop() {
		return platformBackdrop;
	}
	public void setPlatformBackdrop(String platformBackdrop) {
		this.platformBackdrop = platformBackdrop;
	}
	public String getPlatformOnlineYear() {
		return platformOnlineYear;
	}
	public void setPlatformOnlineYear(String platformOnlineYear) {
		this.platformOnlineYear = platformOnlineYear;
	}
	public String getEscrowCompany() {
		return escrowCompany;
	}
	public void setEscrowCompany(String escrowCompany) {
		this.escrowCompany = escrowCompany;
	}

}
