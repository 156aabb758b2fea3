/*
 * Shows the expert ranking list. The adapter is bound to an empty list first. Then the list is
 * either fetched from the server or, when a cached response exists and there is no network, parsed
 * from that cache. Each successful fetch appends its rows and overwrites the cache with the raw
 * response. Tapping a row opens the user's own home page when the ids match, otherwise the other
 * user's page.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.IndexExpertListAdapter;
import com.calranor.shibei.entity.index.IndexExpertListEntity;
import com.calranor.shibei.entity.user.SourceRank;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.NetworkUtils;
import com.calranor.shibei.util.PropUtil;

import java.util.ArrayList;
import java.util.List;

/** 
 * 类说明 : 首页-达人榜  界面
 */
public class IndexExpertActivity extends BaseActivity {
	@ViewInject(R.id.tv_header_title) 
	private TextView tv_title;
	@ViewInject(R.id.btn_header_back)
	private Button backBtn;
	@ViewInject(R.id.index_list_expert)
	private ListView list_expert;

	private IndexExpertListAdapter list_adapter;
	//存储请求下来的数据
	private List<IndexExpertListEntity> datas;
	private SourceRank source;
	private String url = "";
	
	private ShareUtils shareUtils;
	private String INDEX_DARENBANG_CACHE;
	
	/**
	 * Bound by ViewUtils.inject, which reads the annotation on the back button.
	 */
	@OnClick(R.id.btn_header_back)
	private void setClick(View v){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_expert_layout);
		// Must run after setContentView and before tv_title is used, because it fills the
		// @ViewInject fields.
		ViewUtils.inject(this);
		
		tv_title.setText("达人榜");

		shareUtils = new ShareUtils(context);
		initView();
		INDEX_DARENBANG_CACHE = shareUtils.getINDEX_DARENBANG_CACHE();
		// Three cases. With no cache, fetch. With a cache and no network, show the cache. With a
		// cache and a network, fetch fresh data, which replaces the cache on success.
		if (TextUtils.isEmpty(INDEX_DARENBANG_CACHE)) {
			loadDatas();
		} else {
			if (!NetworkUtils.isNetworkConnected(this)) {
				source = FastJsonUtil.getObject(INDEX_DARENBANG_CACHE, SourceRank.class);				
				list_adapter.addData(source.getSource());
			} else {	
				loadDatas();
			}
		}	
	}

	/**
	 * The adapter must exist before either the cache or the network result is added to it.
	 */
	private void initView(){
		datas = new ArrayList<IndexExpertListEntity>();
		list_adapter = new IndexExpertListAdapter(datas, context);
		list_expert.setAdapter(list_adapter);
	}


	public static void actionStart(Context context){
		Intent intent = new Intent(context,IndexExpertActivity.class);
		context.startActivity(intent);
	}

	private void loadDatas() {
		//访问接口
		url = PropUtil.getProperty("IndexExpertActivityUrl");
		// Posts an empty body. Failures are ignored, so the list stays empty, or keeps whatever
		// the adapter already holds.
		HttpHelper.needloginPost(url,context, "", new HttpCallBack() {

			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if(data != null){
					source  = FastJsonUtil.getObject(data.toJSONString(), SourceRank.class);
					list_adapter.addData(source.getSource());
					// Stores the raw JSON so a later offline start can rebuild the list through
					// SourceRank.
					shareUtils.setINDEX_DARENBANG_CACHE(data.toJSONString());	
				}
			}
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
			}
		});
	}

	@OnItemClick(R.id.index_list_expert)
	private  void  setOnItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Compares the stored user id with the tapped row's id to choose between the user's own
		// page and another user's page.
		if(shareUtils.getUserId().equals(
				((IndexExpertListEntity)list_adapter.getItem(position)).getUserId())){
			//要进入自己首页
			PersonalHomeActivity.actionStart(context);
		}else{
		startActivity(new Intent(context,PersonalOtherHomeActivity.class).putExtra("userId",
				((IndexExpertListEntity)list_adapter.getItem(position)).getUserId()));
		}
	}
}
