/*
 * Extends CircleInfoGridEneity with an avatar string and a signature string for a circle member,
 * each with a plain getter and setter.
 */
package com.calranor.shibei.entity.circle;

import com.calranor.shibei.entity.index.CircleInfoGridEneity;

public class CircleMemberInfo extends CircleInfoGridEneity {
	private String avatar;
	private String signature;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}
}
