/*
 * Shows the detail page for one product. onCreate reads a product id and a type code from the
 * Intent, picks the request URL and parameter names for that type, and posts the request while a
 * loading dialog is shown. httpCallBack parses the reply into NetProductShow and keeps its bid and
 * platform parts in fields. It then calls one of three fill methods by type and draws three yield
 * line charts and the ratings. The click, focus and share handlers read those same fields later.
 * The comment count is kept current through onResume, onActivityResult and an EventBus event, so
 * the register call in onCreate must pair with the unregister in onDestroy.
 */
package com.calranor.shibei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.NetloanCommon;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.HorizontalListViewAdapter;
import com.calranor.shibei.custom.view.HorizontalListView;
import com.calranor.shibei.entity.Event;
import com.calranor.shibei.entity.licaiproduct.InvestExperience;
import com.calranor.shibei.entity.licaiproduct.NetLoanProduct;
import com.calranor.shibei.entity.licaiproduct.NetPlatfromBasic;
import com.calranor.shibei.entity.licaiproduct.NetProductBidBasic;
import com.calranor.shibei.entity.licaiproduct.NetProductShow;
import com.calranor.shibei.entity.licaiproduct.YieldLineChartData;
import com.calranor.shibei.entity.licaiproduct.YieldLineChartDay;
import com.calranor.shibei.entity.user.AppInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.AppManagerUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.UmengShareUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.showChartEdit.ShowChartUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The activity is its own click and focus listener. onClick and onFocusChange both branch on the
 * view id of every view wired in initView and setListeners.
 */
