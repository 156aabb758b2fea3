/*
 * Serializable wrapper around one Homeposts list, which stays null until setPosts is called, so
 * readers must handle null.
 */
package com.calranor.shibei.entity.home;

import java.io.Serializable;
import java.util.List;

public class HomeMorePosts implements Serializable {
    private List<Homeposts> posts;

    public List<Homeposts> getPosts() {
        return posts;
    }

    public void setPosts(List<Homeposts> posts) {
        this.posts = posts;
    }
}
