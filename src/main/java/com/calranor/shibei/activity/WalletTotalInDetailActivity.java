/*
 * Shows a list of wallet transactions fetched with transType 1, paged by pulling up and grouped
 * under month header rows. afterSetListeners asks for the first page of 10. onLoadDataSuccess
 * parses transList into detailUnDealList, and dealSuccessData inserts header rows and builds the
 * adapter. Each pull from the end calls onRefresh, which asks for the next page by the count of
 * real records so far; dealMoreSuccessData then adds headers to that page and appends it.
 * current_total_count counts the header rows in detailUnDealList so the skip value can leave them
 * out.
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
 * 钱包模块：总收益明细
 */
public class WalletTotalInDetailActivity extends WalletBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {
	/**
	 * Records of the first page plus the header rows, extended by every appended page. Its last
	 * element is always a real record, since headers are only inserted in front of a record.
	 */
	private List<DetailCountInfo> detailUnDealList;

	private PullToRefreshListView plv_wallet_detail;
	private DetailCountAdapter adapter;
	// 记录当前插入的月份标题条数
	private int current_total_count = 0;

	@Override
	public View initView() {
		View v = inflateView(R.layout.activity_wallet_totalin_detail);
		plv_wallet_detail = (PullToRefreshListView) v.findViewById(R.id.plv_wallet_detail);
		return v;
	}

	@Override
	public void setListeners() {
		plv_wallet_detail.setOnRefreshListener(this);
		tv_wallet_title.setText("收入明细");
	}

	@Override
	public void afterSetListeners() {
		plv_wallet_detail.setOnRefreshListener(this);
		// With PULL_FROM_END, only a pull at the bottom of the list fires onRefresh, so a refresh
		// here means fetching another page.
		plv_wallet_detail.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 获取记录
		JSONObject jsonObject = new JSONObject();
		// First page: skip 0, size 10. transType 1 is the filter this screen sends with every
		// request.
		jsonObject.put("skip", 0);
		jsonObject.put("size", 10);
		jsonObject.put("transType", 1);
		loadDataFromNet(PropUtil.getProperty("WalletAcountDetailUrl"), jsonObject.toJSONString());
	}

	@Override
	protected void onLoadDataFailure(int code, String msg, JSONObject data) {
		// 获取失败
		ToastUtils.toastShort(context, msg);
		// onRefreshComplete stops the pull indicator, so the list can be pulled again after a
		// failure.
		plv_wallet_detail.onRefreshComplete();
	}

	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		// 链接成功获取数据
		if (data != null) {
			if (!TextUtils.isEmpty(data.toString())) {
				// An empty list from the parse shows a toast but still replaces detailUnDealList,
				// so the next pull takes onRefresh's first-page branch.
				if (!TextUtils.isEmpty(data.getJSONArray("transList").toString())) {
					detailUnDealList = FastJsonUtil.getObjects(data.getJSONArray("transList").toJSONString(), DetailCountInfo.class);
					if (detailUnDealList != null && detailUnDealList.size() != 0) {
						dealSuccessData(detailUnDealList);
					} else {
						ToastUtils.toastLong(this, "暂无数据");
					}
				}
			}
		}

