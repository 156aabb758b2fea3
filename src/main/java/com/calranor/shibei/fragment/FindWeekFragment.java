/*
 * Shows a pull-to-refresh list of discovery posts, loaded from the server in pages of step_size
 * records with the fragment's queryType. A pull-down reloads from offset 0 and a pull-up appends
 * from skip_num. Both go through loadSquareData, whose response is applied by refreshSquareUI. The
 * isrefresh flag must be set before each request, because refreshSquareUI reads it when the
 * response arrives to decide whether to clear the list. Only the first page is saved through
 * ShareUtils, and that copy is shown if the view is created without a network connection. EventBus
 * events tagged with this fragment's operation type update favor, follow, like and comment counts
 * in place, or ask before deleting a post.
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
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description:发现界面(最近7天)
 *
 */
@SuppressLint("NewApi")
public class FindWeekFragment extends BaseFragment {
	private PullToRefreshListView dynamicListView;
	private View view;
	private List<PersonalCollectListEntity> listViewData;
	/**
	 * Passed to the adapter and compared with CollectEvent.getOperation_type(), so events tagged
	 * with any other type are ignored here.
	 */
	private int opeartionType = 512;
	private DynamicAdapter findWeekAdapter;
	private DynamicSquareData dynamicSquareData;
	private List<PersonalCollectListEntity> tempListEntities;
	private List<PersonalCollectListEntity> resultListEntities;
	private Dialog mConnectServerDialog;
	private String del_url = PropUtil.getProperty("dynamicCommonUrl2");
	private MyDialog dialog;
	private int queryType = 7;
	/**
	 * Counts every record the server returned, including ones hidden because they were deleted, so
	 * the next pull-up offset matches the server's paging; for example, a page of 10 with 2
	 * deleted posts shows 8 but moves skip_num to 10.
	 */
	private int skip_num = 0;// 已加载的记录数量
	private int step_size = 10;// 每次访问10条记录大小
	private boolean isrefresh = false;// 是否为刷新（清空列表后重新加载）
	private String weekCache;
	private ShareUtils shareUtils;
	private Context context;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment becomes visible while online, the first page is reloaded with a
		// blocking dialog (is = false) and the list is replaced.
		if (isVisibleToUser) {
			if (!NetworkUtils.isNetworkConnected(context)) {
				ToastUtils.toastShort(context, "您还没有连接网络");
			} else {
				isrefresh = true;
				loadSquareData(0, false);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		shareUtils = new ShareUtils(context);
		// 使用eventbus注册
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dynamic_square_attention_fragment, container, false);
		initView();
		// 如果没有网络,加载缓存
		if (!NetworkUtils.isNetworkConnected(context)) {
			weekCache = shareUtils.getFIND_WEEK();
			if (!TextUtils.isEmpty(weekCache)) {
				dynamicSquareData = FastJsonUtil.getObject(weekCache, DynamicSquareData.class);
				refreshSquareUI(dynamicSquareData);
			} else {
				ToastUtils.toastShort(context, "您还没有连接网络");
			}
		}
		return view;
	}

