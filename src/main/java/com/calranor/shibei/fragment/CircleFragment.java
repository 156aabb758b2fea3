/*
 * Shows one category's circles in a pull-to-refresh list, fetched ten at a time from the
 * "circleOneClassUrl" endpoint with the category id read from the fragment arguments.
 * loadFirstEnterData replaces the whole list with the first page. It runs on pull-down, each time
 * the fragment becomes visible, and at view creation if the page is already visible. loadMoreData
 * appends the next page, using the current list size as the skip offset. The list is shared by the
 * adapter and the main-thread event handler, which updates the favourite flag and member count of
 * matching circles in place.
 */
package com.calranor.shibei.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.MyBaseAdapter;
import com.calranor.shibei.entity.circle.OneClassListInfo;
import com.calranor.shibei.entity.eventbus.CircleGuanzhuInfo;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.circle.CircleFragmentHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.List;

/**
 * 圈子
 */
@SuppressLint("InflateParams")
public class CircleFragment extends BaseFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

	private PullToRefreshListView plv_circle_list;
	/**
	 * The adapter is built on this same list object. loadMoreData appends to it and the event
	 * handler edits its items, so notifyDataSetChanged is all either needs to show the change.
	 */
	private List<OneClassListInfo> circleClassInfos;//圈子列表数据
	private CircleAdapter circleAdapter;
	private String circleClassId;//圈子分类id
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		EventBus.getDefault().register(this);
		// The arguments must hold a String under "id". With no arguments getArguments() returns
		// null and this line throws; a value of another type fails the cast.
		circleClassId=(String)getArguments().get("id");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters declared on the layout's root element
		// are not applied.
		View view = inflater.inflate(R.layout.fragment_circle, null);
		initView(view);
		return view;
	}

	/**
	 * The list shows nothing until the fragment becomes visible: loading starts here for a page
	 * already marked visible, and from setUserVisibleHint and pull-down.
	 */
	private void initView(View view) {
		Bundle bundle = getArguments();
		plv_circle_list = (PullToRefreshListView) view.findViewById(R.id.plv_circle_list);
		//拉动样式
		plv_circle_list.setMode(PullToRefreshBase.Mode.BOTH);
		//设置拉动监听器
		plv_circle_list.setOnRefreshListener(this);
		// The pager marks its first page visible before the page is attached, so it loads here.
		if (getUserVisibleHint()) {
			loadFirstEnterData();
		}
	}

	/**
	 * 第一次进入请求数据
	 */
	private void loadFirstEnterData() {
		JSONObject jsonObject = new JSONObject();
		// Always asks for items 0 to 9, and the reply replaces circleClassInfos instead of
		// extending it. A pull-down therefore discards any pages added by pull-up.
		jsonObject.put("classifyId", circleClassId);
		jsonObject.put("size", 10);
		jsonObject.put("skip", 0);
		HttpHelper.needloginPost(PropUtil.getProperty("circleOneClassUrl"), getActivity(), jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				// The reply's data must contain a "list" array, which is re-serialized and parsed
				// into OneClassListInfo objects.
				circleClassInfos= FastJsonUtil.getObjects(data.getJSONArray("list").toJSONString(), OneClassListInfo.class);
				if (null!=circleClassInfos&&circleClassInfos.size()>0) {
					circleAdapter=new CircleAdapter(circleClassInfos);
					plv_circle_list.setAdapter(circleAdapter);
				}else {
					// A missing or empty list also drops the adapter. loadMoreData's size check
					// then fails, and the event handler has nothing to update.
					circleAdapter=null;
					plv_circle_list.setAdapter(null);
					ToastUtils.toastShort(getActivity(),"没有数据");
				}
				// Both outcomes end the refresh, so the pull header or footer is released after
				// every request.
				plv_circle_list.onRefreshComplete();
			}
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				ToastUtils.toastShort(getActivity(),msg);
				plv_circle_list.onRefreshComplete();
			}
		});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadFirstEnterData();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		//当Fragment可见时
		if(isVisibleToUser && plv_circle_list != null){
			// The first page is requested again every time the fragment becomes visible, not only
			// on the first visit; before its view exists, initView loads it.
			loadFirstEnterData();
		}

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadMoreData();
	}

	//加载更多数据
	private void loadMoreData() {
		// A full first page is the trigger for asking for more. For example, 10 items sends skip
		// 10, and after another full page of 10 the next request sends skip 20.
		if (null!=circleClassInfos&&circleClassInfos.size()>9) {//已有数据不少于十条时才能加载更多
			//请求数据
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("classifyId", circleClassId);
			jsonObject.put("size", 10);
			jsonObject.put("skip", circleClassInfos.size());
			HttpHelper.needloginPost(PropUtil.getProperty("circleOneClassUrl"), getActivity(), jsonObject.toJSONString(), new HttpCallBack() {
				@Override
				public void onSuccess(int code, String msg, JSONObject data) {
					List<OneClassListInfo>  moreInfos= FastJsonUtil.getObjects(data.getJSONArray("list").toJSONString(), OneClassListInfo.class);
					if (null!=moreInfos&&moreInfos.size()>0) {
						circleClassInfos.addAll(moreInfos);
						circleAdapter.notifyDataSetChanged();
					}else {
						ToastUtils.toastShort(getActivity(),"没有更多数据了");
					}
					plv_circle_list.onRefreshComplete();
				}
				@Override
				public void onFailure(int code, String msg, JSONObject data) {
					ToastUtils.toastShort(getActivity(),msg);
					plv_circle_list.onRefreshComplete();
				}
			});
		}else {
			// When there is nothing more to fetch, the toast and the end of the refresh are posted
			// one second later, through a Handler bound to the current thread's looper.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					ToastUtils.toastShort(getActivity(),"没有更多数据了");
					plv_circle_list.onRefreshComplete();
				}
			},1000);
		}

	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEventMainThread(CircleGuanzhuInfo info) {
		//尚未加载数据时无需更新
		if (circleClassInfos == null) {
			return;
		}
		// Mode 1 marks the circle as favoured and adds one member; mode 2 clears the mark and
		// subtracts one; any other mode changes nothing. Every item whose postId equals the
		// event's circle id is updated, and the adapter is refreshed once per match.
		switch (info.getMode()) {
			case 1:
				for (OneClassListInfo oneClassListInfo:circleClassInfos) {
					if (info.getCircleId().equals(oneClassListInfo.getPostId())){
						oneClassListInfo.setIsFavor(1);
						oneClassListInfo.setMemberNum(oneClassListInfo.getMemberNum()+1);
						circleAdapter.notifyDataSetChanged();
					}
				}
				break;
			case 2:
				for (OneClassListInfo oneClassListInfo:circleClassInfos) {
					if (info.getCircleId().equals(oneClassListInfo.getPostId())){
						oneClassListInfo.setIsFavor(0);
						oneClassListInfo.setMemberNum(oneClassListInfo.getMemberNum()-1);
						circleAdapter.notifyDataSetChanged();
					}
				}
				break;
		}
	}



	/******************************************************
	 ************************Adapter容器*******************
	 ******************************************************/
	public class CircleAdapter extends MyBaseAdapter<OneClassListInfo> {

		public CircleAdapter(List<OneClassListInfo> listData) {
			super(listData);

		}

		@Override
		public BaseHolder getHolder() {
			// Each row holder is built with the activity captured in onCreate.
			BaseHolder<OneClassListInfo> holder = new CircleFragmentHolder(context);
			return holder;
		}
	}
}
