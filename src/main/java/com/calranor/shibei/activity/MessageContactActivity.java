/*
 * Lets the user pick a contact to chat with from two lists: recent contacts in a header view, and
 * a paged list of all contacts below it, both filled from the URL under messageContactUrl.
 * loadData("") loads the first page and fills both adapters; a pull-up calls loadData(lastId) to
 * get the next showNum users. Typing a keyword and pressing Enter runs loadSearchData, which
 * removes the header, turns off pulling and shows the matches. Clearing the text puts the header
 * back and reloads the first page. Tapping a user opens ChatActivity unless it is the current user
 * or the chat SDK is not logged in.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.calranor.shibei.custom.adapter.MessageContactAdapter;
import com.calranor.shibei.custom.view.MyListView;
import com.calranor.shibei.entity.MessageContactInfo;
import com.calranor.shibei.entity.MessageContactUserInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.hxChat.DemoHXSDKHelper;
import com.calranor.shibei.hxChat.ui.ChatActivity;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") public class MessageContactActivity extends BaseActivity implements View.OnClickListener{

	private TextView headerTxt;
	private Button backBtn;
	private Button chooseFansBtn;
	private PullToRefreshListView attentionListView;
	private List<MessageContactUserInfo> newAtUserLists;
	private List<MessageContactUserInfo> allAtUserLists;
	private List<MessageContactUserInfo> atUserLists;
	private MessageContactAdapter messageAdapter;
	private MessageContactInfo messageContactInfo;
	private MessageContactAdapter lastAdapter;
	private MyListView latestListView;
	private ShareUtils shareUtils;
	private EditText message_soso;
	private Button btn_soso;
	/**
	 * Set by the first Enter key event that has text and cleared by the next one, which then
	 * starts the search.
	 */
	private boolean isSearch = false;
	private View no_data;
	/**
	 * Paging cursor sent as lastUserId; an empty string means the first page.
	 */
	private String lastId = "";
	/**
	 * Page size sent to the server as showNum.
	 */
	private int showNum = 20;
	/**
	 * Header view holding the recent-contacts list. It is inflated once, then removed for search
	 * results and added back when the search text is cleared.
	 */
	private View latestView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_contact);
		shareUtils = new ShareUtils(MessageContactActivity.this);
		initview();
		loadData("");
	}

	/**
	 * 加载联系人数据，id为空时从头加载，否则从该id之后继续加载
	 * 
	 * @param id
	 */
	private void loadData(String id) {
		// Resetting to BOTH undoes the DISABLED mode set by loadSearchData, because every return
		// to normal listing goes through here.
		attentionListView.setMode(PullToRefreshBase.Mode.BOTH);	
		showLoadingDialog();
		// The cursor is stored before the request so the callback can use "".equals(lastId) to
		// tell a first-page load from a later page.
		lastId = id;
		JSONObject param = new JSONObject();
		param.put("showNum", showNum);
		param.put("lastUserId", id);
		HttpHelper.needloginPost(PropUtil.getProperty("messageContactUrl"),
				context, param.toJSONString(), new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {	
						hideLoadingDialog();
						// With no data, the empty placeholder replaces the list only on the first
						// page; on later pages the loaded rows stay.
						if (data == null) {
							if ("".equals(lastId)) {
								attentionListView.setVisibility(View.GONE);
								no_data.setVisibility(View.VISIBLE);
							}
							attentionListView.onRefreshComplete();
							return;
						}
						messageContactInfo = FastJsonUtil.getObject(data.toJSONString(),
								MessageContactInfo.class);
						// Recent contacts are read only from the first page, so later pages never
						// change the header list.
						if ("".equals(lastId)) {
							newAtUserLists = messageContactInfo.getNewAtUserLists();
							lastAdapter.addData(newAtUserLists);
						}
						allAtUserLists = messageContactInfo.getAllAtUserLists();
						// The first page goes to addData and later pages to addToData. The cursor
						// then moves to the last user's focus id. For example, a first page of 20
						// users sets lastId to the 20th user's getFocusId(), and the next pull-up
						// sends that value as lastUserId.
						if (allAtUserLists.size() > 0) {
							if ("".equals(lastId)) {
								messageAdapter.addData(allAtUserLists);
							} else {
								messageAdapter.addToData(allAtUserLists);
							}
							lastId = allAtUserLists
									.get(allAtUserLists.size() - 1).getFocusId();
							attentionListView.setVisibility(View.VISIBLE);
							no_data.setVisibility(View.GONE);
						} else if ("".equals(lastId)) {
							attentionListView.setVisibility(View.GONE);
							no_data.setVisibility(View.VISIBLE);
						}
						attentionListView.onRefreshComplete();
					}
					@Override
					public void onFailure(int code, String msg, JSONObject data) {						
						hideLoadingDialog();
						attentionListView.onRefreshComplete();
					}
				});
	}

	private void initview() {
		no_data = (View)findViewById(R.id.iv_nodata);
		no_data.setVisibility(View.GONE);
		headerTxt = (TextView) findViewById(R.id.tv_header_title);
		headerTxt.setText("选择联系人");
		backBtn = (Button) findViewById(R.id.btn_header_back);
		backBtn.setOnClickListener(this);

		// 筛选粉丝按钮
		chooseFansBtn = (Button) findViewById(R.id.settingBtn);
		// Removing the compound drawables leaves the header's right button showing only the text
		// set next.
		chooseFansBtn.setCompoundDrawables(null, null, null, null);
		 chooseFansBtn.setText("筛选粉丝");
		chooseFansBtn.setOnClickListener(this);
		// 点击事件动画效果
		chooseFansBtn =(Button) findViewById(R.id.settingBtn);
		final int action = MotionEvent.ACTION_DOWN;
		final int actionUp = MotionEvent.ACTION_UP;
		// Dims the filter button to 0.6 alpha while pressed; returning false still lets the click
		// reach onClick.
		chooseFansBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()  ==  action) {
					v.setAlpha((float) 0.6);
				}else if (event.getAction() == actionUp) {
					v.setAlpha((float) 1);
				}
				return false;
			}
		});
		attentionListView = (PullToRefreshListView) findViewById(R.id.attentionListView);
		// The list stays hidden until the first page arrives, and the callback then shows either
		// the list or the placeholder.
		attentionListView.setVisibility(View.INVISIBLE);
		latestView = LayoutInflater.from(context).inflate(R.layout.at_latest_activity, null);
		latestListView = (MyListView) latestView.findViewById(R.id.latestListView);
		// 提供在搜索时移除
		attentionListView.getRefreshableView().addHeaderView(latestView);
		attentionListView.setMode(PullToRefreshBase.Mode.BOTH);
		attentionListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						loadData("");
					}
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-up passes the cursor saved by the last non-empty page.
						loadData(lastId);
					}
				});				
		newAtUserLists = new ArrayList<MessageContactUserInfo>();
		lastAdapter = new MessageContactAdapter(MessageContactActivity.this,
				newAtUserLists, true);
		latestListView.setAdapter(lastAdapter);

		allAtUserLists = new ArrayList<MessageContactUserInfo>();
		messageAdapter = new MessageContactAdapter(MessageContactActivity.this,
				allAtUserLists, false);
		attentionListView.setAdapter(messageAdapter);

		latestListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {					
				// No header is added to latestListView here, so the tap position is used as the
				// adapter index directly.
				MessageContactUserInfo entity = (MessageContactUserInfo) lastAdapter.getItem(position);
				if(!shareUtils.getUserId().equals(entity.getUserId())){
					if(DemoHXSDKHelper.getInstance().isLogined()){
						ChatActivity.actionStart(MessageContactActivity.this, entity.getUserId(), entity.getUserName(), entity.getUserAvatar());
					} else {
						ToastUtils.toastShort(MessageContactActivity.this, "您还未登录，不能聊天");
					}
				} else {
					ToastUtils.toastShort(MessageContactActivity.this, "不可给自己发消息");
				}
			}
		});

		//用户点击事件
		attentionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				MessageContactUserInfo  entity;
				//header的数量为2时包含最近联系人的header
				if(attentionListView.getRefreshableView().getHeaderViewsCount() == 2){
					 // The tap position counts header rows. With the recent header attached (2
					 // headers), position 2 maps to item 0; without it, position 1 maps to item 0.
					 entity = (MessageContactUserInfo) messageAdapter.getItem(position-2);
				}else{
					 entity = (MessageContactUserInfo) messageAdapter.getItem(position-1);
				}
				// Chatting with oneself is blocked by comparing the stored user id with the tapped
				// entry's id.
				if(!shareUtils.getUserId().equals(entity.getUserId())){
					if(DemoHXSDKHelper.getInstance().isLogined()){
						ChatActivity.actionStart(MessageContactActivity.this, entity.getUserId(), entity.getUserName(), entity.getUserAvatar());
					}else{
						ToastUtils.toastShort(MessageContactActivity.this, "您还未登录，不能聊天");
					}
					
				}else {
					ToastUtils.toastShort(MessageContactActivity.this, "不可给自己发消息");
				}
			}
		});

		// 搜索的按钮操作
		btn_soso = (Button) findViewById(R.id.message_btn_soso);
		btn_soso.setOnClickListener(this);
		message_soso = (EditText) findViewById(R.id.message_soso);
		
		// 回车事件生效，即是对于回车键的监听
		message_soso.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Enter reaches this branch for both key down and key up. The first event with
				// text sets isSearch, and the second finds it set, clears it and searches, so one
				// key press runs one search. Returning true consumes both events.
				if (keyCode == KeyEvent.KEYCODE_ENTER) {
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					if (imm.isActive()) {
						imm.hideSoftInputFromWindow(
								v.getApplicationWindowToken(), 0);
					}
					if (isSearch
							&& !message_soso.getText().toString()
									.equals("")) {
						isSearch = false;
						loadSearchData();
					} else if (message_soso.getText().toString()
							.equals("")) {
						// With empty text the toast is shown only on key up, so one press gives
						// one toast.
						if (event.getAction() == KeyEvent.ACTION_UP) {
							Toast.makeText(context,
									"请输入搜索内容", Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						isSearch = true;
					}
					return true;
				}
				// 其他情况会为false
				return false;
			}
		});
		//添加内容变化监听事件
		message_soso.addTextChangedListener(new TextWatcher() {
			/**
			 * 要显示的字符串
			 * @param s
			 */
			@Override
			public void afterTextChanged(Editable s) {
				// Whitespace-only text counts as empty. The header is added back only when the
				// count is 1, that is after a search removed it, and the first page is reloaded,
				// which also turns pulling back on.
				if(message_soso.getText().toString().trim().equals("")){
					if(((ListView) attentionListView.getRefreshableView()).getHeaderViewsCount() == 1){
						((ListView) attentionListView.getRefreshableView())
						.addHeaderView(latestView);
					}
					loadData("");
				}
			}
			/**
			 * 要操作的字符串，开始的位置，结束的位置，替换后字符串大小
			 * @param s
			 */
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			/**
			 * 要操作的字符串，开始的位置，原字符串结束的位置，替换后新的字符串
			 * @param s
			 */
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
		});
	}

	private void loadSearchData() {	
		// Pulling is turned off because search results come in one response, with no cursor.
		attentionListView.setMode(PullToRefreshBase.Mode.DISABLED);
		showLoadingDialog();
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("keywords", message_soso.getText().toString());
		String url = PropUtil.getProperty("messagecontactUrl1");
		HttpHelper.needloginPost(url, context, jsonObject.toJSONString(), new HttpCallBack() {						
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				hideLoadingDialog();
				// Removing the recent header makes the item-click handler use the one-header
				// offset for search results.
				if(((ListView) attentionListView.getRefreshableView()).getHeaderViewsCount() == 2){
					((ListView) attentionListView.getRefreshableView())
					.removeHeaderView(latestView);
				}
				if(data!=null){
					messageContactInfo = FastJsonUtil.getObject(data.toJSONString(), MessageContactInfo.class);
					atUserLists = messageContactInfo.getAtUserLists();
					// Search matches go through addData, the same method used for the first page
					// of all contacts.
					messageAdapter.addData(atUserLists);
				}else {
					ToastUtils.toastShort(context, "没有找到该联系人");
				}
			}
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				hideLoadingDialog();
				ToastUtils.toastShort(context, "没有找到该联系人");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			this.finish();
			break;
		case R.id.settingBtn:
			// The header's right button opens the fans screen.
			PersonalFansActivity.actionStart(MessageContactActivity.this);
			break;
		case R.id.message_btn_soso:
			// Clearing the text fires afterTextChanged, which restores the recent header and
			// reloads the first page. The search button therefore acts as a reset.
			message_soso.setText("");
			break;
		default:
			break;
		}
	}
}
