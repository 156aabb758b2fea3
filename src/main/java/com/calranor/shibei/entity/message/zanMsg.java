/*
 * Wraps a list of znaMsgItem entries; getZanLists returns the exact list last passed to
 * setZanLists, or null.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;
import java.util.List;

public class zanMsg implements Serializable {
    private List<znaMsgItem> zanLists;

    public List<znaMsgItem> getZanLists() {
        return zanLists;
    }

    public void setZanLists(List<znaMsgItem> zanLists) {
        this.zanLists = zanLists;
    }
}
