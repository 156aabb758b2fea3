/*
 * Shows one product's yield history as a list that grows page by page, for the id passed as the
 * "postId" intent extra. The first page comes from a post of bbId and size to the "yeldHistoryUrl"
 * property. Each later page comes from pulling up at the list end, which posts the same fields
 * plus the last row's id to "yeldHistoryUrl1". Both callbacks turn records into row maps in the
 * shared yieldHistoryList and record the page's last id in lastBbHistoryId, so load-more continues
 * from where the previous page stopped.
 */
package com.calranor.shibei.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.entity.licaiproduct.BaByHistoryYield;
import com.calranor.shibei.entity.licaiproduct.BaByHistoryYieldsList;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YieldHistoryActivity extends BaseActivity {

	private SimpleAdapter yieldHistoryAdapter;
	/**
	 * Rows backing the adapter. Each map uses the keys "date", "yield_thoundsof" and "yield_7",
	 * which must match the adapter's from-array. The list is changed in place and then announced
	 * with notifyDataSetChanged.
	 */
	List<Map<String, Object>> yieldHistoryList;
	private PullToRefreshListView yieldHistoryListView;
	private BaByHistoryYieldsList historyYieldList;
	private String postId; // 宝宝id
	/**
	 * Paging cursor: the bbDetailId of the last appended record, sent by loadMoreData. It stays
	 * null until a page with records arrives.
	 */
	private String lastBbHistoryId; // 最后一条记录id
	private int size = 20; // 一次加载几条记录
	/**
	 * The last id of the newest load-more page, compared with lastBbHistoryId to spot a page whose
	 * last record was already shown.
	 */
	private String lastBbHistoryIdCheck; // 加载更多时判断是否加载到了最后一条记录

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		postId = getIntent().getStringExtra("postId");
		// Without the extra, no first page is requested and the list starts empty.
		if(postId != null){
			loadHistory();
		}
		setContentView(R.layout.baby_yield_history);
		findView();
		yieldHistoryList = new ArrayList<Map<String, Object>>();
		// SimpleAdapter pairs keys and view ids by array index: "date" goes to dateTxt,
		// "yield_thoundsof" to yield_thoundsofTxt and "yield_7" to yield_7Txt.
		yieldHistoryAdapter = new SimpleAdapter(this, yieldHistoryList,
				R.layout.baby_yield_history_item, new String[] { "date",
						"yield_thoundsof", "yield_7" }, new int[] {
						R.id.dateTxt, R.id.yield_thoundsofTxt, R.id.yield_7Txt });
		yieldHistoryListView.setAdapter(yieldHistoryAdapter);
	}

	private void loadHistory() {
		LogUtil.d("宝宝历史收益", "loadHistory");
		JSONObject param = new JSONObject();
		param.put("bbId", postId);
		param.put("size", size);
		HttpHelper.needloginPost(
				PropUtil.getProperty("yeldHistoryUrl"), context, param.toJSONString(),
				httpCallBack);
	}

	private HttpCallBack httpCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data == null || data.equals("")) {
				// 返回数据为空
			} else {
				// Parses the data into BaByHistoryYieldsList. An empty record list changes neither
				// the rows nor the cursor.
				historyYieldList = FastJsonUtil.getObject(data.toJSONString(),
						BaByHistoryYieldsList.class);
				List<BaByHistoryYield> histroylist = historyYieldList
						.getHistoryYields();
				if (histroylist.size() != 0) {
					for (BaByHistoryYield baByHistoryYield : histroylist) {
						Map<String, Object> map = new HashMap<String, Object>();
						// Example: a record with millionEarnings 1.23 and yield 4.5 becomes the
						// row values "1.23元" and "4.5%", with its time formatted by
						// DateUtil.toYDMSimple.
						map.put("date",
								DateUtil.toYDMSimple(baByHistoryYield.getTime()));
						map.put("yield_thoundsof",
								baByHistoryYield.getMillionEarnings() + "元");
						map.put("yield_7", baByHistoryYield.getYield() + "%");
						yieldHistoryList.add(map);
					}
					// The cursor is taken only after all rows are added, from the last record of
					// this page.
					lastBbHistoryId = histroylist.get(histroylist.size() - 1)
							.getBbDetailId();
					yieldHistoryAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {

		}
	};

	private void findView() {
		yieldHistoryListView = (PullToRefreshListView) findViewById(R.id.yieldHistoryListView);
		// Only pulling up from the bottom triggers the listener; there is no pull-down reload.
		yieldHistoryListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		yieldHistoryListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());
						// getLoadingLayoutProxy(false, true) selects only the end (footer) loading
						// layout, so these labels apply to the pull-up indicator.
						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(false, true);
						startLabels.setPullLabel("上拉刷新...");
						// The refreshing label shows the time of this pull, formatted by
						// DateUtil.toShortTime.
						startLabels.setRefreshingLabel("正在载入...\n\t" + label);
						startLabels.setReleaseLabel("放开刷新...");
						loadMoreData();
					}
				});
	}

	// 上拉加载更多
	protected void loadMoreData() {
		LogUtil.d("宝宝历史收益", "loadMoreData");
		JSONObject param = new JSONObject();
		param.put("bbId", postId);
		param.put("size", size);
		param.put("lastBbHistoryId", lastBbHistoryId);
		HttpHelper.needloginPost(
				PropUtil.getProperty("yeldHistoryUrl1"), context, param.toJSONString(),
				httpCallBackMore);
	}

	private HttpCallBack httpCallBackMore = new HttpCallBack() {

		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data == null || data.equals("")) {
				// 返回数据为空
			} else {
				historyYieldList = FastJsonUtil.getObject(data.toJSONString(),
						BaByHistoryYieldsList.class);
				List<BaByHistoryYield> histroylist = historyYieldList
						.getHistoryYields();
				if (histroylist.size() != 0) {
					lastBbHistoryIdCheck = histroylist.get(histroylist.size() - 1)
							.getBbDetailId();
					// If the page ends on the id already held, nothing is appended. Example: the
					// cursor is "A90" and the server returns a page whose last id is again "A90",
					// so repeated pulls at the end add no duplicate rows.
					if (!lastBbHistoryIdCheck.equals(lastBbHistoryId)) {
						lastBbHistoryId = lastBbHistoryIdCheck;
						for (BaByHistoryYield baByHistoryYield : histroylist) {
							Map<String, Object> map = new HashMap<String, Object>();
							map.put("date",
									DateUtil.toYDMSimple(baByHistoryYield.getTime()));
							map.put("yield_thoundsof",
									baByHistoryYield.getMillionEarnings() + "元");
							map.put("yield_7", baByHistoryYield.getYield() + "%");
							yieldHistoryList.add(map);
						}
						yieldHistoryAdapter.notifyDataSetChanged();
					}
				}
			}
			// Runs on every success path, including empty data, so the footer stops its loading
			// state; onFailure does the same.
			yieldHistoryListView.onRefreshComplete();
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			yieldHistoryListView.onRefreshComplete();
		}
	};
}
