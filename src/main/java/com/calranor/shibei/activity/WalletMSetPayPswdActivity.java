/*
 * Sets a first payment password by asking for it twice in a six-digit grid. times counts full
 * entries: the first is kept in new_password and the grid is cleared, and the second is compared
 * with it. A match reveals the OK button; a mismatch starts over from the first entry. OK posts
 * new_password to walletSetPayPasswd behind a loading dialog; success opens WalletMainActivity and
 * closes this screen, and failure shows the server message.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.gridpswd.GridPasswordView;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

/**
 * 设置支付密码
 */
public class WalletMSetPayPswdActivity extends WalletBaseActivity implements View.OnClickListener{

    private GridPasswordView gridpswd_view;
    private TextView tv_title_hint;
    private TextView tv_error_hint;
    private Button btn_ok;
    private String new_password;
    /**
     * 0 before the first full entry, 1 while waiting for the repeat, 2 or more after a match.
     */
    private int times = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView() {
        View rootView = View.inflate(context,
                R.layout.activity_wallet_m_set_pay_pswd, null);
        gridpswd_view = (GridPasswordView) rootView.findViewById(R.id.gridpswd_view);
        tv_title_hint = (TextView) rootView.findViewById(R.id.tv_title_hint);
        tv_error_hint = (TextView) rootView.findViewById(R.id.tv_error_hint);
        btn_ok = (Button) rootView.findViewById(R.id.btn_ok);
        btn_ok.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void setListeners() {
        rl_title_root.setBackgroundResource(R.color.bg_blue);
        tv_wallet_title.setText("设置支付密码");

        btn_wallet_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        //密码输入监听事件
        gridpswd_view.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onMaxLength(String psw) {
                times++;
                if (times == 1){
                    new_password = gridpswd_view.getPassWord();
                    gridpswd_view.clearPassword();
                    tv_title_hint.setText("请再次输入新支付密码");
                }else if (times >= 2){
                    if(gridpswd_view.getPassWord().equals(new_password)){
                        btn_ok.setVisibility(View.VISIBLE);
                    }else {
                        // Resetting to 0 also discards the first entry, so the next full entry
                        // becomes the new first password.
                        times = 0;
                        btn_ok.setVisibility(View.GONE);
                        tv_error_hint.setVisibility(View.VISIBLE);
                        gridpswd_view.clearPassword();
                        tv_error_hint.setText("两次输入密码不一致，请重新输入");
                        tv_title_hint.setText("请输入，支付密码由6位数字组成");
                    }
                }
            }

            @Override
            public void onChanged(String psw) {
                // Any edit hides the mismatch or server error left from the previous attempt.
                tv_error_hint.setVisibility(View.GONE);
            }
        });
    }

    private void sendSetPayData(String payPasswd) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("payPasswd", payPasswd);
        showLoadingDialog();
        HttpHelper.needloginPost(PropUtil.getProperty("walletSetPayPasswd"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                WalletMainActivity.actionStart(context);
                ToastUtils.toastShort(context, "支付密码设置成功！");
                finish();
                // The dialog is hidden in both callbacks, so it does not stay up after either
                // response.
                hideLoadingDialog();
            }
            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                tv_error_hint.setText(msg);
                tv_error_hint.setVisibility(View.VISIBLE);
                hideLoadingDialog();
            }
        });
    }

    public static void actionStart(Context context){
        Intent intent = new Intent(context,WalletMSetPayPswdActivity.class);
        context.startActivity(intent);
    }

    //点击动作
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wallet_back:
                finish();
                break;
            case R.id.btn_ok:
                // Reached only when btn_ok is visible, which happens after a matching repeat.
                sendSetPayData(new_password);
                break;


        }
    }
}
