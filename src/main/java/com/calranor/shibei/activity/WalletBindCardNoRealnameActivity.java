/*
 * Collects a bank card number, the holder's name, an 18-character ID number and a phone number, so
 * a user without real-name verification can bind a card. Each edit of the card field starts a bank
 * lookup once CheckBankNumber.luhmCheck accepts the digits. onLoadBankSuccess or onLoadBankFailure
 * then updates the bank label, the progress bar and the supported-banks icon, and stores bankCode.
 * The next button runs checkInputContent and posts the form to the "walletBindCardSubmint" URL. On
 * success the typed name is saved as the real name, the recharge screen opens, a
 * WalletMainInfoChange with mode 1 is posted and this screen closes.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.calranor.shibei.util.IdCardNumberCheck;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;

public class WalletBindCardNoRealnameActivity extends WalletBaseActivity implements OnClickListener{
	private ImageView iv_support_bank;
	private SeparatorEditText et_bankcard_number;
	
	private TextView tv_bankcard_name;
	private EditText et_username;
	private SeparatorEditText et_idcard;
	private EditText et_phonenum;
	private TextView tv_agreement;
	private Button btn_next;
	private CheckBox cb_agree;
	/**
	 * Bank code from the latest successful lookup. It is reset to "" on every card-number edit, so
	 * a failed or pending lookup submits an empty code.
	 */
	private String bankCode = "";
	/**
	 * Group sizes handed to the ID field's setPattern; 6 + 8 + 4 = 18 characters.
	 */
	private int[] ID_PATTERN = {6,8,4};
	private ProgressBar pb_bank_type;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View initView() {
		View rootView = View.inflate(context, R.layout.activity_wallet_bind_card_no_realname, null);
		et_bankcard_number = (SeparatorEditText) rootView.findViewById(R.id.et_bankcard_number);
		tv_bankcard_name = (TextView) rootView.findViewById(R.id.tv_bankcard_name);
		et_username = (EditText) rootView.findViewById(R.id.et_username);
		et_idcard = (SeparatorEditText) rootView.findViewById(R.id.et_idcard);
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
		iv_support_bank.setOnClickListener(this);
		rl_title_root.setBackgroundResource(R.color.bg_blue);
		tv_wallet_title.setText("添加银行卡");
		et_idcard.setPattern(ID_PATTERN);
		// Prefills the phone field with the number stored in shareUtils; the field stays editable.
		et_phonenum.setText(shareUtils.getPhone());
		btn_next.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		
		et_bankcard_number.setOnTextChangeListener(new OnTextChangeListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Checks the digits without separators. luhmCheck returns a String, so a lookup
				// starts only when it returns exactly "true".
				if(CheckBankNumber.luhmCheck(et_bankcard_number.getNonSeparatorText()).equals("true")){
					tv_bankcard_name.setText("自动识别中...");
					tv_bankcard_name.setTextColor(Color.BLACK);
					pb_bank_type.setVisibility(View.VISIBLE);
					iv_support_bank.setVisibility(View.INVISIBLE);
					loadBankInfo(et_bankcard_number.getNonSeparatorText());
				}else{
					tv_bankcard_name.setText("卡号正确后，自动识别");
				}
				// Cleared after the lookup is started, so a code found for the previous card
				// number cannot be sent with the new one.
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
		super.onLoadBankSuccess(code, msg, data);
		LogUtil.i(TAG, String.valueOf(data));
		// A null or empty response leaves the "自动识别中..." text and the empty bankCode in place; the
		// progress bar is still hidden below.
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
		tv_bankcard_name.setText("识别失败,请重新输入卡号");
		tv_bankcard_name.setTextColor(Color.RED);
		pb_bank_type.setVisibility(View.INVISIBLE); 		//不显示识别银行进度条之后，同时显示图标
		iv_support_bank.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		super.onLoadDataSuccess(code, msg, data);
		// Saves the name typed on this screen as the user's real name once the server accepts the
		// binding.
		shareUtils.setUserRealname(et_username.getText().toString());
		WalletRechargeActivity.actionStart(context);
		WalletMainInfoChange info = new WalletMainInfoChange();
		info.setMode(1);
		// Posted before finish so that listening screens get the mode 1 change.
		EventBus.getDefault().post(info);
		finish();
	}
	
	@Override
	protected void onLoadDataFailure(int code, String msg, JSONObject data) {
		super.onLoadDataFailure(code, msg, data);
		ToastUtils.toastShort(context, "信息提示：" + msg);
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
					jsonObject.put("cardPhone", et_phonenum.getText().toString().trim());
					jsonObject.put("cardOwner", et_username.getText().toString());
					jsonObject.put("idType", 0);						//证件类型
					// The ID is sent without separators and is passed through
					// CommonTools.handleIdxToX first.
					jsonObject.put("idNumber", CommonTools.handleIdxToX(et_idcard.getNonSeparatorText()));		//证件号码
					jsonObject.put("cardType", 0);           //卡类型
					jsonObject.put("bankCode", bankCode);
					// The reply arrives in onLoadDataSuccess or onLoadDataFailure.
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
		// Checks run in a fixed order and only the first failure is toasted. flag becomes true
		// only when all five checks pass.
		boolean flag = false;
		
		String userCardId = et_idcard.getNonSeparatorText();
		String username = et_username.getText().toString().trim();
		String phone = et_phonenum.getText().toString().trim();
		if(!CheckBankNumber.luhmCheck(et_bankcard_number.getNonSeparatorText()).equals("true")){
			ToastUtils.toastLong(context, "银行卡号输入错误");
		}else if(!IdCardNumberCheck.validateIdCard18(userCardId)){
			ToastUtils.toastLong(context, "身份证号错误");
		}else if(TextUtils.isEmpty(username)){
			ToastUtils.toastLong(context, "请输入姓名");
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
	 * Starts this screen with no extras, and nothing here reads the intent.
	 */
	public static void actionStart(Context context){
		Intent intent = new Intent(context,WalletBindCardNoRealnameActivity.class);
		context.startActivity(intent);
	}
}
