/*
 * Serializable holder for one list of Homeposts, which stays null until setNews is called.
 */
package com.calranor.shibei.entity;

import com.calranor.shibei.entity.home.Homeposts;

import java.io.Serializable;
import java.util.List;

public class ZhuanTiMoreData implements Serializable {
	private List<Homeposts> news;

	public List<Homeposts> getNews() {
		return news;
	}

	public void setNews(List<Homeposts> news) {
		this.news = news;
	}
}
