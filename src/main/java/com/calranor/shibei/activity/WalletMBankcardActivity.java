/*
 * Lists the user's bank cards with an add-card row at the bottom, and lets a long press unbind a
 * card. afterSetListeners creates the list and adapter and requests the card data through the base
 * loadDataFromNet; onLoadDataSuccess then refills mDatas. A long press records the row index in
 * selectedCard and opens a confirm dialog. Confirming posts the unbind request, and on success the
 * row at that index is removed and a WalletMainInfoChange with mode 1 is posted on EventBus.
 * Tapping the add row either checks certification first or goes straight to the bind screen,
 * depending on whether any cards are listed.
 */
package com.calranor.shibei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.WalletBankcardsAdapter;
import com.calranor.shibei.entity.wallet.BankcardInfo;
import com.calranor.shibei.entity.wallet.WalletMainInfoChange;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Function: 我的银行卡
 */
public class WalletMBankcardActivity extends WalletBaseActivity implements
		View.OnClickListener {
	private ListView lv_my_bankcards;

	private LinearLayout ll_add_bankcard;

	private Dialog unBindDialog;

	private TextView tv_bankcard_name, tv_end_number;

	private WalletBankcardsAdapter walletBankcardsAdapter;

	private int selectedCard;

	private List<BankcardInfo> mDatas;

	@Override
	public View initView() {
		View rootView = View.inflate(context,
				R.layout.activity_wallet_m_bankcard, null);
		// The add row is inflated separately and added as a list footer, so it follows the last
		// card at position mDatas.size().
		View addBankcardView = View.inflate(context,
				R.layout.part_add_bankcard, null);
		lv_my_bankcards = (ListView) rootView
				.findViewById(R.id.lv_my_bankcards);
		ll_add_bankcard = (LinearLayout) addBankcardView
				.findViewById(R.id.ll_add_bankcard);
		lv_my_bankcards.addFooterView(addBankcardView);
		return rootView;
	}

	@Override
	public void setListeners() {
		rl_title_root.setBackgroundResource(R.color.bg_blue);
		tv_wallet_title.setText("我的银行卡");
		btn_wallet_back.setOnClickListener(this);
		ll_add_bankcard.setOnClickListener(this);
		lv_my_bankcards.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rejects the footer. For example, with 2 cards the footer is position 2 and opens
				// no dialog. Both paths return false, so the long press is not marked as handled.
				if (position >= mDatas.size()) {
					return false;
				}
				// The index is kept so the success callback removes the same row that was pressed.
				selectedCard = position;
				showUnbindDialog(mDatas.get(position));
				return false;
			}
		});
	}

	@Override
	public void afterSetListeners() {
		super.afterSetListeners();
		// mDatas is created here; the long-press handler, the click handler and the reply handlers
		// all read it.
		mDatas = new ArrayList<BankcardInfo>();
		walletBankcardsAdapter = new WalletBankcardsAdapter(context, mDatas,
				R.layout.item_wallect_m_bankcard, -1);
		lv_my_bankcards.setAdapter(walletBankcardsAdapter);
		loadDataFromNet(PropUtil.getProperty("walletLimit"));
	}

	@Override
	protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
		super.onLoadDataSuccess(code, msg, data);
		JSONArray bankcards = data.getJSONArray("cardLimitList");
		// The list is cleared before refilling, so a reload replaces the cards rather than
		// appending. The adapter is notified inside the non-empty branch.
		mDatas.clear();
		if (bankcards != null && bankcards.size() > 0) {
			JSONObject[] array = bankcards.toArray(new JSONObject[] {});
			for (JSONObject jsonObject : array) {
				// A card that fails to parse is skipped silently, and the remaining cards are
				// still added.
				try {
					BankcardInfo bankcardInfo = FastJsonUtil.getObject(
							jsonObject.toJSONString(), BankcardInfo.class);
					mDatas.add(bankcardInfo);
				} catch (Exception e) {
				}
			}
			walletBankcardsAdapter.notifyDataSetChanged();
		}

	}

	private void showUnbindDialog(final BankcardInfo bankcardInfo) {
		View dialogView = LayoutInflater.from(context).inflate(
				R.layout.activity_wallet_unbind_bankcard_dialog, null);
		unBindDialog = new Dialog(context, R.style.no_border_dialog);
		unBindDialog.setContentView(dialogView);
		Window dialogWindow = unBindDialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Shifts the dialog 80 pixels up from its gravity position.
		lp.y = -80;
		dialogWindow.setAttributes(lp);

		Button btn_dialog_cancel = (Button) dialogView
				.findViewById(R.id.btn_dialog_cancel);
		Button btn_dialog_ok = (Button) dialogView
				.findViewById(R.id.btn_dialog_ok);
		TextView tv_bankcard_name = (TextView) dialogView
				.findViewById(R.id.tv_bankcard_name);
		TextView tv_end_number = (TextView) dialogView
				.findViewById(R.id.tv_end_number);

		tv_bankcard_name.setText(bankcardInfo.getBankName());
		// The card's extra-name value is shown in parentheses after the bank name.
		tv_end_number.setText("(" + bankcardInfo.getCardExtName() + ")");

		unBindDialog.show();
		btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				unBindDialog.dismiss();
			}
		});
		btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The dialog stays open while the request runs; only the success path dismisses
				// it.
				sendUnbindData(bankcardInfo.getCardId());
			}
		});
	}

	/**
	 * Function: 解绑银行卡
	 */
	private void sendUnbindData(String id) {
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("cardId", id);
		String url = PropUtil.getProperty("walletUnbindCard");
		HttpHelper.needloginPost(url, context, jsonObject.toJSONString(),
				new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						// A success reply with null data changes nothing and leaves the dialog
						// open.
						if (data != null) {
							// Removes by index, using the position recorded at long-press time.
							mDatas.remove(selectedCard);
							walletBankcardsAdapter.notifyDataSetChanged();
							unBindDialog.dismiss();
							walletBankcardsAdapter.notifyDataSetChanged();
							ToastUtils.toastShort(context, "解绑成功！");
							WalletMainInfoChange info = new WalletMainInfoChange();
							info.setMode(1);
							// Posts mode 1 on EventBus so subscribers to WalletMainInfoChange see
							// that a card was unbound.
							EventBus.getDefault().post(info);
						}
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						ToastUtils.toastShort(context, data.toJSONString());
					}
				});
	}

	@Override
	protected void onLoadIsCertSuccess(int code, String msg, JSONObject data) {
		super.onLoadIsCertSuccess(code, msg, data);
		// getIntValue yields 0 when the key is missing, so a missing flag takes the 0 branch.
		if (data.getIntValue("isCert") == 1) {
			WalletBindCardPayPswdActivity.actionStart(context, false, 1, 9);
		} else {
			WalletBindCardPayPswdActivity.actionStart(context, false, 0, 9);
		}
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, WalletMBankcardActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_wallet_back:
			finish();
			break;
		case R.id.ll_add_bankcard:
			// With no cards listed, certification is checked first and the reply picks the bind
			// call. With at least one card, the bind screen opens directly with true, 1 and 9, and
			// this screen closes.
			if (mDatas.isEmpty()) {
				loadIsCert();
			} else {
				WalletBindCardPayPswdActivity.actionStart(context, true, 1, 9);
				finish();
			}
			break;
		}
	}
}
