/*
 * Binds one collected net-loan product entry that shows a borrow amount and a repayment way to a
 * list card. initView inflates the layout and caches the views, and refreshView fills them from
 * mData, so refreshView needs initView to have run first. refreshView then sets a click that opens
 * the product screen, adds a long click that posts a CollectEvent unless show_szpz is 4, and
 * embeds a nested holder for show_szpz 1 or 2.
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

public class NetloanSantouHolder extends BaseHolder<PersonalCollectListEntity>{
	private TextView tv_netloan_title; // 名称
	private TextView tv_sevenday_yield; // 七日化年收益率
	private TextView tv_invest_period; // 投资期限
	private TextView tv_loan_money; // 借款金额
	private TextView tv_payback_way; // 还款方式
	private FrameLayout fl_szpz; // 收益凭证
	
	private View rootView;
	private Context mContext;
	/**
	 * 1 embeds a SzpzHolder and 2 embeds a PzHolder, other values leave fl_szpz alone, and 4
	 * disables the long-click listener.
	 */
	private int show_szpz; // 是否展示收益凭证
	private BaseHolder<PersonalCollectListEntity> baseHolder;
	
	public NetloanSantouHolder(Context context, int show_szpz) {
		this.mContext = context;
		this.show_szpz = show_szpz;
	}

	@Override
	public void refreshView() {
		tv_netloan_title.setText(mData.getContent());
		tv_sevenday_yield.setText(mData.getYearYields()+"%");
		tv_invest_period.setText(""+mData.getInvestmentCycle());
		// "个" is inserted only for the unit "月", so cycle 3 gives "3个月" while other units are
		// appended bare. A null unit would throw here.
		if (mData.getInvestmentUnit().equals("月")) {
			tv_invest_period.append("个");
		}
		tv_invest_period.append(mData.getInvestmentUnit());
		// Unlike the sibling holders, this card shows the borrow amount and the repayment way.
		tv_loan_money.setText(CommonTools.handleMoney(mData.getBorrowMoney()));
		tv_payback_way.setText(mData.getRepaymentWay());
		// 4 is the product-type argument for this card; the sibling holders pass 12 and 11.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳转至网贷详情界面 
				NetloanProductActivity.actionStart(mContext, mData.getPostId(), 4);
			}
		});
		//long click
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
		// Here the nested holder is set up after the listeners, but it does not depend on them.
		// Clearing the frame before adding keeps a reused card from holding several nested views.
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
	}

	@Override
	public View initView() {
		// 1. 加载布局文件
		rootView = inflate(R.layout.part_collect_product_netloan_santou);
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
