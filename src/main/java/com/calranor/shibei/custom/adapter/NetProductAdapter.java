/*
 * Builds one list row per product of a platform: a circular bid-progress bar, name, yield, period,
 * total loan amount and repayment way. Tapping a row opens the product screen with that product's
 * id and post type. Rows are recycled through a ViewHolder kept in the view's tag. addData
 * replaces the contents of the list given to the constructor, and addToData appends to it.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.custom.view.circleprogressbar.CircleProgressbar;
import com.calranor.shibei.entity.licaiproduct.NetLoanProduct;
import com.calranor.shibei.util.tools.CommonTools;

import java.util.List;

public class NetProductAdapter extends BaseAdapter {
	
	
	private Context context;
	/**
	 * The caller's list itself; addData and addToData change it in place.
	 */
	private List<NetLoanProduct> products;
	
	static class ViewHolder {
		
		RelativeLayout net_plat_product_adapter_item;//主元素
		
		CircleProgressbar product_bidProgress; // 投标进度

		TextView titleTxt; // 产品名

		TextView yield_yearTxt; // 预期收益率

		TextView remain_amountTxt; // 投资周期

		TextView loan_moneyTxt; // 借款总额

		TextView payback_wayTxt1; // 还款方式
		
		
	}

	public NetProductAdapter(Context context, List<NetLoanProduct> products) {
		this.context = context;
		this.products = products;
	}
	
	
	@Override
	public int getCount() {
		// A null list counts as empty; getItem and getView assume it is non-null once the count is
		// above zero.
		return products != null ? products.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Inflates and looks up the views only when no recycled row is given.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.netloan_plat_product_item, null);
			viewHolder = new ViewHolder();
			viewHolder.net_plat_product_adapter_item = (RelativeLayout) convertView.findViewById(R.id.net_plat_product_adapter_item);
			viewHolder.product_bidProgress = (CircleProgressbar) convertView.findViewById(R.id.product_bidProgress); 
			viewHolder.titleTxt = (TextView) convertView.findViewById(R.id.titleTxt); 
			viewHolder.yield_yearTxt = (TextView) convertView.findViewById(R.id.yield_yearTxt); 
			viewHolder.remain_amountTxt = (TextView) convertView.findViewById(R.id.remain_amountTxt); 
			viewHolder.loan_moneyTxt = (TextView) convertView.findViewById(R.id.loan_moneyTxt); 
			viewHolder.payback_wayTxt1 = (TextView) convertView.findViewById(R.id.payback_wayTxt1); 
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		final NetLoanProduct netproduct = products.get(position);
		// 投标进度
		if(netproduct.getBidPlan() == null) {
			viewHolder.product_bidProgress.setPercent(0);
		} else {
			try {
				viewHolder.product_bidProgress.setPercent((int)Float.parseFloat(netproduct.getBidPlan()));
			} catch(Exception e) {
				viewHolder.product_bidProgress.setPercent(0);
			}
		}
		viewHolder.titleTxt.setText(netproduct.getContent());
		viewHolder.yield_yearTxt.setText(netproduct.getYearYields() + "%");
		
		// Post type 11 shows "活期" instead of a cycle; any other type joins cycle and unit.
		if(netproduct.getPostType() != 11) {
			viewHolder.remain_amountTxt.setText(netproduct.getInvestmentCycle() + netproduct.getInvestmentUnit());
		} else {
			viewHolder.remain_amountTxt.setText("活期");
		}
		
		viewHolder.loan_moneyTxt.setText(CommonTools.handleMoney(netproduct.getBorrowMoney()));
		viewHolder.payback_wayTxt1.setText(netproduct.getRepaymentWay());
		
		// Set again on each bind so a recycled row opens this product, not the one it showed
		// before.
		viewHolder.net_plat_product_adapter_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NetloanProductActivity.actionStart(context, netproduct.getPostId(), netproduct.getPostType());
			}
		});
		return convertView;
	}
	
	/**
	 * Clears the list and fills it with mList, then redraws; addToData keeps the old items and
	 * appends.
	 */
	public void addData(List<NetLoanProduct> mList) {
		products.clear();
		products.addAll(mList);
		notifyDataSetChanged();
	}
	
	public void addToData(List<NetLoanProduct> mList) {
		products.addAll(mList);
		notifyDataSetChanged();
	}

}
