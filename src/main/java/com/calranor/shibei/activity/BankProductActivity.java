/*
 * Shows the detail page of one bank wealth product, identified by the "postId" intent extra.
 * onCreate wires the views, then loadBankData posts the product id, a page size of 4 and a paging
 * cursor to the "bankProductUrl" endpoint. The shared httpCallBack fills the header, the property
 * panels, the ratings, three yield charts, the investment-experience images, the share state and
 * the list of other products. Pulling up on the scroll view calls loadMoreBankProduct, which pages
 * that list using lastBankId as a cursor and lastCheckId to skip a repeated page. The comment
 * count is updated from an EventBus event, from a static flag checked in onResume, and from a
 * result code of 20 in onActivityResult.
 */
package com.calranor.shibei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.github.mikephil.charting.charts.LineChart;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.lidroid.xutils.util.LogUtils;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.NetloanCommon;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.BankItemAdapter;
import com.calranor.shibei.custom.adapter.HorizontalListViewAdapter;
import com.calranor.shibei.custom.view.HorizontalListView;
import com.calranor.shibei.entity.Event;
import com.calranor.shibei.entity.licaiproduct.BankProduct;
import com.calranor.shibei.entity.licaiproduct.BankProductBasic;
import com.calranor.shibei.entity.licaiproduct.BankProductDetail;
import com.calranor.shibei.entity.licaiproduct.BankProductMoreProduct;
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
 * Acts as the click listener for most tappable views, dispatched by view id in onClick. It is also
 * the focus listener for the three property tabs, which swap panels in onFocusChange.
 */
public class BankProductActivity extends BaseActivity  implements View.OnClickListener,View.OnFocusChangeListener{
	
	private BankProductDetail bankProductDetail;
	private BankProductBasic bankProductBasic;
	private ImageView iv_bank_logo;
	private TextView bankproduct_yield_yearTxt, bankproduct_periodTxt, bankproduct_loan_moneyTxt;
	private TextView publish_dateTxt, yield_get_wayTxt,bank_title,top_commentCountTxt;
	private Button goto_invest, btn_check_net ;
	private DisplayImageOptions LogoConfig;
	private Button backBtn;
	private Button commentBtn;
	private RelativeLayout net_fail;
	private View ic_pszc,ic_product_invest;
	private PullToRefreshScrollView bank_product_scrollview;
	private BankItemAdapter bankItemAdapter;
	private String bankProductId;
	private LinearLayout comment_click_area;
	/**
	 * Set true after the first successful detail parse, and onResume adjusts the comment count
	 * only once it is true. Because it is static, the value is shared by every instance of this
	 * activity and survives after one is destroyed.
	 */
	private static boolean isCanRefreshComment = false;
	private Dialog mConnectServerDialog;
	/**
	 * Taken from the detail response and passed to CommentListActivity as "commentNum"; onResume
	 * also recomputes it when the count text is empty.
	 */
	private int commentsCounts = 0;
	private List<BankProduct> bankProductList;
	/**
	 * Read from PropUtil in onCreate; the first load, the retry button and paging all post to this
	 * same URL.
	 */
	private String bankProductUrl = "";
	private View ll_backdrop,ll_registeredFund,ll_safeguardMode2,ll_isTuoGuan;
	private View ll_invest_compareContent;
	private View rl_invest_compareTitle;
	private LinearLayout ll_safe_property,ll_easy_property;//  稳定性  灵活度 易用性
	LinearLayout ll_linghuo_property;
	private LinearLayout ll_invest_container;
	private FrameLayout fl_property_contatiner;
	private BankProductMoreProduct bankMoreProduct;
	//稳定性
	private TextView tv_backdrop_title,tv_backdrop,tv_registeredFund,tv_safeguardMode2,tv_isTuoGuan;
	//灵活度
	private View ll_openShare2,ll_invest_start_money2,ll_accessWay,ll_auto_again_invest;
	private TextView tv_openShare2,tv_invest_start_money2,tv_accessWay_title,tv_accessWay,tv_auto_again_invest_title,tv_auto_again_invest;
	private RatingBar rb_easy,rb_linghuo,rb_safe,rb_bank_total;
	private ImageView limit_up_and_down;
	
