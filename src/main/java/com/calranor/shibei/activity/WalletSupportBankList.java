/*
 * Shows the banks that wallet cards can come from. afterSetListeners requests the list, and the
 * success callback parses the "bankLists" array into BankcardInfo objects for an adapter whose
 * rows use SupportBankHolder. On failure, code 2 shows a no-data message and any other code is
 * reported as a network error.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.MyBaseAdapter;
import com.calranor.shibei.entity.wallet.BankcardInfo;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.SupportBankHolder;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.List;

/**
 * 支持的银行卡列表
 */
public class WalletSupportBankList extends WalletBaseActivity {
	private ListView plv_wallet_suppore_bank;
	private List<BankcardInfo> bankcardInfosList;

	@Override
	public View initView() {
		View view = inflateView(R.layout.activity_wallet_support_bank);
		plv_wallet_suppore_bank = (ListView) view.findViewById(R.id.plv_wallet_suppore_bank);
		return view;
	}

	@Override
	public void afterSetListeners() {
		loadDataFromNet(PropUtil.getProperty("walletSupportBankInfo"));
	}

	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		if(!TextUtils.isEmpty(data.toJSONString())) {
			// Each successful load sets a new adapter over the freshly parsed list, replacing any
			// earlier one.
			bankcardInfosList = FastJsonUtil.getObjects(data.getJSONArray("bankLists").toJSONString(), BankcardInfo.class);
			plv_wallet_suppore_bank.setAdapter(new BankCardInfoAdapter(bankcardInfosList));
		}
	}

	@Override
	protected void onLoadDataFailure(int code, String msg, JSONObject data) {
		switch (code) {
			case 2:
				ToastUtils.toastLong(context,"没有获取到数据");
				break;
			default:
				ToastUtils.toastLong(context,"网络异常");
				break;
		}
	}

	public static void actionStart(Context context){
		Intent intent = new Intent(context, WalletSupportBankList.class);
		context.startActivity(intent);
	}

	@Override
	public void setListeners() {
		tv_wallet_title.setText("支持的银行卡");
	}

	/**
	 * It only supplies the row holder: the list goes to MyBaseAdapter's constructor, and each
	 * getHolder call returns a new SupportBankHolder.
	 */
	public class BankCardInfoAdapter extends MyBaseAdapter<BankcardInfo> {

		public BankCardInfoAdapter(List<BankcardInfo> mDatas) {
			super(mDatas);
		}

		@Override
		public BaseHolder getHolder() {
			return new SupportBankHolder();
		}
	}
}
