/*
 * Shows the result of a wallet recharge. actionStart packs the card name, the card tail number and
 * the amount as string extras, and onCreate reads them back into the two text views that initView
 * looked up. The back button only closes this screen, while the complete button opens the wallet
 * main screen and then closes this one.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calranor.shibei.R;

/**
 * 钱包 - 充值成功
 */
public class WalletRechargeSuccessActivity extends WalletBaseActivity implements View.OnClickListener{
	
	private TextView tv_bankcard_info;//银行卡信息
	private TextView tv_recharge_money;//充值金额
	private Button   btn_complete;//完成按钮
	private String   bankcardName;
	private String   endNum;
	private String   rechargeMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The keys read here must match the ones actionStart writes, or getString returns nothing
		// for them.
		bankcardName = getIntent().getExtras().getString("bankcardName");
		endNum       = getIntent().getExtras().getString("endNum");
		rechargeMoney = getIntent().getExtras().getString("rechargeMoney");
		
		// Name and tail number are joined with no separator, so a card name followed by "1234"
		// shows as one run of text.
		tv_bankcard_info.setText(bankcardName+endNum);
		// The amount is shown exactly as passed, with the yuan sign in front and no number
		// formatting.
		tv_recharge_money.setText("￥"+rechargeMoney);
	}
	
	@Override
	public View initView() {
		View view = View.inflate(context, R.layout.activity_wallet_recharge_success, null);
		
		tv_bankcard_info = (TextView) view.findViewById(R.id.tv_bankcard_info);
		tv_recharge_money= (TextView) view.findViewById(R.id.tv_recharge_money);
		btn_complete     = (Button)   view.findViewById(R.id.btn_complete);
		 
		return view;
	}
	public static void actionStart(Context context,String bankcardName,String endNum,String rechargeMoney){
		Intent intent = new Intent(context,WalletRechargeSuccessActivity.class);
		intent.putExtra("bankcardName", bankcardName);
		intent.putExtra("endNum", endNum);
		intent.putExtra("rechargeMoney", rechargeMoney);
		context.startActivity(intent);
	}
	@Override
	public void setListeners() {
		rl_title_root.setBackgroundResource(R.color.bg_blue);
		tv_wallet_title.setText("充值详情");
		
		btn_wallet_back.setOnClickListener(this);
		btn_complete.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_wallet_back://返回
				finish();
				break;
			case R.id.btn_complete://完成
				// The wallet main screen is started before finish, so it is already on the way
				// when this screen closes.
				WalletMainActivity.actionStart(context);
				finish();
				break;
		}
		
	}
	

	

	
	
}
