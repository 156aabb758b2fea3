/*
 * Shows one savings product identified by the "postId" intent extra. onCreate binds the views
 * through findView and, when an id is present, LoadBaByProduct posts one request whose callback
 * fills the text fields, a comparison bar chart, up to three history line charts and a ranked list
 * of similar products. On failure the callback swaps the content for a panel whose button calls
 * LoadBaByProduct again. onClick routes every tap by view id: it switches the 7/30/90 day tabs,
 * folds sections, opens the platform, purchase or comment screens. The comment count shown as
 * "(n)" is kept current by onResume and onActivityResult.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.BarChart;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.BabyProductRankItemAdapter;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.custom.view.MyListView;
import com.calranor.shibei.entity.licaiproduct.BaByProductOtherSort;
import com.calranor.shibei.entity.licaiproduct.BaByProductShow;
import com.calranor.shibei.entity.licaiproduct.BaByProductYield;
import com.calranor.shibei.entity.licaiproduct.BaByProductbbBasic;
import com.calranor.shibei.entity.licaiproduct.PlatfromXY;
import com.calranor.shibei.entity.user.AppInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.showChartEdit.ShowChartUtil;
import com.calranor.shibei.util.showChartEdit.ValueTouchListener;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lecho.lib.hellocharts.view.LineChartView;

/**
 * One onClick handles every registered view, dispatching on the view id, so any newly clickable
 * view needs both setOnClickListener and a case in the switch.
 */
