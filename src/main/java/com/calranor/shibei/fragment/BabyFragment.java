/*
 * Shows a pull-to-refresh list of 宝宝 products under a header that holds a yield line chart and a
 * pie chart, and keeps the last response as a cached JSON string. Becoming visible, pulling down,
 * choosing a sort in the quick-select popup, retrying after a network error or returning from the
 * filter screen all call onLoadNewData. Its response goes through httpCallBack into refreshUI and
 * the cache. Pulling up calls loadMoreData, whose pages are appended through httpCallBackMore. A
 * delayed handler message and onFailure fall back to the cached JSON, while str, LastItemId and
 * the sort ints are request state shared by the loads.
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
import android.widget.Toast;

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
import com.calranor.shibei.custom.adapter.BabyItemAdapter;
import com.calranor.shibei.custom.view.QuickSelectPopWindow;
import com.calranor.shibei.custom.view.popupwindow.TitlePopup;
import com.calranor.shibei.entity.licaiproduct.BaByMoreProduct;
import com.calranor.shibei.entity.licaiproduct.BaByProduct;
import com.calranor.shibei.entity.licaiproduct.LiCiaBaByHome;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.NetworkUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.showChartEdit.ShowChartUtil;
import com.calranor.shibei.util.tools.LogUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BabyFragment extends BaseFragment implements View.OnClickListener, QuickSelectPopWindow.SelectedChange {

	/**
	 * Delay in milliseconds before the handler may replace the screen with cached data.
	 */
	private  static final int TIME=2000;
	private Context mContext;
	private View view;
	private PullToRefreshListView babylistview;
	private Button btn_product_select ;
	private TitlePopup popup;
	private RelativeLayout net_fail;
	private Button btn_check_net;
	private List<BaByProduct> babyproductlist;
	private BabyItemAdapter babyItemAdapter;
	
	private QuickSelectPopWindow myPop;
	 private ListView myListView;
	private ShareUtils shareUtils;
	/**
	 * Last successful response JSON, kept in ShareUtils; an empty string means there is no cache,
	 * which leads to the network-failure view.
	 */
	private String SHIBEI_BABY_INDEX;
	String babyUrl = "";
	private LiCiaBaByHome licaibaby;
	/**
	 * Also the only resultCode that onActivityResult acts on.
	 */
	private static final int BABY = 5;  //跳转宝宝筛选页面装入所带入的全局静态常量
	/**
	 * True from a pull-down until the next successful first-page response.
	 */
	private boolean isRefresh = false;
	/**
	 * Paging cursor: the postId of the last product shown, sent as bbId by loadMoreData.
	 */
	private String LastItemId = "";
	private BaByMoreProduct babymoreproduct;
	private LinearLayout ll_quick_sort;
	private LinearLayout ll_quick_sort2;
	
	private View baby_headerview;
	private View baby_header_bar;
	private View baby_headerview_bar;
	/**
	 * Becomes true once refreshUI has run and is not reset in this class; it gates the list jump
	 * in the in-list sort bar.
	 */
	private boolean scroll2Top = false ;
	/**
	 * Filter JSON string from the filter screen or ShareUtils; requests parse it and add their
	 * paging and sort keys on top.
	 */
	private String str = "";
	/**
	 * Set when the last refreshUI got an empty product list.
	 */
	private boolean isShaixuan = false;
	private ImageView  iv_nnodata;

	/**
	 * Stays true until the first httpCallBack success and is never set back, so the timed cache
	 * fallback only runs before any success.
	 */
	private boolean isSuccessLoad = true;
	private String LastItemIdCheck;
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser ) {
			if (NetworkUtils.isNetworkConnected(mContext)) {
				
				//获取筛选条件
				str = shareUtils.getShaiXuan();
				// The stored filter is read once and then cleared, so the next time the tab
				// becomes visible str is reset unless a new filter was stored first.
				shareUtils.setShaiXuan("");
				onLoadNewData("",str);
			} else {
				// Offline: with no cache the list is swapped for the network-failure view,
				// otherwise the cached response is rendered.
				if (SHIBEI_BABY_INDEX.equals("")) {
					babylistview.setVisibility(View.GONE);
					net_fail.setVisibility(View.VISIBLE);
				} else {
					licaibaby = FastJsonUtil.getObject(SHIBEI_BABY_INDEX, LiCiaBaByHome.class);
					refreshUI(licaibaby);
				}
				
			}
		}
		
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		shareUtils = new ShareUtils(mContext);
		// 取得缓存数据
		SHIBEI_BABY_INDEX = shareUtils.getSHIBEI_BABY_INDEX();
		// The cache is read once here; setUserVisibleHint, the handler and onFailure call equals
		// on it.
		babyUrl = PropUtil.getProperty("babyIndexUrl");
		
		
	}  
	

	public BabyFragment() {

	}
	/**
	 * 初始化控件
	 */
	private void initView(){

		//数据为空时图片提示
		iv_nnodata = (ImageView) baby_headerview_bar
		.findViewById(R.id.iv_nodata);
		
		// This bar sits in baby_header_bar, the floating copy that the scroll listener shows and
		// hides; both bars open the same popup anchored at their parent.
		ll_quick_sort = (LinearLayout)baby_header_bar.findViewById(R.id.ll_quick_sort);
		ll_quick_sort.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				showPopWindows((View) v.getParent());
			}
		});
		
		ll_quick_sort2 = (LinearLayout)baby_headerview_bar.findViewById(R.id.ll_quick_sort);
		ll_quick_sort2.setOnClickListener(new View.OnClickListener() {	
			
			@Override
			public void onClick(View v) {
				if (scroll2Top) {
					// The list is moved to position 2 before the popup opens, but only after
					// refreshUI has run.
					myListView.setSelection(2);
				}
				showPopWindows((View) v.getParent());
			}
		});
		
		 bybyhomechart = (PieChart) baby_headerview
				.findViewById(R.id.babyhome_char);
		 
		  babyhome_yield_char = (LineChart) baby_headerview.findViewById(R.id.babyhome_yield_char);
		  
		// BOTH lets a pull-down reload the first page and a pull-up fetch the next page.
		babylistview.setMode(PullToRefreshBase.Mode.BOTH);
		babylistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>(){
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				ILoadingLayout startLabels = refreshView
						.getLoadingLayoutProxy(true, false);
				startLabels.setPullLabel("下拉刷新...");
				startLabels.setRefreshingLabel("正在载入...\n\t" + label);
				startLabels.setReleaseLabel("放开刷新...");
				isRefresh = true;
				isUpDownFresh = false;
				
				// When the last first-page result was empty, str is cleared and the reload goes
				// out without a filter; otherwise the current filter is kept.
				if (isShaixuan==true) {
					str = "";
					onLoadNewData("", str);
				}else{
					onLoadNewData("",str);
				}
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				ILoadingLayout startLabels = refreshView
						.getLoadingLayoutProxy(false, true);
				startLabels.setPullLabel("上拉加载...");
				startLabels.setRefreshingLabel("正在载入...\n\t" + label);
				startLabels.setReleaseLabel("放开加载...");
				// Uses the current filter and the LastItemId cursor, with no dialog and no
				// fallback timer.
				loadMoreData(str);
			}
			
		} );	
		
		babylistview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Once the first visible position is past 1, the floating sort bar is shown; near
				// the top it is hidden and only the bar inside the list remains.
				if (firstVisibleItem>1) {
					baby_header_bar.setVisibility(View.VISIBLE);
				}else{
					baby_header_bar.setVisibility(View.GONE);
				}
			}
		});
	}

	protected void showPopWindows(View v) {
		// The popup is built once and this fragment is registered as its listener; later calls
		// only show it again.
		if (myPop == null) {
			myPop = new QuickSelectPopWindow((Activity) mContext);
			myPop.showPopupWindow(v);
			myPop.SetOnSelectedChange(this);	
		}else{
			myPop.showPopupWindow(v);
		}
		
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.baby2, container, false);	
		baby_headerview = inflater.inflate(R.layout.baby_header, null);
		baby_headerview_bar = inflater.inflate(R.layout.net_center_bar, null);
		babylistview= (PullToRefreshListView) view.findViewById(R.id.babyhome_lv);
		myListView = babylistview.getRefreshableView();
		// Both headers are added before setAdapter below, which older ListView versions require.
		myListView.addHeaderView(baby_headerview);
		myListView.addHeaderView(baby_headerview_bar);
		// The list stays invisible until refreshUI makes it visible.
		babylistview.setVisibility(View.INVISIBLE);
		baby_header_bar = view.findViewById(R.id.baby_header_bar);
		btn_product_select = (Button) view.findViewById(R.id.btn_product_select);
		btn_product_select.setOnClickListener(this);
		// initView needs the header views and baby_header_bar looked up above; net_fail is found
		// only after it returns.
		initView();
		net_fail =(RelativeLayout) view.findViewById(R.id.net_fail);
		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
		btn_check_net.setOnClickListener(this);
		babyproductlist = new ArrayList<BaByProduct>();
		// The adapter starts on an empty list; refreshUI and the callbacks give it new lists
		// later.
		babyItemAdapter = new BabyItemAdapter(mContext,babyproductlist);
		babylistview.setAdapter(babyItemAdapter);
		return view;
	}

	
	private PieChart bybyhomechart ;
	private LineChart babyhome_yield_char;
	public void refreshUI(LiCiaBaByHome licaibaby) {
		scroll2Top = true;
		
		// Each chart is drawn and shown only when its data block is present; otherwise it keeps
		// whatever it showed before.
		if (licaibaby!=null&& licaibaby.getYieldLists()!=null ) {
			String [] lineXsets = licaibaby.getYieldLists().getX();
			String [] lineYsets = licaibaby.getYieldLists().getY();
			ShowChartUtil.showNetWorkLine(mContext,babyhome_yield_char, lineXsets, lineYsets);
			babyhome_yield_char.setVisibility(View.VISIBLE);
		}
		
		if (licaibaby!=null&& licaibaby.getPie()!=null ) {
			String [] xsets = licaibaby.getPie().getX();
			String [] ysets = licaibaby.getPie().getY();	
			
			ShowChartUtil.showNetWorkPieChart(bybyhomechart, xsets, ysets);
			bybyhomechart.setVisibility(View.VISIBLE);
		}
		
		// A null response or null bbList becomes an empty list, so the size check below always has
		// a list.
		babyproductlist = (licaibaby != null && licaibaby.getBbList() != null) ? licaibaby.getBbList() : new ArrayList<BaByProduct>();
		if (babyproductlist.size() > 0) {
			iv_nnodata.setVisibility(View.GONE);
			isShaixuan = false;
			// Example: with postIds p1 to p10, LastItemId becomes p10 and the next loadMoreData
			// sends bbId p10.
			LastItemId = babyproductlist.get(babyproductlist.size() - 1).getPostId();
		} else {
			isShaixuan =true;
			iv_nnodata.setVisibility(View.VISIBLE);
		}
		
		// The adapter gets the list even when it is empty, and the no-data image is shown in that
		// case.
		babyItemAdapter.addData(babyproductlist);
		net_fail.setVisibility(View.GONE);//刷新时都要隐藏网络错误的view
		babylistview.setVisibility(View.VISIBLE);	
		
	}
	
	/* 下拉刷新 */
	private void onLoadNewData(String LastItemId,String str) {
		
		
		// The message fires after TIME even when the response has already arrived; isSuccessLoad
		// decides whether the handler does anything.
		mHandler.sendEmptyMessageDelayed(1, TIME);
		// Pull-down sets isUpDownFresh false for its own load, because the list shows its own
		// refreshing label; it is set back here.
		if (isUpDownFresh) {
			mConnectServerDialog = DialogUtil.getLoginDialog(mContext, "加载中...");
			mConnectServerDialog.show();
		}
		isUpDownFresh = true;
		
		
		JSONObject param = null;
		// The filter JSON is the base body, and the keys written below overwrite any filter keys
		// with the same names.
		if (str != null && !str.isEmpty()) {
			param = JSONObject.parseObject(str);
		} else {
			param = new JSONObject();
		}
		// Every caller shown passes an empty LastItemId, so bbId is empty in both branches; this
		// parameter hides the field of the same name.
		if (isRefresh) {
			param.put("bbId", "");	
		}
		else{
			param.put("bbId", LastItemId);
		}
		

		param.put("size", size);
		param.put("popularity", popularity_type);
		param.put("yieldSearch", yieldSearch_type);
		param.put("intelligentSorting", intelligentSorting);
	
		HttpHelper.needloginPost(babyUrl, mContext,
				param.toJSONString(), httpCallBack);

	}
	
	public static void actionStart(Context context) {
		// The main screen's finance tab turns frag code 5 into its 宝宝理财 page when it resumes.
		new ShareUtils(context).setfrag(5);
		Intent intent = new Intent(context, IndexActivity.class);
		// startActivity only queues the launch, so switchFragment runs before IndexActivity has
		// started.
		context.startActivity(intent);
		IndexActivity.switchFragment(0, 2);
	}

	
	private Dialog mConnectServerDialog;
	/**
	 * Page size sent with every request.
	 */
	private int size = 10;
	private int popularity_type = 0; 
	private int yieldSearch_type = 0;  
	/**
	 * Sort choice 0 to 4 from the popup; onLoadNewData and loadMoreData send it, but selectNewData
	 * does not.
	 */
	private int intelligentSorting = 0;

	private boolean isUpDownFresh = true;
	
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case 1:
				if (isSuccessLoad == true) {
					if (mConnectServerDialog != null
							&& mConnectServerDialog.isShowing())
						mConnectServerDialog.cancel();
					// 请求未及时返回时先展示缓存数据
					if (!SHIBEI_BABY_INDEX.equals("")) {
						licaibaby = FastJsonUtil.getObject(
								SHIBEI_BABY_INDEX, LiCiaBaByHome.class);
						refreshUI(licaibaby);
					}
				}
			
				break;

			}
		}

	};
	
	private HttpCallBack httpCallBack = new HttpCallBack() {
		@Override
		public void onSuccess(int code, String msg, com.alibaba.fastjson.JSONObject data) {
			// Cleared before rendering so the pending fallback message no longer cancels the
			// dialog or replaces fresh data with the cache.
			isSuccessLoad = false;
			if (data != null && !data.equals("")) {
				// A good response ends the pull-down state and becomes the new cache, both in
				// preferences and in the field the fallbacks read.
				isRefresh = false;
				shareUtils.setSHIBEI_BABY_INDEX(data.toJSONString());
				SHIBEI_BABY_INDEX = data.toJSONString();
				licaibaby = FastJsonUtil.getObject(data.toJSONString(), LiCiaBaByHome.class);
				refreshUI(licaibaby);
			} else {
				Toast.makeText(mContext, "无数据", Toast.LENGTH_SHORT).show();
			}
			// Ends the pull animation whichever branch ran.
			babylistview.onRefreshComplete();
			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			// SHIBEI_BABY_INDEX is read in onCreate and kept in step by onSuccess.
			if (SHIBEI_BABY_INDEX.equals("")) {
				babylistview.setVisibility(View.GONE);
				net_fail.setVisibility(View.VISIBLE);
			} else {
				licaibaby = FastJsonUtil.getObject(SHIBEI_BABY_INDEX, LiCiaBaByHome.class);
				refreshUI(licaibaby);
			}
			babylistview.onRefreshComplete();
			if (mConnectServerDialog != null
					&& mConnectServerDialog.isShowing())
				mConnectServerDialog.cancel();

		}
	};
	
	private HttpCallBack httpCallBackMore = new HttpCallBack() {
		@Override
		public void onSuccess(int code, String msg, com.alibaba.fastjson.JSONObject data) {

			if (data != null && !data.equals("")) {
				licaibaby = FastJsonUtil.getObject(data.toJSONString(), LiCiaBaByHome.class);
				List<BaByProduct> morebaby = licaibaby.getBbList(); 
				if (morebaby.size() !=0) {
					LastItemIdCheck =morebaby.get(morebaby.size() - 1).getPostId();//用于首先判断集合中最后一个数据，和传的list中最后一个数据
					// A page is appended only when its last postId differs from the cursor.
					// Example: cursor p10 and a page ending in p10 adds nothing, while a page
					// ending in p20 moves the cursor to p20 and appends the page.
					if (!(LastItemIdCheck.equals(LastItemId))) {
						LastItemId = LastItemIdCheck;
						babyItemAdapter.addToData(morebaby);	
					}
					
				}
			} else {
				Toast.makeText(mContext, "无数据", Toast.LENGTH_SHORT).show();
			}
			babylistview.onRefreshComplete();
		}
		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			// The cursor and the list stay as they were, so the next pull-up asks for the same
			// page again.
			babylistview.onRefreshComplete();
		}
	};
	

	
	/*底部加载更多数据*/
	protected void loadMoreData(String str) {
		JSONObject param = null;
		if (str != null && !str.isEmpty()) {
			param = JSONObject.parseObject(str);
		} else {
			param = new JSONObject();
		}
		param.put("bbId", LastItemId);
		param.put("size", size);
		param.put("popularity", popularity_type);
		param.put("yieldSearch", yieldSearch_type);
		param.put("intelligentSorting", intelligentSorting);
		
	
		HttpHelper.needloginPost(babyUrl, mContext, param.toJSONString(), httpCallBackMore);
	}
	
	/**
	 * Unlike httpCallBackMore, it hands the new list to addData, does not end the pull animation
	 * and does not touch the cache.
	 */
	private HttpCallBack httpCallBackSelect = new HttpCallBack() {
		@Override
		public void onSuccess(int code, String msg, com.alibaba.fastjson.JSONObject data) {
			if (data!=null) {
				if (data != null && !data.equals("")) {
					babymoreproduct = FastJsonUtil.getObject(data.toJSONString(), BaByMoreProduct.class);
					List<BaByProduct> morebaby = new ArrayList<BaByProduct>();
					morebaby = babymoreproduct.getBbList();
					
					if (morebaby.size() != 0) {
						LastItemId = morebaby.get(morebaby.size() - 1).getPostId();
						
					}
					babyItemAdapter.addData(morebaby);		
				} else {
					Toast.makeText(mContext, "无数据", Toast.LENGTH_SHORT).show();
				}
			}
			
		}
		@Override
		public void onFailure(int code, String msg, JSONObject data) {
		}
	};

	/**
	 * 重新请求第一页数据
	 */
	
	protected void selectNewData() {
		JSONObject param = null;
		param = new JSONObject();
		param.put("bbId", "");
		param.put("size", size);
		param.put("popularity", popularity_type);
		param.put("yieldSearch", yieldSearch_type);
	
		HttpHelper.needloginPost(babyUrl, mContext, param.toJSONString(), httpCallBackSelect);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_product_select:
			Intent intent = new Intent(mContext,ProductSelectActivity.class);
			intent.putExtra("postType", BABY);
			// The current filter string goes with the request as postStr.
			intent.putExtra("postStr", str);
			startActivityForResult(intent, BABY);//requestCode跳转时带过去的整型变量
			break;
		case R.id.btn_check_net:
			// Retries without a filter, but the str field keeps its value, so a later pull-down
			// still sends the old filter.
			onLoadNewData("","");
			break;
		}
	}

	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data ) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the resultCode is checked, not the requestCode; the returned "data" extra becomes
		// the new filter, and the first page is reloaded with it.
		if (resultCode==BABY) {
			str = data.getStringExtra("data");
			LogUtil.e("aaaaaaaaa", str);
			onLoadNewData("",str);
		}
		}

	@Override
	public void onDestroy() {
		// Drops a pending fallback message so it cannot call refreshUI after the fragment is
		// destroyed.
		mHandler.removeMessages(1);
		super.onDestroy();
		// Reports the number of items in the adapter as the event value.
		MobclickAgent.onEventValue(getActivity(), "baby_list_count", null,
				babyItemAdapter.getCount());
	}

	@Override
	public void onCommentSelected(int selectedItem) {
		
		// Items 0 to 4 each store their own index in intelligentSorting and reload the first page
		// with the current filter; any other value is ignored.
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
	
}
