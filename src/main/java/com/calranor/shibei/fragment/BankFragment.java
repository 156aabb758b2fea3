/*
 * Shows the bank-product home page: a pie chart and a yield line chart in a list header, then a
 * pull-to-refresh list of products fetched by POST from the URL under the property bankIndexUrl.
 * Fresh loads go through onLoadNewData and httpCallBack, which cache each successful response in
 * ShareUtils and SHIBEI_BANK_INDEX and feed it to refreshUI. Pull-up paging goes through
 * loadMoreData and httpCallBackMore, with LastItemId as the cursor. Each request body is the JSON
 * filter string from ProductSelectActivity plus the sort and range fields held on the fragment.
 * When the network or a request fails, the cached JSON is drawn instead, or the net_fail panel if
 * there is no cache.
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
import com.calranor.shibei.custom.adapter.BankItemAdapter;
import com.calranor.shibei.custom.view.QuickSelectPopWindow;
import com.calranor.shibei.entity.licaiproduct.BankMoreProduct;
import com.calranor.shibei.entity.licaiproduct.BankProduct;
import com.calranor.shibei.entity.licaiproduct.LiCaiBankHome;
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

public class BankFragment extends BaseFragment implements View.OnClickListener,
		QuickSelectPopWindow.SelectedChange {
	/**
	 * Used three ways: as the request code for ProductSelectActivity, as the result code that
	 * onActivityResult accepts, and as the starting page size through the size field.
	 */
	private static final int BANK = 6;
	// 功能：银行产品首页fragment

	private PieChart bybyhomechart;

	private LineChart babyhome_yield_char;

	private LinearLayout ll_quick_sort;
	private LinearLayout ll_quick_sort2;
	private QuickSelectPopWindow myPop;

	private PullToRefreshListView banklsitview;
	private ListView myListView;

	private Button btn_product_select;
	private RelativeLayout net_fail;
	private Button btn_check_net;

	private ImageView iv_nnodata;

	private View view, bank_header_bar, bank_headerview, bank_header_top;
	private BankItemAdapter bankItemAdapter;
	private List<BankProduct> bankproductlist;
	private Context mContext;
	/**
	 * LastItemId holds the postId of the last product shown and is the paging cursor;
	 * LastItemIdCheck holds the last postId of a newly fetched page so it can be compared against
	 * it.
	 */
	private String LastItemId = "", LastItemIdCheck = "";
	/**
	 * Cached JSON of the last successful home response. An empty string means no cache, which is
	 * what selects the net_fail panel over a cached render.
	 */
	private String SHIBEI_BANK_INDEX;
	/**
	 * Set only by refreshUI, so the sort-row click jumps down the list only after data has been
	 * drawn at least once.
	 */
	private boolean scroll2Top = false;
	private boolean isRefresh = false;
	private static final int TIME = 2000;
	private ShareUtils shareUtils;
	private LiCaiBankHome licaibank;
	private Dialog mConnectServerDialog;
	String bankUrl = "";
	private String filterStr = "";
	/**
	 * True when the last refreshUI got an empty list; a pull-down then drops the filter so the
	 * user is not stuck on a filter that matches nothing.
	 */
	private boolean isShaixuan = false;
	/**
	 * Gates the 2-second timeout in mHandler; httpCallBack sets it false on success and nothing
	 * shown sets it back to true.
	 */
	private boolean isSuccessLoad = true;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			if (NetworkUtils.isNetworkConnected(mContext)) {
				// The filter saved in ShareUtils is read and then cleared, so it applies to one
				// load only.
				filterStr = shareUtils.getShaiXuan();
				onLoadNewData("", filterStr, true);
				shareUtils.setShaiXuan("");
			} else {
				// Offline: with no cache the list is hidden behind the retry panel, otherwise the
				// cached page is parsed and drawn.
				if (SHIBEI_BANK_INDEX.equals("")) {
					banklsitview.setVisibility(View.GONE);
					net_fail.setVisibility(View.VISIBLE);
				} else {
					licaibank = FastJsonUtil.getObject(SHIBEI_BANK_INDEX,
							LiCaiBankHome.class);
					refreshUI(licaibank);
				}
			}
		}
	}

	// 请求尚未成功时，关闭加载框并先显示缓存的数据
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Fires TIME ms after onLoadNewData. If no success has arrived by then, the dialog is
			// closed and the cached page is shown while the request is still pending.
			if (msg.what == 1 && isSuccessLoad) {
				if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
					mConnectServerDialog.cancel();
				}
				if (!SHIBEI_BANK_INDEX.equals("")) {
					licaibank = FastJsonUtil.getObject(SHIBEI_BANK_INDEX,
							LiCaiBankHome.class);
					refreshUI(licaibank);
				}
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		shareUtils = new ShareUtils(mContext);
		// Loaded here so the offline and timeout paths can draw the cache before any request
		// succeeds.
		SHIBEI_BANK_INDEX = shareUtils.getSHIBEI_BANK_INDEX();
		bankUrl = PropUtil.getProperty("bankIndexUrl");
	}

	public void refreshUI(LiCaiBankHome licaibank) {
		scroll2Top = true;

		if (licaibank != null && licaibank.getYieldLists() != null) {
			String[] lineXsets = licaibank.getYieldLists().getX();
			String[] lineYsets = licaibank.getYieldLists().getY();
			ShowChartUtil.showNetWorkLine(mContext, babyhome_yield_char,
					lineXsets, lineYsets);
			babyhome_yield_char.setVisibility(View.VISIBLE);
		}

		if (licaibank != null && licaibank.getPie() != null) {
			String[] xsets = licaibank.getPie().getX();
			String[] ysets = licaibank.getPie().getY();
			ShowChartUtil.showNetWorkPieChart(bybyhomechart, xsets, ysets);
			bybyhomechart.setVisibility(View.VISIBLE);
		}
		// A null response or a missing list becomes an empty list, so the size check and addData
		// below never see null.
		bankproductlist = (licaibank != null && licaibank.getBankProductList() != null) ? licaibank.getBankProductList() : new ArrayList<BankProduct>();
		if (bankproductlist.size() > 0) {
			iv_nnodata.setVisibility(View.GONE);
			isShaixuan = false;
			// Records the cursor for the next pull-up; for example, if the last product's postId
			// is "B20", loadMoreData sends bankProductId "B20".
			LastItemId = bankproductlist.get(bankproductlist.size() - 1)
					.getPostId();
		} else {
			isShaixuan = true;
			iv_nnodata.setVisibility(View.VISIBLE);
		}
		// A fresh page goes through addData, while paging in httpCallBackMore uses addToData.
		bankItemAdapter.addData(bankproductlist);
		net_fail.setVisibility(View.GONE);
		banklsitview.setVisibility(View.VISIBLE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.bank2, container, false);
		bank_header_bar = view.findViewById(R.id.bank_header_bar);
		bank_headerview = inflater.inflate(R.layout.bank_header, null);
		bank_header_top = inflater.inflate(R.layout.net_center_bar, null);

		banklsitview = (PullToRefreshListView) view
				.findViewById(R.id.bankhome_lv);
		myListView = banklsitview.getRefreshableView();
		// Two headers are added, the charts and then the sort row; the onScroll rule and
		// setSelection(2) count on this order.
		myListView.addHeaderView(bank_headerview);
		myListView.addHeaderView(bank_header_top);
		// Kept invisible until refreshUI or the failure path decides what to show.
		banklsitview.setVisibility(View.INVISIBLE);
		btn_product_select = (Button) view
				.findViewById(R.id.btn_product_select);
		btn_product_select.setOnClickListener(this);
		initView();
		net_fail = (RelativeLayout) view.findViewById(R.id.net_fail);
		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
		btn_check_net.setOnClickListener(this);

		bankproductlist = new ArrayList<BankProduct>();
		bankItemAdapter = new BankItemAdapter(mContext, bankproductlist);
		banklsitview.setAdapter(bankItemAdapter);
		return view;
	}

	private void initView() {
		iv_nnodata = (ImageView) bank_header_top.findViewById(R.id.iv_nodata);
		ll_quick_sort = (LinearLayout) bank_header_bar
				.findViewById(R.id.ll_quick_sort);
		ll_quick_sort.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopWindows((View) v.getParent());
			}
		});
		ll_quick_sort2 = (LinearLayout) bank_header_top
				.findViewById(R.id.ll_quick_sort);
		ll_quick_sort2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Position 2 puts the list past both headers, where onScroll (firstVisibleItem >
				// 1) shows the pinned bar that the popup then anchors to.
				if (scroll2Top) {
					myListView.setSelection(2);
				}
				showPopWindows((View) v.getParent());
			}
		});

		bybyhomechart = (PieChart) bank_headerview
				.findViewById(R.id.babyhome_char);

		babyhome_yield_char = (LineChart) bank_headerview
				.findViewById(R.id.babyhome_yield_char);

		// BOTH enables pull-down (reload from the start) and pull-up (next page).
		banklsitview.setMode(PullToRefreshBase.Mode.BOTH);
		banklsitview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				ILoadingLayout startLabels = refreshView
						.getLoadingLayoutProxy(true, false);
				startLabels.setPullLabel("下拉刷新...");
				startLabels.setRefreshingLabel("正在载入...\n\t" + label);
				startLabels.setReleaseLabel("放开刷新...");
				isRefresh = true;
				isUpDownFresh = false;
				// An empty last result clears the filter, so this reload asks for the unfiltered
				// list.
				if (isShaixuan) {
					filterStr = "";
				}
				onLoadNewData("",filterStr,false);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				ILoadingLayout startLabels = refreshView
						.getLoadingLayoutProxy(false, true);
				startLabels.setPullLabel("上拉加载...");
				startLabels.setRefreshingLabel("正在载入...\n\t" + label);
				startLabels.setReleaseLabel("放开加载...");
				loadMoreData(filterStr);
			}
		});

		banklsitview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The pinned copy of the sort bar shows only once the first visible item is past
				// the two headers, and it replaces the sort row that has scrolled off.
				bank_header_bar.setVisibility(firstVisibleItem > 1 ? View.VISIBLE
						: View.GONE);
			}
		});
	}

	protected void showPopWindows(View v) {
		// The popup is built on first use and its listener is registered once; later calls only
		// show it at the given anchor.
		if (myPop == null) {
			myPop = new QuickSelectPopWindow((Activity) mContext);
			myPop.showPopupWindow(v);
			myPop.SetOnSelectedChange(this);
		} else {
			myPop.showPopupWindow(v);
		}
	}

	private int size = BANK;
	/**
	 * Sent with every request. Only intelligentSorting is ever changed in this class, so the mode
	 * and range values go out as -1 and zeros.
	 */
	private int earningsMode = -1;
	private int investment_start = 0;
	private int investment_end = 0;
	private int predictEarnings_start = 0;
	private int predictEarnings_end = 0;
	private int intelligentSorting = 0;
	private boolean isUpDownFresh = true;
	
	private void onLoadNewData(String LastItemId, String filterStr,boolean isUp) {
		// Starts the timeout that mHandler handles, before the request is sent.
		mHandler.sendEmptyMessageDelayed(1, TIME);
		// Only user-started loads show a blocking dialog; pull-down relies on the list's own
		// refresh indicator.
		if(isUp){
			mConnectServerDialog = DialogUtil.getLoginDialog(mContext, "加载中...");
			mConnectServerDialog.show();
		}
		LogUtil.d("银行首页", "loadData");

		int[] predictEarnings_scope = { predictEarnings_start,
				predictEarnings_end };
		int[] investment_scope = { investment_start, investment_end };

		JSONObject param = null;
		// The filter JSON is parsed first and the fixed keys below are put afterwards, so they
		// overwrite any keys of the same name in the filter.
		if (filterStr != null && !filterStr.isEmpty()) {
			param = JSONObject.parseObject(filterStr);
		} else {
			param = new JSONObject();
		}

		// Every caller passes an empty LastItemId, so bankProductId is empty either way and each
		// call here fetches the first page.
		if (isRefresh) {
			param.put("bankProductId", "");
		} else {
			param.put("bankProductId", LastItemId);
		}
		param.put("size", size);
		param.put("earningsMode", earningsMode);
		param.put("investmentCycleSearch", investment_scope);
		param.put("predictEarningsSearch", predictEarnings_scope);
		param.put("intelligentSorting", intelligentSorting);

		HttpHelper.needloginPost(bankUrl, mContext, param.toJSONString(),
				httpCallBack);
	}

	private HttpCallBack httpCallBack = new HttpCallBack() {
		public void onSuccess(int code, String msg, JSONObject data) {
			// Any success disables the timeout fallback in mHandler.
			isSuccessLoad = false;
			if (data != null) {
				isRefresh = false;
				// Caches the raw response. The field SHIBEI_BANK_INDEX is kept in step, so
				// offline fallbacks use the latest successful page.
				shareUtils.setSHIBEI_BANK_INDEX(data.toJSONString());
				SHIBEI_BANK_INDEX = data.toJSONString();
				licaibank = FastJsonUtil.getObject(data.toJSONString(),
						LiCaiBankHome.class);
				refreshUI(licaibank);

			} else {
				ToastUtils.toastShort(mContext, "无数据");
			}
			// Called on both the data and the no-data branch, so the pull indicator always stops.
			banklsitview.onRefreshComplete();
			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}

		public void onFailure(int code, String msg, JSONObject data) {
			// Same fallback as the offline path in setUserVisibleHint: the cache if there is one,
			// otherwise the retry panel.
			if (SHIBEI_BANK_INDEX.equals("")) {
				banklsitview.setVisibility(View.GONE);
				net_fail.setVisibility(View.VISIBLE);
			} else {
				licaibank = FastJsonUtil.getObject(SHIBEI_BANK_INDEX,
						LiCaiBankHome.class);
				refreshUI(licaibank);
			}
			banklsitview.onRefreshComplete();
			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}
	};

	protected void loadMoreData(String filterStr) {
		LogUtil.d("银行首页", "loadMoreData");
		int[] predictEarnings_scope = { predictEarnings_start,
				predictEarnings_end };
		int[] investment_scope = { investment_start, investment_end };

		JSONObject param = null;
		if (filterStr != null && !filterStr.isEmpty()) {
			param = JSONObject.parseObject(filterStr);
		} else {
			param = new JSONObject();
		}
		// Unlike onLoadNewData, this always sends the cursor, so the server returns the items
		// after the last one shown.
		param.put("bankProductId", LastItemId);
		param.put("size", size);
		param.put("earningsMode", earningsMode);
		param.put("investmentCycleSearch", investment_scope);
		param.put("predictEarningsSearch", predictEarnings_scope);
		param.put("intelligentSorting",intelligentSorting);
		
		HttpHelper.needloginPost(bankUrl, mContext, param.toJSONString(),
				httpCallBackMore);
	}

	private HttpCallBack httpCallBackMore = new HttpCallBack() {
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data != null) {

				licaibank = FastJsonUtil.getObject(
						data.toJSONString(), LiCaiBankHome.class);
				// Here the list is not null-guarded as it is in refreshUI.
				bankproductlist = licaibank.getBankProductList();
				if (bankproductlist.size() != 0) {
					LastItemIdCheck = bankproductlist.get(
							bankproductlist.size() - 1).getPostId();
					// A repeated page is skipped. If LastItemId is "B20" and the new page also
					// ends with "B20", nothing is appended and the cursor stays as it is.
					if (!LastItemIdCheck.equals(LastItemId)) {
						LastItemId = LastItemIdCheck;
						bankItemAdapter.addToData(bankproductlist);
					}
				}
			} else {
				ToastUtils.toastShort(mContext, "无数据");
			}
			banklsitview.onRefreshComplete();
		}

		public void onFailure(int code, String msg, JSONObject data) {
			banklsitview.onRefreshComplete();
		}
	};

	/**
	 * Requests the first page with the range fields only: no filter string and no
	 * intelligentSorting. Its callback replaces the list and does not touch the charts or the
	 * cache.
	 */
	protected void selectNewData() {
		LogUtil.d("银行首页", "selectNewData");
		int[] predictEarnings_scope = { predictEarnings_start,
				predictEarnings_end };
		int[] investment_scope = { investment_start, investment_end };

		JSONObject param = new JSONObject();
		param.put("bankProductId", "");
		param.put("size", size);
		param.put("earningsMode", earningsMode);
		param.put("investmentCycleSearch", investment_scope);
		param.put("predictEarningsSearch", predictEarnings_scope);

		HttpHelper.needloginPost(bankUrl, mContext, param.toJSONString(),
				httpCallBackSelect);
	}

	private HttpCallBack httpCallBackSelect = new HttpCallBack() {
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data != null) {

				BankMoreProduct bankSelectProduct = FastJsonUtil.getObject(
						data.toJSONString(), BankMoreProduct.class);
				// Parsed as BankMoreProduct rather than LiCaiBankHome, so only the product list is
				// read from this response.
				bankproductlist = bankSelectProduct.getBankProductList();
				if (bankproductlist.size() != 0) {
					LastItemId = bankproductlist
							.get(bankproductlist.size() - 1).getPostId();
				} else {
					if (bankproductlist.size() <= 0) {
						ToastUtils.toastShort(mContext, "无数据");
					}
				}
				bankItemAdapter.addData(bankproductlist);
			} else {
				ToastUtils.toastShort(mContext, "无数据");
			}
		}

		public void onFailure(int code, String msg, JSONObject data) {

		}
	};

	public static void actionStart(Context context) {
		// The main screen's finance tab turns frag code 6 into its 银行理财 page when it resumes.
		new ShareUtils(context).setfrag(6);
		Intent intent = new Intent(context, IndexActivity.class);
		context.startActivity(intent);
		IndexActivity.switchFragment(0, 2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_product_select:
			Intent intent = new Intent(mContext, ProductSelectActivity.class);
			intent.putExtra("postType", 6);
			intent.putExtra("postStr", this.filterStr);
			// The current filter is passed in, so the selection screen can start from what is
			// already applied.
			startActivityForResult(intent, BANK);
			break;
		case R.id.btn_check_net:
			// The retry button reloads with an empty filter and shows the dialog.
			onLoadNewData("","",true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code, not the request code, is compared with BANK, and the returned "data"
		// extra becomes the filter for the reload.
		if (resultCode == BANK) {
			this.filterStr = data.getStringExtra("data");
			LogUtil.e("aaaaaaaaa", filterStr);
			onLoadNewData("",filterStr,true);
		}
	}

	@Override
	public void onDestroy() {
		// Drops a pending timeout so mHandler does not touch the fragment's views after it is
		// destroyed.
		mHandler.removeMessages(1);
		super.onDestroy();
		// Reports how many rows the adapter held as the value of the "bank_list_count" analytics
		// event.
		MobclickAgent.onEventValue(this.getActivity(), "bank_list_count", null, bankItemAdapter.getCount());
	}

	@Override
	public void onCommentSelected(int selectedItem) {
		// Popup items 0 to 4 map directly onto intelligentSorting values 0 to 4, and each reloads
		// from the first page with the current filter; any other index is ignored.
		switch (selectedItem) {
		case 0:
			intelligentSorting = 0;
			onLoadNewData("", filterStr,true);
			break;
		case 1:
			intelligentSorting = 1;
			onLoadNewData("", filterStr,true);
			break;
		case 2:
			intelligentSorting = 2;
			onLoadNewData("", filterStr,true);
			break;
		case 3:
			intelligentSorting = 3;
			onLoadNewData("", filterStr,true);
			break;
		case 4:
			intelligentSorting = 4;
			onLoadNewData("", filterStr,true);
			break;
		default:
			break;
		}
	}
}
