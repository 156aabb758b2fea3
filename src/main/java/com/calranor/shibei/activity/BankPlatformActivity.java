/*
 * Shows one bank's platform page: the bank's header details, a paged product list, three filter
 * popups, share and comment controls, and an optional app-info panel. One request builder posts
 * the bank id, page size, a last-item cursor and the current filter fields to a server URL. Three
 * callbacks read the reply: the first-load callback fills the whole page, the paging callback
 * appends to the list, and the filter callback replaces the list. The filter fields and the
 * lastItemId cursor are shared by all three builders. The comment count can change through an
 * EventBus event, a flag checked in onResume, or a result returned in onActivityResult.
 */
package com.calranor.shibei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.BankItemAdapter;
import com.calranor.shibei.custom.view.popupwindow.ActionItem;
import com.calranor.shibei.custom.view.popupwindow.TitlePopup;
import com.calranor.shibei.entity.Event;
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
import com.calranor.shibei.util.UmengShareUtils;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行平台
 *
 */
public class BankPlatformActivity extends BaseActivity implements
        View.OnClickListener {

	private View BankPlatformHeader;
	private LayoutInflater lInflater;
	private TextView title_bar_txt;
	private Drawable arrow;
	/**
	 * Stops setImageView from setting the arrow a second time while a popup is open. setImageView
	 * sets it to false, and the popup's dismiss listener sets it back to true through setImage2.
	 */
	private boolean flag = true;
	private Button invest_periodBtn, expect_rateBtn, yield_kindBtn;
	private String title;
	private PullToRefreshListView bankProductListView;
	private Button backBtn;
	private String bankId;
	private List<BankProduct> bankProductList;
	private BankItemAdapter bankItemAdapter;
	private BankPlatformDetail bankPlatform;
	/**
	 * These three constants tag each ActionItem when the popup is filled, so onItemClick can tell
	 * which filter group a tapped row belongs to.
	 */
	public static final int EXPECTEDYIELD = 3;
	public static final int INCOMETYPE = 1;
	public static final int INVESTMENTPERIOD = 2;
	private TextView productCount;
	private TitlePopup popup;
	private String bankPlatformurl;
	/**
	 * Holds the last post id of the newest page, so it can be compared with lastItemId before that
	 * page is appended.
	 */
	private String lastItemIdCheck = "";
	private Button commentBtn;
	private int commentsCounts = 0;
	private TextView top_commentCountTxt;
	private RelativeLayout net_fail;
	private Button btn_check_net;
	/**
	 * Static, so it is shared by every instance of this activity. It is set only after a load
	 * succeeds, and onResume checks it before it touches the comment count.
	 */
	private static boolean isCanRefreshComment = false;
	private Dialog mConnectServerDialog;
	private Button btn_share;
	private UMSocialService mController;
	private String shareTitle = "";
	private String shareContent = "";
	private String shareImage = "";
	private String shareUrl = "";
	private int shareNum;
	private TextView tv_shareNum;
	private String shareSource;
	private AppInfo appInfo;
	private AppInfoHolder infoHolder;
	private int status;

	/**
	 * Called for Event objects posted on the bus this activity registers with in onCreate. It
	 * writes the event's comment text as given, with no parentheses around it.
	 */
	public void onEventMainThread(Event event) {
		String commentNum = event.getCommentNum();
		top_commentCountTxt.setText(commentNum);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register call in onCreate, so the bus stops delivering events to a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Header views are looked up inside BankPlatformHeader, not the activity layout. onCreate must
	 * inflate that header before it calls this method.
	 */
	private void findView() {
		ic_pszc= findViewById(R.id.ic_pszc);
		ic_pszc.setVisibility(View.GONE);
		tv_shareNum = (TextView) findViewById(R.id.tv_shareNum);
		title_bar_txt = (TextView) findViewById(R.id.title_bar_txt);
		top_commentCountTxt = (TextView) findViewById(R.id.top_commentCountTxt);
		comment_click_area = (LinearLayout)findViewById(R.id.comment_click_area);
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
		// The list stays hidden until a load succeeds. httpCallBack then makes it visible, and
		// onFailure hides it again and shows the retry panel.
		bankProductListView.setVisibility(View.INVISIBLE);//请求到数据之后显示
		ListView myListView = bankProductListView.getRefreshableView();
		// The header is added to the inner ListView, so the filter buttons scroll along with the
		// products. This happens before onCreate calls setAdapter.
		myListView.addHeaderView(BankPlatformHeader);
		// Only pulling up at the bottom of the list triggers a refresh, so the listener below
		// always means "load the next page".
		bankProductListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		bankProductListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());
						// The arguments (false, true) pick only the labels at the end of the list.
						// This matches the PULL_FROM_END mode.
						ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(false, true);
		                startLabels.setPullLabel("上拉刷新...");
		                startLabels.setRefreshingLabel("正在载入...\n\t" + label);
		                startLabels.setReleaseLabel("放开刷新...");
						loadMoreData();
					}
				});
		backBtn = (Button) findViewById(R.id.btn_header_back);
		CommonTools.setPressStyle(backBtn);
		btn_share = (Button) findViewById(R.id.btn_share);
		tv_shareNum = (TextView) findViewById(R.id.tv_shareNum);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_platform);
		Intent intent = getIntent();
		// The id is put into the intent by actionStart. If it is null, no request is made and the
		// list stays invisible.
		bankId = intent.getStringExtra("bankId");
		lInflater = LayoutInflater.from(this);
		EventBus.getDefault().register(this);
		BankPlatformHeader = lInflater.inflate(R.layout.bank_platform_header,
				null);
		bankPlatformurl = PropUtil.getProperty("bankPlatformUrl");
		if (bankId != null) {
			loadBankData();
		}
		findView();
		backBtn.setOnClickListener(this);
		bankProductList = new ArrayList<BankProduct>();
		bankItemAdapter = new BankItemAdapter(this, bankProductList);
		bankProductListView.setAdapter(bankItemAdapter);

		yield_kindBtn.setOnClickListener(this);
		invest_periodBtn.setOnClickListener(this);
		expect_rateBtn.setOnClickListener(this);

		commentBtn = (Button) findViewById(R.id.commentBtn);
		// Sets a shared static value before setCommentView runs, so the comment view set up for
		// this bankId gets that post type.
		PublicStatic.current_posttype = 6;
		CommonView.setCommentView(this, bankId, "");
		net_fail = (RelativeLayout) findViewById(R.id.net_fail);
		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
		btn_check_net.setOnClickListener(this);
		mController = UmengShareUtils.initShare();
		final SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				// A status code of 200 means the share went through. Only then is the share
				// reported to the server with the platform's enum name as its source.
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
				// bankDetail is set only by a successful first load, so sharing before that shows
				// a toast. For bankId "42", the link ends in
				// "/finaning/detail.html?postId=42&postType=8".
				if (bankDetail != null) {
					shareTitle = bankDetail.getBankName();
					shareImage = bankDetail.getLogo();
					
					UmengShareUtils.share(context, mController, shareTitle, shareContent, Constants.SHARE_URL()+"/finaning/detail.html?postId="
							+ bankId + "&postType=8", shareImage);
					UmengShareUtils.showShareDialog(context, mController,
							mSnsPostListener);
				} else {
					ToastUtils.toastShort(context, "无数据！");
				}
			}
		});
	}

	/**
	 * Page size and filter state sent by loadBankData, loadMoreData and selectNewData. The filter
	 * popup changes these fields.
	 */
	private int size = 5;
	private int earningsMode = -1; // 收益类型
	/**
	 * A start of 0 with an end of 0 means no limit. An end of 0 with a start above 0 means
	 * open-ended: the "12个月以上" choice sends [12, 0].
	 */
	private int investment_start = 0, investment_end = 0;// 投资周期
	private int predictEarnings_start = 0, predictEarnings_end = 0;// 预期收益
	/**
	 * Paging cursor: the post id of the last product shown. It is sent as bankDetailLastId so the
	 * server can return the items after it.
	 */
	private String lastItemId = ""; // 最后一条的id
	private BankDetail bankDetail;
	private LinearLayout comment_click_area;
	/**
	 * Handles the first load and every retry. It parses the reply, fills the header, sets the
	 * cursor, and hides both the loading dialog and the retry panel.
	 */
	private HttpCallBack httpCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data != null && (!data.equals(""))) {
				isCanRefreshComment = true;
				bankPlatform = FastJsonUtil.getObject(data.toJSONString(),
						BankPlatformDetail.class);
				// Stores the favourite status from the reply.
				status = bankPlatform.getIsFavor();
				bankDetail = bankPlatform.getBankBasicMsg();
				title_bar_txt.setText(bankDetail.getBankName());
				productCount.setText("(" + bankPlatform.getProductCounts() + ")");
				bankProductList = bankPlatform.getOtherProductList();
				if (bankProductList == null) {
					bankProductList = new ArrayList<BankProduct>();
				}
				// Takes the cursor from the last element. With a list of 5 products, lastItemId
				// becomes the post id at index 4. An empty list leaves the cursor as it was.
				if (bankProductList.size() != 0) {
					lastItemId = bankProductList.get(bankProductList.size() - 1)
							.getPostId();
				}
				// Uses addData, the same call as the filter path. Paging uses addToData instead.
				bankItemAdapter.addData(bankProductList);
				commentsCounts = bankPlatform.getCommentsCounts(); // 评论
				// With zero comments, the comment area opens the comment input instead of the
				// comment list (see onClick).
				if (commentsCounts > 0) {
					canGoToCommentsPage = true;
					top_commentCountTxt.setText("(" + commentsCounts + ")");
				}
				appInfo = bankPlatform.getAndroidApp();
				if(appInfo!=null) {
					setAppInfo();
				}
				CommonView
						.setCollectAndZixuan(context, bankId, bankDetail.getIsChoose(),bankDetail.getChooseNum(), R.drawable.collect_and_zixuan1,
								R.drawable.collect_and_zixuan2);
				if (bankDetail.getIsShare() == 1) {
					btn_share.setBackgroundResource(R.drawable.c_share2);
				} else {
					btn_share.setBackgroundResource(R.drawable.c_share1);
				}
				shareNum = bankDetail.getShareNum();
				// A zero count is hidden, but its text is still set. loadShareSuccess1 makes it
				// visible again after a share.
				if (shareNum == 0) {
					tv_shareNum.setVisibility(View.GONE);
				}
				tv_shareNum.setText("" + shareNum);
			} else {
				ToastUtils.toastShort(BankPlatformActivity.this, "无数据");
			}
			//成功获取接口
			net_fail.setVisibility(View.GONE);
			// Runs on both success branches, so even an empty reply reveals the list and hides the
			// retry panel.
			bankProductListView.setVisibility(View.VISIBLE);
			ic_pszc.setVisibility(View.VISIBLE);
			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
			     mConnectServerDialog.cancel();
			}
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			// Shows the retry panel. Its btn_check_net button calls loadBankData again.
			bankProductListView.setVisibility(View.GONE);
			net_fail.setVisibility(View.VISIBLE);
			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
			     mConnectServerDialog.cancel();
			}
		}
	};
	private boolean canGoToCommentsPage = false;
	private View ic_pszc;

	/**
	 * Shows a blocking loading dialog, which either callback cancels. It sends the current cursor
	 * and filters to the server.
	 */
	private void loadBankData() {
		mConnectServerDialog = DialogUtil.getLoginDialog(this, "加载中...");
		mConnectServerDialog.show();
		int[] investment_scope = { investment_start, investment_end }; // 投资周期
		int[] predictEarnings_scope = { predictEarnings_start,
				predictEarnings_end }; // 预期收益
		JSONObject param = new JSONObject();
		param.put("size", size);
		param.put("bankId", bankId);
		param.put("bankDetailLastId", lastItemId);
		param.put("earningsMode", earningsMode);
		param.put("investmentCycleSearch", investment_scope);
		param.put("predictEarningsSearch", predictEarnings_scope);
		HttpHelper.needloginPost(bankPlatformurl, context,
				param.toJSONString(), httpCallBack);
	}

	/**
	 * Adds a new AppInfoHolder root view into the header's frame each time a reply contains app
	 * info.
	 */
	private void setAppInfo() {
		FrameLayout fl_app_info = (FrameLayout) BankPlatformHeader.findViewById(R.id.fl_app_info);
		infoHolder = new AppInfoHolder(this);
		infoHolder.setData(appInfo);
		fl_app_info.addView(infoHolder.getRootView());
	}

	@Override
	protected void onRestart() {
		// When the user returns to this activity, the app-info panel re-checks its state.
		// infoHolder exists only when appInfo was set, which the null check relies on.
		super.onRestart();
		if(appInfo!=null) {
			infoHolder.checkAppInfo();
		}
	}

	/**
	 * Reports a finished share. On success it marks the share button as shared and shows the
	 * server's new shareNum. A failure changes nothing on screen.
	 */
	private void loadShareSuccess1(String shareSource) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", bankId);
		jsonObject.put("shareSource", shareSource);
		HttpHelper.needloginPost(PropUtil.getProperty("walletshare"),
				context, jsonObject.toJSONString(), new HttpCallBack() {

					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
						btn_share.setBackgroundResource(R.drawable.c_share2);
						tv_shareNum.setVisibility(View.VISIBLE);
						if (data != null) tv_shareNum.setText("" + data.getIntValue("shareNum"));
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
					}
				});
	}

	/**
	 * Paging request for the pull-up refresh. It uses the same fields as loadBankData but shows no
	 * dialog, and its reply goes to httpCallBackMore.
	 */
	protected void loadMoreData() {
		JSONObject param = new JSONObject();
		int[] predictEarnings_scope = { predictEarnings_start,
				predictEarnings_end }; // 预期收益
		int[] investment_scope = { investment_start, investment_end }; // 投资周期
		param.put("size", size);
		param.put("bankId", bankId);
		param.put("bankDetailLastId", lastItemId);
		param.put("earningsMode", earningsMode);
		param.put("investmentCycleSearch", investment_scope);
		param.put("predictEarningsSearch", predictEarnings_scope);
		HttpHelper.needloginPost(bankPlatformurl, context, 
				param.toJSONString(), httpCallBackMore);
	}

	/**
	 * Entry point for other screens. It puts the bank id under the "bankId" key that onCreate
	 * reads.
	 */
	public static void actionStart(Context context, String bankId) {
		Intent intent = new Intent(context, BankPlatformActivity.class);
		intent.putExtra("bankId", bankId);
		IntentUtils.startPreviewActivity(context, intent);
	}

	/**
	 * 初始化弹窗数据
	 */
	private void initPopupData(int id) {
		// The order of addAction calls sets each row's position. The switches in setPopup map
		// those positions to filter values, so the two must change together.
		switch (id) {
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
		default:
			break;
		}
	}

	/**
	 * Sets the down arrow on the tapped button, but only when flag allows it. The popup's dismiss
	 * listener restores the flag.
	 */
	private void setImageView(Button button) {
		if (flag) {
			Drawable arrow = getResources().getDrawable(R.drawable.arrow_down);
			arrow.setBounds(0, 0, arrow.getMinimumWidth(),
					arrow.getMinimumHeight());
			button.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow,
					null);
			flag = false;
		}
	}

	/**
	 * Builds a new popup on every tap. The view id passed in picks which item set initPopupData
	 * adds, and the button passed in gets the chosen label and the arrow reset.
	 */
	private void setPopup(final int yieldRateBank, final Button button) {
		popup = new TitlePopup(this, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT,
				R.layout.header_popup,
				0xFF000000, 2);
		popup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

			@Override
			public void onItemClick(ActionItem item, int position) {
				// Income type: position 0 sends -1 (any), position 1 ("保本") sends 1, position 2
				// ("不保本") sends 0.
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
				// Shows the chosen label on the button and keeps it in title. This happens even
				// for an item type that matched no branch.
				button.setText(title = item.mTitle.toString());
			}
		});
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// On dismiss, the arrow_down drawable is stored in the arrow field, and setImage2
				// puts it on the button and sets flag back to true.
				arrow = getResources().getDrawable(R.drawable.arrow_down);
				arrow.setBounds(0, 0, arrow.getMinimumWidth(),
						arrow.getMinimumHeight());
				setImage2(button);
			}
		});
		initPopupData(yieldRateBank);
	}

	/**
	 * Starts again from the first page: it sends an empty bankDetailLastId with the new filters.
	 * The reply is handled by httpCallBackSelect, which resets the cursor.
	 */
	protected void selectNewData() {
		LogUtil.d("银行平台","selectNewData");
		JSONObject param = new JSONObject();
		int[] predictEarnings_scope = { predictEarnings_start,
				predictEarnings_end }; // 预期收益
		int[] investment_scope = { investment_start, investment_end }; // 投资周期
		param.put("size", size);
		param.put("bankId", bankId);
		param.put("bankDetailLastId", "");
		param.put("earningsMode", earningsMode);
		param.put("investmentCycleSearch", investment_scope);
		param.put("predictEarningsSearch", predictEarnings_scope);
		HttpHelper.needloginPost(bankPlatformurl, context,
				param.toJSONString(), httpCallBackSelect);
	}

	/**
	 * Appends a page only when its last post id differs from the current cursor. For example, if
	 * the cursor is "p10" and the reply ends at "p10" again, nothing is added.
	 */
	private HttpCallBack httpCallBackMore = new HttpCallBack() {

		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data != null && (!data.equals(""))) {
				bankPlatform = FastJsonUtil.getObject(data.toJSONString(),
						BankPlatformDetail.class);
				bankProductList = bankPlatform.getOtherProductList();
				if (bankProductList != null && bankProductList.size() > 0) {
					lastItemIdCheck = bankProductList.get(bankProductList.size() - 1).getPostId();
					if(!lastItemIdCheck.equals(lastItemId)) {
						lastItemId = lastItemIdCheck; 
						bankItemAdapter.addToData(bankProductList);
					}
				}
			} else {
				ToastUtils.toastShort(BankPlatformActivity.this, "无数据");
			}
			// Ends the refresh spinner on every path, including a null reply and a failure.
			bankProductListView.onRefreshComplete();
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			bankProductListView.onRefreshComplete();
		}
	};
	/**
	 * Replaces the list with the filtered result and rebuilds the cursor from scratch, so an empty
	 * result leaves it empty.
	 */
	private HttpCallBack httpCallBackSelect = new HttpCallBack() {
		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data != null) {
				bankPlatform = FastJsonUtil.getObject(data.toJSONString(),
						BankPlatformDetail.class);
				bankProductList = bankPlatform.getOtherProductList();
				if (bankProductList == null) {
					bankProductList = new ArrayList<BankProduct>();
				}
				// The cursor is cleared first, so paging after an empty filtered result sends an
				// empty id.
				lastItemId = "";
				if (bankProductList.size() != 0 && bankProductList.size() > 0) {
					lastItemId = bankProductList
							.get(bankProductList.size() - 1).getPostId();
				}
				bankItemAdapter.addData(bankProductList);
			} else {
				ToastUtils.toastShort(BankPlatformActivity.this, "无数据");
			}
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {

		}
	};

	/**
	 * Puts the arrow field's drawable on the button and sets flag back to true, so the next tap
	 * can set the arrow again.
	 */
	private void setImage2(Button button) {
		button.setCompoundDrawablesWithIntrinsicBounds(null, null, arrow, null);
		flag = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs only after a loaded page sees the shared comment-success flag. The flag is set to
		// -1 at once, so each comment adds one to the count a single time.
		if(isCanRefreshComment && bankPlatform != null && PublicStatic.isCommentSuccess==1) {
			PublicStatic.isCommentSuccess=-1;
			canGoToCommentsPage = true;
			// With no count shown yet, the count becomes the loaded count plus one. Otherwise
			// "(3)" is stripped to 3 and shown as "(4)".
			if(top_commentCountTxt.getText().toString().trim().equals("")) {
				commentsCounts = bankPlatform.getCommentsCounts()+1;
				top_commentCountTxt.setText("(" + commentsCounts + ")");
			}else {
				String ss = top_commentCountTxt.getText().toString().trim().replace("(", "").replace(")", "");
				int num = Integer.parseInt(ss);
				top_commentCountTxt.setText("(" + (num+1) + ")");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			// Stops any app download started from the app-info panel before the page closes. The
			// back key does the same in onBackPressed.
			AppInfoHolder.interruptDownload(infoHolder,appInfo);
			finish();
			break;
		case R.id.comment_click_area:
			// When comments exist, this opens the comment list with the count and post id.
			// Otherwise it opens the input and clicks the comment button.
			if(canGoToCommentsPage) {
				Intent intent = new Intent(this, CommentListActivity.class);
				intent.putExtra("commentNum", commentsCounts);
				intent.putExtra("postId", bankId);
				IntentUtils.startPreviewActivity(context, intent,0);
			}else {
				CommonTools.AutoInputNoTime(commentBtn);
				commentBtn.performClick();
			}
			break;
		case R.id.yield_kindBtn:
			setPopup(R.id.yield_kindBtn, yield_kindBtn);
			setImageView(yield_kindBtn);
			// Each filter button shows its popup at a different anchor position: left, middle or
			// right.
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
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Passes the result to the share library's single sign-on handler when one matches this
		// request code.
		UMSsoHandler ssoHandler = mController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Result code 20 carries an updated comment count. If the commentCount extra is missing,
		// the count shows as "(0)".
		if(resultCode == 20&&data!=null) {
			top_commentCountTxt.setText("(" + data.getIntExtra("commentCount", 0) + ")");
		}
	}

	@Override
	public void onBackPressed() {
		// Stops any download before the default back handling closes the activity.
		AppInfoHolder.interruptDownload(infoHolder,appInfo);
		super.onBackPressed();
	}
}
