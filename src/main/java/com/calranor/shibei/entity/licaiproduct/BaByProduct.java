/*
 * Serializable bean for one listed product entry. It holds post and platform identifiers, names,
 * two logo strings, an int rating, a float yield, a post time and an earnings string. It only
 * stores what the setters are given, and no field is computed from another.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

public class BaByProduct implements Serializable {
	private String postId;
	private String platformId;
	private String platformName;// 平台名称
	private String platformLogo;
	private String logo;
	private String content;// 产品名称
	/**
	 * An int field, and the setter stores any value with no range check.
	 */
	private int starTotalBility;// 总体评分
	/**
	 * A float, so a value such as 2.35 is held only approximately. Round before displaying or
	 * comparing it.
	 */
	private float sevenDaysYearYields;// 7日年化收益
	/**
	 * postTime is a String here, while ZiXunContent stores its postTime as a long.
	 */
	private String postTime;
	/**
	 * Kept as a String rather than a number, so any arithmetic needs parsing first.
	 */
	private String millionEarnings;// 万元收益

	public String getPostId() {
		return postId;
	}

	public void setPostId(String postId) {
		this.postId = postId;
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

	public String getPlatformLogo() {
		return platformLogo;
	}

	public void setPlatformLogo(String platformLogo) {
		this.platformLogo = platformLogo;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getStarTotalBility() {
		return starTotalBility;
	}

	public void setStarTotalBility(int starTotalBility) {
		this.starTotalBility = starTotalBility;
	}

	public float getSevenDaysYearYields() {
		return sevenDaysYearYields;
	}

	public void setSevenDaysYearYields(float sevenDaysYearYields) {
		this.sevenDaysYearYields = sevenDaysYearYields;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public String getMillionEarnings() {
		return millionEarnings;
	}

	public void setMillionEarnings(String millionEarnings) {
		this.millionEarnings = millionEarnings;
	}
}
