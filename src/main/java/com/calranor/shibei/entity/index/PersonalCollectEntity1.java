/*
 * Wraps a list of PersonalCollectListEntity1 items under chooseList, which is null until
 * setChooseList stores the given reference itself.
 */
package com.calranor.shibei.entity.index;

import java.io.Serializable;
import java.util.List;

public class PersonalCollectEntity1 implements Serializable{
    private List<PersonalCollectListEntity1> chooseList;

    public List<PersonalCollectListEntity1> getChooseList() {
        return chooseList;
    }

    public void setChooseList(List<PersonalCollectListEntity1> chooseList) {
        this.chooseList = chooseList;
    }
}
