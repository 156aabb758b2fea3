/*
 * Lets the user pay for a red packet or a one-to-one chat transfer either from the wallet balance
 * or from a bank card. The caller passes the amount, a JSON string with the balance and the cards,
 * and either the red-packet upload JSON or, when from is 20, a chat message. Each payment goes out
 * through loadDataFromNet with a mode number, and onLoadMoreDataSuccess sends each mode on to its
 * next screen. Binding a new card first checks real-name status and phone binding. A
 * WalletMainInfoChange event of mode 1 fetches the default card and pays with it.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.WalletBankcardsAdapter;
import com.calranor.shibei.entity.wallet.BankcardInfo;
import com.calranor.shibei.entity.wallet.WalletMainInfoChange;
import com.calranor.shibei.entity.wallet.WalletPaymentInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;

/**
 * 钱包 - 红包，转账才有的支付方式 
 *
 */
public class WalletSendWalletWayActivity extends WalletBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	private RelativeLayout rl_close;
	private TextView tv_bank_info,tv_bind_bankcard;
	private ListView   lv_bankcards;
	private ImageView iv_close;
	/**
	 * Used only when from is not 20: it is parsed again on each payment and given the payment
	 * fields before sending.
	 */
	private String uploaddata;//上传的数据
	/**
	 * 20 selects the chat-transfer path; every other value, including the default 0, takes the
	 * red-packet path.
	 */
	private int from = 0;//来源页面
	private String money;//金额
	private String leaveMeg;//留言
	
	private boolean isBindCard = false;
	private String checkedActivityId;//上传数据中的activityId
	/**
	 * Phone number of the card last passed to dealBankPayInfo; it is forwarded to the phone-input
	 * screen for card modes 2 and 4.
	 */
	private String  currentPhone; // 当前银行卡的手机号
	private List<BankcardInfo> bankCardsList;
	private BankcardInfo bankCardInfo;
	private String bankListJson;
	private WalletPaymentInfo changePaymentInfo;

	@Override
	public View initView() {
		// Registering here and unregistering in onDestroy limits the WalletMainInfoChange
		// subscription to this screen's lifetime.
		EventBus.getDefault().register(this);
		View view = inflateView(R.layout.activity_wallet_sendwallet_way);
		iv_close = (ImageView) view.findViewById(R.id.iv_close);
		tv_bank_info = (TextView) view.findViewById(R.id.tv_bank_info);
		rl_close = (RelativeLayout) view.findViewById(R.id.rl_close);
		tv_bind_bankcard = (TextView) view.findViewById(R.id.tv_bind_bankcard);
		lv_bankcards = (ListView) view.findViewById(R.id.lv_bankcards);
		return view;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}


	@Override
	public void setListeners() {
		iv_close.setOnClickListener(this);
		tv_bind_bankcard.setOnClickListener(this);
		rl_close.setOnClickListener(this);
		
		rl_title_root.setVisibility(View.GONE);
	}

	@Override
	public void afterSetListeners() {
		Intent intent=getIntent();
		from=intent.getIntExtra("from",0);
		money=intent.getStringExtra("money");//金额
		//去掉金额中的逗号
		money=money.replaceAll(",","");
		// getBankCardList reads the bankListJson extra, so the balance label and the card list
		// both depend on that extra.
		getBankCardList(intent);
		switch (from) {
			case 20:
				leaveMeg = intent.getStringExtra("message");
				break;
			default://红包上传数据
				uploaddata=intent.getStringExtra("uploaddata");
				break;
		}
	}

	/**
	 * 初始化银行卡的选项
	 * @param intent
	 */
	private void getBankCardList(Intent intent) {
		bankListJson = intent.getStringExtra("bankListJson");
		changePaymentInfo=FastJsonUtil.getObject(bankListJson, WalletPaymentInfo.class);
		tv_bank_info.setText("钱包余额" + changePaymentInfo.getAccountBalance() + "元");
		bankCardsList = changePaymentInfo.getCards();
		if(bankCardsList.size()>0){
			isBindCard = true;
		}
		// -1 matches no row index, so no card starts out selected; a tap pays at once rather than
		// changing a selection.
		WalletBankcardsAdapter walletBankcardsAdapter = new WalletBankcardsAdapter(context, bankCardsList, R.layout.item_wallect_choose_payment,-1);
		lv_bankcards.setAdapter(walletBankcardsAdapter); 
		lv_bankcards.setOnItemClickListener(this);
	}

	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		
	}

	/**
	 * @param context
	 * @param uploaddata
	 * @param money
	 */
	public static void actionStart(Context context, String uploaddata,String money){
		Intent intent = new Intent(context, WalletSendWalletWayActivity.class);
		intent.putExtra("uploaddata", uploaddata);
		intent.putExtra("money", money);
		context.startActivity(intent);
	}
	
	/**
	 * @param context
	 * @param uploaddata
	 * @param money
	 * @param bankListJson
	 */
	public static void actionStart(Context context, String uploaddata,String money,String bankListJson){
		Intent intent = new Intent(context, WalletSendWalletWayActivity.class);
		intent.putExtra("uploaddata", uploaddata);
		intent.putExtra("money", money);
		intent.putExtra("bankListJson", bankListJson);
		context.startActivity(intent);
		
	}

	/**
	 * Asks the wallet entry service whether a phone is bound. With a phone bound, it opens card
	 * binding directly when isCert is true, or real-name authentication first, and both paths are
	 * tagged 17. Without a phone it opens phone setup. A failed request does nothing.
	 */
	public void loadWalletInfo() {
		HttpHelper.needloginPost(PropUtil.getProperty("walletEntry"), WalletSendWalletWayActivity.this, null, new HttpCallBack() {
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				//0:未绑定 1:已绑定
				if(data.getIntValue("isBindPhone")==1){
					//已绑定提现的入口绑定一张银行卡
					String userRealname = shareUtils.getUserRealname();
					if(isCert) {
						//已实名认证，直接跳转到绑卡页面
						WalletBindCardWithdrawActivity.actionStart(context,userRealname,17);
					}else {
						//先进行实名认证
						Intent intent = new Intent(WalletSendWalletWayActivity.this, WalletRealnameAuthActivity.class);
						intent.putExtra("from", 17);//跳转至绑卡指定的关键字
						startActivity(intent);
					}
				}else{
					//未绑定手机号码
					PersonalSetPhoneActivity.actionStart(WalletSendWalletWayActivity.this, "");
				}
			}
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_close://取消
				finish();
				break;
			case R.id.rl_close://钱包余额支付
				// compareTo gives -1 only when the balance is smaller, so an equal balance is
				// enough. For example, a balance of 10.00 and an amount of 10 compare as 0, and
				// the payment goes ahead.
				BigDecimal accountLost = new BigDecimal(changePaymentInfo.getAccountBalance());
				BigDecimal lostMoney = new BigDecimal(money);
				if(accountLost.compareTo(lostMoney)==-1){
					ToastUtils.toastLong(this,"您钱包余额不足");
				}else{
					switch (from) {
						case 20: {
							// Chat transfer from the wallet, mode 3: transFromType 0 marks the
							// wallet, transFromRefId is empty because no card is used, and the
							// receiver is the stored chat user id.
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("comment", leaveMeg);
							jsonObject.put("transFromType",0);
							//消除逗号转换成格式化数据类型
							jsonObject.put("amount",Double.parseDouble(money.replaceAll(",","")));
							jsonObject.put("transFromRefId","");
							jsonObject.put("receiveUserId",shareUtils.getChatToUserId());
							loadDataFromNet(PropUtil.getProperty("chatSingleWalletUrl"), jsonObject.toJSONString(), 3);
							break;
						}
						default:
							try {
								// Red packet from the wallet, mode 1: the caller's upload JSON is
								// extended with the wallet payment fields. If that JSON fails to
								// parse, the error is only logged and no request is sent.
								org.json.JSONObject jsonObject = new org.json.JSONObject(uploaddata);
								jsonObject.put("transFromType",0);
								jsonObject.put("amount",Double.parseDouble(money.replaceAll(",","")));
								jsonObject.put("transFromRefId","");
								checkedActivityId=jsonObject.getString("activityId");
								loadDataFromNet(PropUtil.getProperty("walletSendPupPwd"), jsonObject.toString(), 1);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							break;
					}
				}
				break;
			case R.id.tv_bind_bankcard:
				//绑定银行卡
				loadIsCert();
				break;
		}
	}
	@Override
	protected void onLoadIsCertSuccess(int code, String msg, JSONObject data) {
		// Only the string "1" counts as certified, and the returned name is stored for the
		// card-binding screen. Any other value leaves isCert as it was.
		if("1".equals(data.getString("isCert"))) {
			//已实名
			isCert = true;
			shareUtils.setUserRealname(data.getString("name"));
		}
		loadWalletInfo();
	}
	@Override
	protected void onLoadIsCertFailure(int code, String msg, JSONObject data) {
		//未实名
		isCert = false;
		loadWalletInfo();
	}
	/**
	 * Starts false and is set by the two real-name callbacks; loadWalletInfo reads it to choose
	 * between binding directly and authenticating first.
	 */
	private boolean isCert;//标记是否已实名
	// 1：钱包支付红包、2：银行卡支付红包
	// 3：钱包支付单聊、4：银行卡支付单聊、5：获取默认银行卡
	@Override
	protected void onLoadMoreDataSuccess(int code, String msg, JSONObject data, int mode) {
		// Card modes 2 and 4 pass the server's transId and the card's phone to the phone-number
		// input screen. Wallet modes 1 and 3 pass transId and the balance to the confirm dialog.
		if(mode == 2){//银行卡支付红包
			WalletInputPhoneNumActivity.actionStart(context,currentPhone,data.getString("transId"),8,money);
		}else if(mode == 1){//钱包支付红包
			WalletPopularizeDialogActivity.actionStart(this, data.getString("transId"), money,changePaymentInfo.getAccountBalance());
		}else if(mode==3){//钱包支付单聊
			Intent intent = new Intent(context,WalletPopularizeDialogActivity.class);
			intent.putExtra("transId", data.getString("transId"));
			intent.putExtra("reId",data.getString("reId"));
			intent.putExtra("userId",data.getString("userId"));
			intent.putExtra("money",money);
			intent.putExtra("message",leaveMeg);
			intent.putExtra("mylost", changePaymentInfo.getAccountBalance());
			intent.putExtra("from",from);
			context.startActivity(intent);
		}else if(mode==4){//银行卡支付单聊
			Intent intent = new Intent(context,WalletInputPhoneNumActivity.class);
			intent.putExtra("phone",currentPhone);
			intent.putExtra("id",data.getString("transId"));
			intent.putExtra("from", from);
			intent.putExtra("money", money);
			intent.putExtra("message", leaveMeg);
			intent.putExtra("reId",data.getString("reId"));
			intent.putExtra("userId",data.getString("userId"));
			context.startActivity(intent);
		}else if(mode == 5){//服务器返回一张默认银行卡,直接用它支付
			// The server's card object is parsed and paid with exactly as if the user had tapped
			// that card.
			BankcardInfo bankcardInfo = FastJsonUtil.getObject(data.toString(), BankcardInfo.class);
			dealBankPayInfo(bankcardInfo);
		}
		// finish runs for every successful mode except 5, which stays open until the card request
		// succeeds.
		if(mode != 5){
			finish();
		}
	}

	@Override
	protected void onLoadMoreDataFailure(int code, String msg, JSONObject data, int mode) {
		// Every failure, whatever the mode, shows the server message followed by the same fixed
		// hint about emoji.
		ToastUtils.toastLong(this,msg+",不支持表情，请确认！");
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes bankCardsList directly, because this list has no header or footer rows.
		BankcardInfo cardInfo = bankCardsList.get(position);
		dealBankPayInfo(cardInfo);
	}

	/**
	 * 使用选中的银行卡支付
	 * @param bankcardInfo
	 */
	private void dealBankPayInfo(BankcardInfo bankcardInfo){
		currentPhone=bankcardInfo.getPhone();
		try {
			//金额低于银行卡最低限额时提示用户
			float rechargeMinAmount = bankcardInfo.getRechargeMinAmount();
			String newMoney = money.replaceAll(",","");
			double parsemMney = Double.parseDouble(newMoney);
			switch (from) {
				case 20:
					//小于就给提示，不让他进入
					if(parsemMney<rechargeMinAmount){
						ToastUtils.toastLong(this, "您红包金额小于银行卡最低要求");
					}else{
						JSONObject jsonObject = new JSONObject();
						//transFromType	转账来源 0 钱包	1 银行卡
						jsonObject.put("transFromType", 1);
						// Card payments send the amount as a string, while the wallet branches in
						// onClick send a parsed double.
						jsonObject.put("amount", money.replaceAll(",",""));
						jsonObject.put("transFromRefId",bankcardInfo.getCardId());//银行卡ID
						jsonObject.put("comment", leaveMeg);
						jsonObject.put("receiveUserId",shareUtils.getChatToUserId());
						loadDataFromNet(PropUtil.getProperty("chatSingleWalletUrl"), jsonObject.toString(), 4);
					}
					break;
				default:
					//小于就给提示，不让他进入
					if(parsemMney<rechargeMinAmount){
						ToastUtils.toastLong(this, "您支付金额小于银行卡最低要求");
					}else{
						org.json.JSONObject jsonObject = new org.json.JSONObject(uploaddata);
						//transFromType	转账来源 0 钱包	1 银行卡
						jsonObject.put("transFromType", 1);
						jsonObject.put("amount", money.replaceAll(",",""));
						jsonObject.put("transFromRefId",bankcardInfo.getCardId());
						checkedActivityId=jsonObject.getString("activityId");
						// Mode 2 marks a red packet paid by card, so its success opens the
						// phone-number input screen with currentPhone.
						loadDataFromNet(PropUtil.getProperty("walletSendPupPwd"), jsonObject.toString(), 2);
					}
					break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on the main thread for each posted WalletMainInfoChange. Mode 1 waits one second and
	 * then requests the default card as mode 5, and mode 5's success pays with that card through
	 * dealBankPayInfo. Other modes are ignored.
	 */
	public void onEventMainThread(WalletMainInfoChange walletInfoChange) {
		switch (walletInfoChange.getMode()) {
			case 1:
				//延迟加载得到默认的银行卡
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loadDataFromNet(PropUtil.getProperty("walletFirstCard"), null, 5);
						}
					}, 1 * 1000);
					break;
			default:
				break;
		}
	}
	
}
