/*
 * Wraps one list of PersonalCollectListEntity items as collectionList; the getter and setter hand
 * over the same list reference without copying.
 */
package com.calranor.shibei.entity.person;

import java.io.Serializable;
import java.util.List;

public class PersonalCollectEntity implements Serializable {
    private List<PersonalCollectListEntity> collectionList;

    public List<PersonalCollectListEntity> getCollectionList() {
        return collectionList;
    }

    public void setCollectionList(List<PersonalCollectListEntity> collectionList) {
        this.collectionList = collectionList;
    }

}
