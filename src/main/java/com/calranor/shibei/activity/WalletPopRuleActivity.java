/*
 * Shows the red-packet claim rules: setListeners sets the title and renders the bundled guize.txt
 * asset as HTML in a text view, and actionStart opens the screen.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.util.StreamTools;

import java.io.IOException;

public class WalletPopRuleActivity extends WalletBaseActivity implements
		View.OnClickListener {
	private TextView tv_rule;

	@Override
	public void onClick(View v) {
	}

	@Override
	public View initView() {
		View view = inflateView(R.layout.activity_wallet_pop_rule);
		tv_rule = (TextView) view.findViewById(R.id.tv_rule);
		return view;
	}

	@Override
	public void setListeners() {

		tv_wallet_title.setText("拾贝红包领取规则");
		// If the asset cannot be opened or read, the stack trace is printed and the rule text
		// stays empty.
		try {
			tv_rule.setText(Html.fromHtml(StreamTools
					.streamToString(getAssets().open("guize.txt"))));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static void actionStart(Context context) {
		Intent intent = new Intent(context, WalletPopRuleActivity.class);
		context.startActivity(intent);
	}
}
