/*
 * Shows a pull-to-refresh list of network-loan products, with a yield line chart and a
 * distribution pie chart in the list's header views. onLoadNewData posts the current filter, sort
 * and ranges to netloanUrl. httpCallBack parses the reply into LiCaiNetLoanSanTouHome, and
 * refreshUI fills the charts and list. The raw JSON is cached in SHIBEI_NET_INDEX and ShareUtils,
 * and it is drawn again when the device is offline or a request fails. Pull-up paging sends
 * LastItemId as a cursor, and httpCallBackMore appends the next page. onCreate must run first,
 * because it sets mContext, shareUtils, the URL and the cache that every other path reads.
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
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.activity.ProductSelectActivity;
import com.calranor.shibei.custom.adapter.NetloanItemAdapter;
import com.calranor.shibei.custom.view.QuickSelectPopWindow;
import com.calranor.shibei.entity.licaiproduct.LiCaiNetLoanSanTouHome;
import com.calranor.shibei.entity.licaiproduct.NetLoanMroeProduct;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Also implements QuickSelectPopWindow.SelectedChange, so the sort popup reports its choice back
 * through onCommentSelected.
 */
public class NetloanFragment extends BaseFragment implements View.OnClickListener, QuickSelectPopWindow.SelectedChange {

	private ListView myListView;
	private View view;
	private Context mContext;
	/**
	 * Reassigned to the list from each response; the adapter is first built on the empty list
	 * created in onCreateView.
	 */
	private List<NetLoanProduct> netproductlist;
	private PieChart nethome_distribution_chart;// 饼图
	private LineChart nethome_yield_chart;// 折线1
	private PullToRefreshListView netlsitview;// 网贷列表
	private NetloanItemAdapter netloanItemAdapter;
	private Dialog mConnectServerDialog;
	private ImageView iv_nnodata;

	/**
	 * The value 4 serves as the default page size, the postType extra, the request code, and the
	 * result code that onActivityResult expects.
	 */
	private static final int NET_SANTOU = 4;
	String netloanUrl = "";
	private Button btn_product_select;
	private RelativeLayout net_fail;
	private Button btn_check_net;
	private boolean scroll2Top = false;
	private View netloan_header_bar;
	private View netloan_header_list_bar;
	private LinearLayout ll_quick_sort;
	private LinearLayout ll_quick_sort2;
	private QuickSelectPopWindow myPop;
	private View net_headerview; // listview 头
	/**
	 * Holds the JSON of the last successful first-page reply; an empty string means nothing is
	 * cached, and then failures show net_fail instead.
	 */
	private String SHIBEI_NET_INDEX;
	private LiCaiNetLoanSanTouHome licainetloan;
	/**
	 * Holds the postId at the end of a load-more page and is compared with LastItemId to detect a
	 * repeated page.
	 */
	private String LastItemIdCheck;// 判断是否是最好一页

