/*
 * Shows another user's posts as a paged pull-to-refresh list. onCreateView calls findView, which
 * binds the views, sends the first page request and wires the pull listeners: pulling down resets
 * the offset and clears the rows before reloading, and pulling up asks for the next page. Every
 * request posts userId, skipNum and showNum to a URL read from properties, and callBack2 handles
 * the reply, appending the entries that are not deleted to listViewData, the list the adapter
 * displays. setval must run before onCreateView, because the first request is sent from there with
 * otherUserId. CollectEvent posts received between onCreate and onDestroy patch the counters of
 * rows already shown.
 */
package com.calranor.shibei.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.PersonalOtherAdapter;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.entity.user.PersonUserInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class PersonalOtherContentFragment extends BaseFragment {
	protected static final String TAG = "PersonalOtherContentFragment";
	private PullToRefreshListView contentListView;
	private List<PersonalCollectListEntity> listViewData;
	private List<PersonalCollectListEntity> resultListEntities;// 返回的时候判断帖子是否已删除，并只取没删除的部分
	private List<PersonalCollectListEntity> tempListEntities;
	private View view;
	private Context mContext;
	private String otherUserId;
	private PersonUserInfo userInfo;
	private PersonalOtherAdapter personalOtherAdapter;
	private ImageView user_nodatas;
	private Bitmap bitmap;
	private ShareUtils shareUtils;
	private String url;
	private Dialog mConnectServerDialog;
	/**
	 * Page size, sent as showNum and added to skip_num on each request. For example, the first
	 * request sends skipNum 0 and showNum 10 and leaves skip_num at 10; a pull-up then sends 10
	 * and leaves 20; a pull-down sends 0 again.
	 */
	private int step_size = 10;
	/**
	 * Offset for the next request. It is advanced when a request is sent, not when its reply
	 * arrives, and moved back when that request fails.
	 */
	private int skip_num = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		resultListEntities = new ArrayList<PersonalCollectListEntity>();
		tempListEntities = new ArrayList<PersonalCollectListEntity>();
		// Registration lets onEventMainThread receive CollectEvent posts, and onDestroy undoes it.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.p_other_content, container, false);
		findView();
		// This list replaces the one created in findView. The adapter is built over this instance,
		// and callBack2 and onEventMainThread change it through listViewData before calling
		// notifyDataSetChanged.
		listViewData = new ArrayList<PersonalCollectListEntity>();
		personalOtherAdapter = new PersonalOtherAdapter(mContext, listViewData);
		// Set to 1 while this fragment's view exists and reset to 0 in onDestroy.
		PublicStatic.dyn_per = 1;
		contentListView.setAdapter(personalOtherAdapter);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		// Undoes the flag set in onCreateView.
		PublicStatic.dyn_per = 0;
	}

	private void findView() {
		// URL for every list request; it has to be read before loadListData below sends the first
		// one.
		url = PropUtil.getProperty("personalHomeUrl1");
		// callBack2 cancels this dialog, if it is showing, when a reply or failure arrives.
		mConnectServerDialog = DialogUtil.getLoginDialog(mContext, "加载中...");
		contentListView = (PullToRefreshListView) view
				.findViewById(R.id.contentListView);
		user_nodatas = (ImageView) view.findViewById(R.id.user_nodatas);
		shareUtils = new ShareUtils(mContext);
		listViewData = new ArrayList<PersonalCollectListEntity>();
		// The first page is requested before the refresh listener is set, using whatever
		// otherUserId setval stored.
		loadListData();
		// 下拉刷新页面
		contentListView.setMode(Mode.BOTH);
		contentListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					// 下拉刷新
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());
						// 显示最新更新时间
						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(true, false);
						startLabels.setPullLabel("下拉刷新...");
						startLabels.setRefreshingLabel("正在载入..." + "\n\t" + label);
						startLabels.setReleaseLabel("放开刷新...");
						// Resetting the offset and clearing the rows before loadData makes the
						// reply rebuild the list from the first page instead of appending to old
						// rows.
						skip_num = 0;
						listViewData.clear();
						loadData();
					}

					// 上拉加载
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System
								.currentTimeMillis());
						// 显示最新更新时间
						ILoadingLayout startLabels = refreshView
								.getLoadingLayoutProxy(false, true);
						startLabels.setPullLabel("上拉加载更多...");
						startLabels.setRefreshingLabel("加载中..." + "\n\t" + label);
						startLabels.setReleaseLabel("松开后加载...");
						// skip_num is left as it is, so this asks for the page after the last one
						// requested.
						loadData();
					}
				});

	}

	private void loadListData() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", otherUserId);
		jsonObject.put("skipNum", skip_num);
		jsonObject.put("showNum", step_size);
		// The offset is advanced only after it has been put into the request, so the JSON carries
		// the old value.
		skip_num += step_size;
		HttpHelper.needloginPost(url, mContext,
				jsonObject.toJSONString(), callBack2);
	}

	private void loadData() {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", otherUserId);
		jsonObject.put("skipNum", skip_num);
		jsonObject.put("showNum", step_size);
		skip_num += step_size;
		HttpHelper.needloginPost(url, mContext,
				jsonObject.toJSONString(), callBack2);
	}

	public void setval(String val) {
		otherUserId = val;
	}

	/**
	 * Handles the replies to both loadListData and loadData.
	 */
	private HttpCallBack callBack2 = new HttpCallBack() {
		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			// Codes 1 and 200 count as success and code 2 empties the list. Any other code changes
			// no rows, although the adapter is still notified and the dialog is cancelled.
			if (1 == code || 200 == code) {
				JSONArray dynamicCollections = data.getJSONArray("dynamicList");

				if (null != data && null != dynamicCollections) {
					tempListEntities.clear();
					resultListEntities.clear();
					tempListEntities = FastJsonUtil.getObjects(
							dynamicCollections.toString(),
							PersonalCollectListEntity.class);

					// Rows whose getFromPostDel() equals 1 are dropped. For a page of 10 with 2
					// such rows, 8 are added while skip_num has already moved by 10, so the next
					// request still starts after all 10 server entries.
					for (int i = 0; i < tempListEntities.size(); i++) {
						if (tempListEntities.get(i).getFromPostDel() != 1)
							resultListEntities.add(tempListEntities.get(i));
					}
					listViewData.addAll(resultListEntities);
				}
				contentListView.onRefreshComplete();
			} else if (2 == code) {
				listViewData.clear();
			}
			personalOtherAdapter.notifyDataSetChanged();
			// 去除dialog
			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			if (!shareUtils.getAccessToken().equals("")) {
			}
			// Takes back the advance made when the failed request was sent, with 0 as the floor,
			// so a retry asks for the same page; for example, skip_num 20 becomes 10.
			skip_num = Math.max(0, skip_num - step_size);
			// The image shows only while the adapter has no rows.
			contentListView.setEmptyView(user_nodatas);
			// Ends the pull animation so the list can be pulled again.
			contentListView.onRefreshComplete();
			// 去除dialog
			if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
				mConnectServerDialog.cancel();
			}
		}
	};

	/**
	 * Parses replies the same way as callBack2. Here, though, code 2 and any failure with a
	 * non-empty access token show a toast, and no dialog is cancelled.
	 */
	private HttpCallBack callBack = new HttpCallBack() {
		@Override
		public void onSuccess(int code, String msg, JSONObject data) {
			if (1 == code || 200 == code) {
				JSONArray dynamicCollections = data.getJSONArray("dynamicList");

				if (null != data && null != dynamicCollections) {
					tempListEntities.clear();
					resultListEntities.clear();
					tempListEntities = FastJsonUtil.getObjects(
							dynamicCollections.toString(),
							PersonalCollectListEntity.class);

					for (int i = 0; i < tempListEntities.size(); i++) {
						if (tempListEntities.get(i).getFromPostDel() != 1)
							resultListEntities.add(tempListEntities.get(i));
					}
					listViewData.addAll(resultListEntities);
				}
				contentListView.onRefreshComplete();
			} else if (2 == code) {
				listViewData.clear();
				Toast.makeText(mContext, "已经没有数据了", Toast.LENGTH_SHORT).show();
				
			}
			personalOtherAdapter.notifyDataSetChanged();
		}

		@Override
		public void onFailure(int code, String msg, JSONObject data) {
			 if(!shareUtils.getAccessToken().equals(""))
					Toast.makeText(mContext, "已经没有数据了", Toast.LENGTH_SHORT).show();
			contentListView.onRefreshComplete();
		}
	};

	/**
	 * Called on the main thread for CollectEvent posts. Each branch walks all rows, updates every
	 * row whose postId equals the event's, and then refreshes the adapter. Modes other than 4, 5
	 * and 6 are ignored.
	 */
	public void onEventMainThread(CollectEvent collectEvent) {
		switch (collectEvent.getMode()) {
		case 4:// 收藏
			for (int i = 0; i < listViewData.size(); i++) {
				PersonalCollectListEntity personalCollectListEntity = listViewData
						.get(i);
				if (personalCollectListEntity.getPostId().equals(
						collectEvent.getCollectListEntity().getPostId())) {
					int isFavor = collectEvent.getCollectListEntity()
							.getIsFavor();
					int favorNum = listViewData.get(i).getFavorNum();
					personalCollectListEntity.setIsFavor(isFavor);
					// The event carries the new state, not the count. A value of 1 adds one to the
					// row's favorNum and any other value subtracts one; for example, 7 becomes 8
					// when the post is favorited.
					if (isFavor == 1) {
						favorNum++;
					} else {
						favorNum--;
					}
					personalCollectListEntity.setFavorNum(favorNum);
				}
			}
			personalOtherAdapter.notifyDataSetChanged();
			break;
		case 5:// 评论
			for (int i = 0; i < listViewData.size(); i++) {
				PersonalCollectListEntity personalCollectListEntity = listViewData
						.get(i);
				if (personalCollectListEntity.getPostId().equals(
						collectEvent.getCollectListEntity().getPostId())) {
					// The event's reviewNum is a delta added to the stored count; for example, 5
					// plus 1 gives 6.
					personalCollectListEntity
							.setReviewNum(personalCollectListEntity
									.getReviewNum()
									+ collectEvent.getCollectListEntity()
											.getReviewNum());
				}
			}
			personalOtherAdapter.notifyDataSetChanged();
			break;
		case 6:// 点赞
			for (int i = 0; i < listViewData.size(); i++) {
				PersonalCollectListEntity personalCollectListEntity = listViewData
						.get(i);
				if (personalCollectListEntity.getPostId().equals(
						collectEvent.getCollectListEntity().getPostId())) {
					int isZan = collectEvent.getCollectListEntity().getIsZan();
					int zanNum = listViewData.get(i).getZanNum();
					personalCollectListEntity.setIsZan(isZan);
					// Same rule as favoring: isZan 1 adds one to zanNum, and any other value
					// subtracts one.
					if (isZan == 1) {
						zanNum++;
					} else {
						zanNum--;
					}
					personalCollectListEntity.setZanNum(zanNum);
				}
			}
			personalOtherAdapter.notifyDataSetChanged();
			break;

		default:
			break;
		}
	}

}
