/*
 * Lists PersonalCollectListEntity items, leaving the list handling to MyBaseAdapter and supplying
 * an ActivityHolder for each row.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.collect.ActivityHolder;

import java.util.List;

public class IndexActivityAdapter extends MyBaseAdapter<PersonalCollectListEntity>{
	protected Context mContext;
	/**
	 * Keeps the same list reference that is passed to the superclass constructor.
	 */
	protected List<PersonalCollectListEntity> mDatas;
	protected LayoutInflater inflater;
	public IndexActivityAdapter(Context context,List<PersonalCollectListEntity> datas)
	{
		super(context,datas);
		this.mContext = context;
		this.mDatas = datas;
	}
	
	@Override
	public BaseHolder getHolder()
	{
		// Each call creates a new ActivityHolder from mContext and the constant 1.
		return new ActivityHolder(mContext,1);
	}
}
