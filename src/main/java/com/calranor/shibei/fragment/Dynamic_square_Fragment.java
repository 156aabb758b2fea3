/*
 * Shows a paged feed of posts, with a list of topics placed above it as a header, loaded from a
 * server or, when offline, from a cached JSON copy of the last response. onCreateView builds the
 * views and then either renders the cache or requests the first page. Pulling down reloads from
 * offset 0, and pulling up requests the next page from skip_num. Each successful response is
 * cached, parsed and passed to refreshSquareUI; the isrefresh flag, set before every request,
 * decides whether that call clears the lists or appends to them. CollectEvents arriving through
 * EventBus, registered in onCreate and unregistered in onDestroy, update follow, like, comment and
 * favorite state in place, or open a confirmation that deletes a post through a second endpoint.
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
import com.calranor.shibei.custom.adapter.DynamicAdapter;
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
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态广场
 */
@SuppressLint("NewApi")
public class Dynamic_square_Fragment extends BaseFragment {

	private Context context;

	private View view;

	private PullToRefreshListView dynamicListView;
	private List<PersonalCollectListEntity> listViewData;
	private DynamicAdapter dynamicAdapter;

	/**
	 * Static, so it is shared by every instance; it is sent as queryType with each page request,
	 * and this class never changes it from 0.
	 */
	private static int currentQueryType = 0;
	private DynamicSquareData dynamicSquareData, source;
	private ShareUtils shareUtils;
	private String INDEX_SQUARE_CACHE;
	/**
	 * Only trends whose getFromPostDel() is not 1 are collected here before being appended to
	 * listViewData.
	 */
	private List<PersonalCollectListEntity> resultListEntities;// 用于处理已被删除的数据
	private List<PersonalCollectListEntity> tempListEntities;
	private boolean isVisibleToUser;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		this.isVisibleToUser = isVisibleToUser;
	}

	/**
	 * Offset for the next pull-up. It is reset to 0 on refresh and grows by the raw number of
	 * trends received, deleted ones included, so server paging stays aligned. For example, 10
	 * trends with 2 deleted shows 8 posts, but skip_num becomes 10 and the next request sends
	 * skipNum 10.
	 */
	private int skip_num = 0;
	private DynamicAdapter topicAdapter;
	private ListView lv_topic;
	private View topicHeaderView;
	private int step_size = 10;
	private MyDialog dialog;
	/**
	 * Topics are added only while this is true. It turns false once a response brings a non-empty
	 * topic list and is reset on each refresh, so topics appear once per refresh cycle instead of
	 * once per page.
	 */
	private boolean isLoadTopic = true;
	private Dialog mConnectServerDialog;

	String url = PropUtil.getProperty("dynamicFragmentUrl");
	/**
	 * Must be set before loadSquareData, because refreshSquareUI reads it when the response
	 * arrives to decide whether to clear the lists.
	 */
	private boolean isrefresh = false;
	private List<PersonalCollectListEntity> topicListEntities;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		shareUtils = new ShareUtils(context);

		// 注册事件
		EventBus.getDefault().register(this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.dynamic_square_attention_fragment, container,
						false);

		initView();

		// Offline, no request is made; the cached data is rendered, and a later pull gesture is
		// the only way to fetch fresh data.
		if (!NetworkUtils.isNetworkConnected(context)) {
			// 使用缓存中的内容
			INDEX_SQUARE_CACHE = shareUtils.getDANAMIC_GUANGCHANG_CACHE();
			if (!TextUtils.isEmpty(INDEX_SQUARE_CACHE)) {
				source = FastJsonUtil.getObject(INDEX_SQUARE_CACHE,
						DynamicSquareData.class);
				refreshSquareUI(source);
			} else {
				ToastUtils.toastShort(context, "您还没有连接网络");
			}
		} else {
			// The first online load clears the lists, and passing false shows the blocking loading
			// dialog.
			isrefresh = true;
			loadSquareData(0, false);
		}

		return view;
	}
	
	
	private void initView() {

		dynamicListView = (PullToRefreshListView) view
				.findViewById(R.id.dynamicListView);

		// 热门话题列表，作为头部加入
		topicHeaderView = View.inflate(context, R.layout.part_list_topic, null);
		lv_topic = (ListView) topicHeaderView.findViewById(R.id.lv_topic);
		// On older Android versions, a ListView accepts headers only before an adapter is set, so
		// the header is added ahead of setAdapter below.
		dynamicListView.getRefreshableView().addHeaderView(topicHeaderView);

		dynamicListView.getRefreshableView().setHeaderDividersEnabled(false);
		dynamicListView.getRefreshableView().setFooterDividersEnabled(false);

		// 设置PullRefreshListView上下都可以刷新
		dynamicListView.setMode(PullToRefreshBase.Mode.BOTH);

		// 设置PullRefreshListView上下拉刷新监听
		dynamicListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						String label = DateUtil.toShortTime(System
								.currentTimeMillis());

						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(true, false);
						// Pull-down marks a refresh so the response replaces the list, and passes
						// true because the pull indicator already shows progress.
						isrefresh = true;
						startLabels.setPullLabel("下拉刷新...");
						startLabels.setRefreshingLabel("正在载入...\n\t" + label);
						startLabels.setReleaseLabel("放开刷新...");

						loadSquareData(0, true);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						String label = DateUtil.toShortTime(System
								.currentTimeMillis());

						ILoadingLayout endLabels = refreshView
								.getLoadingLayoutProxy(false, true);
						endLabels.setPullLabel("上拉加载更多...");
						endLabels.setRefreshingLabel("正在努力加载中...\n\t"
								+ label);
						endLabels.setReleaseLabel("松开后加载...");
						// Pull-up appends: isrefresh is cleared and the request starts at the
						// running offset.
						isrefresh = false;

						loadSquareData(skip_num, true);
					}
				});

		listViewData = new ArrayList<PersonalCollectListEntity>();
		// The adapter keeps this same list object, which is mutated in place and then announced
		// with notifyDataSetChanged.
		dynamicAdapter = new DynamicAdapter(context, listViewData, 2);
		dynamicListView.setAdapter(dynamicAdapter);

		resultListEntities = new ArrayList<PersonalCollectListEntity>();
		tempListEntities = new ArrayList<PersonalCollectListEntity>();

		topicListEntities = new ArrayList<PersonalCollectListEntity>();
		topicAdapter = new DynamicAdapter(context, topicListEntities, 2);
		lv_topic.setAdapter(topicAdapter);
	}
	/**
	 * skip is the server offset; is is true for pull gestures, which skip the modal dialog. The
	 * request body carries queryType, skipNum and showNum (step_size, which is 10).
	 */
	private void loadSquareData(int skip, boolean is) {
		
		if(!is){
			mConnectServerDialog = DialogUtil.getLoginDialog(mContext,
					"加载中...");
			mConnectServerDialog.show();
		}

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("queryType", currentQueryType);
		jsonObject.put("skipNum", skip);
		jsonObject.put("showNum", step_size);

		HttpHelper.needloginPost(url, mContext,
				jsonObject.toJSONString(), new HttpCallBack() {

					@Override
					public void onSuccess(int code, String msg,
							JSONObject data) {
						// A null data object leaves the lists untouched, but the dialog and the
						// pull indicator are still closed below.
						if (data != null) {
							source = FastJsonUtil.getObject(
									data.toJSONString(),
									DynamicSquareData.class);

							// 缓存数据
							shareUtils
									.setDANAMIC_GUANGCHANG_CACHE(data
											.toJSONString());
							dynamicSquareData = FastJsonUtil.getObject(data.toJSONString(),
									DynamicSquareData.class);
							refreshSquareUI(dynamicSquareData);
							

							// This runs after refreshSquareUI, which clears topics and re-arms
							// isLoadTopic on refresh; in the opposite order, the new topics would
							// be wiped.
							if (isLoadTopic) {
								if (dynamicSquareData.getTopics() != null
										&& dynamicSquareData.getTopics().size() > 0) {
									topicListEntities.addAll(dynamicSquareData
											.getTopics());
									topicAdapter.notifyDataSetChanged();
									isLoadTopic = false;
									CommonTools
											.setListViewHeightBasedOnChildren(lv_topic);
								}
							}
						}
						if (mConnectServerDialog != null
								&& mConnectServerDialog.isShowing()) {
							mConnectServerDialog.cancel();
						}
						dynamicListView.onRefreshComplete();
					}

					@Override
					public void onFailure(int code, String msg,
							JSONObject data) {
						dynamicListView.onRefreshComplete();
						if (mConnectServerDialog != null
								&& mConnectServerDialog.isShowing()) {
							mConnectServerDialog.cancel();
						}
						// Only codes -5 and 2 produce a message; any other failure code closes the
						// indicators silently.
						if (code == -5) {
							ToastUtils.toastShort(mContext, "网络访问失败！");
						} else if (code == 2) {
							ToastUtils.toastShort(mContext,
									"已经没有更多数据了，请稍候再加载！");
						}
					}
				});

	}
	/**
	 * 刷新UI
	 * 
	 * @param dynamicSquareData2 广场数据
	 */
	protected void refreshSquareUI(DynamicSquareData dynamicSquareData2) {

		// getTrends() must return a non-null list, or the size() call below throws.
		tempListEntities.clear();
		resultListEntities.clear();

		// A refresh discards all posts and topics and restarts the offset before the new page is
		// appended.
		if (isrefresh) {
			skip_num = 0;
			listViewData.clear();
			topicListEntities.clear() ;
			topicAdapter.notifyDataSetChanged();
			CommonTools.setListViewHeightBasedOnChildren(lv_topic);
			isLoadTopic = true;
		}
		tempListEntities = dynamicSquareData2.getTrends();

		skip_num += tempListEntities.size();

		// 过滤已被删除的数据
		for (int i = 0; i < tempListEntities.size(); i++) {
			if (tempListEntities.get(i).getFromPostDel() != 1) {
				resultListEntities.add(tempListEntities.get(i));
			}
		}

		listViewData.addAll(resultListEntities);

		dynamicAdapter.notifyDataSetChanged();
	}
	
	/*点击删除 删除无用信息*/
	private String del_url = PropUtil.getProperty("dynamicCommonUrl2");
	/**
	 * Removal uses List.remove(Object), which matches by equals, so the entity from the event must
	 * equal the listed one for the row to disappear.
	 */
	private void loadDelDatas(final Context context,String postId, final PersonalCollectListEntity personalCollectListEntity) {

		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", postId);

		HttpHelper.needloginPost(del_url, context,
				jsonObject.toJSONString(), new HttpCallBack() {

					@Override
					public void onSuccess(int code, String msg,
							JSONObject data) {
						ToastUtils.toastShort(context, "删除成功！！");
						listViewData.remove(personalCollectListEntity);
						dynamicAdapter.notifyDataSetChanged();
						// dialog is the confirmation created in the delete branch of
						// onEventMainThread, so it is closed on both success and failure.
						dialog.dismiss();
					}

					@Override
					public void onFailure(int code, String msg,
							JSONObject data) {
						// A network failure and any other failure get separate messages, and the
						// confirm dialog is closed either way.
						if (code == -5) {
							ToastUtils.toastShort(context, "网络访问失败！");
						} else {
							ToastUtils.toastShort(context, TextUtils.isEmpty(msg) ? "删除失败" : msg);
						}
						dialog.dismiss();
					}

				});

	}
	
	/**
	 * Operation type 2 is this list's own; type 0 comes from the detail screens and comment pages,
	 * which name no list. Posts are matched by postId, except in mode 2, which matches by userId.
	 */
	public void onEventMainThread(final CollectEvent collectEvent) {

		int operation_type = collectEvent.getOperation_type();
		if (operation_type == 2 || operation_type == 0) {
			switch (collectEvent.getMode()) {
			case 2:// 关注
				// Marks every post of postType 1 by the same userId as followed; nothing here ever
				// sets isFocus back to 0.
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity personalCollectListEntity = listViewData
							.get(i);
					// 找到同一用户的动态
		
					if (personalCollectListEntity.getPostType() == 1
							&& personalCollectListEntity.getUserId().equals(
									collectEvent.getCollectListEntity()
											.getUserId())) {
						personalCollectListEntity.setIsFocus(1);
					}
				}

				dynamicAdapter.notifyDataSetChanged();

				break;
			case 3:// 删除
				// Stored in the field so the delete callbacks can dismiss it. Only posts of
				// postType 1 send a delete request; for other types, the click sends nothing.
				dialog = new MyDialog(mContext, "确定删除吗？", "删除",
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								// 删除动态
								if (collectEvent.getCollectListEntity()
										.getPostType() == 1) {
									loadDelDatas(mContext,collectEvent.getCollectListEntity().getPostId(),collectEvent.getCollectListEntity());
								}
							}
						});
				dialog.show();
				break;
			case 6:// 点赞
				// Copies isZan from the event and moves zanNum by one. For example, zanNum 5
				// becomes 6 when isZan is 1, and 4 otherwise. Each listed postId must be non-null
				// for equals.
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity personalCollectListEntity = listViewData
							.get(i);
					// 找到要点赞的数据之后
					if (personalCollectListEntity.getPostId().equals(
							collectEvent.getCollectListEntity().getPostId())) {
						int isZan = collectEvent.getCollectListEntity()
								.getIsZan();
						int zanNum = personalCollectListEntity.getZanNum();
						personalCollectListEntity.setIsZan(isZan);
						if (isZan == 1) {
							zanNum++;
						} else {
							zanNum--;
						}
						personalCollectListEntity.setZanNum(zanNum);
					}
				}

				dynamicAdapter.notifyDataSetChanged();
				break;
			case 5:// 评论
				// The event's reviewNum is added as a delta rather than copied: a listed count of
				// 3 with an event value of 1 becomes 4.
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity personalCollectListEntity = listViewData
							.get(i);
					// 找到要评论的数据之后 把数据+
					if (personalCollectListEntity.getPostId().equals(
							collectEvent.getCollectListEntity().getPostId())) {
						int reviewNum = personalCollectListEntity
								.getReviewNum();
						reviewNum += collectEvent.getCollectListEntity()
								.getReviewNum();
						personalCollectListEntity.setReviewNum(reviewNum);
					}
				}

				dynamicAdapter.notifyDataSetChanged();
				break;
			case 4:// 收藏
				// Same scheme as likes: isFavor is copied, and favorNum rises by one when it is 1
				// and falls by one otherwise.
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity personalCollectListEntity = listViewData
							.get(i);
					// 找到要收藏的数据之后
					if (personalCollectListEntity.getPostId().equals(
							collectEvent.getCollectListEntity().getPostId())) {
						int isFavor = collectEvent.getCollectListEntity()
								.getIsFavor();
						int favorNum = personalCollectListEntity.getFavorNum();

						personalCollectListEntity.setIsFavor(isFavor);
						if (isFavor == 1) {
							favorNum++;
						} else {
							favorNum--;
						}
						personalCollectListEntity.setFavorNum(favorNum);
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
		// Balances the register in onCreate; events stop only when the fragment itself is
		// destroyed.
		EventBus.getDefault().unregister(this);
	}
}