	private void initView() {
		dynamicListView = (PullToRefreshListView) view.findViewById(R.id.dynamicListView);
		dynamicListView.getRefreshableView().setHeaderDividersEnabled(false);
		// BOTH enables pull-down (reload) and pull-up (load more) on the same list.
		dynamicListView.setMode(PullToRefreshBase.Mode.BOTH);
		dynamicListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 执行刷新
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				// 显示最后更新的时间
				ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
				// Set before the request so that the response clears the list and resets skip_num
				// instead of appending.
				isrefresh = true;
				startLabels.setPullLabel("下拉刷新...");// 下拉刷新
				startLabels.setRefreshingLabel("正在载入...\n\t" + label);// 刷新时
				startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
				loadSquareData(0, true);

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 执行加载更多
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(false, true);
				startLabels.setPullLabel("上拉加载更多...");// 上拉加载更多
				startLabels.setRefreshingLabel("正在努力加载中...\n" + "\t" + label);// 刷新时

				startLabels.setReleaseLabel("松开后加载...");// 下来达到一定距离时，显示的提示
				// False, so the response is appended after the rows already shown, starting at
				// offset skip_num.
				isrefresh = false;
				loadSquareData(skip_num, true);
			}
		});
		listViewData = new ArrayList<PersonalCollectListEntity>();
		findWeekAdapter = new DynamicAdapter(context, listViewData, opeartionType);
		dynamicListView.setAdapter(findWeekAdapter);
		resultListEntities = new ArrayList<PersonalCollectListEntity>();
		tempListEntities = new ArrayList<PersonalCollectListEntity>();
	}

	/**
	 * 
	 * @description： 获取数据
	 */
	private void loadSquareData(final int skip, boolean is) {
		// Gesture-driven loads pass true and rely on the list's own indicator; only the
		// visibility-triggered load shows the modal dialog.
		if (!is) {
			mConnectServerDialog = DialogUtil.getLoginDialog(mContext, "加载中...");
			mConnectServerDialog.show();
		}
		String url = "/trends/find.json";
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("queryType", queryType);
		jsonObject.put("skipNum", skip);
		jsonObject.put("showNum", step_size);
		HttpHelper.needloginPost(url, mContext, jsonObject.toJSONString(), new HttpCallBack() {

			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if (data != null) {
					// Only a page fetched from offset 0 is cached, so the offline view always
					// starts from the newest page.
					if (skip == 0) {
						shareUtils.setFIND_WEEK(data.toJSONString());
					}
					dynamicSquareData = FastJsonUtil.getObject(data.toJSONString(), DynamicSquareData.class);
					refreshSquareUI(dynamicSquareData);
				}
				if (null != mConnectServerDialog && mConnectServerDialog.isShowing()) {
					mConnectServerDialog.cancel();
				}
				// Stops the pull indicator even when data was null, so the list never stays stuck
				// in its refreshing state.
				dynamicListView.onRefreshComplete();
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				dynamicListView.onRefreshComplete();
				if (null != mConnectServerDialog && mConnectServerDialog.isShowing()) {
					mConnectServerDialog.cancel();
				}
				// Only codes -5 and 2 produce a toast; any other failure code just ends the
				// refresh silently.
				if (code == -5) {
					ToastUtils.toastShort(mContext, "网络访问失败！");
				} else if (code == 2) {
					ToastUtils.toastShort(mContext, "已经没有更多数据了，请稍候再加载！");
				}
			}
		});

	}

	/**
	 * 
	 * @description： 数据加载成功后 刷新界面数据
	 */
	protected void refreshSquareUI(DynamicSquareData dynamicSquareData) {
		tempListEntities.clear();
		resultListEntities.clear();
		// On a refresh, the offset restarts at 0 and all rows are dropped before this page is
		// added, so the new page replaces the list.
		if (isrefresh) {
			skip_num = 0;
			listViewData.clear();
		}
		tempListEntities = dynamicSquareData.getTrends();
		// Advanced by the raw page size before filtering, keeping skip_num aligned with the
		// server's record count.
		skip_num += tempListEntities.size();
		for (int i = 0; i < tempListEntities.size(); i++) {
			// Entries with fromPostDel equal to 1 are left out of the displayed list.
			if (tempListEntities.get(i).getFromPostDel() != 1) {
				resultListEntities.add(tempListEntities.get(i));
			}
		}
		listViewData.addAll(resultListEntities);
		findWeekAdapter.notifyDataSetChanged();
	}

	/**
	 * 
	 * @description：请求删除帖子，成功后从列表移除
	 */
	private void loadDelDatas(final Context context, String postId, final PersonalCollectListEntity personalCollectListEntity) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("postId", postId);
		HttpHelper.needloginPost(del_url, context, jsonObject.toJSONString(), new HttpCallBack() {

			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				ToastUtils.toastShort(context, "删除成功！！");
				// Removes the entity that came with the delete event; the adapter is then notified
				// so the row disappears.
				listViewData.remove(personalCollectListEntity);
				findWeekAdapter.notifyDataSetChanged();
				// Closes the confirmation dialog that case 3 created, on success and on failure
				// alike.
				dialog.dismiss();
			}

			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				ToastUtils.toastShort(context, TextUtils.isEmpty(msg) ? "删除失败" : msg);
				dialog.dismiss();
			}
		});
	}

	/**
	 * 
	 * @description： 接收EventBus, 更新列表数据
	 */
	public void onEventMainThread(final CollectEvent collectEvent) {
		// Events are matched by mode: 4 favor, 2 follow, 6 like, 5 comment count, 3 delete prompt;
		// any other mode is ignored.
		if (collectEvent.getOperation_type() == opeartionType) {
			switch (collectEvent.getMode()) {
			case 4:// 收藏状态变化
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity personalCollectListEntity = listViewData.get(i);
					if (personalCollectListEntity.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
						// Every row with the same postId takes the new favor state, and its count
						// moves by one in that direction; for example, favorNum 5 becomes 6 when
						// isFavor is 1, and 4 otherwise.
						int isFavor = collectEvent.getCollectListEntity().getIsFavor();
						int favorNum = personalCollectListEntity.getFavorNum();
						personalCollectListEntity.setIsFavor(isFavor);
						if (isFavor == 1) {
							favorNum += 1;
						} else {
							favorNum -= 1;
						}
						personalCollectListEntity.setFavorNum(favorNum);
					}
				}
				findWeekAdapter.notifyDataSetChanged();
				break;

			case 2:// 关注用户
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity personalCollectListEntity = listViewData.get(i);
					// Only rows with postType 1 by the same userId are marked as followed; the
					// flag is only ever set to 1 here.
					if (personalCollectListEntity.getPostType() == 1) {
						if (personalCollectListEntity.getUserId().equals(collectEvent.getCollectListEntity().getUserId())) {
							personalCollectListEntity.setIsFocus(1);
						}
					}
				}
				findWeekAdapter.notifyDataSetChanged();
				break;
			case 6:// 点赞状态变化
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity personalCollectListEntity = listViewData.get(i);
					if (personalCollectListEntity.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
						int isZan = collectEvent.getCollectListEntity().getIsZan();
						int zanNum = personalCollectListEntity.getZanNum();
						personalCollectListEntity.setIsZan(isZan);
						if (isZan == 1) {
							zanNum += 1;
						} else {
							zanNum -= 1;
						}
						personalCollectListEntity.setZanNum(zanNum);
					}
				}
				findWeekAdapter.notifyDataSetChanged();
				break;
			case 5:// 评论数变化
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity personalCollectListEntity = listViewData.get(i);
					if (personalCollectListEntity.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
						// The event's review number is added as a delta to the row's current count
						// rather than replacing it.
						personalCollectListEntity.setReviewNum(personalCollectListEntity.getReviewNum()
								+ collectEvent.getCollectListEntity().getReviewNum());
					}
				}
				findWeekAdapter.notifyDataSetChanged();
				break;
			case 3:// 询问是否删除
				// The dialog is kept in a field so that the delete callbacks can dismiss it; only
				// posts with postType 1 trigger a server request when confirmed.
				dialog = new MyDialog(mContext, "确定删除吗？", "删除", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (collectEvent.getCollectListEntity().getPostType() == 1) {
							// 执行删除网络端的操作 并且更新界面
							loadDelDatas(mContext, collectEvent.getCollectListEntity().getPostId(), collectEvent.getCollectListEntity());
						}

					}
				});
				dialog.show();
				break;
			default:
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
		// 解除注册
		EventBus.getDefault().unregister(this);
	}

}
