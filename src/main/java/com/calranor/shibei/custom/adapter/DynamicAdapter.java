/*
 * Shows a user's PersonalCollectListEntity items, choosing a holder class for each item from its
 * post type and, when the post type is 1, from its group type. getItemViewType and getHolder
 * follow the same post-type branches, so rows of one kind are recycled together. getView stores
 * the row index in a field that getHolder reads, because getHolder has no position parameter. The
 * constructor's operation type reaches only the opinion and circle holders; the other holders get
 * the fixed value 1, and TopicHolder gets only the context.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.collect.ActivityHolder;
import com.calranor.shibei.holder.collect.BankProductHolder;
import com.calranor.shibei.holder.collect.BaoBaoProductHolder;
import com.calranor.shibei.holder.collect.CircleHolder;
import com.calranor.shibei.holder.collect.NetloanDingCunHolder;
import com.calranor.shibei.holder.collect.NetloanHuoQiHolder;
import com.calranor.shibei.holder.collect.NetloanSantouHolder;
import com.calranor.shibei.holder.collect.OpinionHolder;
import com.calranor.shibei.holder.collect.PlatformHolder;
import com.calranor.shibei.holder.collect.TopicHolder;
import com.calranor.shibei.holder.collect.ZiXunHolder;

import java.util.List;

public class DynamicAdapter extends MyBaseAdapter<PersonalCollectListEntity> {
	protected Context mContext;
	private int operation_type;
	public DynamicAdapter(Context context, List<PersonalCollectListEntity> mDatas, int operation_type) {
		super(context, mDatas);
		this.mContext = context;
		this.operation_type = operation_type;
	}
	private static final String TAG = "PersonalCollectAdapter";
	private static final int TYPE_OPINION = 1;// 观点
	private static final int TYPE_ZIXUN = 2;// 资讯
	private static final int TYPE_ACTIVITY = 3;// 活动
	private static final int TYPE_TOPIC = 22; // 圈子话题
	private static final int TYPE_CIRCLE = 20;// 圈子图文
	private static final int TYPE_WANGDAI_SANTOU = 4;
	private static final int TYPE_BAOBAO_PRODUCT = 5;// 宝宝产品
	private static final int TYPE_BANK_PRODUCT = 6;
	private static final int TYPE_PLATFORM_NETLOAN = 7;// 平台网贷
	private static final int TYPE_PLATFORM_BAOBAO = 8;// 平台宝宝
	private static final int TYPE_PLATFORM_BANK = 9;// 平台银行
	private static final int TYPE_WANGDAI_HUOQI = 11;// 网贷活期
	private static final int TYPE_WANGDAI_DINGCUN = 12;// 网贷定存
	/**
	 * 23 view types cover the values 0 to 22, so TYPE_TOPIC (22) is still in range.
	 */
	private static final int TYPE_COUNT = 23;

	@Override
	public int getItemViewType(int position) {
		int type = mDatas.get(position).getPostType();
		// Post type 1 splits on group type: group type 2 makes it a circle row (20), and any other
		// group type makes it an opinion row (1).
		if (type == 1) {
			if (mDatas.get(position).getGroupType() == 2) {
				return TYPE_CIRCLE;
			}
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
		} else if (type == 22) {
			return TYPE_TOPIC;
		}
		// Post types with no branch, including 10 and 20, get -1, which is
		// Adapter.IGNORE_ITEM_VIEW_TYPE, so those rows are not recycled.
		return -1;
	}

	@Override
	public BaseHolder getHolder() {
		// Mirrors the branches of getItemViewType, except that 7, 8 and 9 all yield a
		// PlatformHolder and so does every unmatched post type. For example, post type 20 gets a
		// PlatformHolder while its view type is -1.
		int type = mDatas.get(position).getPostType();
		if (type == 1) {
			if (mDatas.get(position).getGroupType() == 2) {
				return new CircleHolder(mContext, 1, operation_type);
			}
			return new OpinionHolder(mContext, 1, operation_type);
		} else if (type == 4) {
			return new NetloanSantouHolder(mContext, 1);
		} else if (type == 5) {
			return new BaoBaoProductHolder(mContext, 1);
		} else if (type == 6) {
			return new BankProductHolder(mContext, 1);
		} else if (type == 3) {
			return new ActivityHolder(mContext, 1);
		} else if (type == 2) {
			return new ZiXunHolder(mContext, 1);
		} else if (type == 11) {
			return new NetloanHuoQiHolder(mContext, 1);
		} else if (type == 12) {
			return new NetloanDingCunHolder(mContext, 1);
		} else if (type == 7) {
			return new PlatformHolder(mContext, 1);
		} else if (type == 9) {
			return new PlatformHolder(mContext, 1);
		} else if (type == 22) {
			return new TopicHolder(mContext);
		} else {
			return new PlatformHolder(mContext, 1);// 8，平台宝宝
		}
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

	/**
	 * Keeps the last index passed to getView; getHolder uses it to pick the entry.
	 */
	private int position;
}
