/*
 * One home-page advertisement: an image and a title, a target post given by postId and postType,
 * an open type, an openUrl and a type code. openType chooses between opening inside the app and
 * opening a web page. openUrl is a separate field, and nothing here ties it to either choice.
 */
package com.calranor.shibei.entity.home;

import java.io.Serializable;

public class HomeAds implements Serializable {
    private String image;
    private String title;
    private String postId;
    private int postType;
    private int openType;// 1应用内打开，2网页打开
    private String openUrl;
    /**
     * type uses the same code 1 as Homeposts.type.
     */
    private int type;// 1图文

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public int getPostType() {
        return postType;
    }

    public void setPostType(int postType) {
        this.postType = postType;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
