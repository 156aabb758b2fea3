/*
 * Lists the red packets the user has received, with their total count and amount above the list,
 * and loads the list in pages of 10. getData fetches the first page, using skip 0 when nothing is
 * loaded, and its result replaces the list and the adapter. Pulling from the bottom calls
 * onRefresh, which asks for the next page using the current list size as the skip. Load-more
 * results are appended to walletInfoList in place. Both failure paths treat code 2 as nothing to
 * show; other codes toast the server message, or a network error if it is empty.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.MyBaseAdapter;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.wallet.ReiceiveWalletDetailInfo;
import com.calranor.shibei.entity.wallet.ReiceiveWalletInfo;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.ReceiveWalletHolder;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.CommonTools;

import java.util.List;

/**
* 类说明：收到的红包
*/
public class WalletReceiveActivity extends WalletBaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>{
	
	private CircleImage iv_head;
	private TextView tv_username,tv_wallet_count,tv_wallet_money;
	private PullToRefreshListView plv_wallet_receive;
	private List<ReiceiveWalletInfo> walletInfoList;
	private ReceiveWalletAdapter adapter;
	private ReceiveWalletAdapter receiveWalletAdapter;

	@Override
	public View initView() {
		View view = inflateView(R.layout.activity_wallet_receive);
		iv_head = (CircleImage) view.findViewById(R.id.iv_head);
		tv_username = (TextView) view.findViewById(R.id.tv_username);
		tv_wallet_count = (TextView) view.findViewById(R.id.tv_wallet_count);
		tv_wallet_money = (TextView) view.findViewById(R.id.tv_wallet_money);
		plv_wallet_receive = (PullToRefreshListView) view.findViewById(R.id.plv_wallet_receive);
		return view;
	}
	
	@Override
	public void setListeners() {
		// Only pull-up from the end is enabled, so the gesture always means load the next page and
		// never reload from the top.
		plv_wallet_receive.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		plv_wallet_receive.setOnRefreshListener(this);
		tv_wallet_title.setText("收到的红包");
	}
	
	@Override
	public void afterSetListeners() {
		getData();
		tv_username.setText(shareUtils.getnickName());
	}

	private void getData() {
		JSONObject jsonObject = new JSONObject();
		// skip is the number of rows already held. After one full page it is 10; after a short
		// page of 7 it is 7.
		if(walletInfoList == null || walletInfoList.size() == 0){
			jsonObject.put("skip", 0);
		}else{
			jsonObject.put("skip", walletInfoList.size());
		}
		jsonObject.put("size", 10);
		loadDataFromNet(PropUtil.getProperty("walletReceiverWalletUrl"), jsonObject.toJSONString());
		// The avatar is reloaded on every call, not only on the first load.
		imageLoader.displayImage(shareUtils.getImageAvator(), iv_head, getHeaderConfig());
	}
	
	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		if(data == null || "".equals(data.toJSONString()) || data.toJSONString() == null){
			ToastUtils.toastShort(context, "您还没收到任何红包");
			tv_wallet_count.setText("0个");
			tv_wallet_money.setText("0.00元");
		}else{
			// A successful first-page response replaces walletInfoList and builds a new adapter
			// rather than appending. The header totals come from the same response.
			ReiceiveWalletDetailInfo detailInfo = FastJsonUtil.getObject(data.toJSONString(), ReiceiveWalletDetailInfo.class);
			walletInfoList = detailInfo.getTransReLists();
			receiveWalletAdapter = new ReceiveWalletAdapter(walletInfoList);
			plv_wallet_receive.setAdapter(receiveWalletAdapter);
			tv_wallet_count.setText(detailInfo.getReceiveCount()+"个");
			tv_wallet_money.setText(CommonTools.formatMoney(detailInfo.getReceiveAmount())+"元");
		}
	}
	
	@Override
	protected void onLoadDataFailure(int code, String msg, JSONObject data) {
		// The totals are reset to zero for every failure, not only for code 2.
		tv_wallet_count.setText("0个");
		tv_wallet_money.setText("0.00元");
		switch (code) {
		case 2:
			ToastUtils.toastShort(context, "您还没收到红包呢");
			break;

		default:
			if(TextUtils.isEmpty(msg)){
				ToastUtils.toastShort(context, "网络异常");
			}else{
				ToastUtils.toastShort(context, msg);
			}
			break;
		}
		// Ends the pull indicator so the list accepts another pull.
		plv_wallet_receive.onRefreshComplete();
	}
	
	public static void actionStart(Context context) {

		Intent intent = new Intent(context, WalletReceiveActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onLoadMoreDataSuccess(int code, String msg, JSONObject data, int mode) {
		if(data == null || "".equals(data.toJSONString()) || data.toJSONString() == null){
			ToastUtils.toastShort(context, "已经没有更多红包了");
		}else{
			ReiceiveWalletDetailInfo moreInfo = FastJsonUtil.getObject(data.toJSONString(), ReiceiveWalletDetailInfo.class);
			List<ReiceiveWalletInfo> moreInfoList = moreInfo.getTransReLists();
			if(moreInfoList == null || moreInfoList.size() == 0){
				ToastUtils.toastShort(context, "已经没有更多红包了");
			}else{
				// Handles a load-more that arrives before any first page set the list. The page
				// becomes the list, and the adapter is created here.
				if(walletInfoList == null){
					walletInfoList = moreInfoList;
					receiveWalletAdapter = new ReceiveWalletAdapter(walletInfoList);
					plv_wallet_receive.setAdapter(receiveWalletAdapter);
				}else{
					// Appends to the list the adapter was built with, then notifies it so the new
					// rows appear.
					walletInfoList.addAll(moreInfoList);
					receiveWalletAdapter.notifyDataSetChanged();
				}
			}
		}
		plv_wallet_receive.onRefreshComplete();
	}
	
	@Override
	protected void onLoadMoreDataFailure(int code, String msg, JSONObject data, int mode) {
		switch (code) {
		case 2:
			ToastUtils.toastShort(context, "已经没有更多红包了");
			break;

		default:
			if(TextUtils.isEmpty(msg)){
				ToastUtils.toastShort(context, "网络异常");
			}else{
				ToastUtils.toastShort(context, msg);
			}
			break;
		}
		plv_wallet_receive.onRefreshComplete();
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		JSONObject jsonObject = new JSONObject();
		// With no rows loaded, the request still goes out, but without a skip key.
		if(walletInfoList == null || walletInfoList.size() == 0){
			ToastUtils.toastLong(this, "已经没有更多红包了");
		}else{
			jsonObject.put("skip", walletInfoList.size());
		}
		jsonObject.put("size", 10);
		loadDataFromNet(PropUtil.getProperty("walletReceiverWalletUrl"), jsonObject.toJSONString(), 1);
	}

	/**
	 * Binds each ReiceiveWalletInfo row through a new ReceiveWalletHolder.
	 */
	public class ReceiveWalletAdapter extends MyBaseAdapter<ReiceiveWalletInfo>{

		public ReceiveWalletAdapter(List<ReiceiveWalletInfo> mDatas) {
			super(mDatas);
		}

		@Override
		public BaseHolder getHolder() {
			return new ReceiveWalletHolder();
		}
		
	}
}
