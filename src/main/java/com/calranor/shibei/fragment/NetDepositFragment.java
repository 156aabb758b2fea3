/*
 * Shows a pageable list of deposit products below a header with a pie chart of yield distribution
 * and a line chart of average yield, fed by a login-required POST to the URL from the
 * "netloanDepositIndexUrl" property. Each time the fragment becomes visible it loads the first
 * page, or falls back to the last successful response cached as JSON through ShareUtils. Pull-down
 * reloads page one, and pull-up pages on by sending the postId of the last item as lastId. A
 * filter JSON string (str) from ProductSelectActivity or ShareUtils and a sort mode from
 * QuickSelectPopWindow are merged into every request. If the loading dialog is still up two
 * seconds after a first-page request, a delayed Handler message shows the cached data instead.
 */
package com.calranor.shibei.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.ProductSelectActivity;
import com.calranor.shibei.custom.adapter.NetDepositItemAdapter;
import com.calranor.shibei.custom.view.QuickSelectPopWindow;
import com.calranor.shibei.entity.licaiproduct.LiCaiNetLoadDepositHome;
import com.calranor.shibei.entity.licaiproduct.NetDepositMroeProduct;
import com.calranor.shibei.entity.licaiproduct.NetLoanProduct;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.NetworkUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.showChartEdit.ShowChartUtil;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class NetDepositFragment extends BaseFragment implements
		android.view.View.OnClickListener, QuickSelectPopWindow.SelectedChange {
	/**
	 * Used three ways: as the "postType" extra, as the request code for ProductSelectActivity, and
	 * as the result code that onActivityResult waits for.
	 */
	private static final int NET_DINGCUN = 12;
	@ViewInject(R.id.pull_refresh_lv_net_currnet)
	private PullToRefreshListView pull_refresh_lv_net_currnet;
	@ViewInject(R.id.btn_check_net)
	private Button btn_check_net;
	@ViewInject(R.id.net_fail)
	private RelativeLayout net_fail;
	@ViewInject(R.id.btn_product_select)
	private Button btn_product_select;
	private View view;
	private View net_current_header;
	private View net_current_header_bar;
	private View net_current_header_bar_gone;
	private PieChart net_deposit_yield_distribution;// 收益分布图
	private LineChart net_deposit_average_yield;// 平均收益率走势图
	private Context mContext;
	private ListView myListView;
	private List<NetLoanProduct> netCurrentDatas;
	private NetDepositItemAdapter netDepositItemAdapter;
	private QuickSelectPopWindow myPop;// 封装的弹出列表
	private LinearLayout ll_quick_sort;
	private LinearLayout ll_quick_sort2;// 封装的按钮
	/**
	 * Set by refreshUI once data is shown; after that, tapping the in-list sort bar first scrolls
	 * the list to position 2.
	 */
	private boolean scroll2Top = false;
	private ShareUtils shareUtils;
	/**
	 * JSON of the last successful first-page response, read from ShareUtils on visibility; the
	 * empty string means there is no cache to fall back on.
	 */
	private String SHIBEI_NET_DEPOSIT_INDEX;
	private String net_deposit_url;// 产品列表url
	/**
	 * Current filter as a JSON object string; its keys are copied into every request body.
	 */
	private String str = "";
	/**
	 * True when the last first-page load returned no items, so the next pull-down drops the filter
	 * and reloads unfiltered.
	 */
	private boolean isShaixuan = false;
	private LiCaiNetLoadDepositHome netdeposit;
	private NetDepositMroeProduct netDepositMroeProduct;
	private ImageView iv_nnodata;// 判断是否有无数据
	/**
	 * Starts true and is set false on the first successful load, so the Handler fallback to cached
	 * data only ever runs before that.
	 */
	private boolean isSuccessLoad = true;// 用来更新UI逻辑
	private Dialog mConnectServerDialog;
	private static final int TIME = 2000;
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (isSuccessLoad && mConnectServerDialog != null
						&& mConnectServerDialog.isShowing()) {
					mConnectServerDialog.cancel();
					if (!SHIBEI_NET_DEPOSIT_INDEX.equals("")) {
						netdeposit = FastJsonUtil.getObject(
								SHIBEI_NET_DEPOSIT_INDEX,
								LiCaiNetLoadDepositHome.class);
						refreshUI(netdeposit);
					}
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Relies on onCreate having set mContext and shareUtils. A filter saved in ShareUtils is used
	 * for one load and then cleared, so it applies only once.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			SHIBEI_NET_DEPOSIT_INDEX = shareUtils
					.getSHIBEI_NET_DEPOSIT_INDEX();
			if (NetworkUtils.isNetworkConnected(mContext)) {
				str = shareUtils.getShaiXuan();
				onLoadNewData("", str);
				shareUtils.setShaiXuan("");
			} else if (SHIBEI_NET_DEPOSIT_INDEX.equals("")) {
				pull_refresh_lv_net_currnet.setVisibility(View.GONE);
				net_fail.setVisibility(View.VISIBLE);
			} else {
				netdeposit = FastJsonUtil.getObject(SHIBEI_NET_DEPOSIT_INDEX,
						LiCaiNetLoadDepositHome.class);
				refreshUI(netdeposit);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		shareUtils = new ShareUtils(mContext);
		net_deposit_url = PropUtil.getProperty("netloanDepositIndexUrl");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The charts header is added before the filter bar, so the filter bar sits just below it
		// in the list's positions; the scroll listener and setSelection(2) rely on this order.
		view = inflater.inflate(R.layout.net_current_fragment, container, false);
		ViewUtils.inject(this, view);
		net_current_header = inflater.inflate(R.layout.net_current_header,
				null);
		net_current_header_bar = inflater.inflate(R.layout.net_center_bar, null);
		myListView = pull_refresh_lv_net_currnet.getRefreshableView();
		myListView.addHeaderView(net_current_header);
		myListView.addHeaderView(net_current_header_bar);
		// Stays invisible until refreshUI or a load callback makes it visible, so an empty list is
		// never shown while loading.
		pull_refresh_lv_net_currnet.setVisibility(View.INVISIBLE);
		// A second copy of the filter bar in the fragment layout, outside the list, shown as a
		// sticky bar once the list headers scroll away.
		net_current_header_bar_gone = view
				.findViewById(R.id.netloan_header_bar_gone);// 吸顶的筛选框
		initView();
		netCurrentDatas = new ArrayList<NetLoanProduct>();
		netDepositItemAdapter = new NetDepositItemAdapter(mContext,
				netCurrentDatas);
		pull_refresh_lv_net_currnet.setAdapter(netDepositItemAdapter);
		return view;
	}

	/**
	 * Wires two copies of the quick-sort control, one in the sticky bar and one in the list
	 * header, and both open the same popup anchored to the control's parent.
	 */
	private void initView() {
		iv_nnodata = (ImageView) net_current_header_bar
				.findViewById(R.id.iv_nodata);// 判断是否有无数据
		// 实例化筛选框为了吸顶
		ll_quick_sort = (LinearLayout) net_current_header_bar_gone
				.findViewById(R.id.ll_quick_sort);// 封装的按钮
		ll_quick_sort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopWindows((View) v.getParent());
			}
		});
		ll_quick_sort2 = (LinearLayout) net_current_header_bar
				.findViewById(R.id.ll_quick_sort);
		ll_quick_sort2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (scroll2Top) {
					myListView.setSelection(2);
				}
				showPopWindows((View) v.getParent());
			}
		});
		net_deposit_average_yield = (LineChart) net_current_header
				.findViewById(R.id.net_current_average_yield);
		net_deposit_yield_distribution = (PieChart) net_current_header
				.findViewById(R.id.net_current_yield_distribution);
		btn_product_select.setOnClickListener(this);
		btn_check_net.setOnClickListener(this);
		// BOTH enables pull-down for reload and pull-up for the next page.
		pull_refresh_lv_net_currnet.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_lv_net_currnet
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					/** 下拉刷新数据 */
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());
						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(true, false);
						startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
						startLabels.setRefreshingLabel("正在载入...\n\t" + label);// 刷新时
						startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
						// Clearing this makes onLoadNewData skip the loading dialog, because the
						// pull header already shows progress.
						isUpDownFresh = false;
						if (isShaixuan) {
							str = "";
							onLoadNewData("", str);
						} else {
							onLoadNewData("", str);
						}
					}

					/** 上拉显示数据 */
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());
						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(false, true);
						startLabels.setPullLabel("上拉加载...");// 刚上拉时，显示的提示
						startLabels.setRefreshingLabel("正在载入...\n\t" + label);// 刷新时
						startLabels.setReleaseLabel("放开加载...");// 上拉达到一定距离时，显示的提示
						// Paging keeps the current filter, so later pages match the first.
						loadMoreData(str);
					}
				});
		// 列表滚动超过头部后显示吸顶的筛选框
		pull_refresh_lv_net_currnet
				.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						// firstVisibleItem > 1 means the list has scrolled past its first two
						// positions, so the sticky copy of the filter bar replaces the
						// scrolled-away one.
						net_current_header_bar_gone
								.setVisibility(firstVisibleItem > 1 ? View.VISIBLE
										: View.GONE);
					}
				});
	}

	/** 显示筛选的弹框 */
	protected void showPopWindows(View v) {
		// The popup is built lazily on first use, and this fragment is registered as its selection
		// listener only that once.
		if (myPop == null) {
			myPop = new QuickSelectPopWindow((Activity) mContext);
			myPop.showPopupWindow(v);
			myPop.SetOnSelectedChange(this);// 此时要根据条件请求网络
		} else {
			myPop.showPopupWindow(v);
		}
	}

	/**
	 * Page size sent with every request.
	 */
	private int size = 5;// 默认显示的条目
	/**
	 * postId of the last item received, sent as lastId to fetch the page after it.
	 */
	private String LastItemId = "";
	/**
	 * Last id already appended; a page whose last id equals it is not added again.
	 */
	private String checkLaseId = "";// 检查LastItemId是否相同
	/**
	 * Sort mode 0 to 4 chosen in the popup, sent as intelligentSorting.
	 */
	private int intelligentSorting = 0;// 智能排序的方式

	private boolean isUpDownFresh = true;// 判断是否是下拉刷新

	/**
	 * Loads page one. The delayed message is posted before the request, so if the reply takes over
	 * TIME ms the cached data is shown first and the real reply redraws it. Every call site shown
	 * passes "" as id.
	 */
	public void onLoadNewData(String id, String str) {
		mHandler.sendEmptyMessageDelayed(1, TIME);// 延迟操作
		// Pull-down refresh sets isUpDownFresh to false so that load runs without the dialog;
		// it is set back here so later loads show the dialog again.
		if (isUpDownFresh) {
			mConnectServerDialog = DialogUtil.getLoginDialog(mContext, "加载中...");
			mConnectServerDialog.show();
		}
		isUpDownFresh = true;
		JSONObject param = null;
		// Filter keys are kept and the three paging keys are written over them; for example str
		// {"k":"v"} with sort 0 becomes
		// {"k":"v","size":5,"netCreditDetailId":"","intelligentSorting":0}.
		if (str != null && !str.isEmpty()) {
			param = JSONObject.parseObject(str);
		} else {
			param = new JSONObject();
		}
		param.put("size", size);
		param.put("netCreditDetailId", id);
		param.put("intelligentSorting", intelligentSorting);
		HttpHelper.needloginPost(net_deposit_url, mContext,
				param.toJSONString(), new HttpCallBack() {

					public void onSuccess(int code, String msg, JSONObject data) {
						if (data != null) {
							// Disables the Handler fallback so a late message cannot redraw stale
							// cached data over this response.
							isSuccessLoad = false;
							netdeposit = FastJsonUtil.getObject(
									data.toJSONString(),
									LiCaiNetLoadDepositHome.class);
							// Caches the raw response both in ShareUtils and in memory, so later
							// offline views and failures can redraw it.
							shareUtils
							.setSHIBEI_NET_DEPOSIT_INDEX(data
									.toJSONString());
							SHIBEI_NET_DEPOSIT_INDEX = data.toJSONString();
							refreshUI(netdeposit);
							// Counts the returned items to pick the paging cursor; a null parse
							// counts as 0 and is treated like an empty result.
							int last = netdeposit == null ? 0 : netdeposit
									.getDepositList().size();
							if (last > 0) {
								iv_nnodata.setVisibility(View.GONE);
								isShaixuan = false;
								// With 5 items this takes the postId at index 4, and copies it to
								// checkLaseId so a repeat of this page is not appended by paging.
								LastItemId = netdeposit.getDepositList()
										.get(last - 1).getPostId();
								checkLaseId = LastItemId;
							} else {
								isShaixuan = true;
								iv_nnodata.setVisibility(View.VISIBLE);
							}
						}
						// Shown even when data is null, so a reply without data still replaces the
						// invisible list.
						pull_refresh_lv_net_currnet.setVisibility(View.VISIBLE);
						if (mConnectServerDialog != null
								&& mConnectServerDialog.isShowing()) {
							mConnectServerDialog.cancel();
						}
						pull_refresh_lv_net_currnet.onRefreshComplete();
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						// On failure, a cached response is redrawn if there is one; otherwise the
						// list is hidden and the retry panel is shown.
						if (SHIBEI_NET_DEPOSIT_INDEX.equals("")) {
							pull_refresh_lv_net_currnet.setVisibility(View.GONE);
							net_fail.setVisibility(View.VISIBLE);
						} else {
							netdeposit = FastJsonUtil.getObject(
									SHIBEI_NET_DEPOSIT_INDEX,
									LiCaiNetLoadDepositHome.class);
							refreshUI(netdeposit);
						}
						if (mConnectServerDialog != null
								&& mConnectServerDialog.isShowing()) {
							mConnectServerDialog.cancel();
						}
						pull_refresh_lv_net_currnet.onRefreshComplete();
					}
				});
	}

	/** 上拉显示数据 */
	public void loadMoreData(String str) {
		JSONObject param = null;
		if (str != null && !str.isEmpty()) {
			param = JSONObject.parseObject(str);
		} else {
			param = new JSONObject();
		}
		param.put("size", size);
		param.put("lastId", LastItemId);
		param.put("intelligentSorting", intelligentSorting);
		HttpHelper.needloginPost(net_deposit_url, mContext,
				param.toJSONString(), new HttpCallBack() {

					public void onSuccess(int code, String msg, JSONObject data) {
						if (data != null) {
							netDepositMroeProduct = FastJsonUtil.getObject(
									data.toJSONString(),
									NetDepositMroeProduct.class);
							if (netDepositMroeProduct == null) {
								pull_refresh_lv_net_currnet.onRefreshComplete();
								return;
							}
							// For example, if 5 items arrive, the postId at index 4 becomes the
							// new cursor; it is appended only if it differs from checkLaseId, so a
							// reply that repeats the previous page adds nothing.
							int datasize = netDepositMroeProduct.getDepositList().size();
							if (datasize > 0) {
								LastItemId = netDepositMroeProduct
										.getDepositList().get(datasize - 1)
										.getPostId();
								if (!checkLaseId.equals(LastItemId)) {
									checkLaseId = LastItemId;
									netCurrentDatas = netDepositMroeProduct
											.getDepositList();
									// Only the new page goes to the adapter through addToData,
									// unlike the addData call refreshUI uses for page one.
									netDepositItemAdapter
											.addToData(netCurrentDatas);
								}
							}
						} else {
							ToastUtils.toastShort(mContext, "无数据");
						}
						pull_refresh_lv_net_currnet.onRefreshComplete();
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						pull_refresh_lv_net_currnet.onRefreshComplete();
					}
				});
	}

	/** 更新首页UI */
	public void refreshUI(LiCaiNetLoadDepositHome netdeposit2) {
		scroll2Top = true;
		if (netdeposit2 != null) {
			String[] piexsets = netdeposit2.getPie().getX();
			String[] pieysets = netdeposit2.getPie().getY();
			ShowChartUtil.showNetWorkPieChart(net_deposit_yield_distribution,
					piexsets, pieysets);
			net_deposit_yield_distribution.setVisibility(View.VISIBLE);
			String[] linexsets = netdeposit2.getYieldLists().getX();
			String[] lineysets = netdeposit2.getYieldLists().getY();
			ShowChartUtil.showNetWorkLine(mContext, net_deposit_average_yield,
					linexsets, lineysets);
			net_deposit_average_yield.setVisibility(View.VISIBLE);
			netCurrentDatas = netdeposit2.getDepositList();
			netDepositItemAdapter.addData(netCurrentDatas);
			net_fail.setVisibility(View.GONE);
			pull_refresh_lv_net_currnet.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_product_select:
			Intent intent = new Intent(mContext, ProductSelectActivity.class);
			intent.putExtra("postType", NET_DINGCUN);
			intent.putExtra("postStr", str);
			// The current filter is passed as "postStr" so the selection screen can start from it.
			startActivityForResult(intent, NET_DINGCUN);
			break;
		case R.id.btn_check_net:
			onLoadNewData("", "");
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Checks resultCode, not requestCode, so the selection screen must return NET_DINGCUN with
		// a "data" extra; the returned filter replaces str and reloads page one.
		if (resultCode == NET_DINGCUN) {
			str = data.getStringExtra("data");
			LogUtil.e("aaaaaaaaa", str);
			onLoadNewData("", str);
		}
	}

	/** 回调接口 */
	@Override
	public void onCommentSelected(int selectedItem) {
		// Items 0 to 4 map directly to intelligentSorting and reload page one with the current
		// filter; any other value is ignored.
		switch (selectedItem) {
		case 0:
			intelligentSorting = 0;
			onLoadNewData("", str);
			break;
		case 1:
			intelligentSorting = 1;
			onLoadNewData("", str);
			break;
		case 2:
			intelligentSorting = 2;
			onLoadNewData("", str);
			break;
		case 3:
			intelligentSorting = 3;
			onLoadNewData("", str);
			break;
		case 4:
			intelligentSorting = 4;
			onLoadNewData("", str);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Removes any pending fallback message so it cannot touch views or the dialog after the
		// fragment is destroyed.
		mHandler.removeMessages(1);
		super.onDestroy();
	}
}
