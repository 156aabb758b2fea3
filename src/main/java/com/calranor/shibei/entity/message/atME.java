/*
 * Wraps a list of atMsg entries; the list stays null until setAtLists stores the caller's
 * reference.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;
import java.util.List;

public class atME implements Serializable {
    private List<atMsg> atLists;

    public List<atMsg> getAtLists() {
        return atLists;
    }

    public void setAtLists(List<atMsg> atLists) {
        this.atLists = atLists;
    }
}
