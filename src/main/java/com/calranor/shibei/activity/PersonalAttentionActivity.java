/*
 * Shows the signed-in user's list of followed accounts in a pull-to-refresh list, with a keyword
 * search box above it. loadData fetches pages from the "personalattentionUrl2" endpoint, using the
 * last item's focus id as the cursor, and merges them so special entries come first.
 * loadSearchData queries "personalattentionUrl3" and turns paging off until the next full load.
 * Clearing the search box, pulling down and onResume all reload from the first page. The fields
 * lastId, specialList, normalList and isSearch carry state between these calls.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.PersonAttentionAdapter;
import com.calranor.shibei.entity.PersonalFansList;
import com.calranor.shibei.entity.PersonalFansUserInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人中心的关注列表
 */
public class PersonalAttentionActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * 关注页面
	 */
	public static final String PATTENTION_ACTION="com.calranor.shibei.activity.PersonalAttentionActivity";
	private TextView headerTxt;
	private Button backBtn,btn_soso;
	private PullToRefreshListView attentionListView;
	private PersonalFansList attentionList;
	private List<PersonalFansUserInfo> allList;
	private PersonAttentionAdapter attentionAdapter;
	private EditText et_attention;
	/**
	 * Set by the first Enter event that has text and cleared by the second, so one key press (down
	 * then up) starts one search.
	 */
	private boolean isSearch= false;
	/**
	 * Empty-state view, shown only when the first page comes back with no items.
	 */
	private View attent_lin_nodata;
	
	private void initView(){
		attent_lin_nodata=findViewById(R.id.attent_lin_nodata);
		attent_lin_nodata.setVisibility(View.GONE);
		headerTxt = (TextView)findViewById(R.id.tv_header_title);
		headerTxt.setText("我的关注");
		backBtn = (Button)findViewById(R.id.btn_header_back);
		backBtn.setOnTouchListener(new View.OnTouchListener() {
			@TargetApi(11)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				 
				 if(event.getAction() == MotionEvent.ACTION_DOWN){
					v.setAlpha(0.6f);
                 }else if(event.getAction() == MotionEvent.ACTION_UP){
 					v.setAlpha(1f);
                 }
				
				// Returning false leaves the touch unconsumed, so the click listener still
				// receives the tap that finishes the activity.
				return false;
			}
		});
		backBtn.setOnClickListener(this);
		
		btn_soso = (Button) findViewById(R.id.attention_btn_soso);
		btn_soso.setOnClickListener(this);
		
		et_attention = (EditText) findViewById(R.id.personattention_et_attention);
		et_attention.setOnKeyListener(onKeyListener);
		et_attention.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
				
			}
			
			// The search button empties the box, which triggers this reload of the full list.
			@Override
			public void afterTextChanged(Editable s) {
				//搜索内容为空时，查询全部
				if(et_attention.getText().toString().trim().equals("")){
					loadData("");
				}
			}
		});
		
		attentionListView = (PullToRefreshListView) findViewById(R.id.attentionListView);
		attentionListView.setMode(PullToRefreshBase.Mode.BOTH);
		attentionListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {	
			
					loadData("");
				
			
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Uses the focus id of the last item from the previous response as the paging
				// cursor.
				loadData(lastId);
			}
		});
	 
		// The adapter starts empty, and onResume fills it on every return to this screen.
		allList = new ArrayList<PersonalFansUserInfo>();
		attentionAdapter = new PersonAttentionAdapter(this, allList);
		attentionListView.setAdapter(attentionAdapter);
		
		
	
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_attention);
		
		initView();
		
	
	}
	@Override
	protected void onResume() {
		super.onResume();
		
		loadData("");
	}
	
	/**
	 * Both lists build up across pages and are only cleared on a first-page load, so each merged
	 * result holds every loaded item.
	 */
	private List<PersonalFansUserInfo>  specialList = new ArrayList<PersonalFansUserInfo>();
	private List<PersonalFansUserInfo> normalList = new ArrayList<PersonalFansUserInfo>();

     /**
      * An empty string means "start from the first page". loadData updates it after each non-empty
      * response.
      */
     private String	lastId	="";
	private void loadData(final String lastFocusId) {
		// Paging is restored here because loadSearchData disables it.
		attentionListView.setMode(PullToRefreshBase.Mode.BOTH);
		showLoadingDialog();
		String path = PropUtil.getProperty("personalattentionUrl2");
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("userId", shareUtils.getUserId());
		jsonObject.put("lastId", lastFocusId);
		jsonObject.put("showNum", 100);
		HttpHelper.needloginPost(path, context,jsonObject.toJSONString(),new HttpCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if (data != null) {
					attentionList = FastJsonUtil.getObject(data.toJSONString(), PersonalFansList.class);
					allList = attentionList.getRelations();
					
					 // A first-page load throws away earlier pages. A load from the cursor appends
					 // to them.
					 if("".equals(lastFocusId)){
						 specialList.clear();
						 normalList.clear();
					 }

					if (allList != null) {
						if (allList.size() > 0) {
							// For example, if a page ends with focusId "F9", the next pull-up
							// sends lastId "F9".
							lastId = allList.get(allList.size() - 1).getFocusId();
							
							for(int i=0;i<allList.size();i++){
								if(allList.get(i).getIsSpecial()==1){
									specialList.add(allList.get(i));
								}else{
									normalList.add(allList.get(i));
								}
							}
							// Refills the response list with all accumulated special items first,
							// then the normal ones, each group in arrival order.
							allList.clear();
							allList.addAll(specialList);
							allList.addAll(normalList);
							
							attentionAdapter.addData(allList,false);
							attentionListView.setVisibility(View.VISIBLE);
							attent_lin_nodata.setVisibility(View.GONE);
						}else{
							// An empty page from a cursor load means there are no more items, and
							// the current list stays on screen.
							if("".equals(lastFocusId)){
								attent_lin_nodata.setVisibility(View.VISIBLE);
								attentionListView.setVisibility(View.GONE);
							}
						}
					}
					
				}
				 // Runs on every success, even with null data, so the dialog and the refresh
				 // spinner never stay open.
				 hideLoadingDialog();
				 attentionListView.onRefreshComplete();
			}
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				hideLoadingDialog();
				 attentionListView.onRefreshComplete();
			}
		});
		
	}

	/**
	 * 搜索
	 * @param type 类型
	 */
	private void loadSearchData(String type ){
		// Turns off pull-to-refresh so a pull cannot mix paged results into the search results.
		attentionListView.setMode(PullToRefreshBase.Mode.DISABLED);
		showLoadingDialog();
		final JSONObject jsonObject = new JSONObject();
		jsonObject.put("type", type);
		jsonObject.put("keyword", et_attention.getText().toString());
		jsonObject.put("userId", shareUtils.getUserId());
		String url = PropUtil.getProperty("personalattentionUrl3");
		HttpHelper.needloginPost(url, context, jsonObject.toJSONString(), new HttpCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if(data!=null){
					attentionList = FastJsonUtil.getObject(data.toJSONString(), PersonalFansList.class);
					// Passes true, unlike loadData, so the adapter gets the search results on a
					// different path.
					attentionAdapter.addData(attentionList.getRelations(), true);
				}
				hideLoadingDialog();
			}
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// Any failure, not only an empty match, shows the "not found" message.
				ToastUtils.toastShort(context, "未找到该搜索内容");
				hideLoadingDialog();
			}
		});
		
	}
	
	public static void actionStart(Context context) { 
		Intent intent=new Intent(context, PersonalAttentionActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.attention_btn_soso:
			et_attention.setText("");
		default:
			break;
		}
	}
	
	 View.OnKeyListener onKeyListener = new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isOK = false;
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					}
					// The first Enter event only sets isSearch. The next one with non-empty text
					// runs the type "1" search and resets the flag.
					if(isSearch == true && !et_attention.getText().toString().equals("")){
						isSearch = false;
						loadSearchData("1");
					}else if(et_attention.getText().toString().equals("")){
						if (event.getAction() == KeyEvent.ACTION_UP) {
							// Shows the toast only on key-up, so a single press shows it once.
							Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
						}
					}
					else{
						isSearch  = true;
					}
					// Every Enter event is consumed, whichever branch ran.
					isOK = true;
				}
				return isOK;
			}
		};
	
}
