/*
 * Holds the same four int counters and MessageMsg list as MessageIndex, with plain accessors. No
 * link is enforced between the counts and the size of the list.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;
import java.util.List;

public class MessagePush implements Serializable{
    /**
     * Unset counters read 0, and the setters accept any int, including negatives.
     */
    private int publicCounts;
    private int atCounts;
    private int commentCounts;
    private int zanCounts;
    /**
     * Null until set. getMsgLists returns the very list passed to setMsgLists, so edits made by
     * either holder are shared.
     */
    private List<MessageMsg> msgLists;

    public int getPublicCounts() {
        return publicCounts;
    }

    public void setPublicCounts(int publicCounts) {
        this.publicCounts = publicCounts;
    }

    public int getAtCounts() {
        return atCounts;
    }

    public void setAtCounts(int atCounts) {
        this.atCounts = atCounts;
    }

    public int getCommentCounts() {
        return commentCounts;
    }

    public void setCommentCounts(int commentCounts) {
        this.commentCounts = commentCounts;
    }

    public int getZanCounts() {
        return zanCounts;
    }

    public void setZanCounts(int zanCounts) {
        this.zanCounts = zanCounts;
    }

    public List<MessageMsg> getMsgLists() {
        return msgLists;
    }

    public void setMsgLists(List<MessageMsg> msgLists) {
        this.msgLists = msgLists;
    }
}
