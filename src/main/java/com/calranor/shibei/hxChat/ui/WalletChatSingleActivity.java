/*
 * Screen for entering the amount and message of a single-chat red packet before choosing how to
 * pay. Each edit of the amount is validated in onTextChanged, which enables the confirm button
 * only for valid input, and afterTextChanged copies the amount into tv_money_count with a ￥
 * prefix. Confirm requests the payment options; on code 1 the next screen receives the shown
 * amount, the returned bank list and the message. The activity registers with EventBus in
 * initView, unregisters in onDestroy, and closes itself when a ChatSendWalletInfo event with mode
 * 1 arrives.
 */
package com.calranor.shibei.hxChat.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.WalletBaseActivity;
import com.calranor.shibei.activity.WalletSendWalletWayActivity;
import com.calranor.shibei.entity.wallet.ChatSendWalletInfo;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.CommonTools;

public class WalletChatSingleActivity extends WalletBaseActivity implements android.view.View.OnClickListener {
	private View inflateView;
	private EditText et_leave_message;
	private TextView tv_money_count;
	private EditText et_money_count;
	private TextView tv_common_ok;
	private ListView popListListView;
	private final int MODE_GET_PAY_WAY = 1;
	private String toChatUserNickName;
	private boolean isLuckTotalMoneyOk;

	@Override
	public View initView() {
		View view = inflateView(R.layout.activity_wallet_single_chat);
		et_leave_message = (EditText) view.findViewById(R.id.et_leave_message);
		tv_money_count = (TextView) view.findViewById(R.id.tv_money_count);
		et_money_count = (EditText) view.findViewById(R.id.et_money_count);
		tv_common_ok = (TextView) view.findViewById(R.id.tv_common_ok);
		// Pairs with the unregister in onDestroy. Without this registration onEventMainThread
		// would get no ChatSendWalletInfo events.
		EventBus.getDefault().register(this);
		
		return view;
	}

	

	@Override
	public void setListeners() {
		Intent intent = getIntent();
		// actionStart passes no extras, so this is null on that launch path.
		toChatUserNickName = intent.getStringExtra("toChatUserNickName");
		rl_title_root.setBackgroundColor(Color.parseColor("#d65645"));
		tv_wallet_title.setText("发红包");
		// Starts disabled; only a valid amount in onTextChanged turns it on.
		tv_common_ok.setEnabled(false);
		
		tv_common_ok.setOnClickListener(this);
		et_money_count.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reset first so that every rejecting branch below leaves the button disabled.
				isLuckTotalMoneyOk = false;
				// Empty text and a lone "." are rejected before any parseDouble call, because
				// Double.parseDouble throws on both.
				if (TextUtils.isEmpty(s)) {
					showHint("红包金额不能为空");
					et_money_count.setTextColor(Color.RED);
					
				} else if (".".equals(s.toString())) {

					showHint("红包金额不能仅为小数点");
					et_money_count.setTextColor(Color.RED);

				} else if (Double.parseDouble(s.toString()) == 0) {

					showHint("红包金额不能为零");
					et_money_count.setTextColor(Color.RED);

				} else if (!s .toString().matches("^[-|+]?\\d*([.]\\d{0,2})?$")&&!s.toString().matches("^0?[.][1-9]{1,2}?$")) {

					// Reached when neither pattern matches, e.g. "12.345" with three decimals.
					// "0.00" never gets here because the zero check catches it first.
					showHint("红包金额最多两位小数");
					et_money_count.setTextColor(Color.RED);

				} else if(Double.parseDouble(s .toString())>5000){
					// The upper bound is inclusive: "5000" passes and "5000.01" is rejected here.
					showHint("红包总金额不能大于5000");
					et_money_count.setTextColor(Color.RED);
					
				}else {
					isLuckTotalMoneyOk = true;
					closeHint();
					et_money_count.setTextColor(Color.BLACK);
				}

				
				if (isLuckTotalMoneyOk) {
					tv_common_ok.setEnabled(true);
				} else {
					tv_common_ok.setEnabled(false);
					
				}
				
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Runs after onTextChanged for the same edit, so the displayed amount is refreshed
				// whether or not the input is valid.
				setLuckWalletText(s.toString());
			}
		});
		
		
	}

	private void setLuckWalletText(String money){

		// Text that breaks the two-decimal pattern, e.g. "1.234", shows ￥0.00 rather than a
		// partial value.
		if (!money.toString().matches("^[-|+]?\\d*([.]\\d{0,2})?$")) {
			tv_money_count.setText("￥0.00");
		} else {
			if(money.toString().startsWith(".")||TextUtils.isEmpty(money)){
				// a leading "." gets a "0" in front so the shown amount stays a valid number
				tv_money_count.setText(TextUtils.isEmpty(money) ? "￥0.00" : "￥0"+money);
			}else{
				// If CommonTools.formatMoney returns text that starts with ".", a "0" is put in
				// front so the display reads ￥0.xx.
				double parseDouble = Double.parseDouble(money);
				String formatMoney = CommonTools.formatMoney(parseDouble);
				if(formatMoney.startsWith(".")){
					tv_money_count.setText("￥0"+formatMoney);
				}else{
					tv_money_count.setText("￥"+formatMoney);
				}
			}
			
		}	
	}
	public static void actionStart(Context context) 
	{
		Intent intent = new Intent(context,
				WalletChatSingleActivity.class);
		
		context.startActivity(intent);
	}

	@Override
	public void afterSetListeners() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_common_ok://确认
			// Sends no body; the reply comes back through onLoadMoreDataSuccess or
			// onLoadMoreDataFailure with mode MODE_GET_PAY_WAY.
			loadDataFromNet(PropUtil.getProperty("walletChangePayment"), null, MODE_GET_PAY_WAY);
			break;
					
		}

	}
	
	@Override
	protected void onLoadMoreDataFailure(int code, String msg, JSONObject data,int mode) {
		// Code 2 gets the no-bank-card toast; every other failure code shows a generic network
		// message.
		switch (code) {
		case 2:
			ToastUtils.toastLong(context, "暂无银行卡");
			break;
		default:
			ToastUtils.toastLong(context, "网络异常");
			break;
		}

	}

	
	
	public void onEventMainThread(ChatSendWalletInfo event){
		switch (event.getMode()) {
		// Mode 1 closes this screen; other modes are ignored.
		case 1:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onLoadMoreDataSuccess(int code, String msg, JSONObject data,int mode) {
		switch (code) {
		case 1:
			Intent intent = new Intent(context,
					WalletSendWalletWayActivity.class);
			// substring(1) drops the leading ￥ that every branch of setLuckWalletText writes, e.g.
			// "￥0.5" becomes "0.5".
			intent.putExtra("money", tv_money_count.getText().toString().substring(1));
			intent.putExtra("bankListJson", data.toJSONString());
			intent.putExtra("from", 20);
			String message = et_leave_message.getText().toString().trim();
			// A blank or whitespace-only message is replaced by the default greeting.
			if(TextUtils.isEmpty(message)){
				intent.putExtra("message", "恭喜发财！大吉大利！");
			}else{
				intent.putExtra("message", message);
			}
			
			context.startActivity(intent);
			break;
		}

	}
}