	/**
	 * Only one of the three charts is visible at a time, and the 7/30/90 text tabs switch between
	 * them in onClick.
	 */
	private LineChart lc_7_yield_zoushi,lc_30_yield_zoushi,lc_90_yield_zoushi;
	private LinearLayout history_callback_kind_click;
	private TextView tv_serven,tv_thirty,tv_ninety;
	
	/**
	 * Kept after the response so the tab clicks can refresh the chart name and rank labels for
	 * whichever period is selected.
	 */
	private YieldLineChartData chartData_7,chartData_30,chartData_90;
	private HorizontalListView hlv_invest_images;
	private HorizontalListViewAdapter hlvAdapter;
	
	//友盟分享
	private UMSocialService mController;
	private Button btn_share;
	private String shareTitle;
	private String shareContent;
	private String shareUrl;
	private String shareImage;
	private TextView tv_shareNum;
	/**
	 * Share count from the detail response; zero hides the count view.
	 */
	private int shareNum;
	private String platformId;
	private String shareSource;
	private List<InvestExperience> investExperienceList;
	/**
	 * The same list instance is handed to hlvAdapter, so images are added to it in place and then
	 * announced with notifyDataSetChanged.
	 */
	private List<String> investImageList;
	private TextView tv_invest_detail;
	private String openUrl;
	/**
	 * Unregisters from the EventBus that onCreate registers with, so a finished page no longer
	 * receives comment-count events.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

    /**
     * Delivered through the EventBus registration made in onCreate. It writes the event's comment
     * string exactly as given, without the parentheses the other count paths add.
     */
    public void onEventMainThread(Event event) {
		String commentNum = event.getCommentNum();
		top_commentCountTxt.setText(commentNum);
	}

