/*
 * Shows one news item. It reads newsId from the intent and posts it to a configured endpoint while
 * a loading dialog is shown. On success it fills the title, source, time, HTML body, comment
 * count, favourite, like and share state from the parsed ZiXunContent; on failure it hides the
 * body and shows a retry panel. The comment count is shared state: the server sets it, onResume
 * raises it by one after a successful comment, and EventBus events overwrite it. A completed share
 * through the share SDK is reported to the "walletshare" endpoint, which returns the new share
 * count.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.entity.Event;
import com.calranor.shibei.entity.home.ZiXunContent;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.UmengShareUtils;
import com.calranor.shibei.util.tools.CommonTools;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 资讯详情
 * 
 */
@SuppressLint("NewApi")
public class IndexDetailActivity extends BaseActivity implements View.OnClickListener {

    private Button backBtn;
    private LinearLayout comment_click_area;

    private View headerView;
    private TextView zixuntitleTxt;
    private TextView zixunsourceTxt;
    private TextView zixunDate;
    private WebView zixunContext;
    private Button commentBtn;
    private UMSocialService mController;
    /**
     * Starts this screen. The key "newsId" must match the extra that onCreate reads.
     */
    public static void actionStart(Context context, String postId, int isCommentToTop) {
        Intent intent = new Intent(context, IndexDetailActivity.class);
        intent.putExtra("newsId", postId);
        intent.putExtra("isCommentToTop", isCommentToTop);
        IntentUtils.startPreviewActivity(context, intent);
    }

    /**
     * Starts as the intent extra and is replaced by the server's id after a successful load. The
     * comment list and the share report read the replaced value.
     */
    private String newsId;
    private IndexDetailActivity context;
    private int weidth;

    private ZiXunContent zixun;
    private TextView top_commentCountTxt;

    /**
     * Mirrors the number shown in top_commentCountTxt and is handed to CommentListActivity when
     * the comment area is tapped.
     */
    private int commentsCounts = 0;

    // 是否可以跳转到评论详情页，默认不能,如果评论数量>0,可以跳转到评论详情页，评价成功允许刷新
    private boolean canGoToCommentsPage = false; 

    /**
     * Hidden until a load succeeds. It is swapped with net_fail, which is shown only when the
     * request fails.
     */
    private ScrollView rl_body;

    private View ic_pszc;
    private RelativeLayout net_fail;

    private Button btn_check_net;
    private Dialog mConnectServerDialog;

    // 是否允许刷新评论数量
    private boolean isCanRefreshComment = false;

    private String postUserId;

    //分享按钮
    private Button btn_share;

    //分享人数
    private TextView tv_shareNum;

