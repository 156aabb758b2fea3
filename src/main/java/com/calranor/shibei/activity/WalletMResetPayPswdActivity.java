/*
 * Changes the payment password in three steps, with times counting each time the six-digit grid
 * fills up. The first full entry is checked by the server at walletCheckPayPasswd; success clears
 * the grid for the new password, while failure sets times back to 0 and shows how many tries
 * remain. The second entry is held in new_password and the third must repeat it; only then is the
 * OK button shown. OK posts new_password to walletSetPayPasswd, and the screen closes when code 1
 * comes back.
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
import com.calranor.shibei.custom.view.gridpswd.PasswordType;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.CommonTools;

/**
 * 修改支付密码
 */
public class WalletMResetPayPswdActivity extends WalletBaseActivity implements View.OnClickListener{

    private GridPasswordView gridpswd_view;
    private TextView tv_title_hint,tv_error_hint,tv_username;
    private Button btn_ok;
    private String payPswd = "";
    private String new_password;
    private int times = 0;
    private int pay_error_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // gridpswd_view is assigned only in initView, so super.onCreate must already have called
        // it before the listener is attached below.
        super.onCreate(savedInstanceState);

        setTheme(android.R.style.Theme_Dialog);

        //密码输入监听事件
        gridpswd_view.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onMaxLength(String psw) {
                times++;
                // While the check request is pending, times stays at 1; the grid is cleared for
                // the next step only in the success callback.
                if (times == 1){
                    //判断支付密码是否正确
                    sendPayData(gridpswd_view.getPassWord());
                }else if (times == 2){
                    new_password = gridpswd_view.getPassWord();
                    gridpswd_view.clearPassword();
                    tv_title_hint.setText("请再次输入新支付密码");
                }else if (times >= 3){
                    if(gridpswd_view.getPassWord().equals(new_password)){
                        btn_ok.setVisibility(View.VISIBLE);
                    }else {
                        times = 1;
                        btn_ok.setVisibility(View.GONE);
                        tv_error_hint.setText("两次输入密码不一致，请重新输入");
                        tv_error_hint.setVisibility(View.VISIBLE);
                        gridpswd_view.clearPassword();
                        tv_title_hint.setText("请输入新支付密码");
                    }
                }
            }

            @Override
            public void onChanged(String psw) {
                tv_error_hint.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public View initView() {
        View rootView = View.inflate(context,
                R.layout.activity_wallet_m_reset_pay_pswd, null);
        gridpswd_view = (GridPasswordView) rootView.findViewById(R.id.gridpswd_view);
        tv_title_hint = (TextView) rootView.findViewById(R.id.tv_title_hint);
        tv_error_hint = (TextView) rootView.findViewById(R.id.tv_error_hint);
        tv_username = (TextView) rootView.findViewById(R.id.tv_username);
        btn_ok = (Button) rootView.findViewById(R.id.btn_ok);

        //密码键盘显示样式
        gridpswd_view.setPasswordType(PasswordType.NUMBER);

        CommonTools.AutoInput(context);
        return rootView;
    }

    @Override
    public void setListeners() {
        CommonTools.AutoInput(gridpswd_view.getInputView());
        rl_title_root.setBackgroundResource(R.color.bg_blue);
        tv_wallet_title.setText("修改支付密码");
        btn_ok.setVisibility(View.GONE);
        // Any "xxx" in the label's text is replaced with the stored nickname.
        tv_username.setText(tv_username.getText().toString().replace("xxx",shareUtils.getnickName()));
        btn_wallet_back.setOnClickListener(this);
        btn_ok.setOnClickListener(this);
    }

    private void sendSetPayData(String payPasswd) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("payPasswd", payPasswd);
        HttpHelper.needloginPost(PropUtil.getProperty("walletSetPayPasswd"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // Only code 1 counts as success; any other code arriving here leaves the screen
                // unchanged.
                if (1 == code) {
                    ToastUtils.toastShort(context, "支付密码修改成功！");
                    finish();
                }
            }
            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                tv_error_hint.setVisibility(View.VISIBLE);
                tv_error_hint.setText(msg);
            }
        });
    }

    private void sendPayData(String payPasswd) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("payPasswd", payPasswd);
        HttpHelper.needloginPost(PropUtil.getProperty("walletCheckPayPasswd"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                if (1 == code) {
                    gridpswd_view.clearPassword();
                    tv_title_hint.setText("请输入新支付密码");
                }
            }
            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // Resetting to 0 makes the next full entry count as 1 again, so the current
                // password is checked anew.
                times = 0;
                tv_error_hint.setVisibility(View.VISIBLE);
                pay_error_time = data.getInteger("residueCounts");
                // residueCounts is the number of tries left: with 2, the hint says two more tries
                // are allowed; at 0 or below, the message field from data is shown instead.
                if (pay_error_time > 0){
                    tv_error_hint.setText("支付密码输入错误，还可以输入" + pay_error_time +"次\n");
                }else
                    tv_error_hint.setText(data.getString("message"));
                gridpswd_view.clearPassword();
            }
        });
    }

    public static void actionStart(Context context){
        Intent intent = new Intent(context,WalletMResetPayPswdActivity.class);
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
                // btn_ok becomes visible only after the third entry matched, so new_password then
                // holds the confirmed value.
                sendSetPayData(new_password);
                break;
        }
    }
}
