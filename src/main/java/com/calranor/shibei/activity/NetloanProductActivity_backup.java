/*
 * Shows one net-loan product, chosen by the "creditdetailId" intent extra, together with its
 * platform's badges, two yield charts, its activities and a pageable list of the platform's other
 * products. onCreate reads the id and the URL property, posts the first request, binds the views
 * and attaches the list adapters. httpCallBack then parses the reply into a NetProductShow, fills
 * every section and reveals either the scroll view or the retry layout. Pulling up from the end
 * fetches the next page of products, keyed by the post id of the last product received, and only
 * works while the product section is expanded. The comment count label is kept current from
 * onResume and onActivityResult.
 */
package com.calranor.shibei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.github.mikephil.charting.charts.BarChart;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.NetActivityAdapter;
import com.calranor.shibei.custom.adapter.NetProductAdapter;
import com.calranor.shibei.custom.view.MyListView;
import com.calranor.shibei.custom.view.circleprogressbar.SinkProgressView;
import com.calranor.shibei.entity.licaiproduct.NetActivity;
import com.calranor.shibei.entity.licaiproduct.NetLoanProduct;
import com.calranor.shibei.entity.licaiproduct.NetMoreProduct;
import com.calranor.shibei.entity.licaiproduct.NetPlatfromBasic;
import com.calranor.shibei.entity.licaiproduct.NetProductBidBasic;
import com.calranor.shibei.entity.licaiproduct.NetProductShow;
import com.calranor.shibei.entity.licaiproduct.PlatfromXY;
import com.calranor.shibei.entity.user.AppInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.showChartEdit.ShowChartUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetloanProductActivity_backup extends BaseActivity implements
		View.OnClickListener {
	private DisplayImageOptions LogoConfig;// logo配置
	private NetActivityAdapter netActivityAdapter;

	// 热点产品根布局
	private PullToRefreshScrollView netloan_product_scrollview;
	// 热点产品详情传递来的参数
	private String netLoanProductId;

	// 工具栏
	private Button backBtn;
	/**
	 * Bound in onCreate, not in findView; when there are no comments to list, a tap on the comment
	 * area is passed on to this button's own click handling.
	 */
	private Button commentBtn;

	/**
	 * Shows the comment count as "(n)"; onResume reads this text back and parses it to add one.
	 */
	private TextView top_commentCountTxt;
	/**
	 * Starts at 0 and is set from the reply, so the comment list is opened with the server's
	 * count.
	 */
	private int commentsCounts = 0;
	private LinearLayout comment_click_area;// 热点产品侧边栏
	private TextView headerTxt;

	// 图标
	private ImageView year_up_and_down;
	private ImageView limit_up_and_down;
	private ImageView activity_up_and_down;
	private ImageView product_up_and_down;
	private View yield_compareTitle;
	private View yield_compareContent;
	private View invest_compareTitle;
	private View invest_compareContent;
	private View same_activity_Title;
	private View net_product_plat_same_activity;
	private View same_product_title;
	private View net_product_plat_same_product;

	private TextView checkDetailTxt;
	// 一条推荐数据视图
	private TextView product_title;// 标题
	private TextView product_yield_yearTxt;// 年化利率
	private TextView product_invest_periodTxt;// 投资周期
	private TextView product_loan_moneyTxt;// 借款总额
	private TextView invest_start_money;// 起投金额
	private TextView payback_wayTxt;// 还款方式
	private TextView invest_remain_money;// 剩余可投
	private TextView fund_guaranteeTxt;// 资金保障
	private Button product_btn;

	// 进度条
	private SinkProgressView product_bidProgress;
	private ImageView netloan_logo;// logo

	// 平台优势
	private TextView guoIdentify_detail;
	private TextView tuoIdentify_detail;
	private TextView limitIdentify_detail;

	// 图表显示
	private BarChart netLoanProduct_bar_chart;// 平台收益图
	private BarChart netLoanProduct_horizontal_bar_chart;// 各期限收益图

	// 其它同类型产品列表
	private MyListView platform_productListview;
	private NetProductAdapter platform_productAdapter;
	private List<NetLoanProduct> platform_productList;
	// 加载更多时返回的产品
	private NetMoreProduct netMoreProduct;
	// 参与活动列表
	private MyListView platform_activityListview;
	private List<NetActivity> platform_activityList;

	// 产品数量
	private TextView productCount;
	// 网络访问等待对话框
	private Dialog mConnectServerDialog;

	// 网络异常标签
	private RelativeLayout net_fail;
	// 重新连接按钮
	private Button btn_check_net;

	private String netplatformId; // 网贷平台id
	private String openUrl; // 网贷平台链接

	/**
	 * Endpoint read from properties in onCreate; both the first load and every further page are
	 * posted to it.
	 */
	String netLoanUrl = "";

	/**
	 * Page size sent as "size" with every request, both the first load and later pages.
	 */
	private int size = 3;
	/**
	 * Post id of the last product received, sent as "lastNetCreditDetailId" so the server knows
	 * where the next page begins; empty until the first page arrives.
	 */
	private String lastNetCreditDetailId = "";
	/**
	 * Last id whose page was actually added to the list; a further page is appended only when its
	 * last id differs from this.
	 */
	private String lastCheckId = "";
	/**
	 * Static, so it is shared by every instance of this activity; it becomes true after the first
	 * non-null reply and lets onResume count a newly posted comment.
	 */
	private static boolean isCanRefreshComment = false;

	/**
	 * Binds every view and must run before any code that touches these fields; it also registers
	 * the pull listener and hides the scroll view until data arrives.
	 */
	private void findView() {
		netloan_product_scrollview = (PullToRefreshScrollView) findViewById(R.id.netloan_product_scrollview);
		// Pulling starts disabled; onClick switches it to PULL_FROM_END only while the
		// same-product section is open.
		netloan_product_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);

		// 上拉时加载更多产品
		netloan_product_scrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						loadMorePlatformProduct();
					}
				});
		productCount = (TextView) findViewById(R.id.productCount);

		// Stays hidden until onSuccess makes it visible, so a half-filled page is never shown.
		netloan_product_scrollview.setVisibility(View.INVISIBLE);

		// 对比title
		yield_compareTitle = findViewById(R.id.yield_compareTitle);
		yield_compareContent = findViewById(R.id.yield_compareContent);

		invest_compareTitle = findViewById(R.id.invest_compareTitle);
		invest_compareContent = findViewById(R.id.invest_compareContent);

		// 活动
		same_activity_Title = findViewById(R.id.same_activity_Title);
		net_product_plat_same_activity = findViewById(R.id.net_product_plat_same_activity);

		// 更多产品
		same_product_title = findViewById(R.id.same_product_title);
		net_product_plat_same_product = findViewById(R.id.net_product_plat_same_product);

		// 图标
		year_up_and_down = (ImageView) findViewById(R.id.year_up_and_down);
		limit_up_and_down = (ImageView) findViewById(R.id.limit_up_and_down);
		activity_up_and_down = (ImageView) findViewById(R.id.activity_up_and_down);
		product_up_and_down = (ImageView) findViewById(R.id.product_up_and_down);
		// 产品
		product_title = (TextView) findViewById(R.id.product_title);
		product_yield_yearTxt = (TextView) findViewById(R.id.product_yield_yearTxt);
		product_invest_periodTxt = (TextView) findViewById(R.id.product_invest_periodTxt);
		product_loan_moneyTxt = (TextView) findViewById(R.id.product_loan_moneyTxt);
		invest_start_money = (TextView) findViewById(R.id.invest_start_money);
		payback_wayTxt = (TextView) findViewById(R.id.payback_wayTxt);
		invest_remain_money = (TextView) findViewById(R.id.invest_remain_money);
		fund_guaranteeTxt = (TextView) findViewById(R.id.fund_guaranteeTxt);
		product_btn = (Button) findViewById(R.id.product_btn);
		// 进度条
		product_bidProgress = (SinkProgressView) findViewById(R.id.bidProgress);
		// The progress text size is given in sp and converted to pixels for this screen's density.
		product_bidProgress
				.setTextSize(DpUtils.sp2px(NetloanProductActivity_backup.this, 15));
		netloan_logo = (ImageView) findViewById(R.id.netloan_logo);

		// 平台优势
		guoIdentify_detail = (TextView) findViewById(R.id.guoIdentify_detail);
		tuoIdentify_detail = (TextView) findViewById(R.id.tuoIdentify_detail);
		limitIdentify_detail = (TextView) findViewById(R.id.limitIdentify_detail);

		// 图表显示
		netLoanProduct_bar_chart = (BarChart) findViewById(R.id.netLoanProduct_bar_chart);
		netLoanProduct_horizontal_bar_chart = (BarChart) findViewById(R.id.netLoanProduct_horizontal_bar_chart);

		// 其它同类型产品
		platform_productListview = (MyListView) findViewById(R.id.product_platform_productListview);
		platform_activityListview = (MyListView) findViewById(R.id.product_platform_activityListview);

		// 评论数
		top_commentCountTxt = (TextView) findViewById(R.id.top_commentCountTxt);

		// 热点产品侧边栏
		comment_click_area = (LinearLayout) findViewById(R.id.comment_click_area);
		// The activity itself handles all clicks; onClick tells the sources apart by view id.
		comment_click_area.setOnClickListener(this);

		headerTxt = (TextView) findViewById(R.id.header_titleTxt);
		backBtn = (Button) findViewById(R.id.backBtn);
		checkDetailTxt = (TextView) findViewById(R.id.checkDetailTxt);

	}

	/**
	 * Loads the data, binds the views, sets up the lists and image options, then registers the
	 * click listeners, including the retry button inside the failure layout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netloan_product);

		// May be null when the screen is started without the extra; in that case no request is
		// sent and the page stays hidden.
		netLoanProductId = getIntent().getStringExtra("creditdetailId");
		netLoanUrl = PropUtil.getProperty("netLoanUrl");
		// The request goes out before findView; onSuccess writes to the views that findView binds,
		// so the reply has to be handled after onCreate completes.
		if (netLoanProductId != null) {
			loadnetloanproductdata();
		}
		// httpCallBack is a field initializer, so it already exists when loadnetloanproductdata
		// passes it, even though the views are bound only here.
		findView();

		backBtn.setOnClickListener(this);

		commentBtn = (Button) findViewById(R.id.commentBtn);

		// Sets a shared post type before the comment and collect bar is set up for this product
		// id.
		PublicStatic.current_posttype = 4;
		CommonView.setCommentCollectView(context, netLoanProductId, "", 0);

		// Both lists start empty; the adapters are given these lists, and the replies add rows
		// through the adapters.
		platform_productList = new ArrayList<NetLoanProduct>();
		platform_productAdapter = new NetProductAdapter(this,
				platform_productList);
		platform_productListview.setAdapter(platform_productAdapter);

		// 热点产品活动
		platform_activityList = new ArrayList<NetActivity>();
		netActivityAdapter = new NetActivityAdapter(context,
				platform_activityList);
		platform_activityListview.setAdapter(netActivityAdapter);

		// 配置块儿
		LogoConfig = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.product_logo_default)
				// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.product_logo_default)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.product_logo_default)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				// 设置图片缩放方式
				.considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();// 构建完成

		// 设置点击事件
		yield_compareTitle.setOnClickListener(this);
		invest_compareTitle.setOnClickListener(this);
		same_activity_Title.setOnClickListener(this);
		same_product_title.setOnClickListener(this);
		checkDetailTxt.setOnClickListener(this);

		// The failure layout holds the retry button, which calls loadnetloanproductdata again.
		net_fail = (RelativeLayout) findViewById(R.id.net_fail);
		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
		btn_check_net.setOnClickListener(this);

	}

	// 访问网贷平台服务器，获取产品信息
	private void loadnetloanproductdata() {
		// A modal loading dialog is shown here; the success and failure handlers each cancel it if
		// it is still showing.
		mConnectServerDialog = DialogUtil.getLoginDialog(
				NetloanProductActivity_backup.this, "加载中...");
		mConnectServerDialog.show();

		JSONObject param = new JSONObject();
		param.put("size", size);
		param.put("netCreditDetailId", netLoanProductId);
		// On the first load this is empty; after a page it carries the last post id, so a retry
		// from the failure view resends the current value.
		param.put("lastNetCreditDetailId", lastNetCreditDetailId);

		// The reply is delivered to httpCallBack, which fills the whole screen.
		HttpHelper.needloginPost(netLoanUrl, context, param.toJSONString(),
				httpCallBack);
	}

	// 对返回的网贷平台信息进行进一步处理
	private NetProductShow netproduct = null;

	/**
	 * Fills every section from one NetProductShow reply. A failed parse shows a toast and the
	 * retry view, and closes the dialog.
	 */
	private HttpCallBack httpCallBack = new HttpCallBack() {
		// Only a non-null data object fills the page; a null one shows a "no data" toast, but the
		// page is still revealed and the dialog closed.
		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data != null) {
				// Set before parsing, so even a reply that then fails to parse allows onResume to
				// count later comments.
				isCanRefreshComment = true;
				try {
					// A parse exception returns early through onFailure, so none of the sections
					// below are built from a partial object.
					netproduct = FastJsonUtil.getObject(data.toJSONString(),
							NetProductShow.class);
				} catch (Exception e) {
					ToastUtils.toastShort(NetloanProductActivity_backup.this,
							"数据解析出错！");
					// Reuses the failure path: this shows the retry layout and cancels the dialog.
					onFailure(code, msg, data);
					return;
				}

				if (netproduct != null) {
					// 构建热点产品详情视图
					NetProductBidBasic bidBasic = netproduct
							.getBidBasicMsg();
					// bidBasic is dereferenced directly, so the reply must contain the bid block
					// whenever netproduct is non-null.
					product_title.setText(bidBasic.getTitle());// 标题
					// getBidPlan must be a numeric string such as "45.5"; any other text makes
					// parseFloat throw.
					product_bidProgress.setPercent(Float.parseFloat(bidBasic
							.getBidPlan()));

					product_yield_yearTxt.setText(bidBasic.getYearYields()
							+ "%");// 年化收益率
					// Cycle and unit are joined with no space, for example "6" and the unit text
					// give "6" followed by that unit.
					product_invest_periodTxt.setText(bidBasic
							.getInvestmentCycle() + bidBasic.getInvestmentUnit());// 投资期限
					product_loan_moneyTxt.setText(CommonTools
							.handleMoney(bidBasic.getBorrowMoney()));// 借款总额
					invest_start_money.setText(CommonTools.handleMoney(bidBasic
							.getStartPutMoney()));// 起投金额
					payback_wayTxt.setText(bidBasic.getRepaymentWay());// 还款方式

					invest_remain_money.setText(CommonTools.handleMoney(bidBasic
							.getResidueMoney()));

					fund_guaranteeTxt.setText(bidBasic.getFundGuarantee()); // 资金保障

					product_btn.setOnClickListener(NetloanProductActivity_backup.this);
					// Swaps the background on press, release and move to give touch feedback.
					product_btn.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {// 按下
								v.setBackgroundResource(R.color.bg_blue);
							} else if (event.getAction() == MotionEvent.ACTION_UP) {// 放掉
								v.setBackgroundResource(R.drawable.btn_dynamic);
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {// 移动
								v.setBackgroundResource(R.drawable.btn_dynamic);
							}
							// Returning false leaves the event unconsumed, so the click listener
							// set just above still fires and opens the platform.
							return false;
						}
					});

					// Both values are kept for onClick: the id opens the platform page and the URL
					// goes to the buy action.
					netplatformId = bidBasic
							.getNetCreditPlatformId(); // 获取平台id
					openUrl = bidBasic.getOpenUrl(); // 获取平台链接
				}

				// 构建平台信息优势视图
				if (netproduct != null) {
					NetPlatfromBasic bidPlatfromBasic = netproduct
							.getPlatformBasicMsg();
					if (bidPlatfromBasic != null) {
						imageLoader.displayImage(ImageURLUtil
								.getRealURLPath(bidPlatfromBasic
										.getLogoAddress()), netloan_logo,
								LogoConfig);// logo

						// A non-empty backdrop makes the badge visible; its text is set only when
						// it contains one of the five markers checked below, otherwise the badge
						// keeps whatever text it had before.
						if (!bidPlatfromBasic.getPlatformBackdrop().equals("")) {
							guoIdentify_detail.setVisibility(View.VISIBLE);
							if (bidPlatfromBasic.getPlatformBackdrop()
									.contains("银")) {
								guoIdentify_detail
										.setText(bidPlatfromBasic
												.getPlatformBackdrop());
							} else if (bidPlatfromBasic.getPlatformBackdrop()
									.contains("国")) {
								guoIdentify_detail
										.setText(bidPlatfromBasic
												.getPlatformBackdrop());
							} else if (bidPlatfromBasic.getPlatformBackdrop()
									.contains("市")) {
								guoIdentify_detail
										.setText(bidPlatfromBasic
												.getPlatformBackdrop());
							} else if (bidPlatfromBasic.getPlatformBackdrop()
									.contains("民")) {
								guoIdentify_detail
										.setText(bidPlatfromBasic
												.getPlatformBackdrop());
							} else if (bidPlatfromBasic.getPlatformBackdrop()
									.contains("VC")) {
								guoIdentify_detail
										.setText(bidPlatfromBasic
												.getPlatformBackdrop());
							}

						} else {
							guoIdentify_detail.setVisibility(View.GONE);
						}

						// Only the value 1 shows the fund-custody badge; every other value hides
						// it.
						if (bidPlatfromBasic.getPlatformIsTrusteeship() == 1) {
							tuoIdentify_detail.setVisibility(View.VISIBLE);
							tuoIdentify_detail.setText("资金托管");
						} else {
							tuoIdentify_detail.setVisibility(View.GONE);
						}
						// An empty online year hides the badge; otherwise it reads "上线" followed
						// by the year string.
						if (!bidPlatfromBasic.getPlatformOnlineYear().equals("")) {
							limitIdentify_detail.setVisibility(View.VISIBLE);
							limitIdentify_detail.setText("上线"
									+ bidPlatfromBasic.getPlatformOnlineYear());
						} else {
							limitIdentify_detail.setVisibility(View.GONE);
						}
					}
				}

				// 构建平台收益图
				if (netproduct.getYieldDiagramMsg().size() != 0) {
					String[] xsets = netproduct.getYieldDiagramMsg().get(0)
							.getX();
					String[] ysets = netproduct.getYieldDiagramMsg().get(1)
							.getY();
					ShowChartUtil.showBarChart(netLoanProduct_bar_chart, xsets,
							ysets); // 平台收益图
					netLoanProduct_bar_chart.setVisibility(View.VISIBLE);
				}

				// 构建各期限收益图
				if (netproduct.getTimeDiagramMsg().size() != 0) {
					String[] xsets = netproduct.getTimeDiagramMsg().get(0)
							.getX();
					String[] ysets = netproduct.getTimeDiagramMsg().get(1)
							.getY();
					ShowChartUtil.showPeriodLimit(
							netLoanProduct_horizontal_bar_chart, xsets, ysets);
				}
				List<NetActivity> netActivities = netproduct
						.getActivityList();
				//构建热点产品活动
				if (netActivities != null
						&& !netActivities.isEmpty()) {
					// With no activities, only the section title is hidden, so the section cannot
					// be opened.
					netActivityAdapter.addData(netActivities);
				} else {
					same_activity_Title.setVisibility(View.GONE);
				}

				// 构建热点产品列表
				 productCount.setText("("+netproduct.getProductCounts()+")");
				// The products of the first page are added, and the post id of the last one
				// becomes the paging cursor.
				if(netproduct.getPlatformProduct() != null &&
						netproduct.getPlatformProduct().size() > 0) {
					List<NetLoanProduct> loadproducts = netproduct.getPlatformProduct();
					// 加入到热点产品列表
					platform_productAdapter.addData(loadproducts);
					// Example: a first page ending with post id "p3" sets both the cursor and the
					// check id to "p3", so the next pull requests the page after "p3".
					lastNetCreditDetailId = loadproducts.get(loadproducts.size() - 1).getPostId();
					// Marks this page as added, so a later reply that ends on the same id is not
					// appended again.
					lastCheckId = lastNetCreditDetailId;
				}

				// 评论
				commentsCounts = netproduct.getCommentsCounts();
				if (commentsCounts > 0) {
					canGoToCommentsPage = true;
					top_commentCountTxt.setText("(" + commentsCounts + ")");
				}

			} else {
				ToastUtils.toastShort(NetloanProductActivity_backup.this, "无数据");
			}

			// Runs for any success, including a null data object, to clear an earlier failure
			// view.
			net_fail.setVisibility(View.GONE);
			netloan_product_scrollview.setVisibility(View.VISIBLE);

			// The dialog may already be gone, for example after a parse error that ran onFailure
			// first, so it is checked before it is cancelled.
			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			// The content is hidden and the retry layout shown; nothing filled earlier is cleared.
			net_fail.setVisibility(View.VISIBLE);
			netloan_product_scrollview.setVisibility(View.GONE);

			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}
	};

	/**
	 * Set true by a positive comment count or by a successful comment; onClick uses it to choose
	 * between the comment list and the comment button.
	 */
	private boolean canGoToCommentsPage = false;

	@Override
	protected void onResume() {
		super.onResume();
		// isCommentSuccess is shared state; the value 1 marks a newly posted comment that has not
		// yet been counted here.
		if(isCanRefreshComment && PublicStatic.isCommentSuccess == 1) { //评论成功
			// Resetting to -1 consumes the signal, so the same comment is counted once even if
			// onResume runs again.
			PublicStatic.isCommentSuccess = -1;
			canGoToCommentsPage = true;

			//增加评论条数
			if (top_commentCountTxt.getText().toString().trim().equals("")) {
				if(netproduct != null) {
					commentsCounts = netproduct.getCommentsCounts() + 1;
					top_commentCountTxt.setText("(" + commentsCounts + ")");
				}
			} else {
				// Strips the parentheses and adds one, for example "(5)" becomes 5 and then "(6)";
				// the label must hold only a number between the parentheses.
				String ss = top_commentCountTxt.getText().toString().trim().replace("(", "").replace(")", "");
				int num = Integer.parseInt(ss);
				top_commentCountTxt.setText("(" + (num + 1) + ")");
			}
		}
	}

	// 上拉加载更多产品
	private void loadMorePlatformProduct() {
		// Sends the same page size and product id as the first load, with the current cursor, so
		// the server returns the products after the last one shown.
		JSONObject param = new JSONObject();
		param.put("size", size);
		param.put("netCreditDetailId", netLoanProductId);
		// The cursor sent here decides where the new page starts.
		param.put("lastNetCreditDetailId", lastNetCreditDetailId);

		// 检测刷新是否成功
		HttpHelper.needloginPost(netLoanUrl, context, param.toJSONString(),
				new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						if (data != null) {
							// The reply is parsed as NetMoreProduct, which carries only the
							// product page; a null object or an empty list appends nothing.
							netMoreProduct = FastJsonUtil.getObject(data
									.toJSONString(), NetMoreProduct.class);

							if (netMoreProduct != null
									&& netMoreProduct.getPlatformProduct() != null
									&& netMoreProduct.getPlatformProduct().size() > 0) {
								List<NetLoanProduct> loadproducts = netMoreProduct
										.getPlatformProduct();

								// The cursor moves to the last post id of this page even when the
								// page turns out to be a repeat.
								lastNetCreditDetailId = loadproducts.get(
										loadproducts.size() - 1).getPostId();

	                                // Example: the check id is "p3"; a page ending "p6" is
	                                // appended and the check id becomes "p6", while a second reply
	                                // that also ends "p6" is skipped.
	                                if(!lastNetCreditDetailId.equals(lastCheckId)) {
	                                    platform_productAdapter.addToData(loadproducts);
	                                    lastCheckId=lastNetCreditDetailId;
	                                }
							}
						}

						// Always called, whether or not rows were added, so the pull indicator is
						// released; the failure handler below does the same.
						netloan_product_scrollview.onRefreshComplete();
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						ToastUtils.toastShort(context, "无数据");
						netloan_product_scrollview.onRefreshComplete();
					}
				});
	}

	// 进入热点产品详情页面
	public static void actionStart(Context context, String creditdetailId,
			int type) {
		// The "type" extra is sent along with the product id; onCreate reads only
		// "creditdetailId".
		Intent intent = new Intent(context,
				NetloanProductActivity_backup.class);
		intent.putExtra("creditdetailId", creditdetailId);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	// 从评论界面返回时更新评论数
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 20 with data updates the label, using the returned "commentCount" (0 if
		// it is missing); the commentsCounts field itself is not changed.
		if (resultCode == 20 && data != null) {
			top_commentCountTxt.setText("(" + data.getIntExtra("commentCount", 0) + ")");

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.backBtn:
				finish();
				break;
			case R.id.same_product_title:
				// Opening the section also enables pulling from the end, so more products load
				// only while the list is visible; closing it disables pulling again.
				if (net_product_plat_same_product.getVisibility() == View.GONE) {
					netloan_product_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					product_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
					net_product_plat_same_product.setVisibility(View.VISIBLE);
				} else {
					netloan_product_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
					product_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
					net_product_plat_same_product.setVisibility(View.GONE);
				}
				break;
			case R.id.yield_compareTitle:
				if (yield_compareContent.getVisibility() == View.GONE) {
					year_up_and_down
							.setBackgroundResource(R.drawable.up_jiantou);
					yield_compareContent.setVisibility(View.VISIBLE);
				} else {
					year_up_and_down
							.setBackgroundResource(R.drawable.arrow_down_grey1);
					yield_compareContent.setVisibility(View.GONE);

				}
				break;

			case R.id.btn_check_net:
				//重新连接网络
				loadnetloanproductdata();
				break;
			case R.id.comment_click_area:
				// The comment list is opened for a result with request code 0, so its returned
				// count reaches onActivityResult.
				if(canGoToCommentsPage) {
					Intent intent = new Intent(this,
							CommentListActivity.class);
					intent.putExtra("commentNum", commentsCounts);
					intent.putExtra("postId", netLoanProductId);

					startActivityForResult(intent, 0);
				}else{
					// With no comments yet, the tap is handed to commentBtn, whose own handler
					// does the work.
					commentBtn.performClick();
				}
				break;

			case R.id.invest_compareTitle:
				if (invest_compareContent.getVisibility() == View.GONE) {
					limit_up_and_down
							.setBackgroundResource(R.drawable.up_jiantou);
					invest_compareContent.setVisibility(View.VISIBLE);
				} else {
					limit_up_and_down
							.setBackgroundResource(R.drawable.arrow_down_grey1);
					invest_compareContent.setVisibility(View.GONE);

				}
				break;
			case R.id.same_activity_Title:
				if (net_product_plat_same_activity.getVisibility() == View.GONE) {
					activity_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
					net_product_plat_same_activity.setVisibility(View.VISIBLE);
				} else {
					activity_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
					net_product_plat_same_activity.setVisibility(View.GONE);
				}
				break;

			case R.id.product_btn:
				// netproduct is set only by a successful reply; the button gets this listener only
				// after the bid section has been filled.
				AppInfo appInfo = netproduct.getAndroidApp();
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("tongji", "wangdai_buy");
				// openUrl was saved from the bid block, and "tongji" carries a fixed event key
				// next to it.
				hashMap.put("netUrl", openUrl);

				// Passes the app info and these parameters to enterDetailPlatfrom to open the
				// platform.
				enterDetailPlatfrom(appInfo, hashMap);
				break;
			case R.id.checkDetailTxt:
				// Opens the platform screen with the platform id saved from the bid block.
				NetloanPlatformActivity.actionStart(context, netplatformId);
				break;
			// This case and the next are exclusive views: each shows one chart and hides the
			// other.
			case R.id.yield_btn:
				netLoanProduct_bar_chart.setVisibility(View.VISIBLE);
				netLoanProduct_horizontal_bar_chart.setVisibility(View.GONE);
				break;
			case R.id.yield_compare_btn:
				netLoanProduct_bar_chart.setVisibility(View.GONE);
				netLoanProduct_horizontal_bar_chart.setVisibility(View.VISIBLE);

				break;
			default:
				break;

		}
	}
}
