/*
 * Shows the failure message passed in the fail_reason extra, with a 返回 button. Both that button
 * and the title back button just close this screen, returning to whatever opened it.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calranor.shibei.R;

/**
  * 实名认证失败界面
  */
public class WalletRealnameFailActivity extends
        WalletBaseActivity implements View.OnClickListener {
    private Button btn_back;
    private TextView tv_fail_reason;
    private String fail_reason;

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.activity_wallet_realname_fail, null);
        tv_fail_reason = (TextView) view.findViewById(R.id.tv_fail_reason);
        // The layout's btn_blue button serves as the back button, so onClick matches on
        // R.id.btn_blue.
        btn_back = (Button) view.findViewById(R.id.btn_blue);
        return view;
    }

    @Override
    public void setListeners() {
        rl_title_root.setBackgroundResource(R.color.bg_blue);
        tv_wallet_title.setText("实名认证");

        btn_wallet_back.setOnClickListener(this);
        btn_back.setOnClickListener(this);
    }

    @Override
    public void afterSetListeners() {
        super.afterSetListeners();

        // getExtras() is dereferenced directly, so this screen must be started through
        // actionStart, which always sets the extra.
        fail_reason = getIntent().getExtras().getString("fail_reason");

        btn_back.setText("返回");
        tv_fail_reason.setText(fail_reason);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_wallet_back:
            finish();
            break;
        case R.id.btn_blue:
            finish();
            break;
        }
    }

    /**
     * The reason arrives already formatted; the auth page may have appended the remaining-attempt
     * count.
     */
    public static void actionStart(Context context, String fail_reason) {

        Intent intent = new Intent(context, WalletRealnameFailActivity.class);
        intent.putExtra("fail_reason", fail_reason);
        context.startActivity(intent);
    }
}
