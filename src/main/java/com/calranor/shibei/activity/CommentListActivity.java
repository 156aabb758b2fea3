/*
 * Lists the comments of one post in a pull-to-refresh list that loads pages from "commentListUrl".
 * A pull down clears the list and reloads from skip 0; a pull up asks for the next page starting
 * at start. The screen is registered on EventBus from onCreate to onDestroy. CollectEvent mode 7,
 * posted by CommentDialogActivity after a comment is sent, reloads the list; mode 8 removes one
 * comment. commentCount is shown in the header, posted as an Event, and returned with result code
 * 20 when the user leaves.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.CommentsAdapter;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.Event;
import com.calranor.shibei.entity.home.MoreComments;
import com.calranor.shibei.entity.home.ZiXunComments;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论列表界面
 */
public class CommentListActivity extends BaseActivity implements View.OnClickListener, CommentsAdapter.CommentChange {

	/**
	 * The post whose comments this screen lists; each stacked list keeps its own.
	 */
	private String postId;
	/**
	 * Total count from the server, changed locally on deletes. onCommentDelete does not let it go
	 * below 0, but mode 8 events do not check.
	 */
	private int commentCount;
	private TextView headerTxt;
	private Button backBtn;
	private PullToRefreshListView commentListView;
	private List<ZiXunComments> listComments;
	private CommentsAdapter commentAdapter;

	private MoreComments morecomments;
	private Button commentBtn;
	/**
	 * Number of comments loaded so far, used as the skip of the next page. The first page resets
	 * it to that page's size.
	 */
	public int start = 0;
	public int size = 10;
	/**
	 * Id of the last comment in the last page that was added. A page ending with the same id is
	 * dropped, so repeated replies do not add duplicates.
	 */
	public String lastCommentId = "";
	public String lastCommentIdCheck = "";

