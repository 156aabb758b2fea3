/*
 * Wraps one list of PersonalCollectListEntity items under the name activities; the getter returns
 * that same list, or null before any set.
 */
package com.calranor.shibei.entity.person;

import java.io.Serializable;
import java.util.List;

public class PersonalActivityEntity implements Serializable {

    private List< PersonalCollectListEntity > activities;

    public List< PersonalCollectListEntity > getActivities() {
        return activities;
    }
    public void setActivities( List< PersonalCollectListEntity > activities ) {
        this.activities = activities;
    }

}
