/*
 * Shows one bank product's details, fetched by the post id in the launching intent, with a
 * collapsible list of other products that pages further on pull-up. onCreate starts the detail
 * request and wires the views. The shared httpCallBack fills the labels, seeds the list adapter
 * and records the last post id. loadMoreBankProduct then sends that id as a cursor for the next
 * page of size items. A loading dialog covers the detail request, and a retry panel replaces the
 * scroll view when it fails. The header comment count is kept in step by onResume, the comment
 * list's result and a flag in PublicStatic.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.BankItemAdapter;
import com.calranor.shibei.custom.view.MyListView;
import com.calranor.shibei.entity.licaiproduct.BankProduct;
import com.calranor.shibei.entity.licaiproduct.BankProductBasic;
import com.calranor.shibei.entity.licaiproduct.BankProductDetail;
import com.calranor.shibei.entity.licaiproduct.BankProductMoreProduct;
import com.calranor.shibei.entity.user.AppInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BankProductActivity_backup extends BaseActivity implements View.OnClickListener{
	private TextView bank_title;
	private TextView bankproduct_yield_yearTxt;
	private TextView bankproduct_periodTxt;
	private TextView bankproduct_loan_moneyTxt;
	private TextView publish_bankTxt;
	private TextView publish_areaTxt;
	private TextView subscribe_currencyTxt;
	private TextView publish_dateTxt;
	private TextView due_dateTxt;
	private TextView yield_start_dateTxt;
	private TextView yield_get_wayTxt;
	private Button goto_invest;
	/**
	 * Both are filled from the product's basic info. platformId opens the bank platform page, and
	 * openUrl is passed as netUrl when investing; both stay null until details load.
	 */
	private String openUrl, platformId;
	private TextView productCount;
	private ImageView product_up_and_down;
	private View same_product_title;
	private View goto_bank_platform;
	private MyListView bankProductListView;
	
	private TextView top_commentCountTxt;
	private LinearLayout comment_click_area;
	private Button commentBtn;
	private Button backBtn;
	private String bankProductId;
	
	private List<BankProduct> bankProductList;
	private BankItemAdapter bankItemAdapter;
	private BankProductDetail bankProductDetail;
	private BankProductMoreProduct bankMoreProduct;
	private static boolean isCanRefreshComment = false;
	private int commentsCounts = 0;
	
	private String bankProductUrl = "";
	/**
	 * Page size sent with every request, both the detail load and each later page.
	 */
	private int size = 4;
	
	private Dialog mConnectServerDialog;
	private PullToRefreshScrollView bank_product_scrollview;
	private RelativeLayout net_fail;
	private Button btn_check_net;
	/**
	 * Post id of the last list item received so far, used as the paging cursor. It starts empty,
	 * so the first request asks for the start of the list.
	 */
	private String lastBankId = "";
	/**
	 * Last id whose page was actually appended, so a page ending on the same id is not added
	 * twice.
	 */
	private String lastCheckId = "";
	
	/**
	 * Used by both loadBankData and the retry button, so every detail load goes through the same
	 * view updates and dialog handling.
	 */
	private HttpCallBack httpCallBack = new HttpCallBack() {
		
		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data != null && !data.equals("")) {
				try {
					// A failed conversion is routed to onFailure, which shows the retry panel
					// instead of partial data.
					bankProductDetail = data.toJavaObject(BankProductDetail.class);
					LogUtils.e(data.toJSONString());
				} catch (Exception e) {
					onFailure(code, msg, data);
					return;
				}
				// Static, so once any instance has loaded details this stays true for later
				// instances too. onResume counts from commentsCounts, not bankProductDetail.
				isCanRefreshComment = true;
				BankProductBasic bankProductBasic = bankProductDetail.getProductBasicMsg();
				if (bankProductBasic != null) {
					bank_title.setText(bankProductBasic.getTitle());
					bankproduct_yield_yearTxt.setText(bankProductBasic.getPredictEarnings() + "%");
					bankproduct_periodTxt.setText(bankProductBasic.getInvestmentCycle() + bankProductBasic.getInvestmentUnit());
					bankproduct_loan_moneyTxt.setText(bankProductBasic.getStartInputMoney());
					publish_bankTxt.setText(bankProductBasic.getIssueBank());
					publish_areaTxt.setText(bankProductBasic.getAddress());
					subscribe_currencyTxt.setText(bankProductBasic.getCurrency());
					publish_dateTxt.setText(bankProductBasic.getStartTime());
					due_dateTxt.setText(bankProductBasic.getEndTime());
					yield_start_dateTxt.setText(bankProductBasic.getSincIncomeTime());
					yield_get_wayTxt.setText(bankProductBasic.getEarningsMode());
					// The invest listener is attached only once basic info exists, so the button
					// does nothing until details arrive.
					goto_invest.setOnClickListener(BankProductActivity_backup.this);
					// Gives press feedback by swapping the background; returning false lets the
					// click listener still fire.
					goto_invest.setOnTouchListener(new View.OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								v.setBackgroundResource(R.color.bg_blue);
							}
							else if (event.getAction() == MotionEvent.ACTION_UP) {
								v.setBackgroundResource(R.drawable.btn_dynamic);
							}
							else if (event.getAction() == MotionEvent.ACTION_MOVE) {
								v.setBackgroundResource(R.drawable.btn_dynamic);
							}
							return false;
						}
					});
					platformId = bankProductBasic.getBankId();
					openUrl = bankProductBasic.getOpenUrl();
				}
				// For example, a productCounts of 12 shows as "(12)".
				productCount.setText("(" + bankProductDetail.getProductCounts() + ")");
				bankProductList = bankProductDetail.getOtherProductList();
				if (bankProductList != null && bankProductList.size() != 0) {
					bankItemAdapter.addData(bankProductList);
					// For example, if four items arrive and the last has post id p9, the next page
					// request asks for items after p9.
					lastBankId = bankProductList.get(bankProductList.size() - 1).getPostId();
					lastCheckId = lastBankId;
				}
				
				commentsCounts = bankProductDetail.getCommentsCounts();
				// With zero comments the flag stays false, so tapping the comment area presses the
				// comment button instead of opening the list.
				if (commentsCounts > 0) {
					canGoToCommentsPage = true;
					top_commentCountTxt.setText("(" + commentsCounts + ")");
				}
			}
			else {
				ToastUtils.toastShort(BankProductActivity_backup.this, "无数据");
			}
			// This also runs on a data-less success, so the empty scroll view is shown after the
			// toast.
			net_fail.setVisibility(View.GONE);
			bank_product_scrollview.setVisibility(View.VISIBLE);
			if(mConnectServerDialog != null && mConnectServerDialog.isShowing()){
				mConnectServerDialog.cancel();
			}
		}
		
		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			bank_product_scrollview.setVisibility(View.GONE);
			net_fail.setVisibility(View.VISIBLE);
			if(mConnectServerDialog != null && mConnectServerDialog.isShowing()){
				mConnectServerDialog.cancel();
			}
		}
	};
	/**
	 * Chooses what a tap on the comment area does. It becomes true when the details report
	 * comments or when onResume sees a new comment.
	 */
	private boolean canGoToCommentsPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_product);
		// The extra is set under this key by actionStart. Without it no request is made and the
		// scroll view stays invisible.
		bankProductId = getIntent().getStringExtra("postId");
		bankProductUrl = PropUtil.getProperty("bankProductUrl");
		if (bankProductId != null) {
			loadBankData();
		}
		findView();
		backBtn.setOnClickListener(this);
		bankProductList = new ArrayList<BankProduct>();
		bankItemAdapter = new BankItemAdapter(this, bankProductList);
		bankProductListView.setAdapter(bankItemAdapter);
		
		commentBtn = (Button)this.findViewById(R.id.commentBtn);
		
		PublicStatic.current_posttype = 6;
		CommonView.setCommentCollectView(this, bankProductId,"", 0);
		
		net_fail = (RelativeLayout)findViewById(R.id.net_fail);
		btn_check_net = (Button)net_fail.findViewById(R.id.btn_check_net);
		btn_check_net.setOnClickListener(this);
	}
	
	private void findView(){
		bank_product_scrollview = (PullToRefreshScrollView)findViewById(R.id.bank_product_scrollview);
		// Hidden until a response arrives. Pull is disabled because paging is only allowed while
		// the product list is expanded; see onClick.
		bank_product_scrollview.setVisibility(View.INVISIBLE);
		bank_product_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
		bank_product_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				loadMoreBankProduct();
			}
		});
		bank_title = (TextView)this.findViewById(R.id.bank_title);
		bankproduct_yield_yearTxt = (TextView)this.findViewById(R.id.bankproduct_yield_yearTxt);
		bankproduct_periodTxt = (TextView)this.findViewById(R.id.bankproduct_periodTxt);
		bankproduct_loan_moneyTxt = (TextView)this.findViewById(R.id.bankproduct_loan_moneyTxt);
		publish_bankTxt = (TextView)this.findViewById(R.id.publish_bankTxt);
		publish_areaTxt = (TextView)this.findViewById(R.id.publish_areaTxt);
		subscribe_currencyTxt = (TextView)this.findViewById(R.id.subscribe_currencyTxt);
		publish_dateTxt = (TextView)this.findViewById(R.id.publish_dateTxt);
		due_dateTxt = (TextView)this.findViewById(R.id.due_dateTxt);
		yield_start_dateTxt = (TextView)this.findViewById(R.id.yield_start_dateTxt);
		yield_get_wayTxt = (TextView)this.findViewById(R.id.yield_get_wayTxt);
		goto_invest = (Button)this.findViewById(R.id.goto_invest);
		productCount = (TextView)this.findViewById(R.id.productCount);
		product_up_and_down = (ImageView)this.findViewById(R.id.product_up_and_down);
		same_product_title = this.findViewById(R.id.same_product_title);
		same_product_title.setOnClickListener(this);;
		goto_bank_platform = this.findViewById(R.id.goto_bank_platform);
		goto_bank_platform.setOnClickListener(this);
		bankProductListView = (MyListView)this.findViewById(R.id.bankProductListView);
		
		top_commentCountTxt = (TextView)this.findViewById(R.id.top_commentCountTxt);
		comment_click_area = (LinearLayout)findViewById(R.id.comment_click_area);
		comment_click_area.setOnClickListener(this);
		backBtn = (Button)this.findViewById(R.id.backBtn);
		
		// Dims the back button while pressed. setAlpha needs API 11, hence the annotation, and
		// returning false keeps the click working.
		backBtn.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.6f);
				}
				else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setAlpha(1f);
				}
				return false;
			}
		});
	}
	
	private void loadBankData(){
		// Dismissed by whichever callback runs, success or failure.
		mConnectServerDialog = DialogUtil.getLoginDialog(this, "加载中...");
		mConnectServerDialog.show();
		LogUtil.d("银行产品详情", "loadBankData");
		JSONObject param = new JSONObject();
		param.put("bankProductId", bankProductId);
		param.put("size", size);
		// On a retry this sends the current cursor, which is empty unless pages were already
		// loaded.
		param.put("lastBankId", lastBankId);
		HttpHelper.needloginPost(bankProductUrl,context, param.toJSONString(), httpCallBack);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is reset to -1 right away, so one successful comment raises the count only
		// once.
		if (isCanRefreshComment && PublicStatic.isCommentSuccess == 1) {
			PublicStatic.isCommentSuccess = -1;
			canGoToCommentsPage = true;
			// For example, an empty label with commentsCounts 0 becomes "(1)". Otherwise "(5)" is
			// stripped to 5 and shown as "(6)".
			if (top_commentCountTxt.getText().toString().trim().equals("")) {
				commentsCounts = commentsCounts + 1;
				top_commentCountTxt.setText("(" + commentsCounts + ")");
			}else {
				String ss = top_commentCountTxt.getText().toString().trim().replace("(", "").replace(")", "");
				int num = Integer.parseInt(ss);
				top_commentCountTxt.setText("(" + (num+1) + ")");
			}
		}
	}
	
	/**
	 * Triggered by pulling from the end of the scroll view, which is only enabled while the list
	 * is expanded.
	 */
	protected void loadMoreBankProduct(){
		JSONObject param = new JSONObject();
		param.put("bankProductId", bankProductId);
		param.put("size", size);
		param.put("lastBankId", lastBankId);
		HttpHelper.needloginPost(bankProductUrl,context, param.toJSONString(), new HttpCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if (data != null) {
					bankMoreProduct = FastJsonUtil.getObject(data.toJSONString(),BankProductMoreProduct.class);
					if (bankMoreProduct != null && bankMoreProduct.getOtherProductList() != null) {
						List<BankProduct> banklist = bankMoreProduct.getOtherProductList();
						if (banklist != null && banklist.size() > 0) {
							// The cursor advances even when the page turns out to be a repeat.
							lastBankId = banklist.get(banklist.size() - 1).getPostId();

							// For example, if the previous page ended at p9 and this one also ends
							// at p9, nothing is appended. A new last id appends the page, and
							// lastCheckId moves to it.
							if (!lastBankId.equals(lastCheckId)) {
								bankItemAdapter.addToData(banklist);
								lastCheckId = lastBankId;
							}
						}
					}
				}
				// Called on every success path, including empty or unparsed data, so the refresh
				// indicator always stops.
				bank_product_scrollview.onRefreshComplete();
			}
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				bank_product_scrollview.onRefreshComplete();
			}
		});
	}
	
	/**
	 * Starts this screen for a given product post id; onCreate reads it back from the postId
	 * extra.
	 */
	public static void actionStart(Context context , String postId){
		Intent intent = new Intent(context, BankProductActivity_backup.class);
		intent.putExtra("postId", postId);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			this.finish();
			break;
		case R.id.same_product_title:
			// Expanding the list also enables pull-from-end paging, and collapsing it disables
			// paging again.
			if (bankProductListView.getVisibility() == View.GONE) {
				bank_product_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				product_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
				bankProductListView.setVisibility(View.VISIBLE);
			}
			else {
				bank_product_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
				product_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
				bankProductListView.setVisibility(View.GONE);
			}
			break;
		case R.id.goto_bank_platform:
			// Ignored until details have loaded a non-empty bank id.
			if (platformId != null && !platformId.equals("")) {
				BankPlatformActivity.actionStart(BankProductActivity_backup.this, platformId);
			}
			break;
		case R.id.goto_invest:
			// bankProductDetail is set in onSuccess before this button gets its listener, so it is
			// present here.
			AppInfo appInfo = bankProductDetail.getAndroidApp();
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("tongji", "bank_buy");
			hashMap.put("netUrl", openUrl);
			enterDetailPlatfrom(appInfo, hashMap);
			break;
		case R.id.btn_check_net:
			loadBankData();
			break;
		case R.id.comment_click_area:
			if (canGoToCommentsPage) {
				Intent intent = new Intent(BankProductActivity_backup.this, CommentListActivity.class);
				intent.putExtra("commentNum", commentsCounts);
				intent.putExtra("postId", bankProductId);
				// The result comes back through onActivityResult, which may replace the header
				// count.
				this.startActivityForResult(intent, 0);
				
			}
			else {
				// Without known comments, the tap is handed to the comment button.
				commentBtn.performClick();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 with data updates the label. A missing commentCount extra shows
		// "(0)".
		if (resultCode == 20 && data != null) {
			top_commentCountTxt.setText("(" + data.getIntExtra("commentCount", 0) + ")");
		}
	}
}
