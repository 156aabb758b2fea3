/*
 * Shows the wallet's transaction history as a list that loads ten records per page, with month
 * heading rows mixed in. afterSetListeners asks for the first page. onLoadDataSuccess parses the
 * "transList" array, and dealSuccessData inserts a heading wherever the month changes, adds one
 * heading at the top and sets up DetailCountAdapter. Pulling up from the bottom calls onRefresh,
 * which asks for the next page. onLoadMoreDataSuccess then passes the new records to
 * dealMoreSuccessData, which adds headings and appends them to the same list. current_total_count
 * counts the inserted headings so that the skip value counts only real records.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.MyBaseAdapter;
import com.calranor.shibei.entity.wallet.DetailCountInfo;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.CountDetailHolder;
import com.calranor.shibei.holder.TitleTimeHolder;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.List;

/**
 * 钱包收支明细页面
 */
public class WalletDetailActivity extends WalletBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{
	private PullToRefreshListView plv_wallet_detail;
	private DetailCountAdapter adapter;
	/**
	 * Records from every loaded page, with heading rows mixed in; the adapter is built from this
	 * same list object, so new pages are appended here and then the adapter is notified.
	 */
	private List<DetailCountInfo> detailUnDealList;
	//列表中插入的月份标题对象数量,计算skip时需要减去
	private  int current_total_count = 0;


	@Override
	public View initView() {
		View v =inflateView(R.layout.activity_wallet_count_detail);
		plv_wallet_detail = (PullToRefreshListView) v.findViewById(R.id.plv_wallet_detail);

		return v;
	}

	@Override
	public void setListeners() {
		plv_wallet_detail.setOnRefreshListener(this);
		tv_wallet_title.setText("收支明细");
	}

	@Override
	public void afterSetListeners() {
		plv_wallet_detail.setOnRefreshListener(this);
		// Only a pull from the bottom triggers onRefresh, and onRefresh is used only to fetch the
		// next page.
		plv_wallet_detail.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		//网络获取数据
		//传参数skip(跳过多少条）
		//size(每页数据大小）
		JSONObject jsonObject = new JSONObject();
		// The first page starts at record 0 and holds 10 records.
		jsonObject.put("skip", 0);
		jsonObject.put("size", 10);
		loadDataFromNet(PropUtil.getProperty("WalletAcountDetailUrl"), jsonObject.toJSONString());
	}

