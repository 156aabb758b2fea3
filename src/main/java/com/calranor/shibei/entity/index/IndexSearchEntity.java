/*
 * Wraps a list of search result records under a single posts property, with plain accessors only.
 */
package com.calranor.shibei.entity.index;

import java.io.Serializable;
import java.util.List;

public class IndexSearchEntity implements Serializable {
    private List<IndexSearchDataEntity> posts;

    public List<IndexSearchDataEntity> getPosts() {
        return posts;
    }

    public void setPosts(List<IndexSearchDataEntity> posts) {
        this.posts = posts;
    }
}
