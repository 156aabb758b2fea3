/*
 * Wraps a list of PublishMsg entries in the field publicMsgLists, which stays null until the
 * setter stores a list reference.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;
import java.util.List;

public class weixinGZH implements Serializable {
    private List<PublishMsg> publicMsgLists;

    public List<PublishMsg> getPublicMsgLists() {
        return publicMsgLists;
    }

    public void setPublicMsgLists(List<PublishMsg> publicMsgLists) {
        this.publicMsgLists = publicMsgLists;
    }
}
