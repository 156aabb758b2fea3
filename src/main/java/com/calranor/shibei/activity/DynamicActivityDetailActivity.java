/*
 * Displays one activity post and handles sharing it. onCreate reads the activityId extra and, if
 * it is non-empty, calls loadData. loadData's success callback fills the header rows, renders the
 * HTML body in a WebView, binds the comment, favorite and like widgets, and picks the share button
 * image. The share button opens a share dialog whose completion listener reports the share to one
 * of two endpoints, and both endpoints update the share count. The comment count label is kept
 * current by EventBus events and by onResume, which reads a shared success flag.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseNewActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.entity.Event;
import com.calranor.shibei.entity.dynamic.DynamicActivityDetail;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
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
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Implements OnClickListener so that one onClick, switching on view id, serves the back button,
 * comment area, retry button and goto_activity.
 */
public class DynamicActivityDetailActivity extends BaseNewActivity  implements OnClickListener {
	
	private TextView endDateTxt;
	private TextView startDateTxt;
	private TextView activity_titleTxt;
	private String activityid;
	private TextView postUserTxt;
	private TextView post_platform;
	
	private Button btn_check_net;
	private RelativeLayout net_fail;
	private RelativeLayout rel_startDateTxt;
	private RelativeLayout rel_postUserTxt;
	private RelativeLayout rel_post_platform;
	
	private ListView myListView;
	/**
	 * Static, so its value is shared by every instance of this screen. It turns true after the
	 * first detail load that returns data and is never reset here, so onResume's comment increment
	 * stays armed from then on.
	 */
	private static boolean isCanRefreshComment = false;
	private  String activityId;
	private WebView webview;
	private Button backBtn;
	private Button btn_share;
	private TextView tv_shareNum;
	private Button commentBtn;
	private TextView top_commentCountTxt;
	/**
	 * Decides whether a tap on the comment area opens the comment list (true) or focuses the
	 * comment button (false). It becomes true when the server count is above 0 or after a comment
	 * success is seen in onResume.
	 */
	private boolean canGoToCommentsPage = false;
	private LinearLayout comment_click_area;
	/**
	 * Server comment count passed to CommentListActivity. onResume sets it only when the label was
	 * empty; in the other branch only the label text is incremented.
	 */
	private int commentsCounts ;
	private Dialog mConnectServerDialog;
	private ScrollView rl_body;
	private View view_post_platform;
	private Button goto_activity;
	private ShareUtils shartutils;
	private Dialog shareSuccDialog;
	/**
	 * isPay, status and processStatus are copies of the detail fields made in loadData. status 1
	 * with processStatus 1 is the only state in which sharing and goto_activity proceed, and isPay
	 * 2 on top of that selects the reward share path.
	 */
	private int isPay;
	private int status;
	private String shareSource;
	private String openUrl;
	private int processStatus;
	private int shareNum;
	private DynamicActivityDetail activityDetail;
	private int postType;
	private String platformId;
	private UMSocialService mController;
	private String postUserId;
	private View ic_pszc;
	
