/*
 * Shows the detail page of one money-fund product named by the postId extra: onCreate builds the
 * views and posts bbId, size and lastBbId to the configured product URL. httpCallBack then fills
 * the header, two property panels, rating bars, three yield charts, the same-kind ranking list,
 * investment experiences, follow state and share state from the parsed BaByProductShow. Click and
 * focus handlers switch the 7/30/90-day tab and swap the property panel, or open comments, the
 * platform page, the experience page or the purchase entry. The comment count is kept current by
 * the EventBus event, by onResume after a posted comment, and by onActivityResult from the comment
 * list. Completed shares are reported back through loadShareSuccess1.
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
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.github.mikephil.charting.charts.LineChart;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.NetloanCommon;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.BabyProductRankItemAdapter;
import com.calranor.shibei.custom.adapter.HorizontalListViewAdapter;
import com.calranor.shibei.custom.view.HorizontalListView;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.custom.view.MyListView;
import com.calranor.shibei.entity.Event;
import com.calranor.shibei.entity.licaiproduct.BaByProductOtherSort;
import com.calranor.shibei.entity.licaiproduct.BaByProductShow;
import com.calranor.shibei.entity.licaiproduct.BaByProductbbBasic;
import com.calranor.shibei.entity.licaiproduct.InvestExperience;
import com.calranor.shibei.entity.licaiproduct.YieldLineChartData;
import com.calranor.shibei.entity.licaiproduct.YieldLineChartDay;
import com.calranor.shibei.entity.user.AppInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.AppManagerUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.UmengShareUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.showChartEdit.ShowChartUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;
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
 * 货币基金活期产品详情页面
 */
