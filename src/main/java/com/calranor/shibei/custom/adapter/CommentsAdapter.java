/*
 * Feeds ZiXunComments rows to the base adapter, giving each row a new CommentListHolder already
 * filled with that row's comment. getView records the row index in a field before delegating,
 * because getHolder takes no position and reads that field. addData replaces the rows and
 * addToData appends them, each then calling notifyDataSetChanged.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calranor.shibei.entity.home.ZiXunComments;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.CommentListHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CommentsAdapter extends MyBaseAdapter<ZiXunComments> {

	private Context mContext;
	/**
	 * This is the list object the caller passed in, so addData and addToData change the caller's
	 * list in place.
	 */
	private List<ZiXunComments> lists;
	protected ImageLoader imageLoader;
	private DisplayImageOptions config;
	private int position;
	private CommentChange cc;

	private BaseHolder<ZiXunComments> baseHolder;

	public CommentsAdapter(Context context, List<ZiXunComments> mDatas) {
		super(context, mDatas);
		this.mContext = context;
		this.lists = mDatas;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;
		return super.getView(position, convertView, parent);
	}

	@Override
	public BaseHolder getHolder() {
		baseHolder = new CommentListHolder(mContext);
		baseHolder.setData(lists.get(position));
		return baseHolder;
	}

	public void addData(List<ZiXunComments> mList) {
		// If mList is this same list, clear empties it before addAll, leaving no rows.
		lists.clear();
		lists.addAll(mList);
		notifyDataSetChanged();
	}

	public void addToData(List<ZiXunComments> mList) {
		lists.addAll(mList);
		notifyDataSetChanged();
	}

	public interface CommentChange {
		void onCommentDelete();
	}

	public void SetOnCommentChange(CommentChange cc) {
		this.cc = cc;
	}
}
