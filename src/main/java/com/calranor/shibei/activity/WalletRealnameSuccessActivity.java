/*
 * Confirms a successful real-name check by showing the submitted name and ID number, then routes
 * the user onward. The from code supplied by WalletRealnameAuthActivity decides the next screen
 * when 完成 is pressed. Codes 9, 10, 11 and 17 open a card-binding or personal-info screen, and any
 * other value just closes this page.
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
  * 实名认证成功界面
  */
public class WalletRealnameSuccessActivity extends
        WalletBaseActivity implements View.OnClickListener {

    private TextView tv_username;
    private TextView tv_idcard;
    private Button btn_complete;
    private String username;
    private String idcard;
    private boolean isFromWalletMain;
    private int from;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Extras are read after super.onCreate so the text views bound in initView can be filled
        // right away. getExtras() must be non-null, which actionStart guarantees.
        username = getIntent().getExtras().getString("username");
        idcard = getIntent().getExtras().getString("idcard");
        isFromWalletMain = getIntent().getBooleanExtra("isFromWalletMain", false);
        from = getIntent().getIntExtra("from", 0);

        tv_username.setText(username);
        tv_idcard.setText(idcard);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.activity_wallet_realname_success, null);
        tv_username = (TextView) view.findViewById(R.id.tv_username);
        tv_idcard = (TextView) view.findViewById(R.id.tv_idcard);
        btn_complete = (Button) view.findViewById(R.id.btn_complete);
        return view;
    }

    @Override
    public void setListeners() {
        rl_title_root.setBackgroundResource(R.color.bg_blue);
        tv_wallet_title.setText("实名认证");

        btn_wallet_back.setOnClickListener(this);
        btn_complete.setOnClickListener(this);

        // Reads the same extra as onCreate, so from holds the same value either way.
        from = getIntent().getIntExtra("from", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_wallet_back:
            // Breaking here reaches the finish() after the switch, so the title back button still
            // closes the page.
            break;
        case R.id.btn_complete:

            // 根据来源页面决定完成后的跳转
            switch (from) {
            case 9:
                WalletBindCardHadRealnameActivity.actionStart(context, from);
                finish();
                break;
            case 10:
                PersonalInfoActivity.actionStart(context);
                finish();
                break;
            case 11:
                WalletBindCardWithdrawActivity.actionStart(this, username);
                finish();
                break;
            // Code 17 differs from 11 only in also forwarding the from code to the withdraw
            // binding screen.
            case 17:
                WalletBindCardWithdrawActivity.actionStart(this, username, from);
                finish();
                break;

            default:
                break;
            }

            break;
        default:
            // Clicks on any other view return early and leave the page open.
            return;
        }
        finish();
    }

    public static void actionStart(Context context, String username, String idcard,
                                    int from) {

        Intent intent = new Intent(context, WalletRealnameSuccessActivity.class);
        intent.putExtra("username", username);
        intent.putExtra("idcard", idcard);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
