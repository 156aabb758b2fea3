/*
 * Collects a real name and an ID number, checks the number locally, and posts both to the
 * walletRealnameAuth endpoint. The caller's from code is read from the intent and carried through
 * to WalletRealnameSuccessActivity, which uses it to pick the next screen. A failed request opens
 * WalletRealnameFailActivity with the server message. This page closes unless the response reports
 * remaining attempts, in which case it stays open so the user can retry.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.SeparatorEditText;
import com.calranor.shibei.util.IdCardNumberCheck;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.CommonTools;

/**
  * 实名认证页面
  */
public class WalletRealnameAuthActivity extends
        WalletBaseActivity implements View.OnClickListener {

    /** 身份证号码格式 */
    private int[] ID_PATTERN = {
        6, 8, 4
    };

    private SeparatorEditText et_idcard;
    private EditText et_username;
    private Button btn_ok;
    private TextView tv_agreement;

    private String userRealname;
    private String idcard;
    private int pay_error_time;
    private String fail_reason = "";
    private int from;
    private boolean isFromWalletMain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // btn_ok must already be bound by initView once super.onCreate returns, otherwise the
        // setText below fails.
        super.onCreate(savedInstanceState);
        btn_ok.setText("提交");
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.activity_wallet_realname_auth, null);
        et_username = (EditText) view.findViewById(R.id.et_username);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        et_idcard = (SeparatorEditText) view.findViewById(R.id.et_idcard);
        tv_agreement = (TextView) view.findViewById(R.id.tv_agreement);
        return view;
    }

    @Override
    public void afterSetListeners() {
        // The group lengths 6, 8 and 4 add up to 18 characters, the same length checked on submit
        // by validateIdCard18.
        et_idcard.setPattern(ID_PATTERN);
        // Defaults to 0 when the launcher passed no from extra; the value is only forwarded on
        // success.
        from = getIntent().getIntExtra("from", 0);
    }

    @Override
    protected void onLoadDataSuccess(int code, String msg, JSONObject data) {

        // The response payload is not read here. The locally entered name is saved and shown on
        // the success page, along with the ID as typed.
        shareUtils.setUserRealname(userRealname);
        WalletRealnameSuccessActivity.actionStart(context, userRealname, idcard, from);
        finish();
    }

    @Override
    protected void onLoadDataFailure(int code, String msg,  JSONObject data) {
        super.onLoadDataFailure(code, msg, data);

        if(data != null && data.containsKey("residueCounts")){

                pay_error_time = data.getInteger("residueCounts");

                // Example: msg "认证失败" with residueCounts 2 gives "认证失败，您还可以认证2次". This page stays
                // open beneath the fail screen, so returning from it allows another attempt.
                fail_reason = msg+"，您还可以认证"+pay_error_time+"次";
                WalletRealnameFailActivity.actionStart(context, fail_reason);
        } else {

            // Without a remaining-attempts count the auth page closes, so backing out of the fail
            // screen leaves the whole flow.
            fail_reason = msg;
            WalletRealnameFailActivity.actionStart(context, msg);
            finish();
        }
    }

    @Override
    public void setListeners() {
        rl_title_root.setBackgroundResource(R.color.bg_blue);
        tv_wallet_title.setText("实名认证");

        btn_wallet_back.setOnClickListener(this);

        btn_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_wallet_back:
            finish();
            break;
        case R.id.btn_ok:
            userRealname = et_username.getText().toString();
            idcard = et_idcard.getNonSeparatorText();

            // An invalid number only shows a toast and sends nothing to the server.
            if(!IdCardNumberCheck.validateIdCard18(idcard)){
                ToastUtils.toastShort(context, "身份证号格式错误");
                break;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("name", userRealname);
            jsonObject.put("idType", 0);

            // The submitted number goes through CommonTools.handleIdxToX, while the idcard field
            // kept for the success page is left unconverted.
            jsonObject.put("idNumber", CommonTools.handleIdxToX(et_idcard.getNonSeparatorText()));

            loadDataFromNet(PropUtil.getProperty("walletRealnameAuth"), jsonObject.toJSONString());

            break;
        }
    }

    /**
     * Callers pass the code that WalletRealnameSuccessActivity later switches on to choose where
     * to go after completion.
     */
    public static void actionStart(Context context, int from) {

        Intent intent = new Intent(context, WalletRealnameAuthActivity.class);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }
}