public class BabyProductActivity_backup extends BaseActivity implements OnClickListener{
	private ImageView history_up_and_down;
	private ImageView year_up_and_down;
	private MyListView platform_productListview;
	private MyDialog myDialog;
	private RelativeLayout net_fail;
	private Button btn_check_net;
	private Dialog mConnectServerDialog;
	private List<BaByProductOtherSort> otherBbSort;
	private BabyProductRankItemAdapter platform_productAdapter;
	/**
	 * Stays empty until a successful load supplies the platform id; the platform link ignores taps
	 * while it is empty.
	 */
	private String babyplatformId = "";
	private View goto_baby_platform;
	private TextView top_commentCountTxt;
	private LinearLayout comment_click_area;
	private int commentsCounts = 0;
	private Button commentBtn;
	/**
	 * Index 0, 1 and 2 hold the 7, 30 and 90 day charts; the tab handlers and the load callback
	 * rely on this order.
	 */
	private LineChartView[] history_chart;
	private TextView showDate;
	private View history_show;
	private View history_show_bar;
	private View yield_compareTitle;
	private View yield_compare;
	private LinearLayout history_callback_kind;
	private LinearLayout history_callback_kind_click;
	private LinearLayout history_callback_chart;
	private TextView DateValue;
	/**
	 * Static, so it is shared by every instance of this activity and outlives the one that set it;
	 * onResume only bumps the comment count once some load has succeeded.
	 */
	private static boolean isCanRefreshComment = false;
	private TextView serven;
	private TextView thirty;
	private TextView ninety;
	/**
	 * Sent as "size" in the request body together with lastBbId; the shown code never changes
	 * either value.
	 */
	private int size=7;
	private String lastBbId ="";
	private AppInfo appInfo;
	private TextView sameproduct_rank;
	private View baby_product_scrollview;
	private BaByProductShow babyproductshow;
	private Button babayproduct_btn;
	private TextView baby_product_title;
	private BarChart baByProduct_horizontal_bar_chart;
	private TextView baby_yield_thoundsofTxt;
	private TextView baby_yield_7;
	private TextView baby_start_moneyTxt;
	private TextView baby_fund_scaleTxt;
	private TextView co_agencyTxt;
	private TextView Issue_agencyTxt;
	private Button backBtn;
	private TextView withdraw_limitTxt;
	private TextView withdraw_speedTxt;
	private String postId;
	/**
	 * Must run after setContentView, because each lookup searches the inflated layout; the scroll
	 * view starts invisible so nothing half-filled shows before data arrives.
	 */
	private void findView(){
		history_show_bar = findViewById(R.id.history_show_bar);
		history_show = findViewById(R.id.history_show);
		yield_compareTitle = findViewById(R.id.yield_compareTitle);
		yield_compare = findViewById(R.id.yield_compare);
		goto_baby_platform = findViewById(R.id.goto_baby_platform);
		goto_baby_platform.setOnClickListener(this);
		baby_product_scrollview = findViewById(R.id.baby_product_scrollview);
		baby_product_scrollview.setVisibility(View.INVISIBLE);
		baby_product_title = (TextView) findViewById(R.id.baby_product_title);
		baby_yield_7 = (TextView)findViewById(R.id.baby_yield_7);
		baby_start_moneyTxt = (TextView)findViewById(R.id.invest_start_moneyTxt);
		baby_yield_thoundsofTxt = (TextView)findViewById(R.id.baby_yield_thoundsofTxt);
		baby_fund_scaleTxt = (TextView)findViewById(R.id.baby_fund_scaleTxt);
		co_agencyTxt = (TextView)findViewById(R.id.co_agencyTxt);
		Issue_agencyTxt = (TextView)findViewById(R.id.Issue_agencyTxt);
		withdraw_limitTxt = (TextView)findViewById(R.id.withdraw_limitTxt);
		withdraw_speedTxt = (TextView)findViewById(R.id.withdraw_speedTxt);
		babayproduct_btn = (Button) findViewById(R.id.babayproduct_btn);
		baByProduct_horizontal_bar_chart = (BarChart) findViewById(R.id.baByProduct_horizontal_bar_chart);
		year_up_and_down = (ImageView) findViewById(R.id.year_up_and_down);
		sameproduct_rank = (TextView) findViewById(R.id.sameproduct_rank);
		showDate = (TextView) findViewById(R.id.tv_showDate);
		DateValue =  (TextView) findViewById(R.id.tv_datevalue);
		history_up_and_down = (ImageView) findViewById(R.id.history_up_and_down);
		serven = (TextView) findViewById(R.id.serven);
		thirty = (TextView)findViewById(R.id.thirty);
		ninety = (TextView)findViewById(R.id.ninety);
		serven.setOnClickListener(this);
		thirty.setOnClickListener(this);
		ninety.setOnClickListener(this);
		history_callback_kind = (LinearLayout) findViewById(R.id.history_callback_kind);
		history_callback_chart = (LinearLayout) findViewById(R.id.history_callback_chart);
		history_callback_kind_click = (LinearLayout) findViewById(R.id.history_callback_kind_click);
		history_chart = new LineChartView[3];
		history_chart[0] = (LineChartView)findViewById(R.id.serven_history);
		history_chart[1] = (LineChartView)findViewById(R.id.thirty_history);
		history_chart[2] = (LineChartView)findViewById(R.id.ninety_history);
		platform_productListview = (MyListView) findViewById(R.id.platform_productListview);
		top_commentCountTxt = (TextView) findViewById(R.id.top_commentCountTxt);
		comment_click_area = (LinearLayout) findViewById(R.id.comment_click_area);
		comment_click_area.setOnClickListener(this);
		backBtn = (Button) findViewById(R.id.backBtn);
		// Dims the back button to 60% opacity while pressed and restores it on release; returning
		// false lets the click still reach onClick, which finishes the activity.
		backBtn.setOnTouchListener(new OnTouchListener() {
			
			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setAlpha(0.6f);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setAlpha(1f);
				}
				return false;
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_product);
		findView();
		// A missing extra leaves postId null, in which case no request is made and the screen
		// keeps its empty state.
		postId = getIntent().getStringExtra("postId");
		if(postId!=null){
			LoadBaByProduct();
		}
		LogUtil.e("postID", postId);
		backBtn.setOnClickListener(this);
		otherBbSort = new ArrayList<BaByProductOtherSort>();
		// The adapter starts with an empty list and is filled later through addData when data or a
		// tab change supplies rankings.
		platform_productAdapter = new BabyProductRankItemAdapter(BabyProductActivity_backup.this, otherBbSort, postId);
		platform_productListview.setAdapter(platform_productAdapter);
		commentBtn = (Button) findViewById(R.id.commentBtn);
		// Sets the shared post type to 5 before the comment and collect bar is built for this post
		// id.
		PublicStatic.current_posttype = 5;
		CommonView.setCommentCollectView(BabyProductActivity_backup.this, postId, "", 0);
		yield_compareTitle.setOnClickListener(this);
		history_show_bar.setOnClickListener(this);
		net_fail = (RelativeLayout) findViewById(R.id.net_fail);
		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
		btn_check_net.setOnClickListener(this);
	}

