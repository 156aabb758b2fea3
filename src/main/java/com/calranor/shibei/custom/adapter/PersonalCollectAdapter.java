/*
 * Drives a list of saved entries of several kinds, choosing each row's view type and holder from
 * the entry's postType. getView stores its position in a field before calling MyBaseAdapter, and
 * getHolder reads that field to choose which holder class to build. Because distinct view types
 * are reported, the ListView recycles a row only into a view of the same kind.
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
import com.calranor.shibei.holder.collect.EmptyHolder;
import com.calranor.shibei.holder.collect.NetloanDingCunHolder;
import com.calranor.shibei.holder.collect.NetloanHuoQiHolder;
import com.calranor.shibei.holder.collect.NetloanSantouHolder;
import com.calranor.shibei.holder.collect.OpinionHolder;
import com.calranor.shibei.holder.collect.PlatformHolder;
import com.calranor.shibei.holder.collect.ZiXunHolder;

import java.util.List;

/**
 *注意：一般列表显示多种类型的布局,一定要写getViewTypeCount() 和  getItemViewType(int position) ,
 *否则会报错.length=1 index=1 
 */
public class PersonalCollectAdapter extends MyBaseAdapter<PersonalCollectListEntity> {
	private static final String TAG = "PersonalCollectAdapter";
	protected Context mContext;

	/**
	 * Each type constant equals the postType it handles, so getItemViewType maps each known
	 * postType onto itself.
	 */
	private static final int TYPE_OPINION = 1;// 观点
	private static final int TYPE_CIRCLE = 20;// 观点评论
	private static final int TYPE_ZIXUN = 2;//资讯
	private static final int TYPE_ACTIVITY = 3;// 活动
	private static final int TYPE_WANGDAI_SANTOU = 4;// 产品：网贷三投
	private static final int TYPE_BAOBAO_PRODUCT = 5;// 产品：宝宝理财
	private static final int TYPE_BANK_PRODUCT = 6;// 产品：银行理财
	private static final int TYPE_PLATFORM_NETLOAN = 7;// 平台：网贷
	private static final int TYPE_PLATFORM_BAOBAO = 8;// 平台：宝宝
	private static final int TYPE_PLATFORM_BANK = 9;// 平台：银行
	private static final int TYPE_WANGDAI_HUOQI = 11;// 产品：网贷活期
	private static final int TYPE_WANGDAI_DINGCUN = 12;// 产品：网贷定存
	/**
	 * ListView needs every view type in 0 to count-1. The largest constant is TYPE_CIRCLE at 20,
	 * so 21 slots cover it, leaving unused slots such as 0 and 10.
	 */
	private static final int TYPE_COUNT = 21;
	/**
	 * Written by getView just before the base call; getHolder reads it in place of a position
	 * parameter.
	 */
	private int position;

	public PersonalCollectAdapter(Context mContext,List<PersonalCollectListEntity> mDatas) {
		super(mContext, mDatas);
		this.mContext=mContext;
	}

	@Override
	public int getItemViewType(int position) {
		// 根据数据的类型得到view的类型
		int type = mDatas.get(position).getPostType();
		if (1 == type) {// 观点
			return TYPE_OPINION;
		} else if (2 == type) {// 资讯
			return TYPE_ZIXUN;
		} else if (3== type) {// 活动
			return TYPE_ACTIVITY;
		} else if (4 == type) {// 产品：网贷三投
			return TYPE_WANGDAI_SANTOU;
		} else if (5 == type) {// 产品：宝宝理财
			return TYPE_BAOBAO_PRODUCT;
		} else if (6 == type) {// 产品：银行理财
			return TYPE_BANK_PRODUCT;
		} else if(7 == type){//平台：网贷	
			return TYPE_PLATFORM_NETLOAN;
		} else if(9 == type){
			return TYPE_PLATFORM_BAOBAO;
		} else if(8 == type){
			return TYPE_PLATFORM_BANK;
		} else if(11 == type){//产品：	网贷活期	
			return TYPE_WANGDAI_HUOQI;
		} else if(12 == type){//产品：	网贷定存	
			return TYPE_WANGDAI_DINGCUN;
		} else if (20 == type) {//观点转发
			return TYPE_CIRCLE;
		}
		// -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so rows with an unknown postType are not
		// recycled.
		return -1;
	}

	@Override
	public BaseHolder getHolder() {
		// 根据类型自动匹配holder
		int type = mDatas.get(position).getPostType();
		if (1 == type) {// 观点
			return new OpinionHolder(mContext, 0, 4);
		} else if (2 == type) {// 资讯
			return new ZiXunHolder(mContext, 0);
		} else if (3== type) {// 活动
			return new ActivityHolder(mContext, 0);
		}else if (4 == type) {// 产品：网贷三投
			return new NetloanSantouHolder(mContext, 0);
		} else if (5 == type) {// 产品：宝宝理财
			return new BaoBaoProductHolder(mContext, 0);
		} else if (6 == type) {// 产品：银行理财
			return new BankProductHolder(mContext, 0);
		} else if(7 == type){//平台：网贷	
			return new PlatformHolder(mContext, 0);
		} else if(11 == type){//产品：	网贷活期	
			return new NetloanHuoQiHolder(mContext, 0);
		} else if(12 == type){//产品：	网贷定存	
			return new NetloanDingCunHolder(mContext, 0);
		} else if(9 == type){//平台：银行
			return new PlatformHolder(mContext, 0);
		} else if(8 == type){//平台：宝宝
			return new PlatformHolder(mContext, 0);
		} else if (20 == type) {//观点转发
			return new OpinionHolder(mContext, 0, 4);
		} else 
			return new EmptyHolder();
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_COUNT;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 记录当前位置，供getHolder()按类型创建holder
		this.position = position;
		return super.getView(position, convertView, parent);
	}

}
