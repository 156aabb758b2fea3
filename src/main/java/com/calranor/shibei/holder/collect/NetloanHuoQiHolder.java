/*
 * Binds one collected net-loan "活期" product entry to a list card. initView inflates the layout and
 * caches the child views, and refreshView fills them from mData, so refreshView depends on
 * initView having run. refreshView shows the yield, the purchase limit and the start amount, may
 * embed a nested holder chosen by show_szpz, opens the product screen on click and, unless
 * show_szpz is 4, posts a CollectEvent on long click.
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

/**
 * 
 * @Description 网贷-活期
 */
public class NetloanHuoQiHolder extends BaseHolder<PersonalCollectListEntity> {
	private TextView tv_netloan_title; // 名称
	private TextView tv_year_yield; // 预期年化收益率
	private TextView tv_limit_money; // 限额
	private TextView tv_start_money; // 起始金额
	private TextView tv_safeguard_mode; // 保障方式
	private FrameLayout fl_szpz; // 收益凭证
	
	private View rootView;
	private Context mContext;
	/**
	 * 1 embeds a SzpzHolder and 2 embeds a PzHolder; any other value leaves fl_szpz untouched, and
	 * 4 also removes the long-click behaviour.
	 */
	private int show_szpz; // 是否展示收益凭证
	private BaseHolder<PersonalCollectListEntity> baseHolder;

	public NetloanHuoQiHolder(Context context, int show_szpz) {
		this.mContext = context;
		this.show_szpz = show_szpz;
	}

	@Override
	public void refreshView() {
		tv_netloan_title.setText(mData.getContent());
		tv_year_yield.setText(mData.getYearYields() + "%");
		// The limit and the start amount both pass through CommonTools.handleMoney, so the two
		// figures are formatted the same way.
		tv_limit_money.setText(CommonTools.handleMoney(mData.getPurchaseMoney()));
		tv_start_money.setText(CommonTools.handleMoney(mData.getStartPutMoney()));
		tv_safeguard_mode.setText(mData.getSafeguardMode());
		// 设置收益凭证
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
		// 增加监听事件
		rootView.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				// 11 is the product-type argument for this card; the sibling holders pass 12 and
				// 4.
				NetloanProductActivity.actionStart(mContext,mData.getPostId(),11);
			}
		});
		// The event carries mode 1 and this entry. Returning true consumes the long press, so the
		// click listener does not run as well.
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
		//1. 加载文件
		rootView = inflate(R.layout.part_collect_product_netloan_huoqi);
		//2. 初始化空间
		tv_netloan_title = (TextView)rootView.findViewById(R.id.tv_netloan_title);
		tv_year_yield = (TextView)rootView.findViewById(R.id.tv_year_yield);
		tv_limit_money = (TextView)rootView.findViewById(R.id.tv_limit_money);
		tv_start_money = (TextView)rootView.findViewById(R.id.tv_start_money);
		tv_safeguard_mode = (TextView)rootView.findViewById(R.id.tv_safeguard_mode);
		fl_szpz = (FrameLayout)rootView.findViewById(R.id.fl_szpz);
		
		return rootView;
	}

}
