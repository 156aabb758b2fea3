/*
 * Serializable holder that pairs a comment list with an int count. The two are set separately, so
 * commentsCounts need not equal comments.size(); for example, a count of 40 with a 10-item list is
 * stored as given.
 */
package com.calranor.shibei.entity.home;

import java.io.Serializable;
import java.util.List;

public class MoreComments implements Serializable {


    private int commentsCounts;
    private List<ZiXunComments> comments;

    public int getCommentsCounts() {
        return commentsCounts;
    }

    public void setCommentsCounts(int commentsCounts) {
        this.commentsCounts = commentsCounts;
    }

    public List<ZiXunComments> getComments() {
        return comments;
    }

    public void setComments(List<ZiXunComments> comments) {
        this.comments = comments;
    }
}
