/*
 * Shows the members of one circle in a pull-to-refresh list loaded ten at a time, with a keyword
 * search. actionStart puts the circle id into the launching intent, and initListener reads it and
 * requests the first page. The first page and pull-down go through loadDataFromNet and end in
 * onLoadDataSuccess or onLoadDataFailure, while search and pull-up post on their own with inline
 * callbacks. All paths share favorsLists, adapter and isShowingSearch. A search swaps the list
 * contents and blocks paging until a full reload clears the flag.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseNewActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.MyBaseAdapter;
import com.calranor.shibei.entity.circle.CircleMemberInfo;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.circle.CircleMemberHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.List;

/**
 * 圈子成员
 */
@SuppressLint("NewApi")
public class CircleMemberActivity extends BaseNewActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	private TextView tv_header_title;// 标题栏标题文字显示
	private PullToRefreshListView plv_all_member;
	private Button btn_header_back;// 标题栏返回
	private Button btn_search_or_not;// 搜索
	private LinearLayout ll_find_member;// 搜索
	private EditText et_find_member;// 搜索成员名称内容
	private List<CircleMemberInfo> favorsLists;// 成员列表信息
	private MemberNormalAdapter adapter;// 列表适配器
	private String circleId;
	private ImageView iv_nodata;
	/**
	 * Starts false, so the first Enter event with text only arms it and the next one runs the
	 * search.
	 */
	private boolean isSearch = false;// 默认是不点击
	/**
	 * True while favorsLists holds search results instead of paged members, which stops pull-up
	 * paging.
	 */
	private boolean isShowingSearch = false;// 当前显示搜索结果
	@Override
	public void initView() {
		setContentView(R.layout.activity_circle_member);
		inflate(R.layout.part_circle_manager);							
		plv_all_member = (PullToRefreshListView) findViewById(R.id.plv_all_member);
		tv_header_title = (TextView) findViewById(R.id.tv_header_title);
		ll_find_member = (LinearLayout) findViewById(R.id.ll_find_member);

		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_search_or_not = (Button) findViewById(R.id.btn_search_or_not);
		et_find_member = (EditText) findViewById(R.id.et_find_member);
		iv_nodata=(ImageView) findViewById(R.id.iv_nodata);
	}

	@Override
	public void initListener() {
		// Must be read before loadFristEnterData below, since every request body carries it.
		circleId = getIntent().getStringExtra("circleId");
		tv_header_title.setText("圈子成员");
		// BOTH enables pull-down, which reloads the first page, and pull-up, which fetches the
		// next page.
		plv_all_member.setMode(PullToRefreshBase.Mode.BOTH);
		btn_header_back.setOnClickListener(this);
		plv_all_member.setOnRefreshListener(this);
		btn_search_or_not.setOnClickListener(this);
		loadFristEnterData();
		et_find_member.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					// Hides the soft keyboard on Enter before any search or toast.
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v
								.getWindowToken(), 0);
					}
					// Only the empty-text toast checks the key action; the rest runs for both key
					// down and key up. The isSearch toggle lets only every second Enter event with
					// text start a search, giving one search per press.
					if (isSearch==true&&!(et_find_member.getText().toString()).equals("")) {
				// 往网络获取数据
				isSearch=false;
				String name=et_find_member.getText().toString();
				loadSeachData(name);
			}else if((et_find_member.getText().toString()).equals("")){
				if (event.getAction() == KeyEvent.ACTION_UP) {
					Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
				}
			}else {
				isSearch=true;
			}
					// Consuming Enter keeps the EditText from acting on it, while other keys fall
					// through to the field by returning false.
					return true;
				}
				return false;

			}
		});
		
	}

	/**
	 * 第一次加载的数据
	 */
	private void loadFristEnterData() {
		// The page size of 10 must match the threshold in onPullUpToRefresh, which treats a
		// shorter list as the last page.
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("circleId", circleId);
		jsonObject.put("skip", 0);
		jsonObject.put("size", 10);
		loadDataFromNet(PropUtil.getProperty("circleMembersUrl"), jsonObject.toJSONString());		
	}
	/**
	 * 按关键字搜索成员
	 */
	private void loadSeachData(String name) {
		// An empty keyword, such as the trimmed text from the search button, reloads the full
		// first page, which also leaves search mode.
		if(TextUtils.isEmpty(name)){
			loadFristEnterData();
			return;
		}
		// Searches only after members have loaded, because the success path below clears and
		// refills favorsLists in place.
		if(favorsLists==null||favorsLists.size()<1){
			plv_all_member.onRefreshComplete();
			ToastUtils.toastShort(this,"没有搜到");
			return;
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("circleId", circleId);
		jsonObject.put("keyword", name);
		HttpHelper.needloginPost(PropUtil.getProperty("circleSerachMember"), context, jsonObject.toJSONString(), new HttpCallBack(){
			@Override
			public void onSuccess(int code, String msg,JSONObject data) {
				// An empty result keeps the current list on screen and only shows a toast.
				List<CircleMemberInfo> newList=FastJsonUtil.getObjects(data.getJSONArray("members").toJSONString(), CircleMemberInfo.class);
				if(newList!=null&&newList.size()>0){
					favorsLists.clear();
					isShowingSearch=true;
					favorsLists.addAll(newList);
					// A fresh adapter is built over the refilled list and set on the view again.
					adapter=null;
					adapter=new MemberNormalAdapter(favorsLists);
					plv_all_member.setAdapter(adapter);
				}else{
					ToastUtils.toastShort(CircleMemberActivity.this,"没有搜到");
				}
				plv_all_member.onRefreshComplete();
			}
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				ToastUtils.toastShort(CircleMemberActivity.this,"没有搜到");
				plv_all_member.onRefreshComplete();
			}
			
		});		
	}
	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		// A full load always leaves search mode and replaces favorsLists with a new list object.
		// Each non-empty load therefore gets a new adapter bound to it. On an empty response the
		// old adapter is left as it is.
		isShowingSearch=false;
		favorsLists=FastJsonUtil.getObjects(data.getJSONArray("favors").toJSONString(), CircleMemberInfo.class);	
		if(favorsLists!=null&&favorsLists.size()>0){
			if(adapter==null){
				adapter=new MemberNormalAdapter(favorsLists);
				plv_all_member.setAdapter(adapter);
			}else{
				adapter=null;
				adapter=new MemberNormalAdapter(favorsLists);
				plv_all_member.setAdapter(adapter);
			}		
		}
		plv_all_member.onRefreshComplete();
	}
	@Override
	protected void onLoadDataFailure(int code, String msg, JSONObject data) {
		// The base class handles the failure, then the pull indicator is stopped so the list does
		// not stay in the refreshing state.
		super.onLoadDataFailure(code, msg, data);		
		plv_all_member.onRefreshComplete();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:// 点击标题栏返回
			finish();
			break;
		case R.id.btn_search_or_not:
			//搜索
			String name=et_find_member.getText().toString().trim();
			loadSeachData(name);
			break;
		default:
			break;
		}

	}
	/**
	 * 成员适配器
	 * 
	 */
	public class MemberNormalAdapter extends
			MyBaseAdapter<CircleMemberInfo> {
		private int position;
		public MemberNormalAdapter(List<CircleMemberInfo> mDatas) {
			super(mDatas);
		}

		@Override
		public BaseHolder getHolder() {
			// Each row gets a CircleMemberHolder that uses this activity as its context.
			return new CircleMemberHolder(CircleMemberActivity.this);
		}
	}
	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Reloads page one, which drops extra pages and any search results.
		loadFristEnterData();		
	}
	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// No request is sent while search results are shown, when nothing has loaded, or when
		// fewer than 10 members are held. For example, a first page of 7 members means the server
		// has no more.
		if(isShowingSearch||favorsLists==null||favorsLists.size()<10){
			plv_all_member.onRefreshComplete();
			ToastUtils.toastShort(this,"没有更多数据了");
			return;
		}
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("circleId", circleId);
		// Skip is the count already held. After two full pages, 20 members, the request asks for
		// skip 20, size 10.
		jsonObject.put("skip", favorsLists.size());
		jsonObject.put("size", 10);
		HttpHelper.needloginPost(PropUtil.getProperty("circleMembersUrl"), context,jsonObject.toJSONString(),
				new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg,
							JSONObject data) {	
						List<CircleMemberInfo> newList=FastJsonUtil.getObjects(data.getJSONArray("favors").toJSONString(), CircleMemberInfo.class);
						if(newList!=null&&newList.size()>0){
							// New members are appended to the same list the adapter holds, so
							// notifying it is enough and no new adapter is needed.
							favorsLists.addAll(newList);
							adapter.notifyDataSetChanged();
						}else{
							ToastUtils.toastShort(CircleMemberActivity.this,"没有更多数据了");
						}
						plv_all_member.onRefreshComplete();
					}
					@Override
					public void onFailure(int code, String msg,
							JSONObject data) {
						ToastUtils.toastShort(CircleMemberActivity.this,"没有更多数据了");
						plv_all_member.onRefreshComplete();
					}
						
					
				});
		
	}
	
	/**
	 * Entry point for other screens. It passes the circle id as the "circleId" extra that
	 * initListener reads.
	 */
	public static void actionStart(Context context, String circleId){
		Intent intent = new Intent(context, CircleMemberActivity.class);
		intent.putExtra("circleId", circleId);
		context.startActivity(intent);
	}
}