    private int shareNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_zixun_detail, true);
        // Registering lets onEventMainThread receive Event posts. It is balanced by the unregister
        // in onDestroy.
        EventBus.getDefault().register(this);
        weidth = DpUtils.getDisplayWidthPixels(this);

        rl_body = (ScrollView) findViewById(R.id.rl_body);
        // Body and bottom bar stay invisible until the request returns, so an empty layout is
        // never shown.
        rl_body.setVisibility(View.INVISIBLE);
        ic_pszc = findViewById(R.id.ic_pszc);
        ic_pszc.setVisibility(View.INVISIBLE);

        backBtn = (Button) findViewById(R.id.btn_header_back);
        // Dims the back button to 60% alpha while pressed and restores it on release. Returning
        // false lets the click listener still finish the activity.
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
        backBtn.setOnClickListener(this);

        top_commentCountTxt = (TextView) findViewById(R.id.top_commentCountTxt);
        comment_click_area = (LinearLayout) findViewById(R.id.comment_click_area);
        comment_click_area.setOnClickListener(this);
        net_fail = (RelativeLayout) findViewById(R.id.net_fail);
        btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
        btn_share = (Button) findViewById(R.id.btn_share);
        tv_shareNum = (TextView) findViewById(R.id.tv_shareNum);
        btn_check_net.setOnClickListener(this);
        initHeaderView();
        newsId = getIntent().getStringExtra("newsId");

        // Without a non-empty id no request is made, and the body stays invisible.
        if (newsId != null && !newsId.equals("")) {
            loadZiXunData();
        }
        commentBtn = (Button) findViewById(R.id.commentBtn);
        // Sets a global static before the comment view is wired. The comment view receives the
        // newsId taken from the intent, not the server's id.
        PublicStatic.current_posttype = 2;
        CommonView.setCommentView(this, newsId, "");

        //初始化友盟
        mController = UmengShareUtils.initShare();

        //友盟回调
        final SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int stCode, SocializeEntity entity) {
            	// A status of 200 counts as a finished share. The platform's enum name is then
            	// reported to the server; any other code only shows a toast.
            	if (stCode == 200) {
            		// 隐藏键盘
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
                //内容不为空的情况下才能分享（资讯未加载成功时 zixun 为 null）
                if(null != zixun && null != zixun.getTitle()) {
                    //调用默认分享界面，传入分享参数
                    UmengShareUtils.showShareWithShortlink(context, mController, mSnsPostListener, zixun.getNewsId(), zixun.getTitle(), zixun.getContent(), zixun.getImage(), new UmengShareUtils.CallBack() {
						
						@Override
						public void onCompleteShortLink(String shortUrl) {}
						
						@Override
						public void onComplete(SHARE_MEDIA platform, int stCode,
								SocializeEntity entity) {
						}
					}, 2);
                } else {
                    ToastUtils.toastShort(context, "无数据！");
                }
            }
        });


    }
    private String shareSource;
    /**
     * Posts postId and shareSource. On success it switches the share button to its shared drawable
     * and shows the returned shareNum; fastjson's getIntValue yields 0 if the key is absent. On
     * failure it toasts the server message.
     */
    private void loadShareSuccess1(String shareSource) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId", newsId);
        jsonObject.put("shareSource", shareSource);
        HttpHelper.needloginPost(PropUtil.getProperty("walletshare"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
                btn_share.setBackgroundResource(R.drawable.c_share2);
                tv_shareNum.setVisibility(View.VISIBLE);
                if (data != null) tv_shareNum.setText(""+data.getIntValue("shareNum"));
            }
            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                ToastUtils.toastShort(context,msg);
            }
        });
    }

    private void initHeaderView() {
    	zixuntitleTxt = (TextView) findViewById(R.id.zixun_titleTxt);
    	zixunsourceTxt = (TextView) findViewById(R.id.zixun_source);
    	zixunDate = (TextView) findViewById(R.id.zixun_time);
    	zixunContext = (WebView) findViewById(R.id.zixun_context);
    	
    }

    /**
     * Used both on first start and by the retry button. Each call creates and shows a new dialog,
     * which the callback cancels.
     */
    private void loadZiXunData() {
    	mConnectServerDialog = DialogUtil.getLoginDialog(this, "加载中...");
        mConnectServerDialog.show();

        JSONObject param = new JSONObject();
        param.put("newsId", newsId);
        String ziXunUrl = PropUtil.getProperty("ziXunIndexUrl");
        HttpHelper.needloginPost(ziXunUrl, context, param.toJSONString(), httpCallBack);
    }

    /**
     * Shared callback for every detail load, including retries, so both branches must restore
     * visibility and close the dialog.
     */
    private HttpCallBack httpCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            if (data != null && !data.equals("")) {
                isCanRefreshComment = true;
                zixun = FastJsonUtil.getObject(data.toJSONString(), ZiXunContent.class);
                zixuntitleTxt.setText(zixun.getTitle());
                zixunsourceTxt.setText("来源："+zixun.getSource());
                // A null base URL renders the HTML string directly. JavaScript is then turned off
                // for the content.
                zixunContext.loadDataWithBaseURL( null, zixun.getContent(), "text/html", "utf-8",null );
                zixunContext.getSettings().setJavaScriptEnabled(false);
                WebSettings webSettings = zixunContext.getSettings();
                webSettings.setLoadWithOverviewMode(true);
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                // Returning true stops the WebView from navigating, so links inside the body do
                // nothing when tapped.
                zixunContext.setWebViewClient(new WebViewClient()
                        {  
                        // 拦截页面内的链接跳转
                        @Override  
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {  
                        return true;  
                        }
                    });
                zixunContext.setClickable(false);
                zixunDate.setText(DateUtil.toLongTime(zixun.getPostTime()));
                // Replaced with the server's id so later comment and share calls use it.
                newsId = zixun.getNewsId();
                commentsCounts = zixun.getCommentsCounts();
                postUserId = zixun.getPostUserId();
                // Example: a count of 3 shows "(3)", and a tap opens the comment list. A count of
                // 0 leaves the label unchanged, and a tap opens the comment input instead.
                if (commentsCounts > 0) {
                    top_commentCountTxt.setText("(" + commentsCounts + ")");
                    canGoToCommentsPage = true;
                } else {
                    canGoToCommentsPage = false;
                }
                // 设置收藏按钮
                CommonView.setCollectAndNum(context, zixun.getNewsId(), zixun.getIsFavor(), zixun.getFavorNum(), R.drawable.c_collect1, R.drawable.c_collect2);
                //设置点赞点踩按钮
                CommonView.setZanAndNum(context, zixun.getNewsId(), zixun.getPostUserId(), "", 0, zixun.getIsZanCaiStatus(), zixun.getZanNum(), R.drawable.c_zan1,
                        R.drawable.c_zan2);

                //1 代表已经分享  0 代表未分享
                if (zixun.getIsShare() == 1) {
                    btn_share.setBackgroundResource(R.drawable.c_share2);
                }
                else {
                    btn_share.setBackgroundResource(R.drawable.c_share1);
                }

                shareNum = zixun.getShareNum();
                 // A count of 0 hides the label, but its text is still set to "0".
                 if(shareNum == 0) {
                     tv_shareNum.setVisibility(View.GONE);
                 }
                 tv_shareNum.setText("" + shareNum);
            } else {
                Toast.makeText(IndexDetailActivity.this, "数据类型出错！", Toast.LENGTH_SHORT).show();
            }

            // Shown after any successful response, even one with null data, and the retry panel is
            // hidden.
            rl_body.setVisibility(View.VISIBLE);
            ic_pszc.setVisibility(View.VISIBLE);
            net_fail.setVisibility(View.GONE);

            if (mConnectServerDialog != null) {
                if (mConnectServerDialog.isShowing()) {
                	mConnectServerDialog.cancel();
                }
            }

        }

        // Hides the content and shows the retry panel, whose button calls loadZiXunData again.
        @Override
        public void onFailure(int code, String msg, JSONObject data) {
        	rl_body.setVisibility(View.GONE);
            ic_pszc.setVisibility(View.GONE);
            net_fail.setVisibility(View.VISIBLE);

            if (mConnectServerDialog != null) {
                if (mConnectServerDialog.isShowing()) {
                	mConnectServerDialog.cancel();
                }
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_header_back:
            this.finish();
            break;
        case R.id.comment_click_area:
            if (canGoToCommentsPage) {
                CommentListActivity.actionStart(context, newsId, commentsCounts);
            }else{
                // 打开评论输入
                CommonTools.AutoInputNoTime(commentBtn);
                // Focuses the comment button and triggers its own click handler, so the input
                // opens without a separate path.
                commentBtn.performClick();
            }
            break;
        case R.id.btn_check_net:
            loadZiXunData();
            break;

        }
    }

    /**
     * PublicStatic.isCommentSuccess is a global flag. Resetting it to -1 consumes it, so the count
     * rises once per successful comment. Example: "(3)" is stripped to "3", parsed, raised to 4,
     * and shown as "(4)". An empty label becomes "(1)". Either way the comment area now opens the
     * list.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isCanRefreshComment && PublicStatic.isCommentSuccess == 1) {
            PublicStatic.isCommentSuccess = -1;
            canGoToCommentsPage = true;
            if(top_commentCountTxt.getText().toString().trim().equals("")){
                commentsCounts = 1;
                top_commentCountTxt.setText("(" + commentsCounts + ")");
            }else{
                String ss = top_commentCountTxt.getText().toString().replace("(", "").replace(")", "").trim();
                int num = Integer.parseInt(ss);
                commentsCounts = num + 1;
                top_commentCountTxt.setText("(" + commentsCounts + ")");
            }
        }
    }

    // SSO授权回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        /**使用SSO授权必须添加如下代码 */
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }

    }

    /**
     * EventBus delivers Event here on the main thread. The text is written verbatim, and onResume
     * later parses it after stripping parentheses.
     */
    public void onEventMainThread(Event event) {
        String commentNum = event.getCommentNum();

        top_commentCountTxt.setText(commentNum);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events reaching a destroyed activity. The loading dialog is
        // dismissed so it is not left attached to the finished window.
        EventBus.getDefault().unregister(this);
        if (mConnectServerDialog != null) {
            mConnectServerDialog.dismiss();
        }
    }
}