	/**
	 * 初始化界面控件
	 */
	private void initView() {
		commentListView = (PullToRefreshListView) findViewById(R.id.commentListView);
		// BOTH enables pull-down refresh and pull-up paging.
		commentListView.setMode(PullToRefreshBase.Mode.BOTH);

		commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Cleared before the reload because the first-page callback adds its result to the
				// adapter.
				listComments.clear();
				loadCommentData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadMoreData();
			}
		});

		headerTxt = (TextView) findViewById(R.id.tv_header_title);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		backBtn.setOnTouchListener(new View.OnTouchListener() {
			@TargetApi(11)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 按下
					v.setAlpha((float) 0.6);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// 抬起
					v.setAlpha((float) 1);
				}

				// Returning false lets the normal click still reach onClick after the alpha
				// feedback.
				return false;
			}
		});
		commentBtn = (Button) findViewById(R.id.commentBtn);
	}

	/**
	 * 初始化所用数据
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_activity);
		// Registered before any comment dialog can be opened, so mode 7 and 8 events reach
		// onEventMainThread.
		EventBus.getDefault().register(this);
		postId = getIntent().getStringExtra("postId");
		initView();
		backBtn.setOnClickListener(this);
		listComments = new ArrayList<ZiXunComments>();

		commentAdapter = new CommentsAdapter(this, listComments);
		commentAdapter.SetOnCommentChange(this);
		commentListView.setAdapter(commentAdapter);
		commentBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// reciveType 0 makes CommentDialogActivity send neither commentId nor
				// zanReciveUser, so this posts a top-level comment on the post.
				CommentDialogActivity.actionStart(context, postId, shareUtils.getUserId(), 0, shareUtils.getUserId(),
						"");
			}
		});
		loadCommentData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 加载网络数据
	 */
	private void loadCommentData() {
		JSONObject param = new JSONObject();
		param.put("postId", postId);
		// The first page always starts at 0, whatever start holds.
		param.put("skip", 0);
		param.put("size", size);
		LogUtil.i("size", postId + start + size);
		String url = PropUtil.getProperty("commentListUrl");
		HttpHelper.needloginPost(url, context, param.toJSONString(), httpCallBack);
	}

	private HttpCallBack httpCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(int code, String msg, JSONObject data) {

			// This local list shadows the field; it holds only the page just parsed.
			List<ZiXunComments> listComments = new ArrayList<ZiXunComments>();
			if (data != null && !data.equals("")) {
				morecomments = FastJsonUtil.getObject(data.toString().trim(), MoreComments.class);
				listComments = morecomments.getComments();
				if (listComments == null) {
					listComments = new ArrayList<ZiXunComments>();
				}
				// For example, a first page of 10 items sets start to 10, so the next pull up
				// sends skip=10. lastCommentId is cleared so that page is not taken as a repeat.
				start = listComments.size();
				lastCommentId = "";
				commentAdapter.addData(listComments);
				commentCount = morecomments.getCommentsCounts();
				headerTxt.setText("全部评论(" + commentCount + ")");
				// Other screens listening for Event get the new count as a string.
				EventBus.getDefault().post(new Event(commentCount + ""));
			} else {
				Toast.makeText(CommentListActivity.this, "没有更多的评论了！！！", Toast.LENGTH_SHORT).show();
			}
			commentListView.onRefreshComplete();
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			commentListView.onRefreshComplete();
		}
	};

	/**
	 * 滚动加载加载数据
	 */
	protected void loadMoreData() {
		JSONObject param = new JSONObject();
		param.put("postId", postId);
		// Uses the offset kept by both callbacks, so pages follow one another without gaps.
		param.put("skip", start);
		param.put("size", size);
		String url = PropUtil.getProperty("commentListUrl");
		HttpHelper.needloginPost(url, context, param.toJSONString(), httpMoreCallBack);
	}

	private HttpCallBack httpMoreCallBack = new HttpCallBack() {

		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			List<ZiXunComments> listComments = new ArrayList<ZiXunComments>();
			if (data != null && !data.equals("")) {
				MoreComments morecomments = FastJsonUtil.getObject(data.toString().trim(), MoreComments.class);
				listComments = morecomments.getComments();
				if (listComments != null && !listComments.isEmpty()) {
					// With start at 10 and a page of 10 ending in id "c20", start becomes 20 and
					// lastCommentId "c20". If the same page comes back, it is ignored and start
					// stays at 20.
					lastCommentIdCheck = listComments.get(listComments.size() - 1).getCommentId();
					if (!lastCommentIdCheck.equals(lastCommentId)) {
						lastCommentId = lastCommentIdCheck;
						start = start + listComments.size();
						commentAdapter.addToData(listComments);
					}
				} else {
					Toast.makeText(CommentListActivity.this, "没有更多的评论了！！！", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(CommentListActivity.this, "没有更多的评论了！！！", Toast.LENGTH_SHORT).show();
			}
			commentListView.onRefreshComplete();
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			commentListView.onRefreshComplete();
		}
	};

	@Override
	public void onBackPressed() {

		// Back and the header button both return the count before finishing.
		setResultData();
		finish();

	}

	/**
	 * 评论列表界面开始
	 *
	 * @param postId
	 *            动态ID
	 */
	public static void actionStart(Context context, String postId, int commentNum) {
		Intent intent = new Intent(context, CommentListActivity.class);
		intent.putExtra("postId", postId);
		intent.putExtra("commentNum", commentNum);
		IntentUtils.startPreviewActivity(context, intent);
	}

	/**
	 * 监听各控件单击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			setResultData();
			finish();

			break;

		default:
			break;
		}
	}

	@Override
	public void onCommentDelete() {
		// At 1 the last comment is gone, so the count drops to 0 and the screen returns and
		// closes. At 0 it stays 0, and above 1 it drops by one.
		if (commentCount == 1) {
			commentCount--;
			setResultData();
			finish();
		} else if (commentCount == 0) {

			headerTxt.setText("全部评论(" + commentCount + ")");
		} else {
			commentCount--;
		}
		headerTxt.setText("全部评论(" + commentCount + ")");
		EventBus.getDefault().post(new Event(commentCount + ""));
	}

	/**
	 * 返回值更新
	 */
	private void setResultData() {
		Intent i = new Intent();
		i.putExtra("commentCount", commentCount);
		// The caller reads "commentCount" under result code 20. The comment dialog's success flag
		// is reset to -1.
		setResult(20, i);
		PublicStatic.isCommentSuccess = -1;
	}

	/**
	 * 跳转到评论弹出界面后评论的更新
	 *
	 * @param collectEvent
	 *            评论事件
	 */
	public void onEventMainThread(CollectEvent collectEvent) {
		switch (collectEvent.getMode()) {
		case 7:

			// The reload is asynchronous. The adapter is first refreshed with the empty list, and
			// the first-page callback adds the new data later.
			listComments.clear();
			loadCommentData();
			commentAdapter.notifyDataSetChanged(listComments);
			break;
		case 8:
			try {
				// Removes the comment in the event from the list and lowers the count. Any
				// exception is swallowed, and the adapter is refreshed either way.
				listComments.remove(collectEvent.getZiXunComments());
				commentCount--;
				headerTxt.setText("全部评论(" + commentCount + ")");
			} catch (Exception e) {
			}
			commentAdapter.notifyDataSetChanged(listComments);
			break;
		default:
			break;

		}
	}

}
