/*
 * Wraps one list of EMMessageInfo items so that the whole batch travels as a single Serializable
 * object.
 */
package com.calranor.shibei.entity.message;

import java.io.Serializable;
import java.util.List;

public class EMMessageMoreInfo implements Serializable{
    private List<EMMessageInfo> list;

    public List<EMMessageInfo> getList() {
        return list;
    }

    public void setList(List<EMMessageInfo> list) {
        this.list = list;
    }
}
