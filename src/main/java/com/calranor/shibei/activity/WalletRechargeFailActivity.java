/*
 * Shows why a recharge failed, taking the reason from the fail_reason extra that actionStart sets.
 * The main button opens WalletRechargeWayActivity with the 充值失败 label and closes this screen. Back
 * only closes it.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calranor.shibei.R;

public class WalletRechargeFailActivity extends WalletBaseActivity implements View.OnClickListener {

    private TextView tv_fail_reason;
    private Button btn_other_way;
    private String fail_reason;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both views must already be bound when super.onCreate returns. The reason is read from
        // extras, which are null when the intent carries none.
        btn_other_way.setText("其他充值方式");
        fail_reason = getIntent().getExtras().getString("fail_reason");
        tv_fail_reason.setText(fail_reason);
    }

    @Override
    public View initView() {
        View rootView = View.inflate(context, R.layout.activity_wallet_recharge_fail, null);
        // The layout's shared blue button serves as the other-way button, so onClick matches it by
        // R.id.btn_blue.
        btn_other_way = (Button) rootView.findViewById(R.id.btn_blue);
        tv_fail_reason = (TextView) rootView.findViewById(R.id.tv_fail_reason);

        return rootView;
    }

    @Override
    public void setListeners() {
        rl_title_root.setBackgroundResource(R.color.bg_blue);
        tv_wallet_title.setText("充值详情");

        btn_wallet_back.setOnClickListener(this);
        btn_other_way.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_wallet_back:
                finish();
                break;
            case R.id.btn_blue:
                // Finishing after the start keeps this screen from staying below the new one.
                WalletRechargeWayActivity.actionStart(context, "充值失败");
                finish();
                break;
        }
    }

    public static void actionStart(Context context, String fail_reason) {
        Intent intent = new Intent(context, WalletRechargeFailActivity.class);
        intent.putExtra("fail_reason", fail_reason);
        context.startActivity(intent);
    }
}
