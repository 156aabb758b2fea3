/*
 * Runs the withdrawal screen: it loads the user's first bank card and shows its balance,
 * per-transaction limits and remaining daily withdrawals, then checks the typed amount on every
 * keystroke through a TextWatcher that sets isMoneyOk. The Next button checks the amount again,
 * posts it with the card id and stores the returned transId. It then opens a password dialog; a
 * full password grid posts the password with that transId, and a success opens
 * WalletGetMoneyResultActivity. Picking another card through a result-returning activity replaces
 * bankcardInfo but keeps the minimum amount taken from the first load.
 */
package com.calranor.shibei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.gridpswd.GridPasswordView;
import com.calranor.shibei.entity.wallet.BankcardInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 提现
 * 
 */
public class WalletGetMoneyActivity extends WalletBaseActivity implements View.OnClickListener{

		private ImageView iv_bankcard_logo;					//银行卡图标
		private TextView tv_bankcard_name,tv_end_number ,tv_to_account_time ,tv_remain_money;
																					//银行名称，卡尾号，预计到账天数,剩余提现金额
		private TextView tv_limit_each_time,tv_remain_times,tv_pay_error_hint; //每笔限额,提现剩余次数,支付密码错误提示
		private RelativeLayout rl_more_bankcard;			//多卡
		private EditText et_username,et_withdraw_money;   // 用户名,提现金额
		private TextView tv_error_hint;							//	错误提示
		private Button btn_next;												//下一步
		private String with_drawmoney,withdraw_money;   // 最终的提现金额,String型输入金额
		/**
		 * Filled from the first loaded card's getSingleWithdrawMinAmout and copied onto every card
		 * picked later, so the minimum does not change with the card.
		 */
		private int trans1Limit;												//单笔最小提现金额
		/**
		 * Parsed from the card amount in onLoadDataSuccess and left unchanged on card switches; it
		 * is 0 until then, so before a load any positive input fails the balance check.
		 */
		private double remain_money;										// 可提现的余额
		private BankcardInfo bankcardInfo;
		public static final int WalletGetMoney = 1;
		/**
		 * Overwritten only when a failed payment reply carries residueCounts, so a later failure
		 * without that key shows the previous count.
		 */
		private int pay_error_time = 0;									//支付密码剩余可输入次数
		private GridPasswordView gridPasswordView;
		private Dialog payDialog;
		/**
		 * Set by a successful withdraw reply and read when the password grid fills.
		 */
		private String transId;												//交易号
		/**
		 * Cleared on every text change and set true only when all watcher checks pass; Next will
		 * not send without it.
		 */
		private boolean isMoneyOk = false;						//输入的提现金额是否有效
		private DisplayImageOptions LogoConfig;
		
		@Override
		public View initView() {
			// tv_pay_error_hint and gridPasswordView are not in this layout; they are bound from
			// the dialog layout in showPayDialog.
			View rootView = View.inflate(context, R.layout.activity_wallet_getmoney, null);
			iv_bankcard_logo = (ImageView) rootView.findViewById(R.id.iv_bankcard_logo);
			tv_bankcard_name = (TextView) rootView.findViewById(R.id.tv_bankcard_name);
			tv_end_number = (TextView) rootView.findViewById(R.id.tv_end_number);
			rl_more_bankcard = (RelativeLayout) rootView.findViewById(R.id.rl_more_bankcard);
			tv_to_account_time = (TextView) rootView.findViewById(R.id.tv_to_account_time);
			tv_remain_money = (TextView) rootView.findViewById(R.id.tv_remain_money);
			et_username = (EditText) rootView.findViewById(R.id.et_username);
			et_withdraw_money = (EditText) rootView.findViewById(R.id.et_withdraw_money);
			tv_error_hint = (TextView) rootView.findViewById(R.id.tv_error_hint);
			btn_next = (Button) rootView.findViewById(R.id.btn_next);
			tv_limit_each_time = (TextView) rootView.findViewById(R.id.tv_limit_each_time);
			tv_remain_times = (TextView) rootView.findViewById(R.id.tv_remain_times);
			//不可输入
			et_username.setEnabled(false);
			return rootView;
		}

