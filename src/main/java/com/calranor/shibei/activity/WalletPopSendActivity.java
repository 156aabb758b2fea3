/*
 * Asks whether to promote a chosen activity. Confirming posts a WalletMainInfoChange event with
 * mode 3 on the EventBus, opens WalletPopularizeActivity with the activity id and name this screen
 * was started with, and closes this screen. Declining just closes, and the title's right-hand text
 * opens the rules screen.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.entity.wallet.WalletMainInfoChange;

public class WalletPopSendActivity extends WalletBaseActivity implements
		View.OnClickListener {
	private Button btn_pop_need_send;
	private Button btn_pop_neednot_send;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wallet_title_right:
			WalletPopRuleActivity.actionStart(WalletPopSendActivity.this);
			break;
		case R.id.btn_pop_need_send:
			WalletMainInfoChange infoChange = new WalletMainInfoChange();
			infoChange.setMode(3);
			EventBus.getDefault().post(infoChange);
			// Forwards the extras stored by actionStart, plus 18. If this screen was opened
			// without them, getStringExtra returns null and null is passed on.
			WalletPopularizeActivity.actionStart(WalletPopSendActivity.this,
					getIntent().getStringExtra("checkedActivityId"), getIntent()
							.getStringExtra("popName"),18);
			// Finishing removes this prompt, so going back from the promotion screen does not
			// return to it.
			finish();
			break;
		case R.id.btn_pop_neednot_send:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	public View initView() {
		View view = inflateView(R.layout.activity_wallet_popularize_useful);

		btn_pop_need_send = (Button) view.findViewById(R.id.btn_pop_need_send);
		btn_pop_neednot_send = (Button) view
				.findViewById(R.id.btn_pop_neednot_send);

		return view;
	}

	@Override
	public void setListeners() {
		tv_wallet_title.setText("活动推广");
		tv_wallet_title_right.setText("规则");
		tv_wallet_title_right.setOnClickListener(this);
		btn_pop_need_send.setOnClickListener(this);
		btn_pop_neednot_send.setOnClickListener(this);
	}

	/**
	 * Stores both values as extras under the same keys that onClick reads back.
	 */
	public static void actionStart(Context context, String checkedActivityId,
			String popName) {
		Intent intent = new Intent(context, WalletPopSendActivity.class);
		intent.putExtra("checkedActivityId", checkedActivityId);
		intent.putExtra("popName", popName);
		context.startActivity(intent);
	}
}
