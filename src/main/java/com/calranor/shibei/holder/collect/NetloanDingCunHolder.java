/*
 * Binds one collected net-loan product entry to a list card. initView inflates the card layout and
 * caches its child views. refreshView reads mData into those views, so it depends on fields that
 * initView sets. It also may embed a nested holder's view in the frame, sets a click that opens
 * the product screen and, unless show_szpz is 4, sets a long click that posts a CollectEvent. The
 * show_szpz value given to the constructor decides both the nested holder and the long click.
 */
package com.calranor.shibei.holder.collect;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.util.tools.CommonTools;

public class NetloanDingCunHolder extends BaseHolder<PersonalCollectListEntity>{
	private TextView tv_netloan_title; // 名称
	private TextView tv_sevenday_yield; // 七日化年收益率
	private TextView tv_invest_period; // 投资期限
	private TextView tv_loan_money; // 起投金额
	private TextView tv_payback_way; // 担保方式
	private FrameLayout fl_szpz; // 收益凭证
	
	private View rootView;
	private Context mContext;
	/**
	 * 1 embeds a SzpzHolder and 2 embeds a PzHolder in fl_szpz; any other value leaves the frame
	 * as it is, and 4 also skips the long-click listener.
	 */
	private int show_szpz; // 是否展示收益凭证
	private BaseHolder<PersonalCollectListEntity> baseHolder;
	
	public NetloanDingCunHolder(Context context, int show_szpz) {
		this.mContext = context;
		this.show_szpz = show_szpz;
	}

	@Override
	public void refreshView() {
		tv_netloan_title.setText(mData.getContent());
		tv_sevenday_yield.setText(mData.getYearYields()+"%");
		tv_invest_period.setText(""+mData.getInvestmentCycle());
		// For the unit "月", "个" goes between the number and the unit, so cycle 6 gives "6个月";
		// other units follow the number directly. Calling equals on the unit throws if the unit is
		// null.
		if (mData.getInvestmentUnit().equals("月")) {
			tv_invest_period.append("个");
		}
		tv_invest_period.append(mData.getInvestmentUnit());
		tv_loan_money.setText(CommonTools.handleMoney(mData.getStartPutMoney()));
		tv_payback_way.setText(mData.getSafeguardMode());
		
		// A new nested holder is built on every refresh. Clearing the frame first stops a reused
		// card from stacking old nested views.
		if (show_szpz == 1) {
			baseHolder = new SzpzHolder(mContext);
			baseHolder.setData(mData);
			fl_szpz.removeAllViews();
			fl_szpz.addView(baseHolder.getRootView());
		} else if (show_szpz ==2) {
			baseHolder = new PzHolder(mContext);
			baseHolder.setData(mData);
			fl_szpz.removeAllViews();
			fl_szpz.addView(baseHolder.getRootView());
		}
		
		rootView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The third argument is 12 here, while the sibling holders pass 11 and 4 for their
				// own product kinds.
				NetloanProductActivity.actionStart(mContext,mData.getPostId(),12);
			}
		});
		
		// The long click posts a mode-1 CollectEvent that carries this entry, for a subscriber
		// elsewhere to handle. Returning true consumes the long press, so the click does not also
		// fire.
		if (show_szpz != 4) {
			rootView.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					CollectEvent event = new CollectEvent();
					event.setMode(1);
					event.setCollectListEntity(mData);
					EventBus.getDefault().post(event);
					return true;
				}
			});
		}
		
	}

	@Override
	public View initView() {
		// 1. 加载布局文件
		rootView = inflate(R.layout.part_collect_product_netloan_dingcun);
		// 2. 初始化空间并查找
		tv_netloan_title = (TextView)rootView.findViewById(R.id.tv_netloan_title);
		tv_sevenday_yield = (TextView)rootView.findViewById(R.id.tv_sevenday_yield);
		tv_invest_period = (TextView)rootView.findViewById(R.id.tv_invest_period);
		tv_loan_money = (TextView)rootView.findViewById(R.id.tv_loan_money);
		tv_payback_way = (TextView)rootView.findViewById(R.id.tv_payback_way);
		fl_szpz = (FrameLayout)rootView.findViewById(R.id.fl_szpz);
		
		return rootView;
	}
	
}
