/*
 * Shows the list of products for one platform, identified by the "postId" intent extra, under a
 * header with a product count, a collect toggle, two sort buttons and an optional app info view.
 * The first page loads through LoadBabyPlatformDetail behind a loading dialog. Pulling at the list
 * end appends further pages through loadMoreData. Picking a sort option from a popup reloads from
 * the start through selectNewData. All three requests send the shared cursor LastItemId, the page
 * size and the two sort codes. Comment counts are refreshed in onResume and onActivityResult.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.calranor.shibei.custom.adapter.BabyItemAdapter;
import com.calranor.shibei.custom.view.popupwindow.ActionItem;
import com.calranor.shibei.custom.view.popupwindow.TitlePopup;
import com.calranor.shibei.entity.licaiproduct.BaByPlatformProduct;
import com.calranor.shibei.entity.licaiproduct.BaByProduct;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class BabyPlatformActivit_backup extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Sent as bbPlatformId in every list request, and as postId for collect and comments; when it
	 * is null, onCreate skips the initial load.
	 */
	private String postId;
	private Button backBtn;
	private TextView top_commentCountTxt;
	private String title;
	private BabyItemAdapter babyItemAdapter;
	private PullToRefreshListView bankProductListView;
	/**
	 * Reassigned to each response's page list before that list is handed to the adapter.
	 */
	private List<BaByProduct> babyproductlist;
	private BaByPlatformProduct babyplatformproduct;
	private int commentsCounts = 0;
	private LayoutInflater lInflater;
	private Button collectBtn, yield_rateBtn, popularityBtn, commentBtn;
	private LinearLayout commentContainer, comment_click_area;
	private View BabyPlatformHeader;
	private TitlePopup popup;
	private String platformName;
	private TextView title_bar_txt, productCount;
	private Drawable arrow;
	String babyPlatfromUrl = "";
	/**
	 * Page size sent with every list request.
	 */
	private int size = 10;
	// select data
	public static final int ASC_ORDER = 1;
	public static final int DESC_ORDER = -1;
	public static final int PUBLICITY = 1;
	public static final int YIELD = 2;
	private int popularity_type = ASC_ORDER - 1;// default publicity_search is 0
	private int yieldSearch_type = ASC_ORDER - 1;// default yieldSearch_type is 0

	/**
	 * Paging cursor: the postId of the last item in the latest page, sent as lastBbDetailId; an
	 * empty string asks for the first page.
	 */
	private String LastItemId = "";
	private RelativeLayout net_fail;
	private Button btn_check_net;
	private Dialog mConnectServerDialog;
	
	private AppInfo appInfo;
	private AppInfoHolder infoHolder;
	
	/**
	 * Reads child views of BabyPlatformHeader, so the header must be inflated first. When called
	 * from onCreate, status is still its initial 0, so the collect1 background is chosen.
	 */
	private void findView() {
		collectBtn = (Button) BabyPlatformHeader.findViewById(R.id.collectBtn);
		if (status == 1) {
			collectBtn.setBackgroundResource(R.drawable.collect2);
		} else {
			collectBtn.setBackgroundResource(R.drawable.collect1);
		}
		yield_rateBtn = (Button) BabyPlatformHeader
				.findViewById(R.id.yield_rateBtn);
		popularityBtn = (Button) BabyPlatformHeader
				.findViewById(R.id.popularityBtn);
		productCount = (TextView) BabyPlatformHeader
				.findViewById(R.id.productCount);
		bankProductListView = (PullToRefreshListView) findViewById(R.id.bankProductListView);
		// Stays hidden until a first-page response arrives; httpCallBack shows it on success, and
		// on failure it stays gone while net_fail is shown.
		bankProductListView.setVisibility(View.INVISIBLE);
		ListView myListView = bankProductListView.getRefreshableView();
		// The header is added here, before onCreate calls setAdapter, because ListView on older
		// Android versions rejects addHeaderView after setAdapter.
		myListView.addHeaderView(BabyPlatformHeader);

		// Only pulling past the bottom triggers a refresh, and that refresh loads the next page
		// rather than reloading.
		bankProductListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		bankProductListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());

						// Update the LastUpdatedLabel
						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(false, true);
						startLabels.setPullLabel("上拉刷新...");
						startLabels.setRefreshingLabel("正在载入...\n\t" + label);
						startLabels.setReleaseLabel("放开刷新...");
						loadMoreData();
					}
				});

		top_commentCountTxt = (TextView) findViewById(R.id.top_commentCountTxt);

		comment_click_area = (LinearLayout) findViewById(R.id.comment_click_area);
		comment_click_area.setOnClickListener(this);

		backBtn = (Button) findViewById(R.id.backBtn);
		// Dims the back button while it is pressed. Returning false lets the click still reach
		// onClick.
		backBtn.setOnTouchListener(new View.OnTouchListener() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.6f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setAlpha(1f);
				}
				return false;
			}
		});
		commentContainer = (LinearLayout) findViewById(R.id.commentContainer);
		collectBtn.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_platform);

		postId = getIntent().getStringExtra("postId");

		lInflater = LayoutInflater.from(this);

		// Inflated before findView, which depends on it.
		BabyPlatformHeader = lInflater.inflate(R.layout.baby_platform_header,
				null);
		title_bar_txt = (TextView) findViewById(R.id.title_bar_txt);

		findView();

		babyPlatfromUrl = PropUtil.getProperty("babyPlatfromUrl");
		backBtn.setOnClickListener(this);
		// The adapter is created after this call, and the success callback then fills that
		// adapter.
		if (null != postId) {
			LoadBabyPlatformDetail();
		}
		babyproductlist = new ArrayList<BaByProduct>();
		babyItemAdapter = new BabyItemAdapter(this, babyproductlist);
		bankProductListView.setAdapter(babyItemAdapter);

		yield_rateBtn.setOnClickListener(this);
		popularityBtn.setOnClickListener(this);

		commentBtn = (Button) findViewById(R.id.commentBtn);

		PublicStatic.current_posttype = 9;
		CommonView.setCommentView(this, postId, "");

		// 网络错误
		net_fail = (RelativeLayout) findViewById(R.id.net_fail);

		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);

		btn_check_net.setOnClickListener(this);
	}
	
	/**
	 * Wraps appInfo in a new AppInfoHolder and adds its root view to the header's frame; this is
	 * called only from the first-page success when appInfo is not null.
	 */
	private void setAppInfo() {
		FrameLayout fl_app_info = (FrameLayout) BabyPlatformHeader.findViewById(R.id.fl_app_info);

		infoHolder = new AppInfoHolder();
		infoHolder.setData(appInfo);
		fl_app_info.addView(infoHolder.getRootView());
	}
	

	/**
	 * Used for the initial load and for the retry button; it sends the current cursor and sort
	 * codes, and httpCallBack cancels the dialog shown here.
	 */
	private void LoadBabyPlatformDetail() {

		mConnectServerDialog = DialogUtil.getLoginDialog(this, "加载中...");
		mConnectServerDialog.show();

		JSONObject param = new JSONObject();
		param.put("bbPlatformId", postId);
		param.put("size", size);
		param.put("lastBbDetailId", LastItemId);
		param.put("popularity", popularity_type);
		param.put("yieldSearch", yieldSearch_type);

		HttpHelper.needloginPost(babyPlatfromUrl, context,
				param.toJSONString(), httpCallBack);
	}

	/**
	 * Same request as the initial load but without a dialog; httpCallBackMore appends the results
	 * and ends the pull-to-refresh state.
	 */
	protected void loadMoreData() {

		JSONObject param = new JSONObject();
		param.put("bbPlatformId", postId);
		param.put("size", size);
		param.put("lastBbDetailId", LastItemId);
		param.put("popularity", popularity_type);
		param.put("yieldSearch", yieldSearch_type);

		HttpHelper.needloginPost(babyPlatfromUrl, context,
				param.toJSONString(), httpCallBackMore);

	}

	public static void actionStart(Context context, String postId) {
		Intent intent = new Intent(context, BabyPlatformActivit_backup.class);
		intent.putExtra("postId", postId);
		context.startActivity(intent);
	}

	/**
	 * Parses the response into BaByPlatformProduct and fills the count, title, list, comment count
	 * and app info. Setting isCanRefreshComment marks babyplatformproduct as non-null, which
	 * onResume relies on.
	 */
	private HttpCallBack httpCallBack = new HttpCallBack() {
		@Override
		public void onSuccess(int statusCode, String msg, JSONObject result) {
			if (null != result && !result.equals("")) {
   				isCanRefreshComment = true;
				babyplatformproduct = FastJsonUtil.getObject(
						result.toJSONString(), BaByPlatformProduct.class);
				productCount.setText("(" + babyplatformproduct.getProductCounts() + ")");
				babyproductlist = babyplatformproduct.getBbDetailLists();
				// An empty page keeps the previous cursor and title.
				if (babyproductlist.size() != 0) {
					LastItemId = babyproductlist.get(babyproductlist.size() - 1)
							.getPostId();
					title_bar_txt.setText(babyproductlist.get(0)
							.getPlatformName());
				}
				babyItemAdapter.addData(babyproductlist);
				commentsCounts = babyplatformproduct.getCommentsCounts();
				// The comments page opens only when the count is above zero; otherwise a tap on
				// the comment area falls through to commentBtn.
				if(commentsCounts > 0){
					canGoToCommentsPage = true;
					top_commentCountTxt.setText("(" + commentsCounts + ")");
				}
				appInfo  = babyplatformproduct.getAndroidApp();
				//设置adAppInfo
				if (appInfo != null) {
					setAppInfo();
				}
				
			} else {
				ToastUtils.toastShort(BabyPlatformActivit_backup.this, "无数据");
			}
			// Runs for empty results too, so the retry screen is hidden after any successful call.
			net_fail.setVisibility(View.GONE);
			bankProductListView.setVisibility(View.VISIBLE);
			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}

		@Override
		public void onFailure(int statusCode, String msg, JSONObject result) {
			bankProductListView.setVisibility(View.GONE);
			net_fail.setVisibility(View.VISIBLE);
			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}
	};

	/**
	 * Handles only status codes 1 or 200. Either way, onRefreshComplete ends the footer spinner,
	 * and onFailure does the same.
	 */
	private HttpCallBack httpCallBackMore = new HttpCallBack() {
		@Override
		public void onSuccess(int statusCode, String msg, JSONObject result) {
			if (1 == statusCode || 200 == statusCode) {
				if (null != result && !result.equals("")) {
					babyplatformproduct = FastJsonUtil
							.getObject(result.toJSONString(),BaByPlatformProduct.class);
					babyproductlist = babyplatformproduct.getBbDetailLists();
					// For example, a page of 10 items whose last postId is "x" makes the next
					// loadMoreData send lastBbDetailId "x".
					if (babyproductlist.size() != 0) {
						LastItemId = babyproductlist.get(
								babyproductlist.size() - 1).getPostId();
					}

					// Pages after the first go through addToData, while first pages go through
					// addData.
					babyItemAdapter.addToData(babyproductlist);
				} else {
					ToastUtils.toastShort(BabyPlatformActivit_backup.this, "无数据");
				}

			}

			bankProductListView.onRefreshComplete();
		}

		@Override
		public void onFailure(int statusCode, String msg, JSONObject result) {
			bankProductListView.onRefreshComplete();
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.backBtn:
			// Stops any app download held by infoHolder before leaving, as onBackPressed also
			// does.
			AppInfoHolder.interruptDownload(infoHolder, appInfo);
			finish();
			break;
		case R.id.yield_rateBtn:
			// Builds a fresh popup for this button, points its arrow down, then shows it to the
			// left; the popularity case shows it to the right.
			setPopup(R.id.yield_rateBtn, yield_rateBtn);
			setImageView(yield_rateBtn);
			popup.showLeft((View) v);
			break;
		case R.id.popularityBtn:
			setPopup(R.id.popularityBtn, popularityBtn);
			setImageView(popularityBtn);
			popup.showRight((View) v);
			break;
		case R.id.btn_check_net:
			LoadBabyPlatformDetail();
			break;
		case R.id.collectBtn:
			// The background flips before the request is sent; the request carries the current
			// status, and the callback flips the field.
			if (status == 1) {
				collectBtn.setBackgroundResource(R.drawable.collect1);
			} else {
				collectBtn.setBackgroundResource(R.drawable.collect2);
			}
			loadCollectData(postId, status);
			break;
		case R.id.comment_click_area:
			if (canGoToCommentsPage) {
				Intent intent = new Intent(BabyPlatformActivit_backup.this,CommentListActivity.class);
				intent.putExtra("commentNum", commentsCounts);
				intent.putExtra("postId", postId);
				startActivityForResult(intent, 0);
			} else {
				commentBtn.performClick();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Collect state, 0 or 1, toggled by 1 - status after each successful collect request.
	 */
	private int status = 0;

	/**
	 * The final status parameter shadows the field, so the callback writes the field through
	 * BabyPlatformActivit_backup.this. Example: with status 0, collect2 is shown, status 0 is
	 * sent, and on success the field becomes 1.
	 */
	private void loadCollectData(String postId, final int status) {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", postId);
		jsonObject.put("status", status);

		HttpHelper.needloginPost(PropUtil.getProperty("commonViewUrl1"),context, jsonObject.toJSONString(),new HttpCallBack() {
			@Override
			public void onSuccess(int statusCode, String msg, JSONObject result) {

				if (status == 1) {
					collectBtn.setBackgroundResource(R.drawable.collect1);
				} else {
					collectBtn.setBackgroundResource(R.drawable.collect2);
					// The analytics event fires only on the transition from 0 to 1.
					MobclickAgent.onEventValue(context,"baby_favor", null, 1);
				}
				BabyPlatformActivit_backup.this.status = 1 - status;
			}

			@Override
			public void onFailure(int statusCode, String msg, JSONObject result) {
				// Status code -7 sends the user to the login screen with a toast.
				if (statusCode == -7) {
					PersonalLoginActivity.actionStart(context);
					ToastUtils.toastShort(context, "您还未登录，请先登录！");
				}
			}
		});
	}

	/**
	 * True while the sort button shows the up arrow. setImageView switches to the down arrow and
	 * clears it; dismissing the popup restores the up arrow through setImage2.
	 */
	private boolean flag = true;

	// 上下箭头
	private void setImage2(Button button) {
		// Uses the field arrow, which onDismiss loads and bounds just before calling this method.
		button.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
		flag = true;
	}

	/**
	 * 显示弹出菜单
	 * 
	 * @param skipType 按钮id
	 * @param button 父控件
	 */
	private void setPopup(int skipType, final Button button) {
		// skipType picks the menu items through initPopupData; button is captured so that a
		// selection can retitle it and dismissal can reset its arrow.
		popup = new TitlePopup(BabyPlatformActivit_backup.this,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				R.layout.header_popup, 0xFF000000, 1);// 外framelayout，wrap_wrap
		popup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, int position) {
				// ItemType 2 is yield and 1 is popularity, matching the first ActionItem argument
				// in initPopupData. Positions map to codes: 0 gives 0, 1 gives DESC_ORDER, 2 gives
				// ASC_ORDER. Each branch then reloads.
				if (item.ItemType == 2) {
					switch (position) {
					case 0:
						yieldSearch_type = ASC_ORDER - 1;
						break;
					case 1:
						yieldSearch_type = DESC_ORDER;
						break;
					case 2:
						yieldSearch_type = ASC_ORDER;
						break;

					default:
						break;
					}
					selectNewData();
				} else if (item.ItemType == 1) {
					switch (position) {
					case 0:
						popularity_type = ASC_ORDER - 1;
						break;
					case 1:
						popularity_type = DESC_ORDER;
						break;
					case 2:
						popularity_type = ASC_ORDER;
						break;

					default:
						break;
					}
					selectNewData();
				}
				// Shows the chosen item's title on the button and keeps it in the title field.
				button.setText(title = item.mTitle.toString());
			}
		});
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				arrow = getResources().getDrawable(R.drawable.arrow_up_blue);
				// Bounds are set to the drawable's minimum size before it is attached.
				arrow.setBounds(0, 0, arrow.getMinimumWidth(),
						arrow.getMinimumHeight());
				setImage2(button);

			}
		});
		initPopupData(skipType);
	}

	// 收益率以及知名度选择
	protected void selectNewData() {
		LogUtil.d("宝宝平台", "selectNewData");
		JSONObject param = new JSONObject();
		param.put("bbPlatformId", postId);
		param.put("size", size);
		param.put("lastBbDetailId", "");
		param.put("popularity", popularity_type);
		param.put("yieldSearch", yieldSearch_type);

		HttpHelper.needloginPost(babyPlatfromUrl, context,param.toJSONString(), httpCallBackSelect);
	}

	private HttpCallBack httpCallBackSelect = new HttpCallBack() {
		@Override
		public void onSuccess(int statusCode, String msg, JSONObject result) {

			if (1 == statusCode || 200 == statusCode) {
				if (null != result && !result.equals("")) {
					babyplatformproduct = FastJsonUtil
							.getObject(result.toJSONString(),BaByPlatformProduct.class);
					babyproductlist = babyplatformproduct.getBbDetailLists();
					// The cursor is reset first, so an empty sorted result leaves paging at the
					// start.
					LastItemId = "";
					if (babyproductlist.size() != 0) {
						LastItemId = babyproductlist.get(
								babyproductlist.size() - 1).getPostId();
					}
					// Passed to addData, the same path as the initial load, not the append path.
					babyItemAdapter.addData(babyproductlist);
				} else {
					ToastUtils.toastShort(BabyPlatformActivit_backup.this, "无数据");
				}

			}
		}

		@Override
		public void onFailure(int statusCode, String msg, JSONObject result) {
		}
	};

	/**
	 * 初始化要弹出菜单的数据
	 * 
	 * @param id 按钮id
	 */
	private void initPopupData(int id) {
		switch (id) {
		case R.id.yield_rateBtn:
			popup.addAction(new ActionItem(2, null,
					"收益率不限"));
			popup.addAction(new ActionItem(2, null,
					"由高到低"));
			popup.addAction(new ActionItem(2, null,
					"由低到高"));
			break;
		case R.id.popularityBtn:
			popup.addAction(new ActionItem(1,
					null, "知名度不限"));
			popup.addAction(new ActionItem(1,
					null, "由高到低"));
			popup.addAction(new ActionItem(1,
					null, "由低到高"));
			break;
		default:
			break;

		}
	}

	private void setImageView(Button button) {
		// Acts only when flag is true, so repeated clicks without a dismiss leave the arrow alone.
		// The local arrow shadows the field.
		if (flag) {
			Drawable arrow = getResources().getDrawable(R.drawable.arrow_down);
			arrow.setBounds(0, 0, arrow.getMinimumWidth(),
					arrow.getMinimumHeight());
			button.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow,
					null);
			flag = false;
		}
	}
	
	private boolean isCanRefreshComment = false;
    private boolean canGoToCommentsPage = false;
	/**
	 * A PublicStatic.isCommentSuccess value of 1 means a comment was posted; it is reset to -1 so
	 * each comment is counted once, and it is ignored until the first page has loaded.
	 */
	protected void onResume() {
		super.onResume();
		//更新评论数
		//评论成功，需要更新评论数
		if (isCanRefreshComment && PublicStatic.isCommentSuccess == 1) {
			PublicStatic.isCommentSuccess = -1;
			canGoToCommentsPage = true;
			// Empty text means no count was shown, so the server count plus one is used. Otherwise
			// the "(n)" text is parsed, for example "(5)" becomes 5 and then "(6)" is shown.
			if (top_commentCountTxt.getText().toString().trim().equals("")) {
				commentsCounts = babyplatformproduct.getCommentsCounts() + 1;
				top_commentCountTxt.setText("(" + commentsCounts + ")");
			} else {
				String ss = top_commentCountTxt.getText().toString().trim()
						.replace("(", "").replace(")", "");
				int num = Integer.parseInt(ss);
				top_commentCountTxt.setText("(" + (num + 1) + ")");
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	//更新评论数
		if(resultCode == 20 && data != null){
			top_commentCountTxt.setText("("+data.getIntExtra("commentCount", 0)+")");
		}
	}
	
	@Override
	public void onBackPressed() {
		// Stops any app download held by infoHolder before the default back handling closes the
		// screen.
		AppInfoHolder.interruptDownload(infoHolder, appInfo);
		super.onBackPressed();
	}
}