	private static final int TIME = 2000;
	/**
	 * Filter JSON used as the base object for request parameters; fixed keys are added on top of
	 * it.
	 */
	private String str = ""; // 筛选的选中的内容
	/**
	 * Set to true when the last refreshUI got an empty list; a pull-down then drops the filter.
	 */
	private boolean isShaixuan = false;
	/**
	 * Stays true until the first onSuccess; the delayed fallback in mHandler acts only while it is
	 * true.
	 */
	private boolean isSuccessLoad = true;// 判断之前是否加载成功
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				if (isSuccessLoad) {
					if (mConnectServerDialog != null
							&& mConnectServerDialog.isShowing()) {
						mConnectServerDialog.cancel();
						if (!(SHIBEI_NET_INDEX.equals(""))) {
							licainetloan = FastJsonUtil.getObject(
									SHIBEI_NET_INDEX,
									LiCaiNetLoanSanTouHome.class);
							refreshUI(licainetloan);
						}
					}
				}
			}
		}
	};
	private ShareUtils shareUtils;
	/**
	 * Number of products requested per page, sent as "size".
	 */
	private int size = NET_SANTOU;
	/**
	 * This range and the investment range are sent as two-element arrays; their values are only
	 * read in this class, so they stay {0, 0}.
	 */
	private int yieldsSearch_start = 0;
	private int yieldsSearch_end = 0;
	private int investment_start = 0;
	private int investment_end = 0;
	/**
	 * Paging cursor: the postId of the last product loaded, sent as netCreditDetailId by
	 * loadMoreData.
	 */
	private String LastItemId = "";
	/**
	 * Sort mode from 0 to 4, set by onCommentSelected and sent as "intelligentSorting".
	 */
	private int intelligentSorting = 0;
	private boolean isUpDownFresh = true;
	private NetLoanMroeProduct netloanmoreproduct;

	/**
	 * When the tab becomes visible and the network is up, it loads page one using any filter saved
	 * in ShareUtils, then clears that saved filter so it is applied once. When offline, it draws
	 * the cache or shows the failure view.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (NetworkUtils.isNetworkConnected(mContext)) {
				str = shareUtils.getShaiXuan();
				onLoadNewData("", str);
				shareUtils.setShaiXuan("");
			} else {
				if (SHIBEI_NET_INDEX.equals("")) {
					netlsitview.setVisibility(View.GONE);
					net_fail.setVisibility(View.VISIBLE);
				} else {
					licainetloan = FastJsonUtil.getObject(SHIBEI_NET_INDEX,
							LiCaiNetLoanSanTouHome.class);
					refreshUI(licainetloan);
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		shareUtils = new ShareUtils(mContext);
		netloanUrl = PropUtil.getProperty("netloanIndexUrl");
		SHIBEI_NET_INDEX = shareUtils.getSHIBEI_NET_INDEX();
	}

	/**
	 * Handles first-page replies from onLoadNewData.
	 */
	private HttpCallBack httpCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			// Cleared before data is checked, so even a null reply stops the delayed fallback from
			// drawing the cache.
			isSuccessLoad = false;
			if (data != null) {
				LogUtil.e("netloan", data.toJSONString());
				licainetloan = FastJsonUtil.getObject(data.toJSONString(),
						LiCaiNetLoanSanTouHome.class);
				refreshUI(licainetloan);
				// Both the stored copy and the field are updated, so later offline or failure
				// paths draw this reply.
				shareUtils.setSHIBEI_NET_INDEX(data.toJSONString());
				SHIBEI_NET_INDEX = data.toJSONString();
			} else {
				ToastUtils.toastShort(mContext, "无数据");
			}
			netlsitview.onRefreshComplete();
			if (mConnectServerDialog != null
					&& mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			// On failure, the cached JSON is drawn if present; otherwise the list is hidden and
			// the retry view is shown.
			if (SHIBEI_NET_INDEX.equals("")) {
				netlsitview.setVisibility(View.GONE);
				net_fail.setVisibility(View.VISIBLE);
			} else {
				licainetloan = FastJsonUtil.getObject(SHIBEI_NET_INDEX,
						LiCaiNetLoanSanTouHome.class);
				refreshUI(licainetloan);
			}
			netlsitview.onRefreshComplete();
			if (mConnectServerDialog != null
					&& mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}

	};

	/**
	 * Each chart is drawn and made visible only when its section is present in the reply;
	 * otherwise it keeps its earlier state. The list goes to the adapter through addData, while
	 * load-more uses addToData. For example, with four products, LastItemId becomes the postId of
	 * the fourth product.
	 */
	private void refreshUI(LiCaiNetLoanSanTouHome licainetloan) {// 网贷
		scroll2Top = true;

		// 折线图
		if (licainetloan != null && licainetloan.getYieldLists() != null) {
			String[] lineXsets = licainetloan.getYieldLists().getX();
			String[] lineYsets = licainetloan.getYieldLists().getY();
			ShowChartUtil.showNetWorkLine(mContext, nethome_yield_chart,
					lineXsets, lineYsets);
			nethome_yield_chart.setVisibility(View.VISIBLE);
		}

		// 饼图
		if (licainetloan != null && licainetloan.getPie() != null) {
			String[] xsets = licainetloan.getPie().getX();
			String[] ysets = licainetloan.getPie().getY();
			ShowChartUtil.showNetWorkPieChart(nethome_distribution_chart, xsets,
					ysets);
			nethome_distribution_chart.setVisibility(View.VISIBLE);
		}

		// A null reply becomes an empty list, so the no-data image shows and isShaixuan turns on.
		netproductlist = licainetloan != null ? licainetloan.getNetcinreditList() : null;
		if (netproductlist == null)
			netproductlist = new ArrayList<NetLoanProduct>();
		if (netproductlist.size() > 0) {
			iv_nnodata.setVisibility(View.GONE);
			isShaixuan = false;
			LastItemId = netproductlist.get(netproductlist.size() - 1)
					.getPostId();
		} else {
			isShaixuan = true;
			iv_nnodata.setVisibility(View.VISIBLE);
		}
		netloanItemAdapter.addData(netproductlist);
		net_fail.setVisibility(View.GONE);
		netlsitview.setVisibility(View.VISIBLE);
	}

	/**
	 * The LastItemId parameter hides the field; every caller passes "", so this always asks for
	 * page one. For example, str {"k":1} yields {"k":1, netCreditDetailId:"", size:4,
	 * yieldsSearch:[0,0], investmentCycleSearch:[0,0], intelligentSorting:n}, and the fixed keys
	 * overwrite any same-named keys from the filter.
	 */
	private void onLoadNewData(String LastItemId, String str) {
		// Posted on every call; mHandler checks isSuccessLoad and the dialog state when it fires.
		mHandler.sendEmptyMessageDelayed(1, TIME);
		// Pull-down clears isUpDownFresh for its own load, which shows only the pull-to-refresh
		// indicator; it is set back here.
		if (isUpDownFresh) {
			mConnectServerDialog = DialogUtil.getLoginDialog(mContext, "加载中...");
			mConnectServerDialog.show();
		}
		isUpDownFresh = true;
		int[] yieldsSearch_scope = new int[] { yieldsSearch_start,
				yieldsSearch_end };
		int[] investmentCycleSearch_scope = new int[] { investment_start,
				investment_end };
		JSONObject param = null;
		if (str != null && !str.isEmpty()) {
			param = JSONObject.parseObject(str);
		} else {
			param = new JSONObject();
		}
		param.put("netCreditDetailId", LastItemId);
		param.put("size", size);
		param.put("yieldsSearch", yieldsSearch_scope);
		param.put("investmentCycleSearch", investmentCycleSearch_scope);
		param.put("intelligentSorting", intelligentSorting);
		HttpHelper.needloginPost(netloanUrl, mContext, param.toJSONString(),
				httpCallBack);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The two headers are inflated without a parent and added to the inner ListView before the
		// adapter is set.
		view = inflater.inflate(R.layout.netloan2, container, false);
		net_headerview = inflater.inflate(R.layout.netloan_header, null);
		netloan_header_list_bar = inflater.inflate(R.layout.net_center_bar,
				null);
		netlsitview = (PullToRefreshListView) view
				.findViewById(R.id.nethome_lv);
		myListView = netlsitview.getRefreshableView();
		myListView.addHeaderView(net_headerview);
		myListView.addHeaderView(netloan_header_list_bar);
		// Stays invisible until refreshUI or a failure path sets its visibility.
		netlsitview.setVisibility(View.INVISIBLE);

		btn_product_select = (Button) view
				.findViewById(R.id.btn_product_select);
		btn_product_select.setOnClickListener(this);
		netloan_header_bar = view.findViewById(R.id.netloan_header_bar);
		net_fail = (RelativeLayout) view.findViewById(R.id.net_fail);
		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
		btn_check_net.setOnClickListener(this);
		InitView();

		netproductlist = new ArrayList<NetLoanProduct>();

		netloanItemAdapter = new NetloanItemAdapter(mContext, netproductlist);
		netlsitview.setAdapter(netloanItemAdapter);

		return view;
	}

	/**
	 * Needs netloan_header_list_bar, netloan_header_bar and net_headerview already inflated, so
	 * onCreateView calls it only after they exist.
	 */
	private void InitView() {
		iv_nnodata = (ImageView) netloan_header_list_bar
				.findViewById(R.id.iv_nodata);
		ll_quick_sort = (LinearLayout) netloan_header_bar
				.findViewById(R.id.ll_quick_sort);
		// This is the floating bar's sort button; the popup is anchored to the button's parent.
		ll_quick_sort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				View view = (View) v.getParent();
				showPopWindows(view);
			}
		});
		ll_quick_sort2 = (LinearLayout) netloan_header_list_bar
				.findViewById(R.id.ll_quick_sort);
		ll_quick_sort2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// After the first refreshUI, the list jumps to index 2, past the two header views,
				// so the floating bar replaces the in-list bar before the popup opens.
				if (scroll2Top) {
					myListView.setSelection(2);
				}
				View view = (View) v.getParent();
				showPopWindows(view);
			}
		});

		// 初始化下拉刷新和上拉加载列表
		netlsitview.setMode(PullToRefreshBase.Mode.BOTH);
		netlsitview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());
						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(true, false);
						startLabels.setPullLabel("下拉刷新...");
						startLabels.setRefreshingLabel("正在载入...\n\t" + label);
						startLabels.setReleaseLabel("放开刷新...");
						// Makes onLoadNewData skip the modal dialog, since the pull indicator
						// already shows progress.
						isUpDownFresh = false;
						// If the last reply was empty, the filter is dropped so the pull-down
						// fetches unfiltered data.
						if (isShaixuan) {
							str = "";
							onLoadNewData("", str);
						} else {
							onLoadNewData("", str);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());
						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(false, true);
						startLabels.setPullLabel("上拉加载...");
						startLabels.setRefreshingLabel("正在载入...\n\t" + label);
						startLabels.setReleaseLabel("放开加载...");
						loadMoreData(str);
					}
				});

		netlsitview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// An index above 1 means the scroll has passed both header views, so the floating
				// copy of the sort bar is shown.
				if (firstVisibleItem > 1) {
					netloan_header_bar.setVisibility(View.VISIBLE);

				} else {
					netloan_header_bar.setVisibility(View.GONE);
				}
			}
		});

		nethome_distribution_chart = (PieChart) net_headerview
				.findViewById(R.id.nethome_distribution_char);
		nethome_yield_chart = (LineChart) net_headerview
				.findViewById(R.id.nethome_yield_chart); // 折线

	}

	/**
	 * Creates the popup once and registers this fragment as its listener; later calls reuse it.
	 */
	protected void showPopWindows(View view) {
		if (myPop == null) {
			myPop = new QuickSelectPopWindow((Activity) mContext);
			myPop.showPopupWindow(view);
			myPop.SetOnSelectedChange(this);

		} else {
			myPop.showPopupWindow(view);
		}

	}

	// 滚动到底部加载更多数据
	protected void loadMoreData(String str) {
		int[] yieldsSearch_scope = new int[] { yieldsSearch_start,
				yieldsSearch_end };
		int[] investmentCycleSearch_scope = new int[] { investment_start,
				investment_end };
		JSONObject param = null;
		if (str != null && !str.isEmpty()) {
			param = JSONObject.parseObject(str);
		} else {
			param = new JSONObject();
		}
		param.put("netCreditDetailId", LastItemId);
		param.put("size", size);
		param.put("yieldsSearch", yieldsSearch_scope);
		param.put("investmentCycleSearch", investmentCycleSearch_scope);
		param.put("intelligentSorting", intelligentSorting);
		HttpHelper.needloginPost(netloanUrl, mContext, param.toJSONString(),
				httpCallBackMore);
	}

	/**
	 * Appends a page only when its last postId differs from LastItemId. For example, if LastItemId
	 * is A and the reply ends with A, nothing is appended; if it ends with B, the page is appended
	 * and LastItemId becomes B.
	 */
	private HttpCallBack httpCallBackMore = new HttpCallBack() {

		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data != null && !data.equals("")) {
				licainetloan = FastJsonUtil.getObject(data.toJSONString(),
						LiCaiNetLoanSanTouHome.class);
				if (licainetloan == null) {
					netlsitview.onRefreshComplete();
					return;
				}
				netproductlist = licainetloan.getNetcinreditList();
				if (netproductlist.size() != 0) {
					LastItemIdCheck = netproductlist
							.get(netproductlist.size() - 1).getPostId();
					if (!LastItemIdCheck.equals(LastItemId)) {
						LastItemId = LastItemIdCheck;
						netloanItemAdapter.addToData(netproductlist);
					}
				}
			} else {
				ToastUtils.toastShort(mContext, "无数据");
			}
			netlsitview.onRefreshComplete();
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			netlsitview.onRefreshComplete();
		}

	};

	/**
	 * Requests page one with only the cursor, size and the two ranges, with no filter string or
	 * sort, and routes the reply to httpCallBackSelect, which passes the list to addData.
	 */
	protected void selectNewData() {
		int[] yieldsSearch_scope = new int[] { yieldsSearch_start,
				yieldsSearch_end };
		int[] investmentCycleSearch_scope = new int[] { investment_start,
				investment_end };
		JSONObject param = new JSONObject();
		param.put("netCreditDetailId", "");
		param.put("size", size);
		param.put("yieldsSearch", yieldsSearch_scope);
		param.put("investmentCycleSearch", investmentCycleSearch_scope);
		HttpHelper.needloginPost(netloanUrl, mContext, param.toJSONString(),
				httpCallBackSelect);
	}

	private HttpCallBack httpCallBackSelect = new HttpCallBack() {

		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data != null && !data.equals("")) {
				netloanmoreproduct = FastJsonUtil.getObject(data.toJSONString(),
						NetLoanMroeProduct.class);
				netproductlist = netloanmoreproduct.getNetcinreditList();
				if (netproductlist.size() != 0) {
					LastItemId = netproductlist.get(netproductlist.size() - 1)
							.getPostId();
				} else if (netproductlist.size() <= 0) {
				}
				netloanItemAdapter.addData(netproductlist);
			} else {
				ToastUtils.toastShort(mContext, "无数据");
			}
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_product_select:// 筛选
			Intent intent = new Intent(mContext, ProductSelectActivity.class);
			// Passes the current filter so the selection screen can start from it; request code 4.
			intent.putExtra("postType", NET_SANTOU);
			intent.putExtra("postStr", str);
			startActivityForResult(intent, NET_SANTOU);
			break;
		case R.id.btn_check_net:
			onLoadNewData("", "");
			break;
		}

	}

	/**
	 * Compares resultCode, not requestCode, with 4. The "data" extra becomes the new filter, and
	 * page one is reloaded with it.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == NET_SANTOU) {
			str = data.getStringExtra("data");
			LogUtil.e("aaaaaaaaa", str);
			onLoadNewData("", str);
		}
	}

	/**
	 * Starts the main screen and then calls switchFragment(0, 2) on it.
	 */
	public static void actionStart(Context context) {
		// The main screen's finance tab turns frag code 4 into its 网络散标 page when it resumes.
		new ShareUtils(context).setfrag(4);
		Intent intent = new Intent(context, IndexActivity.class);
		context.startActivity(intent);
		IndexActivity.switchFragment(0, 2);
	}

	@Override
	public void onDestroy() {
		// Removes any pending fallback message so it cannot redraw views after the fragment is
		// destroyed.
		mHandler.removeMessages(1);
		super.onDestroy();
		// Reports the adapter's item count as an analytics event value.
		MobclickAgent.onEventValue(getActivity(),
				"wangdai_list_count", null, netloanItemAdapter.getCount());
	}

	@SuppressWarnings("static-access")
	@Override
	public void onCommentSelected(int selectedItem) {
		String str2 = str;
		switch (selectedItem) {
		case 0:
			intelligentSorting = 0;
			onLoadNewData("", str2);
			break;
		case 1:
			intelligentSorting = 1;
			onLoadNewData("", str2);
			break;
		case 2:
			intelligentSorting = 2;
			onLoadNewData("", str2);
			break;
		case 3:
			intelligentSorting = 3;
			onLoadNewData("", str2);
			break;
		case 4:
			intelligentSorting = 4;
			onLoadNewData("", str2);
			break;
		}
	}

}
