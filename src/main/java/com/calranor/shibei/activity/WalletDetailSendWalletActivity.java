/*
 * Shows the details of one red packet the user sent in chat: the avatar, the message, the amount
 * and who received it. setListeners reads the GiveOutWalletInfo passed in the "info" extra and
 * sets the title. afterSetListeners sends that packet's reId to fetch the details, which means
 * setListeners must run first. onLoadDataSuccess parses the reply into ChatWalletInfo, and setData
 * fills the header views and the list of receivers.
 */
package com.calranor.shibei.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.MyBaseAdapter;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.wallet.GiveOutWalletInfo;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.SendChatWalletHolder;
import com.calranor.shibei.hxChat.apilib.domain.ChatWalletGetInfo;
import com.calranor.shibei.hxChat.apilib.domain.ChatWalletInfo;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;

import java.util.List;

public class WalletDetailSendWalletActivity extends WalletBaseActivity {
	private GiveOutWalletInfo oldInfo;
	private ChatWalletInfo info;
	private CircleImage iv_header;
	private TextView tv_leave_msg, tv_wallet_count;
	private ListView plv_wallet_receive;
	private List<ChatWalletGetInfo> lists;


	@Override
	public View initView() {
		View view = inflateView(R.layout.activity_wallet_send_detail_chat);
		iv_header = (CircleImage) view.findViewById(R.id.iv_header);
		tv_leave_msg = (TextView) view.findViewById(R.id.tv_leave_msg);
		tv_wallet_count = (TextView) view.findViewById(R.id.tv_wallet_count);
		plv_wallet_receive = (ListView) view.findViewById(R.id.plv_wallet_receive);
		return view;
	}

	@Override
	public void setListeners() {
		// The calling screen must put a GiveOutWalletInfo under "info"; its receiver name is used
		// in the title, and its reId is used for the request.
		oldInfo = (GiveOutWalletInfo) getIntent().getSerializableExtra("info");
		tv_wallet_title.setText("发给" + oldInfo.getReceiveUserName() + "的红包");
	}

	@Override
	public void afterSetListeners() {
		//网络
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("reId", oldInfo.getReId());
		loadDataFromNet(PropUtil.getProperty("chatSingleWalletDetailUrl"), jsonObject.toJSONString());

	}

	private void setData(ChatWalletInfo info) {
		//头像
		imageLoader.displayImage(ImageURLUtil.getRealURLPath(info.getAvatar()), iv_header, getHeaderConfig());
		//留言
		tv_leave_msg.setText(info.getComment());

		//list中的数据
		lists = info.getReLists();

		// An isGetRe of 0 means nobody has taken the packet yet, so the text adds that it is
		// unclaimed and is kept for 24 hours.
		if (info.getIsGetRe() == 0) {
			//没有被领取
			tv_wallet_count.setText("一个红包共" + info.getReAmount() + "元 未被领取 红包共保留24小时");
		} else {
			//被发出去的钱
			tv_wallet_count.setText("一个红包共" + info.getReAmount() + "元");
		}

		// The adapter is only set when there is at least one receiver; otherwise the list stays
		// empty and a toast says the packet has not been taken yet.
		if (lists != null && lists.size() != 0) {
			//有领取到的红包
			ReceiveAdapter adapter = new ReceiveAdapter(info.getReLists());
			plv_wallet_receive.setAdapter(adapter);
		} else {
			ToastUtils.toastLong(context, "红包还未被领取");
		}
	}


	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		info = FastJsonUtil.getObject(data.toJSONString(), ChatWalletInfo.class);
		setData(this.info);

	}

	@Override
	protected void onLoadDataFailure(int code, String msg, JSONObject data) {
		super.onLoadDataFailure(code, msg, data);
	}


	public class ReceiveAdapter extends MyBaseAdapter<ChatWalletGetInfo> {

		public ReceiveAdapter(List<ChatWalletGetInfo> mDatas) {
			super(mDatas);
		}

		@Override
		public BaseHolder getHolder() {
			// Every row uses the same holder, so this adapter needs no view types.
			return new SendChatWalletHolder();

		}
	}
}
