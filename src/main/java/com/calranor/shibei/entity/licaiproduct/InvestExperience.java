/*
 * Serializable pair of strings, one holding experience text and one named pictureAddres. It is the
 * element type of BankProductBasic's investmentExperienceList.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;

public class InvestExperience implements Serializable {
	private String experienceContent;
	private String pictureAddres;

	public String getExperienceContent() {
		return experienceContent;
	}

	public void setExperienceContent(String experienceContent) {
		this.experienceContent = experienceContent;
	}

	public String getPictureAddres() {
		return pictureAddres;
	}

	public void setPictureAddres(String pictureAddres) {
		this.pictureAddres = pictureAddres;
	}
}
