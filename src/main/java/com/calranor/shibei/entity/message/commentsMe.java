/*
 * Wraps the list of commentsMeItem entries in one Serializable object; getCommentsLists returns
 * null until setCommentsLists is called.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;
import java.util.List;

public class commentsMe implements Serializable {
    private List<commentsMeItem> commentsLists;

    public List<commentsMeItem> getCommentsLists() {
        return commentsLists;
    }

    public void setCommentsLists(List<commentsMeItem> commentsLists) {
        this.commentsLists = commentsLists;
    }
}
