/*
 * Shows the user's wallet. On every resume it requests the wallet summary and bank cards, fills
 * the balance, income, expense and red-packet totals from the reply, and keeps a certification
 * flag, a card flag and a name that later decide where the recharge and withdraw buttons lead.
 * initView inflates and caches the views. setListeners wires this activity as the single click and
 * checked-change listener, shows a one-time intro screen and loads the avatar. The radio group
 * switches between the wallet panel and the statistics panel, and each other clickable view opens
 * a related wallet screen.
 */
package com.calranor.shibei.activity;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.util.LogUtils;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.wallet.BankcardInfo;
import com.calranor.shibei.entity.wallet.WalletMainInfo;
import com.calranor.shibei.util.AnimationCustumUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.tools.CommonTools;

public class WalletMainActivity extends WalletBaseActivity implements
		View.OnClickListener, RadioGroup.OnCheckedChangeListener {

	private RadioGroup rg_title;
	private RadioButton rb_wallet_wallet;
	private RadioButton rb_count_info;
	private RelativeLayout ll_wallet_detail;
	private Button btn_wallet_recharge;
	private Button btn_wallet_get_money;
	private TextView tv_wallet_balance;
	private TextView tv_wallet_total_in;
	private TextView tv_wallet_total_out;
	private TextView tv_total_giveout_money;
	private TextView tv_total_giveout_count;
	private TextView tv_total_receive_count;
	private TextView tv_total_receive_money;
	private LinearLayout ll_wallet_count_wallet;
	private LinearLayout ll_wallet_count_info;
	private FrameLayout fl_send_wallet;
	private RelativeLayout rl_wallet_receive;
	private RelativeLayout rl_wallet_out;
	private NotificationManager mNotificationManager;
	private WalletMainInfo mainInfo;
	private CircleImage iv_header;
	private LinearLayout ll_wallet_total_in;
	private LinearLayout ll_wallet_total_out;
	private BankcardInfo bankCardInfo;
	/**
	 * A value of 1 selects the certified paths in onClick. It is reset to 0 on each resume and set
	 * again only when a summary reply is parsed, so until then the buttons follow the uncertified
	 * paths.
	 */
	private int isCert;
	/**
	 * A value of 1 sends recharge and withdraw straight to their screens. Unlike isCert it keeps
	 * its last value across resumes until a new summary is parsed.
	 */
	private int isExistCard;
	private View v;
	/**
	 * Name from the summary. It is written to shared settings only when isCert is 1, and it is
	 * handed to the bind-card-for-withdraw screen.
	 */
	private String realname;

	@Override
	public View initView() {
		v = View.inflate(this, R.layout.activity_wallet_main, null);
		rg_title = (RadioGroup) v.findViewById(R.id.rg_title);
		rb_wallet_wallet = (RadioButton) v.findViewById(R.id.rb_wallet_wallet);
		rb_count_info = (RadioButton) v.findViewById(R.id.rb_count_info);
		ll_wallet_detail = (RelativeLayout) v
				.findViewById(R.id.ll_wallet_detail);
		btn_wallet_recharge = (Button) v.findViewById(R.id.btn_wallet_recharge);
		btn_wallet_get_money = (Button) v
				.findViewById(R.id.btn_wallet_get_money);
		tv_wallet_balance = (TextView) v.findViewById(R.id.tv_wallet_balance);
		tv_wallet_total_in = (TextView) v.findViewById(R.id.tv_wallet_total_in);
		tv_wallet_total_out = (TextView) v
				.findViewById(R.id.tv_wallet_total_out);
		tv_total_giveout_money = (TextView) v
				.findViewById(R.id.tv_total_giveout_money);
		tv_total_giveout_count = (TextView) v
				.findViewById(R.id.tv_total_giveout_count);
		tv_total_receive_count = (TextView) v
				.findViewById(R.id.tv_total_receive_count);
		tv_total_receive_money = (TextView) v
				.findViewById(R.id.tv_total_receive_money);
		ll_wallet_count_wallet = (LinearLayout) v
				.findViewById(R.id.ll_wallet_count_wallet);
		ll_wallet_count_info = (LinearLayout) v
				.findViewById(R.id.ll_wallet_count_info);
		ll_wallet_total_in = (LinearLayout) v
				.findViewById(R.id.ll_wallet_total_in);
		ll_wallet_total_out = (LinearLayout) v
				.findViewById(R.id.ll_wallet_total_out);
		fl_send_wallet = (FrameLayout) v.findViewById(R.id.fl_send_wallet);
		rl_wallet_receive = (RelativeLayout) v
				.findViewById(R.id.rl_wallet_receive);
		rl_wallet_out = (RelativeLayout) v.findViewById(R.id.rl_wallet_out);
		iv_header = (CircleImage) v.findViewById(R.id.iv_header);
		return v;

	}

	@Override
	public void afterSetListeners() {

	}

	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		LogUtils.e(data.toJSONString() + "===成功");
		// Turns the JSONObject back into text and parses it into WalletMainInfo; every field shown
		// below is read from this object.
		mainInfo = FastJsonUtil
				.getObject(data.toJSONString(), WalletMainInfo.class);
		tv_wallet_total_in.setText(CommonTools
				.formatMoney(mainInfo.getIncome()));
		tv_wallet_total_out.setText(CommonTools.formatMoney(mainInfo
				.getExpend()));
		tv_wallet_balance
				.setText(CommonTools.formatMoney(mainInfo.getAmount()));
		// Counts are wrapped in fixed text, e.g. a send count of 3 shows as 共发出3个红包, while money
		// values go through CommonTools.formatMoney first.
		tv_total_giveout_count.setText("共发出" + mainInfo.getSendCount()
				+ "个红包");
		tv_total_giveout_money.setText("共发出"
				+ CommonTools.formatMoney(mainInfo.getSendAmount()) + "元");
		tv_total_receive_count.setText("共收到" + mainInfo.getReceiveCount()
				+ "个红包");
		tv_total_receive_money.setText("共收到"
				+ CommonTools.formatMoney(mainInfo.getReceiveAmount()) + "元");
		isCert = mainInfo.getIsCert();
		isExistCard = mainInfo.getIsExistCard();
		realname = mainInfo.getName();
		// The name is stored only for certified users; for others the previously stored value is
		// left as it was.
		if (isCert == 1) {
			shareUtils.setUserRealname(realname);
		}

	}

	@Override
	protected void onLoadDataFailure(int code, String msg, JSONObject data) {
		// A failed summary request clears the stored real name instead of leaving an older one in
		// place.
		shareUtils.setUserRealname("");
	}

	@Override
	public void setListeners() {

		// The intro screen opens only while the stored flag is false, and the flag is set right
		// after starting it, so the intro appears once per stored settings.
		if (!shareUtils.getWallet_HUD()) {
			Intent intent = new Intent(WalletMainActivity.this,
					WalletXueQiuHUDActivity.class);
			startActivity(intent);
			shareUtils.setWallet_HUD(true);
		}
		// Title-bar views come from the base class; here the right-hand title text is hidden and
		// the settings button is shown.
		tv_wallet_title.setText("我的钱包");
		tv_wallet_title_right.setVisibility(View.GONE);
		settingBtn.setVisibility(View.VISIBLE);
		settingBtn.setOnClickListener(this);
		btn_wallet_back.setOnClickListener(this);
		// Every clickable view shares this activity as its listener, and onClick dispatches on the
		// view id.
		rg_title.setOnCheckedChangeListener(this);
		ll_wallet_detail.setOnClickListener(this);
		ll_wallet_total_in.setOnClickListener(this);
		ll_wallet_total_out.setOnClickListener(this);
		fl_send_wallet.setOnClickListener(this);
		btn_wallet_recharge.setOnClickListener(this);
		btn_wallet_get_money.setOnClickListener(this);
		rl_wallet_receive.setOnClickListener(this);
		rl_wallet_out.setOnClickListener(this);
		imageLoader.displayImage(shareUtils.getImageAvator(), iv_header,
				getHeaderConfig());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wallet_back:
			finish();
			break;
		case R.id.settingBtn:
			WalletMActivity.actionStart(WalletMainActivity.this);
			break;
		case R.id.ll_wallet_detail:
			// Clicks are disabled until the slide animation ends, so rapid taps cannot start a
			// second animation or open the detail screen twice.
			ll_wallet_detail.setClickable(false);
			ObjectAnimator animator = AnimationCustumUtils
					.startTransWalletAnim(ll_wallet_detail);
			animator.addListener(new Animator.AnimatorListener() {

				@Override
				public void onAnimationStart(Animator animation) {
				}

				@Override
				public void onAnimationRepeat(Animator animation) {
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// The detail screen opens only once the animation has finished, and the row is
					// then made clickable again for when the user comes back.
					WalletDetailActivity.actionStart(WalletMainActivity.this);
					ll_wallet_detail.setClickable(true);
				}

				@Override
				public void onAnimationCancel(Animator animation) {
				}
			});
			animator.start();
			break;
		case R.id.ll_wallet_total_in:
			WalletTotalInDetailActivity.actionStart(WalletMainActivity.this);
			break;
		case R.id.ll_wallet_total_out:
			WalletTotalOutDetailActivity.actionStart(WalletMainActivity.this);
			break;
		case R.id.btn_wallet_recharge:
			// Recharge checks the card first. With a card it goes straight to recharge; without
			// one, certified users bind a card on the screen that already has a real name (passing
			// 4), and the rest bind a card with real-name entry.
			if (isExistCard == 1) {
				WalletRechargeActivity.actionStart(WalletMainActivity.this);
			} else {
				if (isCert == 1) {
					WalletBindCardHadRealnameActivity.actionStart(context, 4);
				} else {
					WalletBindCardNoRealnameActivity.actionStart(context);
				}
			}
			break;
		case R.id.btn_wallet_get_money:
			// Withdraw follows the same card-then-certification order. Certified users without a
			// card pass the stored name to the bind-card screen, and uncertified users go to
			// real-name authentication (passing 11).
			if (isExistCard == 1) {
				WalletGetMoneyActivity.actionStart(context);
			} else {

				if (isCert == 1) {
					WalletBindCardWithdrawActivity.actionStart(context,
							realname);
				} else {
					WalletRealnameAuthActivity.actionStart(context, 11);
				}
			}
			break;
		case R.id.fl_send_wallet:
			WalletPopularizeActivity.actionStart(WalletMainActivity.this);
			break;
		case R.id.rl_wallet_receive:
			WalletReceiveActivity.actionStart(WalletMainActivity.this);
			break;
		case R.id.rl_wallet_out:
			WalletGiveOutActivity.actionStart(WalletMainActivity.this);
			break;
		default:
			break;
		}
	}

	/**
	 * Needs no extras, because all data is fetched in onResume.
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, WalletMainActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// INVISIBLE rather than GONE keeps the hidden panel's space, so the layout does not shift
		// when switching tabs.
		switch (checkedId) {
		case R.id.rb_count_info:
			ll_wallet_count_info.setVisibility(View.VISIBLE);
			ll_wallet_count_wallet.setVisibility(View.INVISIBLE);
			break;
		case R.id.rb_wallet_wallet:
			ll_wallet_count_info.setVisibility(View.INVISIBLE);
			ll_wallet_count_wallet.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// isCert is cleared before the request so an old certified state is not used while the new
		// summary loads. The summary URL is read from a property key, and both requests repeat on
		// every return to this screen, so values changed by screens opened from here are reloaded.
		isCert = 0;
		loadDataFromNet(PropUtil.getProperty("WalletMainInfoUrl"));
		loadBankCards();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
