/*
 * Holds one String per channel (friend, qq, weixin, weibo) for a summary row. Values are kept as
 * text and are not added or parsed here.
 */
package com.calranor.shibei.entity.wallet;

import java.io.Serializable;

public class TongJiTopItem implements Serializable {
	private String friend;
	private String qq;
	private String weixin;
	private String weibo;

	public String getFriend() {
		return friend;
	}

	public void setFriend(String friend) {
		this.friend = friend;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getWeibo() {
		return weibo;
	}

	public void setWeibo(String weibo) {
		this.weibo = weibo;
	}
}