	/**
	 * Shows a modal loading dialog, then posts a JSON body with bbId, size and lastBbId to the URL
	 * read from the "babyProductUrl" property; both callback paths cancel the dialog.
	 */
	private void LoadBaByProduct(){ 

		mConnectServerDialog = DialogUtil.getLoginDialog(BabyProductActivity_backup.this, "加载中...");
		mConnectServerDialog.show();
		JSONObject param = new JSONObject();
		param.put("bbId", postId);
		param.put("size", size);
		param.put("lastBbId", lastBbId);
		String url = PropUtil.getProperty("babyProductUrl");
		HttpHelper.needloginPost(url,context,param.toJSONString(), httpCallBack);
	}
	/**
	 * Receives the product response; onSuccess fills the screen, onFailure switches to the retry
	 * panel.
	 */
	private HttpCallBack httpCallBack = new HttpCallBack() {
		
		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data != null && !data.equals("")){
				// Records that real data was shown, which enables the comment count refresh in
				// onResume.
				isCanRefreshComment = true;
				babyproductshow = FastJsonUtil.getObject(data.toJSONString(),BaByProductShow.class);

				BaByProductbbBasic babybasic = babyproductshow.getBbBasicMsg();
				if(babybasic!=null){
					baby_product_title.setText(babybasic.getTitle());
					// The seven-day yield is shown with a "%" suffix appended.
					baby_yield_7.setText(babybasic.getSevenDaysYearYields()+"%");
					baby_start_moneyTxt.setText(babybasic.getStartPutMoney());
					baby_yield_thoundsofTxt.setText(babybasic.getMillionEarnings());
					baby_fund_scaleTxt.setText(babybasic.getMoneyScale());
					co_agencyTxt.setText(babybasic.getCooperativeAgency());
					Issue_agencyTxt.setText(babybasic.getPlatformName());
					withdraw_limitTxt.setText(babybasic.getDayExtractUp());
					withdraw_speedTxt.setText(babybasic.getExtractSpeed());
					babayproduct_btn.setOnClickListener(BabyProductActivity_backup.this);
					// Swaps the buy button background while pressed and resets it on release or
					// move; returning false keeps the click going to onClick.
					babayproduct_btn.setOnTouchListener(new OnTouchListener() {
						
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							if(event.getAction()==MotionEvent.ACTION_DOWN){
								v.setBackgroundResource(R.color.bg_blue);
							}else if(event.getAction()==MotionEvent.ACTION_UP){
								v.setBackgroundResource(R.drawable.btn_dynamic);
							}else if(event.getAction()==MotionEvent.ACTION_MOVE){
								v.setBackgroundResource(R.drawable.btn_dynamic);
							}
							return false;
						}
					});
					// Stores the platform id for the platform link and the open URL that the buy
					// button passes on as "netUrl".
					babyplatformId = babybasic.getBbPlatform().getId();
					openUrl = babybasic.getOpenUrl();
				}		
				BaByProductYield bbyield = babyproductshow.getBbCommonYield();
				// X labels and Y values are passed as parallel arrays to the bar chart helper.
				String[] xsets = bbyield.getX();
				String[] ysets = bbyield.getY();
				ShowChartUtil.showBarChart(baByProduct_horizontal_bar_chart,xsets,ysets);
				baByProduct_horizontal_bar_chart.setVisibility(View.VISIBLE);
				
				
				//画走势图
				
				if (babyproductshow.getDay7().size()!=0) {
					// An empty 7-day list hides both the tab strip and the chart container, so the
					// 30 and 90 day charts are then hidden with them.
					history_callback_kind.setVisibility(View.VISIBLE);
					history_callback_chart.setVisibility(View.VISIBLE);
					// Each day list holds two PlatfromXY entries: the X labels are read from index
					// 0 and the Y values from index 1, so a non-empty list needs at least two
					// elements.
					String[] xsets7 = ((PlatfromXY) babyproductshow.getDay7().get(0)).getX();
					String[] ysets7 = ((PlatfromXY) babyproductshow.getDay7().get(1)).getY();
					ShowChartUtil.showBabyTest2(history_chart[0],xsets7,ysets7);
					// The touch listener receives the date and value text views together with the
					// same arrays that drew the chart.
					history_chart[0].setOnValueTouchListener(new ValueTouchListener(BabyProductActivity_backup.this,showDate,DateValue,xsets7,ysets7));
					history_chart[0].setVisibility(View.VISIBLE);
				}else {
					history_callback_kind.setVisibility(View.GONE);
					history_callback_chart.setVisibility(View.GONE);
				}
				if (babyproductshow.getDay30().size()!=0) {
					String[] xsets30 = ((PlatfromXY) babyproductshow.getDay30().get(0)).getX();
					
					String[] ysets30 = ((PlatfromXY) babyproductshow.getDay30().get(1)).getY();
					ShowChartUtil.showBabyTest2(history_chart[1],xsets30,ysets30);
					history_chart[1].setOnValueTouchListener(new ValueTouchListener(BabyProductActivity_backup.this,showDate,DateValue,xsets30,ysets30));
					history_chart[1].setVisibility(View.VISIBLE);
				}else {
					// An empty 30-day list leaves its chart invisible while the tab strip stays
					// visible.
					history_chart[1].setVisibility(View.INVISIBLE);
				}
				if (babyproductshow.getDay90().size()!=0) {
					String[] xsets90 = ((PlatfromXY) babyproductshow.getDay90().get(0)).getX();
					String[] ysets90 = ((PlatfromXY) babyproductshow.getDay90().get(1)).getY();
					ShowChartUtil.showBabyTest2(history_chart[2],xsets90,ysets90);
					history_chart[2].setOnValueTouchListener(new ValueTouchListener(BabyProductActivity_backup.this,showDate,DateValue,xsets90,ysets90));
					history_chart[2].setVisibility(View.VISIBLE);
				}else {
					history_chart[2].setVisibility(View.INVISIBLE);
				}
				
