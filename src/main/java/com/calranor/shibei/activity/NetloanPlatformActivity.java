/*
 * Shows the detail page of one lending platform, identified by the id passed in the launching
 * intent. onCreate builds the views and posts one request; its callback fills in the basic info,
 * badge rows, brief, news, app card, activities and products, then reveals the scroll view, or
 * shows a retry panel on failure. Further products are paged by pulling up the scroll view, and
 * further news by tapping a "more" row; both use the last loaded post id as a cursor and share
 * lastCheckId to skip a repeated page. Comment counts are updated from EventBus events, from
 * onResume and from onActivityResult, and a completed Umeng share is reported back to the server.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.HomeTitleAdapter_backup;
import com.calranor.shibei.custom.adapter.NetActivityAdapter;
import com.calranor.shibei.custom.adapter.NetProductAdapter;
import com.calranor.shibei.custom.view.MyListView;
import com.calranor.shibei.entity.Event;
import com.calranor.shibei.entity.home.Homeposts;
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
import com.calranor.shibei.util.UmengShareUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

	/**
	 * Handles its own clicks through a single onClick switch on view id; only the share button and
	 * the Umeng listener use separate anonymous listeners.
	 */
	public class NetloanPlatformActivity  extends BaseActivity implements  View.OnClickListener ,AdapterView.OnItemClickListener{
		/**
		 * 平台id
		 */
		private String netCreditPlatformId ;
		/**
		 * 网络平台页面url
		 */
		String netLoanUrl = "";
		private View ic_platform_zixun;
		private TextView top_commentCountTxt,title_bar_txt, platfrom_background;//背景
		private UMSocialService mController;
		private ImageView netloan_logo;//logo
		private   View same_activity_Title,ic_pszc,same_product_title;
		private  RelativeLayout net_fail;
		private Button btn_check_net;
		private TextView platform_name;//名称
		private TextView register_money;//注册资本
		private ImageView year_up_and_down,iv_more_brief;//上线
		private ImageView limit_up_and_down;//提现
		private ImageView activity_up_and_down;//同平台活动
		private ImageView product_up_and_down;//同平台产品
		private TextView address;//地址
		private TextView online_date;//上线
		private TextView productCount;//同平台产品数目
		private TextView withdraw_speed;//速度
		private TextView withdraw_limit;//限额
		private TextView tuoguan_company0, tuoguan_company;//托管
		private TextView guoIdentify_detail, tuoIdentify_detail, limitIdentify_detail;
		private LinearLayout second_biaoqian,thired_biaoqian,first_biaoqian;
		private Button tuoIdentify, guoIdentify, limitIdentify;
		private ListView lv_zixun;
		private LinearLayout ll_more_zixun;
		private Button btn_shouqi, btn_share;
		private TextView tv_shareNum;
		/**
		 * Page size for news requests, set to 2 in onCreate.
		 */
		private int step_zixun;
		/**
		 * Cursor for news paging: the id of the last news post shown, sent as "lastNewsId".
		 */
		private String lastZixunId;
		/**
		 * defaultZixunList holds only the first news item of the initial load, and is used to
		 * restore the list when news is collapsed.
		 */
		private List<Homeposts> defaultZixunList, zixunList;
		private HomeTitleAdapter_backup homeTitleAdapter_back;
		/**
		 * Current expanded state of the brief text; setTvSpreadShrink returns the new state, which
		 * is stored back here.
		 */
		private boolean isAllBrief;
		private int defaultBriefLines = 3;

		private TextView tv_platform_brief_content;
		private View ic_platform_brief;
		private TextView withdraw_speed0,  withdraw_limit0;//提现速度//提现限额
		private View net_product_plat_same_activity,net_product_plat_same_product;
		private  PullToRefreshScrollView netloan_platform_scrollview;
		private MyListView platform_activityListview;
		private MyListView platform_productListview;
		private NetActivityAdapter netActivityAdapter;//同平台活动
		private NetProductAdapter platform_productAdapter;//同平台产品
		private List<NetActivity> platform_activityList;//平台活动列表
		private List<NetLoanProduct> platform_productList;//平台产品列表
		private int shareNum;//分享数量
		/**
		 * Static, so the value outlives this activity instance; it is set to true by any
		 * successful load that returns data and gates the comment bump in onResume.
		 */
		private static  boolean isCanRefreshComment = false;//是否刷新评论数
		private Button  backBtn ,commentBtn ;
		/**
		 *评论第一个区域
		 */
		private LinearLayout comment_click_area;

		//分享相关信息
		private String shareTitle="", shareContent="", shareImage="", shareUrl="";
		/**
		 * Holds the SHARE_MEDIA enum name of the target that completed the share; it is sent to
		 * the server as "shareSource".
		 */
		private String shareSource;//分享来源

		private DisplayImageOptions LogoConfig;//Logo显示配置
		private int commentsCounts = 0;//评论条数
		private NetPaltformShow platform = null;//平台信息
		private NetPlatfromBasic netPlatformBasic;//平台基本信息
		private NetMoreProduct netMoreProduct;//平台更多产品,net_moreproduct

		private  Dialog mConnectServerDialog;//加载对话框
		/**
		 * Products per page, sent as "size" for the first load and for each later page.
		 */
		private int  size = 3;//请求数据条数
		private int activitySize = 3 ;
		/**
		 * Cursor for product paging; it is empty for the first page and then holds the post id of
		 * the last product loaded.
		 */
		private String  lastNetCreditDetailId = "" ;//最后加载数据id
		/**
		 * Id of the last page already appended; news paging and product paging both write it, so
		 * each one compares against whichever ran last.
		 */
		private String  lastCheckId = "" ;//最后加载数据id
		private AppInfo appInfo;//APP信息
		private AppInfoHolder infoHolder;//APP下载数据存储类

		/**
		 * Set when at least one comment exists or after the user comments; it decides whether
		 * tapping the comment area opens the list or the input.
		 */
		private boolean canGoToCommentsPage = false;//点击评论数跳转到评论页面
		private int status = 0;//收藏和自选的状态



		/**
		 * 网贷平台页面跳转
		 * @param context
		 *
		 */
		public static void actionStart(Context context, String netCreditPlatformId) {
			// Passes the platform id as the extra that onCreate reads back under the same key.
			Intent intent = new Intent(context, NetloanPlatformActivity.class);
			intent.putExtra("netCreditPlatformId", netCreditPlatformId);
			IntentUtils.startPreviewActivity(context, intent);
		}



		/**
		 * 初始化控件
		 */
		private void findView(){
			// The platform explanation block stays hidden until the first load callback runs, and
			// that callback shows it whether or not data came back.
			ic_pszc  = (View) findViewById(R.id.ic_pszc);//平台说明部分
			ic_pszc.setVisibility(View.GONE);
			tv_shareNum = (TextView) findViewById(R.id.tv_shareNum);

			ic_platform_zixun = (View) findViewById(R.id.ic_platform_zixun);//是否隐藏平台资讯部分
			lv_zixun = (ListView)findViewById(R.id.lv_zixun);//资讯列表
			ll_more_zixun = (LinearLayout) findViewById(R.id.ll_more_zixun);//更多资讯部分
			btn_shouqi = (Button) findViewById(R.id.btn_shouqi);//收起资讯部分


			ic_platform_brief = (View) findViewById(R.id.ic_platform_brief);//是否隐藏平台简介部分
			tv_platform_brief_content = (TextView) findViewById(R.id.tv_platform_brief_content);//平台简介内容
			iv_more_brief = (ImageView) findViewById(R.id.iv_more_brief);

			netloan_platform_scrollview = (PullToRefreshScrollView)findViewById(R.id.netloan_platform_scrollview);//平台页面的就scrollview
			// Pull-to-refresh starts disabled; it is switched to PULL_FROM_END only while the
			// same-platform product list is expanded.
			netloan_platform_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
			netloan_platform_scrollview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {//上拉加载更多产品
				public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
					// Pulling from the end requests the next page of products rather than
					// reloading the page.
					loadMorePlatformProduct();

				}
			});
			// INVISIBLE rather than GONE keeps the layout measured while the first request is in
			// flight; the load callback makes it visible.
			netloan_platform_scrollview.setVisibility(View.INVISIBLE);
			productCount = (TextView) findViewById(R.id.productCount);
			title_bar_txt = (TextView) findViewById(R.id.title_bar_txt);
			year_up_and_down = (ImageView) findViewById(R.id.year_up_and_down);
			limit_up_and_down = (ImageView) findViewById(R.id.limit_up_and_down);
			activity_up_and_down = (ImageView) findViewById(R.id.activity_up_and_down);
			product_up_and_down = (ImageView) findViewById(R.id.product_up_and_down);
			netloan_logo = (ImageView)findViewById(R.id.netloan_logo);//logo
			platform_name = (TextView)findViewById(R.id.platform_name);//平台名称
			register_money = (TextView)findViewById(R.id.register_money);//注册资本
			address = (TextView)findViewById(R.id.address);//地址

			online_date = (TextView)findViewById(R.id.online_date);//上线日期
			platfrom_background = (TextView)findViewById(R.id.platfrom_background);//平台背景
			withdraw_speed = (TextView)findViewById(R.id.withdraw_speed);//速度
			withdraw_limit =(TextView)findViewById(R.id.withdraw_limit);//限制
			guoIdentify = (Button)findViewById(R.id.guoIdentify);//国有银行
			tuoIdentify = (Button)findViewById(R.id.tuoIdentify);

			limitIdentify = (Button)findViewById(R.id.limitIdentify);//限制


			guoIdentify_detail = (TextView)findViewById(R.id.guoIdentify_detail);
			tuoIdentify_detail = (TextView)findViewById(R.id.tuoIdentify_detail);
			limitIdentify_detail = (TextView)findViewById(R.id.limitIdentify_detail);
			first_biaoqian = (LinearLayout) findViewById(R.id.first_biaoqian);
			second_biaoqian = (LinearLayout) findViewById(R.id.second_biaoqian);
			thired_biaoqian = (LinearLayout) findViewById(R.id.thired_biaoqian);


			tuoguan_company0 = (TextView) findViewById(R.id.tuoguan_company0);
			tuoguan_company = (TextView) findViewById(R.id.tuoguan_company);
			withdraw_limit0 = (TextView) findViewById(R.id.withdraw_limit0);
			withdraw_speed0 = (TextView) findViewById(R.id.withdraw_speed0);
			same_activity_Title = (View) findViewById(R.id.same_activity_Title);//同平台活动标题
			net_product_plat_same_activity = (View)findViewById(R.id.net_product_plat_same_activity);//同平台活动信息
			same_product_title = (View)findViewById(R.id.same_product_title);//同平台产品标题
			net_product_plat_same_product = (View)findViewById(R.id.net_product_plat_same_product);//同平台产品信息

			platform_activityListview = (MyListView) findViewById(R.id.product_platform_activityListview);//同平台活动列表
			platform_productListview = (MyListView) findViewById(R.id.platform_platform_productListview);//同平台产品列表

			top_commentCountTxt =(TextView) findViewById(R.id.top_commentCountTxt);//评论数
			comment_click_area = (LinearLayout) findViewById(R.id.comment_click_area);//点击评论区
			// Only the comment area is wired here; the back button, brief arrow and news rows are
			// wired in setListeners, and the section titles in onCreate.
			comment_click_area.setOnClickListener(this);
			backBtn = (Button) findViewById(R.id.btn_header_back);//返回按钮
			CommonTools.setPressStyle(backBtn);
			btn_share = (Button) findViewById(R.id.btn_share);//分享按钮
			tv_shareNum = (TextView) findViewById(R.id.tv_shareNum);//分享次数
		}


		@Override
		protected void onDestroy() {
			super.onDestroy();
			// Pairs with the register call in onCreate, so events stop reaching a destroyed
			// activity.
			EventBus.getDefault().unregister(this);
		}

		/**
		 * Found by EventBus by name and run on the main thread; it writes the event's comment
		 * number as given, without the parentheses the other update paths add.
		 */
		public void onEventMainThread(Event event) {
			String  commentNum  = event.getCommentNum();
			top_commentCountTxt.setText(commentNum);
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.netloan_platform_v2);

			// Registering before any request means a comment event can update the count even while
			// the page is still loading.
			EventBus.getDefault().register(this);
			netCreditPlatformId = getIntent().getStringExtra("netCreditPlatformId");
			netLoanUrl = PropUtil.getProperty("netLoanPlatformUrl");
			findView();
			setListeners();//设置事件

			defaultZixunList = new ArrayList<Homeposts>();
			step_zixun = 2;//刷新资讯步伐
			lastZixunId = "";
			zixunList = new ArrayList<Homeposts>();
			// The news adapter starts empty; the initial load adds every returned news item, and
			// "more" appends further pages.
			homeTitleAdapter_back = new HomeTitleAdapter_backup(context, zixunList);
			lv_zixun.setAdapter(homeTitleAdapter_back);
			// Without a platform id, no request is sent, so the dialog, platform and
			// netPlatformBasic stay null.
			if (netCreditPlatformId != null) {//平台数据加载
				loadPlatformData();
			}

			platform_productList = new ArrayList<NetLoanProduct>();
			platform_productAdapter = new NetProductAdapter(this, platform_productList);//同平台产品
			platform_productListview.setAdapter(platform_productAdapter);
			platform_activityList = new ArrayList<NetActivity>();
			netActivityAdapter = new NetActivityAdapter(context, platform_activityList);//同平台活动
			platform_activityListview.setAdapter(netActivityAdapter);
			commentBtn = (Button) findViewById(R.id.commentBtn);
			
			//初始化评论界面
			PublicStatic.current_posttype = 7;
			// Sets up the shared comment bar for this post id, after the post type is set to 7;
			// the share URL also uses postType=7.
			CommonView.setCommentView(context, netCreditPlatformId, "");
			same_activity_Title.setOnClickListener(this);
			same_product_title.setOnClickListener(this);
			
			
			
			//Logo配置
			 LogoConfig = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.product_logo_default) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.product_logo_default) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.product_logo_default) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片以如何的编码方式显示
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.build();
			
			// The retry panel; its button triggers loadPlatformData again from onClick.
			net_fail = (RelativeLayout)findViewById(R.id.net_fail);
			btn_check_net = (Button)net_fail.findViewById(R.id.btn_check_net);
			btn_check_net.setOnClickListener(this);
			
			//初始化分享

			mController =	UmengShareUtils.initShare();
			// Only a status code of 200 counts as a completed share; the input is then hidden and
			// the share is reported, and any other code shows a toast with the code appended.
			SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

				@Override
				public void onStart() {

				}
				@Override
				public void onComplete(SHARE_MEDIA platform, int stCode,
						SocializeEntity entity) {
					if (stCode == 200) {
						CommonTools.HideInput(context);
						shareSource = platform.name();
						loadShareSuccess1(shareSource);
					} else {
						Toast.makeText(context, "本次推广未完成" + stCode, Toast.LENGTH_SHORT).show();
					}
				}

			};

			btn_share.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Sharing needs netPlatformBasic from a successful load. The title and image
					// come from it, shareContent stays an empty string, and the link is SHARE_URL
					// plus the platform id as postId with postType 7.
					if(netPlatformBasic!= null){
						shareTitle = netPlatformBasic.getName();
						shareImage = netPlatformBasic.getLogoAddress();
						UmengShareUtils.share(context, mController, shareTitle, shareContent, Constants.SHARE_URL() + "/finaning/detail.html?postId=" + netCreditPlatformId+ "&postType=7", shareImage);
						UmengShareUtils.showShareDialog(context, mController, mSnsPostListener);
					}else{
						ToastUtils.toastShort(context, "无数据！");
					}
				}
			});
		}

		/**
		 * 增加分享次数请求
		 */
		private void loadShareSuccess1(String shareSource){
			// Reports a completed share with the platform id and the target name, so the server
			// can count it.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("postId", netCreditPlatformId);
			jsonObject.put("shareSource", shareSource);
			HttpHelper.needloginPost(PropUtil.getProperty("walletshare"), context, jsonObject.toJSONString(), new HttpCallBack() {
				@Override
				public void onSuccess(int code, String msg, JSONObject data) {
					Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
					btn_share.setBackgroundResource(R.drawable.c_share2);
					tv_shareNum.setVisibility(View.VISIBLE);
					// On success the share icon switches to its shared state and the count shown
					// is the server's new shareNum; a failure changes nothing on screen.
					if (data != null) tv_shareNum.setText(""+data.getIntValue("shareNum"));
				}
				@Override
				public void onFailure(int code, String msg, JSONObject data) {

				}
			});
		}


		/**
		 * 设置标题事件
		 */
		private void setListeners(){
			// Each listener here routes into the onClick switch; setPressStyle gives the back
			// button and the news row a pressed look.
			backBtn.setOnClickListener(this);//返回
			iv_more_brief.setOnClickListener(this);
			ll_more_zixun.setOnClickListener(this);
			CommonTools.setPressStyle(ll_more_zixun);
			btn_shouqi.setOnClickListener(this);
		}


		/**
		 * 加载数据
		 */
		private void loadPlatformData(){
			// The dialog made here is also reused by loadMoreZixun, and each request path cancels
			// it when it finishes.
			mConnectServerDialog = DialogUtil.getLoginDialog(this, "加载中...");
			mConnectServerDialog.show();
			JSONObject param = new JSONObject() ;
			param.put("platformId", netCreditPlatformId);
			param.put("size", size);
			// An empty lastNetCreditDetailId asks for the first page of products; unlike paging,
			// no activitySize is sent here.
			param.put("lastNetCreditDetailId", "");
			HttpHelper.needloginPost(netLoanUrl, context,param.toJSONString(), httpCallBack);
		
		}

		/**
		 * 数据加载回调
		 */
		@SuppressLint("ResourceAsColor") 
		private HttpCallBack httpCallBack = new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// Without data, only a toast is shown, but the scroll view is still revealed and
				// the dialog closed below.
				if(data!=null){
					isCanRefreshComment = true;

					// On a parse error the retry panel is shown and the dialog is cancelled before
					// returning.
					try {
						// A parse exception is routed into onFailure, which shows the retry panel
						// and cancels the dialog, then the method returns.
						platform =	FastJsonUtil.getObject(data.toJSONString(), NetPaltformShow.class);
					} catch (Exception e) {
						ToastUtils.toastShort(NetloanPlatformActivity.this, "数据解析出错！");
						onFailure(code, msg, data);
						return;
					}

					status = platform.getIsFavor();//获得收藏和自选的状态

					if(platform != null ){
						//平台基本信息不为空
						netPlatformBasic = platform.getPlatformBasicMsg();//共用
						title_bar_txt.setText(netPlatformBasic.getName());
						platform_name.setText(netPlatformBasic.getName());
						register_money.setText(netPlatformBasic.getRegisteredFund());
						address.setText(netPlatformBasic.getAddress());
						online_date.setText(netPlatformBasic.getOnlineTime());
						platfrom_background.setText(netPlatformBasic.getBackdrop());
						// The speed label and value are shown or hidden as a pair, and an empty
						// speed removes both; the daily limit below follows the same rule.
						if (!netPlatformBasic.getExtractSpeed().equals("")) {
							withdraw_speed0.setVisibility(View.VISIBLE);
							withdraw_speed.setVisibility (View.VISIBLE);
							withdraw_speed.setText(netPlatformBasic.getExtractSpeed());
						} else {
							withdraw_speed0.setVisibility(View.GONE);
							withdraw_speed.setVisibility (View.GONE);
						}
						if (!netPlatformBasic.getDayExtractUp().equals("")) {
							withdraw_limit0.setVisibility(View.VISIBLE);
							withdraw_limit.setVisibility (View.VISIBLE);
							withdraw_limit.setText(netPlatformBasic.getDayExtractUp());
						} else {
							withdraw_limit0.setVisibility(View.GONE);
							withdraw_limit.setVisibility (View.GONE);
						}
						imageLoader.displayImage(ImageURLUtil.getRealURLPath(netPlatformBasic.getLogoAddress()), netloan_logo, LogoConfig);//logo
						// The first badge row appears only for a non-empty backdrop. The label
						// comes from the first matching character test in this order, so text
						// containing several of them takes the earliest branch. Text matching none
						// of them shows the row with the label and detail left as in the layout.
						if (!netPlatformBasic.getPlatformBackdrop().equals("")) {
							first_biaoqian.setVisibility(View.VISIBLE);
							if (netPlatformBasic.getPlatformBackdrop().contains("银")) {
								guoIdentify.setText("VC");
								guoIdentify_detail.setText(netPlatformBasic.getPlatformBackdrop());
							} else if (netPlatformBasic.getPlatformBackdrop().contains("国")) {
								guoIdentify.setText("国");
								guoIdentify_detail.setText(netPlatformBasic.getPlatformBackdrop());
							} else if (netPlatformBasic.getPlatformBackdrop().contains("市")) {
								guoIdentify.setText("市");
								guoIdentify_detail.setText(netPlatformBasic.getPlatformBackdrop());
							} else if (netPlatformBasic.getPlatformBackdrop().contains("民")) {
								guoIdentify.setText("民");
								guoIdentify_detail.setText(netPlatformBasic.getPlatformBackdrop());
							} else if (netPlatformBasic.getPlatformBackdrop().contains("VC")) {
								guoIdentify.setText("VC");
								guoIdentify_detail.setText(netPlatformBasic.getPlatformBackdrop());
							}
						} else {

							first_biaoqian.setVisibility(View.GONE);
						}
						// Only a flag of exactly 1 shows the trusteeship badge and the escrow
						// company.
						if (netPlatformBasic.getPlatformIsTrusteeship()==1) {
							second_biaoqian.setVisibility(View.VISIBLE);
							tuoguan_company0.setVisibility(View.VISIBLE);
							tuoguan_company.setVisibility(View.VISIBLE);

							tuoIdentify_detail.setText(" 资金托管");
							tuoguan_company.setText(netPlatformBasic.getEscrowCompany());
						} else {
							second_biaoqian.setVisibility(View.GONE);
							// The company label and value go INVISIBLE, not GONE, so they keep
							// their space in the row.
							tuoguan_company0.setVisibility(View.INVISIBLE);
							tuoguan_company.setVisibility(View.INVISIBLE);
						}
						if (!netPlatformBasic.getPlatformOnlineYear().equals("")) {
							thired_biaoqian.setVisibility(View.VISIBLE);
							// The badge shows the first character of the online year, and the
							// detail shows the whole value; for example, "5 years" shows "5". The
							// empty check above ensures substring(0, 1) has a character to take.
							limitIdentify.setText(netPlatformBasic.getPlatformOnlineYear().substring(0, 1));

							limitIdentify_detail.setText(" 上线" + netPlatformBasic.getPlatformOnlineYear());
						} else {
							thired_biaoqian.setVisibility(View.GONE);
						}
						// The brief block is only ever made visible here, so a platform with no
						// note keeps the block in its layout state.
						if (netPlatformBasic.getEnterpriseNote() != null && !netPlatformBasic.getEnterpriseNote().isEmpty()) {
							ic_platform_brief.setVisibility(View.VISIBLE);
							tv_platform_brief_content.setText(netPlatformBasic.getEnterpriseNote());
						}
						// With a positive news count, the first item becomes both the paging
						// cursor and the single entry of defaultZixunList, since the loop runs
						// exactly once. The full returned list then goes to the adapter.
						if (platform.getNewsCounts() > 0) {
							lastZixunId = platform.getNewsLists().get(0).getPostId();
							for (int i = 0; i < 1; i++) {
								defaultZixunList.add(platform.getNewsLists().get(0));
							}
							ic_platform_zixun.setVisibility(View.VISIBLE);
							homeTitleAdapter_back.addToData(platform.getNewsLists());
							homeTitleAdapter_back.notifyDataSetChanged();
						}

						// Passes the platform's choose flag and count, together with the two
						// drawables for the unselected and selected states, to the shared
						// favourite/watchlist view.
						CommonView.setCollectAndZixuan(context, netCreditPlatformId, netPlatformBasic.getIsChoose(), netPlatformBasic.getChooseNum(), R.drawable.collect_and_zixuan1, R.drawable.collect_and_zixuan2);
						if (netPlatformBasic.getIsShare() == 1) {
							btn_share.setBackgroundResource(R.drawable.c_share2);
						} else {
							btn_share.setBackgroundResource(R.drawable.c_share1);
						}
						shareNum = netPlatformBasic.getShareNum();
						// A zero count hides the number, but the text is still set, so showing the
						// view later displays the number.
						if (shareNum == 0) {
							tv_shareNum.setVisibility(View.GONE);
						}
						tv_shareNum.setText("" + shareNum);
					}

				
					// The app card is only built when the response carries Android app info;
					// onRestart and the back paths also depend on appInfo being non-null.
					appInfo = platform.getAndroidApp();//appInfo;
					if(appInfo!=null){
						setAppInfo();
					}

					
					//平台活动
					List<NetActivity> netActivities = (List<NetActivity>) platform.getActivityList();
					// An empty or missing activity list hides the section title, so its expand
					// toggle cannot be reached.
					if(netActivities!=null && !netActivities.isEmpty()){
						netActivityAdapter.addData(netActivities);
					}else{
						same_activity_Title.setVisibility(View.GONE);
					}

					if(platform.getPlatformProduct()!=null && platform.getPlatformProduct().size() >0){
						//去掉已删除的产品
						List<NetLoanProduct> loadproducts = platform.getPlatformProduct();
							// Drops products flagged as deleted and lowers the product count for
							// each one. i-- re-checks the same index after the shift, so for flags
							// [0,1,1] the loop removes index 1 twice and keeps only the first
							// product.
							for(int i=0;i<loadproducts.size();i++){

						if (loadproducts.get(i).getFromPostDel() == 1) {
							loadproducts.remove(i);
							platform.setProductCounts(platform.getProductCounts() - 1);
							i--;
						}
					}

						// The cursor is the post id of the last product kept after filtering, and
						// lastCheckId is set to it so a repeated page is recognised later.
						if (loadproducts.size() > 0) {
							platform_productAdapter.addData(loadproducts);
							//获得当前产品的id
							lastNetCreditDetailId = loadproducts.get(loadproducts.size() - 1).getPostId();
							lastCheckId = lastNetCreditDetailId;
						}
					}


					// Shows the server's product count minus the deleted products removed above.
					productCount.setText("("+platform.getProductCounts()+")");

					//评论数
					commentsCounts = platform.getCommentsCounts();
					// With zero comments, the count text stays blank, and tapping the area opens
					// the comment input instead of the list.
					if(commentsCounts > 0){
						canGoToCommentsPage = true;
						top_commentCountTxt.setText("("+commentsCounts+")");
					}

				}else{
					ToastUtils.toastShort(NetloanPlatformActivity.this, "无数据");
				}

				// Runs both with and without data: it hides the retry panel, shows the page and
				// closes the loading dialog.
				net_fail.setVisibility(View.GONE);
				netloan_platform_scrollview.setVisibility(View.VISIBLE);
				ic_pszc.setVisibility(View.VISIBLE);
				if(mConnectServerDialog != null && mConnectServerDialog.isShowing()){
					mConnectServerDialog.cancel();
				}


			}
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// Shows the retry panel in place of the page; btn_check_net re-runs
				// loadPlatformData.
				net_fail.setVisibility(View.VISIBLE);//如果连接网络失败显示网络检查页面
				netloan_platform_scrollview.setVisibility(View.GONE);
				if(mConnectServerDialog !=null && mConnectServerDialog.isShowing()){
					mConnectServerDialog.cancel();
				}
			}
		}; 

		/**
		 * 设置App展示
		 */
		private void setAppInfo() {
			// Builds an AppInfoHolder from appInfo and places its root view inside the app info
			// frame.
			FrameLayout fl_app_info = (FrameLayout)findViewById(R.id.fl_app_info);
			infoHolder = new AppInfoHolder(context);
			infoHolder.setData(appInfo);
			fl_app_info.addView(infoHolder.getRootView());
		}




		@Override
		protected void onRestart() {
			super.onRestart();
			// On return to this screen, the holder re-checks the app's state; this is guarded on
			// appInfo because infoHolder exists only when appInfo did.
			if(appInfo!=null){
				infoHolder.checkAppInfo();
			}
		}


		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Opens IndexDetailActivity with request code 0 and no extras.
			Intent intent = new Intent(this, IndexDetailActivity.class);
			IntentUtils.startPreviewActivity(context, intent, 0);
		}


		@Override
		protected void onResume() {
			super.onResume();
			// Bumps the count once after a comment was posted and resets the shared flag to -1, so
			// the same comment is not counted twice. A blank text starts from the loaded count
			// plus one; otherwise the number is parsed out of the parentheses, so "(4)" becomes
			// "(5)".
			if(isCanRefreshComment && platform != null && PublicStatic.isCommentSuccess == 1){//如果评论了
				PublicStatic.isCommentSuccess = -1;
				canGoToCommentsPage = true;
				if(top_commentCountTxt.getText().toString().trim().equals("")){
					commentsCounts = platform.getCommentsCounts()+1;
					top_commentCountTxt.setText("("+ commentsCounts +")");
				}else{
					String ss = top_commentCountTxt.getText().toString().trim().replace("(","").replace(")","");
					int num = Integer.parseInt(ss);
					top_commentCountTxt.setText("("+(num+1)+")");
				}
			}
		}


		
		/**
		 * 加载更多平台产品
		 */
		private void loadMorePlatformProduct( ){
			// Unlike the first load, this request also sends activitySize, and uses the current
			// cursor as lastNetCreditDetailId.
			JSONObject param = new JSONObject() ;
			param.put("platformId", netCreditPlatformId);
			param.put("size", size);
			param.put("activitySize", activitySize);
			param.put("lastNetCreditDetailId", lastNetCreditDetailId);
			HttpHelper.needloginPost(netLoanUrl, context, param.toJSONString(),new HttpCallBack() {
				@Override
				public void onSuccess(int code, String msg, JSONObject data) {
					if(data!=null){
						netMoreProduct = FastJsonUtil.getObject(data.toJSONString(), NetMoreProduct.class);
						if(netMoreProduct !=null && netMoreProduct.getPlatformProduct()!=null && netMoreProduct.getPlatformProduct().size() >0){
							List<NetLoanProduct> loadproducts = netMoreProduct.getPlatformProduct();
							// The cursor moves to the last id in the returned page before
							// filtering, so a page whose last item was deleted still advances it.
							lastNetCreditDetailId = loadproducts.get(loadproducts.size()-1).getPostId();
							// If the last id equals the page already appended, the page is a
							// repeat and is skipped; otherwise deleted products are dropped and
							// the rest appended.
							if(!lastNetCreditDetailId.equals(lastCheckId)){
								for(int i=0;i<loadproducts.size();i++){
									if (loadproducts.get(i).getFromPostDel() == 1) {
										loadproducts.remove(i);
										i--;
									}
								}
								// addToData appends to the list, whereas the first load used
								// addData.
								platform_productAdapter.addToData(loadproducts);
								lastCheckId = lastNetCreditDetailId; 
							}
						}
						
						
					}
					// The pull indicator is released on success and on failure, so the view can be
					// pulled again.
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
		 * 更多资讯
		 */
		private void loadMoreZixun(){
			// Reuses the dialog created in loadPlatformData, so this needs an earlier initial
			// load; the news block only becomes visible after one.
			mConnectServerDialog.show();
			JSONObject param = new JSONObject();
			param.put("platformId",netCreditPlatformId);
			param.put("lastNewsId", lastZixunId);
			param.put("size", step_zixun);
			HttpHelper.needloginPost(PropUtil.getProperty("netZixunMore"), context, param.toJSONString(), new HttpCallBack() {
				@Override
				public void onSuccess(int code, String msg, JSONObject data) {
					if (data != null) {
						// Reassigns zixunList to the parsed "newsLists" array; a new page is
						// appended only when its last id differs from lastCheckId.
						zixunList = FastJsonUtil.getObjects(data.getJSONArray("newsLists").toString(), Homeposts.class);
						if (zixunList != null && zixunList.size() > 0) {
							lastZixunId = zixunList.get(zixunList.size() - 1).getPostId();//获得最后一条资讯的id
							if (!lastZixunId.equals(lastCheckId)) {
								lastCheckId = lastZixunId;
								homeTitleAdapter_back.addToData(zixunList);
							}
						}
						// The list height is recomputed after appending, so that the whole list
						// shows inside the scroll view.
						CommonTools.setListViewHeightBasedOnChildren(lv_zixun);
					}
					if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
						mConnectServerDialog.cancel();
					}
				}

				@Override
				public void onFailure(int code, String msg, JSONObject data) {
					ToastUtils.toastShort(context, "无数据");
					if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
						mConnectServerDialog.cancel();
					}
				}
			});
		}



		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.btn_header_back:
				// Stops any app download the card started before leaving; onBackPressed does the
				// same.
				AppInfoHolder.interruptDownload(infoHolder, appInfo);
				finish();
				break;
				//点击评论区，跳转到评论区页面
			case R.id.comment_click_area:

				// With existing comments, the list page opens with the current count and post id;
				// otherwise focus moves to the comment input and the comment button is clicked.
				if(canGoToCommentsPage){
					Intent intent = new Intent(this, CommentListActivity.class);
					intent.putExtra("commentNum", commentsCounts);
					intent.putExtra("postId", netCreditPlatformId);
					IntentUtils.startPreviewActivity(context, intent, 0);
				}else{
					CommonTools.AutoInputNoTime(commentBtn);//手动点击评论输入框

					//自动发表评论
					commentBtn.performClick();
				}
				break;

				//同平台产品
			case R.id.same_product_title:
				// Pull-from-end paging of products is switched on while the product list is
				// expanded and off while it is collapsed. The scroll view starts DISABLED.
				if (net_product_plat_same_product .getVisibility() == View.VISIBLE) {
					netloan_platform_scrollview.setMode(PullToRefreshBase.Mode.DISABLED);
					product_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
					net_product_plat_same_product .setVisibility(View.GONE);
				} else {
					product_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
					netloan_platform_scrollview.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
					net_product_plat_same_product .setVisibility(View.VISIBLE);
				}
				break;

				//刷新
			case R.id.btn_check_net://刷新
				// Retries the whole initial load, with a new loading dialog, after a failure.
				loadPlatformData();
				break;


				//同平台活动
			case R.id.same_activity_Title:
				// Toggles the activity list and swaps the arrow; unlike products, this has no
				// paging, so the scroll mode stays unchanged.
				if (net_product_plat_same_activity.getVisibility() == View.GONE) {
					activity_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
					net_product_plat_same_activity.setVisibility(View.VISIBLE);
				} else {
					activity_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
					net_product_plat_same_activity.setVisibility(View.GONE);
				}
				break;

				//更多简介
			case R.id.iv_more_brief:
				// Expands or shrinks the brief around defaultBriefLines (3) and keeps the returned
				// state for the next tap.
				isAllBrief = CommonTools.setTvSpreadShrink( defaultBriefLines, isAllBrief, tv_platform_brief_content);
				break;

				//收起资讯
			case R.id.btn_shouqi:
				// Collapsing hands the saved first item back to the adapter through addData and
				// resizes the list. Both cursors are reset to that item's id, so "more" starts
				// again right after it. This needs defaultZixunList to be non-empty, which the
				// initial load ensures only when the news count is positive.
				homeTitleAdapter_back.addData(defaultZixunList);//将默认的第一条加载的资讯加入到资讯列表中
				homeTitleAdapter_back.notifyDataSetChanged();
				CommonTools.setListViewHeightBasedOnChildren(lv_zixun);
				zixunList.clear();
				lastZixunId = defaultZixunList.get(0).getPostId();
				lastCheckId = defaultZixunList.get(0).getPostId();
				break;

				//更多资讯的详情
			case R.id.ll_more_zixun:
				loadMoreZixun();
				break;

			default:
				break;
			}
		}


		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			// A result code of 20 with data carries the comment count from the comment page, shown
			// inside parentheses; a missing extra shows 0.
			if(resultCode == 20 && data !=null){
				top_commentCountTxt.setText("("+data.getIntExtra( "commentCount", 0)+")");
			}
			// Passes the result on to Umeng's SSO handler for this request code, if it has one, to
			// finish any login started while sharing.
			UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
	        if(ssoHandler != null){
	           ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	        }
		}
		@Override
		public void onBackPressed() {
			// Stops the app download before the default back handling finishes the activity.
			AppInfoHolder.interruptDownload(infoHolder, appInfo);
			super.onBackPressed();
		}

	}
