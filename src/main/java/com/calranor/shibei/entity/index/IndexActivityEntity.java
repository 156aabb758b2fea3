/*
 * Serializable wrapper around one DynamicActivity list. The setter keeps the caller's own list, so
 * later changes to that list show through the getter.
 */
package com.calranor.shibei.entity.index;

import com.calranor.shibei.entity.dynamic.DynamicActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 首页活动
 * Req
 * trends		true	array<object>	动态
 */
public class IndexActivityEntity implements Serializable {
    private List<DynamicActivity> trends;

    public List<DynamicActivity> getTrends() {
        return trends;
    }

    public void setTrends(List<DynamicActivity> trends) {
        this.trends = trends;
    }
}
