/*
 * Shows a shared red packet's claim list on one tab and its sharing statistics on another.
 * initView reads the "info" extra. afterSetListeners loads the first page of the claim list
 * through the base class's loadDataFromNet, and results come back in onLoadDataSuccess/Failure.
 * Pull-to-refresh requests the next page with mode 1, so those results come back in
 * onLoadMoreDataSuccess/Failure and are appended. Checking the statistics tab fetches totals by
 * activity id. The header popup then lists the days from those totals, and picking one loads that
 * day's hourly data into the line chart. The state these paths share is info, detailWalletList,
 * dates and myPop.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.HongBaoTongStatisticsPopWindow;
import com.calranor.shibei.custom.adapter.MyBaseAdapter;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.wallet.DetailWalletInfo;
import com.calranor.shibei.entity.wallet.GiveOutWalletInfo;
import com.calranor.shibei.entity.wallet.TongJiBottom;
import com.calranor.shibei.entity.wallet.TongJiInfo;
import com.calranor.shibei.entity.wallet.TongJiTopTotal;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.DetailWalletHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.showChartEdit.ShowChartUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.List;

@SuppressWarnings("deprecation")
public class WalletPopularizeDetailActivity extends WalletBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,HongBaoTongStatisticsPopWindow.SelectedHongBaoChange{
	
	/**
	 * Containers for the claim-list tab and the statistics tab; the radio group shows one and
	 * hides the other, and refreshTongJiUI may hide Total again when there is nothing to chart.
	 */
	private View Wallet;
	private View Total;

	//钱包的界面
	private  RadioGroup rg_wallet;
	private  RadioButton wallet_radiobutton;
	private  RadioButton wallet_radiobutton1;
	private  Button btn_back;
	private  TextView tv_count_had_all;
	private  TextView tv_money_had_all;
	private  TextView tv_username;
	private  PullToRefreshListView plv_wallet_popularize;
	/**
	 * Rebuilt whenever the list is replaced, and only notified when pages are appended.
	 */
	private DetailWalletAdapter adapter;
	
	private GiveOutWalletInfo info;
	/**
	 * Rows shown by the adapter; its size is the skip offset for the next page, and later pages
	 * are added to this same list.
	 */
	private List<DetailWalletInfo> detailWalletList;
	
	//统计的界面
	private CircleImage iv_head;
	private TextView tv_time_data;
	private TextView tv_zongji_num;
	private BarChart hongbao_num;
	private PieChart hongbao_bili;
	private LineChart hongbao_linechart;
	private RelativeLayout rl_title_tongji;
	
	//头部统统计详细内容
	private LinearLayout ll_quanbu;
	private LinearLayout ll_huodong_wallet;
	/**
	 * Popup built from the dates list at the time of first use; refreshTongJiUI sets it to null so
	 * the next tap builds it again.
	 */
	private HongBaoTongStatisticsPopWindow myPop;
	private TongJiInfo toongji;
	/**
	 * Days from the last totals' day chart; a popup item's index maps directly into this list.
	 */
	private List<Long> dates;
	private View nodataView;
	/**
	 * Hourly data for the day last picked from the popup.
	 */
	private TongJiBottom searchData;
	@Override
	public View initView() {
		View view = inflateView(R.layout.activity_wallet_popularize_detail);
		wallet_radiobutton = (RadioButton) view.findViewById(R.id.index_optional_radiobutton);
		wallet_radiobutton1 = (RadioButton) view.findViewById(R.id.index_optional_radiobutton1);
		rl_title_root.setVisibility(View.GONE);
		rg_wallet = (RadioGroup) view.findViewById(R.id.index_optional_radio);
		rg_wallet.setBackgroundResource(R.drawable.zixuan_product);
		btn_back = (Button) view.findViewById(R.id.index_optional_btn_back);
		tv_count_had_all =  (TextView) view.findViewById(R.id.tv_count_had_all);
		tv_money_had_all =  (TextView) view.findViewById(R.id.tv_money_had_all);
		tv_username =  (TextView) view.findViewById(R.id.tv_username);
		plv_wallet_popularize = (PullToRefreshListView) view.findViewById(R.id.plv_wallet_popularize);
		Wallet=view.findViewById(R.id.ll_hongbao);
		Total=view.findViewById(R.id.ll_tongji);
		iv_head = (CircleImage) view.findViewById(R.id.iv_head);
		tv_time_data = (TextView) view.findViewById(R.id.tv_time_data);//时间
		tv_zongji_num = (TextView) view.findViewById(R.id.tv_zongji_num);//总计
		hongbao_num = (BarChart) view.findViewById(R.id.hongbao_num);//红包数量柱状图
		hongbao_bili = (PieChart) view.findViewById(R.id.hongbao_bili);//占比图
		hongbao_linechart = (LineChart) view.findViewById(R.id.hongbao_linechart);//红包折线图
		rl_title_tongji = (RelativeLayout) view.findViewById(R.id.rl_title_tongji);//头部背景
		ll_quanbu = (LinearLayout) view.findViewById(R.id.ll_quanbu);
		ll_huodong_wallet = (LinearLayout) view.findViewById(R.id.ll_huodong_wallet);
		ll_quanbu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopWindows(v);
			}

		});
		//空数据视图
		nodataView=view.findViewById(R.id.v_nodata);
		// Shown only when all four share percentages are "0", or when a day query fails with code
		// 2.
		nodataView.setVisibility(View.GONE);
		// Later code reads info without a null check, so this screen needs the "info" extra that
		// both overloads of actionStart put (the reId one with only the id set).
		info = (GiveOutWalletInfo) getIntent().getSerializableExtra("info");
		// The screen opens on the claim-list tab with statistics hidden.
		rg_wallet.setVisibility(View.VISIBLE);
		Wallet.setVisibility(View.VISIBLE);
		Total.setVisibility(View.GONE);
		return view;
	}

	@Override
	public void setListeners() {
		plv_wallet_popularize.setOnRefreshListener(this);
		tv_username.setText(info.getActivityTitle());
		imageLoader.displayImage(shareUtils.getImageAvator(), iv_head,getHeaderConfig());
		rg_wallet.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@SuppressLint("ResourceAsColor")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.index_optional_radiobutton:
					Wallet.setVisibility(View.VISIBLE);
					Total.setVisibility(View.GONE);
					wallet_radiobutton.setBackgroundResource(R.drawable.index_option_left);
					wallet_radiobutton1.setBackgroundResource(R.drawable.index_option_right);
					break;
				case R.id.index_optional_radiobutton1:
					Wallet.setVisibility(View.GONE);
					Total.setVisibility(View.VISIBLE);
					wallet_radiobutton.setBackgroundResource(R.drawable.index_option_left1);
					wallet_radiobutton1.setBackgroundResource(R.drawable.index_option_right1);
					// Called on every switch to this tab, so each return to statistics refetches
					// the totals and redraws all charts.
					laodTongData();
					break;
				}
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	/**
	 * 按活动ID加载统计数据
	 */
	protected void laodTongData() {
		// The dialog is hidden in both callbacks, whatever the outcome.
		showLoadingDialog();
		JSONObject param=new JSONObject();
		param.put("activityId",info.getActivityId());
		HttpHelper.needloginPost("/reShareStat/reShareStatMain.json", WalletPopularizeDetailActivity.this, param.toJSONString(), new HttpCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// A success with null data leaves the charts as they were.
				if (data!=null) {
					//获取统计数据
					toongji = FastJsonUtil.getObject(data.toJSONString(), TongJiInfo.class);
					//处理UI
					refreshTongJiUI(toongji,null);
				}
				hideLoadingDialog();
			}
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// Only code 2 gets a message; other failures just close the dialog.
				if (code==2) {
					ToastUtils.toastShort(WalletPopularizeDetailActivity.this, "未查到数据");
				}
				hideLoadingDialog();
			}
		});
	}
	@Override
	public void afterSetListeners() {
		JSONObject jsonObject = new JSONObject();
		// The first page is the first 10 claims.
		jsonObject.put("reId", info.getReId());
		jsonObject.put("skip", 0);
		jsonObject.put("size", 10);
		loadDataFromNet(PropUtil.getProperty("walletGetDetail"), jsonObject.toJSONString());
	}

	/**
	 * Builds an info holding only the red packet id, which is enough for the claim-list request.
	 */
	public static void actionStart(Context context, String reId) { 
		GiveOutWalletInfo info = new GiveOutWalletInfo();
		info.setReId(reId);
		actionStart(context, info);
	}

	public static void actionStart(Context context, GiveOutWalletInfo info) {
		Intent intent = new Intent(context, WalletPopularizeDetailActivity.class);
		intent.putExtra("info", info);
		context.startActivity(intent);
	}
	
	/**
	 * Adapter for the claim rows; DetailWalletHolder renders each item.
	 */
	public class DetailWalletAdapter extends MyBaseAdapter<DetailWalletInfo>{

		public DetailWalletAdapter(List<DetailWalletInfo> mDatas) {
			super(mDatas);
		}

		@Override
		public BaseHolder getHolder() {
			return new DetailWalletHolder();
		}

	}
	
	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		if (data != null) {
			// Shows claimed over total count and balance over amount, e.g. collectNumber 3 and
			// count 10 give "3/10个".
			tv_count_had_all.setText(data.getString("collectNumber")+"/"+ data.getString("count")+"个");
			tv_money_had_all.setText(CommonTools.formatMoney(data.getString("balance")) + "/"+ CommonTools.formatMoney(data.getString("amount"))+"元");
			// Replaces the list and the adapter, so any rows loaded before are dropped.
			detailWalletList = FastJsonUtil.getObjects(data.getJSONArray("transLists").toJSONString(), DetailWalletInfo.class);
			adapter = new DetailWalletAdapter(detailWalletList);
			plv_wallet_popularize.setAdapter(adapter);
		}
	}
	@Override
	protected void onLoadDataFailure(int code, String msg, JSONObject data) {
		// Code 2 means no one has claimed yet; every other code gets the network message.
		switch (code) {
		case -5:
			ToastUtils.toastLong(context, "网络异常，请检查网络");
			break;
		case 0:
			ToastUtils.toastLong(context, "网络异常，请检查网络");
			break;
		case 2:
			ToastUtils.toastLong(context, "您的红包还没人领取");
			break;
		default:
			ToastUtils.toastLong(context, "网络异常，请检查网络");
			break;
		}
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("reId", info.getReId());
		// Skip equals the rows already held; after two pages of 10 this asks for skip 20, size 10.
		if (detailWalletList!=null) {
			jsonObject.put("skip", detailWalletList.size());
		}else{
			jsonObject.put("skip", 0);
		}
		jsonObject.put("size", 10);
		// Mode 1 sends the result to onLoadMoreDataSuccess/Failure instead of
		// onLoadDataSuccess/Failure.
		loadDataFromNet(PropUtil.getProperty("walletGetDetail"), jsonObject.toJSONString(), 1);
	}

	@Override
	protected void onLoadMoreDataSuccess(int code, String msg, JSONObject data,int mode) {
		if (data != null) {
			// Totals are refreshed from every page response, not just the first.
			tv_count_had_all.setText(data.getString("collectNumber")+"/"+ data.getString("count")+"个");
			tv_money_had_all.setText(CommonTools.formatMoney(data.getString("balance")) + "/"+ CommonTools.formatMoney(data.getString("amount"))+"元");
			// An empty JSON array means there are no more rows; it is detected by its string form
			// "[]".
			if (!"[]".equals(data.getJSONArray("transLists").toString())) {
				List<DetailWalletInfo> moreList = FastJsonUtil.getObjects(data.getJSONArray("transLists").toJSONString(), DetailWalletInfo.class);
				// The list is null here when the first load failed, so this page starts it.
				if (detailWalletList == null) {
					//首次加载未成功时，在此建立列表
					detailWalletList = moreList;
					adapter = new DetailWalletAdapter(detailWalletList);
					plv_wallet_popularize.setAdapter(adapter);
				} else {
					detailWalletList.addAll(moreList);
					adapter.notifyDataSetChanged();
				}
			}else{
				ToastUtils.toastLong(context, "没有更多红包");
			}
		}
		// Stops the pull-to-refresh spinner whether or not rows arrived.
		plv_wallet_popularize.onRefreshComplete();
	}
	/**
	 * 刷新统计界面UI
	 * @param toongji2 总统计数据，为null时按searchData显示某天的统计
	 */
	private void refreshTongJiUI(TongJiInfo toongji2,TongJiBottom searchData) {

		// A non-null totals object redraws every chart; a null one redraws only the line chart
		// from searchData.
		if (toongji2!=null) {
			// The header shows the current time, not a time taken from the data.
			String time = DateUtil.toFull_Max_time(System.currentTimeMillis());
			tv_time_data.setText(time);
			dates=toongji2.getDayChart().getDate();
			// Clears the cached popup so its next build uses the dates just assigned.
			myPop = null;
			TongJiTopTotal toptotal=toongji2.getTotal();
			// The labels share index order with pieysets and barysets: friend circle, QQ, WeChat,
			// Weibo.
			String[] xsets = {"朋友圈","QQ", "微信", "微博"};
			// When all four percentage strings equal "0", the statistics body is swapped for the
			// no-data view; otherwise it is restored.
			if (toptotal.getPercent().getFriend().equals("0")&&
				toptotal.getPercent().getQq().equals("0")&&
				toptotal.getPercent().getWeixin().equals("0")&&
				toptotal.getPercent().getWeibo().equals("0")) {
				nodataView.setVisibility(View.VISIBLE);
				Total.setVisibility(View.GONE);
			} else {
				nodataView.setVisibility(View.GONE);
				Total.setVisibility(View.VISIBLE);
			}
			String[] pieysets = {toptotal.getPercent().getFriend() ,toptotal.getPercent().getQq(), toptotal.getPercent().getWeixin(),toptotal.getPercent().getWeibo()};  
			String[] barysets = {toptotal.getNum().getFriend(),toptotal.getNum().getQq(),toptotal.getNum().getWeixin(), toptotal.getNum().getWeibo()}; 
			ShowChartUtil.showHongBaoPieChart(hongbao_bili, xsets, pieysets);
			hongbao_bili.setVisibility(View.VISIBLE);
			ShowChartUtil.showBarChart(hongbao_num, xsets, barysets);
			hongbao_num.setVisibility(View.VISIBLE);
			// Adds the four share counts, e.g. 2+1+5+0 gives "(总计:8次)". parseInt throws if any
			// count is not an integer string.
			int num = Integer.parseInt(toptotal.getNum().getFriend())
						+ Integer.parseInt(toptotal.getNum().getQq())
						+ Integer.parseInt(toptotal.getNum().getWeixin())
						+ Integer.parseInt(toptotal.getNum().getWeibo());
			tv_zongji_num.setText("(总计:" + num + "次)");
			
			TongJiBottom bottom = toongji2.getDayChart();
			// With no days the line chart is made INVISIBLE, which keeps its layout space.
			if (bottom.getDate().size() > 0) {
				ShowChartUtil.showTongjiChart(hongbao_linechart, bottom,false);
				hongbao_linechart.setVisibility(View.VISIBLE);
			} else {
				hongbao_linechart.setVisibility(View.INVISIBLE);
			}
		}else{
			// Day mode passes true and leaves the pie and bar charts as they were.
			ShowChartUtil.showTongjiChart(hongbao_linechart, searchData,true);
		}
	}

	@Override
	protected void onLoadMoreDataFailure(int code, String msg, JSONObject data,int mode) {
		switch (code) {
		case -5:
			ToastUtils.toastLong(context, "网络异常，请检查网络");
			break;
		case 0:
			ToastUtils.toastLong(context, "网络异常，请检查网络");
			break;
		case 2:
			ToastUtils.toastLong(context, "没有更多红包");
			break;
		default:
			ToastUtils.toastLong(context, "网络异常，请检查网络");
			break;
		}
		// Stops the spinner on every failure code.
		plv_wallet_popularize.onRefreshComplete();
	}
	/**
	 * 显示饼状图和柱状图上面的弹窗
	 * 
	 * @param v
	 */
	public void showPopWindows(View v) {
		LogUtil.e("xxxxxAAA", "" + v.getId());

		// dates is null until a totals load succeeds, so tapping before then only shows a toast.
		if (dates != null && dates.size() > 0) {
			if (myPop == null) {
				// The popup is built with the dates list at that time. Each reload assigns a new
				// list to dates and clears the popup so it is built again.
				myPop = new HongBaoTongStatisticsPopWindow(this, dates);
				myPop.showPopupWindow(v);
				// The listener is attached on every show, so selections always reach this
				// activity.
				myPop.SetOnSelectedHongBaoChange(this);
			} else {
				myPop.showPopupWindow(v);
				myPop.SetOnSelectedHongBaoChange(this);
			}
		} else {
			ToastUtils.toastShort(this, "无数据！");
		}
	}
	/**
	 * 按活动ID加载某天的统计数据
	 * @param time 所选的日期
	 */
	protected void laodDayDetailData(long time) {
		showLoadingDialog();
		JSONObject param=new JSONObject();
		param.put("activityId",info.getActivityId());
		// The date sent is the long value taken from dates for the picked index.
		param.put("date",time);
		HttpHelper.needloginPost("/reShareStat/reShareStatHour.json", WalletPopularizeDetailActivity.this, param.toJSONString(), new HttpCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if (data!=null) {
					//获取统计数据
					searchData = FastJsonUtil.getObject(data.toJSONString(), TongJiBottom.class);
					//处理UI
					refreshTongJiUI(null,searchData);
				}
				hideLoadingDialog();
			}
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// On code 2 the whole statistics body is replaced by the no-data view until the
				// next successful totals load restores it.
				if (code==2) {
					nodataView.setVisibility(View.VISIBLE);
					Total.setVisibility(View.GONE);
					ToastUtils.toastShort(WalletPopularizeDetailActivity.this, "未查到数据");
				}
				hideLoadingDialog();
			}
		});
	}
	@Override
	public void onCommentHongBaoSelected(int selectedItem) {
		// The index comes from the popup built on this same dates list.
		laodDayDetailData(dates.get(selectedItem));
	}
}