public class BabyProductActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener {
    /**
     * Header fields, filled from the product's basic data in httpCallBack.onSuccess.
     */
    private TextView tv_issue_agency, baby_product_title, baby_yield_7,
            baby_start_moneyTxt, baby_yield_thoundsofTxt, baby_fund_scaleTxt;
    /**
     * Platform id from the response; empty until a load succeeds, and the logo click opens the
     * platform page only when it is non-empty.
     */
    private String babyplatformId = "";
    /**
     * Image options, built in onCreate after loadBaByProduct is called; onSuccess passes them to
     * imageLoader when showing the logo.
     */
    private DisplayImageOptions LogoConfig;
    private ImageView iv_baby_logo;
    private Button babayproduct_btn;
    /**
     * Parsed response of the last successful load; the tab switches, onResume and the buy button
     * read it.
     */
    private BaByProductShow babyproductshow;
    /**
     * Basic product part of babyproductshow; null until a load succeeds or when the response lacks
     * it, and the share button checks it before building a share.
     */
    private BaByProductbbBasic babybasic;
    private AppInfo appInfo;
    private Button backBtn, btn_check_net, btn_share;
    /**
     * Product id passed in by actionStart; sent as bbId in the load, and as postId to comments,
     * sharing and the follow view.
     */
    private String postId;
    private TextView tv_serven, tv_thirty, tv_ninety, top_commentCountTxt,
            tv_invest_start_money2, tv_accessWay_title, tv_accessWay,
            tv_openShare2, tv_invest_detail, tv_auto_again_invest_title,
            tv_auto_again_invest, tv_yiyong1_title, tv_yiyong1_content,
            tv_yiyong2_title, tv_yiyong2_content, tv_shareNum;
    private LinearLayout history_callback_kind_click;
    LinearLayout ll_linghuo_property;
    private LineChart lc_7_yield_zoushi, lc_30_yield_zoushi,
            lc_90_yield_zoushi;
    private Button commentBtn;
    private View baby_product_scrollview, rl_invest_compareTitle,
            ll_invest_compareContent, ic_pszc, ic_product_invest,
            ll_auto_again_invest, ll_openShare2, ll_invest_start_money2,
            ll_yiyong1, ll_yiyong2, ll_accessWay;
    /**
     * Detached panels inflated in initView; one at a time sits in fl_property_contatiner, swapped
     * by onFocusChange.
     */
    private View product_property2, product_property3;
    private RatingBar rb_baby_total, rb_linghuo, rb_easy;
    private ImageView limit_up_and_down;
    private LinearLayout ll_invest_container, comment_click_area;
    private MyDialog myDialog;
    private HorizontalListView hlv_invest_images;
    private UMSocialService mController;
    /**
     * The share fields are set when the share button is pressed; openUrl comes from the load and
     * is handed to the purchase entry.
     */
    private String shareTitle, shareContent, shareImage, shareSource, shareUrl,
            openUrl;
    /**
     * Share count from the last load; a value of zero hides tv_shareNum.
     */
    private int shareNum;
    private RelativeLayout net_fail;
    private HorizontalListViewAdapter hlvAdapter;
    private BabyProductRankItemAdapter platform_productAdapter;
    /**
     * Backing list of hlvAdapter; onSuccess appends one picture address per investment experience.
     */
    private List<String> investImageList;
    /**
     * Initial list for the ranking adapter; later data arrives through addData from onSuccess and
     * the tab clicks.
     */
    private List<BaByProductOtherSort> otherBbSort;
    /**
     * Loading dialog shown by loadBaByProduct and cancelled by either callback when it is still
     * showing.
     */
    private Dialog mConnectServerDialog;
    /**
     * Static, so once any instance of this activity loads successfully it stays true for later
     * instances too; onResume bumps the comment count only when it is true.
     */
    private static boolean isCanRefreshComment = false;
    private MyListView platform_productListview;
    /**
     * Experiences from the last load, passed as one Serializable extra to InvestExperienceActivity
     * from both the picture click and the container click.
     */
    private List<InvestExperience> investExperienceList;
    private LinearLayout ll_easy_property;
    private FrameLayout fl_property_contatiner;
    /**
     * Handles the product load; it uses views and adapters that onCreate creates after sending the
     * request.
     */
    private HttpCallBack httpCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            // The branch below depends on a non-null payload; otherwise only a toast is shown, and
            // the content is still revealed after the branch.
            if (data != null && !data.equals("")) {
                isCanRefreshComment = true;
                // The payload is turned back into a JSON string and parsed into BaByProductShow by
                // FastJsonUtil.
                babyproductshow = FastJsonUtil.getObject(data.toJSONString(), BaByProductShow.class);
                babybasic = babyproductshow.getBbBasicMsg();
                // Despite the indentation, this block runs through the yiyong2 explanation, so the
                // second start-money field, the access way and both explanation rows are filled
                // only when the basic data exists.
                if (babybasic != null) {
                    baby_product_title.setText(babybasic.getTitle());
                    tv_issue_agency.setText(babybasic.getPlatformName());
                    baby_yield_7.setText(babybasic.getSevenDaysYearYields()
                            + "%");
                    // Start money passes through CommonTools.handleMoney and then
                    // NetloanCommon.parse0null; the same text also goes into the second property
                    // panel further down.
                    baby_start_moneyTxt.setText(NetloanCommon
                            .parse0null(CommonTools.handleMoney(babybasic
                                    .getStartPutMoney())));
                    baby_yield_thoundsofTxt.setText(babybasic
                            .getMillionEarnings());
                    baby_fund_scaleTxt.setText(babybasic.getMoneyScale());
                    // The buy click handler is attached only here, so babayproduct_btn reaches
                    // onClick only after babyproductshow has been set.
                    babayproduct_btn.setOnClickListener(BabyProductActivity.this);
                    babayproduct_btn
                            .setOnTouchListener(new View.OnTouchListener() {

                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // Only swaps the background for pressed feedback: blue on
                                    // down, the dynamic drawable on up or move.
                                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                        v.setBackgroundResource(R.color.bg_blue);
                                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                        v.setBackgroundResource(R.drawable.btn_dynamic);
                                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                                        v.setBackgroundResource(R.drawable.btn_dynamic);
                                    }
                                    // Returning false leaves the event unconsumed, so the click
                                    // listener set above still fires.
                                    return false;
                                }
                            });
                    babyplatformId = babybasic.getBbPlatform().getId();
                    openUrl = babybasic.getOpenUrl();
                    // The buy button is hidden when there is no open URL or the URL contains the
                    // substring tested here; otherwise it keeps its layout visibility.
                    if (openUrl == null || "".equals(openUrl)
                            || openUrl.contains("rong360")) {
                        babayproduct_btn.setVisibility(View.GONE);
                    }
                    imageLoader.displayImage(ImageURLUtil
                            .getRealURLPath(babybasic.getLogo()), iv_baby_logo,
                            LogoConfig);

