/*
 * Holds one circle's header data (logo, title, favorite and post counts, favorite state) plus its
 * list of posts, as plain get/set pairs with no logic or checks between them.
 */
package com.calranor.shibei.entity.circle;

import com.calranor.shibei.entity.person.PersonalCollectListEntity;

import java.io.Serializable;
import java.util.List;

public class CircleContentEntity implements Serializable {
	private String logo;
	private String title;
	private int favorNum;//收藏数
	private int postNum;//动态数
	/**
	 * Because a nonzero value is an ID rather than a flag, test favorited state with != 0, not ==
	 * 1.
	 */
	private int isFavor;//是否收藏0为没有收藏，其余为收藏的ID
	/**
	 * The list is stored and returned by reference and stays null until setPosts is called.
	 */
	private List<PersonalCollectListEntity> posts;//圈子动态列表
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getFavorNum() {
		return favorNum;
	}
	public void setFavorNum(int favorNum) {
		this.favorNum = favorNum;
	}
	public int getPostNum() {
		return postNum;
	}
	public void setPostNum(int postNum) {
		this.postNum = postNum;
	}
	public int getIsFavor() {
		return isFavor;
	}
	public void setIsFavor(int isFavor) {
		this.isFavor = isFavor;
	}
	public List<PersonalCollectListEntity> getPosts() {
		return posts;
	}
	public void setPosts(List<PersonalCollectListEntity> posts) {
		this.posts = posts;
	}
}
