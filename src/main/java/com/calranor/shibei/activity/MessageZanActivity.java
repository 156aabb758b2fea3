/*
 * Shows the signed-in user's list of zan entries in a pull-to-refresh list, paged ten at a time.
 * onCreate wires the views, starts the first load and binds the adapter to zanlists. Both pull
 * gestures call loadData, which posts a size-10 request keyed by the last seen pushLogId. Its
 * success callback parses the zanLists array, drops entries whose fromPostDel is 1, appends the
 * rest and moves the cursor; a pull-down clears the list first. Both callbacks end the refresh
 * animation and hide the loading dialog.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.ZanAdapter;
import com.calranor.shibei.entity.message.zanMsg;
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

/**
 * 赞我的，详情界面
 */
public class MessageZanActivity extends BaseActivity implements OnClickListener {

	private Button backBtn;
	private TextView headerTxt;
	private PullToRefreshListView zanListView;
	/**
	 * Scratch list holding one parsed page before filtering; resultListEntities below holds the
	 * filtered page that gets appended.
	 */
	private List<PersonalCollectListEntity> tempListEntities;
	private List<PersonalCollectListEntity> resultListEntities;
	private zanMsg mZanMsg;
	/**
	 * Backing list of the adapter; it is only cleared or added to, so the adapter keeps seeing the
	 * same instance.
	 */
	private List<PersonalCollectListEntity> zanlists;
	private String MeID = "";
	/**
	 * Paging cursor: the pushLogId of the last raw item of the most recently appended page; empty
	 * until a non-empty page arrives.
	 */
	private String lastItemId = "";
	private String lastItemCheckId = "";
	/**
	 * The last pushLogId of the page just received, compared with lastItemId to detect a repeated
	 * page.
	 */
	protected String last_item_id_check = "";
	private ZanAdapter myAdapter;
	private String accessToken;	
	/**
	 * True while the current request came from a pull-down, which makes the request start over and
	 * the response replace the list instead of appending.
	 */
	private boolean isPullDownRefresh = false;
	private ShareUtils su;
	/**
	 * When true, loadData shows the loading dialog; the pull-down handler sets it false and this
	 * class never sets it back.
	 */
	private boolean isUpDownFresh = true;
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, MessageZanActivity.class);
		context.startActivity(intent);
	}

	private void findView() {
		zanListView = (PullToRefreshListView) findViewById(R.id.zanListView);
		headerTxt = (TextView) findViewById(R.id.tv_header_title);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		// Dims the back button to 60% opacity while pressed and restores it on release; returning
		// false lets the click listener still fire.
		backBtn.setOnTouchListener(new OnTouchListener() {

			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					v.setAlpha((float) 0.6);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					v.setAlpha((float) 1);
				}
				return false;
			}
		});

		// BOTH enables the pull-down header and the pull-up footer, and both go to the listener
		// below.
		zanListView.setMode(Mode.BOTH);
		zanListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());

						// The (true, false) proxy changes only the header labels; the pull-up
						// handler uses (false, true) for the footer.
						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(true, false);
						startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
						startLabels.setRefreshingLabel("正在载入...\n\t" + label);// 刷新时
						startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

						// 下拉刷新时不再显示加载对话框，并从第一页重新加载
						isUpDownFresh = false;
						isPullDownRefresh = true;
						// isPullDownRefresh makes loadData fetch the first page again.
						loadData();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());
						ILoadingLayout endLabels = refreshView
								.getLoadingLayoutProxy(false, true);
						endLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
						endLabels.setRefreshingLabel("正在努力加载中...\n\t" + label);// 刷新时
						endLabels.setReleaseLabel("松开后加载...");// 上拉达到一定距离时，显示的提示
						// A pull-up keeps lastItemId, so the request continues after the last
						// appended item.
						isPullDownRefresh = false;
						loadData();

					}
				});
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_zan);
		findView();
		headerTxt.setText("赞我的");
		backBtn.setOnClickListener(this);
		su = new ShareUtils(MessageZanActivity.this);
		MeID = su.getUserId();
		loadData();
		PublicStatic.isRefreshMessage = 1;
		resultListEntities = new ArrayList<PersonalCollectListEntity>();
		tempListEntities = new ArrayList<PersonalCollectListEntity>();
		zanlists = new ArrayList<PersonalCollectListEntity>();
		// The adapter holds zanlists itself, so later additions appear after notifyDataSetChanged.
		myAdapter = new ZanAdapter(this, zanlists);
		zanListView.setAdapter(myAdapter);
	}

	/**
	 * Requests a page of 10 after the item whose pushLogId is lastItemId. A pull-down, or an empty
	 * id, asks for the first page instead.
	 */
	private void loadData() {
		String path = PropUtil.getProperty("messageZanUrl");
		
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("size", 10);
		// Example: after a page whose last item had pushLogId "p42", a pull-up sends
		// {"size":10,"pushLogId":"p42"}.
		jsonObject.put("pushLogId", isPullDownRefresh ? "" : lastItemId);
		if(isUpDownFresh){
			showLoadingDialog();
		}
		HttpHelper.needloginPost(path, context, jsonObject.toJSONString(), new HttpCallBack() {

			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// Without data nothing changes, but the adapter is still notified and the refresh
				// still ends below.
				if(null!= data && !data.equals("")){
					JSONArray trends = data.getJSONArray("zanLists");

					if (null != trends && !trends.isEmpty()) {
						// A pull-down empties the displayed list before the new first page is
						// added; otherwise only the scratch lists are reset, so the page is
						// appended.
						if (isPullDownRefresh) {
							zanlists.clear();
							tempListEntities.clear();
							resultListEntities.clear();
							ToastUtils.toastShort(context,"刷新成功");
						}else{
							tempListEntities.clear();
							resultListEntities.clear();
						}
						last_item_id_check = trends.getJSONObject(trends.size() - 1)
								.getString("pushLogId");
						// Except on a pull-down, a page whose last pushLogId equals the current
						// cursor is the page already shown, so nothing is appended and the cursor
						// stays.
						if (isPullDownRefresh || !last_item_id_check.equals(lastItemId)) {
							tempListEntities = FastJsonUtil.getObjects(trends.toString(), PersonalCollectListEntity.class);

							// Entries with fromPostDel equal to 1 are skipped, but the cursor
							// comes from the raw last element. Example: a page of 10 with 2 such
							// entries appends 8 and still moves lastItemId to the 10th item's
							// pushLogId.
							for (int i = 0; i < tempListEntities.size(); i++) {

								if (tempListEntities.get(i).getFromPostDel() != 1) {
									resultListEntities.add(tempListEntities.get(i));
								}
							}

							lastItemId = trends.getJSONObject(trends.size() - 1)
									.getString("pushLogId");
							zanlists.addAll(resultListEntities);
						}
					}else{
						// A missing or empty zanLists leaves both the list and the cursor
						// unchanged.
						ToastUtils.toastShort(context,"已经没有更多数据了，请稍候再加载！");
					}
					

				}
				myAdapter.notifyDataSetChanged();
				LogUtil.i(TAG, zanlists.toString());

				// Runs after every success, including pages that add nothing, so the refresh
				// spinner is always stopped.
				zanListView.onRefreshComplete();
				hideLoadingDialog();
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// A failure leaves the list and the cursor as they were; only the refresh state
				// and the dialog are reset.
				zanListView.onRefreshComplete();
				hideLoadingDialog();
			}
		});
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		default:
			break;
		}
	}
}
