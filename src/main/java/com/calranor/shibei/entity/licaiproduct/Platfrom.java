/*
 * Wraps a single list of netPlatform records; the list field has no access modifier, so classes in
 * this package can read or replace it without going through the accessors.
 */
package com.calranor.shibei.entity.licaiproduct;

import java.io.Serializable;
import java.util.List;

/**
 * Project:shibei
 * Package:com.calranor.shibei.entity.licaiproduct
 * Description:网贷平台列表
 */
public class Platfrom implements Serializable {
    List<netPlatform> patformList;

    public List<netPlatform> getPatformList() {
        return patformList;
    }

    public void setPatformList(List<netPlatform> patformList) {
        this.patformList = patformList;
    }
}