	@Override
	protected void onLoadDataFailure(int code, String msg, JSONObject data) {
		ToastUtils.toastShort(context, msg);
		plv_wallet_detail.onRefreshComplete();
	}

	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		// Nothing below runs without a response, but onRefreshComplete still runs after the if, so
		// the pull indicator always stops.
		if (data != null && !TextUtils.isEmpty(data.toString()) && !TextUtils.isEmpty(data.getJSONArray("transList").toString())) {
			detailUnDealList = FastJsonUtil.getObjects(data.getJSONArray("transList").toJSONString(), DetailCountInfo.class);
			if (detailUnDealList != null && detailUnDealList.size() != 0) {
				dealSuccessData(detailUnDealList);

			} else {
				ToastUtils.toastLong(this, "您的账户还没有任何记录");
			}
		}
		plv_wallet_detail.onRefreshComplete();
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, WalletDetailActivity.class);
		context.startActivity(intent);

	}

	private void dealSuccessData(List<DetailCountInfo> detailCountInfoList) {
		// The loop stops one short of the end because it compares each record with the next one.
		// Example with records [a in March, b in April, c in April]: at i=0 the months differ, so
		// a heading goes in at 1 and the list becomes [a, T, b, c]. The loop then moves past T to
		// b, compares b with c, finds the same month and inserts nothing.
		for (int i = 0; i < detailCountInfoList.size() - 1; i++) {


				String newTime = DateUtil.toMonthTime(detailCountInfoList.get(i).getCreateTime());
				String oldTime = DateUtil.toMonthTime(detailCountInfoList.get(i + 1).getCreateTime());
				if (Integer.parseInt(newTime) != Integer.parseInt(oldTime)) {

					//插入一个标题对象
					DetailCountInfo detailCountInfo = new DetailCountInfo();
					detailCountInfo.setTitle(true);
					detailCountInfo.setTitle(oldTime + "月");
					detailCountInfoList.add(i + 1, detailCountInfo);
					// Skips over the heading just inserted, so the next pass compares the
					// following record with its own next neighbour and not with the heading.
					i += 1;
					current_total_count++;
				}
			}

		//第一次进来也要添加标题
		if (detailCountInfoList.size() > 0) {
			String newTime = DateUtil.toMonthTime(detailCountInfoList.get(0).getCreateTime());
			String currentTime = DateUtil.toMonthTime(System.currentTimeMillis());

			DetailCountInfo detailCountInfo = new DetailCountInfo();
			detailCountInfo.setTitle(true);
			if (currentTime.equals(newTime)) {
				detailCountInfo.setTitle("本月");
			} else {
				detailCountInfo.setTitle(newTime + "月");
			}
			detailCountInfoList.add(0, detailCountInfo);
			current_total_count++;
			// Built on the list that is also stored in detailUnDealList, which later pages extend.
			adapter = new DetailCountAdapter(detailCountInfoList);
			plv_wallet_detail.setAdapter(adapter);
		}
	}

	private void dealMoreSuccessData(List<DetailCountInfo> moreList) {
		//处理这次获取回来的数据
		for (int i = 0; i < moreList.size() - 1; i++) {
			String newTime = DateUtil.toMonthTime(moreList.get(i).getCreateTime());
			String oldTime = DateUtil.toMonthTime(moreList.get(i + 1).getCreateTime());
			if (Integer.parseInt(newTime) != Integer.parseInt(oldTime)) {

				DetailCountInfo detailCountInfo2 = new DetailCountInfo();
				detailCountInfo2.setTitle(true);
				detailCountInfo2.setTitle(oldTime + "月");
				moreList.add(i + 1, detailCountInfo2);
				i += 1;
				current_total_count++;
			}
		}
		//最近一次做大数据（detailUnDealList）和这次获取的第一条数据比较
		String newTime = DateUtil.toMonthTime(detailUnDealList.get(detailUnDealList.size() - 1).getCreateTime());
		String oldTime = DateUtil.toMonthTime(moreList.get(0).getCreateTime());
		if (Integer.parseInt(newTime) != Integer.parseInt(oldTime)) {

			DetailCountInfo detailCountInfo3 = new DetailCountInfo();
			detailCountInfo3.setTitle(true);
			detailCountInfo3.setTitle(oldTime + "月");
			moreList.add(0, detailCountInfo3);
			current_total_count++;
		}
		detailUnDealList.addAll(moreList);
		adapter.notifyDataSetChanged();
	}


	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		//在这里去获取更多数据
		JSONObject jsonObject = new JSONObject();
		if (detailUnDealList != null && detailUnDealList.size() != 0) {
			// Headings are not server records, so they are subtracted. Example: 10 records plus 2
			// headings give a size of 12, so skip is 12 - 2 = 10.
			jsonObject.put("skip", detailUnDealList.size() - current_total_count);
			jsonObject.put("size", 10);
			loadDataFromNet(PropUtil.getProperty("WalletAcountDetailUrl"), jsonObject.toJSONString(), 1);
		} else {
			jsonObject.put("skip", 0);
			jsonObject.put("size", 10);
			// With nothing loaded yet, this repeats the first-page request, which goes through
			// dealSuccessData and builds a new adapter.
			loadDataFromNet(PropUtil.getProperty("WalletAcountDetailUrl"), jsonObject.toJSONString());

		}


	}

	@Override
	protected void onLoadMoreDataSuccess(int code, String msg, JSONObject data, int mode) {
		if (data != null && !TextUtils.isEmpty(data.toString()) && !TextUtils.isEmpty(data.getJSONArray("transList").toString())) {
			List<DetailCountInfo> moreList = FastJsonUtil.getObjects(data.getJSONArray("transList").toJSONString(), DetailCountInfo.class);
			if (detailUnDealList != null && detailUnDealList.size() != 0 && moreList != null && moreList.size() != 0) {
				dealMoreSuccessData(moreList);

			} else {
				ToastUtils.toastLong(this, "没有更多数据了");
			}
		}
		plv_wallet_detail.onRefreshComplete();
	}

	@Override
	protected void onLoadMoreDataFailure(int code, String msg, JSONObject data, int mode) {
		ToastUtils.toastLong(context, "没有获取到数据:"+msg);
		plv_wallet_detail.onRefreshComplete();	}


	public class DetailCountAdapter extends MyBaseAdapter<DetailCountInfo> {
		/**
		 * getHolder takes no position, so getView stores the row index here before it delegates to
		 * the base class.
		 */
		private int position;
		private BaseHolder<DetailCountInfo> holder;

		public DetailCountAdapter(List<DetailCountInfo> mDatas) {
			super(mDatas);
		}

		@Override
		public BaseHolder getHolder() {
			DetailCountInfo detailInfo = getData().get(position);
			if (detailInfo.isTitle()) {
				holder = new TitleTimeHolder();
			} else {
				holder = new CountDetailHolder();
			}
			return holder;
		}

		@Override
		public int getItemViewType(int position) {
			DetailCountInfo categoryInfo = getData().get(position);
			// Heading rows get a type one higher than the base type, so ListView keeps separate
			// recycled views for headings and records.
			return categoryInfo.isTitle() ? super.getItemViewType(position) + 1 : super.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			this.position = position;
			return super.getView(position, convertView, parent);
		}

		@Override
		public int getViewTypeCount() {
			// Adds room for the extra heading view type returned by getItemViewType.
			return super.getViewTypeCount() + 1;
		}
	}

}
