/*
 * Wraps a list of grid items under hotLists; the setter keeps the given list reference, which is
 * null until set.
 */
package com.calranor.shibei.entity.index;

import java.io.Serializable;
import java.util.List;

public class IndexSearchGridEntity implements Serializable {
    private List<IndexSearchGridItemEntity> hotLists;

    public List<IndexSearchGridItemEntity> getHotLists() {
        return hotLists;
    }

    public void setHotLists(List<IndexSearchGridItemEntity> hotLists) {
        this.hotLists = hotLists;
    }
}