				//展示同类产品信息 默认7天
				if (babyproductshow.getDay7BbSort()!=null) {
					// The similar-product ranking starts with the 7-day list, matching the tab
					// that is selected first.
					otherBbSort=babyproductshow.getDay7BbSort();
					platform_productAdapter.addData(otherBbSort);
				}
				
				// With zero comments canGoToCommentsPage stays false, so a tap on the comment area
				// opens the comment button instead of the list.
				commentsCounts = babyproductshow.getCommentsCounts();
				if (commentsCounts>0) {
					canGoToCommentsPage = true;
					top_commentCountTxt.setText("("+commentsCounts+")");
				}
			}else {
				ToastUtils.toastShort(BabyProductActivity_backup.this,"无数据");
			}
			// Reached even when data was empty, so the content area is revealed after the "无数据"
			// toast as well.
			net_fail.setVisibility(View.GONE);
			baby_product_scrollview.setVisibility(View.VISIBLE);
			if(mConnectServerDialog!=null && mConnectServerDialog.isShowing()){
				mConnectServerDialog.cancel();
			}
		}
		
		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			// Hides the content and shows the network failure panel; its button re-runs
			// LoadBaByProduct.
			baby_product_scrollview.setVisibility(View.GONE);
			net_fail.setVisibility(View.VISIBLE);
			if(mConnectServerDialog!=null && mConnectServerDialog.isShowing()){
				mConnectServerDialog.cancel();
			}
		}
	};
	@Override
	protected void onResume() {
		super.onResume();
		// Runs when another screen has marked a comment as posted; resetting the flag to -1 makes
		// the increment happen once per post.
		if (isCanRefreshComment && PublicStatic.isCommentSuccess == 1) {
			PublicStatic.isCommentSuccess = -1;
			canGoToCommentsPage = true;
			if(top_commentCountTxt.getText().toString().trim().equals("")){
				// With no count shown yet, the loaded count plus one is used; for example 0 loaded
				// comments shows "(1)".
				commentsCounts = (babyproductshow != null ? babyproductshow.getCommentsCounts() : commentsCounts) + 1;
				top_commentCountTxt.setText("("+commentsCounts + ")");
			}else{
				// Strips the parentheses and adds one, so "(3)" becomes "(4)".
				String ss = top_commentCountTxt.getText().toString().trim().replace("(", "").replace(")", "");
				int num = Integer.parseInt(ss);
				top_commentCountTxt.setText("("+ (num + 1) + ")");
			}
		}
	}
	
	/**
	 * Filled from the basic product data and sent as "netUrl" when the buy button is tapped.
	 */
	private String openUrl;
	/**
	 * True once comments exist or one was just posted; it decides whether the comment area opens
	 * the list.
	 */
	private boolean canGoToCommentsPage = false;
	/**
	 * Starts this screen with the "postId" extra that onCreate reads.
	 */
	public static void actionStart(Context context,String postId) {
		Intent intent = new Intent(context, BabyProductActivity_backup.class);
		intent.putExtra("postId", postId);
		context.startActivity(intent);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.backBtn:
			finish();
			break;
		case R.id.goto_baby_platform:
			// Ignores the tap until a load has supplied the platform id.
			if (!babyplatformId.equals("")) {
				BabyPlatformActivity.actionStart(this, babyplatformId);
			}
			break;
		case R.id.history_show_bar:
			// Toggles the history section and flips the arrow icon to match its new state.
			if (history_show.getVisibility()==View.GONE) {
				history_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
				history_show.setVisibility(View.VISIBLE);
			}else{
				history_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
				history_show.setVisibility(View.GONE);
			}
			break;
		// The 7-day tab highlights itself in blue, blacks out the other two labels, shows chart 0
		// and refills the ranking list with the 7-day data if a load has happened.
		case R.id.serven:
			history_callback_kind_click.setBackgroundResource(R.drawable.baby_serven);
			sameproduct_rank.setText("同类产品  7日收益排行");
			serven.setTextColor(Color.rgb(12, 141, 206));
			thirty.setTextColor(Color.BLACK);
			ninety.setTextColor(Color.BLACK);
			history_chart[0].setVisibility(View.VISIBLE);
			history_chart[1].setVisibility(View.GONE);
			history_chart[2].setVisibility(View.GONE);
			if (babyproductshow != null && babyproductshow.getDay7BbSort()!=null) {
				otherBbSort = babyproductshow.getDay7BbSort();
				platform_productAdapter.addData(otherBbSort);
			}
			break;
		// Same pattern as the 7-day tab, using chart 1 and the 30-day ranking.
		case R.id.thirty:
			history_callback_kind_click.setBackgroundResource(R.drawable.baby_thirty);
			sameproduct_rank.setText("同类产品30日收益排行");
			serven.setTextColor(Color.BLACK);
			thirty.setTextColor(Color.rgb(12, 141, 206));
			ninety.setTextColor(Color.BLACK);
			history_chart[0].setVisibility(View.GONE);
			history_chart[1].setVisibility(View.VISIBLE);
			history_chart[2].setVisibility(View.GONE);
			if (babyproductshow != null && babyproductshow.getDay30BbSort()!=null) {
				otherBbSort = babyproductshow.getDay30BbSort();
				platform_productAdapter.addData(otherBbSort);
			}
			break;
		// Same pattern, using chart 2 and the 90-day ranking.
		case R.id.ninety:
			history_callback_kind_click.setBackgroundResource(R.drawable.baby_ninety);
			sameproduct_rank.setText("同类产品90日收益排行");
			serven.setTextColor(Color.BLACK);
			thirty.setTextColor(Color.BLACK);
			ninety.setTextColor(Color.rgb(12, 141, 206));
			history_chart[0].setVisibility(View.GONE);
			history_chart[1].setVisibility(View.GONE);
			history_chart[2].setVisibility(View.VISIBLE);
			if (babyproductshow != null && babyproductshow.getDay90BbSort()!=null) {
				otherBbSort = babyproductshow.getDay90BbSort();
				platform_productAdapter.addData(otherBbSort);
			}
			break;
		case R.id.yield_compareTitle:
			// Toggles the yield comparison section and its arrow icon.
			if (yield_compare.getVisibility() == View.GONE) {
				year_up_and_down.setBackgroundResource(R.drawable.up_jiantou);
				yield_compare.setVisibility(View.VISIBLE);
			}else{
				year_up_and_down.setBackgroundResource(R.drawable.arrow_down_grey1);
				yield_compare.setVisibility(View.GONE);
			}
			break;
		case R.id.babayproduct_btn:
		{appInfo = babyproductshow.getAndroidApp();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("tongji", "baby_buy");
		hashMap.put("netUrl", openUrl);
		enterDetailPlatfrom(appInfo,hashMap);}
			break;
		case R.id.btn_check_net://重新加载
			LoadBaByProduct();
			break;
		case R.id.comment_click_area:
			// Opens the comment list with the current count and post id and waits for a result on
			// request code 0; otherwise it simulates a tap on the comment button.
			if (canGoToCommentsPage) {
				intent = new Intent(BabyProductActivity_backup.this,CommentListActivity.class);
				intent.putExtra("commentNum", commentsCounts);
				intent.putExtra("postId", postId);
				startActivityForResult(intent, 0);				
			}else {
				commentBtn.performClick();
			}
			
			break;
			default:
				break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 20 carries the new total in "commentCount"; a missing extra displays "(0)".
		if (resultCode == 20) {
			if (data != null) {
				top_commentCountTxt.setText("("+data.getIntExtra("commentCount", 0)+")");
			}			
		}		
	}

	
}
