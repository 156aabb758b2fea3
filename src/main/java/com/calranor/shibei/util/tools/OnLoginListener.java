package com.calranor.shibei.util.tools;

import com.calranor.shibei.entity.user.PersonUserInfo;

import java.util.HashMap;

/**
 * Sign-in and sign-up checks. The meaning of each boolean result is set by implementations.
 */
public interface OnLoginListener {
	/**
	 * 安全校验，自动登录
	 * 
	 * @param onLoginCallBack
	 *            登录后回调函数
	 */
	public boolean onSignin(String onLoginCallBack, HashMap<String, Object> dataItem);

	/**
	 * 安全校验，注册
	 * 
	 * @param user
	 *            用户信息
	 */
	public boolean onSignUp(PersonUserInfo user);
}
