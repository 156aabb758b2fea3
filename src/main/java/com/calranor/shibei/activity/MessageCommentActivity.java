/*
 * Shows the user's comment and reply messages as a list that loads 10 entries per request from the
 * URL stored under the property messageCommentUrl. onCreate sets up the views and calls loadData
 * when a stored access token exists; the pull-down and pull-up handlers set isPullDownRefresh and
 * call loadData again. loadData sends lastItemId as a cursor, and its callback either clears and
 * refills commentlists (pull-down) or appends to it (pull-up). lastItemId is then set to the
 * pushLogId of the last item received. The adapter holds commentlists directly, so each callback
 * ends with notifyDataSetChanged.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.CommentsMeAdapter;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageCommentActivity extends BaseActivity implements View.OnClickListener{

	private TextView headerTxt;
	private Button backBtn;
	/**
	 * Entries from the current page that pass the deleted-post filter; cleared before each
	 * non-empty page is handled.
	 */
	private List<PersonalCollectListEntity> resultListEntities;
	/**
	 * The current page as parsed from JSON, before filtering.
	 */
	private List<PersonalCollectListEntity> tempListEntities;
	private List<PersonalCollectListEntity> commentlists;// 列表展示的全部数据
	private ShareUtils su;
	private String accessToken;
	private CommentsMeAdapter myAdapter;
	private PullToRefreshListView commentListView;// 评论我回复的listview
	private String lastItemId = ""; // 存储上次加载的结束的id
	protected String last_item_id_check = "";// 用于检测每次加载时最后一条的id值与上一次是否一样，如果一样则不加载数据
	private boolean isPullDownRefresh = false;// 是否是下拉刷新标记
	private boolean isUpDownFresh = true; // 加载时是否显示加载对话框

	private void findView() {
		// 获取listview
		commentListView = (PullToRefreshListView) this
				.findViewById(R.id.commentListView);
		headerTxt = (TextView) findViewById(R.id.tv_header_title);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		final int action = MotionEvent.ACTION_DOWN;
		final int actionUp = MotionEvent.ACTION_UP;
		// Dims the back button to 0.6 alpha while it is pressed and restores it on release;
		// returning false lets the click still reach onClick.
		backBtn.setOnTouchListener(new View.OnTouchListener() {
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == action) {
					v.setAlpha((float) 0.6);
				} else if (event.getAction() == actionUp) {
					v.setAlpha((float) 1);
				}
				return false;
			}
		});

		// 设置上拉和下拉刷新
		commentListView.setMode(PullToRefreshBase.Mode.BOTH);
		commentListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());
						// Update the LastUpdatedLabel
						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(true, false);
						startLabels.setPullLabel("下拉刷新...");
						startLabels.setRefreshingLabel("正在载入...\n\t" + label);
						startLabels.setReleaseLabel("放开刷新...");
						isPullDownRefresh = true;
						// isPullDownRefresh makes this load start from the first page.
						// isUpDownFresh is never set back to true, so after the first pull-down no
						// later load shows the dialog.
						isUpDownFresh = false;
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 时间设置
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());
						// Update the LastUpdatedLabel
						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(false, true);
						startLabels.setPullLabel("上拉加载更多...");
						startLabels.setRefreshingLabel("正在努力加载中...\n\t"
								+ label);
						startLabels.setReleaseLabel("松开后加载...");
						// 设置为上拉
						isPullDownRefresh = false;
						// A pull-up keeps isPullDownRefresh false, so loadData sends the saved
						// lastItemId and appends the new page.
						loadData();
					}
				});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_comment);
		findView();
		su = new ShareUtils(MessageCommentActivity.this);
		accessToken = su.getAccessToken();
		// With an empty token only a toast is shown and no request is sent; the list stays empty
		// unless a pull gesture later calls loadData.
		if (accessToken.equals("")) {
			ToastUtils.toastShort(MessageCommentActivity.this, "用户未登录");
		} else {
			loadData();
		}
		PublicStatic.isRefreshMessage = 1;
		headerTxt.setText("评论回复");
		// 定义返回按钮
		backBtn.setOnClickListener(this);
		// 数据初始化
		resultListEntities = new ArrayList<PersonalCollectListEntity>();
		tempListEntities = new ArrayList<PersonalCollectListEntity>();
		commentlists = new ArrayList<PersonalCollectListEntity>();
		// The adapter is given commentlists itself, so adding to or clearing that list, followed
		// by notifyDataSetChanged, is how the screen updates.
		myAdapter = new CommentsMeAdapter(MessageCommentActivity.this,
				commentlists);
		commentListView.setAdapter(myAdapter);
	}

	/**
	 * 加载数据，第一次进入时lastItemId为空，上拉加载时id为lastItemId
	 */
	private void loadData() {
		String path = PropUtil.getProperty("messageCommentUrl");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("size", 10);
		// A pull-down or an empty lastItemId asks for the first page. Otherwise the request
		// continues after that pushLogId, 10 items at a time.
		jsonObject.put("pushLogId", isPullDownRefresh ? "" : lastItemId);
		if (isUpDownFresh) {				
			showLoadingDialog();
		}
		HttpHelper.needloginPost(path, context, jsonObject.toJSONString(),
				new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						// A null payload skips all list changes, but the refresh indicator and
						// dialog are still closed below.
						if (data != null && !data.equals("")) {
							JSONArray trends = data
									.getJSONArray("commentsLists");
							// An empty page only shows a toast. The shown list and lastItemId are
							// left unchanged, so a later pull-up sends the same cursor again.
							if (trends == null || trends.isEmpty()) {
								ToastUtils.toastShort(context,
										"已经没有更多数据了，请稍候再加载！");
							} else {
								// 2.下拉刷新清空数据
								if (isPullDownRefresh) {
									commentlists.clear();
									resultListEntities.clear();
									tempListEntities.clear();
									ToastUtils.toastShort(context, "刷新成功");
								} else {
									// On pull-up only the per-page lists are reset, so
									// commentlists keeps the earlier pages and the new page is
									// appended to it.
									resultListEntities.clear();
									tempListEntities.clear();
								}
								// 1.以最后一条的pushLogId来判断是否加载结束
								last_item_id_check = trends
										.getJSONObject(trends.size() - 1)
										.getString("pushLogId");
								// The last pushLogId is compared with the previous cursor so that
								// a page ending on the same item is not appended again. lastItemId
								// only advances when the two differ or on a pull-down refresh.
								if (isPullDownRefresh || !last_item_id_check.equals(lastItemId)) {
									tempListEntities = FastJsonUtil.getObjects(trends.toString(),
											PersonalCollectListEntity.class);
									//添加转发已删除后不再显示
									for(int i = 0;i<tempListEntities.size();i++){
										// Entries whose getFromPostDel() is 1 are left out. For
										// example, a page of 10 with 2 such entries appends 8
										// rows.
										if(tempListEntities.get(i).getFromPostDel() != 1){
											resultListEntities.add(tempListEntities.get(i));
										}
									}
									// The cursor is taken from the last raw item even if the
									// filter dropped it, so the next request starts after the
									// whole page.
									lastItemId = trends.getJSONObject(
											trends.size() - 1).getString(
											"pushLogId");
									// 2.数据追加到上一次的数据中
									commentlists.addAll(resultListEntities);
								}
							}
						}
						// This runs on every success, including null or empty data, so the pull
						// indicator and loading dialog are always closed.
						myAdapter.notifyDataSetChanged();
						LogUtil.i(TAG, commentlists.toString());
						commentListView.onRefreshComplete();	
						hideLoadingDialog();
					}
					@Override
					public void onFailure(int code, String msg, JSONObject data) {						
						// On failure the lists and cursor are kept, and only the indicators are
						// closed.
						commentListView.onRefreshComplete();
						hideLoadingDialog();
					}
				});
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, MessageCommentActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v){
		// Only the back button is registered with this listener, and it closes the screen.
		switch(v.getId()){
		case R.id.btn_header_back:
			this.finish();
			break;
		}
	}
	
}
