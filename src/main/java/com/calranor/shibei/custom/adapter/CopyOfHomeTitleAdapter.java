/*
 * Builds home-feed rows from Homeposts in one of three layouts: three pictures, one picture, or
 * one picture with comments. getItemViewType picks the layout from the show type and the comment
 * list. getView reuses a recycled view's holder only when its tag is the holder class for that
 * layout; otherwise it creates a new holder and passes it this adapter. The holder gets the
 * position and the post before its root view is returned.
 */
package com.calranor.shibei.custom.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calranor.shibei.entity.home.Homeposts;
import com.calranor.shibei.entity.index.IndexCommentsEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.index.IndexOnePicComHolder;
import com.calranor.shibei.holder.index.IndexOnePicHolder;
import com.calranor.shibei.holder.index.IndexThreePicHolder;

import java.util.List;

public class CopyOfHomeTitleAdapter extends MyBaseAdapter {

	private List<Homeposts> mDatas;
	private Context mContext;
	private int position;
	private final int ONE_PIC_NO_COM = 1;// 1条有图无评论
	private final int THR_PIC = 2;// 3张图没评论
	private final int ONE_PIC_HAVE_COM = 3;// 1张图有评论
	private final int HUODONG_AND_OPNION = 4;// 活动和观点

	@SuppressLint("UseSparseArrays")
	@SuppressWarnings("unchecked")
	public CopyOfHomeTitleAdapter(Context context, List<Homeposts> mData) {
		super(context, mData);
		this.mContext = context;
		mDatas = mData;
	}

	@Override
	public int getItemViewType(int position) {
		String itype = mDatas.get(position).getShowType();
		// A show type of "2" means three pictures, and any other value, null included, goes to a
		// one-picture layout; e.g. show type "1" with two comments gives ONE_PIC_HAVE_COM.
		if ("2".equals(itype)) {
			// 3张图
			return THR_PIC;
		} else {
			// 1张图
			List<IndexCommentsEntity> comments = mDatas.get(position)
					.getComments();
			if (comments == null || comments.size() < 1) {
				// 1张图无评论

				return ONE_PIC_NO_COM;
			} else {
				return ONE_PIC_HAVE_COM;
			}
		}

	}

	@Override
	public BaseHolder getHolder() {
		return null;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;
		switch (getItemViewType(position)) {
		// 1张图文
		case ONE_PIC_NO_COM:
			// A view recycled from another layout carries a different holder class in its tag, so
			// it gets a fresh holder instead of being reused.
			if (convertView == null
					|| !(convertView.getTag() instanceof IndexOnePicHolder)) {

				holder = (BaseHolder) (holder = new IndexOnePicHolder(
						mContext, this));
			} else {

				holder = (BaseHolder) convertView.getTag();

			}
			break;
		// 3张图文
		case THR_PIC:
			if (convertView == null
					|| !(convertView.getTag() instanceof IndexThreePicHolder)) {
				holder = (BaseHolder) (holder = new IndexThreePicHolder(
						mContext, this));
			} else {

				holder = (BaseHolder) convertView.getTag();

			}
			break;
		// 1张图文带评论
		case ONE_PIC_HAVE_COM:
			if (convertView == null
					|| !(convertView.getTag() instanceof IndexOnePicComHolder)) {
				holder = (BaseHolder) (holder = new IndexOnePicComHolder(
						mContext, this));
			} else {
				holder = (BaseHolder) convertView.getTag();
			}
			break;

		}
		// getItemViewType only returns 1, 2 or 3, so one of the cases above has already set the
		// inherited holder field before these calls.
		holder.setPosition(position);
		holder.setData(mDatas.get(position));
		return holder.getRootView();
	}

	/**
	 * 添加新数据
	 * 
	 * @param mList
	 */
	public void addData(List<Homeposts> mList) {
		mDatas.clear();
		mDatas.addAll(mList);
		this.notifyDataSetChanged();
	}

	public void addToData(List<Homeposts> mList) {
		mDatas.addAll(mList);
		this.notifyDataSetChanged();
	}

}
