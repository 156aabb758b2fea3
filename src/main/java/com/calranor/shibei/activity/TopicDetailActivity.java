/*
 * Shows one topic's title, text, hot comments and a paged comment list, all fetched from the
 * "TopicDetailUrl" endpoint with topicId, size, lastId and up. onResume runs a full load when
 * PublicStatic.isCommentSuccess is 1, which onCreate sets so that the first resume loads. Once a
 * full or paging load returns data, Handler message 1 fires after dytime_long ms and calls
 * loadTopicUp to fetch comments ahead of headerCommentId; each reply schedules the next poll.
 * Pulling up from the bottom appends the next page after lastCommentId. A completed Umeng share is
 * reported to the "walletshare" endpoint with postId.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.Constants;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.TopicCommentAdapter;
import com.calranor.shibei.custom.view.MyListView;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.TopicComments;
import com.calranor.shibei.entity.TopicEntity;
import com.calranor.shibei.entity.TopicInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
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

import java.util.ArrayList;
import java.util.List;

/**
 * 话题详情
 */
@SuppressLint({ "NewApi", "SetJavaScriptEnabled" })
public class TopicDetailActivity extends BaseActivity  implements View.OnClickListener{

	private Button backBtn;//返回按钮
	private TextView tv_shareNum;
	private Button btn_share;
	private TextView zixun_titleTxt;
	private TextView zixun_DetailTxt;
	private PullToRefreshScrollView rl_body;
	private MyListView lv_hot_comment;

	private MyListView lv_hot_comment_top;
	private ImageView iv_topic_no_comment;
	private TextView tv_comment_count;
	private Dialog mConnectServerDialog;
	private View rl_hot_comment_top;
	private View ic_pszc;
	private List<TopicComments> topicCommentList;
	// Replaced in onCreate by the "topId" intent extra; it becomes null if the extra is absent,
	// and onResume then loads nothing.
	private String topicId="";
	private Button commentBtn;
	/**定时发送线程的时间间隔*/
	private long dytime_long=10000;

	private TopicCommentAdapter topicCommentAdapter;
	private RelativeLayout net_fail;
	private Button btn_check_net;
	private TopicEntity topicEntity;
	private List<TopicComments> topTopicCommentList;
	private TopicCommentAdapter topTopicCommentAdapter;
	// Id of the first comment in the main list; upward polls send it as lastId. refreshUI and
	// refreshUIToUp update it.
	private String headerCommentId;
	// Id of the last comment in the main list, the lastId for pull-up paging; it stays null until
	// a load returns a non-empty list.
	private String lastCommentId;
	// Taken from the loaded topic and sent with share reports.
	private String postId;
	private TopicInfo topicInfo;
	private View fl_share;
	private View fl_collection;
	private UMSocialService mController;
	private String shareTitle;
	private String shareContent;
	private String shareImage;
	private int shareNum;
	private String shareSource;