		@Override
		public void setListeners() {
			tv_wallet_title.setText("提现");
			tv_wallet_title_right.setText("限额说明");
			tv_wallet_title_right.setOnClickListener(this);
			btn_wallet_back.setOnClickListener(this);
			rl_more_bankcard.setOnClickListener(this);
			btn_next.setOnClickListener(this);
			
			//输入框监听提现金额
			et_withdraw_money.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// The checks run in order and the first match wins; the empty and lone-dot
					// cases come before any parseDouble, which throws NumberFormatException on
					// both.
					isMoneyOk=false;
					if (TextUtils.isEmpty(s)) {
						showHint("提现金额不能为空");
						et_withdraw_money.setTextColor(Color.RED);
					}  else if (".".equals(s.toString())) {
						showHint("提现金额不能仅为小数点");
						et_withdraw_money.setTextColor(Color.RED);
					}else if (0 == Double.parseDouble(s.toString())) {
						showHint("提现金额不能为零");
						et_withdraw_money.setTextColor(Color.RED);
					}else if (!s.toString().matches("^[-|+]?\\d*([.]\\d{0,2})?$")&&!s.toString().matches("^0?[.][1-9]{1,2}?$")) {
						showHint("提现金额最多两位小数");
						et_withdraw_money.setTextColor(Color.RED);
					}else if(Double.parseDouble(s.toString()) > remain_money){
						showHint("提现金额必须小于提现额度："+CommonTools.formatMoney(remain_money)+"元");
						et_withdraw_money.setTextColor(Color.RED);
					}else if(Double.parseDouble(s.toString()) > Double.parseDouble(bankcardInfo.getTrans1Limit())){
						showHint("提现金额必须小于单笔限额:"+bankcardInfo.getTrans1Limit()+"元");
						et_withdraw_money.setTextColor(Color.RED);
						
					//提现金额无误
					}else {
						isMoneyOk = true;
						closeHint();
						et_withdraw_money.setTextColor(Color.BLACK);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}
				
				@Override
				public void afterTextChanged(Editable s) {
				}
			});
			
		}
		
		
		@Override
		public void afterSetListeners() {
			super.afterSetListeners();
			// Built before the load request because setViewInfo passes LogoConfig to the image
			// loader.
			LogoConfig = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.product_logo_default)
			.showImageForEmptyUri(R.drawable.product_logo_default)
			.showImageOnFail(R.drawable.product_logo_default)
			.cacheInMemory(true).cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
			.considerExifParams(true).build();
			loadDataFromNet(PropUtil.getProperty("walletFirstCard"));
		}
		
		/**
		 * Called both on load and after choosing another card; it replaces bankcardInfo. The
		 * limit text is set by its callers.
		 */
		private void setViewInfo(BankcardInfo bankcardInfo) {
			this.bankcardInfo = bankcardInfo;
			//图标URL
			imageLoader.displayImage(ImageURLUtil.getRealURLPath(bankcardInfo.getLogo()),iv_bankcard_logo, LogoConfig);
			tv_bankcard_name.setText(bankcardInfo.getBankName());
			tv_end_number.setText(bankcardInfo.getCardExtName());
			tv_to_account_time.setText(bankcardInfo.getExpectedTimeIntoAccount());
			// The real name comes from stored user data; the field is disabled in initView, so it
			// is display only.
			et_username.setText(shareUtils.getUserRealname());
		}
		
		@Override
		protected void onLoadDataSuccess(int return_code, String return_message, JSONObject data) {
			super.onLoadDataSuccess(return_code, return_message, data);
			// With null or empty data nothing is set, leaving remain_money at 0 and bankcardInfo
			// as before.
			if (data != null && !data.isEmpty()) {
				bankcardInfo = FastJsonUtil.getObject(data.toString(), BankcardInfo.class);
				setViewInfo(bankcardInfo);
				
				tv_remain_money.setText(CommonTools.formatMoney(bankcardInfo.getAmount()) + "元");
				tv_limit_each_time.setText("每笔限额："+bankcardInfo.getSingleWithdrawMinAmout()+"-"+bankcardInfo.getTrans1Limit()+"元，");
				// The minimum is captured once here; onActivityResult copies it onto cards chosen
				// later.
				trans1Limit = bankcardInfo.getSingleWithdrawMinAmout();
				tv_remain_times.setText("本日还可提现"+bankcardInfo.getResidueDayWithdrawCounts()+"次");
				// The amount is parsed as a double; a non-numeric amount throws here.
				remain_money = Double.parseDouble(bankcardInfo.getAmount());
			}
		}
		
		/**
		 * 输入支付密码后触发的支付请求
		 * @param trans_id
		 * @param password
		 */
		private void sendPayData(String trans_id, String password) {
			String path =PropUtil.getProperty("walletRechargePayUrl");
			JSONObject jsonObject = new JSONObject();
			jsonObject.put("transId", trans_id);
			jsonObject.put("payPasswd", password);
			// BEGIN_LOADING starts the loading state; the reply branches below send LOAD_COMPLETE.
			handler.sendEmptyMessage(BEGIN_LOADING);
			HttpHelper.needloginPost(path, context, jsonObject.toJSONString(), new HttpCallBack() {
				
				@Override
				public void onSuccess(int return_code, String return_message, JSONObject data) {
					// Only return code 1 counts as paid: the dialog closes and the result screen
					// gets the bank name and tail number shown in the views plus with_drawmoney,
					// captured when Next was pressed.
					if (1 == return_code) {
						payDialog.dismiss();
						//跳转到提现详情页面
						WalletGetMoneyResultActivity.actionStart(context,tv_bankcard_name.getText().toString()
								,tv_end_number.getText().toString(),with_drawmoney);
						handler.sendEmptyMessage(LOAD_COMPLETE);
					}
					// Clearing the grid after each reply leaves it empty for another try, since a
					// request is sent only when it fills.
					if(gridPasswordView!=null){
						gridPasswordView.setPassword("");
					}
				}
				@Override
				public void onFailure(int return_code, String return_message, JSONObject data) {
					//支付失败时提示
					tv_pay_error_hint.setVisibility(View.VISIBLE);
					// tv_pay_error_hint exists here because this request is sent only from the
					// dialog's onMaxLength, after showPayDialog has bound it.
					if(data !=null&& data.containsKey("residueCounts")){
						pay_error_time = data.getInteger("residueCounts");
					}
					// Message order: remaining tries when above zero, else the server's message,
					// else a network error text; with residueCounts 2 it reads "还可以输入2次".
					if (pay_error_time > 0) {
						tv_pay_error_hint.setText("支付密码输入错误，还可以输入"+pay_error_time+"次\n");
					}else if(data!=null&& data.containsKey("message")){
						tv_pay_error_hint.setText(data.getString("message"));
					}else{
						tv_pay_error_hint.setText("网络异常");
					}
					handler.sendEmptyMessage(LOAD_COMPLETE);
					if(gridPasswordView!=null){
						gridPasswordView.setPassword("");
					}
				}
			});
		}
		
		/**
		 * 提交提现金额，成功后弹出输入支付密码的Dialog
		 * */
		private void sendMoneyData() {
			String path =PropUtil.getProperty("walletWithdrawMoney");
			JSONObject jsonObject = new JSONObject();
			// Uses the current bankcardInfo, which may be a card picked in onActivityResult.
			jsonObject.put("cardId", bankcardInfo.getCardId());
			jsonObject.put("amount", et_withdraw_money.getText().toString());
			handler.sendEmptyMessage(BEGIN_LOADING);
			HttpHelper.needloginPost(path, context, jsonObject.toJSONString(), new HttpCallBack() {
				
				@Override
				public void onSuccess(int return_code, String return_message, JSONObject data) {
					if (1 == return_code) {
						//提现请求成功后，交易号存起来
						transId = data.getString("transId");
						showPayDialog(et_withdraw_money.getText().toString());
					}
					handler.sendEmptyMessage(LOAD_COMPLETE);
				}

				@Override
				public void onFailure(int return_code, String return_message, JSONObject data) {
					// A rejected withdrawal shows the server's return message in the inline hint
					// instead of opening the dialog.
					tv_error_hint.setText("信息提示："+return_message);
					tv_error_hint.setVisibility(View.VISIBLE);
					handler.sendEmptyMessage(LOAD_COMPLETE);
				}
			});
		}
		
		/**
		 * 弹出输入支付密码的Dialog
		 */
		private void showPayDialog(String pay_money) {
			View dialogView = LayoutInflater.from(context).inflate(R.layout.activity_wallet_pay_dialog, null);
			// Each call builds a new dialog and rebinds payDialog, tv_pay_error_hint and
			// gridPasswordView to its views.
			payDialog = new Dialog(context, R.style.no_border_dialog);
			payDialog.setContentView(dialogView);
			CommonTools.AutoInput(WalletGetMoneyActivity.this);
			//弹出的支付密码dialog点击back时，将Dialog取消
			payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if(keyCode == KeyEvent.KEYCODE_BACK){
						payDialog.dismiss();
					}
					// Returning false leaves the key event unconsumed after the dismiss.
					return false;
				}
			});
			TextView tv_pay_money = (TextView) dialogView.findViewById(R.id.tv_pay_money);
			tv_pay_error_hint = (TextView) dialogView.findViewById(R.id.tv_pay_error_hint);
			gridPasswordView  = (GridPasswordView) dialogView.findViewById(R.id.gridpswd_view);
			gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
				
				@Override
				public void onMaxLength(String psw) {
					//用户输入完密码后直接发送支付请求
					sendPayData(transId,gridPasswordView.getPassWord());
				}
				
				@Override
				public void onChanged(String psw) {
				}
			});
			tv_pay_money.setText("￥"+pay_money);
			payDialog.show();
			//自动弹出输入密码框的
			CommonTools.AutoInput(gridPasswordView);
		}
		
		/**
		 * 启动本界面的静态方法
		 * @param context
		 */
		public static void actionStart(Context context) {
			Intent intent = new Intent(context, WalletGetMoneyActivity.class);
			context.startActivity(intent);
		}
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			//跳转银行卡选择页面返回更新银行卡信息
			if(requestCode == 1
					&& data != null){
				BankcardInfo bankcardInfo = (BankcardInfo) data.getExtras().getSerializable("bankcardInfo");
				if(bankcardInfo!=null){
					// The picked card brings its bank's limit; the account's minimum stays.
					bankcardInfo.setSingleWithdrawMinAmout(trans1Limit);
					setViewInfo(bankcardInfo);
					// setViewInfo does not touch the limit text, so it is rebuilt here from the
					// kept minimum and the new card's limit.
					tv_limit_each_time.setText("每笔限额："+trans1Limit+"-"+bankcardInfo.getTrans1Limit()+"元，");
				}
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_wallet_back:	//返回
				finish();
				break;
			case R.id.tv_wallet_title_right:		//右上角提现额度
				WalletLimitMoneyActivity.actionStart(context);
				break;
			case R.id.rl_more_bankcard:
				//点击更多卡进入支付方式选择Activity,将此卡的信息传入
				Intent intent = new Intent(this, WalletRechargeWayActivity.class);
				intent.putExtra("cardId",bankcardInfo.getCardId());
				intent.putExtra("from",1);	//从哪个界面进入的
				startActivityForResult(intent, 1);
				break;
			case R.id.btn_next:	
				tv_error_hint.setVisibility(View.INVISIBLE);
				// Captured here and later handed to the result screen, so that screen shows the
				// amount as it stood when Next was pressed.
				with_drawmoney =et_withdraw_money.getText().toString();
				if (TextUtils.isEmpty(with_drawmoney)) {
					ToastUtils.toastShort(context, "信息提示：您还没有输入提现金额");
					return;
				}
				if (".".equals(with_drawmoney)) {
					ToastUtils.toastShort(context, "您输入的提现金额有误");
					return;
				}
				// Repeats the balance check because the watcher only colours the text and does not
				// block the button; with remain_money 50, an input of 60 shows the inline hint.
				if (Double.parseDouble(with_drawmoney) > remain_money) {
					tv_error_hint.setText("信息提示：您输入金额大于该卡本次最多提现金额，请重新输入。");
					tv_error_hint.setVisibility(View.VISIBLE);
					return;
				}else if(Double.parseDouble(with_drawmoney) < bankcardInfo.getSingleWithdrawMinAmout()){
					ToastUtils.toastShort(context, "您本次最小提现金额为："+trans1Limit);
					return;
				}
				tv_error_hint.setVisibility(View.INVISIBLE);
				//金额有效时发送提现请求
				if(isMoneyOk && Double.parseDouble(with_drawmoney) <= Double.parseDouble(bankcardInfo.getTrans1Limit())){
					sendMoneyData();
				}else{
					ToastUtils.toastShort(context, "您输入的提现金额有误");
				}
				break;

			default:
				break;
			}
		}
	}
