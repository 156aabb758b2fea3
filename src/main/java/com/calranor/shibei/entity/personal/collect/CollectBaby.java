/*
 * Serializable bean for one saved product entry: name text, a float seven-day yield, agency and
 * platform strings, earnings and start amount as strings, a logo and a user avatar. It mirrors
 * several BaByProduct fields but is a separate type, so values must be copied across explicitly.
 */
package com.calranor.shibei.entity.personal.collect;

import java.io.Serializable;

public class CollectBaby implements Serializable {
	private String content;
	/**
	 * A float, so a value such as 2.35 is kept only approximately. Round it before display.
	 */
	private float sevenDaysYearYields;// 7日年化收益
	private String cooperativeAgency;
	private String millionEarnings;// 万元收益
	/**
	 * A String, like millionEarnings, so neither amount is numeric until parsed.
	 */
	private String startPutMoney;
	private String logo;
	private String platformName;
	private String userAvatar;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public float getSevenDaysYearYields() {
		return sevenDaysYearYields;
	}

	public void setSevenDaysYearYields(float sevenDaysYearYields) {
		this.sevenDaysYearYields = sevenDaysYearYields;
	}

	public String getCooperativeAgency() {
		return cooperativeAgency;
	}

	public void setCooperativeAgency(String cooperativeAgency) {
		this.cooperativeAgency = cooperativeAgency;
	}

	public String getMillionEarnings() {
		return millionEarnings;
	}

	public void setMillionEarnings(String millionEarnings) {
		this.millionEarnings = millionEarnings;
	}

	public String getStartPutMoney() {
		return startPutMoney;
	}

	public void setStartPutMoney(String startPutMoney) {
		this.startPutMoney = startPutMoney;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPlatformName() {
		return platformName;
	}

	public void setPlatformName(String platformName) {
		this.platformName = platformName;
	}

	public String getUserAvatar() {
		return userAvatar;
	}

	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
}
