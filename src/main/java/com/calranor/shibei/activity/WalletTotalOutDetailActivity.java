/*
 * Lists wallet transactions requested with transType -1, grouped under month headers and loaded 10
 * at a time by pulling at the bottom. afterSetListeners fetches the first page. onLoadDataSuccess
 * stores it in detailUnDealList and dealSuccessData adds headers and installs the adapter.
 * onRefresh asks for later pages, skipping the real records already held, and dealMoreSuccessData
 * labels the new page and appends it. current_total_count must match the number of header rows in
 * detailUnDealList, or the skip sent to the server drifts.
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
 * 钱包模块：总收益支出明细
 */
public class WalletTotalOutDetailActivity extends WalletBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView> {

	private DetailCountAdapter adapter;
	private PullToRefreshListView plv_wallet_detail;
	/**
	 * Loaded records mixed with header rows. Headers only ever go in front of a record, so the
	 * last element is always a record.
	 */
	private List<DetailCountInfo> detailUnDealList;

	// 记录当前插入的月份标题条数
	private int current_total_count = 0;

	@Override
	public View initView() {
		View v = inflateView(R.layout.activity_wallet_totalout_detail);
		plv_wallet_detail = (PullToRefreshListView) v.findViewById(R.id.plv_wallet_detail);
		return v;
	}

	@Override
	public void setListeners() {
		plv_wallet_detail.setOnRefreshListener(this);
		tv_wallet_title.setText("支出明细");
	}

	@Override
	public void afterSetListeners() {
		plv_wallet_detail.setOnRefreshListener(this);
		// Only pulling up at the end fires onRefresh, which always means a fetch.
		plv_wallet_detail.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 获取记录
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("skip", 0);
		jsonObject.put("size", 10);
		// transType -1 is the filter this screen sends on every request, first page and later ones
		// alike.
		jsonObject.put("transType", -1);
		loadDataFromNet(PropUtil.getProperty("WalletAcountDetailUrl"), jsonObject.toJSONString());
	}

	@Override
	protected void onLoadDataFailure(int code, String msg, JSONObject data) {
		// 获取失败
		ToastUtils.toastShort(context, msg);
		// Ends the pull animation on failure as well, so the user can retry by pulling.
		plv_wallet_detail.onRefreshComplete();
	}

	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		// 链接成功获取数据
		if (data != null) {
			if (!TextUtils.isEmpty(data.toString())) {
				// A reply that parses to an empty list still overwrites detailUnDealList, so the
				// next pull repeats the first-page request.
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
		// Reached on every success path, stopping the indicator whether or not rows were added.
		plv_wallet_detail.onRefreshComplete();
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, WalletTotalOutDetailActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 首次加载：设置listview显示内容
	 */
	private void dealSuccessData(List<DetailCountInfo> detailCountInfoList) {

		// Inserts a header before any record whose month differs from the one before it. Example:
		// A(7), B(6), C(6) gets "6月" at index 1, giving A, 6月, B, C. The added i++ moves past the
		// header so no pass compares against it, since it has no createTime.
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

		// Always true here, because the caller checked the list was non-empty. The top header
		// reads "本月" if the newest record is from the current month, else its month. Example: A,
		// 6月, B, C becomes 7月, A, 6月, B, C, with current_total_count at 2.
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

			// The only place the adapter is assigned. Later pages call notifyDataSetChanged on it.
			adapter = new DetailCountAdapter(detailCountInfoList);
			plv_wallet_detail.setAdapter(adapter);
		}
	}

	/**
	 * 为上拉刷新存在的方法
	 */
	private void dealMoreSuccessData(List<DetailCountInfo> moreList) {
		// Month headers inside the incoming page, using the same pairwise rule as the first load.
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

		// The last loaded element is a real record, so its createTime can be compared with the
		// first new record. A month change across the page boundary prepends a header to the new
		// page.
		String newTime = DateUtil.toMonthTime(detailUnDealList.get(detailUnDealList.size() - 1).getCreateTime());
		String oldTime = DateUtil.toMonthTime(moreList.get(0).getCreateTime());

		if (Integer.parseInt(newTime) != Integer.parseInt(oldTime)) {
			DetailCountInfo detailCountInfo = new DetailCountInfo();
			detailCountInfo.setTitle(true);
			detailCountInfo.setTitle(oldTime + "月");
			moreList.add(0, detailCountInfo);
			current_total_count++;
		}

		// Joins the labelled page onto the loaded list and tells the adapter to redraw.
		detailUnDealList.addAll(moreList);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		// 加载更多
		// 超过一页进行上拉加载
		JSONObject jsonObject = new JSONObject();
		// Empty or missing list: sends the first-page request again instead of asking for a later
		// page.
		if (detailUnDealList == null || detailUnDealList.size() == 0) {
			jsonObject.put("skip", 0);
			jsonObject.put("size", 10);
			jsonObject.put("transType", -1);
			loadDataFromNet(PropUtil.getProperty("WalletAcountDetailUrl"), jsonObject.toJSONString());
		} else {
			// Rows minus headers gives the number of real records already shown. Example: 5 rows
			// with 2 headers gives skip 3.
			jsonObject.put("skip", detailUnDealList.size() - current_total_count);
			jsonObject.put("size", 10);
			jsonObject.put("transType", -1);
			// Later pages go through the loadDataFromNet overload with a mode argument of 1.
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
					// Appending needs both lists non-empty, because dealMoreSuccessData reads the
					// last loaded record and the first new one.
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
	 * Serves two row kinds from one list, with a holder and a view type chosen by each row's
	 * isTitle flag.
	 */
	public class DetailCountAdapter extends MyBaseAdapter<DetailCountInfo> {

		public DetailCountAdapter(List<DetailCountInfo> mDatas) {
			super(mDatas);
		}

		/**
		 * getView stores the current row index in position, because getHolder has no index
		 * parameter.
		 */
		private BaseHolder<DetailCountInfo> holder;
		private int position;

		@Override
		public BaseHolder getHolder() {
			// Depends on the index stored by getView: TitleTimeHolder for headers,
			// CountDetailHolder for records.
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
			// A header's type is the base type plus one, which keeps recycled header and record
			// views apart.
			return categoryInfo.isTitle() ? super.getItemViewType(position) + 1 : super.getItemViewType(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Stored before delegating, since getHolder reads it.
			this.position = position;
			return super.getView(position, convertView, parent);
		}

		/**
		 * One extra type to cover the plus-one type given to header rows. Keep this in step with
		 * getItemViewType.
		 */
		@Override
		public int getViewTypeCount() {
			// 重点：决定listview加载多少种item的view类型
			return super.getViewTypeCount() + 1;
		}
	}
}
