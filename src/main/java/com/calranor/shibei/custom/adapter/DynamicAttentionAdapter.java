/*
 * Shows PersonalCollectListEntity items in an attention feed, choosing a holder class for each
 * item from its post type and, when the post type is 1, from its group type. getItemViewType and
 * getHolder branch the same way, so rows that share a view type get the same holder class. getView
 * stores the row index in a field that getHolder reads, since getHolder has no position parameter.
 * The constructor's operation type reaches only the opinion and circle holders, which get 1 as
 * their second argument; every other holder gets 3.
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
import com.calranor.shibei.holder.collect.ZiXunHolder;

import java.util.List;

public class DynamicAttentionAdapter extends MyBaseAdapter<PersonalCollectListEntity> {
	
	protected Context mContext;
	private int operation_type;
	public DynamicAttentionAdapter(Context context, List<PersonalCollectListEntity> mDatas, int operation_type) {
		super(context, mDatas);
		this.mContext = context;
		this.operation_type = operation_type;
	}

	private static final String TAG = "PersonalCollectAdapter";

	private static final int TYPE_OPINION = 1;// 观点
	private static final int TYPE_ZIXUN = 2;// 资讯
	private static final int TYPE_ACTIVITY = 3;// 活动
	private static final int TYPE_CIRCLE = 20;// 圈子话题
	private static final int TYPE_WANGDAI_SANTOU = 4;
	private static final int TYPE_BAOBAO_PRODUCT = 5;// 宝宝产品
	private static final int TYPE_BANK_PRODUCT = 6;
	private static final int TYPE_PLATFORM_NETLOAN = 7;// 平台网贷
	private static final int TYPE_PLATFORM_BAOBAO = 8;// 平台宝宝
	private static final int TYPE_PLATFORM_BANK = 9;// 平台银行
	private static final int TYPE_WANGDAI_HUOQI = 11;// 网贷活期
	private static final int TYPE_WANGDAI_DINGCUN = 12;// 网贷定存

	/**
	 * getViewTypeCount returns this plus one, which is 22, so view types 0 to 21 are valid and
	 * TYPE_CIRCLE (20) fits.
	 */
	private static final int TYPE_COUNT = 21;

	@Override
	public int getItemViewType(int position) {
		int type = mDatas.get(position).getPostType();
		// Post type 20, and post type 1 with group type 2, both return TYPE_CIRCLE, so the two
		// kinds of row recycle each other's views.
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
		} else if (type == 20) {
			return TYPE_CIRCLE;
		}
		// Any other post type, such as 10, returns -1, which is Adapter.IGNORE_ITEM_VIEW_TYPE, so
		// those rows are not recycled.
		return -1;
	}

	@Override
	public BaseHolder getHolder() {
		// Each new holder is also stored in baseHolder, which always holds the one built most
		// recently.
		int type = mDatas.get(position).getPostType();
		// Example: post type 1 with group type 5 gives an OpinionHolder with second argument 1 and
		// the constructor's operation type.
		if (type == 1) {
			if (mDatas.get(position).getGroupType() == 2) {
				baseHolder = new CircleHolder(mContext, 1, operation_type);
			} else {
				baseHolder = new OpinionHolder(mContext, 1, operation_type);
			}
		} else if (type == 4) {
			baseHolder = new NetloanSantouHolder(mContext, 3);
		} else if (type == 5) {
			baseHolder = new BaoBaoProductHolder(mContext, 3);
		} else if (type == 6) {
			baseHolder = new BankProductHolder(mContext, 3);
		} else if (type == 3) {
			baseHolder = new ActivityHolder(mContext, 3);
		} else if (type == 2) {
			baseHolder = new ZiXunHolder(mContext, 3);
		} else if (type == 11) {
			baseHolder = new NetloanHuoQiHolder(mContext, 3);
		} else if (type == 12) {
			baseHolder = new NetloanDingCunHolder(mContext, 3);
		} else if (type == 7) {
			// Post types 7 and 9, like 8 below, all use PlatformHolder, though their view types
			// differ (7, 9 and 8).
			baseHolder = new PlatformHolder(mContext, 3);
		} else if (type == 9) {
			baseHolder = new PlatformHolder(mContext, 3);
		} else if (type == 20) {
			baseHolder = new CircleHolder(mContext, 1, operation_type);
		} else {
			// Post type 8 lands here, as does any unmatched type; post type 20 and post type 1 with
			// group type 2 yield a CircleHolder.
			baseHolder = new PlatformHolder(mContext, 3);// 8，平台宝宝
		}
		return baseHolder;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT + 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		this.position = position;
		return super.getView(position, convertView, parent);
	}

	/**
	 * Keeps the last index passed to getView; getHolder reads it to pick the entry.
	 */
	private int position;
	private BaseHolder<PersonalCollectListEntity> baseHolder;
}
