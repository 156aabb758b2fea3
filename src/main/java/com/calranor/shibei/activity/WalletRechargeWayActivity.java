/*
 * Lists the user's bank cards with their limits so that one can be picked as the recharge or
 * withdrawal card, with an add-card row appended as the list footer. The caller passes a card id
 * and an optional "from" extra; "from" picks the title and the add-card screen. loadData posts the
 * card request, parses each returned card into mDatas, and marks the card whose id equals the
 * passed id as the preselected row. Tapping a row either opens a new recharge screen with that
 * card, when the id is the recharge-failed marker, or returns the card to the caller as the
 * activity result.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.WalletBankcardsAdapter;
import com.calranor.shibei.entity.wallet.BankcardInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 钱包 - 充值方式或者提现的选择
 */
public class WalletRechargeWayActivity extends WalletBaseActivity implements View.OnClickListener{
	
	private ListView lv_bankcards;
	private WalletBankcardsAdapter walletBankcardsAdapter; 
	private List<BankcardInfo> mDatas;
	private LinearLayout ll_add_bankcard;  //添加银行卡
	
	/**
	 * Only 1 means withdrawal; any other value, including the default 0 when the extra is absent,
	 * is treated as recharge.
	 */
	private int from;//上一个页面
	 
	private String  cardId; // 支付銀行卡Id ,cardId 如果默认傳充值失敗的話，就表示從充值失敗的界面跳轉來的。 
	/**
	 * Stays 0 when no loaded card matches cardId, so the first row is then the preselected one.
	 */
	private int currentPosition = 0;//默认选中的位置
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		loadData();
		
	}

	@Override
	public View initView() {
		View rootView = View.inflate(context, R.layout.activity_wallet_recharge_way, null);
		
		View addView = View.inflate(context, R.layout.part_add_bankcard, null);
		
		lv_bankcards = (ListView) rootView.findViewById(R.id.lv_bankcards);
		ll_add_bankcard = (LinearLayout) addView.findViewById(R.id.ll_add_bankcard);
		// The footer is added before any adapter is set, which older Android versions require;
		// clicks on it are handled by ll_add_bankcard's own listener.
		lv_bankcards.addFooterView(addView);
		
		return rootView;
	}

	@Override
	public void setListeners() {
		cardId = getIntent().getExtras().getString("cardId");
		from = getIntent().getIntExtra("from", 0);
		// mDatas is shared: loadData's success callback clears and refills this list, and the row
		// click reads the tapped card from it by position.
		mDatas = new ArrayList<BankcardInfo>();
		rl_title_root.setBackgroundResource(R.color.bg_blue);
		if(from==1){//提现
			tv_wallet_title.setText("请选择您的提现银行卡");	
		}else{
			tv_wallet_title.setText("选择支付方式");
		}
		ll_add_bankcard.setOnClickListener(this);
		btn_wallet_back.setOnClickListener(this);
		lv_bankcards.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// The marker value sends the card forward into a fresh recharge screen. Any other
				// id returns the card with RESULT_OK to the screen that started this one.
				if(cardId.equals("充值失败")){
					BankcardInfo bankcardInfo = mDatas.get(position);
					Intent intent = new Intent(context,WalletRechargeActivity.class);
					intent.putExtra("bankcardInfo", bankcardInfo);
					startActivity(intent);
					finish();
				}else{
					BankcardInfo bankcardInfo = mDatas.get(position);
					Intent intent = new Intent();
					intent.putExtra("bankcardInfo", bankcardInfo);//返回选择的银行卡信息
					setResult(RESULT_OK, intent);
					finish();
				}
				
			}
		});
		
	}

	@Override
	public void afterSetListeners() {
		super.afterSetListeners();
	}
	
	private void loadData() {
		JSONObject json = new JSONObject();
		// Both the success and the failure callback send LOAD_COMPLETE, so the loading state begun
		// here ends once the request returns.
		handler.sendEmptyMessage(BEGIN_LOADING);
		// The request body is an empty JSON object.
		HttpHelper.needloginPost(PropUtil.getProperty("walletLimit"), context, json.toJSONString(), new HttpCallBack() {
				@Override
				public void onSuccess(int code, String msg, JSONObject data) {
					if(data!=null){
						JSONArray array = data.getJSONArray("cardLimitList");
						mDatas.clear();
						// An empty card list sets no adapter and leaves the list as it was.
						if(array.size()>0){
							for (int i = 0; i < array.size(); i++) {
								// A card entry that fails to parse is skipped without a message.
								try {
									BankcardInfo bankcardInfo = FastJsonUtil.getObject( array.get(i).toString(), BankcardInfo.class);
									if (cardId.equals(bankcardInfo.getCardId())) {
										// currentPosition takes mDatas.size() before the add, so
										// it is the index the matching card lands at even after
										// skipped entries. For example, if entry 2 fails to parse,
										// a match at entry 3 gets index 2.
										currentPosition=mDatas.size();
									}
									mDatas.add(bankcardInfo);
								} catch (Exception e) {
								}
							}
							// A new adapter is built on every successful load, carrying the
							// preselected index.
							walletBankcardsAdapter = new WalletBankcardsAdapter(context, mDatas, R.layout.item_wallect_m_bankcard,currentPosition);
							lv_bankcards.setAdapter(walletBankcardsAdapter);
							walletBankcardsAdapter.notifyDataSetChanged();
						}
					}
					handler.sendEmptyMessage(LOAD_COMPLETE);
				}

				@Override
				public void onFailure(int code, String msg, JSONObject data) {
					handler.sendEmptyMessage(LOAD_COMPLETE);
				}
			}
		);
	}
	
	public static void actionStart(Context context,String cardId){
		Intent intent = new Intent(context,WalletRechargeWayActivity.class);
		intent.putExtra("cardId", cardId);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_wallet_back://返回
				finish();
				break;
			
			case R.id.ll_add_bankcard://添加银行卡
				// Withdrawal binds a card under the stored real name. Recharge opens the
				// bind-card-with-pay-password screen with the fixed arguments true, 1 and 7.
				switch (from) {
				case 1://提现 的添加银行卡
					WalletBindCardWithdrawActivity.actionStart(context,shareUtils.getUserRealname());
					break;
				default://充值  的添加银行卡
					WalletBindCardPayPswdActivity.actionStart(context, true, 1, 7);
					break;
				}
			break;
		}
		
	}
	
	
}
