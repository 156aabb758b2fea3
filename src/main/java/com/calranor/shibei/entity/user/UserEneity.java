/*
 * Keeps editable profile fields (area, phone, sex, signature) as plain bean properties; sex is an
 * int that defaults to 0, and the strings default to null.
 */
package com.calranor.shibei.entity.user;

import java.io.Serializable;

public class UserEneity implements Serializable {
	private String area;
	private String phone;
	private int sex;
	private String signature;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
