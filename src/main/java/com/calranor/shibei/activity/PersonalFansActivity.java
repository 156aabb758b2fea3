/*
 * Lists the user's fans in a pull-to-refresh list that also supports a keyword search. loadData
 * pages through the list with a cursor: an empty lastId asks for the first page, and after each
 * non-empty page lastDataId holds the last row's focusId for the next pull-up. loadSearchData
 * posts the search-box text to a second URL and turns pulling off until the next loadData turns it
 * back on. When the search box becomes empty, whether by typing or through the search button, the
 * first page is loaded again.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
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
import com.calranor.shibei.custom.adapter.PersonFansAdapter;
import com.calranor.shibei.entity.PersonalFansList;
import com.calranor.shibei.entity.PersonalFansUserInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PersonalFansActivity extends BaseActivity implements View.OnClickListener {
	//标题
	private TextView headerTxt;
	//返回按钮
	private Button backBtn;
	//搜索按钮
	private Button fans_btn_soso;
	//listview展示
	private PullToRefreshListView fansListView;
	//数据适配器
	private PersonFansAdapter fansAdapter;
	//粉丝模型
	private PersonalFansList fansList;
	/**
	 * Starts as the empty list given to the adapter, then is reassigned to the relations of each
	 * reply.
	 */
	private List<PersonalFansUserInfo> relations;
	//没有数据显示
	private View fans_lin_nodata;
	//搜索框
	private EditText personfan_et_fans;
	private boolean isSearch = false;
	//shareUtils
	private ShareUtils shareUtils;
	//最后一条数据的id用来上拉加载 第一次加载设置空字符串
	private String lastDataId = "";
	private void initView() {
		//没有数据时显示
		fans_lin_nodata = findViewById(R.id.fans_lin_nodata);
		fans_lin_nodata.setVisibility(View.GONE);
		//头部文字 我的粉丝
		headerTxt = (TextView) findViewById(R.id.tv_header_title);
		headerTxt.setText("我的粉丝");
		//返回按钮
		backBtn = (Button) findViewById(R.id.btn_header_back);
		backBtn.setOnClickListener(this);
		
		personfan_et_fans = (EditText)findViewById(R.id.personfan_et_fans);
		
		//搜索框回车事件
		personfan_et_fans.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event) {
				boolean result = false;
				// onKey fires for both ACTION_DOWN and ACTION_UP, and only the empty-text toast
				// checks the action. One Enter press with text therefore first sets isSearch, and
				// the second call runs the search and clears the flag. Returning true consumes
				// Enter, so no newline is typed.
				if(KeyEvent.KEYCODE_ENTER == keyCode){
					result = true;
					// The soft keyboard is hidden on every Enter, and only if the input method is
					// active.
					InputMethodManager imm = (InputMethodManager)view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					 if(imm.isActive())
						 imm.hideSoftInputFromWindow(view.getWindowToken(),0);
						if (isSearch
								&& !personfan_et_fans.getText().toString().equals(""))
						 {
							isSearch = false;
							loadSearchData("0");
						} else {
							if (personfan_et_fans.getText().toString().equals("")) {
								if (event.getAction() == KeyEvent.ACTION_UP) {
									Toast.makeText(context, "请输入搜索内容", Toast.LENGTH_SHORT).show();
								}
							} else {
								isSearch = true; // 第一次点击搜索时 先隐藏键盘
							}
						}
				}
				return result;
			}
		});
		//搜索框输入监听 当输入为空时加载全部记录
		personfan_et_fans.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			// Runs after every edit; only when the trimmed text is empty, including
			// whitespace-only text, is the first page reloaded.
			public void afterTextChanged(Editable s) {
				if (personfan_et_fans.getText().toString().trim().equals(
						"")) {
					loadData("");
				}
			}
		});
		
		//搜索按钮
		fans_btn_soso = (Button) findViewById(R.id.fans_btn_soso);
		fans_btn_soso.setOnClickListener(this);
		fansListView = (PullToRefreshListView) findViewById(R.id.fansListView);
		relations = new ArrayList<PersonalFansUserInfo>();
		fansAdapter = new PersonFansAdapter(this, relations);
		fansListView.setAdapter(fansAdapter);
		// BOTH lets pull-down reload the first page and pull-up fetch the page after lastDataId.
		fansListView.setMode(PullToRefreshBase.Mode.BOTH);
		fansListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadData("");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				loadData(lastDataId);
			}
		});
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_fans);
		shareUtils = new ShareUtils(this);
		initView();
		//第一次加载 lastid = "";
		loadData("");
	}

	/**
	 * 获取数据
	 * 
	 * @param lastid
	 */
	private void loadData(final String lastid) {
		showLoadingDialog();
		// Paging is switched back on here because loadSearchData switches it off.
		fansListView.setMode(PullToRefreshBase.Mode.BOTH);
		String path = PropUtil.getProperty("personalFansUrl");
		JSONObject jsonObject = new JSONObject();
		// 1为我的粉丝列表
		jsonObject.put("type", 1);
		jsonObject.put("userId", shareUtils.getUserId());
		jsonObject.put("lastId", lastid);
		// Asks for up to 100 fans per page.
		jsonObject.put("showNum", 100);
		HttpHelper.needloginPost(path, this, jsonObject.toJSONString(), new HttpCallBack() {

			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if (data != null) {
					fansList = FastJsonUtil.getObject(data
							.toJSONString(), PersonalFansList.class);
					relations = fansList.getRelations();
					if (relations.size() > 0) {
						// An empty lastid means a first load or a refresh, so the rows go through
						// addData; later pages are appended through addToData. Both paths move the
						// cursor to the last row.
						if ("".equals(lastid)) {
							fansAdapter.addData(relations, false);
							lastDataId = relations.get(
									relations.size() - 1).getFocusId();
						} else {
							fansAdapter.addToData(relations, false);
							lastDataId = relations.get(
									relations.size() - 1).getFocusId();
						}
						//有数据时隐藏提示图片
						fansListView.setVisibility(View.VISIBLE);
						fans_lin_nodata.setVisibility(View.GONE);
					} else {
						// An empty first page swaps the list for the no-data view; an empty later
						// page just leaves the list as it is.
						if ("".equals(lastid)) {
							//没有数据时候显示提示
							fansListView.setVisibility(View.GONE);
							fans_lin_nodata.setVisibility(View.VISIBLE);
						}
					}
				}
				// The dialog and the refresh indicator are cleared even when data is null, so the
				// pull gesture never stays stuck.
				hideLoadingDialog();
				fansListView.onRefreshComplete();
			}
			
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				hideLoadingDialog();
				fansListView.onRefreshComplete();
			}
		});

	}

	/**
	 * 搜索获取数据
	 * @param type
	 */
	private void loadSearchData(String type) {
		// Pulling is off during a search, so refreshing or paging cannot mix cursor pages into the
		// search results.
		fansListView.setMode(PullToRefreshBase.Mode.DISABLED);
		showLoadingDialog();
		JSONObject jsonObject = new JSONObject();
		// Enter passes "0" here as a string, while loadData sends the integer 1 under the same
		// key.
		jsonObject.put("type", type);
		jsonObject.put("keyword", personfan_et_fans.getText().toString());
		jsonObject.put("userId", shareUtils.getUserId());
		String url = PropUtil.getProperty("personalFansUrl2");
		HttpHelper.needloginPost(url, this, jsonObject.toJSONString(), new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				if (data != null) {
					fansList = FastJsonUtil.getObject(data
							.toJSONString(), PersonalFansList.class);
					relations = fansList.getRelations();
					// Search results go to addData with true, while first-page loads pass false.
					fansAdapter.addData(relations, true);
				}
				hideLoadingDialog();
			}
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				hideLoadingDialog();
				// A failed search leaves the list unchanged and shows the "not found" toast.
				ToastUtils.toastShort(context, "未找到该搜索内容");
			}
		});
		
	}
	
	/*
	 * 打开当前activity
	 */
	public static void actionStart(Context context) {
		Intent i = new Intent(context, PersonalFansActivity.class);
		context.startActivity(i);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.fans_btn_soso:
			// Clearing the box fires the TextWatcher above, which reloads the full first page.
			personfan_et_fans.setText("");	
			break;
		}
	}
}
