/*
 * Shows a pull-to-refresh list of trend posts fetched page by page from "/trends/find.json" and
 * keeps it in step with follow, delete, favourite, comment and like events. Becoming visible or a
 * pull gesture calls loadSquareData. Its success callback caches page zero in ShareUtils and hands
 * the parsed DynamicSquareData to refreshSquareUI, which appends posts to listViewData, the list
 * the adapter draws. isrefresh must be set before each load, because refreshSquareUI reads it to
 * decide whether to reset skip_num and clear the list. onCreate registers with EventBus and
 * onDestroy unregisters, so events reach this list only while the fragment exists.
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

@SuppressLint("NewApi")
public class FindMonthFragment extends BaseFragment {
	
	private Context context;
	private View view;
	
	private PullToRefreshListView dynamicListView;
	private DynamicAdapter findMonthAdapter ;
	private List<PersonalCollectListEntity> listViewData;//显示数据
	private MyDialog dialog;
	/**
	 * Passed to the adapter and compared with each CollectEvent's operation type, so only events
	 * carrying this same value change this list.
	 */
	private int opeartionType = 768;
	
	private List<PersonalCollectListEntity> resultListEntities;

	private ShareUtils shareUtils;
	
	private Dialog mConnectServerDialog;
	/**
	 * Sent as queryType with every page request.
	 */
	private int queryType = 30;
	/**
	 * Next server offset. It grows by the raw count of trends received, including posts later
	 * hidden as deleted. Example: a page of 10 with 2 deleted gives skip_num 10 but only 8 new
	 * rows.
	 */
	private int skip_num = 0;
	private int step_size =10;
	/**
	 * True means the next result replaces the list; false means it is appended.
	 */
	private boolean isrefresh = false;
	private DynamicSquareData dynamicSquareData;
	private String monthCache;
	private List<PersonalCollectListEntity> tempListEntities;
	
	 /**
	  * Read once from properties when the fragment is constructed, and used for every delete
	  * request.
	  */
	 private String del_url = PropUtil.getProperty("dynamicCommonUrl2");
	 
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Each time the page becomes visible it reloads page zero with a blocking "加载中" dialog,
		// since is is false. Offline, it only shows a toast.
		if (isVisibleToUser) {
			//当Fragment visible的时候加载数据
			if (!NetworkUtils.isNetworkConnected(context)) {
				ToastUtils.toastShort(context, "您还没有连接网络");
				return;
			}
			isrefresh = true;
			loadSquareData(0, false);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		
		view = inflater.inflate(R.layout.dynamic_square_attention_fragment, container,false);
		initView();
		
		// 无网络时显示缓存数据
		if(!NetworkUtils.isNetworkConnected(context)){
			monthCache = shareUtils.getFIND_MONTH();
			if(!TextUtils.isEmpty(monthCache)){
				dynamicSquareData = FastJsonUtil.getObject(monthCache, DynamicSquareData.class);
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
		dynamicListView.getRefreshableView().setHeaderDividersEnabled(false);
		// BOTH enables pull-down refresh and pull-up paging on the same list.
		dynamicListView.setMode(PullToRefreshBase.Mode.BOTH);
		dynamicListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(
						true, false);
				isrefresh = true;
				startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
				startLabels.setRefreshingLabel("正在载入...\n\t" + label);// 刷新时
				startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
				
				// Pull-down restarts from offset 0. No dialog is shown, because the pull header
				// already shows progress.
				loadSquareData(0, true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				
				String label = DateUtil.toShortTime(System.currentTimeMillis());
				ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(
						false, true);
				startLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
				startLabels.setRefreshingLabel("正在努力加载中...\n\t" + label);// 加载时
				startLabels.setReleaseLabel("松开后加载...");// 上拉达到一定距离时，显示的提示
				isrefresh = false;
				// Pull-up asks for the page starting at the count already received.
				loadSquareData(skip_num,true);
			}
		});
		
		listViewData = new ArrayList<PersonalCollectListEntity>();
		findMonthAdapter = new DynamicAdapter(context, listViewData, opeartionType);
		dynamicListView.setAdapter(findMonthAdapter);
		
		resultListEntities = new ArrayList<PersonalCollectListEntity>();
		tempListEntities = new ArrayList<PersonalCollectListEntity>();
	}

	 /**
	  * skip is the server offset. is is true for pull gestures, which skip the dialog; false shows
	  * it and assigns mConnectServerDialog.
	  */
	 private void loadSquareData(final int skip,boolean is){
	    	if(!is){
	    		mConnectServerDialog = DialogUtil.getLoginDialog(
	    				mContext, "加载中...");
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
						// Only the first page is cached, so the offline view holds at most one
						// page.
						if(skip ==0){
							shareUtils.setFIND_MONTH(data.toJSONString());
						}
						dynamicSquareData = FastJsonUtil.getObject(data.toJSONString(), DynamicSquareData.class);
						refreshSquareUI(dynamicSquareData);
						
					} 
					if (null != mConnectServerDialog && mConnectServerDialog.isShowing()) {
						mConnectServerDialog.cancel();
					}
					// Returns the pull header to idle whether or not data arrived.
					dynamicListView.onRefreshComplete();
				}

				@Override
				public void onFailure(int code, String msg, JSONObject data) {
					dynamicListView.onRefreshComplete();
					if (null != mConnectServerDialog && mConnectServerDialog.isShowing()) {
						mConnectServerDialog.cancel();
					}
					// Only codes -5 and 2 produce a message; any other failure code just ends the
					// refresh silently.
					if(code == -5){
						ToastUtils.toastShort(mContext, "网络访问失败！");
					}else if(code == 2){
						ToastUtils.toastShort(mContext, "已经没有更多数据了，请稍候再加载！");
					}
				}
			});
		}
 
    /**
     * Rebuilds or extends listViewData from one page of trends, then redraws the adapter.
     */
    protected void refreshSquareUI(DynamicSquareData dynamicSquareData){
    	tempListEntities.clear();
		resultListEntities.clear();
		if(isrefresh){
			// A refresh restarts the offset at zero before adding this page's size, so after a
			// first page of 10 skip_num is 10.
			skip_num = 0;
			listViewData.clear();
		}
		// The field now points at the parsed page's list, so the clear above the next time acts on
		// that list.
		tempListEntities = dynamicSquareData.getTrends();
		
		skip_num +=tempListEntities.size();
		
		for (int i = 0; i < tempListEntities.size(); i++) {
			// Posts whose fromPostDel is 1 are counted in skip_num but never shown.
			if(tempListEntities.get(i).getFromPostDel()!=1){
				resultListEntities.add(tempListEntities.get(i));
			}
		}
		listViewData.addAll(resultListEntities);
		findMonthAdapter.notifyDataSetChanged();
    }
	
	/**
	 * Sends postId to del_url. On either outcome it dismisses the confirmation dialog that the
	 * delete event stored in the dialog field.
	 */
	private void loadDelDatas(final Context context,String postId,final PersonalCollectListEntity personalCollectListEntity){
		
	    JSONObject jsonObject=new JSONObject();
	    jsonObject.put("postId", postId);
	    
		HttpHelper.needloginPost(del_url, context, jsonObject.toJSONString(), new HttpCallBack() {
		
	    	@Override
	 		public void onSuccess(int code, String msg, JSONObject data) {
				ToastUtils.toastShort(context, "删除成功！！");
				  //更新本地listview数据 
				listViewData.remove(personalCollectListEntity);
				findMonthAdapter.notifyDataSetChanged();
	    		dialog.dismiss();	    		
	    	}
	    	
	    	@Override
	 		public void onFailure(int code, String msg, JSONObject data) {
	    		// Shows the server's message, or 删除失败 when it is empty.
	    		ToastUtils.toastShort(context, TextUtils.isEmpty(msg) ? "删除失败" : msg);
	    		dialog.dismiss();
	    	}
	    });	
	}
	
	/**
	 * Reacts to CollectEvents delivered through the EventBus registration made in onCreate. mode
	 * picks the change, and each branch edits matching rows in place before redrawing.
	 */
	public void onEventMainThread(final CollectEvent collectEvent) {
		if (collectEvent.getOperation_type() == opeartionType) {
			
			switch (collectEvent.getMode()) {
			case 2:// 关注
				// Follow marks every postType 1 row by the same userId, not only the post that
				// raised the event.
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity personalCollectListEntity = listViewData.get(i);
					if(personalCollectListEntity.getPostType() == 1){
						if (personalCollectListEntity.getUserId().equals(collectEvent.getCollectListEntity().getUserId())) {
							personalCollectListEntity.setIsFocus(1);
						}
					}				
				}
				findMonthAdapter.notifyDataSetChanged();
				break;
			case 3:// 删除
					// Delete asks for confirmation first. Only postType 1 posts are then sent for
					// deletion; confirming on other types does nothing.
					dialog = new MyDialog(mContext, "确定删除吗？", "删除",
							new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									if (collectEvent.getCollectListEntity().getPostType() == 1) {
										
										loadDelDatas(mContext, collectEvent.getCollectListEntity().getPostId(),collectEvent.getCollectListEntity());
									}
								}
				
							});
					dialog.show();
				break;
			case 4:// 收藏
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity personalCollectListEntity = listViewData.get(i);
					if (personalCollectListEntity.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
						// The new favourite state comes from the event, and the local count moves
						// by one. Example: favorNum 5 with status 1 becomes 6; with any other
						// status it becomes 4.
						int status = collectEvent.getCollectListEntity().getIsFavor();
						int zanNum = personalCollectListEntity.getFavorNum();
						personalCollectListEntity.setIsFavor(status);
						if(status == 1){
							
							zanNum +=1;
						}else{
							zanNum -=1;
						}
						personalCollectListEntity.setFavorNum(zanNum);
					}				
				}
				findMonthAdapter.notifyDataSetChanged();
				break;
			case 5:// 评论数
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity personalCollectListEntity = listViewData.get(i);
					if (personalCollectListEntity.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
						// The event's reviewNum is added as a delta, so an event carrying 1 raises
						// the row's count by one.
						personalCollectListEntity.setReviewNum(personalCollectListEntity.getReviewNum()+collectEvent.getCollectListEntity().getReviewNum());
					}				
				}
				findMonthAdapter.notifyDataSetChanged();
				break;
			case 6:// 赞
				for (int i = 0; i < listViewData.size(); i++) {
					PersonalCollectListEntity personalCollectListEntity = listViewData.get(i);
					if (personalCollectListEntity.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
						// Same pattern as favourites, for likes: isZan 1 adds one to zanNum, any
						// other value subtracts one.
						int status = collectEvent.getCollectListEntity().getIsZan();
						int zanNum = personalCollectListEntity.getZanNum();
						personalCollectListEntity.setIsZan(status);
						if(status == 1){
							
							zanNum +=1;
						}else{
							zanNum -=1;
						}
						personalCollectListEntity.setZanNum(zanNum);
					}				
				}
				findMonthAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onDestroyView() {
		LogUtil.e("aa","aaaa");
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.e("aa","bbbb");
		// Unregistering here ends event delivery for the life of the fragment, not only of its
		// view.
		EventBus.getDefault().unregister(this);// 取消EventBus
	}
}
