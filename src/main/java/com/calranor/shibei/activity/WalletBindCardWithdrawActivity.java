/*
 * Binds a new bank card during withdrawal for a user whose real name is already known. The name
 * comes from the intent and is shown masked in a disabled field, while the unmasked name is sent
 * together with the card number, phone and looked-up bankCode. Card-number edits trigger a bank
 * lookup once the number passes luhmCheck. After a successful submission, the screen waits one
 * second and then either closes (from 17) or opens WalletGetMoneyActivity, and posts a
 * WalletMainInfoChange with mode 1.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.SeparatorEditText;
import com.calranor.shibei.custom.view.SeparatorEditText.OnTextChangeListener;
import com.calranor.shibei.entity.wallet.WalletMainInfoChange;
import com.calranor.shibei.util.CheckBankNumber;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

/**
 * 提現時添加銀行卡
 *
 */
public class WalletBindCardWithdrawActivity extends WalletBaseActivity implements OnClickListener{
	private ImageView iv_support_bank;
	private SeparatorEditText et_bankcard_number;
	private TextView tv_bankcard_name;
	private EditText et_username;
	private EditText et_phonenum;
	private TextView tv_agreement;
	private Button btn_next;
	private CheckBox cb_agree;
	private ProgressBar pb_bank_type;
	
	private String bankCode;			//银行代码
	/**
	 * Unmasked name from the intent. Only its masked form is displayed, but this value is what is
	 * sent as cardOwner.
	 */
	private String realname;			//實名認證的姓名
	/**
	 * Stays 0 when the screen is started without a "from" extra, which leads to the withdrawal
	 * screen after binding.
	 */
	private int from;
	
