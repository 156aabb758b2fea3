/*
 * Shows one long-text post. onCreate hides the body, reads the id from the intent and posts it to
 * the detail endpoint; httpCallBack then fills the title, source, HTML content, time, comment,
 * favourite, like and share counts before revealing the body, or shows a retry panel on failure.
 * chuliWeb rewrites the post content into HTML with user links and sized face images, and a
 * WebView renders it; clicks on its non-web links open a user's home page. Sharing goes through
 * the share SDK, and a 200 status triggers loadShareSuccess, which reports the share and may show
 * a reward dialog. The header comment count is set from the loaded post and increased in onResume
 * after a comment succeeds.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.UmengShareUtils;
import com.calranor.shibei.util.UmengShareUtils.CallBack;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 长文界面
 */
@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
public class LongTextDetailActivity extends BaseActivity implements
		OnClickListener {
	private Button backBtn;

	private TextView top_commentCountTxt;
	private LinearLayout comment_click_area;
	private RelativeLayout net_fail;
	private Button btn_check_net;
	private ScrollView rl_body;
	private View ic_pszc;

	private Button btn_share;
	private TextView tv_shareNum;
	// Share count from the loaded post; zero hides the count label.
	private int shareNum;

	private TextView zixuntitleTxt;
	private TextView zixunsourceTxt;
	private TextView zixunDate;
	private WebView zixunContext;

	// Null until the detail request succeeds; the share button returns early while it is null.
	private PersonalCollectListEntity longText;

	// Id from the intent; the load replaces it with the post id from the response, which the
	// comment list and share report then use.
	private String newsId;
	private String postUserId;

	private Button commentBtn;

	private int commentsCounts = 0;
	// True only when the loaded post already has comments; onResume also sets it after a new
	// comment.
	private boolean canGoToCommentsPage = false;
	// Set only once the detail load has succeeded, so onResume never bumps the count for a post
	// that did not load.
	private boolean isCanRefreshComment = false;
	private View headerView;

	// Loading dialog; each load creates a new one, and both callback branches cancel it.
	private Dialog mConnectServerDialog;

	private UMSocialService mController;
	private String shareSource;

	// Static, so shared by all instances; holds the latest short link from the share callback.
	private static String shortLink;
	private ShareUtils shartutils;
    private Dialog shareSuccDialog;

	// Puts the post id in the "newsId" extra, which onCreate reads; the launch itself goes through
	// IntentUtils.startPreviewActivity.
	public static void actionStart(Context context, String newsId) {
		Intent intent = new Intent(context, LongTextDetailActivity.class);
		intent.putExtra("newsId", newsId);
		IntentUtils.startPreviewActivity(context,intent);	
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zixun_detail);
		shartutils=new ShareUtils(this);
		rl_body=(ScrollView) findViewById(R.id.rl_body);
		// Body and bottom bar stay hidden until the detail request answers; httpCallBack shows
		// them on success or keeps them gone and shows the retry panel on failure.
		rl_body.setVisibility(View.INVISIBLE);
	    ic_pszc=findViewById(R.id.ic_pszc);
		ic_pszc.setVisibility(View.INVISIBLE);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		backBtn.setOnTouchListener(new OnTouchListener() {
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dims the back button while pressed and restores it on release; returning false
				// leaves the event unconsumed, so the click listener still fires.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha(0.6f);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setAlpha(1.0f);
				}
				return false;
			}
		});
		backBtn.setOnClickListener(this);

		top_commentCountTxt = (TextView) findViewById(R.id.top_commentCountTxt);
		comment_click_area = (LinearLayout) findViewById(R.id.comment_click_area);
		comment_click_area.setOnClickListener(this);
		net_fail = (RelativeLayout) findViewById(R.id.net_fail);
		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
		btn_check_net.setOnClickListener(this);
	   
		btn_share=(Button) findViewById(R.id.btn_share);
		tv_shareNum= (TextView) findViewById(R.id.tv_shareNum);
		
		initHeaderView();

		newsId = getIntent().getStringExtra("newsId");

		// Only a non-null, non-empty id triggers a load; otherwise the body stays invisible and no
		// request is sent.
		if (newsId != null && !newsId.equals("")) {
			loadZiXunData();

		}

		commentBtn = (Button) findViewById(R.id.commentBtn);

		// Global flag set before the comment view is wired up for this id.
		PublicStatic.current_posttype = 2;
		CommonView.setCommentView(
				this, newsId, "");

		// 初始化友盟分享
		mController = UmengShareUtils.initShare();
		// Only status 200 counts as a completed share: the platform name becomes shareSource and
		// loadShareSuccess reports it; any other code shows a not-completed toast.
		SnsPostListener mSnsPostListener = new SnsPostListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,
					SocializeEntity entity) {
				if (stCode == 200) {
					shareSource=platform.name();
					loadShareSuccess(shareSource);
				} else {
					Toast.makeText(context, "本次推广未完成", Toast.LENGTH_SHORT).show();
				}
			}
		};
		btn_share.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 长文未加载成功时 longText 为 null，不能分享
				if (longText == null) {
					return;
				}
				// The image argument is the first post image, or an empty string when the list is
				// null or empty. The short-link callback stores the link in the static shortLink;
				// the CallBack's onComplete is empty, so share completion is handled through
				// mSnsPostListener.
				UmengShareUtils.showShareWithShortlink(
						 context,
						 mController,
						 mSnsPostListener,
						 longText.getPostId(),  longText.getTitle(),
						 longText.getContent(),
						(longText.getImages() != null&&longText.getImages().size() != 0) ? longText
										.getImages().get(0) : "",
										 new CallBack(){
										        // 返回短链链接地址
										        public void onCompleteShortLink(String sLink) {
                                                    shortLink=sLink;
										        }
										        // 当分享成功以后得到回调
										        public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
										        }
					}, 1);
			}
		});
	}
	// Builds the reward dialog, which shows the amount with a yuan suffix, so "0.5" becomes
	// "0.5元"; the close icon dismisses it and tapping the body opens the wallet screen.
	private void showShareSuccDialog(String share_money) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.part_share_success_dialog, null);
		shareSuccDialog = new Dialog(context, R.style.no_border_dialog);
		shareSuccDialog.setContentView(dialogView);
		ImageView iv_dismiss = (ImageView) dialogView
				.findViewById(R.id.iv_dismiss);
		TextView txt_money = (TextView) dialogView
				.findViewById(R.id.txt_money);
		LinearLayout ll_rootview = (LinearLayout) dialogView
				.findViewById(R.id.ll_rootview);
		txt_money.setText(share_money + "元");
		// Sized before show, so the window opens at the screen width minus 100.
		setDialogSize(shareSuccDialog);
		shareSuccDialog.show();
		iv_dismiss.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareSuccDialog.dismiss();
			}
		});
		// 点此领取（进入用户钱包首页）
		ll_rootview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WalletReceiveActivity.actionStart(context);
			}
		});
		 shareSuccDialog.setOnKeyListener(new OnKeyListener() {
             @Override
			public boolean onKey(DialogInterface dialog, int keyCode,
                      KeyEvent event) {
				// 4 is KeyEvent.KEYCODE_BACK; back dismisses the dialog, and returning false lets
				// default handling run too.
				if (4 == keyCode) {
            	     shareSuccDialog.dismiss();
                 }	
                 return false;
                }
            });

	}
	// Reports a completed share with the post id and platform name. A positive reAmount shows the
	// reward dialog, and anything else a plain success toast; the share count label is then made
	// visible and, when data is present, set from shareNum. On failure, code -7 gets a fixed login
	// hint and other codes show the server message.
	private void loadShareSuccess(String shareSource) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("activityId", newsId);
		jsonObject.put("shareSource", shareSource);
		HttpHelper.needloginPost(PropUtil.getProperty("walletshareSuccess"), context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if(data != null && data.getFloat("reAmount")>0){
					 showShareSuccDialog(""+data.getFloat("reAmount"));
					}else {
					ToastUtils.toastShort(context, "分享成功");
					}
   				tv_shareNum.setVisibility(View.VISIBLE);
   				if (data != null) tv_shareNum.setText(""+data.getIntValue("shareNum"));
   			 } @Override
			public void onFailure(int code, String msg, JSONObject data) {
				if (code==-7){
					ToastUtils.toastShort(context, "登录后分享得收益");
				}else {
					ToastUtils.toastShort(context, msg);
					}
			} 
	    });
	}
	private void loadShareSuccess1(String shareSource) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("shortLink", shortLink);
		HttpHelper.needloginPost(PropUtil.getProperty("updateShareStatus"), context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                btn_share.setBackgroundResource(R.drawable.c_share2);
                tv_shareNum.setVisibility(View.VISIBLE);
                if (data != null) tv_shareNum.setText(""+data.getIntValue("shareNum"));
			}
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
			} });
	}
	// Caches the header views that httpCallBack fills after the load.
	private void initHeaderView() {
		zixuntitleTxt = (TextView) findViewById(R.id.zixun_titleTxt);
		zixunsourceTxt = (TextView) findViewById(R.id.zixun_source);
		zixunDate = (TextView) findViewById(R.id.zixun_time);
		zixunContext = (WebView) findViewById(R.id.zixun_context);
	
	}

	


	// Shows a loading dialog and posts trendsId with postType 1 to the detail endpoint;
	// httpCallBack handles both outcomes. The retry button calls this again.
	private void loadZiXunData() {
		mConnectServerDialog = DialogUtil.getLoginDialog(this, "加载中...");
		mConnectServerDialog.show();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("trendsId", newsId);
		jsonObject.put("postType", 1);

		String ziXunUrl = PropUtil.getProperty("personalHomeDetailUrl");
		HttpHelper.needloginPost(ziXunUrl, context, jsonObject.toJSONString(), httpCallBack);
	}

	// 把用户标记转成链接，并给表情图片补全地址和尺寸
	private String chuliWeb(String s) {
		// The closing marker must be replaced first: it also ends in "!>", so the last step would
		// otherwise mangle it. Example: <!user_id=12!>Ann<!user_id!> becomes
		// <!user_id=12!>Ann</a>, then <a href="12!>Ann</a>, then <a href="12">Ann</a>. Every other
		// "!>" in the text is also replaced.
		s = s.replace("<!user_id!>", "</a>").replace("<!user_id=", "<a href=\"")
				.replace("!>", "\">");
		String style = "style=\"color:#00A0E9;text-decoration:none\"";
		// Every occurrence of "<a" gets the blue, undecorated style, including anchors already in
		// the content.
		s = s.replace("<a", "<a " + style);
		LogUtil.e("ssaaasss", s);
		String iStyle = "style=\"width:20px;height:20px\"";
		// Relative face image paths become absolute under Constants.SERVER_URL() and are drawn at
		// 20 by 20 px.
		s = s.replace("<img src=\"face/png", "<img " + iStyle
				+ " src=\"" + Constants.SERVER_URL() + "/face/png");
		return s;
	}

	// Bridge object registered as "JSInterface": closeApp finishes the activity and showImage
	// toasts the given path.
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
		public void showImage(String imagePath) {
			ToastUtils.toastShort(LongTextDetailActivity.this, imagePath);
		}

	}

	// Handles the detail response. Failure hides the body and bottom bar and shows the retry
	// panel; success fills the screen. Both paths cancel the loading dialog if it is showing.
	private HttpCallBack httpCallBack = new HttpCallBack() {
		public void onFailure(int code, String msg, JSONObject data) {
			 rl_body.setVisibility(View.GONE);
			 ic_pszc.setVisibility(View.GONE);
			 net_fail.setVisibility(View.VISIBLE);
			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}

		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data != null && !data.equals("")) {
				isCanRefreshComment = true;
				// Parses the activityDetail object into the entity; the rest of this branch relies
				// on that key being present.
				longText = FastJsonUtil.getObject(data.getJSONObject(
						"activityDetail").toJSONString(),
						PersonalCollectListEntity.class);

				zixuntitleTxt.setText(longText.getTitle());
				String srcString = "来源：" + longText.getUsername();
				if (!TextUtils.isEmpty(longText
						.getUserId())) {
					SpannableString span = new SpannableString(srcString);
					// Colours only the name after the full-width colon: for username "Ann" the
					// text "来源：Ann" has length 6 and the colon at index 2, so the span covers 3 to
					// 6. Without a user id the plain text is set and the view is not clickable.
					span.setSpan(new ForegroundColorSpan(context
							.getResources().getColor(R.color.bg_blue)),
							srcString.indexOf("：") + 1, srcString.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					zixunsourceTxt.setText(span);
					zixunsourceTxt.setClickable(true);
				} else {
					zixunsourceTxt
							.setText("来源："
									+ longText
											.getUsername());
					zixunsourceTxt.setClickable(false);
				}

				// Consumes long presses on the source so nothing else reacts to them.
				zixunsourceTxt
						.setOnLongClickListener(new OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								return true;
							}
						});

				zixunsourceTxt.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// 没有发帖用户时来源不可点击
						if (TextUtils.isEmpty(longText.getUserId())) {
							return;
						}
						// Own posts open the personal home page; posts by others open that user's
						// home page.
						if (longText.getUserId().equals(shareUtils.getUserId())) {
							PersonalHomeActivity.actionStart(context);
						} else {
							PersonalOtherHomeActivity.actionStart(context,longText.getUserId());
						}
					}
				});

				// Content is rewritten by chuliWeb and loaded as HTML with no base URL.
				zixunContext.loadDataWithBaseURL(null,
						chuliWeb(longText.getContent()), "text/html",
						"utf-8", null);
				zixunContext.getSettings().setJavaScriptEnabled(false);
				zixunContext.addJavascriptInterface(new JavaScriptInterface(LongTextDetailActivity.this),
				     "JSInterface");
				WebSettings webSettings=zixunContext.getSettings();
				webSettings.setLoadWithOverviewMode(true);
				webSettings.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
				// Every link click is consumed by returning true. Web URLs are ignored; anything
				// else is treated as a user id, matching the hrefs chuliWeb builds from user
				// markers, and opens either the own home page or that user's page.
				zixunContext.setWebViewClient(new WebViewClient() {

					@Override
					public boolean shouldOverrideUrlLoading(WebView view, String url) {
						if (url.startsWith("http://")
								|| url.startsWith("https://")
								|| url.startsWith("www.")) {
						} else {
							if (shartutils.getUserId().equals(url)) {
								PersonalHomeActivity.actionStart(LongTextDetailActivity.this);
							} else {
								PersonalOtherHomeActivity.actionStart(LongTextDetailActivity.this,url);
							}
						}
						return true;
					}
				});
				zixunContext.setClickable(false);
				// postTime must be a numeric string; otherwise Long.parseLong throws.
				zixunDate.setText(DateUtil.toLongTime(Long.parseLong(longText
						.getPostTime())));
				// From here newsId holds the post id, which the comment list and share report then
				// use.
				newsId = longText.getPostId();
				commentsCounts = longText.getReviewNum();
				postUserId = longText.getUserId();
				// A positive count is shown as, for example, "(5)" and enables the comment list;
				// zero leaves the label untouched and keeps clicks going to the comment button.
				if (commentsCounts > 0) {
					top_commentCountTxt.setText("(" + commentsCounts + ")");
					canGoToCommentsPage = true;
				} else {
					canGoToCommentsPage = false;
				}

				// Favourite and like controls are wired with the post's current flags, counts and
				// two drawables each.
				CommonView.setCollectAndNum(context, longText
						.getPostId(), longText.getIsFavor(), longText
						.getFavorNum(), R.drawable.c_collect1,R.drawable.c_collect2);

				CommonView
						.setZanAndNum(
								context,
								longText
										.getPostId(),
								longText
										.getUserId(),
										"",
								0,
								longText
										.getIsZan(), longText
										.getZanNum(), R.drawable.c_zan1,R.drawable.c_zan2);
				// isShare 1 selects the shared-state icon; any other value selects the default
				// one.
				if (longText.getIsShare()==1){
					btn_share.setBackgroundResource(R.drawable.c_share2);	
				}else {
					btn_share.setBackgroundResource(R.drawable.c_share1);}
					
				shareNum=longText.getShareNum();
				// A zero count hides the label, but the text is still set so a later share can
				// show it.
				if (shareNum==0){
					tv_shareNum.setVisibility(View.GONE);
				}
				tv_shareNum.setText(""+shareNum);
				
			} else {
				Toast.makeText(LongTextDetailActivity.this, "数据类型出错！",
						Toast.LENGTH_SHORT).show();
			}
			// Runs after both branches, so the body is shown even when data was null.
			rl_body.setVisibility(View.VISIBLE);
			ic_pszc.setVisibility(View.VISIBLE);
			net_fail.setVisibility(View.GONE);
			
			
			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.comment_click_area:
			// With existing comments, the list opens with the known count; otherwise
			// CommonTools.AutoInputNoTime is called on the comment button, which is then clicked.
			if (canGoToCommentsPage) {
				CommentListActivity.actionStart(context,newsId,commentsCounts);
			} else {
				CommonTools.AutoInputNoTime(commentBtn);
				commentBtn.performClick();
			}
			break;
		// Retry after a failed load repeats the full request.
		case R.id.btn_check_net:
			loadZiXunData();
			break;
		default:
			break;
		}
	}

	/**
	 * 评论后处理头部评论数
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// Runs once per successful comment, because the global flag is reset to -1 right away. An
		// empty label starts the count at (1); otherwise the number is parsed from inside the
		// brackets and increased, so "(4)" gives "(5)". The label must hold bracketed digits, or
		// parseInt throws.
		if (isCanRefreshComment && PublicStatic.isCommentSuccess == 1) {
			PublicStatic.isCommentSuccess = -1;
			canGoToCommentsPage = true;
			if (top_commentCountTxt.getText().toString().trim().equals("")) {
				commentsCounts = 1;
				top_commentCountTxt.setText("(" + commentsCounts + ")");
			} else {
				String ss = top_commentCountTxt.getText().toString()
						.replace("(", "").replace(")", "").trim();
				int num = Integer.parseInt(ss);
				top_commentCountTxt.setText("(" + (num + 1) + ")");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the share SDK's SSO handler for this request code, if one exists,
		// so an authorisation started while sharing receives its result.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	// Centres the dialog and sets its width to the screen width minus 100 px, so 1080 gives 980;
	// the height is left to the layout.
	private void setDialogSize(Dialog dg) {
		Window dialogWindow = dg.getWindow();
		LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.CENTER);
		// 获取屏幕宽、高用
		WindowManager wm = this.getWindowManager();
		Display d = wm.getDefaultDisplay();
		int width = d.getWidth() - 100;
		lp.width = width;
		dialogWindow.setAttributes(lp);
	}
}
