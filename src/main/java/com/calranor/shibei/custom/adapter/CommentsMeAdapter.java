/*
 * Lists PersonalCollectListEntity items and reports each row's post type as its view type, so rows
 * of different kinds are not recycled into one another. Drawing does not follow those kinds: every
 * row whose post type is not -1 gets a MessageCommentOpinionHolder, and a row with post type -1
 * gets an EmptyHolder. getView stores the row index in a field that getHolder then reads, since
 * getHolder has no position parameter.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.collect.EmptyHolder;
import com.calranor.shibei.holder.message.MessageCommentOpinionHolder;

import java.util.List;

public class CommentsMeAdapter extends MyBaseAdapter<PersonalCollectListEntity> {

	private Context mContext;
	private List<PersonalCollectListEntity> mDatas;
	private int position;

	public CommentsMeAdapter(Context context,
			List<PersonalCollectListEntity> mData) {
		super(context, mData);
		// Reads the list back through the base class's getData instead of keeping the constructor
		// argument.
		mDatas = getData();
		mContext = context;
	}

	private static final int TYPE_OPINION = 1;
	private static final int TYPE_ZIXUN = 2;
	private static final int TYPE_ACTIVITY = 3;// 活动
	private static final int TYPE_WANGDAI_SANTOU = 4;
	private static final int TYPE_BAOBAO_PRODUCT = 5;
	private static final int TYPE_BANK_PRODUCT = 6;
	private static final int TYPE_PLATFORM_NETLOAN = 7;
	private static final int TYPE_PLATFORM_BAOBAO = 8;
	private static final int TYPE_PLATFORM_BANK = 9;
	private static final int TYPE_WANGDAI_HUOQI = 11;
	private static final int TYPE_WANGDAI_DINGCUN = 12;
	private static final int TYPE_CIRCLE = 20;
	/**
	 * A count of 21 covers view types 0 to 20, and the largest value getItemViewType returns is
	 * TYPE_CIRCLE (20).
	 */
	private static final int TYPE_COUNT = 21;

	@Override
	public int getItemViewType(int position) {
		// Each listed post type maps to the constant with the same number, e.g. 12 gives
		// TYPE_WANGDAI_DINGCUN (12). Post type 10, and any other value not listed, falls through
		// to -1, which is Adapter.IGNORE_ITEM_VIEW_TYPE, so such rows are not recycled.
		int type = mDatas.get(position).getPostType();
		if (type == 1) {
			return TYPE_OPINION;
		} else if (type == 4) {
			return TYPE_WANGDAI_SANTOU;
		} else if (type == 5) {
			return TYPE_BAOBAO_PRODUCT;
		} else if (type == 6) {
			return TYPE_BANK_PRODUCT;
		} else if (type == 3) {
			return TYPE_ACTIVITY;
		} else if (type == 2) {
			return TYPE_ZIXUN;
		} else if (type == 11) {
			return TYPE_WANGDAI_HUOQI;
		} else if (type == 12) {
			return TYPE_WANGDAI_DINGCUN;
		} else if (type == 7) {
			return TYPE_PLATFORM_NETLOAN;
		} else if (type == 9) {
			return TYPE_PLATFORM_BAOBAO;
		} else if (type == 8) {
			return TYPE_PLATFORM_BANK;
		} else if (type == 20) {
			return TYPE_CIRCLE;
		}
		return -1;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;
		return super.getView(position, convertView, parent);
	}

	private Drawable d;

	@Override
	public BaseHolder getHolder() {

		if (mDatas.get(position).getPostType() != -1) {
			return new MessageCommentOpinionHolder(mContext);
		} else {
			return new EmptyHolder();
		}
	}
}
