/*
 * Shows the outcome of a withdrawal from three intent extras written by actionStart: bank name,
 * card tail number and amount. The bank name is cut at "储蓄卡" and shown together with the tail
 * number, and the amount gets a yuan sign. Complete opens WalletMainActivity and closes this
 * screen; back only closes it.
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
 * @Description: 提现结果界面
 * @FileName: WalletGetMoneyResultActivity.java 
 */
public class WalletGetMoneyResultActivity extends WalletBaseActivity implements View.OnClickListener{

	private TextView tv_bankcard_info,tv_withdraw_money;//银行卡信息，提现金额
	private String bankcardName,endNum,withdrawMoney;//银行卡名称，尾号，提现金额
	private Button btn_complete;//完成


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bankcardName = getIntent().getExtras().getString("bankcardName");
		endNum = getIntent().getExtras().getString("endNum");
		withdrawMoney = getIntent().getExtras().getString("withdrawMoney");
		//如果银行名称含“储蓄卡”，将该字样及其后内容截取掉
		if(bankcardName.contains("储蓄卡")){
			int end = bankcardName.indexOf("储蓄卡");
			bankcardName = bankcardName.substring(0, end);
		}
		// Name and tail number are joined with no separator, so any spacing must already be part
		// of the tail text.
		tv_bankcard_info.setText(bankcardName+endNum);
		tv_withdraw_money.setText("￥"+withdrawMoney);
	}
	
	@Override
	public View initView() {
		View rootView = View.inflate(context, R.layout.activity_wallet_getmoney_result, null);
		tv_bankcard_info = (TextView) rootView.findViewById(R.id.tv_bankcard_info);
		tv_withdraw_money = (TextView) rootView.findViewById(R.id.tv_withdraw_money);
		btn_complete = (Button) rootView.findViewById(R.id.btn_complete);
		return rootView;
	}
	/**
	 * 启动本界面的静态方法
	 * @param context
	 */
	public static void actionStart(Context context,String bankcardName ,String endNum,String withdrawMoney) {
		Intent intent = new Intent(context, WalletGetMoneyResultActivity.class);
		intent.putExtra("bankcardName", bankcardName);
		intent.putExtra("endNum", endNum);
		intent.putExtra("withdrawMoney", withdrawMoney);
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
		case R.id.btn_wallet_back:
			finish();
			break;
		case R.id.btn_complete:
			// The wallet main screen starts first and this screen then finishes, so back from
			// there does not return here.
			WalletMainActivity.actionStart(context);
			finish();
			break;

		default:
			break;
		}
	}
}
