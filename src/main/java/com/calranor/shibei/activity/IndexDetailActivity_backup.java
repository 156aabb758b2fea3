/*
 * Shows one news item with its comments. onCreate wires the views and, when a newsId extra is
 * present, posts it to the news URL. httpCallBack then fills the header (title, source, date and a
 * WebView body) and seeds the comment adapter, recording skipNum so that loadMoreComment pages on
 * from where the first batch ended. Reaching the last list item fetches the next page of `size`
 * comments. The fields newsId, skipNum, commentsCounts and scroll2Comment are shared by the
 * loaders, the click handler and the adapter's delete callback. The static isShareSuccess flag is
 * read by both the share listener and onResume: whichever sees a pending share first decides its
 * outcome, and the other then leaves it alone.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.CommentsAdapter;
import com.calranor.shibei.entity.home.MoreComments;
import com.calranor.shibei.entity.home.ZiXunComments;
import com.calranor.shibei.entity.home.ZiXunContent;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.UmengShareUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.SinaSsoHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements CommentChange so the adapter can report deleted comments through onCommentDelete,
 * which keeps the three count labels in step.
 */
@SuppressLint("NewApi")
public class IndexDetailActivity_backup extends BaseActivity implements View.OnClickListener,CommentsAdapter.CommentChange {
	private ListView myListView;
	private LayoutInflater lInflater;
	private PullToRefreshListView comment_list;
	private Button backBtn;
	private Button commentBtn;
	private TextView commentCountTxt,commentCountTxt2;
	private TextView top_commentCountTxt;
	private View headerView;
	private TextView zixuntitleTxt;
	private TextView zixunsourceTxt;
	private TextView zixunDate;
	private WebView zixunContext;
	private ZiXunContent zixun;
	private String newsId;
	private int zanNum;
	private int caiNum;
	private CommentsAdapter commentAdapter;
	/**
	 * Count shown in the three "(n)" labels. It is set from the server total on first load, from
	 * the page size on refresh, and decremented on delete.
	 */
	private int commentsCounts = 0;
	/**
	 * When true, tapping the comment area jumps the list to position 2. Otherwise the tap opens
	 * comment entry through commentBtn.
	 */
	private boolean scroll2Comment = false;
	private int isZanCaiStatus;
	private List<ZiXunComments> listComments;
	private Dialog mConnectServerDialog;
	/**
	 * Handles the article response; failure hides the body and shows the retry panel instead.
	 */
	private HttpCallBack httpCallBack = new HttpCallBack() {
		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data != null && !data.equals("")) {
				// Set only after an article has arrived, so onResume never refreshes comments for
				// a page that has no article yet.
				isCanRefreshComment = true;
				zixun = FastJsonUtil.getObject(data.toJSONString(),
						ZiXunContent.class);
				zixuntitleTxt.setText(zixun.getTitle());
				zixunsourceTxt.setText("来源：" + zixun.getSource());
				zixunContext.loadDataWithBaseURL(null,zixun.getContent(), "text/html", "utf-8",null);
				zixunContext.getSettings().setJavaScriptEnabled(false);
				WebSettings webSettings = zixunContext.getSettings(); 
				// SINGLE_COLUMN makes the WebView fit HTML content to the header width.
				webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
				zixunContext.setClickable(false);
				zixunDate.setText(DateUtil.toLongTime(zixun.getPostTime()));
				zanNum = zixun.getZanNum();
				caiNum = zixun.getCaiNum();
				newsId = zixun.getNewsId();
				commentsCounts = zixun.getCommentsCounts();
				postUserId = zixun.getPostUserId();
				// A positive count shows the inline comment bar and labels and hands the embedded
				// first batch to the adapter. Example: the server reports 40 comments and embeds
				// 15, so skipNum becomes 15 and the next page asks for skip=15.
				if (commentsCounts > 0) {
					scroll2Comment = true;
					comment_bar2.setVisibility(View.VISIBLE);
					top_commentCountTxt.setText("(" + commentsCounts + ")");
					commentCountTxt.setText("(" + commentsCounts + ")");
					commentCountTxt2.setText("(" + commentsCounts + ")");
					listComments = zixun.getComments();
					skipNum = listComments.size();
					commentAdapter.addData(listComments);
				}else{
					
					comment_bar2.setVisibility(View.GONE);
				}
				
				//收藏
				CommonView.setCollectAndNum(context, zixun.getNewsId(), zixun.getIsFavor(), zixun.getFavorNum(), R.drawable.c_collect1, R.drawable.c_collect2);
				//赞
				CommonView.setZanAndNum(context, zixun.getNewsId(), zixun.getPostUserId(), "", 0, zixun.getIsZanCaiStatus(), zixun.getZanNum(), R.drawable.c_zan1,R.drawable.c_zan2);
				// The share icon shows whether the current user has already shared this item
				// (isShare 1).
				if(zixun.getIsShare()==1){
					btn_share.setBackgroundResource(R.drawable.c_share2);
				}else{
					btn_share.setBackgroundResource(R.drawable.c_share1);
				}
				shareNum=zixun.getShareNum();
				tv_shareNum.setText(shareNum+"");
			} else {
				Toast.makeText(IndexDetailActivity_backup.this, "数据类型出错！", Toast.LENGTH_SHORT).show();
			}
			// The body is revealed after any success response, including the data-type error
			// branch.
			rl_body.setVisibility(View.VISIBLE);
			net_fail.setVisibility(View.GONE);
			