	private int REQUEST_CODE = 1;
	
	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		// The toast shows at once, while the navigation below runs one second later on handler.
		ToastUtils.toastLong(context, "准备以新卡支付，请稍等...");
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				switch (from) {
					// from 17 only closes this screen and opens nothing new.
					case 17:
						finish();
						break;
					default:
						Intent intent = new Intent(WalletBindCardWithdrawActivity.this,WalletGetMoneyActivity.class);
						startActivity(intent);
						finish();
						break;
				}
				// Posted after the navigation in both branches so that listeners receive the mode
				// 1 change.
				WalletMainInfoChange info = new WalletMainInfoChange();
				info.setMode(1);
				EventBus.getDefault().post(info);
			}
		}, 1000);
	}
	
	@Override
	protected void onLoadDataFailure(int code, String msg, JSONObject data) {
		super.onLoadDataFailure(code, msg, data);
		// Only a non-empty message is toasted.
		if(!TextUtils.isEmpty(msg)){
			ToastUtils.toastLong(this, msg);
		}
	}

	@Override
	public View initView() {
		View rootView = View.inflate(context, R.layout.activity_wallet_bind_card_withdraw, null);
		et_bankcard_number = (SeparatorEditText) rootView.findViewById(R.id.et_bankcard_number);
		tv_bankcard_name = (TextView) rootView.findViewById(R.id.tv_bankcard_name);
		et_username = (EditText) rootView.findViewById(R.id.et_username);
		et_phonenum = (EditText) rootView.findViewById(R.id.et_phonenum);
		tv_agreement = (TextView) rootView.findViewById(R.id.tv_agreement);
		btn_next = (Button) rootView.findViewById(R.id.btn_next);
		cb_agree = (CheckBox) rootView.findViewById(R.id.cb_agree);
		pb_bank_type = (ProgressBar) rootView.findViewById(R.id.pb_bank_type);
		iv_support_bank = (ImageView) rootView.findViewById(R.id.iv_support_bank);
		return rootView;
	}

	@Override
	public void setListeners() {
		rl_title_root.setBackgroundResource(R.color.bg_blue);
		tv_wallet_title.setText("添加银行卡");
		iv_support_bank.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
	}
	
	@Override
	public void afterSetListeners() {
		super.afterSetListeners();
		// The name comes from the intent, so the field is display-only.
		et_username.setEnabled(false);
		realname = getIntent().getExtras().getString("realname");
		from = getIntent().getIntExtra("from", 0);
		// replaceFirst takes a regex, and "." matches the first character. A three-character name
		// therefore shows as "*" followed by its last two characters, and an empty name stays
		// empty.
		et_username.setText(realname.replaceFirst(".", "*"));
		et_phonenum.setText(shareUtils.getPhone());
		et_bankcard_number.setOnTextChangeListener(new OnTextChangeListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A lookup starts only when luhmCheck returns "true" for the digits without
				// separators.
				if(CheckBankNumber.luhmCheck(et_bankcard_number.getNonSeparatorText()).equals("true")){
					pb_bank_type.setVisibility(View.VISIBLE);
					iv_support_bank.setVisibility(View.INVISIBLE);
					tv_bankcard_name.setText("自动识别中...");
					tv_bankcard_name.setTextColor(Color.BLACK);
					loadBankInfo(et_bankcard_number.getNonSeparatorText());
				}else{
					tv_bankcard_name.setText("卡号正确后，自动识别");
				}
				// Reset after each edit so a bank code from an older number is never submitted.
				bankCode = "";
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	
	@Override
	protected void onLoadBankSuccess(int code, String msg, JSONObject data) {
		// Null or empty data leaves the label at "自动识别中..." and bankCode empty.
		if(data != null && !data.isEmpty()){
			tv_bankcard_name.setTextColor(Color.BLACK);
			tv_bankcard_name.setText(data.getString("bankName"));
			bankCode = data.getString("bankCode");
		}
		pb_bank_type.setVisibility(View.INVISIBLE);  //不显示识别银行进度条之后，也不显示图标
		iv_support_bank.setVisibility(View.INVISIBLE);
	}
	
	@Override
	protected void onLoadBankFailure(int code, String msg, JSONObject data) {
		super.onLoadBankFailure(code, msg, data);
		pb_bank_type.setVisibility(View.INVISIBLE);
		tv_bankcard_name.setText("识别失败,请重新输入卡号");
		tv_bankcard_name.setTextColor(Color.RED);
		// The supported-banks icon appears only after a failed lookup, giving the user a way to
		// open the supported bank list.
		iv_support_bank.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_agreement:		//个人服务协议
				PersonalAgreementActivity.actionStart(context);
				break;
			case R.id.btn_next:
				if(checkInputContent()){			
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("cardNumber", et_bankcard_number.getNonSeparatorText());
					// Uses the unmasked name from the intent, not the masked text in et_username.
					jsonObject.put("cardOwner", realname);
					jsonObject.put("cardPhone", et_phonenum.getText().toString().trim());
					jsonObject.put("bankCode", bankCode);
					jsonObject.put("idType", 0);		//证件类型
					jsonObject.put("cardType", 0);		//卡类型
					loadDataFromNet(PropUtil.getProperty("walletBindCardSubmint"), jsonObject.toJSONString());
				}
				break;
			case R.id.iv_support_bank:
				WalletSupportBankList.actionStart(this);
				break;
			default:
				break;
		}
	}

	/**
	 * 检查所填内容
	 */
	private boolean checkInputContent(){
		boolean flag = false;
		et_bankcard_number.getNonSeparatorText();
		String username = et_username.getText().toString().trim();
		String phone = et_phonenum.getText().toString().trim();
		// The order of the checks decides which toast appears. et_username holds the masked intent
		// name, so it is empty only when that name is empty.
		if(TextUtils.isEmpty(username)){
			ToastUtils.toastLong(context, "请输入姓名");
		}else if(!CheckBankNumber.luhmCheck(et_bankcard_number.getNonSeparatorText()).equals("true")){
			ToastUtils.toastLong(context, "银行卡号错误");
		}else if(!phone.matches("^1[3-9]\\d{9}$")){
			ToastUtils.toastLong(context, "手机号输入错误");
		}else if(!cb_agree.isChecked()){
			ToastUtils.toastLong(context, "请勾选用户服务协议");
		}else{
			flag = true;
		}
		return flag;
	}
	
	/**
	 * @param realname 实名认证姓名
	 */
	public static void actionStart(Context context,String realname){
		Intent intent = new Intent(context,WalletBindCardWithdrawActivity.class);
		intent.putExtra("realname", realname);
		context.startActivity(intent);
	}
	
	/**
	 * 提现时添加银行卡
	 * @param realname 实名认证姓名
	 */
	public static void actionStart(Context context,String realname,int from){
		Intent intent = new Intent(context,WalletBindCardWithdrawActivity.class);
		intent.putExtra("realname", realname);
		intent.putExtra("from", from);
		context.startActivity(intent);
	}
}
