/*
 * Shows the detail of a single-chat red packet and lets the viewer comment on a receiver's entry.
 * afterSetListeners takes the ChatWalletInfo from the intent and either renders it directly or,
 * when isGetRe is 0, fetches the detail by reId and renders the server's copy. Tapping a receiver
 * row that has no comment opens the bottom comment bar. Send posts the comment with that row's
 * transId and, on success, writes it into the list and refreshes the adapter. The position,
 * transId and comment fields carry this state from the tap through the send to the reply.
 */
package com.calranor.shibei.hxChat.ui;

import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.WalletBaseActivity;
import com.calranor.shibei.activity.WalletReceiveActivity;
import com.calranor.shibei.custom.adapter.MyBaseAdapter;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.ReceiveChatWalletHolder;
import com.calranor.shibei.hxChat.apilib.domain.ChatWalletGetInfo;
import com.calranor.shibei.hxChat.apilib.domain.ChatWalletInfo;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;

import java.util.List;

/**
 * 单聊红包详情页面
 */
public class WalletSingleDetailActivity extends WalletBaseActivity implements
		android.view.View.OnClickListener, AdapterView.OnItemClickListener {

	private CircleImage iv_header;

	private TextView tv_username;

	private TextView tv_leave_msg;

	private TextView tv_see_wallet_receive_detail;

	private TextView tv_money;

	private ListView plv_wallet_receive;

	/**
	 * Receiver rows shown in the list; the comment flow reads and updates entries here by
	 * position.
	 */
	private List<ChatWalletGetInfo> lists;

	/**
	 * Stays null when the packet has no receivers, because dealWalletData creates it only for a
	 * non-empty list.
	 */
	private ReceiveAdapter adapter;

	private ChatWalletInfo info;

	/**
	 * Set by onItemClick for the row whose comment bar is open, and sent with the comment.
	 */
	private String transId;

	private RelativeLayout rl_bottom;

	/**
	 * Trimmed text of the last send, written into the row when the reply succeeds.
	 */
	private String comment;

	private EditText et_comment;

	private Button btn_send;

	private LinearLayout ll_wallet_root;

	/**
	 * Row index recorded by the latest onItemClick; onLoadMoreDataSuccess updates this row.
	 */
	private int position;

	@Override
	public View initView() {
		View view = inflateView(R.layout.activity_wallet_s_receive);
		iv_header = (CircleImage) view.findViewById(R.id.iv_header);
		tv_username = (TextView) view.findViewById(R.id.tv_username);
		tv_leave_msg = (TextView) view.findViewById(R.id.tv_leave_msg);
		tv_see_wallet_receive_detail = (TextView) view
				.findViewById(R.id.tv_see_wallet_receive_detail);
		tv_money = (TextView) view.findViewById(R.id.tv_money);
		plv_wallet_receive = (ListView) view
				.findViewById(R.id.plv_wallet_receive);
		rl_bottom = (RelativeLayout) view.findViewById(R.id.rl_bottom);
		et_comment = (EditText) view.findViewById(R.id.et_comment);
		btn_send = (Button) view.findViewById(R.id.btn_send);
		ll_wallet_root = (LinearLayout) view.findViewById(R.id.ll_wallet_root);


		return view;
	}

	@Override
	public void setListeners() {
		btn_send.setOnClickListener(this);
		ll_wallet_root.setOnClickListener(this);
		plv_wallet_receive.setOnItemClickListener(this);
		tv_see_wallet_receive_detail.setOnClickListener(this);
		rl_title_root.setBackgroundColor(getResources().getColor(
				R.color.chat_wallet_title));
		tv_wallet_title.setText("拾贝红包");
	}

	@Override
	public void afterSetListeners() {
		// The intent must carry a ChatWalletInfo under "info"; its isGetRe decides whether a
		// network load is needed.
		info = (ChatWalletInfo) getIntent().getSerializableExtra("info");

		switch (info.getIsGetRe()) {
		case 0:

			// Not yet received locally, so fetch by the reId extra; onLoadDataSuccess renders the
			// result.
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("reId", getIntent().getStringExtra("reId"));
			loadDataFromNet(PropUtil.getProperty("chatSingleWalletDetailUrl"),
					jsonObject.toJSONString());
			break;
		case 1:
			dealWalletData(info);
			break;
		// Any other isGetRe value leaves the screen unfilled.
		default:
			break;
		}

	}

	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		// Replaces the intent's info with the server copy before rendering.
		info = FastJsonUtil.getObject(data.toJSONString(),
				ChatWalletInfo.class);
		dealWalletData(info);
	}

	private void dealWalletData(ChatWalletInfo info) {
		imageLoader.displayImage(ImageURLUtil.getRealURLPath(info.getAvatar()), iv_header,getHeaderConfig());
		tv_leave_msg.setText(info.getComment());
		tv_money.setText(info.getReAmount() + "元");
		tv_username.setText(info.getUserName() + "的红包");
		// The adapter is set only when there are entries; a null or empty list leaves the ListView
		// without one.
		lists = info.getReLists();
		if (lists != null) {
			if (lists.size() != 0) {
				adapter = new ReceiveAdapter(lists);
				plv_wallet_receive.setAdapter(adapter);
			}

		}
	}

	/**
	 * Binds each ChatWalletGetInfo row through a ReceiveChatWalletHolder created for this
	 * activity.
	 */
	public class ReceiveAdapter extends MyBaseAdapter<ChatWalletGetInfo> {

		public ReceiveAdapter(List<ChatWalletGetInfo> mDatas) {
			super(mDatas);
		}

		@Override
		public BaseHolder getHolder() {
			return new ReceiveChatWalletHolder(WalletSingleDetailActivity.this);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int keyCode = event.getKeyCode();
		// While the comment bar is visible, Back acts on the bar and the key is consumed;
		// otherwise Back is handled normally.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (rl_bottom.getVisibility() == View.VISIBLE) {
				rl_bottom.setVisibility(View.INVISIBLE);
				hintCooment();
				return true;
			} else {
				return super.dispatchKeyEvent(event);
			}
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	@Override
	protected void onLoadDataFailure(int code, String msg, JSONObject data) {
		ToastUtils.toastLong(context, msg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			comment = et_comment.getText().toString().trim();
			// A comment that is empty after trimming gets a toast and nothing is sent.
			if(!TextUtils.isEmpty(comment)){
				hintCooment();
				
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("comment", comment);
				jsonObject.put("transId", transId);
				// Mode 1 routes the reply to onLoadMoreDataSuccess or onLoadMoreDataFailure, which
				// act on the row at position.
				loadDataFromNet(PropUtil.getProperty("chatWalletLeaveMsgUrl"), jsonObject.toJSONString(),1);
			}else{
				ToastUtils.toastLong(context, "留言不能为空");
			}
			
			break;
		case R.id.ll_wallet_root:
			hintCooment();
			break;
		case R.id.tv_see_wallet_receive_detail:
			WalletReceiveActivity.actionStart(WalletSingleDetailActivity.this);
			break;
		}

	}

	private void hintCooment() {
		// Acts only while the bar is shown: removes it with GONE and hides the keyboard if it is
		// up.
		if (rl_bottom.getVisibility() == View.VISIBLE) {
			rl_bottom.setVisibility(View.GONE);
			if (CommonTools.getStateOfInput(WalletSingleDetailActivity.this)) {
				CommonTools.HideInput(WalletSingleDetailActivity.this);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows that already have a comment cannot be edited; taps on them do nothing.
		String comment = lists.get(position).getComment();
		if(TextUtils.isEmpty(comment)){
			this.position = position;
			transId = lists.get(position).getTransId();
			rl_bottom.setVisibility(View.VISIBLE);
			et_comment.requestFocus();
			et_comment.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
			CommonTools.AutoInput(WalletSingleDetailActivity.this);
		}
	}

	@Override
	protected void onLoadMoreDataSuccess(int code, String msg, JSONObject data,int mode) {
		ToastUtils.toastLong(context, "留言成功");
		// Writes the sent text into the row recorded by the latest onItemClick and redraws, so the
		// comment shows without a reload.
		lists.get(position).setComment(comment);
		adapter.notifyDataSetChanged();
		
	}

	@Override
	protected void onLoadMoreDataFailure(int code, String msg, JSONObject data,
			int mode) {
		// The row keeps an empty comment, so it can be tapped and tried again.
		ToastUtils.toastLong(context, "留言失败");
	}

}