			// The loading dialog is dismissed on both success and failure, so the retry path can
			// create a new one.
			if(mConnectServerDialog!=null&&mConnectServerDialog.isShowing()){
				
				mConnectServerDialog.cancel();
			}
		}
		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			
			rl_body.setVisibility(View.GONE);
			net_fail.setVisibility(View.VISIBLE);
			if(mConnectServerDialog!=null&&mConnectServerDialog.isShowing()){
				
				mConnectServerDialog.cancel();
			}
		}
	};
	/**
	 * Paging state: skipNum is the offset already loaded and size is the page length sent to the
	 * comments URL.
	 */
	private int skipNum = 0, size = 15;
	/**
	 * Appends a further page through addToData, whereas the first load and refresh use addData.
	 * Only a non-empty page advances skipNum (15 plus 15 gives 30); an empty page leaves it
	 * unchanged, so the next scroll to the end asks for the same offset.
	 */
	private HttpCallBack httpMoreCallBack = new HttpCallBack() {
		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if (data != null && !data.equals("")) {
				List<ZiXunComments> listComments = new ArrayList<ZiXunComments>();
				MoreComments morecomments = FastJsonUtil.getObject(data.toString().trim(), MoreComments.class);
				listComments = morecomments.getComments();
				if (listComments.size() > 0) {
					skipNum += listComments.size();
					commentAdapter.addToData(listComments);
				}
			} else {
				ToastUtils.toastShort(IndexDetailActivity_backup.this,
						"没有更多的评论了！！！");
			}
			// Completes the list's refresh state after both outcomes.
			if(comment_list.isRefreshing()){
				comment_list.onRefreshComplete();
			}
		}
		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			if(comment_list.isRefreshing()){
				comment_list.onRefreshComplete();
			}
		}
	};
	private Button btn_check_net;
	private RelativeLayout net_fail;
	private RelativeLayout rl_body;
	private Button btn_share;
	private android.view.View comment_bar;
	private android.view.View comment_bar2;
	private LinearLayout comment_click_area;
	/**
	 * Becomes true after a like or dislike succeeds; onClick refuses a second vote while it is
	 * true.
	 */
	private boolean bo = false;
	private boolean isCanRefreshComment=false;
	private TextView tv_shareNum;
	private int shareNum;
	private String shareSource;
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_detail_body);
		rl_body = (RelativeLayout) findViewById(R.id.rl_body);
		// Kept invisible rather than gone until the article request answers.
		rl_body.setVisibility(View.INVISIBLE);
		lInflater = LayoutInflater.from(this);
		comment_list = (PullToRefreshListView) findViewById(R.id.comment_list);
		backBtn = (Button) findViewById(R.id.backBtn);
		
		
		// Dims the back button to 0.6 alpha while pressed. Returning false lets the click still
		// reach onClick.
		backBtn.setOnTouchListener(new View.OnTouchListener() {
			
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
		backBtn.setOnClickListener(this);
		top_commentCountTxt = (TextView) findViewById(R.id.top_commentCountTxt);
		comment_click_area = (LinearLayout) findViewById(R.id.comment_click_area);
		comment_click_area.setOnClickListener(this);
		comment_bar = findViewById(R.id.comment_bar);
		commentCountTxt = (TextView)comment_bar.findViewById(R.id.commentCountTxt);
		View linear = lInflater.inflate(R.layout.inflater_black, null);
		// With attachToRoot true, inflate returns the root container, so comment_bar2 is that
		// container. findViewById still finds the count label inside it.
		comment_bar2 = lInflater.inflate(R.layout.comment_title_nomore, (ViewGroup)linear, true);
		commentCountTxt2 = (TextView) comment_bar2.findViewById(R.id.commentCountTxt);
			
		
		net_fail = (RelativeLayout) findViewById(R.id.net_fail);
		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
		btn_share = (Button) findViewById(R.id.btn_share);
		tv_shareNum =(TextView) findViewById(R.id.tv_shareNum);
		btn_check_net.setOnClickListener(this);
		
		initHeaderView();
		newsId = getIntent().getStringExtra("newsId");
		// Without a non-empty newsId no request is made and the body stays invisible.
		if (newsId != null && !newsId.equals("")) {
			loadZiXunData();
		}
		commentBtn = (Button) findViewById(R.id.commentBtn);
		PublicStatic.current_posttype = 2;
		CommonView.setCommentView(this, newsId, "");
		// Configures the share service: it drops several platforms, adds Sina single sign-on and
		// silences the SDK's own toasts so only this screen's messages appear.
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
		
		// 移除相应平台
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QZONE, SHARE_MEDIA.TENCENT);
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		mController.getConfig().closeToast();
		
		
		// 分享回调
		final SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
				isShareSuccess=-1;
			}
			@Override
			public void onComplete(final SHARE_MEDIA platform, int stCode,SocializeEntity entity) {
				if (isShareSuccess == 1) return;
				if (stCode == 200) {
					shareSource=platform.name();
					isShareSuccess=1;//分享成功
					Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
					btn_share.setBackgroundResource(R.drawable.c_share2);
					tv_shareNum.setText((++shareNum)+"");
					loadShareSuccess1(shareSource);
				} else {
					isShareSuccess=2;//失败
					Toast.makeText(context, "本次推广未完成", Toast.LENGTH_SHORT).show();
				}
			}
		};
		
		// 新闻分享点击事件
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing needs a loaded article with a title. The HTML body is reduced to plain
				// text with Html.fromHtml for the share summary.
				if(zixun != null && zixun.getTitle()!=null){
					isShareSuccess=0;
					UmengShareUtils.share(context, mController, zixun.getTitle(),
												Html.fromHtml(zixun.getContent()).toString(),
												"http://share-test.example/api/news_detail.html?newsId="+newsId,
												zixun.getImage());
					UmengShareUtils.showShareDialog(context, mController, mSnsPostListener);
				}else{
					ToastUtils.toastShort(context, "无数据！");
				}
				
			}
		});
	}
	private UMSocialService mController;
	/**
	 * Values are 0 (dialog opened), -1 (share started), 1 (counted) and 2 (failed). Being static,
	 * the flag is shared by every instance of this activity.
	 */
	private static int isShareSuccess;//上次分享的成功标志
	/**
	 * Reports the shared post and platform to the "walletshare" endpoint; both callbacks ignore
	 * the result.
	 */
	private void loadShareSuccess1(String shareSource) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", newsId);
		jsonObject.put("shareSource", shareSource);
		HttpHelper.needloginPost(PropUtil.getProperty("walletshare"), context, jsonObject.toJSONString(),  new HttpCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				
			}
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				
			}
		});	
	}
	/**
	 * The article header is added first and the inline comment bar second, both above the
	 * comments. The adapter starts on an empty list. Mode DISABLED turns off pull gestures, so
	 * paging comes only from the last-item listener.
	 */
	private void initHeaderView() {
		headerView = lInflater.inflate(R.layout.index_detail_header, null);
		myListView = comment_list.getRefreshableView();
		myListView.addHeaderView(headerView);
		myListView.addHeaderView(comment_bar2);
		zixuntitleTxt = (TextView) headerView.findViewById(R.id.zixun_titleTxt);
		zixunsourceTxt = (TextView) headerView.findViewById(R.id.zixun_source);
		zixunDate = (TextView) headerView.findViewById(R.id.zixun_time);
		zixunContext = (WebView) headerView.findViewById(R.id.zixun_context);
		listComments = new ArrayList<ZiXunComments>();
		commentAdapter = new CommentsAdapter(this, listComments);
		comment_list.setAdapter(commentAdapter);
		commentAdapter.SetOnCommentChange(this);
		comment_list.setMode(PullToRefreshBase.Mode.DISABLED);
		comment_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				loadMoreComment();
			}
		});

		comment_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
				// The floating comment bar appears once the first visible item index is 2 or more
				// and hides at 0 or 1.
				comment_bar.setVisibility(firstVisibleItem>1?View.VISIBLE:View.GONE);
			}
		});
	}

	/**
	 * Also used by the retry button. Each call creates and shows a new loading dialog that the
	 * callback later cancels.
	 */
	private void loadZiXunData() {
		mConnectServerDialog=DialogUtil.getLoginDialog(this, "加载中...");
		mConnectServerDialog.show();
		JSONObject param = new JSONObject();
		param.put("newsId", newsId);
		String ziXunUrl = PropUtil.getProperty("ziXunIndexUrl");
		HttpHelper.needloginPost(ziXunUrl, context, param.toJSONString(),httpCallBack);
	}

	/**
	 * Requests the next page starting at skipNum; httpMoreCallBack advances the offset.
	 */
	protected void loadMoreComment() {
		JSONObject param = new JSONObject();
		param.put("postId", newsId);
		param.put("skip", skipNum);
		param.put("size", size);
		String commentsUrl = PropUtil.getProperty("commentsUrl");
		HttpHelper.needloginPost(commentsUrl, context, param.toJSONString(),httpMoreCallBack);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backBtn:
			IndexDetailActivity_backup.this.finish();
			break;
		case R.id.index_tv_zan:
			// A vote is sent only while isZanCaiStatus is 0 and no vote has succeeded in this
			// screen (bo false).
			if(isZanCaiStatus==0&&bo==false){
				zanAndCaiSet(true);
			}else{
				ToastUtils.toastShort(this, "您已经秀过态度了");
			}
			break;
		case R.id.index_tv_cai:
			if(isZanCaiStatus==0&&bo==false){
				zanAndCaiSet(false);
			}else{
				ToastUtils.toastShort(this, "您已经秀过态度了");
			}
			break;
		case R.id.btn_check_net:
			loadZiXunData();
			break;
		case R.id.comment_click_area:
			// Jumps to the comments once any exist; otherwise it opens comment entry.
			if(scroll2Comment)myListView.setSelection(2);
			else commentBtn.performClick();
			break;
		}
	}
	private String postUserId;

	/**
	 * Builds one vote request with the receiver, the post and isComments 0, plus zanStatus or
	 * caiStatus set to 1 depending on isDing. Success locks further votes and raises the matching
	 * local counter.
	 */
	private void zanAndCaiSet(final boolean isDing) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("receiveUser", postUserId);
		jsonObject.put("postId", newsId);
		jsonObject.put("isComments", 0);
		if (isDing){
			jsonObject.put("zanStatus", 1);
		}else{
			jsonObject.put("caiStatus", 1);
		}
		String zanAndCaiUrl = PropUtil.getProperty("zanAndCaiUrl");
		HttpHelper.needloginPost(zanAndCaiUrl, context, jsonObject.toJSONString(),
				new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						bo = true;
						if(isDing){
							zanNum++;
						}else{
							caiNum++;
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
		// Runs once per posted comment: the shared success flag is reset to -1 before the refresh,
		// so later resumes skip it.
		if(isCanRefreshComment&&PublicStatic.isCommentSuccess==1){//如果有评论成功才回调
			scroll2Comment = true;//滚动评论闭锁打开
			PublicStatic.isCommentSuccess=-1;//重置评论成功标识
			onRefreshComment();//刷新评论数据
		}
		//判断分享是否成功
		if(isShareSuccess==-1){
			isShareSuccess=1;
			Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
			btn_share.setBackgroundResource(R.drawable.c_share2);
			loadShareSuccess1(shareSource);
			tv_shareNum.setText((++shareNum)+"");
		}

	}

	/**
	 * Reloads the first page (skip 0) and resets skipNum to its length. commentsCounts becomes the
	 * number returned rather than a server total, so with 20 comments and size 15 the labels show
	 * (15).
	 */
	private void onRefreshComment() {
		JSONObject param = new JSONObject();
		param.put("postId", newsId);
		param.put("skip", 0);
		param.put("size", size);
		String commentsUrl = PropUtil.getProperty("commentsUrl");
		HttpHelper.needloginPost(commentsUrl, this, param.toJSONString(),new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				List<ZiXunComments> listComments = new ArrayList<ZiXunComments>();
				MoreComments morecomments = FastJsonUtil.getObject(data.toString().trim(), MoreComments.class);
				listComments = morecomments.getComments();
				commentsCounts = listComments.size();
				if (commentsCounts > 0) {
					comment_bar2.setVisibility(View.VISIBLE);
					top_commentCountTxt.setText("(" + commentsCounts + ")");
					commentCountTxt.setText("(" + commentsCounts + ")");
					commentCountTxt2.setText("(" + commentsCounts + ")");
					skipNum = listComments.size();
					commentAdapter.addData(listComments);
				}else{
					
					comment_bar2.setVisibility(View.GONE);
				}

			}
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
			}
		});
	}

	/**
	 * Starts this screen for a post; the "newsId" extra is what onCreate reads.
	 */
	public static void actionStart(Context context,String postId,int isCommentToTop){
		Intent intent=new Intent(context, IndexDetailActivity_backup.class);
		intent.putExtra("newsId", postId);
		intent.putExtra("isCommentToTop", isCommentToTop);
		context.startActivity(intent);
	}
	@Override
	public void onCommentDelete() {
		// Lowers the count by one and rewrites all three labels. When it reaches "0", the inline
		// bar is hidden and the top label is cleared instead of showing "(0)".
		commentsCounts--;
		String newCount = String.valueOf(commentsCounts);
		commentCountTxt.setText("(" + newCount + ")");
		commentCountTxt2.setText("(" + newCount + ")");
		top_commentCountTxt.setText("(" + newCount + ")");
		if(newCount.equals("0")){
			comment_bar2.setVisibility(View.GONE);
			top_commentCountTxt.setText("");
		}
	}
}
