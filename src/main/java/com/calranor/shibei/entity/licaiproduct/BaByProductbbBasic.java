/*
 * Describes one product's basic data: id and title, a BabyPlatform object plus a separate
 * platformName string, money-related amounts kept as Strings, a float seven-day yield, two long
 * time values, an open mode and URL, five int star scores, two explanatory texts and a list of
 * InvestExperience entries. All members are plain fields with getters and setters, and none is
 * validated, copied or converted.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

public class BaByProductbbBasic implements Serializable {
	private String bbId;
	private BabyPlatform bbPlatform;// 平台名称
	private String cooperativeAgency;// 名称
	/**
	 * createTime and time are separate long values that the class never sets itself, so both read
	 * 0 until assigned.
	 */
	private long createTime;
	/**
	 * dayExtractUp, extractSpeed, moneyScale and startPutMoney are Strings, so any arithmetic on
	 * them needs parsing outside this class that copes with null or non-numeric text.
	 */
	private String dayExtractUp;// 每日提现额度
	private String extractSpeed;
	private String logo;// logo
	private String millionEarnings;// 万元收益 日
	private String moneyScale;// 规模(万元)
	private int openType;// WAP
							// 打开模式
	private int popularity;// 围观
	private String openUrl;
	/**
	 * sevenDaysYearYields is a float while millionEarnings is a String; the two are held
	 * independently and neither is computed from the other.
	 */
	private float sevenDaysYearYields;// 7日年化收益
	private String startPutMoney;
	private long time;
	private String title;
	/**
	 * platformName is kept apart from bbPlatform, so nothing here keeps the two consistent when
	 * either is replaced.
	 */
	private String platformName;
	private List<InvestExperience> investmentExperienceList;// 投资经验
	/**
	 * The star fields are plain ints with no enforced range, so a caller can store any value,
	 * including negatives.
	 */
	private int starFlexibility;// 灵活性
	private int starRentability;// 收益性
	private int starSafety;// 安全性
	private int starTotalBility;// 总体评分
	/**
	 * starEasyBility is a fifth int score alongside the four above, equally unchecked.
	 */
	private int starEasyBility;
	/**
	 * The two Explain strings are free text beside extractSpeed and sevenDaysYearYields; nothing
	 * links their content to those values.
	 */
	private String extractSpeedExplain;
	private String sevenDaysYearYieldsExplain;

	public int getStarEasyBility() {
		return starEasyBility;
	}

	public void setStarEasyBility(int starEasyBility) {
		this.starEasyBility = starEasyBility;
	}

	public String getExtractSpeedExplain() {
		return extractSpeedExplain;
	}

	public void setExtractSpeedExplain(String extractSpeedExplain) {
		this.extractSpeedExplain = extractSpeedExplain;
	}

	public String getSevenDaysYearYieldsExplain() {
		return sevenDaysYearYieldsExplain;
	}

	public void setSevenDaysYearYieldsExplain(String sevenDaysYearYieldsExplain) {
		this.sevenDaysYearYieldsExplain = sevenDaysYearYieldsExplain;
	}

	public int getStarTotalBility() {
		return starTotalBility;
	}

	public void setStarTotalBility(int starTotalBility) {
		this.starTotalBility = starTotalBility;
	}

	public int getStarSafety() {
		return starSafety;
	}

	public void setStarSafety(int starSafety) {
		this.starSafety = starSafety;
	}

	public int getStarRentability() {
		return starRentability;
	}

	public void setStarRentability(int starRentability) {
		this.starRentability = starRentability;
	}

	public int getStarFlexibility() {
		return starFlexibility;
	}

	public void setStarFlexibility(int starFlexibility) {
		this.starFlexibility = starFlexibility;
	}

	public List<InvestExperience> getInvestmentExperienceList() {
		return investmentExperienceList;
	}

	/**
	 * The setter keeps the caller's list, so later changes to that list show through
	 * getInvestmentExperienceList.
	 */
	public void setInvestmentExperienceList(
			List<InvestExperience> investmentExperienceList) {
		this.investmentExperienceList = investmentExperienceList;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public BabyPlatform getBbPlatform() {
		return bbPlatform;
	}

	public void setBbPlatform(BabyPlatform bbPlatform) {
		this.bbPlatform = bbPlatform;
	}

	public String getCooperativeAgency() {
		return cooperativeAgency;
	}

	public void setCooperativeAgency(String cooperativeAgency) {
		this.cooperativeAgency = cooperativeAgency;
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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMillionEarnings() {
		return millionEarnings;
	}

	public void setMillionEarnings(String millionEarnings) {
		this.millionEarnings = millionEarnings;
	}

	public String getMoneyScale() {
		return moneyScale;
	}

	public void setMoneyScale(String moneyScale) {
		this.moneyScale = moneyScale;
	}

	public int getOpenType() {
		return openType;
	}

	public void setOpenType(int openType) {
		this.openType = openType;
	}

	public String getOpenUrl() {
		return openUrl;
	}

	public void setOpenUrl(String openUrl) {
		this.openUrl = openUrl;
	}

	public int getPopularity() {
		return popularity;
	}

	public void setPopularity(int popularity) {
		this.popularity = popularity;
	}

	public float getSevenDaysYearYields() {
		return sevenDaysYearYields;
	}

	public void setSevenDaysYearYields(float sevenDaysYearYields) {
		this.sevenDaysYearYields = sevenDaysYearYields;
	}

	public String getStartPutMoney() {
		return startPutMoney;
	}

	public void setStartPutMoney(String startPutMoney) {
		this.startPutMoney = startPutMoney;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getBbId() {
		return bbId;
	}

	public void setBbId(String bbId) {
		this.bbId = bbId;
	}

}
