/*
 * Holds day-by-day series as lists: date values as Long and four Float series. Nothing checks that
 * the lists share a length, so pairing index i across them relies on the data; a null element
 * throws NullPointerException when unboxed to a primitive.
 */
package com.calranor.shibei.entity.wallet;

import java.io.Serializable;
import java.util.List;

public class TongJiBottom implements Serializable{
	private List<Long> date;
	private List<Float> friend;
	private List<Float> qq;
	private List<Float> weixin;
	private List<Float> weibo;
	public List<Long> getDate() {
		return date;
	}
	public void setDate(List<Long> date) {
		this.date = date;
	}
	public List<Float> getFriend() {
		return friend;
	}
	public void setFriend(List<Float> friend) {
		this.friend = friend;
	}
	public List<Float> getQq() {
		return qq;
	}
	public void setQq(List<Float> qq) {
		this.qq = qq;
	}
	public List<Float> getWeixin() {
		return weixin;
	}
	public void setWeixin(List<Float> weixin) {
		this.weixin = weixin;
	}
	public List<Float> getWeibo() {
		return weibo;
	}
	public void setWeibo(List<Float> weibo) {
		this.weibo = weibo;
	}
}