		// Runs on every success path, so the indicator stops even when nothing was parsed.
		plv_wallet_detail.onRefreshComplete();
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, WalletTotalInDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 首次加载：设置listview显示内容
	 */
	private void dealSuccessData(List<DetailCountInfo> detailCountInfoList) {

		// Compares the months of each adjacent pair and puts a header with the later record's
		// month in front of it. The bound size()-1 is re-read on every pass, so inserted rows are
		// covered. Example: records A(5), B(5), C(4). At i=1 the months differ, so "4月" goes in at
		// 2, giving A, B, 4月, C. i then points at the header, and the loop's increment moves on to
		// C.
		for (int i = 0; i < detailCountInfoList.size() - 1; i++) {
			String newTime = DateUtil.toMonthTime(detailCountInfoList.get(i).getCreateTime());
			String oldTime = DateUtil.toMonthTime(detailCountInfoList.get(i + 1).getCreateTime());

			if (Integer.parseInt(newTime) != Integer.parseInt(oldTime)) {
				DetailCountInfo detailCountInfo = new DetailCountInfo();
				detailCountInfo.setTitle(true);
				detailCountInfo.setTitle(oldTime + "月");
				detailCountInfoList.add(i + 1, detailCountInfo);
				// 此处加1跳过刚刚添加的月份
				i++;
				current_total_count++;
			}
		}

		// The caller only passes a non-empty list, so a top header is always added. It reads "本月"
		// when the first record falls in the current month, else that month's label. Example: A,
		// B, 4月, C becomes 5月, A, B, 4月, C, with current_total_count at 2.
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

			// The adapter is created only here. dealMoreSuccessData relies on this field being set
			// before any page is appended.
			adapter = new DetailCountAdapter(detailCountInfoList);
			plv_wallet_detail.setAdapter(adapter);
		}
	}

	/**
	 * 为上拉刷新存在的方法
	 */
	private void dealMoreSuccessData(List<DetailCountInfo> moreList) {
		// Puts headers inside the new page, the same way dealSuccessData does for the first page.
		for (int i = 0; i < moreList.size() - 1; i++) {
			String newTime = DateUtil.toMonthTime(moreList.get(i).getCreateTime());
			String oldTime = DateUtil.toMonthTime(moreList.get(i + 1).getCreateTime());

			if (Integer.parseInt(newTime) != Integer.parseInt(oldTime)) {
				DetailCountInfo detailCountInfo = new DetailCountInfo();
				detailCountInfo.setTitle(true);
				detailCountInfo.setTitle(oldTime + "月");
				moreList.add(i + 1, detailCountInfo);
				// 此处加1跳过刚刚添加的月份
				i++;
				current_total_count++;
			}
		}

		// Compares the last loaded record with the first new one, so a month change at the page
		// boundary still gets a header. Example: loaded list ends in month 4 and the new page
		// starts in 3, so "3月" is put at the front of the new page.
		String newTime = DateUtil.toMonthTime(detailUnDealList.get(detailUnDealList.size() - 1).getCreateTime());
		String oldTime = DateUtil.toMonthTime(moreList.get(0).getCreateTime());

		if (Integer.parseInt(newTime) != Integer.parseInt(oldTime)) {
			DetailCountInfo detailCountInfo = new DetailCountInfo();
			detailCountInfo.setTitle(true);
			detailCountInfo.setTitle(oldTime + "月");
			moreList.add(0, detailCountInfo);
			current_total_count++;
		}

		// Appends the finished page, headers included, to the loaded list, then refreshes the
		// adapter.
		detailUnDealList.addAll(moreList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 加载更多
		// 超过一页进行上拉加载
		JSONObject jsonObject = new JSONObject();
		// Nothing loaded yet: repeats the same first-page request as afterSetListeners.
		if (detailUnDealList == null || detailUnDealList.size() == 0) {
			jsonObject.put("skip", 0);
			jsonObject.put("size", 10);
			jsonObject.put("transType", 1);
			loadDataFromNet(PropUtil.getProperty("WalletAcountDetailUrl"), jsonObject.toJSONString());
		} else {
			// skip counts only real records. Example: 12 rows of which 2 are headers gives skip
			// 10, so size 10 asks for records 11 to 20.
			jsonObject.put("skip", detailUnDealList.size() - current_total_count);
			jsonObject.put("size", 10);
			jsonObject.put("transType", 1);
			// Uses the loadDataFromNet overload that takes a mode argument, here 1.
			loadDataFromNet(PropUtil.getProperty("WalletAcountDetailUrl"), jsonObject.toJSONString(), 1);
		}
	}

	@Override
	protected void onLoadMoreDataSuccess(int code, String msg, JSONObject data, int mode) {
		// 上拉刷新成功
		if (data != null) {
			if (!TextUtils.isEmpty(data.toString())) {
				if (!TextUtils.isEmpty(data.getJSONArray("transList").toString())) {
					List<DetailCountInfo> moreList = FastJsonUtil.getObjects(data.getJSONArray("transList").toJSONString(), DetailCountInfo.class);
					// dealMoreSuccessData needs a non-empty detailUnDealList for its last-record
					// lookup. So an empty new page, or an empty loaded list, only shows the toast.
					if (detailUnDealList == null || detailUnDealList.size() == 0 || moreList == null || moreList.size() == 0) {
						ToastUtils.toastLong(this, "没有更多数据了");
					} else {
						dealMoreSuccessData(moreList);
					}
				}
			}
		}
		plv_wallet_detail.onRefreshComplete();
	}

	@Override
	protected void onLoadMoreDataFailure(int code, String msg, JSONObject data, int mode) {
		// 上拉刷新失败
		ToastUtils.toastLong(context, "没有获取到数据:" + msg);
		plv_wallet_detail.onRefreshComplete();
	}

	/**
	 * Adapter over the mixed list, where header rows and record rows use different holders and
	 * view types.
	 */
	public class DetailCountAdapter extends MyBaseAdapter<DetailCountInfo> {

		public DetailCountAdapter(List<DetailCountInfo> mDatas) {
			super(mDatas);
		}

		/**
		 * Scratch state: getView stores the row index in position, because getHolder takes no
		 * argument.
		 */
		private BaseHolder<DetailCountInfo> holder;
		private int position;

		@Override
		public BaseHolder getHolder() {
			// Reads the position stored by the latest getView call and picks TitleTimeHolder for
			// header rows, CountDetailHolder otherwise.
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
			// 重点：标题条目使用TitleTimeHolder, 其余使用CountDetailHolder
			DetailCountInfo categoryInfo = getData().get(position);
			// Header rows report one more than the base type, so the list never recycles a record
			// view as a header or the reverse.
			return categoryInfo.isTitle() ? super.getItemViewType(position) + 1 : super.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Has to be set before calling super.getView, because getHolder reads it.
			this.position = position;
			return super.getView(position, convertView, parent);
		}

		/**
		 * Adds one type count to make room for the shifted type that getItemViewType gives header
		 * rows. Change these two methods together.
		 */
		@Override
		public int getViewTypeCount() {
			// 重点：决定listview加载多少种item的view类型
			return super.getViewTypeCount() + 1;
		}
	}

}
