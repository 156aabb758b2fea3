/*
 * Two callbacks that return a boolean: one takes the new user's info after sign-up, the other
 * takes an avatar URL and a parameter map after sign-in.
 */
package com.calranor.shibei.test;

import com.calranor.shibei.entity.user.PersonUserInfo;

import java.util.HashMap;

public interface OnLoginListener {
	/**
	 * 注册成功回调
	 */
	public boolean onSignUp(PersonUserInfo userInfo);

	/**
	 * 登录成功回调
	 * @param headImgUrl 头像
	 */
	public boolean onSignin(String headImgUrl, HashMap<String, Object> paramsMap);

}
