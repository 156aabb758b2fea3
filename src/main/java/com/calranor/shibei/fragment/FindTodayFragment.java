/*
 * Shows a paged, pull-to-refresh list of today's trend posts from "/trends/find.json", with a
 * topic list as its header, and caches the first page for offline display. Becoming visible or
 * pulling down reloads from offset 0 with isrefresh set. refreshSquareUI then resets the offset,
 * clears both lists and re-arms topic loading. Pulling up requests from skip_num and appends.
 * EventBus events carrying this fragment's operation type patch focus, favor, review and like
 * state in place, or confirm and send a deletion. Registration in onCreate is paired with
 * unregistration in onDestroy.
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
import com.calranor.shibei.custom.view.MyListView;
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
public class FindTodayFragment extends BaseFragment {
	private View view;
	private Context context;
	private DynamicSquareData dynamicSquareData;
	private PullToRefreshListView dynamicListView;
	private List<PersonalCollectListEntity> listViewData;
	private List<PersonalCollectListEntity> topicListEntities;
	private List<PersonalCollectListEntity> resultListEntities;// 要显示的动态
	private List<PersonalCollectListEntity> tempListEntities;
	private ShareUtils shareUtils;
	private Dialog mConnectServerDialog;
	private DynamicAdapter findTodayAdapter,topicAdapter;
	private String todayCache;
	private MyDialog dialog;
	/**
	 * True means the next successful response may fill the topic header. It turns false after the
	 * first non-empty topic list and back to true on each refresh.
	 */
	private boolean isLoadTopic=true;//判断是否加载过话题 如果加载过 不再加载话题
	private View topicHeaderView;
	private MyListView lv_topic;
	/**
	 * Passed to both adapters and compared with each event's operation type, so onEventMainThread
	 * acts only on events that carry 256.
	 */
	private int opeartionType = 256;
	private int queryType=1;
	/**
	 * Counts every trend received since the last refresh, including ones hidden by the deletion
	 * filter, and is sent as skipNum for the next page.
	 */
	private int skip_num=0;
	private int step_size=10;
	/**
	 * Set by the caller before loadSquareData and read later in refreshSquareUI, when the response
	 * arrives, to choose between replacing and appending.
	 */
	private boolean isrefresh=false;
	
	private String del_url=PropUtil.getProperty("dynamicCommonUrl2");
	

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			
			// Each time the page becomes visible while online, it reloads the first page,
			// replacing the current list.
			if(!NetworkUtils.isNetworkConnected(context)){
				ToastUtils.toastShort(context, "您还没有连接网络");
			}else {
				
				isrefresh=true;
				// Passing false makes loadSquareData show a blocking "loading" dialog, because no
				// pull indicator is active.
				loadSquareData(0, false);
				
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = getActivity();
		shareUtils = new ShareUtils(context);
		EventBus.getDefault().register(this);
		
	}
	
	@Override
	public View onCreateView( LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dynamic_square_attention_fragment,container,
				false);

		initView();
		
		// Only the offline path fills the list here, from the cached first page. When online, data
		// arrives through setUserVisibleHint or a pull gesture.
		if (!NetworkUtils.isNetworkConnected(context)) {
			todayCache = shareUtils.getFIND_TODAY();
			
			if(!TextUtils.isEmpty(todayCache)){
				dynamicSquareData=FastJsonUtil.getObject(todayCache,DynamicSquareData.class);
				// Topics are not restored from the cache, because the topic list is filled only
				// inside the network success callback.
				refreshSquareUI(dynamicSquareData);
			}else{
				ToastUtils.toastShort(context, "您还没有连接网络");
			}
			
			
		} 
		return view;
	}

	private void initView() {
		dynamicListView = (PullToRefreshListView) view
				.findViewById(R.id.dynamicListView);
		
		topicHeaderView=View.inflate(context, R.layout.part_list_topic, null);
		lv_topic= (MyListView) topicHeaderView.findViewById(R.id.lv_topic);
		
		// Adds the header before setAdapter is called, which keeps it working on platform versions
		// that require that order.
		dynamicListView.getRefreshableView().addHeaderView(topicHeaderView);
		dynamicListView.getRefreshableView().setHeaderDividersEnabled(false);
		dynamicListView.getRefreshableView().setFooterDividersEnabled(false);
		// BOTH enables pull-down (reload from 0) and pull-up (next page) on the same list.
		dynamicListView.setMode(PullToRefreshBase.Mode.BOTH);
		dynamicListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System.currentTimeMillis());

						ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
						isrefresh=true;
						startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
						startLabels.setRefreshingLabel("正在载入...\n\t" + label);// 刷新时
						startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
						
						// Loads from 0 with no dialog, since the pull indicator already shows
						// progress.
						loadSquareData(0,true);

					}

					@Override
					public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView) {
						String label = DateUtil.toShortTime(System.currentTimeMillis());
						ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(false, true);

						startLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
						startLabels.setRefreshingLabel("正在努力加载中...\n\t" + label);// 刷新时
						startLabels.setReleaseLabel("松开后加载...");// 上拉达到一定距离时，显示的提示
						isrefresh=false;
						// With isrefresh false, the response is appended and skip_num keeps
						// growing from its current value.
						loadSquareData(skip_num,true);
					}

				});

		// The adapter holds this same list object, so later code mutates it and then calls
		// notifyDataSetChanged instead of replacing it.
		listViewData = new ArrayList<PersonalCollectListEntity>();
		findTodayAdapter = new DynamicAdapter(context, listViewData, opeartionType);
		dynamicListView.setAdapter(findTodayAdapter);
		resultListEntities = new ArrayList<PersonalCollectListEntity>();
		tempListEntities=new ArrayList<PersonalCollectListEntity>();
		topicListEntities=new ArrayList<PersonalCollectListEntity>();
		topicAdapter = new DynamicAdapter(context, topicListEntities, opeartionType);
		lv_topic.setAdapter(topicAdapter);
		
	}

	/**
	 * 加载今日发现的动态和话题
	 */
	private void loadSquareData(final int skip,boolean is) {
		// is is true for pull gestures, where the library's indicator shows progress, so only
		// non-pull calls get the dialog.
		if(!is){
			mConnectServerDialog = DialogUtil.getLoginDialog(mContext, "加载中...");
			mConnectServerDialog.show();
		}
		
		String url = "/trends/find.json";
		
		JSONObject jsonObject=new JSONObject();

		jsonObject.put("queryType", queryType);
		jsonObject.put("skipNum", skip);
		jsonObject.put("showNum", step_size);
		
		HttpHelper.needloginPost(url, mContext, jsonObject.toJSONString(), new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						if(data!=null){
							// Only the first page is cached, and each first-page response
							// overwrites the previous cache.
							if(skip==0){
								shareUtils.setFIND_TODAY(data.toJSONString());
							}
							
							dynamicSquareData=FastJsonUtil.getObject(data.toJSONString(),DynamicSquareData.class);
							refreshSquareUI(dynamicSquareData);
							// Runs after refreshSquareUI, which has already cleared
							// topicListEntities on a refresh, so a refresh replaces the topics
							// instead of duplicating them.
							if (isLoadTopic && dynamicSquareData.getTopics()!=null&&dynamicSquareData.getTopics().size()>0) {
								topicListEntities.addAll(dynamicSquareData.getTopics());
								topicAdapter.notifyDataSetChanged();
								isLoadTopic=false;
								
							}
							
						}
						if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
							mConnectServerDialog.cancel();
						}
						// Ends the pull indicator. The failure path does the same, so the list
						// never stays stuck in the refreshing state.
						dynamicListView.onRefreshComplete();
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						dynamicListView.onRefreshComplete();
						if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
							mConnectServerDialog.cancel();
						}
						// Only codes -5 and 2 produce a toast. Any other failure ends silently
						// after closing the indicator and dialog.
						if (code == -5) {
							ToastUtils.toastShort(mContext, "网络访问失败！");
						}else if (code==2) {
							ToastUtils.toastShort(mContext, "已经没有更多数据了，请稍候再加载！");
						}
						

					}
				});
	}
	
	
	/**
	 * 从网络获取到数据之后,刷新ui
	 * 
	 * @param dynamicSquareData
	 */
	protected void refreshSquareUI(DynamicSquareData dynamicSquareData) {
		// tempListEntities is reassigned below to the response's own list, so this clear only
		// empties the list object kept from the previous response.
		tempListEntities.clear();
		resultListEntities.clear();
		if (isrefresh) {
			skip_num=0;
			listViewData.clear();
			topicListEntities.clear();
			isLoadTopic=true;
		}
		tempListEntities=dynamicSquareData.getTrends();
		// Counts before filtering. For example, two pages of 10 with one deleted entry give
		// skip_num 20 while the list shows 19, so the server offset stays aligned.
		skip_num+=tempListEntities.size();
		for (int i = 0; i < tempListEntities.size(); i++) {
			// Entries whose getFromPostDel is 1 are counted but never shown.
			if (tempListEntities.get(i).getFromPostDel() != 1) {
				resultListEntities.add(tempListEntities.get(i));
			}
		}
		listViewData.addAll(resultListEntities);
		findTodayAdapter.notifyDataSetChanged();
	}
	/**
	 * 删除内容函数
	 * 
	 * @param context
	 * @param postId
	 * @param personalCollectListEntity
	 */
	private void loadDelDatas(final Context context,String postId,final PersonalCollectListEntity personalCollectListEntity) {
		JSONObject jsonObject=new JSONObject();
		jsonObject.put("postId", postId);
		HttpHelper.needloginPost(del_url, context, jsonObject.toJSONString(), new HttpCallBack() {
					
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						ToastUtils.toastShort(context, "删除成功！！");
						// Removes the entity that was carried by the event. The dialog field is
						// the confirmation created in case 3 of onEventMainThread.
						listViewData.remove(personalCollectListEntity);
						findTodayAdapter.notifyDataSetChanged();
						dialog.dismiss();
						
					}
					
					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						if (code == -5) {
							ToastUtils.toastShort(context, "网络访问失败！");
						} else {
							// Shows the server's message when there is one, otherwise a generic
							// failure text.
							ToastUtils.toastShort(context, TextUtils.isEmpty(msg) ? "删除失败" : msg);
						}
						dialog.dismiss();
					}
				});
	}
	
	
	/**
	 * 处理关注、删除、收藏、评论、点赞事件
	 * 
	 * @param collectEvent
	 */
	public void onEventMainThread(final CollectEvent collectEvent) {
		// Events with another operation type are ignored, even when their mode matches.
		if (collectEvent.getOperation_type() == opeartionType) {
			switch (collectEvent.getMode()) {
			// Mode 2 marks every post of type 1 by the event's user as followed. Posts of other
			// types keep their state.
			case 2:
				for ( int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity personalCollectListEntity = listViewData.get(i);

					if (personalCollectListEntity.getPostType() == 1
							&& personalCollectListEntity.getUserId().equals(collectEvent.getCollectListEntity().getUserId())) {
						personalCollectListEntity.setIsFocus(1);
					}
				}
				findTodayAdapter.notifyDataSetChanged();
				break;
			case 3:
				// Stored in the field so loadDelDatas can dismiss it. The request is sent only for
				// posts of type 1; for other types, confirming sends nothing and leaves the dialog
				// open.
				dialog= new MyDialog(mContext,"确定删除吗？", "删除", new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (collectEvent.getCollectListEntity().getPostType()== 1) {
							loadDelDatas(mContext, collectEvent.getCollectListEntity().getPostId(), collectEvent.getCollectListEntity());
						}
					}
				});
				
				dialog.show();
				break;

			case 4:

				// Mode 4 copies the favor flag and moves the count by one. For example, favorNum 5
				// with isFavor 1 becomes 6, and with any other value becomes 4.
				for ( int i = 0; i < listViewData.size(); i++) {

					PersonalCollectListEntity personalCollectListEntity = listViewData.get(i);

					if (personalCollectListEntity.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {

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
				findTodayAdapter.notifyDataSetChanged();
				break;

			// Mode 5 treats the event's reviewNum as a delta added to the stored count. For
			// example, a stored 3 plus an event value of 1 gives 4.
			case 5:
				for ( int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity personalCollectListEntity = listViewData.get(i);
					if (personalCollectListEntity.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
						// 刷新评论
						personalCollectListEntity.setReviewNum(personalCollectListEntity.getReviewNum()+ collectEvent.getCollectListEntity().getReviewNum());

					}

				}
				findTodayAdapter.notifyDataSetChanged();
				break;

			// Mode 6 works like mode 4 for likes: isZan 1 adds one to zanNum, and any other value
			// subtracts one.
			case 6:
				for ( int i = 0; i < listViewData.size(); i++) {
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
				findTodayAdapter.notifyDataSetChanged();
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
		// Pairs with the registration in onCreate, so no events are delivered to the fragment
		// after it is destroyed.
		EventBus.getDefault().unregister(this);
	}
	

}