                tv_invest_start_money2.setText(NetloanCommon
                        .parse0null(CommonTools.handleMoney(babybasic
                                .getStartPutMoney())));
                // The access-way text is cleared; its row stays hidden because initView set
                // ll_accessWay to GONE.
                tv_accessWay.setText("");

                // Each explanation row in the third property panel becomes visible only when its
                // text is non-empty; otherwise it keeps its layout visibility.
                if (!TextUtils.isEmpty(babybasic.getExtractSpeedExplain())) {
                    ll_yiyong1.setVisibility(View.VISIBLE);
                    tv_yiyong1_title.setText("提现速度说明：");
                    tv_yiyong1_content
                            .setText(babybasic.getExtractSpeedExplain());
                }
                if (!TextUtils.isEmpty(babybasic.getSevenDaysYearYieldsExplain())) {
                    ll_yiyong2.setVisibility(View.VISIBLE);
                    tv_yiyong2_title.setText("七日年化收益说明：");
                    tv_yiyong2_content.setText(babybasic
                            .getSevenDaysYearYieldsExplain());
                }
                }
                // A count above zero enables the comment list; with zero, a click on the comment
                // area goes to the comment input instead.
                commentsCounts = babyproductshow.getCommentsCounts();
                if (commentsCounts > 0) {
                    canGoToCommentsPage = true;
                    top_commentCountTxt.setText("(" + commentsCounts + ")");
                }
                // 投资经验
                investExperienceList = babybasic != null ? babybasic.getInvestmentExperienceList() : null;
                if (investExperienceList != null
                        && investExperienceList.size() > 0) {
                    ic_product_invest.setVisibility(View.VISIBLE);
                    tv_invest_detail.setText(investExperienceList.get(0)
                            .getExperienceContent());
                    for (InvestExperience investExperience : investExperienceList) {
                        investImageList.add(investExperience
                                .getPictureAddres());
                    }
                    // The adapter must be told because investImageList was changed in place.
                    hlvAdapter.notifyDataSetChanged();
                }
                // 评级
                if (babybasic != null) {
                rb_baby_total.setRating(babybasic.getStarTotalBility());
                rb_linghuo.setRating(babybasic.getStarFlexibility());
                rb_easy.setRating(babybasic.getStarEasyBility());
                }
                // The chart data is kept in fields so the tab clicks can reset the chart name and
                // rank without another request.
                YieldLineChartDay yieldLineChartDay = babyproductshow
                        .getYieldLineChart();
                if (yieldLineChartDay != null) {
                    // Each date list becomes the x axis of its chart; the 7-day data also sets the
                    // chart name and rank, because 7 days is the default tab.
                    List<Long> xsets_7 = yieldLineChartDay.getDay7().getDate();
                    List<Long> xsets_30 = yieldLineChartDay.getDay30().getDate();
                    List<Long> xsets_90 = yieldLineChartDay.getDay90().getDate();
                    chartData_7 = yieldLineChartDay.getDay7();
                    chartData_30 = yieldLineChartDay.getDay30();
                    chartData_90 = yieldLineChartDay.getDay90();
                    ShowChartUtil.setYieldChartNameAndRank(chartData_7);
                    ShowChartUtil.showchart(lc_7_yield_zoushi, xsets_7,
                            chartData_7);
                    ShowChartUtil.showchart(lc_30_yield_zoushi, xsets_30,
                            chartData_30);
                    ShowChartUtil.showchart(lc_90_yield_zoushi, xsets_90,
                            chartData_90);

                }
                // 同类产品收益排行，默认7天
                if (babyproductshow.getDay7BbSort() != null) {
                    platform_productAdapter.addData(babyproductshow.getDay7BbSort());
                }
                // 关注
                CommonView.setCollectAndZixuan(context, postId,
                        babyproductshow.getIsChoose(),
                        babyproductshow.getChooseNum(),
                        R.drawable.collect_and_zixuan1,
                        R.drawable.collect_and_zixuan2);
                // 分享
                if (babyproductshow.getIsShare()==1) {
                    btn_share.setBackgroundResource(R.drawable.c_share2);
                }else {
                    btn_share.setBackgroundResource(R.drawable.c_share1);
                }
                shareNum = babyproductshow.getShareNum();
                // Zero hides the count, but the text is still set, and loadShareSuccess1 can make
                // it visible again.
                if(shareNum==0){
                    tv_shareNum.setVisibility(View.GONE);
                }
                tv_shareNum.setText(""+shareNum);
            } else {
                ToastUtils.toastShort(BabyProductActivity.this, "无数据");
            }
            // Reached for both empty and non-empty payloads: hides the error view and reveals the
            // content.
            net_fail.setVisibility(View.GONE);
            baby_product_scrollview.setVisibility(View.VISIBLE);
            ic_pszc.setVisibility(View.VISIBLE);
            if (mConnectServerDialog != null
                    && mConnectServerDialog.isShowing()) {
                mConnectServerDialog.cancel();
            }
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            // Failure hides the content and shows net_fail, whose button calls loadBaByProduct
            // again.
            baby_product_scrollview.setVisibility(View.GONE);
            net_fail.setVisibility(View.VISIBLE);
            if (mConnectServerDialog != null
                    && mConnectServerDialog.isShowing()) {
                mConnectServerDialog.cancel();
            }
        }
    };
    /**
     * Per-period chart data saved by onSuccess for the 7, 30 and 90 day tabs.
     */
    private YieldLineChartData chartData_7, chartData_30, chartData_90;
    /**
     * Sent as size with every load; neither size nor lastBbId is reassigned in this class.
     */
    private int size = 7;
    private String lastBbId = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted Event; the comment number is shown as
     * given, without the brackets that onSuccess adds.
     */
    public void onEventMainThread(Event event) {
        String commentNum = event.getCommentNum();
        top_commentCountTxt.setText(commentNum);
    }

    // 返回评论总数
    private int commentsCounts = 0;

    /**
     * Looks up every view and prepares the two property panels; it must run before setView and
     * setListeners, which use these references.
     */
    private void initView() {
        // Chart name and rank state is initialised before any chart data arrives.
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
        ic_product_invest = findViewById(R.id.ic_product_invest);
        tv_invest_detail = (TextView) findViewById(R.id.tv_invest_detail);
        hlv_invest_images = (HorizontalListView) findViewById(R.id.hlv_invest_images);
        ll_invest_container = (LinearLayout) findViewById(R.id.ll_invest_container);
        ic_pszc = findViewById(R.id.ic_pszc);
        // Hidden until a load completes.
        ic_pszc.setVisibility(View.GONE);
        tv_shareNum = (TextView) findViewById(R.id.tv_shareNum);
        ll_linghuo_property = (LinearLayout) findViewById(R.id.ll_linghuo_property);
        rb_linghuo = (RatingBar) findViewById(R.id.rb_linghuo);
        ll_easy_property = (LinearLayout) findViewById(R.id.ll_easy_property);
        rb_easy = (RatingBar) findViewById(R.id.rb_easy);
        fl_property_contatiner = (FrameLayout) findViewById(R.id.fl_property_contatiner);
        // Inflated with no parent so the panel can be added to fl_property_contatiner later;
        // findViewById on the panel reaches only its own children.
        product_property2 = LayoutInflater.from(context).inflate(
                R.layout.part_product_property2, null);
        ll_openShare2 = product_property2.findViewById(R.id.ll_openShare2);
        tv_openShare2 = (TextView) product_property2
                .findViewById(R.id.tv_openShare2);
        ll_invest_start_money2 = product_property2
                .findViewById(R.id.ll_invest_start_money2);
        tv_invest_start_money2 = (TextView) product_property2
                .findViewById(R.id.tv_invest_start_money2);
        ll_accessWay = product_property2
                .findViewById(R.id.ll_accessWay);
		tv_accessWay_title = (TextView) product_property2
				.findViewById(R.id.tv_accessWay_title);
		tv_accessWay = (TextView) product_property2
				.findViewById(R.id.tv_accessWay);
        ll_auto_again_invest = product_property2
                .findViewById(R.id.ll_auto_again_invest);
        tv_auto_again_invest_title = (TextView) product_property2
                .findViewById(R.id.tv_auto_again_invest_title);
        tv_auto_again_invest = (TextView) product_property2
                .findViewById(R.id.tv_auto_again_invest);
        // These three rows start hidden, and nothing in this class shows them again.
        ll_openShare2.setVisibility(View.GONE);
        ll_auto_again_invest.setVisibility(View.GONE);
        ll_accessWay.setVisibility(View.GONE);
        tv_accessWay_title.setText("收益方式：");
        product_property3 = LayoutInflater.from(context).inflate(
                R.layout.part_product_property3, null);
        // ll_yiyong1 and ll_yiyong2 are shown by onSuccess when the matching explanation exists.
        ll_yiyong1 = product_property3.findViewById(R.id.ll_yiyong1);
        tv_yiyong1_title = (TextView) product_property3
                .findViewById(R.id.tv_yiyong1_title);
        tv_yiyong1_content = (TextView) product_property3
                .findViewById(R.id.tv_yiyong1_content);
        ll_yiyong2 = product_property3.findViewById(R.id.ll_yiyong2);
        tv_yiyong2_title = (TextView) product_property3
                .findViewById(R.id.tv_yiyong2_title);
        tv_yiyong2_content = (TextView) product_property3
                .findViewById(R.id.tv_yiyong2_content);
        babayproduct_btn = (Button) findViewById(R.id.babayproduct_btn);
        baby_product_scrollview = findViewById(R.id.baby_product_scrollview);
        // INVISIBLE keeps the layout space while hiding the content until the first response.
        baby_product_scrollview.setVisibility(View.INVISIBLE);
        rb_baby_total = (RatingBar) findViewById(R.id.rb_baby_total);

        iv_baby_logo = (ImageView) findViewById(R.id.iv_baby_logo);
        tv_issue_agency = (TextView) findViewById(R.id.tv_issue_agency); // 发行机构
        baby_product_title = (TextView) findViewById(R.id.baby_product_title); // 标题
        baby_yield_7 = (TextView) findViewById(R.id.baby_yield_7); // 七日年化率
        baby_start_moneyTxt = (TextView) findViewById(R.id.invest_start_moneyTxt); // 起投金额
        baby_yield_thoundsofTxt = (TextView) findViewById(R.id.baby_yield_thoundsofTxt); // 每万份收益
        baby_fund_scaleTxt = (TextView) findViewById(R.id.baby_fund_scaleTxt); // 基金规模

        // 收益走势
        lc_7_yield_zoushi = (LineChart) findViewById(R.id.lc_7_yield_zoushi);
        lc_30_yield_zoushi = (LineChart) findViewById(R.id.lc_30_yield_zoushi);
        lc_90_yield_zoushi = (LineChart) findViewById(R.id.lc_90_yield_zoushi);

        // 货币基金平台其他产品
        platform_productListview = (MyListView) findViewById(R.id.platform_productListview);

        top_commentCountTxt = (TextView) findViewById(R.id.top_commentCountTxt);
        comment_click_area = (LinearLayout) findViewById(R.id.comment_click_area);
        // Comment-area clicks go to onClick, which opens the list or the comment input.
        comment_click_area.setOnClickListener(this);
        // 设置头部
        backBtn = (Button) findViewById(R.id.btn_header_back);
        CommonTools.setPressStyle(backBtn);

        // 分享
        btn_share = (Button) findViewById(R.id.btn_share);
        tv_shareNum = (TextView) findViewById(R.id.tv_shareNum);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.baby_product_v2);
        initView();
        EventBus.getDefault().register(this);
        // With a null postId no request is sent and the content stays hidden.
        postId = getIntent().getStringExtra("postId"); // 接收信息的
        if (postId != null) {
            // The request starts before the ranking adapter, image list, hlvAdapter and net_fail
            // below exist; the response handler uses them, so it relies on the response being
            // delivered after this method finishes.
            loadBaByProduct();
        }
        LogUtil.e("postID", postId);
        otherBbSort = new ArrayList<BaByProductOtherSort>();
        // The ranking adapter also receives postId.
        platform_productAdapter = new BabyProductRankItemAdapter(this, otherBbSort, postId);
        platform_productListview.setAdapter(platform_productAdapter);
        setView();
        setListeners();
        // Logo options show the default image while loading, for an empty URI and on failure;
        // images are cached in memory and on disk and decoded as RGB_565, which uses two bytes per
        // pixel.
        LogoConfig = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.product_logo_default)
                .showImageForEmptyUri(R.drawable.product_logo_default)
                .showImageOnFail(R.drawable.product_logo_default)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).build();
        commentBtn = (Button) findViewById(R.id.commentBtn);
        // Post type 5 is stored for shared use; the share URL below carries the same postType=5.
        PublicStatic.current_posttype = 5;
        net_fail = (RelativeLayout) findViewById(R.id.net_fail);
        btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
        btn_check_net.setOnClickListener(this);

        // 投资经验
        investImageList = new ArrayList<String>();
        // Each picture is a third of the screen width minus 40 pixels; for example, 1080 px gives
        // (1080 - 40) / 3 = 346 px wide and (int) (346 * 0.8) = 276 px high, and the strip itself
        // is 346 px tall.
        int investImageWidth = (DpUtils.getDisplayWidthPixels(this) - 40) / 3;

        hlvAdapter = new HorizontalListViewAdapter(context, investImageWidth,
                (int) (investImageWidth * 0.8), investImageList);
        hlv_invest_images.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, investImageWidth));
        hlv_invest_images.setAdapter(hlvAdapter);
        hlvAdapter.notifyDataSetChanged();

        // 分享mController配置部分代码
        mController = UmengShareUtils.initShare();
        // 创建sns监听器非必须
        SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode,
                                   SocializeEntity entity) {
                // Status 200 means the share completed: the keyboard is hidden, the platform name
                // is recorded and the share is reported to the server.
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
                // Sharing needs the loaded basic data; the link points at the product detail page
                // with this postId and postType 5.
                if (babybasic != null) {
                    shareTitle = babybasic.getTitle();
                    shareContent = "七日年化收益率：" + babybasic.getSevenDaysYearYields() + "%  发行机构："
                            + babybasic.getPlatformName();
                    shareImage = babybasic.getLogo();
                    UmengShareUtils.share(context, mController, shareTitle,
                            shareContent, Constants.SHARE_URL()
                                    + "/finaning/detail.html?postId=" + postId
                                    + "&postType=5", shareImage);
                    UmengShareUtils.showShareDialog(context, mController,
                            mSnsPostListener);
                } else {
                    ToastUtils.toastShort(context, "无数据！");
                }

            }
        });
    }

    /**
     * Starts with the flexible-property panel shown and its tab pressed, then sets up the comment
     * view.
     */
    private void setView() {
        fl_property_contatiner.addView(product_property2);
        ll_linghuo_property.setPressed(true);
        //设置评论
        CommonView.setCommentView(context, postId, "");
    }

    private void setListeners() {
        backBtn.setOnClickListener(this);
        rl_invest_compareTitle.setOnClickListener(this);
        tv_serven.setOnClickListener(this);
        tv_thirty.setOnClickListener(this);
        tv_ninety.setOnClickListener(this);
        iv_baby_logo.setOnClickListener(this);
        // Focus changes, not clicks, swap the property panels in onFocusChange.
        ll_linghuo_property.setOnFocusChangeListener(this);
        ll_easy_property.setOnFocusChangeListener(this);
        ll_invest_container.setOnClickListener(this);
        // Any picture opens the whole experience list; the clicked position is not passed on.
        hlv_invest_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("invest_experiences",
                        (Serializable) investExperienceList);
                InvestExperienceActivity.actionStart(context, bundle);
            }
        });
    }

    /**
     * 加载佰贝产品数据,热钱库关联基金信息
     */
    private void loadBaByProduct() {
        // Each call creates and shows a new loading dialog, so a retry after failure replaces the
        // stored reference.
        mConnectServerDialog = DialogUtil.getLoginDialog(this, "加载中...");
        mConnectServerDialog.show();
        JSONObject param = new JSONObject();
        param.put("bbId", postId);
        param.put("size", size);
        param.put("lastBbId", lastBbId);
        // The URL is read from properties under babyProductUrl, and the JSON string body goes
        // through needloginPost.
        String url = PropUtil.getProperty("babyProductUrl");
        HttpHelper.needloginPost(url,context,param.toJSONString(), httpCallBack);
    }

    /**
     * Reports a completed share with postId and the platform name; on success it marks the share
     * icon as shared and shows the server's new count, and a failure is ignored.
     */
    private void loadShareSuccess1(String shareSource) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId", postId);
        jsonObject.put("shareSource", shareSource);
        HttpHelper.needloginPost(PropUtil.getProperty("walletshare"), context,
                jsonObject.toJSONString(), new HttpCallBack() {

                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                        btn_share.setBackgroundResource(R.drawable.c_share2);
                        tv_shareNum.setVisibility(View.VISIBLE);
                        // The displayed count is left unchanged when the response data is null.
                        if (data != null) tv_shareNum.setText(""+data.getIntValue("shareNum"));
                    }

                    @Override
                    public void onFailure(int code, String msg, JSONObject data) {
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only after a successful load and when a comment was just posted; resetting the flag
        // to -1 makes each posted comment count once.
        if (isCanRefreshComment && babyproductshow != null && PublicStatic.isCommentSuccess == 1) {
            PublicStatic.isCommentSuccess = -1;
            canGoToCommentsPage = true;
            // With empty text the count starts from the server total, so 4 comments shows "(5)";
            // otherwise the brackets are stripped, so "(5)" becomes 5 and "(6)" is shown.
            if (top_commentCountTxt.getText().toString().trim().equals("")) {
                commentsCounts = babyproductshow.getCommentsCounts() + 1;
                top_commentCountTxt.setText("(" + commentsCounts + ")");
            } else {
                String ss = top_commentCountTxt.getText().toString().trim()
                        .replace("(", "").replace(")", "");
                int num = Integer.parseInt(ss);
                top_commentCountTxt.setText("(" + (num + 1) + ")");
            }

        }
    }

    /**
     * Entry point for other screens; the postId extra it adds is read by onCreate.
     */
    public static void actionStart(Context context, String postId) {
        Intent intent = new Intent(context, BabyProductActivity.class);
        intent.putExtra("postId", postId);
        IntentUtils.startPreviewActivity(context, intent);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_header_back: // 点击返回
                finish();
                break;
            case R.id.comment_click_area: // 点击评论
                // Without comments, the comment button gets input focus and is clicked instead of
                // the list opening.
                if (canGoToCommentsPage) {
                    intent = new Intent(this, CommentListActivity.class);
                    intent.putExtra("commentNum", commentsCounts);
                    intent.putExtra("postId", postId);
                    IntentUtils.startPreviewActivity(context, intent, 0);
                } else {
                    CommonTools.AutoInputNoTime(commentBtn);
                    commentBtn.performClick();
                }
                break;
            case R.id.babayproduct_btn:
                // Purchase hands the app info and openUrl, with a statistics tag, to
                // AppManagerUtil.
                appInfo = babyproductshow.getAndroidApp();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("tongji", "baby_buy");
                hashMap.put("netUrl", openUrl);
                AppManagerUtil.enterDetailPlatfrom(this, appInfo, hashMap);
                break;
            case R.id.btn_check_net:
                loadBaByProduct();
                break;
            case R.id.iv_baby_logo: // 佰贝平台详情
                if (babyplatformId != null && !babyplatformId.equals("")) {
                    BabyPlatformActivity.actionStart(this, babyplatformId);
                }
                break;
            case R.id.ll_invest_container:
                Bundle bundle = new Bundle();
                bundle.putSerializable("invest_experiences",
                        (Serializable) investExperienceList);
                InvestExperienceActivity.actionStart(context, bundle);

                break;
            case R.id.rl_invest_compareTitle:
                // Toggles the comparison content and flips its arrow.
                if (ll_invest_compareContent.getVisibility() == View.GONE) {
                    limit_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
                    ll_invest_compareContent.setVisibility(View.VISIBLE);
                } else {
                    limit_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
                    ll_invest_compareContent.setVisibility(View.GONE);
                }
                break;
            // The 7-day tab highlights in rgb(12,141,206), shows only its chart, updates the chart
            // name and rank, and feeds the 7-day ranking; the 30 and 90 day cases do the same for
            // their data.
            case R.id.tv_serven:
                history_callback_kind_click
                        .setBackgroundResource(R.drawable.baby_serven);
                tv_serven.setTextColor(Color.rgb(12, 141, 206));
                tv_thirty.setTextColor(Color.BLACK);
                tv_ninety.setTextColor(Color.BLACK);
                lc_7_yield_zoushi.setVisibility(View.VISIBLE);
                lc_30_yield_zoushi.setVisibility(View.GONE);
                lc_90_yield_zoushi.setVisibility(View.GONE);
                ShowChartUtil.setYieldChartNameAndRank(chartData_7);
                if (babyproductshow.getDay7BbSort() != null) {
                    platform_productAdapter.addData(babyproductshow.getDay7BbSort());
                }
                break;
            case R.id.tv_thirty:
                history_callback_kind_click
                        .setBackgroundResource(R.drawable.baby_thirty);
                tv_serven.setTextColor(Color.BLACK);
                tv_thirty.setTextColor(Color.rgb(12, 141, 206));
                tv_ninety.setTextColor(Color.BLACK);
                lc_7_yield_zoushi.setVisibility(View.GONE);
                lc_30_yield_zoushi.setVisibility(View.VISIBLE);
                lc_90_yield_zoushi.setVisibility(View.GONE);
                ShowChartUtil.setYieldChartNameAndRank(chartData_30);
                if (babyproductshow.getDay30BbSort() != null) {
                    platform_productAdapter.addData(babyproductshow.getDay30BbSort());
                }
                break;
            case R.id.tv_ninety:
                history_callback_kind_click
                        .setBackgroundResource(R.drawable.baby_ninety);
                tv_serven.setTextColor(Color.BLACK);
                tv_thirty.setTextColor(Color.BLACK);
                tv_ninety.setTextColor(Color.rgb(12, 141, 206));
                lc_7_yield_zoushi.setVisibility(View.GONE);
                lc_30_yield_zoushi.setVisibility(View.GONE);
                lc_90_yield_zoushi.setVisibility(View.VISIBLE);
                ShowChartUtil.setYieldChartNameAndRank(chartData_90);
                if (babyproductshow.getDay90BbSort() != null) {
                    platform_productAdapter.addData(babyproductshow.getDay90BbSort());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Set when comments exist or after a comment is posted; decides what the comment-area click
     * does.
     */
    private boolean canGoToCommentsPage = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        /** 使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
                requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

        // Result code 20 carries the updated total under commentCount; 0 is shown when the extra
        // is missing.
        if (resultCode == 20) {
            if (data != null) {
                top_commentCountTxt.setText("("
                        + data.getIntExtra("commentCount", 0) + ")");
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus acts; losing focus is ignored.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.ll_linghuo_property:
                    // Clearing the container first keeps a single panel in it, and adding a view
                    // that still has a parent throws.
                    fl_property_contatiner.removeAllViews();
                    fl_property_contatiner.addView(product_property2);
                    fl_property_contatiner.invalidate();
                    break;
                case R.id.ll_easy_property:
                    // Clears the pressed state that setView put on the flexible tab.
                    ll_linghuo_property.setPressed(false);
                    fl_property_contatiner.removeAllViews();
                    fl_property_contatiner.addView(product_property3);
                    fl_property_contatiner.invalidate();
                    break;
            }
        }
    }

}
