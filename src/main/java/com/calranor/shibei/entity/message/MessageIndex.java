/*
 * Groups four int counters with a list of MessageMsg entries, mirroring the fields of MessagePush
 * one for one. Nothing here computes the counts from the list.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;
import java.util.List;

public class MessageIndex implements Serializable{
    /**
     * Each counter reads 0 until it is set, and no setter checks the value, so negative numbers
     * are stored as given.
     */
    private int publicCounts;
    private int atCounts;
    private int commentCounts;
    private int zanCounts;
    /**
     * Stays null until setMsgLists runs. The setter keeps the caller's list itself rather than a
     * copy.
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
