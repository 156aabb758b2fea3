/*
 * Serializable wrapper around one IndexOptionalListEntity list. The setter keeps the caller's own
 * list, so the getter reflects any later changes to that list.
 */
package com.calranor.shibei.entity.index;

import java.io.Serializable;
import java.util.List;

/**
 * 精选活动
 * Req
 * chooseList	true	array<object>	精选信息列表
 */
public class IndexOptionalEntity implements Serializable {
    private List<IndexOptionalListEntity> chooseList;

    public List<IndexOptionalListEntity> getChooseList() {
        return chooseList;
    }

    public void setChooseList(List<IndexOptionalListEntity> chooseList) {
        this.chooseList = chooseList;
    }
}
