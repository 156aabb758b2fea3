/*
 * Displays the detail page of one lending platform, identified by the "netCreditPlatformId" intent
 * extra. onCreate posts that id to a configured URL, and the shared httpCallBack fills in the
 * header, the badges, two bar charts, the activity and product lists, the comment count and an
 * optional app card. Tapping a section title expands or collapses that section through onClick.
 * Expanding the product section also turns on pull-up paging: loadMorePlatformProduct sends the
 * post id of the last product loaded and appends the page that comes back. The comment count is
 * kept current in onResume, through a flag in PublicStatic, and in onActivityResult. A failed
 * request shows a panel whose button runs the load again.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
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
import com.calranor.shibei.entity.licaiproduct.NetActivity;
import com.calranor.shibei.entity.licaiproduct.NetLoanProduct;
import com.calranor.shibei.entity.licaiproduct.NetMoreProduct;
import com.calranor.shibei.entity.licaiproduct.NetPaltformShow;
import com.calranor.shibei.entity.licaiproduct.NetPlatfromBasic;
import com.calranor.shibei.entity.user.AppInfo;
import com.calranor.shibei.holder.AppInfoHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.showChartEdit.ShowChartUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class NetloanPlatformActivity_backup extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	/**
	 * Image options for the platform logo, built in onCreate and passed to each displayImage call
	 * in the success callback.
	 */
	private DisplayImageOptions LogoConfig;
	private NetMoreProduct netMoreProduct;
	private RelativeLayout net_fail;
	private Button btn_check_net;

	private Button commentBtn;
	private int commentsCounts = 0;
	/**
	 * Static, so it is shared by every instance of this screen. It becomes true after the first
	 * response with data, and only after that will onResume add to the comment count.
	 */
	private static boolean isCanRefreshComment = false;
	private TextView top_commentCountTxt;
	private TextView register_money,address,online_date,withdraw_speed,withdraw_limit,tuoguan_company,productCount;
	private TextView withdraw_limit0,tuoguan_company0,withdraw_speed0,platform_name,platfrom_background;
	private TextView title_bar_txt;
	private Button guoIdentify,tuoIdentify,limitIdentify;
	private TextView guoIdentify_detail,tuoIdentify_detail,limitIdentify_detail;
	private LinearLayout first_biaoqian,second_biaoqian,thired_biaoqian,comment_click_area;
	private ImageView netloan_logo,year_up_and_down,limit_up_and_down,activity_up_and_down,product_up_and_down;
	private PullToRefreshScrollView netloan_platform_scrollview;
	private NetPaltformShow platfrom=null;
	private Button  backBtn;
	/**
	 * Read from the "netLoanPlatformUrl" property in onCreate. Both the first load and each later
	 * page are posted to this same URL.
	 */
	String netLoanUrl = "";
	private String netCreditPlatformId;
	private View invest_compareTitle,invest_compareContent,yield_compareTitle,yield_compareContent,net_product_plat_same_product,
	 net_product_plat_same_activity,same_activity_Title,same_product_title;
	private BarChart netLoanPlatform_bar_chart;
	private BarChart netLoanPlatform_horizontal_bar_chart;
	private boolean canGoToCommentsPage = false;
	private MyListView platform_activityListview,platform_productListview;
	
	private NetActivityAdapter netActivityAdapter;//当前该平台下的活动适配器
	private NetProductAdapter platform_productAdapter;//该平台产品的适配器

	private List<NetActivity> platform_activityList; //保存从服务器端拿到的该平台的活动
	
	private List<NetLoanProduct> platform_productList;
	
	private AppInfo appInfo;
	private AppInfoHolder infoHolder;

	
	/**
	 * Page sizes sent with every request: the number of products and of activities the server
	 * should return per call.
	 */
	private int size=3;
	private int activitySize=3;
	/**
	 * Post id of the last product received so far. It is the paging cursor sent as
	 * "lastNetCreditDetailId". It stays empty until the first load returns products.
	 */
	private String lastNetCreditDetailId="";
	/**
	 * Cursor of the last page that was appended. loadMorePlatformProduct compares against it so
	 * that a page ending on the same post id is not added twice.
	 */
	private String lastCheckId="";
	@SuppressLint("ResourceAsColor")
	private HttpCallBack httpCallBack = new HttpCallBack() {
		//接口调用成功回调
		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if(data!=null){
				isCanRefreshComment = true;
				try {
					// If parsing throws, the user sees a toast and then the same retry panel that
					// onFailure shows. The return keeps the rest of the method from running on a
					// half-built result.
					platfrom=FastJsonUtil.getObject(data.toJSONString(), NetPaltformShow.class);
				} catch (Exception e) {
					ToastUtils.toastShort(NetloanPlatformActivity_backup.this, "数据解析出错！");
					onFailure(code, msg, data);
					return;
				}
				if (platfrom != null) {
					NetPlatfromBasic netPlatformBasic = platfrom.getPlatformBasicMsg();
					title_bar_txt.setText(netPlatformBasic.getName());

					platform_name.setText(netPlatformBasic.getName());
					register_money.setText(netPlatformBasic.getRegisteredFund());
					address.setText(netPlatformBasic.getAddress());
					online_date.setText(netPlatformBasic.getOnlineTime());
					platfrom_background.setText(netPlatformBasic.getBackdrop());
					// The withdrawal speed label and its value are shown or hidden together. The
					// withdrawal limit and the trusteeship rows below use the same pattern.
					if(!netPlatformBasic.getExtractSpeed().equals("")){
						withdraw_speed0.setVisibility(View.VISIBLE);
						withdraw_speed.setVisibility(View.VISIBLE);
						withdraw_speed.setText(netPlatformBasic.getExtractSpeed());
					}else{
						withdraw_speed0.setVisibility(View.GONE);
						withdraw_speed.setVisibility(View.GONE);
					}
					if(!netPlatformBasic.getDayExtractUp().equals("")){
						withdraw_limit0.setVisibility(View.VISIBLE);
						withdraw_limit.setVisibility(View.VISIBLE);
						withdraw_limit.setText(netPlatformBasic.getDayExtractUp());
					}else{
						withdraw_limit0.setVisibility(View.GONE);
						withdraw_limit.setVisibility(View.GONE);
					}
					imageLoader.displayImage(ImageURLUtil.getRealURLPath(netPlatformBasic.getLogoAddress()), netloan_logo, LogoConfig);
					// The first badge is shown only when the backdrop text is not empty. Its
					// letter comes from the first of these character checks that matches, in this
					// order. If none matches, the badge stays visible and keeps its previous text.
					if(!netPlatformBasic.getPlatformBackdrop().equals("")){
						first_biaoqian.setVisibility(View.VISIBLE);
						if(netPlatformBasic.getPlatformBackdrop().contains("银")){
							guoIdentify.setText("VC");
							guoIdentify_detail.setText(netPlatformBasic.getPlatformBackdrop());
						}else if(netPlatformBasic.getPlatformBackdrop().contains("国")){
							guoIdentify.setText("国");
							guoIdentify_detail.setText(netPlatformBasic.getPlatformBackdrop());
						}else if(netPlatformBasic.getPlatformBackdrop().contains("市")){
							guoIdentify.setText("市");
							guoIdentify_detail.setText(netPlatformBasic.getPlatformBackdrop());
						}else if(netPlatformBasic.getPlatformBackdrop().contains("民")){
							guoIdentify.setText("民");
							guoIdentify_detail.setText(netPlatformBasic.getPlatformBackdrop());
						}else if(netPlatformBasic.getPlatformBackdrop().contains("VC")){
							guoIdentify.setText("VC");
							guoIdentify_detail.setText(netPlatformBasic.getPlatformBackdrop());
						}
					}else{
						first_biaoqian.setVisibility(View.GONE);
					}
					// A trusteeship flag of 1 shows the second badge and the escrow company. Any
					// other value hides the badge (GONE), while the company row is only made
					// INVISIBLE, so its space in the layout is kept.
					if (netPlatformBasic.getPlatformIsTrusteeship() == 1) {
						second_biaoqian.setVisibility(View.VISIBLE);
						tuoguan_company0.setVisibility(View.VISIBLE);
						tuoguan_company.setVisibility(View.VISIBLE);
						tuoIdentify_detail.setText(" 资金托管");
						tuoguan_company.setText(netPlatformBasic.getEscrowCompany());
					} else {
						second_biaoqian.setVisibility(View.GONE);
						tuoguan_company0.setVisibility(View.INVISIBLE);
						tuoguan_company.setVisibility(View.INVISIBLE);
					}
					
					if(!netPlatformBasic.getPlatformOnlineYear().equals("")){
						thired_biaoqian.setVisibility(View.VISIBLE);
						// The badge shows only the first character of the online-year text, and
						// the detail line shows the whole text. For a value such as "5 years", the
						// badge reads "5".
						limitIdentify.setText(netPlatformBasic.getPlatformOnlineYear().substring(0, 1));
						limitIdentify_detail.setText(" 上线"+netPlatformBasic.getPlatformOnlineYear());
					}else{
						thired_biaoqian.setVisibility(View.GONE);
					}

				// Each diagram list holds the x values in entry 0 and the y values in entry 1. A
				// list that is not empty therefore needs at least two entries before either chart
				// is drawn.
				if (platfrom.getYieldDiagramMsg().size() != 0) {
					String xsets[] = platfrom.getYieldDiagramMsg().get(0).getX();
					String ysets[] = platfrom.getYieldDiagramMsg().get(1).getY();
					ShowChartUtil.showBarChart(netLoanPlatform_bar_chart, xsets,ysets);
				}
				if (platfrom.getTimeDiagramMsg().size() != 0) {
					String xsets[] = platfrom.getTimeDiagramMsg().get(0).getX();
					String ysets[] = platfrom.getTimeDiagramMsg().get(1).getY();
					ShowChartUtil.showPeriodLimit(netLoanPlatform_horizontal_bar_chart, xsets, ysets);
					netLoanPlatform_horizontal_bar_chart.invalidate();
					
				}
				List<NetActivity> netActivities=platfrom.getActivityList();
				// Activities are appended to the adapter. If there are none, the whole activity
				// section title is hidden, so it cannot be expanded.
				if(netActivities!=null&&!netActivities.isEmpty()){
					netActivityAdapter.addData(netActivities);
				}else{
					same_activity_Title.setVisibility(View.GONE);
				}
				productCount.setText("("+platfrom.getProductCounts()+")");
				// After the first page is added, its last post id becomes both cursors. The first
				// pull-up then requests the page after it, and that page is accepted only if it
				// ends on a different id.
				if(platfrom.getPlatformProduct()!=null&&platfrom.getPlatformProduct().size()>0){
					List<NetLoanProduct> loadproducts= platfrom.getPlatformProduct();
					platform_productAdapter.addData(loadproducts);
					lastNetCreditDetailId=loadproducts.get(loadproducts.size()-1).getPostId();
					lastCheckId=lastNetCreditDetailId;
				}
				commentsCounts= platfrom.getCommentsCounts();
				// Comments can be opened as a list only when the count is above zero. At zero, the
				// count label stays empty and a tap on the area goes to the comment button (see
				// onClick).
				if(commentsCounts>0){
					canGoToCommentsPage = true;
					top_commentCountTxt.setText("("+commentsCounts+")");
				}
				// The app card is built only when the response includes app info. onRestart and
				// the back handlers use appInfo to decide whether infoHolder is in use.
				appInfo=platfrom.getAndroidApp();
				if(appInfo!=null){
					setAppInfo();
				}
				}
			}else{
				ToastUtils.toastShort(NetloanPlatformActivity_backup.this, "无数据");
			}
			// This runs whenever onSuccess finishes, with or without data. It swaps the retry
			// panel for the content and closes the loading dialog, which loadPlatformData opened.
			net_fail.setVisibility(View.GONE);
			netloan_platform_scrollview.setVisibility(View.VISIBLE);
			if(mConnectServerDialog!=null&&mConnectServerDialog.isShowing()){
				mConnectServerDialog.cancel();
			}
		}
		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			// Hides the content and shows the retry panel. Its button runs loadPlatformData again
			// through onClick.
			net_fail.setVisibility(View.VISIBLE);
			netloan_platform_scrollview.setVisibility(View.GONE);
			if(mConnectServerDialog!=null&&mConnectServerDialog.isShowing()){
				mConnectServerDialog.cancel();
			}
		}
	};
	private Dialog mConnectServerDialog;
	/**
	 * Binds every view used by the callbacks and click handlers. The scroll view starts out
	 * invisible, with pull-to-refresh off, until a load succeeds.
	 */
	private void findView() {
		netloan_platform_scrollview = (PullToRefreshScrollView) findViewById(R.id.netloan_platform_scrollview);
		netloan_platform_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
		netloan_platform_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Pulling up from the end loads the next page of products. Pulling is turned on
				// only while the product section is expanded (see onClick).
				loadMorePlatformProduct();
			}
		});
		netloan_platform_scrollview.setVisibility(View.INVISIBLE);
		productCount = (TextView) findViewById(R.id.productCount);
		title_bar_txt=(TextView) findViewById(R.id.title_bar_txt);
		year_up_and_down = (ImageView) findViewById(R.id.year_up_and_down);
		limit_up_and_down = (ImageView) findViewById(R.id.limit_up_and_down);
		activity_up_and_down = (ImageView) findViewById(R.id.activity_up_and_down);
		product_up_and_down = (ImageView) findViewById(R.id.product_up_and_down);
		netloan_logo=(ImageView) findViewById(R.id.netloan_logo);
		platform_name=(TextView) findViewById(R.id.platform_name);
		register_money=(TextView) findViewById(R.id.register_money);
		address=(TextView) findViewById(R.id.address);
		online_date=(TextView) findViewById(R.id.online_date);
		platfrom_background=(TextView) findViewById(R.id.platfrom_background);

		withdraw_speed=(TextView) findViewById(R.id.withdraw_speed);
		withdraw_limit=(TextView) findViewById(R.id.withdraw_limit);
		guoIdentify=(Button) findViewById(R.id.guoIdentify);
		tuoIdentify=(Button) findViewById(R.id.tuoIdentify);
		limitIdentify=(Button) findViewById(R.id.limitIdentify);
		guoIdentify_detail=(TextView) findViewById(R.id.guoIdentify_detail);
		tuoIdentify_detail=(TextView) findViewById(R.id.tuoIdentify_detail);
		limitIdentify_detail=(TextView) findViewById(R.id.limitIdentify_detail);
		first_biaoqian=(LinearLayout) findViewById(R.id.first_biaoqian);
		second_biaoqian=(LinearLayout) findViewById(R.id.second_biaoqian);
		thired_biaoqian=(LinearLayout) findViewById(R.id.thired_biaoqian);
		tuoguan_company0=(TextView) findViewById(R.id.tuoguan_company0);
		tuoguan_company=(TextView) findViewById(R.id.tuoguan_company);
		withdraw_limit0=(TextView) findViewById(R.id.withdraw_limit0);
		withdraw_speed0=(TextView) findViewById(R.id.withdraw_speed0);
		yield_compareTitle=findViewById(R.id.yield_compareTitle);
		yield_compareContent=findViewById(R.id.yield_compareContent);
		invest_compareTitle=findViewById(R.id.invest_compareTitle);
		invest_compareContent=findViewById(R.id.invest_compareContent);
		same_activity_Title=findViewById(R.id.same_activity_Title);
		net_product_plat_same_activity=findViewById(R.id.net_product_plat_same_activity);
		same_product_title=findViewById(R.id.same_product_title);
		net_product_plat_same_product=findViewById(R.id.net_product_plat_same_product);
		netLoanPlatform_bar_chart=(BarChart) findViewById(R.id.netLoanPlatform_bar_chart);
		netLoanPlatform_horizontal_bar_chart=(BarChart) findViewById(R.id.netLoanPlatform_horizontal_bar_chart);
		platform_activityListview=(MyListView) findViewById(R.id.product_platform_activityListview);
		platform_productListview=(MyListView) findViewById(R.id.platform_platform_productListview);
		top_commentCountTxt=(TextView) findViewById(R.id.top_commentCountTxt);
		comment_click_area=(LinearLayout) findViewById(R.id.comment_click_area);
		comment_click_area.setOnClickListener(this);
		backBtn=(Button) findViewById(R.id.backBtn);
		// Dims the back button to 60% opacity while it is pressed and restores it on release.
		// Returning false lets the click still reach onClick.
		backBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.6f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setAlpha(1f);
				}
				return false;
			}
		});

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.netloan_platform);
		// The request is sent only when a platform id was passed in. Without one, the page keeps
		// its empty, invisible content.
		netCreditPlatformId=getIntent().getStringExtra("netCreditPlatformId");
		netLoanUrl = PropUtil.getProperty("netLoanPlatformUrl");
		if(netCreditPlatformId!=null){
			loadPlatformData();
		}
		findView();
		backBtn.setOnClickListener(this);
		// Both adapters start with empty lists. The success callback fills them through addData.
		platform_productList = new ArrayList<NetLoanProduct>();
		platform_productAdapter=new NetProductAdapter(this, platform_productList);
		platform_productListview.setAdapter(platform_productAdapter);
		
		platform_activityList = new ArrayList<NetActivity>();
		netActivityAdapter=new NetActivityAdapter(context, platform_activityList);
		platform_activityListview.setAdapter(netActivityAdapter);
		commentBtn=(Button) findViewById(R.id.commentBtn);
		// Sets a shared post type and links the comment view to this platform's id. The comment
		// button found above is what onClick triggers when there are no comments yet.
		PublicStatic.current_posttype=7;
		CommonView.setCommentView(context, netCreditPlatformId,"");
		yield_compareTitle.setOnClickListener(this);
		invest_compareTitle.setOnClickListener(this);
		same_activity_Title.setOnClickListener(this);
		same_product_title.setOnClickListener(this);
		// The same default drawable is used while loading, for an empty URI and on failure. Images
		// are cached in memory and on disk, decoded as RGB_565 (two bytes per pixel) and
		// downsampled by a whole-number factor.
		LogoConfig = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.product_logo_default)
		.showImageForEmptyUri(R.drawable.product_logo_default)
		.showImageOnFail(R.drawable.product_logo_default).cacheInMemory(true)
		.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
		.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
		.considerExifParams(true).build();
		net_fail = (RelativeLayout) findViewById(R.id.net_fail);
		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
		btn_check_net.setOnClickListener(this);
	}
	/**
	 * Shows a loading dialog and posts the first page. The cursor is always sent empty here, so a
	 * retry starts again from the first products.
	 */
	private void loadPlatformData() {
		mConnectServerDialog = DialogUtil.getLoginDialog(this, "加载中...");
		mConnectServerDialog.show();
		JSONObject param = new JSONObject();
		param.put("platformId", netCreditPlatformId);
		param.put("size", size);
		param.put("activitySize", activitySize);
		param.put("lastNetCreditDetailId", "");
		HttpHelper.needloginPost(netLoanUrl, context,param.toJSONString(), httpCallBack);
	}

	/**
	 * Adds a new app card to the fl_app_info frame on each call. The holder is stored so that
	 * onRestart and the back handlers can reach it.
	 */
	private void setAppInfo() {
		FrameLayout fl_app_info = (FrameLayout) findViewById(R.id.fl_app_info);
		infoHolder = new AppInfoHolder();
		infoHolder.setData(appInfo);
		fl_app_info.addView(infoHolder.getRootView());
	}

	/**
	 * When the user returns to this screen, the app card checks its state again. This runs only if
	 * a response carried app info, which is also when infoHolder was created.
	 */
	protected void onRestart() {
		super.onRestart();
		if (appInfo != null) {
			infoHolder.checkAppInfo();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Opens the detail screen for any position, without passing the clicked item.
		Intent intent = new Intent(this, IndexDetailActivity.class);
		startActivity(intent);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Adds one to the displayed comment count after a comment succeeds elsewhere. The shared
		// flag is set to -1 right away, so the count goes up only once per comment.
		if(isCanRefreshComment && platfrom != null && PublicStatic.isCommentSuccess == 1){
			PublicStatic.isCommentSuccess = -1;
			canGoToCommentsPage = true;
			// If no count is shown yet, the server's count plus one is used: 0 comments become
			// "(1)". Otherwise the shown text is parsed with its brackets removed: "(12)" becomes
			// 12 and is shown as "(13)".
			if(top_commentCountTxt.getText().toString().trim().equals("")){
				 commentsCounts=platfrom.getCommentsCounts()+1;
				top_commentCountTxt.setText("("+commentsCounts+")");
			}else{
				String ss = top_commentCountTxt.getText().toString().trim().replace("(", "").replace(")", "");
				int num = Integer.parseInt(ss);
				top_commentCountTxt.setText("("+(num+1)+")");
			}
		}
	}
	/**
	 * Fetches the next page of products, after the post id in lastNetCreditDetailId. The
	 * pull-to-refresh spinner is stopped on both success and failure.
	 */
	private void loadMorePlatformProduct(){
		JSONObject param = new JSONObject();
		param.put("platformId", netCreditPlatformId);
		param.put("size", size);
		param.put("activitySize", activitySize);
		param.put("lastNetCreditDetailId", lastNetCreditDetailId);
		HttpHelper.needloginPost(netLoanUrl, context, param.toJSONString(), new HttpCallBack() {

			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if (data != null) {
					netMoreProduct=FastJsonUtil.getObject(data.toJSONString(), NetMoreProduct.class);
					if(netMoreProduct!=null&&netMoreProduct.getPlatformProduct()!=null&&netMoreProduct.getPlatformProduct().size()>0){
						List<NetLoanProduct> loadproducts=netMoreProduct.getPlatformProduct();
						// The cursor moves forward whenever a page is not empty. The page is
						// appended only if it ends on a post id that was not appended before. For
						// example, if the last id is still "p9" from the previous page, the
						// repeated list is dropped.
						lastNetCreditDetailId=loadproducts.get(loadproducts.size()-1).getPostId();
						if(!lastNetCreditDetailId.equals(lastCheckId)){
							platform_productAdapter.addToData(loadproducts);
							lastCheckId=lastNetCreditDetailId;
						}
					}
				}
				netloan_platform_scrollview.onRefreshComplete();
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				ToastUtils.toastShort(context, "无数据");
				netloan_platform_scrollview.onRefreshComplete();
			}
		});
	}

	/**
	 * Starts this screen for one platform, passing the id under the same extra key that onCreate
	 * reads.
	 */
	public static void actionStart(Context context,String netCreditPlatformId){
		Intent intent = new Intent(context, NetloanPlatformActivity_backup.class);
		intent.putExtra("netCreditPlatformId", netCreditPlatformId);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Any running app download is stopped before the screen closes. onBackPressed does the
		// same for the system back key.
		case R.id.backBtn:
			AppInfoHolder.interruptDownload(infoHolder, appInfo);
			finish();
			break;
		case R.id.same_product_title:
			// Expanding the product section also turns on pull-up loading, and collapsing it turns
			// loading off again, so pages are fetched only while the list is visible.
			if(net_product_plat_same_product.getVisibility()== View.GONE){
				netloan_platform_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				product_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
				net_product_plat_same_product.setVisibility(View.VISIBLE);
			}else{
				product_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
				netloan_platform_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
				net_product_plat_same_product.setVisibility(View.GONE);
			}
			break;
		case R.id.yield_compareTitle:
			if(yield_compareContent.getVisibility()== View.GONE){
				year_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
				yield_compareContent.setVisibility(View.VISIBLE);
			}else{
				year_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
				yield_compareContent.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_check_net:
			loadPlatformData();
			break;
		case R.id.comment_click_area:
			// With at least one known comment, the comment list opens for a result, with the count
			// and the platform id as its post id. Otherwise the comment button's own click
			// handling runs instead.
			if(canGoToCommentsPage){
				Intent intent = new Intent(this,CommentListActivity.class);
				intent.putExtra("commentNum", commentsCounts);
				intent.putExtra("postId", netCreditPlatformId);
				startActivityForResult(intent,0);
			}else{
				commentBtn.performClick();
			}
			break;
		case R.id.invest_compareTitle:
			if(invest_compareContent.getVisibility()==View.GONE){
				limit_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
				invest_compareContent.setVisibility(View.VISIBLE);
			}else{
				limit_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
				invest_compareContent.setVisibility(View.GONE);
			}
			break;
		case R.id.same_activity_Title:
			if(net_product_plat_same_activity.getVisibility()==View.GONE){
				activity_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
				net_product_plat_same_activity.setVisibility(View.VISIBLE);
			}else{
				activity_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
				net_product_plat_same_activity.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result code of 20 means the comment list sent back a count, and that count replaces
		// the shown label. A missing "commentCount" extra shows "(0)".
		if(resultCode == 20 && data != null){
			top_commentCountTxt.setText("("+data.getIntExtra("commentCount", 0)+")");
		}
	}
	@Override
	public void onBackPressed() {
		AppInfoHolder.interruptDownload(infoHolder, appInfo);
		super.onBackPressed();
	}

}
