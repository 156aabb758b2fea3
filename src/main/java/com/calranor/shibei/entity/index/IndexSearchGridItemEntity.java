/*
 * Wraps a single keyword string in a serializable bean. The keyword is null until setKeyword is
 * called.
 */
package com.calranor.shibei.entity.index;

import java.io.Serializable;

public class IndexSearchGridItemEntity implements Serializable {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
