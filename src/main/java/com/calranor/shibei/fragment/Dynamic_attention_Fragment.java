/*
 * Shows the followed-posts feed as a pull-to-refresh list. Each load POSTs queryType, a page size
 * of ten and a lastId cursor to a login-required endpoint, and refreshAttentionUI either replaces
 * the rows or appends to them. The isrefresh flag is set before every load and decides which of
 * the two happens. Becoming visible, view creation, onResume with the shared dyn_attention flag
 * and pull-down all reload from an empty cursor, while pull-up passes the stored lastId. The first
 * successful response is cached and shown when the view is created without a network, and EventBus
 * events edit or delete rows in place.
 */
package com.calranor.shibei.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.DynamicAttentionAdapter;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.dynamic.DynamicSquareData;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.NetworkUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class Dynamic_attention_Fragment extends BaseFragment implements
		View.OnClickListener {
	private View view;
	private PullToRefreshListView dynamicListView;
	private List<PersonalCollectListEntity> listViewData;
	private DynamicAttentionAdapter dynamicAdapter;
	private Context context;
	private MyDialog dialog;
	/**
	 * Only the first successful response of this fragment instance is written to the offline
	 * cache; later pages and refreshes leave the cache as it is.
	 */
	private boolean isFirstEnter = true;

	/**
	 * Sent as queryType with each load request.
	 */
	private static int currentQueryType = 0;
	private String DANAMIC_GUANGCHANG_CACHE;
	private ShareUtils shareUtils;

	private DynamicSquareData dynamicSquareData;
	private List<PersonalCollectListEntity> resultListEntities;
	private List<PersonalCollectListEntity> tempListEntities;

	private int size = 10; // 分页参数
	/**
	 * Holds the groupId of the last server entry received, and is reset to empty on a refresh so
	 * the next pull-up starts after the new first page.
	 */
	private String lastId = ""; // 分页参数

	/**
	 * True makes the next response replace listViewData and reset lastId, and false appends to it.
	 * Each caller sets it before loadAttentionData because the response handler reads it later,
	 * asynchronously.
	 */
	private boolean isrefresh = false;
	private Dialog mConnectServerDialog;

	/**
	 * Delete endpoint, read from the app properties when the fragment is constructed.
	 */
	private String del_url = PropUtil.getProperty("dynamicCommonUrl2");

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Becoming visible always reloads from the start and replaces the list. A page the pager
		// marks visible before it is attached (the feed reopened on this page, or the page swapped
		// in after a publish) loads in onCreateView instead.
		if (isVisibleToUser && dynamicListView != null) {
			isrefresh = true;
			loadAttentionData("", false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// dyn_attention is a shared flag that another screen can set to 1 to request a reload.
		// Clearing it after the load starts makes the reload happen once per request rather than
		// on every resume.
		if (PublicStatic.dyn_attention == 1) {
			isrefresh = true;
			loadAttentionData("", false);
			PublicStatic.dyn_attention = 0;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		shareUtils = new ShareUtils(context);
		// Registration follows the fragment rather than its view, so events can arrive while no
		// view exists; onEventMainThread checks for that, and onDestroy unregisters.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dynamic_square_attention_fragment,
				container, false);
		// initView must run before any load, since the response callbacks use the list view and
		// adapter it creates.
		initView();
		if (getUserVisibleHint()) {
			isrefresh = true;
			loadAttentionData("", false);
		}
		DANAMIC_GUANGCHANG_CACHE = shareUtils.getDYNAMIC_GUANZHU_CACHE();
		// When offline, the cached first page is parsed and handed to the adapter; a load started
		// above is still issued.
		if (!NetworkUtils.isNetworkConnected(getActivity())) {
			if (!TextUtils.isEmpty(DANAMIC_GUANGCHANG_CACHE)) {
				// 转换
				dynamicSquareData = FastJsonUtil.getObject(
						DANAMIC_GUANGCHANG_CACHE, DynamicSquareData.class);
				dynamicAdapter.notifyDataSetChanged(dynamicSquareData
						.getTrends());
			}
		}
		return view;
	}

	private void initView() {
		dynamicListView = (PullToRefreshListView) view
				.findViewById(R.id.dynamicListView);
		dynamicListView.getRefreshableView().setHeaderDividersEnabled(false);
		dynamicListView.getRefreshableView().setFooterDividersEnabled(false);
		// BOTH enables pull-down, which restarts from the first page, and pull-up, which asks for
		// the page after lastId.
		dynamicListView.setMode(PullToRefreshBase.Mode.BOTH);
		dynamicListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());
						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(true, false);
						startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
						startLabels.setRefreshingLabel("正在载入...\n\t" + label);// 刷新时
						startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
						isrefresh = true;
						// Passing true skips the modal loading dialog, because the pull gesture
						// already shows its own progress header.
						loadAttentionData("", true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());
						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(false, true);
						startLabels.setPullLabel("上拉加载更多...");
						startLabels.setRefreshingLabel("正在努力加载中...\n\t" + label);
						startLabels.setReleaseLabel("松开后加载...");// 下来达到一定距离时，显示的提示
						isrefresh = false;
						// The stored cursor asks for entries after the last one received; before
						// any page has arrived it is empty and the first page comes back.
						loadAttentionData(lastId, true);
					}

				});
		listViewData = new ArrayList<PersonalCollectListEntity>();
		dynamicAdapter = new DynamicAttentionAdapter(context, listViewData, 3);
		dynamicListView.setAdapter(dynamicAdapter);
		resultListEntities = new ArrayList<PersonalCollectListEntity>();
		tempListEntities = new ArrayList<PersonalCollectListEntity>();

	}

	private void loadAttentionData(String lastItemid, boolean is) {

		// Only non-gesture loads (visibility, creation, resume) show a blocking dialog, and both
		// callbacks cancel it however the request ends.
		if (!is) {
			mConnectServerDialog = DialogUtil.getLoginDialog(mContext, "加载中...");
			mConnectServerDialog.show();
		}

		// 构造参数
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("queryType", currentQueryType);
		jsonObject.put("size", size);
		jsonObject.put("lastId", lastItemid);
		// 加载数据
		HttpHelper.needloginPost(
				PropUtil.getProperty("dynamicFragmentUrl1"),
				mContext,
				jsonObject.toJSONString(),
				new HttpCallBack() {

					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						if (data != null) {
							if (isFirstEnter) {
								shareUtils
										.setDYNAMIC_GUANZHU_CACHE(data
												.toJSONString());
								isFirstEnter = false;
							}
							dynamicSquareData = FastJsonUtil.getObject(
									data.toJSONString(), DynamicSquareData.class);
							// 刷新适配器
							refreshAttentionUI(dynamicSquareData);
						}
						if (mConnectServerDialog != null
								&& mConnectServerDialog.isShowing()) {
							mConnectServerDialog.cancel();
						}
						// Ends the pull header or footer animation; without this call the list
						// stays in its refreshing state.
						dynamicListView.onRefreshComplete();
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						dynamicListView.onRefreshComplete();
						if (mConnectServerDialog != null
								&& mConnectServerDialog.isShowing()) {
							mConnectServerDialog.cancel();
						}
						// 拦截到登录页面
						if(code==-7){
							PersonalLoginActivity.actionStart(mContext);
						}
					}
				});

	}

	public void refreshAttentionUI(DynamicSquareData dynamicSquareData) {
		tempListEntities.clear();
		resultListEntities.clear();

		// On a refresh the old rows and cursor are dropped before the new page is added, so a
		// pull-down replaces the list instead of duplicating it.
		if (isrefresh) {
			listViewData.clear();
			dynamicAdapter.notifyDataSetChanged();
			lastId = "";
		}

		tempListEntities = dynamicSquareData.getTrends();
		// An empty page leaves lastId as it was (empty after a refresh), so the next pull-up sends
		// the same cursor again.
		if (tempListEntities.size() > 0) {
			for (int i = 0; i < tempListEntities.size(); i++) {
				// Entries with fromPostDel equal to 1 are kept out of the visible list; for
				// example, a page of 10 with two such entries adds 8 rows.
				if (tempListEntities.get(i).getFromPostDel() != 1) {
					resultListEntities.add(tempListEntities.get(i));
				}
			}
			listViewData.addAll(resultListEntities);
			dynamicAdapter.notifyDataSetChanged();
			// lastId is the groupId of the last entry the server sent, kept or filtered out, and is
			// sent as the paging cursor on pull-up.
			lastId = tempListEntities.get(tempListEntities.size() - 1)
					.getGroupId();
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * On success the given entity is removed from listViewData and the confirmation dialog from
	 * onEventMainThread is closed. On failure the server message, or a default text, is shown and
	 * the dialog closes too.
	 */
	private void loadDelDatas(final Context context, String postId,
			final PersonalCollectListEntity personalCollectListEntity) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", postId);
		HttpHelper.needloginPost(del_url,
				context, jsonObject.toJSONString(), new HttpCallBack() {

					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						ToastUtils.toastShort(context, "删除成功！！");
						listViewData.remove(personalCollectListEntity);
						dynamicAdapter.notifyDataSetChanged();
						dialog.dismiss();

					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						// 请求失败
						ToastUtils.toastShort(context, TextUtils.isEmpty(msg) ? "删除失败" : msg);
						dialog.dismiss();
					}
				});
	}

	public void onEventMainThread(final CollectEvent collectEvent) {
		// Covers events that arrive before onCreateView has run initView.
		if (listViewData == null || dynamicAdapter == null)
			return;
		// Operation type 3 is this list's own; type 0 comes from the detail screens and comment
		// pages, which name no list. Modes 2 to 6 update rows in place.
		if (collectEvent.getOperation_type() == 3 || collectEvent.getOperation_type() == 0) {
			switch (collectEvent.getMode()) {
			case 2:
				listViewData.indexOf(collectEvent
						.getCollectListEntity());
				// Mode 2 sets isFocus to 1 on every type-1 post whose userId matches the event's
				// user, not only the post that raised the event.
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity pp = listViewData.get(i);
					if (pp.getPostType() == 1
							&& pp.getUserId().equals(
									collectEvent.getCollectListEntity()
											.getUserId())) {
						pp.setIsFocus(1);
					}
				}
				dynamicAdapter.notifyDataSetChanged();

				break;
			case 3:
				// Mode 3 only asks for confirmation. The delete request goes out when the button
				// is pressed, and only for posts of type 1.
				dialog = new MyDialog(mContext, "确定删除吗？", "删除", new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (collectEvent.getCollectListEntity().getPostType() == 1) {
							loadDelDatas(
									mContext,
									collectEvent.getCollectListEntity()
											.getPostId(), collectEvent
											.getCollectListEntity());
						}
					}
				});
				dialog.show();
				break;
			case 4:
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity pp = listViewData.get(i);
					if (pp.getPostId().equals(
							collectEvent.getCollectListEntity().getPostId())) {
						int isFavor = collectEvent.getCollectListEntity()
								.getIsFavor();
						int now = pp.getFavorNum();
						pp.setIsFavor(isFavor);
						// The event carries the new favour state and the count moves by one to
						// match: 7 favours with isFavor 1 give 8, with isFavor 0 give 6.
						if (isFavor == 1) {
							pp.setFavorNum(now + 1);
						} else {
							pp.setFavorNum(now - 1);
						}
					}
				}
				dynamicAdapter.notifyDataSetChanged();
				break;
			case 5:
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity pp = listViewData.get(i);
					if (pp.getPostId().equals(
							collectEvent.getCollectListEntity().getPostId())) {
						int reviewNum = pp.getReviewNum();
						// The event's reviewNum is added as a delta to the current count: 4
						// comments plus an event value of 1 gives 5.
						pp.setReviewNum(reviewNum
								+ collectEvent.getCollectListEntity()
										.getReviewNum());
					}
				}
				dynamicAdapter.notifyDataSetChanged();
				break;
			case 6:
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity pp = listViewData.get(i);
					if (pp.getPostId().equals(
							collectEvent.getCollectListEntity().getPostId())) {
						int isZan = collectEvent.getCollectListEntity()
								.getIsZan();
						int now = pp.getZanNum();
						pp.setIsZan(isZan);
						// Same scheme as favours: isZan 1 adds one to zanNum, and any other value
						// subtracts one.
						if (isZan == 1) {
							pp.setZanNum(now + 1);
						} else {
							pp.setZanNum(now - 1);
						}
					}
				}
				dynamicAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	@Override
	public void onDestroyView() {
		LogUtil.e("aa", "aaaa");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.e("aa", "bbbb");
		// Matches the register call in onCreate, so the bus stops delivering events to this
		// fragment once it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