public class NetloanProductActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private Button backBtn;
	private Button commentBtn;
	private TextView headerTxt;
	private LinearLayout history_callback_kind_click;
	private LinearLayout comment_click_area;

	private ImageView year_up_and_down;
	private View rl_invest_compareTitle;
	private View yield_compareContent;
	private View ll_invest_compareContent;

	private ImageView limit_up_and_down;
	private LineChart lc_7_yield_zoushi;
	private LineChart lc_30_yield_zoushi;
	private LineChart lc_90_yield_zoushi;

	private BarChart netLoanProduct_horizontal_bar_chart;
	private TextView top_commentCountTxt;

	private TextView tv_serven;
	private TextView tv_thirty;
	private TextView tv_ninety;
	private TextView product_title;
	private TextView product_yield_yearTxt;
	private TextView product_loan_moneyTxt;
	private TextView payback_wayTxt;

	private ImageView netloan_logo;
	private TextView tv_invest_start_money;
	private TextView tv_invest_period_title;
	private TextView tv_invest_period;
	private TextView tv_openMoney_title;
	private TextView tv_openMoney;
	private TextView tv_safeguardMode;

	// 投资心得
	private View ic_pszc;
	/**
	 * Holds the first investment experience's text. It becomes visible only when the reply holds
	 * at least one experience.
	 */
	private View ic_product_invest;
	private TextView tv_invest_detail;
	private Button btn_invest;
	private HorizontalListView hlv_invest_images;
	private HorizontalListViewAdapter hlvAdapter;
	private LinearLayout ll_invest_container;
	/**
	 * Filled from the reply. Both the image list click and the container click pass the whole list
	 * to InvestExperienceActivity.
	 */
	private List<InvestExperience> investExperienceList;
	/**
	 * Holds one picture address per experience. The adapter holds this same list object, so
	 * onSuccess appends to it and then notifies rather than swapping in a new list.
	 */
	private List<String> investImageList;

	private PullToRefreshScrollView netloan_product_scrollview;
	private RelativeLayout net_fail;
    private Button btn_check_net;
	private View ll_yiyong1;
	private View ll_yiyong2;
	private TextView tv_yiyong1_title;
	private TextView tv_yiyong1_content;
	private TextView tv_yiyong2_title;
	private TextView tv_yiyong2_content;

	/**
	 * Last known comment count. It is sent to CommentListActivity and raised by one in onResume
	 * after a new comment.
	 */
	private int commentsCounts = 0;
	private Button btn_share;
	private TextView tv_shareNum;
	private LinearLayout ll_safe_property;
	private RatingBar rb_safe;
	LinearLayout ll_linghuo_property;
	private RatingBar rb_linghuo;
	private LinearLayout ll_easy_property;
	private RatingBar rb_easy;

	/**
	 * Shows one of the three inflated property panels at a time. setView adds the first one and
	 * onFocusChange swaps them.
	 */
	private FrameLayout fl_property_contatiner;
	private View product_property1;
	private View product_property2;
	private View product_property3;

	// 背景信息
	private TextView tv_backdrop;
	private TextView tv_registeredFund;
	private TextView tv_safeguardMode2;
	private TextView tv_openShare2;
	private TextView tv_invest_start_money2;
	private TextView tv_accessWay;
	private TextView tv_accessWay_title;
	private TextView tv_auto_again_invest;
	private TextView tv_auto_again_invest_title;
	private View ll_isTuoGuan;// 投标计划的时候让他显示
	private TextView tv_isTuoGuan;
	private View ll_openShare2;
	private View ll_invest_start_money2;
	private View ll_auto_again_invest;
	private View ll_accessWay;

	// 舒适度
	private RatingBar rb_net_total;
	/**
	 * Taken from the bid part of the reply. The logo click opens the platform page only when this
	 * is non-empty.
	 */
	private String netplatformId;
	private String netLoanProductId;
	/**
	 * Chosen by netloan_type in onCreate. It stays empty for a type code the switch does not list.
	 */
	String netLoanUrl = "";
	private Dialog mConnectServerDialog;

	private String shareUrl;
	private String shareTitle;
	private String shareContent;
	private String shareImage;

	// 分享爆款理财
	private UMSocialService mController;
	private int shareNum;
	private String shareSource;

	private DisplayImageOptions LogoConfig;
	private List<NetLoanProduct> platform_productList;
	/**
	 * Type code from the Intent, 0 when absent. It decides the request URL, the parameter keys,
	 * which fill method runs and the share title.
	 */
	private int netloan_type;
	private YieldLineChartData chartData_30;
	private YieldLineChartData chartData_90;
	private YieldLineChartData chartData_7;

	private JSONObject param;
	/**
	 * Sent as the size parameter for each of the three listed types.
	 */
	private int size = 3;
	/**
	 * Sent only for type 4, and always as an empty string, since nothing in this class assigns it.
	 */
	private String lastNetCreditDetailId = "";
	private String lastCheckId = "";

	private NetProductShow netproduct;
	private NetProductBidBasic bidBasic;
	private NetPlatfromBasic bidPlatfromBasic;

	/**
	 * Taken from the bid part of the reply. It is used to hide the invest button and is passed as
	 * netUrl when investing.
	 */
	private String openUrl;
	/**
	 * Static, so it is shared by every instance of this page. It is set true once any reply with
	 * data arrives, and onResume reads it.
	 */
	private static boolean isCanRefreshComment = false;// 是否可以刷新评论数

    /**
     * Single callback for the product request. The retry button reuses it through
     * loadnetloanproductdata.
     */
    private HttpCallBack httpCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            // A null payload only shows a toast, but the steps after this branch still reveal the
            // content views.
            if(data != null){
                isCanRefreshComment = true;
                // If parsing throws, the error is routed through onFailure so the failure view
                // shows and the dialog closes. The return then skips all view filling.
                try {
                    netproduct = data.toJavaObject(NetProductShow.class);
                }catch (Exception e){
                    ToastUtils.toastShort(NetloanProductActivity.this, "数据解析出错！");
                    onFailure(code, msg, data);
                    return;
                }
                if (netproduct != null) {
                    bidBasic = netproduct.getBidBasicMsg();
                    if (bidBasic != null) {
                        netplatformId = bidBasic.getNetCreditPlatformId();
                        openUrl = bidBasic.getOpenUrl();
                    }
                    // The invest button is hidden when there is no open URL, when it is empty, or
                    // when it contains rong360.
                    if(openUrl == null || "".equals(openUrl) || openUrl.contains("rong360")){
                        btn_invest.setVisibility(View.GONE);
                    }

                    // 投资心得
                    investExperienceList = netproduct.getInvestmentExperience();
                    // Only the first experience's text is shown, but every experience adds its
                    // picture to the horizontal list.
                    if (investExperienceList != null && investExperienceList.size() > 0) {
                        ic_product_invest.setVisibility(View.VISIBLE);
                        tv_invest_detail.setText(investExperienceList.get(0).getExperienceContent());
                        for (InvestExperience investExperience : investExperienceList) {
                            investImageList.add(investExperience.getPictureAddres());
                        }
                        hlvAdapter.notifyDataSetChanged();// 刷新界面
                    }

                    // 爆款理财
                    if (netproduct.getIsShare() == 1) {
                        btn_share.setBackgroundResource(R.drawable.c_share2);
                    } else {
                        btn_share.setBackgroundResource(R.drawable.c_share1);
                    }
                    shareNum = netproduct.getShareNum();
                    if (shareNum == 0) {
                        tv_shareNum.setVisibility(View.GONE);
                    }
                    tv_shareNum.setText(shareNum + "");
                }

                // Platform data is read before the type dispatch because all three fill methods
                // show its logo, background and fund.
                if (netproduct != null) {
                    bidPlatfromBasic = netproduct.getPlatformBasicMsg();
                }
                // Types 11 and 12 have their own layouts. Every other code, including 4 and the
                // default 0, uses setSanTouView.
                if (netloan_type == 11) {
                    setHuoqiView();
                } else if (netloan_type == 12) {
                    setDingcunView();
                } else {
                    setSanTouView();
                }
                // Each period is drawn in its own chart. Only the 7-day data sets the chart name
                // and rank here, and the period tabs in onClick reset it for 30 or 90 days.
                YieldLineChartDay yieldLineChartDay = netproduct.getYieldLineChart();
                if (yieldLineChartDay != null) {
                    List<Long> xsets_7 = yieldLineChartDay.getDay7().getDate();
                    List<Long> xsets_30 = yieldLineChartDay.getDay30().getDate();
                    List<Long> xsets_90 = yieldLineChartDay.getDay90().getDate();

                    chartData_7 = yieldLineChartDay.getDay7();
                    chartData_30 = yieldLineChartDay.getDay30();
                    chartData_90 = yieldLineChartDay.getDay90();

                    ShowChartUtil.setYieldChartNameAndRank(chartData_7);
                    ShowChartUtil.showchart(lc_7_yield_zoushi, xsets_7, chartData_7);
                    ShowChartUtil.showchart(lc_30_yield_zoushi, xsets_30, chartData_30);
                    ShowChartUtil.showchart(lc_90_yield_zoushi, xsets_90, chartData_90);
                }

                // A count of 0 leaves the label unchanged and keeps canGoToCommentsPage false.
                // Tapping the comment area then starts a new comment instead of opening the list.
                commentsCounts = netproduct.getCommentsCounts();
                if (commentsCounts > 0) {
                    canGoToCommentsPage = true;
                    top_commentCountTxt.setText("(" + commentsCounts + ")");
                }

                // The four ratings and the two explanation rows need the bid part. Each
                // explanation row is shown only when its text is non-empty.
                if (bidBasic != null) {
                rb_net_total.setRating(bidBasic.getStarTotalBility());
                rb_safe.setRating(bidBasic.getStarSafety());
                rb_linghuo.setRating(bidBasic.getStarFlexibility());
                rb_easy.setRating(bidBasic.getStarEasyBility());

                if (!TextUtils.isEmpty(bidBasic.getYearYieldsExplain())) {
                    ll_yiyong1.setVisibility(View.VISIBLE);
                    tv_yiyong1_content.setText(bidBasic.getYearYieldsExplain());
                }
                if (!TextUtils.isEmpty(bidBasic.getSpeedExtractionExplain())) {
                    ll_yiyong2.setVisibility(View.VISIBLE);
                    tv_yiyong2_content.setText(bidBasic.getSpeedExtractionExplain());
                }
                }
                // 设置评论和自选下面的按钮
                CommonView.setCollectAndZixuan(context, netLoanProductId, netproduct.getIsChoose(), netproduct
                                .getChooseNum(), R.drawable.collect_and_zixuan1,
                        R.drawable.collect_and_zixuan2);
            } else{
                ToastUtils.toastShort(NetloanProductActivity.this, "无数据");
            }

            // These steps run for both a parsed payload and a null payload. They hide any failure
            // view left by an earlier failed try.
            net_fail.setVisibility(View.GONE);
            netloan_product_scrollview.setVisibility(View.VISIBLE);
            ic_pszc.setVisibility(View.VISIBLE);

            // Guarded so the callback does not act on a dialog that was never created or is
            // already closed.
            if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                mConnectServerDialog.cancel();
            }
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            // Only reveals the failure view, whose retry button calls loadnetloanproductdata
            // again. The scroll view keeps whatever visibility it had.
            net_fail.setVisibility(View.VISIBLE);
            if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                mConnectServerDialog.cancel();
            }
        }
    };

    /**
     * EventBus calls this on the main thread with an Event. The comment number is shown exactly as
     * the event gives it, without the parentheses the other paths add.
     */
    public void onEventMainThread(Event event) {
		String commentNum = event.getCommentNum();
		top_commentCountTxt.setText(commentNum);
	}

	/**
	 * Finds every view and inflates the three property panels detached, pulling their children
	 * into fields for the fill methods. It must run before setView and setListeners, which use
	 * these fields.
	 */
	private void initView() {

		// Called with the page context before the three line charts are looked up.
		ShowChartUtil.initYieldChartNameAndRank(context);
		lc_7_yield_zoushi = (LineChart) findViewById(R.id.lc_7_yield_zoushi);
		lc_30_yield_zoushi = (LineChart) findViewById(R.id.lc_30_yield_zoushi);
		lc_90_yield_zoushi = (LineChart) findViewById(R.id.lc_90_yield_zoushi);

		tv_serven = (TextView) findViewById(R.id.tv_serven);
		tv_thirty = (TextView) findViewById(R.id.tv_thirty);
		tv_ninety = (TextView) findViewById(R.id.tv_ninety);

		rl_invest_compareTitle = findViewById(R.id.rl_invest_compareTitle);
		ll_invest_compareContent = findViewById(R.id.ll_invest_compareContent);
		limit_up_and_down = (ImageView) findViewById(R.id.limit_up_and_down);

		history_callback_kind_click = (LinearLayout) findViewById(R.id.history_callback_kind_click);

		// 投资心得
		ic_product_invest = findViewById(R.id.ic_product_invest);
		tv_invest_detail = (TextView) findViewById(R.id.tv_invest_detail);
		btn_invest = (Button) findViewById(R.id.btn_invest);
		hlv_invest_images = (HorizontalListView) findViewById(R.id.hlv_invest_images);
		ll_invest_container = (LinearLayout) findViewById(R.id.ll_invest_container);
		ic_pszc = findViewById(R.id.ic_pszc);
		// Hidden until a reply arrives; onSuccess makes it visible.
		ic_pszc.setVisibility(View.GONE);

		tv_shareNum = (TextView) findViewById(R.id.tv_shareNum);

		ll_safe_property = (LinearLayout) findViewById(R.id.ll_safe_property);
		rb_safe = (RatingBar) findViewById(R.id.rb_safe);
		ll_linghuo_property = (LinearLayout) findViewById(R.id.ll_linghuo_property);
		rb_linghuo = (RatingBar) findViewById(R.id.rb_linghuo);
		ll_easy_property = (LinearLayout) findViewById(R.id.ll_easy_property);
		rb_easy = (RatingBar) findViewById(R.id.rb_easy);
		fl_property_contatiner = (FrameLayout) findViewById(R.id.fl_property_contatiner);
		// Inflated with a null parent so onFocusChange can add it to the frame container and
		// remove it again later.
		product_property1 = LayoutInflater.from(context).inflate(R.layout.part_product_property1, null);
		tv_backdrop = (TextView) product_property1.findViewById(R.id.tv_backdrop);
		tv_registeredFund = (TextView) product_property1.findViewById(R.id.tv_registeredFund);
		tv_safeguardMode2 = (TextView) product_property1.findViewById(R.id.tv_safeguardMode2);

		ll_isTuoGuan = product_property1.findViewById(R.id.ll_isTuoGuan);
		tv_isTuoGuan = (TextView) product_property1.findViewById(R.id.tv_isTuoGuan);

		// 流动性显示隐藏的
		product_property2 = LayoutInflater.from(context).inflate(R.layout.part_product_property2, null);
		ll_openShare2 = product_property2.findViewById(R.id.ll_openShare2);
		tv_openShare2 = (TextView) product_property2.findViewById(R.id.tv_openShare2);
		ll_invest_start_money2 = product_property2.findViewById(R.id.ll_invest_start_money2);
		tv_invest_start_money2 = (TextView) product_property2.findViewById(R.id.tv_invest_start_money2);
		ll_accessWay = product_property2.findViewById(R.id.ll_accessWay);
		tv_accessWay_title = (TextView) product_property2.findViewById(R.id.tv_accessWay_title);
		tv_accessWay = (TextView) product_property2.findViewById(R.id.tv_accessWay);
		ll_auto_again_invest = product_property2.findViewById(R.id.ll_auto_again_invest);
		tv_auto_again_invest_title = (TextView) product_property2.findViewById(R.id.tv_auto_again_invest_title);
		tv_auto_again_invest = (TextView) product_property2.findViewById(R.id.tv_auto_again_invest);

		// 要用有哪些用途
		product_property3 = LayoutInflater.from(context).inflate(R.layout.part_product_property3, null);
		ll_yiyong1 = product_property3.findViewById(R.id.ll_yiyong1);
		tv_yiyong1_title = (TextView) product_property3.findViewById(R.id.tv_yiyong1_title);
		tv_yiyong1_content = (TextView) product_property3.findViewById(R.id.tv_yiyong1_content);
		ll_yiyong2 = product_property3.findViewById(R.id.ll_yiyong2);
		tv_yiyong2_title = (TextView) product_property3.findViewById(R.id.tv_yiyong2_title);
		tv_yiyong2_content = (TextView) product_property3.findViewById(R.id.tv_yiyong2_content);

		netloan_product_scrollview = (PullToRefreshScrollView) findViewById(R.id.netloan_product_scrollview);
		// Pull to refresh is disabled, and the listener body is empty, so a refresh gesture would
		// do nothing.
		netloan_product_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
		netloan_product_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
			}
		});
		// The whole content area stays hidden until onSuccess reveals it.
		netloan_product_scrollview.setVisibility(View.GONE);

		rb_net_total = (RatingBar) findViewById(R.id.rb_net_total);
		tv_invest_start_money = (TextView) findViewById(R.id.tv_invest_start_money);
		tv_invest_period_title = (TextView) findViewById(R.id.tv__invest_period_title);
		tv_invest_period = (TextView) findViewById(R.id.tv_invest_period);
		tv_openMoney_title = (TextView) findViewById(R.id.tv_openMoney_title);
		tv_openMoney = (TextView) findViewById(R.id.tv_openMoney);
		tv_safeguardMode = (TextView) findViewById(R.id.tv_safeguardMode);

		yield_compareContent = findViewById(R.id.yield_compareContent);
		year_up_and_down = (ImageView) findViewById(R.id.year_up_and_down);

		product_title = (TextView) findViewById(R.id.product_title);
		product_yield_yearTxt = (TextView) findViewById(R.id.product_yield_yearTxt);
		product_loan_moneyTxt = (TextView) findViewById(R.id.product_loan_moneyTxt);
		payback_wayTxt = (TextView) findViewById(R.id.payback_wayTxt);

		netloan_logo = (ImageView) findViewById(R.id.netloan_logo);

		netLoanProduct_horizontal_bar_chart = (BarChart) findViewById(R.id.netLoanProduct_horizontal_bar_chart);
		top_commentCountTxt = (TextView) findViewById(R.id.top_commentCountTxt);
		comment_click_area = (LinearLayout) findViewById(R.id.comment_click_area);
		comment_click_area.setOnClickListener(this);

		headerTxt = (TextView) findViewById(R.id.tv_header_title);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		commentBtn = (Button) findViewById(R.id.commentBtn);
		net_fail = (RelativeLayout) findViewById(R.id.net_fail);
		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
		btn_share = (Button) findViewById(R.id.btn_share);
		tv_shareNum = (TextView) findViewById(R.id.tv_shareNum);
	}

	/**
	 * Puts the first property panel in the container and marks the safety tab as pressed so it
	 * looks selected before any focus change. It then sets up the comment bar for this product id.
	 */
	private void setView() {

		product_title.requestFocus();
		fl_property_contatiner.addView(product_property1);
		ll_safe_property.setPressed(true);

		CommonTools.setPressStyle(ll_invest_container);
        CommonView.setCommentView(context, netLoanProductId, "");
	}

	/**
	 * Sends clicks to onClick. The three property tabs switch panels on focus through
	 * onFocusChange, not on click.
	 */
	private void setListeners() {

		backBtn.setOnClickListener(this);
		rl_invest_compareTitle.setOnClickListener(this);
        btn_check_net.setOnClickListener(this);
		findViewById(R.id.yield_compareTitle).setOnClickListener(this);
		findViewById(R.id.yield_btn).setOnClickListener(this);
		findViewById(R.id.yield_compare_btn).setOnClickListener(this);

		ll_safe_property.setOnFocusChangeListener(this);
		ll_linghuo_property.setOnFocusChangeListener(this);
		ll_easy_property.setOnFocusChangeListener(this);

		btn_invest.setOnClickListener(this);
		netloan_logo.setOnClickListener(this);
		ll_invest_container.setOnClickListener(this);

		// Any image opens the full experience list; the tapped position is not used.
		hlv_invest_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Bundle bundle = new Bundle();
				bundle.putSerializable("invest_experiences", (Serializable) investExperienceList);
				InvestExperienceActivity.actionStart(context, bundle);
			}
		});

		tv_serven.setOnClickListener(this);
		tv_thirty.setOnClickListener(this);
		tv_ninety.setOnClickListener(this);
	}

	/**
	 * Creates and shows a new loading dialog, then posts the prepared param as JSON to the URL
	 * chosen in onCreate. The reply goes to httpCallBack. Each call, including each retry, creates
	 * a fresh dialog.
	 */
	private void loadnetloanproductdata() {

		mConnectServerDialog = DialogUtil.getLoginDialog(this, "加载中...");
		mConnectServerDialog.show();

		HttpHelper.needloginPost(netLoanUrl, context, param.toJSONString(), httpCallBack);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.netloan_product_v2);
		EventBus.getDefault().register(this);

		// param must be filled here before loadnetloanproductdata turns it into a JSON string.
		param = new JSONObject();
		netLoanProductId = getIntent().getStringExtra("creditdetailId");
		netloan_type = getIntent().getIntExtra("netloan_type", 0);
		// Each type sends the id under a different key. Type 4 uses netCreditDetailId plus the
		// empty last id and also sets PublicStatic.current_posttype, type 11 uses netWorkDetailId,
		// and type 12 uses depositId.
		switch (netloan_type) {
			case 4:
				netLoanUrl = PropUtil.getProperty("netLoanUrl");
				param.put("size", size);
				param.put("netCreditDetailId", netLoanProductId);
				param.put("lastNetCreditDetailId", lastNetCreditDetailId);
				PublicStatic.current_posttype = 4;
				break;
			case 11:
				netLoanUrl = PropUtil.getProperty("netloanHuoqiDetail");
				param.put("size", size);
				param.put("netWorkDetailId", netLoanProductId);
				break;
			case 12:
				netLoanUrl = PropUtil.getProperty("netloanDingcunDetail");
				param.put("size", size);
				param.put("depositId", netLoanProductId);
				break;
		}
		// Without an id in the Intent no request is made, and the content area stays hidden.
		if (netLoanProductId != null) {
			loadnetloanproductdata();
		}

		initView();
		setView();
		setListeners();

		// Display options for the platform logo: the default image while loading, for an empty
		// address and on failure. The image is cached in memory and on disk and decoded as RGB_565
		// to use less memory.
		LogoConfig = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.product_logo_default)
				.showImageForEmptyUri(R.drawable.product_logo_default)
				.showImageOnFail(R.drawable.product_logo_default).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();

		// Must exist before any reply appends to it, and it is the same list handed to the adapter
		// below.
		investImageList = new ArrayList<String>();
		// Three images share the screen width minus 40 px. For example, a width of 1080 gives
		// (1080 - 40) / 3 = 346, and 346 * 0.8 = 276.8 truncates to 276 for the adapter's second
		// size. The list itself is 346 px tall.
		int imageSide = (DpUtils.getDisplayWidthPixels(this) - 40) / 3;
		hlvAdapter = new HorizontalListViewAdapter(context, imageSide, (int) (imageSide * 0.8), investImageList);
		hlv_invest_images.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, imageSide));
		hlv_invest_images.setAdapter(hlvAdapter);
		hlvAdapter.notifyDataSetChanged();

		// The share controller is also used in onActivityResult to find the SSO handler.
		mController = UmengShareUtils.initShare();
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
				// Status 200 counts as a finished share and reports the platform's name to the
				// server. Any other status only shows a toast.
				if (stCode == 200) {
					CommonTools.HideInput(context);
					shareSource = platform.name();
					loadShareSuccess1(shareSource);
				} else {
					Toast.makeText(context, "本次推广未完成", Toast.LENGTH_SHORT).show();
				}
			}
		};

		btn_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Share text needs the bid part; without it only a no-data toast is shown.
				if (bidBasic != null) {
					// A type code other than 4, 11 or 12 leaves the title and content from an
					// earlier tap, or null on the first tap.
					switch (netloan_type) {
						case 4:
							shareTitle = bidBasic.getTitle();
							// With yields 8.5 and platform name P this gives "年化收益率：8.5%
							// 发行机构：P".
							shareContent = "年化收益率：" + bidBasic.getYearYields() + "%" + "    发行机构："
									+ bidBasic.getPlatFormName();
							break;
						case 11:
							shareTitle = bidBasic.getContent();
							shareContent = "年化收益率：" + bidBasic.getYearYields() + "%" + "    发行机构："
									+ bidBasic.getPlatFormName();
							break;
						case 12:
							shareTitle = bidBasic.getContent() + "定存-" + bidBasic.getInvestmentCycle()
									+ bidBasic.getInvestmentUnit();
							shareContent = "年化收益率：" + bidBasic.getYearYields() + "%" + "    发行机构："
									+ bidBasic.getPlatFormName();
							break;
					}

					if (bidPlatfromBasic != null) {
						shareImage = bidPlatfromBasic.getLogoAddress();
					}

					// The link is the share base URL plus "/finaning/detail.html?postId=" and the
					// id and "&postType=" and the type, for example "...?postId=abc&postType=12".
					UmengShareUtils.share(context, mController, shareTitle, shareContent,
							Constants.SHARE_URL() + "/finaning/detail.html?postId=" + netLoanProductId + "&postType="
									+ netloan_type,
							shareImage);

					UmengShareUtils.showShareDialog(context, mController, mSnsPostListener);
				} else {
					ToastUtils.toastShort(context, "无数据！");
				}
			}
		});
	}

	/**
	 * 分享成功后上传分享信息
	 */
	private void loadShareSuccess1(String shareSource) {

		// Sends the product id and the platform name from the share callback. On success the icon
		// switches to shared and the count label shows the server's shareNum. Failures are ignored
		// and the UI stays as it was.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", netLoanProductId);
		jsonObject.put("shareSource", shareSource);

		HttpHelper.needloginPost(PropUtil.getProperty("walletshare"), context, jsonObject.toJSONString(),
				new HttpCallBack() {

					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
						btn_share.setBackgroundResource(R.drawable.c_share2);
						tv_shareNum.setVisibility(View.VISIBLE);
						if (data != null) {
							// fastjson's getIntValue returns 0 when shareNum is missing, so the
							// label then reads "0".
							tv_shareNum.setText(data.getIntValue("shareNum") + "");
						}
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
					}
				});
	}

	/**
	 * Fills the type 11 layout. The period slot is relabelled as a purchase limit, and the
	 * liquidity panel shows the access way and the reinvest text from NetloanCommon.
	 */
	private void setHuoqiView() {

		if (bidBasic != null) {
			product_title.setText(bidBasic.getContent());
			product_yield_yearTxt.setText(bidBasic.getYearYields() + "%");// 年化收益率

			tv_invest_start_money.setText(CommonTools.handleMoney(bidBasic.getStartPutMoney()));// 起投金额
			tv_invest_period_title.setText("限购金额");

			// A purchase money of null, "0" or "元" shows "无限制". Any other value is formatted with
			// handleMoney.
			if (bidBasic.getPurchaseMoney() != null && !"0".equals(bidBasic.getPurchaseMoney())
					&& !"元".equals(bidBasic.getPurchaseMoney())) {
				tv_invest_period.setText(CommonTools.handleMoney(bidBasic.getPurchaseMoney()));
			} else {
				tv_invest_period.setText("无限制");
			}

			tv_safeguardMode.setText(bidBasic.getSafeguardMode());
			tv_openMoney.setText(NetloanCommon.getOpenShare(bidBasic.getOpenMoney()));

			tv_invest_start_money2.setText(CommonTools.handleMoney(bidBasic.getStartPutMoney()));
			tv_safeguardMode2.setText(bidBasic.getSafeguardMode());
			tv_openShare2.setText(NetloanCommon.getOpenShare(bidBasic.getOpenMoney()));

			tv_accessWay.setText(NetloanCommon.getAccessWay(bidBasic.getAccessWay()));
			tv_auto_again_invest.setText(NetloanCommon.getAutoAgainInvest(bidBasic.getComplexFunction()));
		}

		if (bidPlatfromBasic != null) {
			imageLoader.displayImage(ImageURLUtil.getRealURLPath(bidPlatfromBasic.getLogoAddress()), netloan_logo,
					LogoConfig);

			tv_backdrop.setText(bidPlatfromBasic.getBackdrop());
			// Here the registered fund goes through handleMoney; the other two fill methods show
			// it unformatted.
			tv_registeredFund.setText(CommonTools.handleMoney(bidPlatfromBasic.getRegisteredFund()));
		}
	}

	/**
	 * Fills the type 12 layout. Content "A", cycle 6 and unit "月" give the title "A定存-6月", and the
	 * same cycle and unit fill the period slot.
	 */
	private void setDingcunView() {

		if (bidBasic != null) {
			product_title.setText(bidBasic.getContent() + "定存-" + bidBasic.getInvestmentCycle()
					+ bidBasic.getInvestmentUnit());

			product_yield_yearTxt.setText(bidBasic.getYearYields() + "%");// 年化收益率

			// Unlike the type 11 layout, the start amount and period pass through
			// NetloanCommon.parse0null.
			tv_invest_start_money.setText(NetloanCommon.parse0null(CommonTools.handleMoney(bidBasic.getStartPutMoney())));
			tv_invest_period.setText(NetloanCommon.parse0null(bidBasic.getInvestmentCycle()
					+ bidBasic.getInvestmentUnit()));

			tv_safeguardMode.setText(bidBasic.getSafeguardMode());
			tv_openMoney.setText(NetloanCommon.getOpenShare(bidBasic.getOpenMoney()));

			tv_invest_start_money2.setText(NetloanCommon.parse0null(CommonTools.handleMoney(bidBasic.getStartPutMoney())));
			tv_safeguardMode2.setText(bidBasic.getSafeguardMode());
			tv_openShare2.setText(NetloanCommon.getOpenShare(bidBasic.getOpenMoney()));

			// The two liquidity rows are relabelled here for income settlement and early
			// redemption.
			tv_accessWay_title.setText("收益结算：");
			tv_accessWay.setText(NetloanCommon.getIncomeSettlement(bidBasic.getIncomeSettlement()));
			tv_auto_again_invest_title.setText("提前赎回：");

			// Null or empty redemption rules hide the whole row instead of showing a blank value.
			if (bidBasic.getRedemptionRules() != null && !"".equals(bidBasic.getRedemptionRules())) {
				tv_auto_again_invest.setText(bidBasic.getRedemptionRules());
			} else {
				ll_auto_again_invest.setVisibility(View.GONE);
			}
		}

		if (bidPlatfromBasic != null) {
			imageLoader.displayImage(ImageURLUtil.getRealURLPath(bidPlatfromBasic.getLogoAddress()), netloan_logo,
					LogoConfig);

			tv_backdrop.setText(bidPlatfromBasic.getBackdrop());
			tv_registeredFund.setText(bidPlatfromBasic.getRegisteredFund());
		}
	}

	/**
	 * Fills the layout for every type other than 11 and 12. The open money slot becomes bid
	 * progress, shown as bidPlan followed by "%", and the trusteeship row is shown.
	 */
	private void setSanTouView() {

		if (bidBasic != null) {
			product_title.setText(bidBasic.getTitle());// 标题

			product_yield_yearTxt.setText(bidBasic.getYearYields() + "%");// 年化收益率

			tv_invest_start_money.setText(NetloanCommon.parse0null(CommonTools.handleMoney(bidBasic.getStartPutMoney())));
			tv_invest_period.setText(NetloanCommon.parse0null(bidBasic.getInvestmentCycle()
					+ bidBasic.getInvestmentUnit()));

			tv_safeguardMode.setText(bidBasic.getSafeguardMode());
			tv_openMoney_title.setText("投标进度");
			tv_openMoney.setText(bidBasic.getBidPlan() + "%");

			ll_isTuoGuan.setVisibility(View.VISIBLE);
			// Only a value of 1 shows "是"; any other value shows "否".
			tv_isTuoGuan.setText(bidBasic.getPlatformIsTrusteeship() == 1 ? "是" : "否");

			// The open share and redemption rows are hidden, so the text set on them below is not
			// visible.
			ll_openShare2.setVisibility(View.GONE);
			ll_auto_again_invest.setVisibility(View.GONE);

			tv_invest_start_money2.setText(NetloanCommon.parse0null(CommonTools.handleMoney(bidBasic.getStartPutMoney())));
			tv_openShare2.setText(NetloanCommon.getOpenShare(bidBasic.getOpenMoney()));

			tv_safeguardMode2.setText(bidBasic.getSafeguardMode());
			tv_accessWay_title.setText("还款方式：");
			tv_accessWay.setText(bidBasic.getRepaymentWay());
			tv_auto_again_invest_title.setText("提前赎回：");
			tv_auto_again_invest.setText(bidBasic.getRedemptionRules());
		}

		if (bidPlatfromBasic != null) {

			imageLoader.displayImage(ImageURLUtil.getRealURLPath(bidPlatfromBasic.getLogoAddress()), netloan_logo,
					LogoConfig);

			tv_backdrop.setText(bidPlatfromBasic.getBackdrop());
			tv_registeredFund.setText(bidPlatfromBasic.getRegisteredFund());
		}
	}

	/**
	 * A posted comment leaves PublicStatic.isCommentSuccess at 1. This resets it to -1 so the
	 * count goes up only once, and opens the way to the comment list. It does nothing until a
	 * reply with data has arrived.
	 */
	@Override
	protected void onResume() {

		super.onResume();
		if (isCanRefreshComment && PublicStatic.isCommentSuccess == 1) { // 可以刷新
			PublicStatic.isCommentSuccess = -1;
			canGoToCommentsPage = true;
			// onSuccess leaves the label blank when the loaded count is 0. In that case this
			// shows a count of one.
			if (top_commentCountTxt.getText().toString().trim().equals("")) {
				if (netproduct != null) {
					if (netproduct.getCommentsCounts() == 0) {
						commentsCounts = 1;
						top_commentCountTxt.setText("(" + commentsCounts + ")");
						return;
					}
					// Otherwise the loaded count plus one is shown; a count of 4 becomes "(5)".
					commentsCounts = netproduct.getCommentsCounts() + 1;
					top_commentCountTxt.setText("(" + commentsCounts + ")");
				}

			} else {
				// A label such as "(5)" is stripped to "5", parsed, and shown as "(6)".
				String ss = top_commentCountTxt.getText().toString().trim().replace("(", "").replace(")", "");
				int num = Integer.parseInt(ss);
				top_commentCountTxt.setText("(" + (num + 1) + ")");
			}
		}

	}

    /**
     * Unregisters from EventBus to match the register call in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts this page from other screens, storing the id and type under the same keys onCreate
     * reads.
     */
    public static void actionStart(Context context, String creditdetailId, int netloan_type) {

		Intent intent = new Intent(context, NetloanProductActivity.class);
		intent.putExtra("creditdetailId", creditdetailId);
		intent.putExtra("netloan_type", netloan_type);
		IntentUtils.startPreviewActivity(context, intent);

	}

	/**
	 * Passes the result to the share SSO handler when one matches the request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Result code 20 with data sets the label to the returned commentCount in parentheses, or
		// "(0)" when that extra is missing.
		if (resultCode == 20 && data != null) {
			top_commentCountTxt.setText("(" + data.getIntExtra("commentCount", 0) + ")");
		}
	}

	/**
	 * 是否可以跳转到评论页面
	 */
	private boolean canGoToCommentsPage = false;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
			case R.id.btn_header_back:
				finish();
				break;
			case R.id.comment_click_area:
				// When comments exist, the list page opens with the count and the product id under
				// request code 0, so its result returns to onActivityResult. Otherwise the input
				// is raised and the comment button clicked to start writing.
				if (canGoToCommentsPage) {
					Intent intent = new Intent(this, CommentListActivity.class);
					intent.putExtra("commentNum", commentsCounts);
					intent.putExtra("postId", netLoanProductId);
					IntentUtils.startPreviewActivity(context, intent, 0);
				} else {// 去评论
					CommonTools.AutoInputNoTime(commentBtn);
					commentBtn.performClick();
				}
				break;
			case R.id.yield_compareTitle:
				// The section header toggles the content between shown and hidden, and flips the
				// arrow icon to match.
				if (yield_compareContent.getVisibility() == View.GONE) {
					year_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
					yield_compareContent.setVisibility(View.VISIBLE);
				} else {
					year_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
					yield_compareContent.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_check_net:
				loadnetloanproductdata();
				break;
			case R.id.netloan_logo:
				if (netplatformId != null && !netplatformId.equals("")) {
					NetloanPlatformActivity.actionStart(this, netplatformId);
				}
				break;
			case R.id.yield_btn:
				netLoanProduct_horizontal_bar_chart.setVisibility(View.GONE);
				break;
			case R.id.yield_compare_btn:
				netLoanProduct_horizontal_bar_chart.setVisibility(View.VISIBLE);
				break;
			case R.id.btn_invest:
				// Investing needs the reply. The app info and openUrl from it go to
				// enterDetailPlatfrom together with the wangdai_buy tag.
				if (netproduct == null) {
					break;
				}
				AppInfo appInfo = netproduct.getAndroidApp();
				HashMap<String, String> hashMap = new HashMap<String, String>();
                hashMap.put("tongji", "wangdai_buy");
				hashMap.put("netUrl", openUrl);
				AppManagerUtil.enterDetailPlatfrom(this, appInfo, hashMap);
                break;
			case R.id.ll_invest_container:
				Bundle bundle = new Bundle();
				bundle.putSerializable("invest_experiences", (Serializable) investExperienceList);
				InvestExperienceActivity.actionStart(context, bundle);
				break;
			case R.id.rl_invest_compareTitle:
				// Same toggle as the yield section, for the invest comparison content and its
				// arrow.
				if (ll_invest_compareContent.getVisibility() == View.GONE) {
					limit_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
					ll_invest_compareContent.setVisibility(View.VISIBLE);
				} else {
					limit_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
					ll_invest_compareContent.setVisibility(View.GONE);
				}
				break;
			// Each period tab highlights its own label, shows only its own chart and sets the
			// chart name and rank from that period's data. Before a reply arrives, that data is
			// still null.
			case R.id.tv_serven:
				history_callback_kind_click.setBackgroundResource(R.drawable.baby_serven);
				tv_serven.setTextColor(Color.rgb(12, 141, 206));
				tv_thirty.setTextColor(Color.BLACK);
				tv_ninety.setTextColor(Color.BLACK);

				lc_7_yield_zoushi.setVisibility(View.VISIBLE);
				lc_30_yield_zoushi.setVisibility(View.GONE);
				lc_90_yield_zoushi.setVisibility(View.GONE);
				ShowChartUtil.setYieldChartNameAndRank(chartData_7);
				break;
			case R.id.tv_thirty:
				history_callback_kind_click.setBackgroundResource(R.drawable.baby_thirty);
				tv_serven.setTextColor(Color.BLACK);

				tv_thirty.setTextColor(Color.rgb(12, 141, 206));
				tv_ninety.setTextColor(Color.BLACK);

				lc_7_yield_zoushi.setVisibility(View.GONE);
				lc_30_yield_zoushi.setVisibility(View.VISIBLE);
				lc_90_yield_zoushi.setVisibility(View.GONE);
				ShowChartUtil.setYieldChartNameAndRank(chartData_30);
				break;
			case R.id.tv_ninety:
				history_callback_kind_click.setBackgroundResource(R.drawable.baby_ninety);
				tv_serven.setTextColor(Color.BLACK);
				tv_thirty.setTextColor(Color.BLACK);

				tv_ninety.setTextColor(Color.rgb(12, 141, 206));

				lc_7_yield_zoushi.setVisibility(View.GONE);
				lc_30_yield_zoushi.setVisibility(View.GONE);
				lc_90_yield_zoushi.setVisibility(View.VISIBLE);
				ShowChartUtil.setYieldChartNameAndRank(chartData_90);
				break;
		}
	}

	/**
	 * Acts only when a tab gains focus. Each tab empties the frame and adds its own panel. The
	 * pressed state that setView put on the safety tab is cleared when another tab takes focus.
	 */
	@Override
	public void onFocusChange(View v, boolean hasFocus) {

		if (hasFocus) {
			switch (v.getId()) {
				case R.id.ll_safe_property:
					fl_property_contatiner.removeAllViews();
					fl_property_contatiner.addView(product_property1);
					fl_property_contatiner.invalidate();
					break;
				case R.id.ll_linghuo_property:
					ll_safe_property.setPressed(false);
					fl_property_contatiner.removeAllViews();
					fl_property_contatiner.addView(product_property2);
					fl_property_contatiner.invalidate();
					break;
				case R.id.ll_easy_property:
					ll_safe_property.setPressed(false);
					fl_property_contatiner.removeAllViews();
					fl_property_contatiner.addView(product_property3);
					fl_property_contatiner.invalidate();
					break;
			}
		}
	}
}
