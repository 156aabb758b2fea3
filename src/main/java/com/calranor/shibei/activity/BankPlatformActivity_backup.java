/*
 * Shows one bank's platform page: a header with the bank name, product count, comment count and
 * optional app info, above a paged product list that three popup filters narrow. Three requests
 * share one URL and the same filter fields: loadBankData fills the page at start or on retry,
 * loadMoreData appends the next page on pull-up, and selectNewData restarts paging after a filter
 * change. Paging is keyed on lastItemId, the post id of the last product received, which each
 * success callback updates. The comment count lives in the top text view and is raised in onResume
 * when a shared static flag reports a posted comment.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.BankItemAdapter;
import com.calranor.shibei.custom.view.popupwindow.ActionItem;
import com.calranor.shibei.custom.view.popupwindow.TitlePopup;
import com.calranor.shibei.entity.licaiproduct.BankDetail;
import com.calranor.shibei.entity.licaiproduct.BankPlatformDetail;
import com.calranor.shibei.entity.licaiproduct.BankProduct;
import com.calranor.shibei.entity.user.AppInfo;
import com.calranor.shibei.holder.AppInfoHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BankPlatformActivity_backup extends BaseActivity implements
		View.OnClickListener {

	private TextView title_bar_txt;
	private TextView top_commentCountTxt;
	private LinearLayout comment_click_area;

	private Button yield_kindBtn;// 收益类型
	private Button invest_periodBtn;// 投资周期
	private Button expect_rateBtn;// 预期收益率
	private TextView productCount;// 产品数量
	private PullToRefreshListView bankProductListView;// 产品列表

	private View BankPlatformHeader;// 描述部分的View
	private String title;// 三种选择条件的当前选择的text
	private LayoutInflater lInflater;
	private Button backBtn;
	private BankItemAdapter bankItemAdapter;// 产品的adapter
	private TitlePopup popup;// header popup
	/**
	 * Filled from each load-more page and compared with lastItemId, so a page ending on the id
	 * already recorded is not appended a second time.
	 */
	private String lastItemIdCheck = ""; // 验证最新加载的数据填充数据集合中
	/**
	 * Sent as bankDetailLastId; starts empty, and selectNewData always sends an empty value
	 * instead to start its list over.
	 */
	private String lastItemId = "";// 记录产品列表的最新id
	private String bankId;// 代表银行的id
	private Drawable arrow;// 下拉箭头
	private List<BankProduct> bankProductList;// 银行产品列表
	private BankPlatformDetail bankPlatform;// 银行详情
	private String bankPlatformurl;// 拿取详情的url
	/**
	 * Static, so the value outlives this instance; set true on the first successful load and
	 * required by onResume before it raises the comment count.
	 */
	private static boolean isCanRefreshComment = false;// 是否可刷新评论数
	private Button commentBtn; // 评论按钮
	private int commentsCounts = 0;// 评论数
	/**
	 * Set when the loaded count is positive or a comment was just posted; otherwise a tap on the
	 * comment area clicks commentBtn instead of opening the list.
	 */
	private boolean canGoToCommentsPage = false;// 如果没有评论数，不可查看评论列表
	private Button btn_check_net;// 重新刷新
	private Dialog mConnectServerDialog;
	private RelativeLayout net_fail;

	public static final int INCOMETYPE = 1; // 收益类型
	public static final int INVESTMENTPERIOD = 2; // 投资周期
	public static final int EXPECTEDYIELD = 3; // 预计年化收益率
	private int size = 5; // 每次请求的页大小
	/**
	 * onItemClick sets -1 for the first option, 1 for the second and 0 for the third.
	 */
	private int earningsMode = -1; // 收益类型 默认不限
	/**
	 * Both range pairs are sent as two-element arrays; the first popup option sets both ends to 0,
	 * and the last option sets only the end to 0, e.g. 12 and 0 for the longest period.
	 */
	private int investment_start = 0; // 投资周期范围
	private int investment_end = 0;
	private int predictEarnings_start = 0; // 预计年化收益率范围
	private int predictEarnings_end = 0;
	private AppInfo appInfo;
	private AppInfoHolder infoHolder;

	/**
	 * The three filter buttons and the count text are looked up inside BankPlatformHeader, so the
	 * header must be inflated before this runs.
	 */
	private void findView() {
		title_bar_txt = (TextView) findViewById(R.id.title_bar_txt);
		top_commentCountTxt = (TextView) findViewById(R.id.top_commentCountTxt);
		comment_click_area = (LinearLayout) findViewById(R.id.comment_click_area);
		comment_click_area.setOnClickListener(this);
		yield_kindBtn = (Button) BankPlatformHeader
				.findViewById(R.id.yield_kindBtn);
		invest_periodBtn = (Button) BankPlatformHeader
				.findViewById(R.id.invest_periodBtn);
		expect_rateBtn = (Button) BankPlatformHeader
				.findViewById(R.id.expect_rateBtn);
		productCount = (TextView) BankPlatformHeader
				.findViewById(R.id.productCount);
		bankProductListView = (PullToRefreshListView) findViewById(R.id.bankProductListView);
		// Kept hidden until the first callback of loadBankData makes it visible.
		bankProductListView.setVisibility(View.INVISIBLE);
		ListView myListView = bankProductListView.getRefreshableView();
		// The header goes into the inner ListView so it scrolls together with the products.
		myListView.addHeaderView(BankPlatformHeader);
		// Only a pull from the bottom triggers refresh, which here means loading the next page.
		bankProductListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		bankProductListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// Labels are reset on every refresh so the loading text shows the current
						// time.
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());
						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(false, true);
						startLabels.setPullLabel("上拉刷新...");
						startLabels.setRefreshingLabel("正在载入...\n\t" + label);// 刷新时
						startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
						loadMoreData();
					}
				});
		backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnTouchListener(new View.OnTouchListener() {

			@TargetApi(11)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dims the back button while pressed; returning false lets the click listener
				// still fire.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.6f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setAlpha(1.0f);
				}
				return false;
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_platform);
		// Set by actionStart; when it is null the initial request is skipped.
		bankId = getIntent().getStringExtra("bankId");
		lInflater = LayoutInflater.from(BankPlatformActivity_backup.this);
		BankPlatformHeader = lInflater.inflate(
				R.layout.bank_platform_header, null);
		bankPlatformurl = PropUtil.getProperty("bankPlatformUrl");

		if (bankId != null) {
			// The request starts before findView and the adapter setup below, and its callback
			// writes to those views and that adapter.
			loadBankData();
		}

		findView();
		backBtn.setOnClickListener(this);
		// The adapter starts empty; later pages reach it through addData or addToData.
		bankProductList = new ArrayList<BankProduct>();

		bankItemAdapter = new BankItemAdapter(this, bankProductList);// 拿过来的数据绑定在这里
		bankProductListView.setAdapter(bankItemAdapter);

		yield_kindBtn.setOnClickListener(this);
		invest_periodBtn.setOnClickListener(this);
		expect_rateBtn.setOnClickListener(this);
		commentBtn = (Button) findViewById(R.id.commentBtn);
		// The shared post type is set before CommonView builds the comment bar for this bank.
		PublicStatic.current_posttype = 6;
		CommonView
				.setCommentView(BankPlatformActivity_backup.this, bankId, "");
		net_fail = (RelativeLayout) findViewById(R.id.net_fail);
		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
		btn_check_net.setOnClickListener(this);
	}

	private void loadBankData() {
		// The dialog is cancelled by either callback of httpCallBack.
		mConnectServerDialog = DialogUtil.getLoginDialog(this, "加载中...");
		mConnectServerDialog.show();
		// Example: after choosing 4-6 months the investment pair sent is {4, 6}.
		int[] investment_scope = { investment_start, investment_end };
		int[] predictEarnings_scope = { predictEarnings_start,
				predictEarnings_end };
		JSONObject param = new JSONObject();
		param.put("size", size);
		param.put("bankId", bankId);
		param.put("bankDetailLastId", lastItemId);
		param.put("earningsMode", earningsMode);
		param.put("investmentCycleSearch", investment_scope);
		param.put("predictEarningsSearch", predictEarnings_scope);
		HttpHelper.needloginPost(bankPlatformurl,
				context, param.toJSONString(),
				httpCallBack);
	}

	/**
	 * Handles the initial load and the retry; only return codes 1 and 200 update the page.
	 */
	private HttpCallBack httpCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(int returnCode, String errorMessage,
				JSONObject data) {
			if (1 == returnCode || 200 == returnCode) {
				if (data != null && !data.equals("")) {
					isCanRefreshComment = true;
					bankPlatform = FastJsonUtil.getObject(data.toJSONString(),
							BankPlatformDetail.class);
					BankDetail bankDetail = bankPlatform.getBankBasicMsg();// 银行基本信息
					title_bar_txt.setText(bankDetail.getBankName());
					productCount.setText("(" + bankPlatform.getProductCounts()
							+ ")");
					// A null list is replaced with an empty one so the size checks below are
					// valid.
					bankProductList = bankPlatform.getOtherProductList();
					if (bankProductList == null) {
						bankProductList = new ArrayList<BankProduct>();
					}
					// Remembers the last post id so the next pull-up continues after it.
					if (bankProductList.size() != 0) {
						lastItemId = bankProductList.get(
								bankProductList.size() - 1).getPostId();
					}
					// The initial and filter callbacks call addData, while the load-more callback
					// calls addToData.
					bankItemAdapter.addData(bankProductList);
					commentsCounts = bankPlatform.getCommentsCounts();
					// A zero count leaves the text empty, which onResume checks to choose how to
					// count up.
					if (commentsCounts > 0) {
						canGoToCommentsPage = true;
						top_commentCountTxt.setText("(" + commentsCounts + ")");
					}
					// App info is optional; only when it is present is the holder created and
					// added to the header.
					appInfo = bankPlatform.getAndroidApp();
					if (appInfo != null) {
						setAppInfo();
					}
				} else {
					ToastUtils.toastShort(BankPlatformActivity_backup.this,
							"无数据");
				}
			}
			// Runs for any return code, so the list is shown and the dialog closed even when the
			// code was not 1 or 200.
			net_fail.setVisibility(View.GONE);
			bankProductListView.setVisibility(View.VISIBLE);
			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}

		@Override
		public void onFailure(int returnCode, String errorMessage,
				JSONObject data) {
			// On failure the list is swapped for the retry panel, whose button calls loadBankData
			// again.
			bankProductListView.setVisibility(View.GONE);
			net_fail.setVisibility(View.VISIBLE);
			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}
	};

	/**
	 * Each call adds another holder view into the header frame.
	 */
	private void setAppInfo() {
		FrameLayout fl_app_info = (FrameLayout) BankPlatformHeader
				.findViewById(R.id.fl_app_info);
		infoHolder = new AppInfoHolder();
		infoHolder.setData(appInfo);
		fl_app_info.addView(infoHolder.getRootView());
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// infoHolder is only created alongside a non-null appInfo, so this guard covers both.
		if (appInfo != null) {
			infoHolder.checkAppInfo();
		}
	}

	/**
	 * Same parameters as loadBankData, including the current lastItemId, but with no dialog and a
	 * callback that appends.
	 */
	protected void loadMoreData() {
		JSONObject param = new JSONObject();
		int[] predictEarnings_scope = { predictEarnings_start,
				predictEarnings_end };
		int[] investment_scope = { investment_start, investment_end };
		param.put("size", size);
		param.put("bankId", bankId);
		param.put("bankDetailLastId", lastItemId);
		param.put("earningsMode", earningsMode);
		param.put("investmentCycleSearch", investment_scope);
		param.put("predictEarningsSearch", predictEarnings_scope);
		HttpHelper.needloginPost(bankPlatformurl,
				context, param.toJSONString(),
				httpCallBackMore);
	}

	// 上拉加载更多监听
	private HttpCallBack httpCallBackMore = new HttpCallBack() {

		@Override
		public void onSuccess(int returnCode, String errorMessage,
				JSONObject data) {
			if (1 == returnCode || 200 == returnCode) {
				if (data != null && !data.equals("")) {
					bankPlatform = FastJsonUtil.getObject(data.toJSONString(),
							BankPlatformDetail.class);
					bankProductList = bankPlatform.getOtherProductList();
					// A null or empty page appends nothing and leaves lastItemId unchanged.
					if (bankProductList != null && bankProductList.size() > 0) {
						lastItemIdCheck = (bankProductList.get(bankProductList
								.size() - 1)).getPostId(); // 最新加载的数据
						// Example: a page ending on the id already held in lastItemId is dropped;
						// a page ending on a new id is appended and that id becomes lastItemId.
						if (!lastItemIdCheck.equals(lastItemId)) {
							lastItemId = lastItemIdCheck;
							bankItemAdapter.addToData(bankProductList);
						}
					}
				} else {
					ToastUtils.toastShort(BankPlatformActivity_backup.this,
							"无数据");
				}
			}
			// Called on both paths so the pull-up spinner always stops.
			bankProductListView.onRefreshComplete();
		}

		@Override
		public void onFailure(int returnCode, String errorMessage,
				JSONObject data) {
			bankProductListView.onRefreshComplete();
		}
	};

	/**
	 * Starts this screen for one bank; the id ends up in bankId in onCreate.
	 */
	public static void actionStart(Context mContext, String bankId) {
		Intent intent = new Intent(mContext, BankPlatformActivity_backup.class);
		intent.putExtra("bankId", bankId);
		mContext.startActivity(intent);
	}

	/**
	 * Items are added in the order that onItemClick reads as positions, so reordering them here
	 * must be matched there.
	 */
	private void initPopupData(int yieldRateBank) {
		switch (yieldRateBank) {
		case R.id.yield_kindBtn:
			popup.addAction(new ActionItem(INCOMETYPE, null, "收益类型不限"));
			popup.addAction(new ActionItem(INCOMETYPE, null, "保本"));
			popup.addAction(new ActionItem(INCOMETYPE, null, "不保本"));
			break;
		case R.id.invest_periodBtn:
			popup.addAction(new ActionItem(INVESTMENTPERIOD, null, "期限不限"));
			popup.addAction(new ActionItem(INVESTMENTPERIOD, null, "1个月以内"));
			popup.addAction(new ActionItem(INVESTMENTPERIOD, null, "1-3个月"));
			popup.addAction(new ActionItem(INVESTMENTPERIOD, null, "4-6个月"));
			popup.addAction(new ActionItem(INVESTMENTPERIOD, null, "7-12个月"));
			popup.addAction(new ActionItem(INVESTMENTPERIOD, null, "12个月以上"));
			break;
		case R.id.expect_rateBtn:
			popup.addAction(new ActionItem(EXPECTEDYIELD, null, "预期收益率不限"));
			popup.addAction(new ActionItem(EXPECTEDYIELD, null, "5%以下"));
			popup.addAction(new ActionItem(EXPECTEDYIELD, null, "5%-8%"));
			popup.addAction(new ActionItem(EXPECTEDYIELD, null, "8%-10%"));
			popup.addAction(new ActionItem(EXPECTEDYIELD, null, "10%-12%"));
			popup.addAction(new ActionItem(EXPECTEDYIELD, null, "12%-14%"));
			popup.addAction(new ActionItem(EXPECTEDYIELD, null, "14%以上"));

			break;
		}
	}

	/**
	 * Shared by all three filter buttons: setImageView sets the arrow only while this is true and
	 * clears it, and setImage2 sets it back on popup dismissal.
	 */
	private boolean flag = true;

	private void setImageView(Button btn) {
		// 设置下拉按钮样式
		if (flag) {
			// 设置下拉按钮样式
			Drawable arrow = getResources().getDrawable(R.drawable.arrow_down);
			arrow.setBounds(0, 0, arrow.getMinimumWidth(),
					arrow.getMinimumHeight());
			btn.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow,
					null);
			flag = false;
		}

	}

	/**
	 * A new popup is created on every filter tap, replacing the previous one in the popup field.
	 */
	private void setPopup(int yieldRateBank, final Button btn) {
		// 宽高为 WRAP_CONTENT(-2)，背景色为黑色
		popup = new TitlePopup(BankPlatformActivity_backup.this,
				-2, -2,
				R.layout.header_popup, -16777216, 2);
		popup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, int position) {
				// Position picks the filter values, e.g. position 3 in the period list sets the
				// range 4 to 6, then selectNewData reloads with it.
				if (item.ItemType == INCOMETYPE) {
					switch (position) {
					case 0:
						earningsMode = -1;
						break;
					case 1:
						earningsMode = 1;
						break;
					case 2:
						earningsMode = 0;
						break;
					default:
						break;
					}
					selectNewData();
				} else if (item.ItemType == INVESTMENTPERIOD) {
					switch (position) {
					case 0:
						investment_start = 0;
						investment_end = 0;
						break;
					case 1:
						investment_start = 0;
						investment_end = 1;
						break;
					case 2:
						investment_start = 1;
						investment_end = 3;
						break;
					case 3:
						investment_start = 4;
						investment_end = 6;
						break;
					case 4:
						investment_start = 7;
						investment_end = 12;
						break;
					case 5:
						investment_start = 12;
						investment_end = 0;
						break;
					default:
						break;
					}
					selectNewData();
				} else if (item.ItemType == EXPECTEDYIELD) {
					switch (position) {
					case 0:
						predictEarnings_start = 0;
						predictEarnings_end = 0;
						break;
					case 1:
						predictEarnings_start = 0;
						predictEarnings_end = 5;
						break;
					case 2:
						predictEarnings_start = 5;
						predictEarnings_end = 8;
						break;
					case 3:
						predictEarnings_start = 8;
						predictEarnings_end = 10;
						break;
					case 4:
						predictEarnings_start = 10;
						predictEarnings_end = 12;
						break;
					case 5:
						predictEarnings_start = 12;
						predictEarnings_end = 14;
						break;
					case 6:
						predictEarnings_start = 14;
						predictEarnings_end = 0;
						break;
					default:
						break;
					}
					selectNewData();
				}
				// The button shows the chosen label, which is also kept in title.
				btn.setText(title = item.mTitle.toString());
			}
		});
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// On dismissal the arrow drawable is loaded again and put back on the button, and
				// setImage2 re-arms flag.
				arrow = getResources().getDrawable(R.drawable.arrow_down);
				arrow.setBounds(0, 0, arrow.getMinimumWidth(),
						arrow.getMinimumHeight());
				setImage2(btn);
			}

		});
		initPopupData(yieldRateBank);
	}

	/**
	 * Uses the current filters but always an empty last id, so the result is the first page of the
	 * filtered list.
	 */
	protected void selectNewData() {
		LogUtil.d("银行平台", "selectNewData");
		JSONObject param = new JSONObject();
		int[] predictEarnings_scope = { predictEarnings_start,
				predictEarnings_end };
		int[] investment_scope = { investment_start, investment_end };
		param.put("size", size);
		param.put("bankId", bankId);
		param.put("bankDetailLastId", "");
		param.put("earningsMode", earningsMode);
		param.put("investmentCycleSearch", investment_scope);
		param.put("predictEarningsSearch", predictEarnings_scope);
		HttpHelper.needloginPost(bankPlatformurl,
				context, param.toJSONString(),
				httpCallBackSelect);
	}

	/**
	 * Filter-change callback; a failure leaves the list and paging state unchanged.
	 */
	private HttpCallBack httpCallBackSelect = new HttpCallBack() {

		@Override
		public void onSuccess(int returnCode, String errorMessage,
				JSONObject data) {
			if (1 == returnCode || 200 == returnCode) {
				if (data != null) {
					bankPlatform = FastJsonUtil.getObject(data.toJSONString(),
							BankPlatformDetail.class);
					bankProductList = bankPlatform.getOtherProductList();
					if (bankProductList == null) {
						bankProductList = new ArrayList<BankProduct>();
					}
					// Cleared first so an empty filtered page leaves no stale id for load-more.
					lastItemId = "";
					if (bankProductList.size() != 0 && bankProductList.size() > 0) {
						lastItemId = bankProductList.get(
								bankProductList.size() - 1).getPostId();
					}
					bankItemAdapter.addData(bankProductList);
				} else {
					ToastUtils.toastShort(BankPlatformActivity_backup.this,
							"无数据");
				}
			}
		}

		@Override
		public void onFailure(int returnCode, String errorMessage,
				JSONObject data) {
		}
	};

	/**
	 * Uses the arrow field set by the dismiss listener before this call.
	 */
	private void setImage2(Button btn) {
		// 还原
		btn.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
		flag = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// isCommentSuccess is set back to -1 right away so a posted comment is counted only once.
		if (isCanRefreshComment && bankPlatform != null && PublicStatic.isCommentSuccess == 1) {
			PublicStatic.isCommentSuccess = -1;
			canGoToCommentsPage = true;
			// An empty text means the loaded count was zero, so the new count is that count plus
			// one.
			if (top_commentCountTxt.getText().toString().trim().equals("")) {
				commentsCounts = bankPlatform.getCommentsCounts() + 1;
				top_commentCountTxt.setText("(" + commentsCounts + ")");
			} else {
				// Otherwise the displayed text is parsed, e.g. "(7)" becomes 7 and is shown as
				// "(8)".
				String ss = top_commentCountTxt.getText().toString().trim()
						.replace("(", "").replace(")", "");
				int num = Integer.parseInt(ss);
				top_commentCountTxt.setText("(" + (num + 1) + ")");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			// Any app download started from the header is interrupted before the screen closes.
			AppInfoHolder.interruptDownload(infoHolder, appInfo);
			finish();
			break;
		case R.id.yield_kindBtn:
			// The popup must be built before it is shown; each button shows it at its own
			// position.
			setPopup(R.id.yield_kindBtn, yield_kindBtn);
			setImageView(yield_kindBtn);
			popup.showLeft2(v);
			break;
		case R.id.invest_periodBtn:
			setPopup(R.id.invest_periodBtn, invest_periodBtn);
			setImageView(invest_periodBtn);
			popup.showMiddle2(v);
			break;
		case R.id.expect_rateBtn:
			setPopup(R.id.expect_rateBtn, expect_rateBtn);
			setImageView(expect_rateBtn);
			popup.showRight(v);
			break;
		case R.id.btn_check_net:
			loadBankData();
			break;
		case R.id.comment_click_area:
			// With comments the list opens with the count and the bank id as post id; otherwise
			// the comment button is clicked.
			if (canGoToCommentsPage) {
				Intent intent = new Intent(BankPlatformActivity_backup.this,
						CommentListActivity.class);
				intent.putExtra("commentNum", commentsCounts);
				intent.putExtra("postId", bankId);
				startActivityForResult(intent, 0);
			} else {
				commentBtn.performClick();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 is handled, and the count shown is taken from the returned extra.
		if (resultCode == 20) {
			if (data != null) {
				int commentCount = data.getIntExtra("commentCount", 0);
				this.top_commentCountTxt.setText("(" + commentCount + ")");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Same interruption as the back button before the default back handling.
		AppInfoHolder.interruptDownload(infoHolder, appInfo);
		super.onBackPressed();
	}
}
