/*
 * Adapts PersonalCollectListEntity records, turning each record's post type into a list view type
 * and picking a holder per row. getView saves the current position in a field, which the
 * argument-less getHolder reads.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.collect.EmptyHolder;
import com.calranor.shibei.holder.message.MessageZanOpinionHolder;

import java.util.List;

public class ZanAdapter extends MyBaseAdapter<PersonalCollectListEntity> {

	private Context mContext;
	/**
	 * Field initializers run after super(context, datas) returns, so this is whatever list
	 * getData() hands back at that point.
	 */
	private List<PersonalCollectListEntity> mDatas = getData();
	private Drawable d;
	

	// 类型，评论、咨询、品台
	private static final int TYPE_OPINION = 1;// 意见
	private static final int TYPE_ZIXUN = 2;// 资讯
	private static final int TYPE_ACTIVITY = 3;// 活动
	private static final int TYPE_WANGDAI_SANTOU = 4;// 网贷-散投
	private static final int TYPE_BAOBAO_PRODUCT = 5;// 理财-宝宝
	private static final int TYPE_BANK_PRODUCT = 6;// 理财-银行
	private static final int TYPE_WANGDAI_HUOQI = 11;// 网贷-活期
	private static final int TYPE_WANGDAI_DINGCUN = 12;// 网贷-定存
	private static final int TYPE_PLATFORM_NETLOAN = 7;//平台-网贷
	private static final int TYPE_PLATFORM_BAOBAO = 8;//平台-宝宝
	private static final int TYPE_PLATFORM_BANK = 9;//平台-银行
	private static final int TYPE_CIRCLE = 20;//圈子

	private static final int TYPE_COUNT = 21;
	


	public ZanAdapter(Context context, List<PersonalCollectListEntity> datas) {
		super(context, datas);
		mContext = context;
	}

	@Override
	public int getItemViewType(int position) {
		
		int ftype = mDatas.get(position).getPostType();
		
		// Types 1 to 7, 11, 12 and 20 map to themselves, 8 and 9 swap, and any other value gives
		// -1, which ListView does not recycle.
		return
				ftype==1?1:
					ftype==4?4:
						ftype==5?5:
							ftype==6?6:
								ftype==3?3:
									ftype==2?2:
										ftype==11?11:
											ftype==12?12:
												ftype==7?7:
													ftype==9?8:
														ftype==8?9:
															ftype==20?20:-1;
	}

	@Override
	public int getViewTypeCount() {// 设置所有类型的个数，总有个会复用上面
		// Has to exceed the largest type returned, 20, so every non-negative type stays in range.
		return TYPE_COUNT;
	}
	
	private int position;
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Set before delegating because getHolder has no position parameter and reads this field.
		this.position = position;
		return super.getView(position, convertView, parent);
	}
	
	@Override
	public BaseHolder getHolder() {
		// Only a post type of exactly -1 gets an EmptyHolder; an unmapped type such as 10 still
		// gets MessageZanOpinionHolder.
		return mDatas.get(position).getPostType()!=-1 ? new MessageZanOpinionHolder(mContext)
				: new EmptyHolder();
	}

}
