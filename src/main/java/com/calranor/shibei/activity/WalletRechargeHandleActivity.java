/*
 * Shows that a recharge is still being processed, with an optional reason. initView reads the
 * reason with getStringExtra, so the actionStart overload without a reason keeps the layout's own
 * text. OK opens the wallet main screen and closes this one, and back only closes it.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calranor.shibei.R;

/**
 * 类型：充值
 * 文件说明：充值处理中
 */
public class WalletRechargeHandleActivity extends WalletBaseActivity implements View.OnClickListener {
    private Button part_btn_ok;
    private TextView tv_fail_reason;
    private String fail_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView() {
        View rootView = View.inflate(context, R.layout.activity_wallet_recharge_handle, null);
        part_btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
        tv_fail_reason = (TextView) rootView.findViewById(R.id.tv_fail_reason);
        // getStringExtra returns null when the extra is missing, and the null check then keeps the
        // layout's default text.
        fail_reason = getIntent().getStringExtra("fail_reason");
        if (fail_reason != null) {
            tv_fail_reason.setText(fail_reason);
        }

        return rootView;
    }

    @Override
    public void setListeners() {
        rl_title_root.setBackgroundResource(R.color.bg_blue);
        tv_wallet_title.setText("充值详情");

        btn_wallet_back.setOnClickListener(this);
        part_btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_wallet_back:
                finish();
                break;
            case R.id.btn_ok:
                // Opens the wallet main screen, and finishing removes this screen.
                WalletMainActivity.actionStart(context);
                finish();
                break;
        }
    }

    /**
     * Starts the screen without a reason, so the layout's default text stays.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, WalletRechargeHandleActivity.class);
        context.startActivity(intent);
    }

    /**
     * Adds the reason as the fail_reason extra, which initView reads.
     */
    public static void actionStart(Context context, String fail_reason) {
        Intent intent = new Intent(context, WalletRechargeHandleActivity.class);
        intent.putExtra("fail_reason", fail_reason);
        context.startActivity(intent);
    }
}
