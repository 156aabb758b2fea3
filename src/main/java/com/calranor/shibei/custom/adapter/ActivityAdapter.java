/*
 * Binds PersonalCollectListEntity items through MyBaseAdapter and gives every row an
 * ActivityHolder built with flag 1.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.collect.ActivityHolder;

import java.util.List;

public class ActivityAdapter extends MyBaseAdapter<PersonalCollectListEntity> {
    protected Context mContext;
    /**
     * Hides the inherited mDatas field; the constructor points it at the same list it passes to
     * super.
     */
    protected List<PersonalCollectListEntity> mDatas;
    protected LayoutInflater inflater;
    public ActivityAdapter(Context context, List<PersonalCollectListEntity> datas) {
        super(context, datas);
        mContext = context;
        mDatas = datas;

    }

    @Override
    public BaseHolder getHolder() {
        // Every item gets the same holder type, whatever its data.
        return new ActivityHolder(mContext, 1);
    }
}
