/*
 * Displays the fixed part_empty_view layout for a collect-list slot; refreshView binds nothing
 * because the slot carries no data.
 */
package com.calranor.shibei.holder.collect;

import android.view.View;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;

public class EmptyHolder extends BaseHolder<PersonalCollectListEntity> {

    @Override
    public void refreshView() {

    }

    @Override
    public View initView() {
        View rootView = inflate(R.layout.part_empty_view);
        return rootView;
    }

}