	/**
	 * Looks up all views and inflates the three property panels that fl_property_contatiner swaps
	 * between. It must run before setView, setListeners and any response, because the response
	 * writes into the panel views.
	 */
	private void initView() {
		// Chart labels are initialised here, before any chart data arrives.
		ShowChartUtil.initYieldChartNameAndRank(context);
		lc_7_yield_zoushi = (LineChart) findViewById(R.id.lc_7_yield_zoushi);
		lc_30_yield_zoushi = (LineChart) findViewById(R.id.lc_30_yield_zoushi);
		lc_90_yield_zoushi = (LineChart) findViewById(R.id.lc_90_yield_zoushi);
		tv_serven = (TextView) findViewById(R.id.tv_serven); 
		tv_thirty = (TextView) findViewById(R.id.tv_thirty); 
		tv_ninety = (TextView) findViewById(R.id.tv_ninety); 
		// 产品对比
		rl_invest_compareTitle = findViewById(R.id.rl_invest_compareTitle);
		ll_invest_compareContent = findViewById(R.id.ll_invest_compareContent);
		limit_up_and_down = (ImageView) findViewById(R.id.limit_up_and_down); 
		history_callback_kind_click = (LinearLayout) findViewById(R.id.history_callback_kind_click);
		//产品特性
		ic_pszc = findViewById(R.id.ic_pszc);
		// Kept hidden until a response arrives; onSuccess makes it visible.
		ic_pszc.setVisibility(View.GONE);
		//产品分享数量
		tv_shareNum = (TextView) findViewById(R.id.tv_shareNum);
		//投资建议
		ic_product_invest = findViewById(R.id.ic_product_invest);
		tv_invest_detail = (TextView) findViewById(R.id.tv_invest_detail);
		hlv_invest_images = (HorizontalListView) findViewById(R.id.hlv_invest_images);
		ll_invest_container = (LinearLayout) findViewById(R.id.ll_invest_container);
		//初始化  产品特征 适用的tab栏
		 ll_safe_property = (LinearLayout) findViewById(R.id.ll_safe_property);
		 rb_safe = (RatingBar) findViewById(R.id.rb_safe);
		 ll_linghuo_property = (LinearLayout) findViewById(R.id.ll_linghuo_property);
		 rb_linghuo = (RatingBar) findViewById(R.id.rb_linghuo);
		 ll_easy_property = (LinearLayout) findViewById(R.id.ll_easy_property);
		 rb_easy = (RatingBar) findViewById(R.id.rb_easy);
		 // 适用的表格区域
		fl_property_contatiner = (FrameLayout)findViewById(R.id.fl_property_contatiner);
		 //隐藏稳定性tab
		ll_safe_property.setVisibility(View.GONE);
		// Inflated with a null parent, so the panel is detached until setView or onFocusChange
		// adds it to the frame.
		product_property1 = LayoutInflater.from(context).inflate(
				R.layout.part_product_property1, null);
		
		tv_backdrop_title = (TextView)product_property1.findViewById(R.id.tv_backdrop_title);
		tv_backdrop = (TextView)product_property1.findViewById(R.id.tv_backdrop);
		tv_registeredFund = (TextView)product_property1.findViewById(R.id.tv_registeredFund);
		tv_safeguardMode2 = (TextView)product_property1.findViewById(R.id.tv_safeguardMode2);
		tv_isTuoGuan = (TextView)product_property1.findViewById(R.id.tv_isTuoGuan);
		
		ll_backdrop = product_property1.findViewById(R.id.ll_backdrop);
		ll_registeredFund = product_property1.findViewById(R.id.ll_registeredFund);
		ll_safeguardMode2 = product_property1.findViewById(R.id.ll_safeguardMode2);
		ll_isTuoGuan = product_property1.findViewById(R.id.ll_isTuoGuan);
		
		//隐藏掉 注册基金  保障方式  是否托管
		ll_registeredFund.setVisibility(View.GONE);
		ll_safeguardMode2.setVisibility(View.GONE);
		ll_isTuoGuan.setVisibility(View.GONE);
		
		product_property2 = LayoutInflater.from(context).inflate(
				R.layout.part_product_property2, null);
		//初始化 参数
		
		//ll_openShare 不显示 -- 个数
		 ll_openShare2 = product_property2.findViewById(R.id.ll_openShare2);
		 tv_openShare2 = (TextView) product_property2.findViewById(R.id.tv_openShare2);
		//ll_invest_start_money 起投金额
		 ll_invest_start_money2 = product_property2.findViewById(R.id.ll_invest_start_money2);
		 tv_invest_start_money2 = (TextView) product_property2.findViewById(R.id.tv_invest_start_money2);
		//ll_accessWay 入口隐藏
		 ll_accessWay =  product_property2.findViewById(R.id.ll_accessWay);
		 tv_accessWay_title = (TextView) product_property2.findViewById(R.id.tv_accessWay_title);
		 tv_accessWay = (TextView) product_property2.findViewById(R.id.tv_accessWay);
		//ll_auto_again_invest 用于显示起售金额
		 ll_auto_again_invest = product_property2.findViewById(R.id.ll_auto_again_invest);
		 tv_auto_again_invest_title = (TextView) product_property2.findViewById(R.id.tv_auto_again_invest_title);
		 tv_auto_again_invest = (TextView) product_property2.findViewById(R.id.tv_auto_again_invest);
		//隐藏  个数  起投  入口
		 ll_openShare2.setVisibility(View.GONE);
		 ll_invest_start_money2.setVisibility(View.GONE);
		 ll_accessWay.setVisibility(View.GONE);
		
		 // No child views are looked up in panel 3; it is only shown as a whole when the easy-use
		 // tab gains focus.
		 product_property3 = LayoutInflater.from(context).inflate(
				R.layout.part_product_property3, null);
		
		bank_product_scrollview = (PullToRefreshScrollView) findViewById(R.id.bank_product_scrollview);
		// The scroll view stays invisible until the first response: onSuccess shows it and
		// onFailure hides it in favour of the network-failure view.
		bank_product_scrollview.setVisibility(View.INVISIBLE);
		// A pull from the end loads more of the other products (loadMoreBankProduct).
		bank_product_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// A pull from the end fires this listener, which calls loadMoreBankProduct; that method
		// must call onRefreshComplete to end the pull state.
		bank_product_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				loadMoreBankProduct();
			}
		});
		rb_bank_total = (RatingBar) findViewById(R.id.rb_bank_total);
		iv_bank_logo = (ImageView) findViewById(R.id.iv_bank_logo);
		bank_title = (TextView) findViewById(R.id.bank_title);
		bankproduct_yield_yearTxt = (TextView) findViewById(R.id.bankproduct_yield_yearTxt);
		bankproduct_periodTxt = (TextView) findViewById(R.id.bankproduct_periodTxt);
		bankproduct_loan_moneyTxt = (TextView) findViewById(R.id.bankproduct_loan_moneyTxt);
		publish_dateTxt = (TextView) findViewById(R.id.publish_dateTxt);
		yield_get_wayTxt = (TextView) findViewById(R.id.yield_get_wayTxt);
		goto_invest = (Button) findViewById(R.id.goto_invest);
		top_commentCountTxt = (TextView) findViewById(R.id.top_commentCountTxt);
		comment_click_area = (LinearLayout) findViewById(R.id.comment_click_area);
		comment_click_area.setOnClickListener(this);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		CommonTools.setPressStyle(backBtn);
		btn_share = (Button) findViewById(R.id.btn_share);
		tv_shareNum = (TextView) findViewById(R.id.tv_shareNum);
	}

	/**
	 * The order matters: the id is read and the EventBus registration made before initView, and
	 * the load starts only when an id is present. httpCallBack uses LogoConfig, bankItemAdapter,
	 * hlvAdapter and net_fail, all created later in this method, so it depends on the response
	 * arriving after onCreate returns. With no "postId" extra nothing loads, and the page stays
	 * invisible.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_product_v2);
		bankProductId = getIntent().getStringExtra("postId");
		bankProductUrl = PropUtil.getProperty("bankProductUrl");
		EventBus.getDefault().register(this);
		initView();
		if(bankProductId!=null){
			loadBankData();
		}
		setView();
		setListeners();
		// The default logo is used while loading, for an empty URI and on failure. Images are
		// cached in memory and on disk, and decoded as RGB_565, which uses two bytes per pixel
		// instead of the four used by ARGB_8888.
		LogoConfig = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.product_logo_default)
		.showImageForEmptyUri(R.drawable.product_logo_default)
		.showImageOnFail(R.drawable.product_logo_default)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT).considerExifParams(true)
		.build();
		backBtn.setOnClickListener(this);
		bankProductList = new ArrayList<BankProduct>();
		bankItemAdapter = new BankItemAdapter(this, bankProductList);
		((ListView) findViewById(R.id.platform_productListview)).setAdapter(bankItemAdapter);
		commentBtn = (Button) findViewById(R.id.commentBtn);
		// The value 6 matches the postType=6 used in the share URL built below.
		PublicStatic.current_posttype = 6;
		CommonView.setCommentCollectView(this, bankProductId, "",  0);
		net_fail = (RelativeLayout) findViewById(R.id.net_fail);
		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
		btn_check_net.setOnClickListener(this);
		//设置投资建议图片
		investImageList = new ArrayList<String>();
		// Each image is a third of the screen width after subtracting 40 pixels, and 0.8 of that
		// tall. For example, a 1080-pixel screen gives (1080-40)/3 = 346 wide and (int)276.8 = 276
		// tall, and the strip's own height is set to 346.
		int investImageWidth = (DpUtils.getDisplayWidthPixels(this)-40)/3;
		hlvAdapter = new HorizontalListViewAdapter(context,investImageWidth,(int)(investImageWidth*0.8), investImageList);
		hlv_invest_images.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, investImageWidth));
		hlv_invest_images.setAdapter(hlvAdapter);
		hlvAdapter.notifyDataSetChanged();
		
		mController = UmengShareUtils.initShare();
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener()  {

			@Override
			public void onStart() {
			}

			// A status code of 200 counts as a completed share: the keyboard is hidden and the
			// platform name is reported through loadShareSuccess. Any other code only shows a "not
			// completed" toast.
			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				if (stCode == 200) {
					CommonTools.HideInput(context);
					shareSource = platform.name();
					loadShareSuccess(shareSource);
				} else {
					Toast.makeText(context, "本次推广未完成",
						     Toast.LENGTH_SHORT).show();
				}
			
			}};
		
		btn_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Sharing needs the loaded basic info. The text combines the predicted yearly
				// yield with "%" and the issuing bank, and the link is built from
				// Constants.SHARE_URL(), the product id and postType=6.
				if(bankProductBasic!=null ){
					shareTitle = bankProductBasic.getTitle();
					shareContent = "年化收益率："+ bankProductBasic.getPredictEarnings()+"%"+ "  发行机构：" 
							+bankProductBasic.getIssueBank();
					shareImage = bankProductBasic.getLogo();
					UmengShareUtils.share(context,mController,shareTitle, shareContent, Constants.SHARE_URL()+"/finaning/detail.html?postId="+bankProductId+"&postType=6", 
							shareImage);
					UmengShareUtils.showShareDialog(context, mController, mSnsPostListener);
				}else{
					ToastUtils.toastShort(context, "无数据！");
				}
			}
		});
	}
	//设置tab
	private void setView() {
		// Panel 1 is shown by default, and the safe tab is marked pressed even though initView hid
		// it; onFocusChange clears that pressed state when another tab is chosen.
		fl_property_contatiner.addView(product_property1);
		ll_safe_property.setPressed(true);
	}
	//设置  Listener
	private void setListeners() {
		// The property tabs react to focus changes rather than clicks, so they switch only when
		// they can take focus.
		rl_invest_compareTitle.setOnClickListener(this);
		ll_safe_property.setOnFocusChangeListener(this);
		ll_linghuo_property.setOnFocusChangeListener(this);
		ll_easy_property.setOnFocusChangeListener(this);
		iv_bank_logo.setOnClickListener(this);
		ll_invest_container.setOnClickListener(this);
		// Tapping any image opens the whole experience list; the tapped position is not passed on.
		hlv_invest_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				bundle.putSerializable("invest_experiences", (Serializable)investExperienceList);
				InvestExperienceActivity.actionStart(context, bundle);
			}
        });
		tv_serven.setOnClickListener(this);
		tv_thirty.setOnClickListener(this);
		tv_ninety.setOnClickListener(this);
	}

	/**
	 * Page size sent with both the first load and every paging request.
	 */
	private int size = 4;
	/**
	 * Paging cursor holding the postId of the last product received; it is empty on the first
	 * request.
	 */
	private String lastBankId = "";

	/**
	 * Holds the last cursor whose page was actually appended. Paging compares a new page's last id
	 * against it, so a page returned twice is not appended twice.
	 */
	private String lastCheckId = "";

	/**
	 * Shared by the first load and the retry button. Both branches end by dismissing the loading
	 * dialog that loadBankData shows.
	 */
	private HttpCallBack httpCallBack = new HttpCallBack() {
		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			// 判断是否有数据，否则弹框显示
			if (data != null && !data.equals("")) {
				// If the detail cannot be parsed, the failure view is shown through onFailure and
				// nothing else on the page is touched.
				try {
					bankProductDetail = FastJsonUtil.getObject(data.toJSONString(),
							BankProductDetail.class);
					LogUtils.e(data.toJSONString());
				} catch (Exception e1) {
					onFailure(code, msg, data);
					return;
				}
				// From here on, onResume may adjust the comment count.
				isCanRefreshComment = true;
				bankProductBasic = bankProductDetail.getProductBasicMsg();
				if (bankProductBasic != null) {
					imageLoader.displayImage(ImageURLUtil.getRealURLPath(bankProductBasic
							.getLogo()), iv_bank_logo, LogoConfig);
					bank_title.setText(bankProductBasic.getTitle());
					bankproduct_yield_yearTxt.setText(bankProductBasic.getPredictEarnings()+ "%");
					// The cycle and its unit are joined into one string, for example 90 and "天"
					// give "90天", and the result is passed through NetloanCommon.parse0null.
					bankproduct_periodTxt.setText(NetloanCommon.parse0null(bankProductBasic.getInvestmentCycle()
							+ bankProductBasic.getInvestmentUnit()));
					bankproduct_loan_moneyTxt.setText(NetloanCommon.parse0null(CommonTools.handleMoney(bankProductBasic.getStartInputMoney())));
					publish_dateTxt.setText(bankProductBasic.getStartTime());
					yield_get_wayTxt.setText(bankProductBasic.getEarningsMode());
					goto_invest.setOnClickListener(BankProductActivity.this);
					// The button background changes on press, release and drag. Returning false
					// lets the click listener set just above still run.
					goto_invest.setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if (event.getAction() == MotionEvent.ACTION_DOWN) {
								v.setBackgroundResource(R.color.bg_blue);
							} else if (event.getAction() == MotionEvent.ACTION_UP) {
								v.setBackgroundResource(R.drawable.btn_dynamic);
							} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
								v.setBackgroundResource(R.drawable.btn_dynamic);
							}
							return false;
						}
					});
					platformId=bankProductBasic.getBankId();
					openUrl = bankProductBasic.getOpenUrl();
					// The invest button is hidden when there is no open URL, or when the URL
					// contains one particular host substring. onClick passes openUrl to the
					// platform entry as "netUrl".
					if(openUrl==null || "".equals(openUrl) || openUrl.contains("rong360")){
						goto_invest.setVisibility(View.GONE);
					}
				}
				//银行性质
				tv_backdrop_title.setText("银行性质：");
				tv_backdrop.setText("");
				//起售金额
				if (bankProductBasic != null) {
					tv_auto_again_invest_title.setText("起售金额：");
					tv_auto_again_invest.setText(NetloanCommon.parse0null(CommonTools.handleMoney(bankProductBasic.getStartInputMoney())));
				}
				
				// The first page of other products is appended, and both cursors are set to its
				// last postId. For example, ids A, B, C, D set lastBankId and lastCheckId to "D",
				// so the next pull asks for products after D.
				bankProductList = bankProductDetail.getOtherProductList();
				if (bankProductList != null && bankProductList.size() != 0) {
					bankItemAdapter.addData(bankProductList);
					lastBankId = bankProductList.get(
							bankProductList.size() - 1).getPostId();
					lastCheckId = lastBankId;
				}
				commentsCounts = bankProductDetail.getCommentsCounts();
				// A positive count enables the comment list page. With zero comments, tapping the
				// comment area opens the input box instead.
				if (commentsCounts > 0) {
					canGoToCommentsPage = true;
					top_commentCountTxt.setText("(" + commentsCounts + ")");
				}
				//投资建议
				investExperienceList = bankProductBasic != null ? bankProductBasic.getInvestmentExperienceList() : null;
				// The first experience's text becomes the summary. Each picture address is
				// appended to investImageList, which is not cleared first, so a second successful
				// load appends the images again.
				if(investExperienceList!=null && investExperienceList.size()>0){
					ic_product_invest.setVisibility(View.VISIBLE);
					tv_invest_detail.setText(investExperienceList.get(0).getExperienceContent());
					for (InvestExperience investExperience : investExperienceList) {
						investImageList.add(investExperience.getPictureAddres());
					}
					hlvAdapter.notifyDataSetChanged();
				}
				
				if (bankProductBasic != null) {
					// All four ratings are read from the basic info and are skipped when it is
					// null.
					rb_bank_total.setRating(bankProductBasic.getStarTotalBility());
					rb_safe.setRating(bankProductBasic.getStarSafety());
					rb_linghuo.setRating(bankProductBasic.getStarFlexibility());
					rb_easy.setRating(bankProductBasic.getStarEasyBility());
				}
				
				YieldLineChartDay yieldLineChartDay = bankProductDetail.getYieldLineChart();
				if(yieldLineChartDay!=null){
					// When the chart object is present, all three day sets are expected to be
					// present too. The labels start with the 7-day data, and the period tabs
					// switch them later.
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
				
				// The collect state, its count and the two icons are handed to CommonView.
				CommonView.setCollectAndZixuan(context,bankProductId,bankProductDetail.getIsChoose(),bankProductDetail.getChooseNum(),
						R.drawable.collect_and_zixuan1,R.drawable.collect_and_zixuan2);
				
				
				//设置产品是否已分享
				if(bankProductDetail.getIsShare()==1){
					btn_share.setBackgroundResource(R.drawable.c_share2);
				}else{
					btn_share.setBackgroundResource(R.drawable.c_share1);
				}
				
				shareNum = bankProductDetail.getShareNum();
				// A zero count hides the view, but the text is still set to "0", so
				// loadShareSuccess only needs to make it visible again.
				if(shareNum==0){
					tv_shareNum.setVisibility(View.GONE);
				}
				tv_shareNum.setText(shareNum + "");
			} else {
				ToastUtils.toastShort(BankProductActivity.this, "无数据");
			}
			// 设置view可见性
			net_fail.setVisibility(View.GONE);
			// This runs for both the data and the no-data branch: the failure view is hidden, the
			// content is shown and the loading dialog is dismissed.
			bank_product_scrollview.setVisibility(View.VISIBLE);
			ic_pszc.setVisibility(View.VISIBLE);
			if (mConnectServerDialog != null
					&& mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}
		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			// The content is hidden and net_fail is shown; its retry button calls loadBankData
			// again.
			bank_product_scrollview.setVisibility(View.GONE);
			net_fail.setVisibility(View.VISIBLE);
			if (mConnectServerDialog != null
					&& mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}
	};

	/**
	 * Set when the detail reports comments or when onResume sees a newly posted comment.
	 */
	private boolean canGoToCommentsPage = false;

	/**
	 * The loading dialog is shown before posting and is dismissed in either branch of
	 * httpCallBack. A retry sends whatever cursor lastBankId currently holds.
	 */
	private void loadBankData() {
		mConnectServerDialog = DialogUtil.getLoginDialog(this, "加载中...");
		mConnectServerDialog.show();
		LogUtil.d("银行产品详情", "loadBankData");
		JSONObject param = new JSONObject();
		param.put("bankProductId", bankProductId);
		param.put("size", size);
		param.put("lastBankId", lastBankId);
		HttpHelper.needloginPost(bankProductUrl, context, param.toJSONString(),
				httpCallBack);
	}

	/**
	 * Reports the share platform to the "walletshare" endpoint. On success it shows the shared
	 * icon and the returned "shareNum", even when that is 0; a failure is ignored.
	 */
	private void loadShareSuccess(String shareSource) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", bankProductId);
		jsonObject.put("shareSource", shareSource);
		HttpHelper.needloginPost(PropUtil.getProperty("walletshare"), context, jsonObject.toJSONString(), new HttpCallBack() {

			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				btn_share.setBackgroundResource(R.drawable.c_share2);
				if (data != null) {
					tv_shareNum.setVisibility(View.VISIBLE);
					tv_shareNum.setText( ""+ data.getIntValue("shareNum"));
				}
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				
			}
			
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs only after the detail has loaded, and only when another screen has set
		// PublicStatic.isCommentSuccess to 1.
		if (isCanRefreshComment && bankProductDetail != null) {
			if (PublicStatic.isCommentSuccess == 1) {
				// The flag is reset to -1 so that the same comment is counted once, however often
				// the page resumes.
				PublicStatic.isCommentSuccess = -1;
				canGoToCommentsPage = true;
				// An empty text falls back to the detail count plus one, for example 0 becomes
				// "(1)". Otherwise the current text is stripped of its parentheses and
				// incremented, for example "(5)" becomes "(6)".
				if (top_commentCountTxt.getText().toString().trim().equals("")) {
					commentsCounts = bankProductDetail.getCommentsCounts() + 1;
					top_commentCountTxt.setText("(" + commentsCounts + ")");
				} else {
					String ss = top_commentCountTxt.getText().toString().trim()
							.replace("(", "").replace(")", "");
					int num = Integer.parseInt(ss);
					top_commentCountTxt.setText("(" + (num + 1) + ")");
				}
			}
		}
	}

	/**
	 * Pages the other-product list without a loading dialog, using lastBankId as the cursor and
	 * size as the page length.
	 */
	protected void loadMoreBankProduct() {
		JSONObject param = new JSONObject();
		param.put("bankProductId", bankProductId);
		param.put("size", size);
		param.put("lastBankId", lastBankId);
		HttpHelper.needloginPost(bankProductUrl, context, param.toJSONString(),
				new HttpCallBack() {
					
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						if (data != null) {
							bankMoreProduct = FastJsonUtil.getObject(
									data.toJSONString(),
									BankProductMoreProduct.class);
							if(bankMoreProduct!=null && bankMoreProduct.getOtherProductList()!=null){
								List<BankProduct> banklist= bankMoreProduct
										.getOtherProductList();
								if (banklist != null && banklist.size() > 0) {
									// The cursor moves to the new last id even when the page is
									// skipped. For example, if the server returns a page ending in
									// "H" and lastCheckId is already "H", nothing is appended.
									lastBankId = banklist.get(banklist.size() - 1).getPostId();
									if (!lastBankId.equals(lastCheckId)) {
										bankItemAdapter.addToData(banklist);
										lastCheckId = lastBankId;
									}
								}
							}
						}
						// This is reached with or without data, so the pull indicator always
						// stops.
						bank_product_scrollview.onRefreshComplete();
					}
					
					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						// The pull indicator is also stopped on failure; without this call the
						// scroll view would stay in its refreshing state.
						bank_product_scrollview.onRefreshComplete();
					}
				});
	}

	public static void actionStart(Context context, String postId) {
		// The product id travels as the "postId" extra, which onCreate reads.
		Intent intent = new Intent(context, BankProductActivity.class);
		intent.putExtra("postId", postId);
		IntentUtils.startPreviewActivity(context, intent);
		
	}

	@Override
	public void onClick(View v) {
		// Handles all click targets registered in this class.
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.comment_click_area:
			// With comments, the list page opens with the current count and id. Without comments,
			// the comment input is focused and commentBtn is clicked instead.
			if (canGoToCommentsPage == true) {
				Intent intent = new Intent(this, CommentListActivity.class);
				intent.putExtra("commentNum", commentsCounts);
				intent.putExtra("postId", bankProductId);
				IntentUtils.startPreviewActivity(context, intent,0);
			} else {
				CommonTools.AutoInputNoTime(commentBtn);
				commentBtn.performClick();
			}
			break;
		case R.id.goto_invest:
			// The invest button only gets this listener once a response with basic info has
			// arrived, so bankProductDetail is already set by the time this case runs.
			AppInfo appInfo = bankProductDetail.getAndroidApp();
			HashMap<String,String> hashMap = new HashMap<String,String>();
			hashMap.put("tongji", "bank_buy");
			hashMap.put("netUrl", openUrl);
			AppManagerUtil.enterDetailPlatfrom(this, appInfo,hashMap);
			break;
		case R.id.btn_check_net:
			loadBankData();
			break;
		case R.id.iv_bank_logo:
			// The logo opens the bank platform page only when a non-empty bank id arrived with the
			// detail.
			if(platformId!=null && !platformId.equals("")){
				BankPlatformActivity.actionStart(this, platformId);
			}
			break;
			
		case R.id.ll_invest_container:
			Bundle bundle = new Bundle();
			bundle.putSerializable("invest_experiences", (Serializable)investExperienceList);
			InvestExperienceActivity.actionStart(context, bundle);
			break;
		case R.id.rl_invest_compareTitle:
			// Toggles the comparison section and flips the arrow icon to match its new state.
			if(ll_invest_compareContent.getVisibility()==View.GONE){
				limit_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
				ll_invest_compareContent.setVisibility(View.VISIBLE);
			}else{
				limit_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
				ll_invest_compareContent.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_serven:
			// For each period tab, the chosen tab text turns blue (12, 141, 206) and the others
			// turn black. Only the matching chart stays visible, and the labels are refreshed from
			// that period's data.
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
		default:
			break;
		}

	}
    /**使用SSO授权必须添加如下代码 */
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	 // The share SDK's SSO handler, when one matches this request code, receives the result
    	 // first so that authorisation can finish.
    	 UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
         if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
         }
		// Result code 20 carries the new comment count as "commentCount", defaulting to 0, and it
		// replaces the count text.
		if (resultCode == 20 && data!=null) {
			top_commentCountTxt.setText("("+data.getIntExtra("commentCount", 0)+")");
		}
	}

	/**
	 * These three panels are inflated in initView; fl_property_contatiner holds only one of them
	 * at a time.
	 */
	private View product_property1;
	private View product_property2;
	private View product_property3;

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Panels switch only when a tab gains focus; losing focus does nothing. The current panel
		// is removed before the chosen one is added, because a view can have only one parent.
		if (hasFocus) {
			switch (v.getId()) {
			case R.id.ll_linghuo_property:
				
				// Clears the pressed state that setView put on the safe tab, so it no longer looks
				// selected.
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
			case R.id.ll_safe_property:
				
				fl_property_contatiner.removeAllViews();
				fl_property_contatiner.addView(product_property1);
				fl_property_contatiner.invalidate();
				break;
			default:
				break;
			}
		}
	}
}
