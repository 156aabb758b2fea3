/*
 * Shows a payment-password dialog for a wallet transaction and submits it once the full password
 * is typed. actionStart passes the transaction id, amount and wallet balance. afterSetListeners
 * reads them and a "from" value, and for from 20 also reads a message, user id and red packet id.
 * The request goes out with mode 1, so its outcome comes back in onLoadMoreDataSuccess/Failure.
 * Success either sends a payment notification (from 20) or posts a wallet-change event and opens
 * PersonalActivityActivity, then closes. Failure shows the reason and, in most cases, clears the
 * password for another try.
 */
package com.calranor.shibei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.custom.view.gridpswd.GridPasswordView;
import com.calranor.shibei.entity.wallet.WalletMainInfoChange;
import com.calranor.shibei.entity.wallet.WalletPaymentInfo;
import com.calranor.shibei.hxChat.utils.NotifyUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.CommonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class WalletPopularizeDialogActivity extends WalletBaseActivity {

	private Button btn_cancel;
	private TextView tv_money_size;
	private TextView tv_pay_error_hint;
	private TextView tv_mylost_money;
	private GridPasswordView gridpswd_view;
	private String money;
	private String transId;
	private WalletPaymentInfo changePaymentInfo;
	private Dialog changePayment;
	private DisplayImageOptions LogoConfig;
	private CircleImage iv_header;// 头像
	private ImageView iv_wallet_money;
	private TextView tv_bank_info;
	private String leaveMsg;
	private String userId;
	private String reId;
	/**
	 * 20 selects the red-packet-sending path. actionStart sets no "from" extra, so its callers get
	 * 0 and the default path.
	 */
	private int from;

	@Override
	public View initView() {
		View v = inflateView(R.layout.activity_wallet_popularize_dialog);
		tv_money_size = (TextView) v.findViewById(R.id.tv_money_size);
		tv_pay_error_hint = (TextView) v.findViewById(R.id.tv_pay_error_hint);
		tv_mylost_money = (TextView) v.findViewById(R.id.tv_mylost_money);
		gridpswd_view = (GridPasswordView) v.findViewById(R.id.gridpswd_view);
		btn_cancel = (Button) v.findViewById(R.id.btn_cancel);
		iv_wallet_money = (ImageView) v.findViewById(R.id.iv_wallet_money);
		iv_header = (CircleImage) v.findViewById(R.id.iv_header);
		return v;
	}

	@Override
	public void setListeners() {
		rl_title_root.setVisibility(View.GONE);
		gridpswd_view.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {

			@Override
			public void onChanged(String psw) {
			}

			@Override
			public void onMaxLength(String psw) {
				// Fires each time the grid fills, so every full entry sends one payment request.
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("transId", transId);
				jsonObject.put("payPasswd", psw);
				// Mode 1 sends the outcome to onLoadMoreDataSuccess/Failure.
				loadDataFromNet(PropUtil.getProperty("WalletRechargePayUrl"), jsonObject.toString(), 1);
			}
		});
	}

	public static void actionStart(Context context, String transId, String money, String mylost) {
		Intent intent = new Intent(context, WalletPopularizeDialogActivity.class);
		intent.putExtra("transId", transId);
		intent.putExtra("money", money);
		intent.putExtra("mylost", mylost);
		context.startActivity(intent);
	}

	@Override
	public void afterSetListeners() {
		imageLoader.displayImage(shareUtils.getImageAvator(), iv_header, getHeaderConfig());
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent.
		from = intent.getIntExtra("from", 0);
		String mylostmoney = intent.getStringExtra("mylost");
		money = intent.getStringExtra("money");
		tv_money_size.setText("￥" + money);
		transId = intent.getStringExtra("transId");
		tv_mylost_money.setText("钱包余额" + mylostmoney + "元");
		// 自动输入
		CommonTools.AutoInput(this);
		switch (from) {
		case 20:
			// These values are needed later only to build the payment-success notification.
			leaveMsg = intent.getStringExtra("message");
			userId = intent.getStringExtra("userId");
			reId = intent.getStringExtra("reId");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onLoadMoreDataSuccess(int code, String msg, JSONObject data, int mode) {
		// Both paths end in finish, so the dialog closes after any success.
		switch (from) {
		case 20:
			NotifyUtils.sendNofityPaySuccess(leaveMsg, userId, reId);
			ToastUtils.toastLong(this, "红包发送成功");
			break;

		default:
			WalletMainInfoChange info = new WalletMainInfoChange();
			info.setMode(2);
			// Mode 2 tells EventBus subscribers that the wallet changed.
			EventBus.getDefault().post(info);
			ToastUtils.toastLong(this, "支付成功");
			PersonalActivityActivity.actionStart(this);
			break;
		}
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onLoadMoreDataFailure(int code, String msg, JSONObject data, int mode) {
		switch (code) {
		case 0:
			// Code 0 without data shows only a toast and leaves the hint hidden.
			if (data == null) {
				ToastUtils.toastLong(this, "由于网络原因，支付失败");
				break;
			}
			// With no server message, the method returns before the password is cleared, so the
			// typed digits stay in the grid.
			if (TextUtils.isEmpty(data.getString("message"))) {
				ToastUtils.toastLong(this, "由于网络原因，支付失败");
				tv_pay_error_hint.setVisibility(View.VISIBLE);
				tv_pay_error_hint.setText("由于网络原因，支付失败");
				return;
			} else {
				ToastUtils.toastLong(this, data.getString("message"));
				tv_pay_error_hint.setVisibility(View.VISIBLE);
				tv_pay_error_hint.setText(data.getString("message"));
			}
			break;
		default:
			ToastUtils.toastLong(this, "由于网络原因，支付失败");
			break;
		}
		// Clears the grid so the user can retype; filling it again resubmits.
		if (gridpswd_view != null) {
			gridpswd_view.setPassword("");
		}
	}
}