	/**
	 * Passes activityId and isCommentToTop as extras; onCreate here reads only activityId.
	 */
	public static void actionStart(Context context, String activityId, int isCommentToTop){
		Intent intent = new Intent(context, DynamicActivityDetailActivity.class);
		intent.putExtra("activityId", activityId);
		intent.putExtra("isCommentToTop", isCommentToTop);
		IntentUtils.startPreviewActivity(context, intent);
	}

	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used only for getUserId, when a non-web link inside the content is tapped.
		shartutils=new ShareUtils(this);
		// Registration lets onEventMainThread receive comment counts; onDestroy unregisters it,
		// and the two must stay paired.
		EventBus.getDefault().register(this);
		activityId = getIntent().getStringExtra("activityId");
		// A missing or empty id skips the request entirely, so nothing fills the views and no
		// loading dialog appears.
		if(activityId != null && !activityId.equals("")){
			loadData();
		}
		// mController is needed both by the share click and by onActivityResult, which forwards
		// login results to it.
		mController = UmengShareUtils.initShare();
	}
	
	@Override
	public void initView() {
		setContentView(R.layout.activity_activity_detail);
		backBtn = (Button)findViewById(R.id.btn_header_back);
		CommonTools.setPressStyle(backBtn);
		top_commentCountTxt = (TextView)findViewById(R.id.top_commentCountTxt);
		comment_click_area = (LinearLayout)findViewById(R.id.comment_click_area);
		net_fail = (RelativeLayout) findViewById(R.id.net_fail);
		// The retry button lives inside the net_fail panel, so it is looked up there.
		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
		rl_body = (ScrollView)findViewById(R.id.rl_body);
		// The body and ic_pszc start INVISIBLE, so the half-filled layout stays hidden until
		// loadData's callback shows or hides it.
		rl_body.setVisibility(View.INVISIBLE);
		ic_pszc= (View)findViewById(R.id.ic_pszc);
		ic_pszc.setVisibility(View.INVISIBLE);
		btn_share=(Button)findViewById(R.id.btn_share);
		tv_shareNum=(TextView)findViewById(R.id.tv_shareNum);
		
		commentBtn = (Button)findViewById(R.id.commentBtn);
		view_post_platform = findViewById(R.id.view_post_platform);
		
		rel_startDateTxt = (RelativeLayout)findViewById(R.id.rel_startDateTxt);
		rel_post_platform = (RelativeLayout)findViewById(R.id.rel_post_platform);
		rel_postUserTxt = (RelativeLayout)findViewById(R.id.rel_postUserTxt);
		activity_titleTxt = (TextView)findViewById(R.id.activity_titleTxt);
		postUserTxt = (TextView)findViewById(R.id.postUserTxt);
		post_platform= (TextView)findViewById(R.id.post_platform);
		startDateTxt = (TextView)findViewById(R.id.startDateTxt);
		endDateTxt = (TextView)findViewById(R.id.endtDateTxt);

		webview = (WebView)findViewById(R.id.contentTxt);
		goto_activity = (Button) findViewById(R.id.goto_activity);
		
	}

	@Override
	public void initListener() {
		backBtn.setOnClickListener(this);
		comment_click_area.setOnClickListener(this);
		btn_check_net.setOnClickListener(this);
		setPressLayout(rel_postUserTxt);
		setPressLayout(rel_post_platform);
		setPressLayout(rel_startDateTxt);
		rel_post_platform.setOnClickListener(this);
		rel_postUserTxt.setOnClickListener(this);
		rel_startDateTxt.setOnClickListener(this);
		goto_activity.setOnClickListener(this);
		// Built once and reused for every share dialog. stCode 200 counts as success, and the
		// platform name becomes shareSource for the report. The branch test is the same one
		// loadData uses for the button image, so a successful share switches to the matching
		// shared variant, c_share_money2 or c_share2.
		final SnsPostListener mSnsPostListener = new SnsPostListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
								   SocializeEntity entity) {
				if (stCode == 200) {
					CommonTools.HideInput(context);;
					Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
					shareSource = platform.name();
					// activityDetail is set at this point, because the dialog only opens after the
					// click handler's null check passes.
					if (activityDetail.getStatus() == 1 && activityDetail.getProcessStatus() == 1&&isPay==2) {
						btn_share.setBackgroundResource(R.drawable.c_share_money2);
						loadShareSuccess(shareSource);
					} else {
						btn_share.setBackgroundResource(R.drawable.c_share2);
						loadShareSuccessNone(shareSource);
					}
				} else {
					Toast.makeText(context,
							"本次分享推广尚未完成，请继续努力分享推广抢红包",
							Toast.LENGTH_SHORT).show();
				}
			}
		};

		btn_share.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// activityDetail is still null before a successful load or after a failed one, so
				// a tap then does nothing.
				if (activityDetail == null) {
					return;
				}
				status = activityDetail.getStatus();

				// This local copy shadows the field and is read fresh from activityDetail.
				// Example: status 1 with processStatus 0 shows the "starting soon" toast. A
				// processStatus outside -1, 0 and 1, or a status outside 0 to 3, shows nothing.
				int processStatus = activityDetail.getProcessStatus();
				if (status == 1) {
					switch (processStatus) {
						case -1:
							ToastUtils.toastShort(context, "活动已过期，不可以再分享哦");
							break;
						case 0:
							ToastUtils.toastShort(context, "活动即将开始，敬请期待！");
							break;
						case 1:
							// The share content, with a link made from SHARE_URL plus this
							// activityId, is configured on mController before the dialog opens
							// with the listener above.
							UmengShareUtils.share(context, mController, activityDetail.getTitle(), activityDetail.getContent(), Constants.SHARE_URL() + "/api/activity_detail.html?activityId=" + activityId
									, activityDetail.getCover(), 3);
							UmengShareUtils.showShareDialog(context, mController, mSnsPostListener);
							break;
					}
				} else if (status == 0) {
					ToastUtils.toastShort(context, "活动还在审核中，不可以分享哦");
				} else if (status == 2) {
					ToastUtils.toastShort(context, "活动没有通过审核...");
				} else if (status == 3) {
					ToastUtils.toastShort(context, "活动已经被终止了...");
				}
			}
		});
	}


	/**
	 * 分享成功后上报分享，更新分享次数
	 */
	private void loadShareSuccessNone(String shareSource) {
		// The plain report sends the id under the key postId, while loadShareSuccess uses
		// activityId. On success the count is made visible even when data is null, in which case
		// it keeps its old text.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", activityId);
		jsonObject.put("shareSource", shareSource);

		HttpHelper.needloginPost(PropUtil.getProperty("walletshare"), context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				tv_shareNum.setVisibility(View.VISIBLE);
				if (data != null) tv_shareNum.setText(""+ data.getIntValue("shareNum"));
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				ToastUtils.toastShort(context, msg);
			}
		});
	}



	@Override
	protected void onStop() {
		super.onStop();
		LogUtil.i(TAG, "onStop");
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LogUtil.i(TAG, "onDestroy");
		EventBus.getDefault().unregister(this);
	}
	
	public void onEventMainThread(Event event) {
		String commentNum = event.getCommentNum();
		// The event's number is shown exactly as given, without the "(n)" wrapping that loadData
		// and onResume use.
		top_commentCountTxt.setText(commentNum);
	}
	
	/*
     *分享获取红包
	 */
	private void loadShareSuccess(String shareSource) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("activityId", activityId);
		jsonObject.put("shareSource", shareSource);

		// Reward report: the callback shows the reward dialog and the new share count.
		HttpHelper.needloginPost(PropUtil.getProperty("walletshareSuccess"), context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if (data == null) return;
				// reAmount is turned into a string by concatenation, so 1.5 becomes "1.5", shown
				// as "1.5元". When data is null, neither the dialog nor the count changes.
				showShareSuccDialog("" + data.getFloat("reAmount"));
				tv_shareNum.setVisibility(View.VISIBLE);
				tv_shareNum.setText(""+ data.getIntValue("shareNum"));
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// Code -7 gets a fixed "log in to earn from sharing" toast; any other failure
				// shows the server message.
				if (code == -7) {
					ToastUtils.toastShort(context, "登录后分享得收益");
				} else {
					ToastUtils.toastShort(context, msg);
				}
			}
		});
	}


	/**
	 * Each call inflates a new dialog and stores it in shareSuccDialog; the dismiss handlers act
	 * on whatever that field holds when they run. Tapping the root opens the wallet screen without
	 * dismissing the dialog.
	 */
	private void showShareSuccDialog(String share_money) {
		View dialogView = LayoutInflater.from(context).inflate(R.layout.part_share_success_dialog, null);
		shareSuccDialog = new Dialog(context, R.style.no_border_dialog);
		shareSuccDialog.setContentView(dialogView);
		ImageView iv_dismiss = (ImageView) dialogView.findViewById(R.id.iv_dismiss);
		TextView txt_money = (TextView) dialogView.findViewById(R.id.txt_money);
		LinearLayout ll_rootview = (LinearLayout) dialogView.findViewById(R.id.ll_rootview);
		txt_money.setText(share_money + "元");

		// Applied before show: the width is the display width minus 100 px, so a 1080 px screen
		// gives 980, and the dialog is centered.
		setDialogSize(shareSuccDialog);
		shareSuccDialog.show();
		iv_dismiss.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				shareSuccDialog.dismiss();
			}
		});
		ll_rootview.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				WalletReceiveActivity.actionStart(context);
			}
		});
		shareSuccDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					shareSuccDialog.dismiss();
				}
				// Returning false lets default key handling continue after the back-key dismiss.
				return false;
			}
		});
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards results for the request code to the Umeng SSO handler, so a platform login
		// started from the share dialog can finish. This relies on mController having been created
		// in onCreate.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	/**
	 * Gives a row pressed feedback: grey on down, white on up or move. Returning false leaves the
	 * event unconsumed, so the row's click listener still fires.
	 */
	private void setPressLayout(View view){
		view.setOnTouchListener(new OnTouchListener() {
			 @Override
			 public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setBackgroundResource(R.color.light_grey3);
				}
				else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setBackgroundResource(R.color.white);
				}
				else if(event.getAction()==MotionEvent.ACTION_MOVE){
					v.setBackgroundResource(R.color.white);
				}
				return false;
			 }
		 });
	}
	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i(TAG, "onResume");
		//评论成功
		if(isCanRefreshComment && PublicStatic.isCommentSuccess == 1){
			PublicStatic.isCommentSuccess = -1;
			canGoToCommentsPage = true;
			
			// An empty label becomes "(1)". Otherwise "(4)" is stripped to "4", parsed and shown
			// as "(5)". parseInt needs only digits to remain once the parentheses are removed.
			if(top_commentCountTxt.getText().toString().trim().equals("")){
				commentsCounts = 1;
				top_commentCountTxt.setText("(" + commentsCounts + ")");
			}else {
				String ss = top_commentCountTxt.getText().toString().replace("(", "").replace(")", "").trim();
				int num = Integer.parseInt(ss);
				top_commentCountTxt.setText("(" + (num + 1) + ")");
			}
		}
	}
	

	@SuppressLint("SetJavaScriptEnabled")
	private void loadData() {
		// A modal loading dialog is shown; both callbacks cancel it. Retry calls this again and
		// creates a new one.
		mConnectServerDialog = DialogUtil.getLoginDialog(this, "加载中...");
		mConnectServerDialog.show();

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("activityId", activityId);
		// The request sends activityId and postType 3.
		jsonObject.put("postType", 3);
		String url=PropUtil.getProperty("activityDetailUrl");
		HttpHelper.needloginPost(url, context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// With null data the filling is skipped, but the code after this block still shows
				// the empty body and hides net_fail.
				if(data != null){
					isCanRefreshComment = true;
					JSONObject jsonObject = data.getJSONObject("activityDetail");
					activityDetail = FastJsonUtil.getObject(jsonObject.toJSONString(), DynamicActivityDetail.class);
					openUrl = activityDetail.getOpenUrl();
					status = activityDetail.getStatus();
					processStatus = activityDetail.getProcessStatus();
					activity_titleTxt.setText(activityDetail.getTitle());

					platformId = activityDetail.getPlatformId();
					postUserId = activityDetail.getPostUserId();
					postUserTxt.setText(activityDetail.getPostUser());
					postType = activityDetail.getPostType();
					// The poster row is hidden when there is no poster id. Otherwise this listener
					// replaces the one set in initListener and opens the poster's page.
					if(postUserId == null || postUserId.equals("")) rel_postUserTxt.setVisibility(View.GONE);
					if(postUserId != null && !postUserId.equals("")){
						rel_postUserTxt.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(DynamicActivityDetailActivity.this,
										PersonalOtherHomeActivity.class);
								intent.putExtra("userId", postUserId);
								PersonalOtherHomeActivity.actionStart(context,postUserId);
								
								
							}
						});
					}
					// The platform row and its divider hide together when platformId is null or
					// empty.
					if(platformId == null || platformId.equals("")) {
						rel_post_platform.setVisibility(View.GONE);
						view_post_platform.setVisibility(View.GONE);
					}
					// getPlatformName must be non-null here. A tap routes by postType: 7, 8 and 9
					// open three different product screens, and any other value does nothing.
					if(!activityDetail.getPlatformName().equals("")) {
						post_platform.setText(activityDetail.getPlatformName());
						post_platform.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if(postType==7) {
									if(!platformId.equals("")){
										NetloanPlatformActivity.actionStart(context, platformId);
									}
								}else if(postType == 8){
									if(!platformId.equals("")){
										BankProductActivity.actionStart(context,platformId);
									}
								}else if(postType == 9){
									if(!platformId.equals("")){
										BabyProductActivity.actionStart(context,platformId);
									}
								}
							}
						});
					}
					// starttime and endtime must be numeric strings, or Long.valueOf throws
					// NumberFormatException.
					startDateTxt.setText(DateUtil.toYMDTime(Long.valueOf(activityDetail.getStarttime())));
					endDateTxt.setText(DateUtil.toYMDTime(Long.valueOf(activityDetail.getEndtime())));
					// The markup is rewritten first, then loaded as UTF-8 HTML with no base URL.
					String content = webContentHandle(activityDetail.getContent());
					webview.loadDataWithBaseURL(null, content, "text/html", "utf-8",null);
					
					
					WebSettings webSettings = webview.getSettings();
					// JavaScript stays off. Overview mode plus SINGLE_COLUMN fit the content to
					// the view width.
					webSettings.setJavaScriptEnabled(false);
					webSettings.setLoadWithOverviewMode(true);
					webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
					webview.setWebViewClient(new WebViewClient(){
						@Override
						public boolean shouldOverrideUrlLoading(WebView view, String url) {
								// 非网页链接视为@用户的用户id
								if(!url.startsWith("http://") && !url.startsWith("https://") && !url.startsWith("www.")){
									if(shartutils.getUserId().equals(url)){
										PersonalHomeActivity.actionStart(DynamicActivityDetailActivity.this);
									}else{
										PersonalOtherHomeActivity.actionStart(DynamicActivityDetailActivity.this,url);
									}
								}
								return true;
						}
					});
					

					
					activityid = activityDetail.getActivityId();
					// The count comes from the top-level data, not from activityDetail. A value
					// above 0 shows "(n)" and enables the list.
					commentsCounts = data.getIntValue("commentsCounts");
					if(commentsCounts > 0){
						top_commentCountTxt.setText("(" + commentsCounts + ")");
						canGoToCommentsPage = true;
					}else{
						canGoToCommentsPage = false;
					}
						
					// The shared CommonView helpers bind the comment, favorite and like controls,
					// using the activity id, poster id and the given drawables.
					CommonView.setCommentView(context, activityDetail.getActivityId(), activityDetail.getPostUserId());
					CommonView.setCollectAndNum(context, activityDetail.getActivityId(), activityDetail.getIsFavor(), activityDetail.getFavorNum(),
							R.drawable.c_collect1,R.drawable.c_collect2);
					CommonView.setZanAndNum(context, activityDetail.getActivityId(), activityDetail.getPostUserId(), "", 0, activityDetail.getIsZanCaiStatus(), activityDetail.getZanNum(),
							R.drawable.c_zan1,R.drawable.c_zan2	);
					isPay=activityDetail.getIsPay();
					
					// There are four image combinations. Example: status 1, processStatus 1, isPay
					// 2 and isShare 1 give c_share_money2; the same with isPay 1 gives c_share2.
					if (activityDetail.getStatus() == 1 && activityDetail.getProcessStatus() == 1 && isPay==2) {
						if (activityDetail.getIsShare() == 1) {
							btn_share.setBackgroundResource(R.drawable.c_share_money2);
						} else {
							btn_share.setBackgroundResource(R.drawable.c_share_money1);
						}
					}else{
						if (activityDetail.getIsShare() == 1) {
							btn_share.setBackgroundResource(R.drawable.c_share2);
						} else {
							btn_share.setBackgroundResource(R.drawable.c_share1);
						}
					}
					
					shareNum = activityDetail.getShareNum();
					// A count of 0 hides the label; the share report callbacks make it visible
					// again.
					if(shareNum == 0){
						tv_shareNum.setVisibility(View.GONE);
					}
					tv_shareNum.setText("" + shareNum);
					
				}
				// This runs even when data was null.
				rl_body.setVisibility(View.VISIBLE);

				ic_pszc.setVisibility(View.VISIBLE);
				net_fail.setVisibility(View.GONE);
				
				if(mConnectServerDialog != null && mConnectServerDialog.isShowing()){
					mConnectServerDialog.cancel();
				}
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// On failure the body is hidden and the retry panel shown; btn_check_net calls
				// loadData again.
				rl_body.setVisibility(View.GONE);

				ic_pszc.setVisibility(View.GONE);
				net_fail.setVisibility(View.VISIBLE);
				
				if(mConnectServerDialog != null && mConnectServerDialog.isShowing()){
					mConnectServerDialog.cancel();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.goto_activity:
				
				// status and processStatus default to 0 until a load succeeds, so a tap before
				// then shows the "not available" toast. An empty openUrl hides the button instead
				// of opening WebActivity.
				if(status == 1 && processStatus == 1){
					if(openUrl != null && !openUrl.equals("")){
						Intent intent = new Intent(DynamicActivityDetailActivity.this, WebActivity.class);
						intent.putExtra("openUrl", openUrl);
						startActivity(intent);
					}else{
						goto_activity.setVisibility(View.GONE);
					}
				}else {
					ToastUtils.toastShort(this, "此活动不可参与，请查看其他进行中的活动，谢谢合作！！");
				}
				break;
			case R.id.btn_header_back://返回
				finish();
				break;
			case R.id.comment_click_area://区域评论
				// With no known comments, AutoInputNoTime is applied to commentBtn and a click on
				// it is triggered in code, instead of opening the list.
				if(canGoToCommentsPage){
					CommentListActivity.actionStart(context, activityId, commentsCounts);
				}else {
					CommonTools.AutoInputNoTime(commentBtn);
					commentBtn.performClick();//执行点击事件
				}
				break;
			case R.id.btn_check_net:
				loadData();
				break;
		}
	}
	private void setDialogSize(Dialog dg) {
		// The size change has to go through the window's LayoutParams and be applied with
		// setAttributes; only the width is changed.
		Window dialogWindow = dg.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		WindowManager wm = this.getWindowManager();
		Display d = wm.getDefaultDisplay();
		int width = (int) (d.getWidth()) - 100;
		lp.width = width;
		dialogWindow.setAttributes(lp);
	}

	/**
	 * 处理带at或者emoji的内容
	 */
	private String webContentHandle(String webContent){
		// The order matters, because the closing marker "<!user_id!>" also ends in "!>". Trace:
		// "<!user_id=42!>Tom<!user_id!>" becomes "<!user_id=42!>Tom</a>", then "<a
		// href=\"42!>Tom</a>", then "<a href=\"42\">Tom</a>".
		String content =  webContent.replace("<!user_id!>","</a>").replace("<!user_id=","<a href=\"").replace("!>","\">");
		String style = "style=\"color:#00A0E9;text-decoration:none\"";
		// Every "<a" gets the blue, no-underline style; "</a>" is left alone because it does not
		// contain "<a".
		content = content.replace("<a","<a " + style);
		LogUtil.e("ssaaasss",content);
		String styleEmoji = "style=\"width:20px;height:20px\"";
		// Relative "face/png" image sources are pointed at SERVER_URL and sized to 20 by 20 px.
		return	content.replace("<img src=\"face/png", "<img "+styleEmoji+" src=\"" + Constants.SERVER_URL() + "/face/png");
	}

	/**
	 * Bridge methods: closeApp finishes the activity given to the constructor, and showImage shows
	 * its argument in a short toast.
	 */
	public class JavaScriptInterface {
		 private Activity activity;
		 public JavaScriptInterface(Activity activity) {
		      this.activity = activity;
		 }
		 @JavascriptInterface
		 public void closeApp() {
		      activity.finish();
		 }
		 @JavascriptInterface
		 public void showImage(String imagePath){
			 ToastUtils.toastShort(DynamicActivityDetailActivity.this, imagePath);
		 }
	}
}