	// Message 1 is the only one handled; it starts one upward poll anchored on headerCommentId
	// with up set to 1.
	Handler myHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				//延时,定时器启动
				loadTopicUp(topicId, headerCommentId, 1);
			}
		};
	};
	private boolean isCan=false;
	// Set in onDestroy so that HTTP callbacks arriving afterwards cannot schedule another poll.
	private boolean destroyed=false;
	// Page size sent with every request, so each load asks for at most 20 comments.
	private int size=20;
	private int up=0;
	// Holds only the most recent upward batch; each poll replaces it.
	private List<TopicComments> topComments=new ArrayList<>();
	private List<TopicComments> DownComments;
	private String shareUrl;

	
	private void initView() {

		//上拉加载更多评论
		rl_body = (PullToRefreshScrollView) findViewById(R.id.rl_body);
		// Stays hidden until loadTopicData succeeds, and turns GONE if that load fails.
		rl_body.setVisibility(View.INVISIBLE);
		//设置模式为上拉
		rl_body.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		rl_body.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				// (false, true) selects the end loading layout only, the one this pull-from-end
				// mode shows.
				ILoadingLayout startLabels = refreshView
						.getLoadingLayoutProxy(false, true);
				startLabels.setPullLabel("上拉刷新...");
				startLabels.setRefreshingLabel("正在载入..." + "\n\t" + label);
				startLabels.setReleaseLabel("放开刷新...");
				// Sends up as 0 with the current lastCommentId, so the request continues after the
				// last comment shown.
				loadTopicDownPage(topicId,lastCommentId,0);
			}
			
		});
		ic_pszc = findViewById(R.id.ic_pszc);
		// Hidden together with rl_body until the first successful load.
		ic_pszc.setVisibility(View.INVISIBLE);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		/**给按钮添加点击效果*/
		backBtn.setOnTouchListener(new View.OnTouchListener() {
			@TargetApi(11)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dims the button to 0.6 alpha while pressed; returning false lets the click still
				// reach onClick.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha((float) 0.6);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setAlpha((float) 1);
				}
				return false;
			}
		});
		backBtn.setOnClickListener(this);
		zixun_titleTxt = (TextView) findViewById(R.id.zixun_titleTxt);
		zixun_DetailTxt = (TextView) findViewById(R.id.zixun_DetailTxt);
		rl_hot_comment_top = findViewById(R.id.rl_hot_comment_top);
		//顶部热门评论列表
		lv_hot_comment_top = (MyListView) findViewById(R.id.lv_hot_comment_top);
		topTopicCommentList = new ArrayList<TopicComments>();
		topTopicCommentAdapter = new TopicCommentAdapter(TopicDetailActivity.this, topTopicCommentList, true);
		lv_hot_comment_top.setAdapter(topTopicCommentAdapter);
		iv_topic_no_comment= (ImageView) findViewById(R.id.iv_topic_no_comment);
		tv_comment_count= (TextView) findViewById(R.id.tv_comment_count);
		lv_hot_comment= (MyListView) findViewById(R.id.lv_hot_comment);
		topicCommentList = new ArrayList<TopicComments>();
		topicCommentAdapter = new TopicCommentAdapter(TopicDetailActivity.this, topicCommentList, false);
		lv_hot_comment.setAdapter(topicCommentAdapter);

		net_fail = (RelativeLayout) findViewById(R.id.net_fail);
		// This retry button reruns a full loadTopicData.
		btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);
		btn_check_net.setOnClickListener(this);

		/**分享与收藏*/
		this.fl_share = findViewById(R.id.fl_share);
		this.fl_collection = findViewById(R.id.fl_collection);
		this.fl_collection.setVisibility(View.GONE);
		this.btn_share = (Button) findViewById(R.id.btn_share);
		this.tv_shareNum = (TextView) findViewById(R.id.tv_shareNum);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topic_detail);
		// Registration enables onEventMainThread; onDestroy unregisters it.
		EventBus.getDefault().register(this);
		initView();
		
		//设置评论完成刷新标志1(从未评论返回该界面时的刷新数据)
		PublicStatic.isCommentSuccess = 1;
		
		
		Intent intent = getIntent();

		// The topic id sent by every request and embedded in the share URL.
		topicId = intent.getStringExtra("topId");

		commentBtn = (Button) findViewById(R.id.commentBtn);
		PublicStatic.current_posttype = 2;
		CommonView.setCommentView(TopicDetailActivity.this, topicId, "");

		//初始化SDK
		mController = UmengShareUtils.initShare();
		// Only status 200 counts as a completed share; the platform's enum name is then reported
		// to the server.
		SocializeListeners.SnsPostListener mSnsPostListener = new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}
			@Override
			public void onComplete(SHARE_MEDIA platform, int stCode,SocializeEntity entity) {
				if (stCode == 200) {
					CommonTools.HideInput(context);
					//获取SHARE_MEDIA的名字
					shareSource = platform.name();
					loadShareSuccess1(shareSource);
				} else {
					Toast.makeText(context, "本次推广未完成",
							Toast.LENGTH_SHORT).show();
				}
			}
		};
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sharing needs topicInfo, which is set only after refreshUI has run on loaded
				// data.
				if(topicInfo!=null){
					shareTitle = topicInfo.getTitle();
					shareContent = topicInfo.getContent();
					shareImage = topicInfo.getLogo();
					// The share link is Constants.SHARE_URL() followed by
					// "/trends/topic.html?topicId=" and the current topicId.
					UmengShareUtils.share(context, mController, shareTitle , shareContent ,
							Constants.SHARE_URL()+"/trends/topic.html?topicId="+topicId ,
							shareImage);
					UmengShareUtils.showShareDialog(context, mController,mSnsPostListener);
				}else {
					ToastUtils.toastShort(context,"无数据！");
				}
			}
		});

	}

	// Reports the share with postId and the platform name; on success it switches to the shared
	// icon and shows the server's shareNum. getIntValue gives 0 when that key is missing. Failures
	// are ignored.
	private void loadShareSuccess1(String shareSource) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId",postId);
		jsonObject.put("shareSource",shareSource);
		HttpHelper.needloginPost(PropUtil.getProperty("walletshare"), context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				Toast.makeText(context, "分享成功", Toast.LENGTH_SHORT).show();
				btn_share.setBackgroundResource(R.drawable.c_share2);
				tv_shareNum.setVisibility(View.VISIBLE);
				if (data != null) tv_shareNum.setText(data.getIntValue("shareNum") + "");
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first resume, and any resume after PublicStatic.isCommentSuccess is set back to 1,
		// does a full reload. Other resumes only restart the poll that onStop cancelled.
		if(topicId!=null){
			if(PublicStatic.isCommentSuccess == 1){
				// An empty lastId with up set to 0 requests the first page.
				loadTopicData(topicId,"",0);
				// Cleared so later resumes only poll instead of reloading.
				PublicStatic.isCommentSuccess = 0;
				// Drops any pending poll; the load's success callback arms a new one.
				myHandler.removeMessages(1);  
			} else if (topicEntity != null) {
				// topicEntity is non-null only after some load has parsed data, so polling never
				// starts before content exists.
				pollNewComments();
			}
		}
	}

	public void loadTopicData(String topicId,String lastCommentId,int up) {
		// A new dialog is created for each call; both callbacks cancel it if it is still showing.
		mConnectServerDialog = DialogUtil.getLoginDialog(TopicDetailActivity.this, "加载中...");
		mConnectServerDialog.show();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("topicId",topicId);
		jsonObject.put("size",size);
		jsonObject.put("lastId",lastCommentId);
		jsonObject.put("up",up);
		String ziXunUrl = PropUtil.getProperty("TopicDetailUrl");

		HttpHelper.needloginPost(ziXunUrl, context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// With null data the UI is not refreshed and no poll is armed, but the body is
				// still revealed.
				if(data!=null){
					topicEntity = FastJsonUtil.getObject(data.toJSONString(), TopicEntity.class);
					if (topicEntity != null) {
						refreshUI(topicEntity);
					}
					// Arms polling even when parsing returned null, because it depends only on
					// data being present.
					pollNewComments();
				}
				rl_body.setVisibility(View.VISIBLE);
				ic_pszc.setVisibility(View.VISIBLE);
				net_fail.setVisibility(View.GONE);
				if(mConnectServerDialog!=null){
					if(mConnectServerDialog.isShowing()) {
						mConnectServerDialog.cancel();
					}
				}
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// On failure the content is hidden and the retry panel appears.
				rl_body.setVisibility(View.GONE);
				ic_pszc.setVisibility(View.GONE);
				net_fail.setVisibility(View.VISIBLE);
				if(mConnectServerDialog!=null){
					if(mConnectServerDialog.isShowing()) {
						mConnectServerDialog.cancel();
					}
				}
			}
		});
	}

	public void refreshUI(TopicEntity pEntity) {
		topicInfo = pEntity.getTopic();
		postId = topicInfo.getPostId();
		zixun_titleTxt.setText(topicInfo.getTitle());
		zixun_DetailTxt.setText(topicInfo.getContent());
		// Both lists are replaced by the response's lists and then passed to the adapters'
		// addData.
		topicCommentList = pEntity.getComments();
		topTopicCommentList = pEntity.getHotComments();
		if (topTopicCommentList != null && topTopicCommentList.size() > 0) {
			rl_hot_comment_top.setVisibility(View.VISIBLE);
			topTopicCommentAdapter.addData(topTopicCommentList);
		}
		if (topicCommentList != null && topicCommentList.size() > 0) {
			lv_hot_comment.setVisibility(View.VISIBLE);
			iv_topic_no_comment.setVisibility(View.GONE);
			tv_comment_count.setText("(" + pEntity.getCommentsCounts() + ")");
			topicCommentAdapter.addData(topicCommentList);
			// For a 20-item page, headerCommentId comes from index 0 and lastCommentId from index
			// 19; these are the two anchors for polling and paging.
			headerCommentId = topicCommentList.get(0).getCommentId();
			lastCommentId = topicCommentList.get(topicCommentList.size()-1).getCommentId();
		} else {
			lv_hot_comment.setVisibility(View.GONE);
			iv_topic_no_comment.setVisibility(View.VISIBLE);
		}
		//收藏与点赞
		CommonView.setCollectAndNum(context, topicInfo.getPostId(), topicInfo.getIsFavor(),
				topicInfo.getFavorNum(), 
				R.drawable.c_collect1, R.drawable.c_collect2);
		CommonView.setZanAndNum(context, topicInfo.getPostId(), "", "", 0,
				topicInfo.getIsZan(), topicInfo.getZanNum(),
				R.drawable.c_zan1, R.drawable.c_zan2);
		//分享
		if (topicInfo.getIsShare()==1) {
			btn_share.setBackgroundResource(R.drawable.c_share2);
		} else {
			btn_share.setBackgroundResource(R.drawable.c_share1);
		}
		// The count is always written as text, even when it is 0 and the view is hidden.
		shareNum = topicInfo.getShareNum();
		// At 0 the count is hidden, otherwise shown.
		if (shareNum==0) {
			tv_shareNum.setVisibility(View.GONE);
		} else {
			tv_shareNum.setVisibility(View.VISIBLE);
		}
		tv_shareNum.setText(shareNum+"");
	}

	/**
	 * Polls for newer comments in dytime_long; a poll already waiting is dropped first, so the
	 * loads that arm it keep one chain of polls between them.
	 */
	private void pollNewComments() {
		// A request can still finish after onDestroy, so this check keeps a late callback from
		// restarting the chain.
		if (destroyed) {
			return;
		}
		myHandler.removeMessages(1);
		myHandler.sendEmptyMessageDelayed(1, dytime_long);
	}

	// Callers pass headerCommentId here, so the request asks for comments ahead of the newest one
	// shown.
	public void loadTopicUp(String topicId, final String lastCommentId, int up) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("topicId",topicId);
		jsonObject.put("size",size);
		jsonObject.put("lastId",lastCommentId);
		jsonObject.put("up",up);
		String ziXunUrl = PropUtil.getProperty("TopicDetailUrl");
		HttpHelper.needloginPost(ziXunUrl, context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if(data!=null){
					topicEntity = FastJsonUtil.getObject(data.toJSONString(), TopicEntity.class);
					if (topicEntity != null) {
						refreshUIToUp(topicEntity);
					}
				}
				// The next poll is scheduled whether or not data arrived, and again on failure, so
				// only removeMessages or the destroyed flag ends the chain.
				pollNewComments();
			}
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				pollNewComments();
			}
		});
	}

	public void refreshUIToUp(TopicEntity pEntity) {
		if (topComments != null) {
			// Empties the previous batch before the field points to the new one.
			topComments.clear();
		}
		topComments = pEntity.getComments();
		if (topComments != null && topComments.size() > 0) {
			// The first comments to arrive on a topic that had none make the list visible and hide
			// the empty image.
			if (lv_hot_comment.getVisibility() == View.GONE) {
				lv_hot_comment.setVisibility(View.VISIBLE);
				iv_topic_no_comment.setVisibility(View.GONE);
			}
			// Moving the anchor to the first new comment makes the next poll ask only beyond it.
			headerCommentId = topComments.get(0).getCommentId();
			tv_comment_count.setText("(" + pEntity.getCommentsCounts() + ")");
			// New comments are handed to addToHeaderData, which places them at the head of the
			// main list.
			topicCommentAdapter.addToHeaderData(topComments);
		}
	}

	public void loadTopicDownPage(String topicId, String lastCommentId, int up) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("topicId",topicId);
		jsonObject.put("size",size);
		jsonObject.put("lastId",lastCommentId);
		jsonObject.put("up",up);
		String ziXunUrl = PropUtil.getProperty("TopicDetailUrl");
		HttpHelper.needloginPost(ziXunUrl, context, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if(data!=null){
					topicEntity = FastJsonUtil.getObject(data.toJSONString(), TopicEntity.class);
					if (topicEntity != null) {
						refreshUIAddListPage(topicEntity);
					}
					// This replaces a poll message already pending.
					pollNewComments();
				}
				// Ends the pull indicator on every outcome so that the user can pull again.
				rl_body.onRefreshComplete();
			}
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				rl_body.onRefreshComplete();
			}
		});
	}

	public void refreshUIAddListPage(TopicEntity pEntity) {
		// A parsed entity with no comments leaves lastCommentId unchanged, so the next pull asks
		// again from the same id.
		DownComments = pEntity.getComments();
		if (DownComments != null && DownComments.size() > 0) {
			if (lv_hot_comment.getVisibility() == View.GONE) {
				lv_hot_comment.setVisibility(View.VISIBLE);
				iv_topic_no_comment.setVisibility(View.GONE);
			}
			topicCommentAdapter.addToData(DownComments);
			// Advancing to the new last id makes the next pull continue after this page.
			lastCommentId=DownComments.get(DownComments.size()-1).getCommentId();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.btn_check_net:
			// Retries the full first-page load after a failure.
			loadTopicData(topicId, "", 0);
			break;
		default:
			break;
		}
	}

	//收藏刷新
	public void onEventMainThread(CollectEvent collecTedit){
		// Only mode 8 triggers a full reload; other events are ignored.
		if (collecTedit.getMode()==8) {
			loadTopicData(topicId, "", 0);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stops polling while not visible. It restarts in onResume or when a later load succeeds.
		myHandler.removeMessages(1);  
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// The flag is set before pending messages are removed, so no callback can arm a poll that
		// outlives this removal.
		destroyed = true;
		myHandler.removeMessages(1);
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to Umeng's SSO handler for this request code so that a login started by
		// sharing can finish; other codes get no handler.
		UMSsoHandler ssohandler = mController
				.getConfig().getSsoHandler(requestCode);
		if (ssohandler != null) {
			ssohandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
}
