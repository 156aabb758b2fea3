/*
 * Collects the card number, owner name, ID card number and phone number needed to bind a debit
 * card to the wallet. initView inflates the form and binds its fields, and setListeners styles the
 * title and wires the next button and the agreement link. On next, checkInputContent runs its
 * checks in order and stops at the first failure with a toast. Only when all checks pass is a JSON
 * body built and sent through the inherited loadDataFromNet. Both load callbacks only defer to the
 * base class.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.util.IdCardNumberCheck;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

/**
 * 钱包绑定储蓄卡
 */
public class WalletBindBankcardActivity extends WalletBaseActivity implements View.OnClickListener {

    private EditText ev_bankcard_number;
    private TextView tv_bankcard_name;
    private EditText ev_username;
    private EditText ev_idcard;
    private EditText ev_phonenum;
    private Button btn_next;
    private TextView tv_agreement;
    private CheckBox cb_agree;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
        super.onLoadDataSuccess(code, msg, data);
    }

    @Override
    protected void onLoadDataFailure(int code, String msg, JSONObject data) {
        super.onLoadDataFailure(code, msg, data);
    }

    @Override
    public View initView() {
        View view = View.inflate(context, R.layout.activity_wallet_bind_bankcard, null);
        ev_bankcard_number = (EditText) view.findViewById(R.id.ev_bankcard_number);
        tv_bankcard_name = (TextView) view.findViewById(R.id.tv_bankcard_name);
        ev_username = (EditText) view.findViewById(R.id.ev_username);
        ev_idcard = (EditText) view.findViewById(R.id.ev_idcard);
        ev_phonenum = (EditText) view.findViewById(R.id.ev_phonenum);
        tv_agreement = (TextView) view.findViewById(R.id.tv_agreement);
        btn_next = (Button) view.findViewById(R.id.btn_next);
        cb_agree = (CheckBox) view.findViewById(R.id.cb_agree);
        return view;
    }

    @Override
    public void setListeners() {
        // rl_title_root and tv_wallet_title are inherited title-bar views.
        rl_title_root.setBackgroundResource(R.color.bg_blue);//设置标题栏颜色
        tv_wallet_title.setText("添加银行卡");
        btn_next.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, WalletBindBankcardActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_agreement://用户服务协议
                PersonalAgreementActivity.actionStart(context);
                break;
            case R.id.btn_next:
                if (checkInputContent()){
                    JSONObject jsonObject=new JSONObject();
                    jsonObject.put("bankId", "");
                    // Card number, phone and ID number are sent trimmed, but the owner name is
                    // sent as typed even though validation checked its trimmed form.
                    jsonObject.put("cardNumber", ev_bankcard_number.getText().toString().trim());
                    jsonObject.put("cardPhone", ev_phonenum.getText().toString().trim());
                    jsonObject.put("cardOnwer", ev_username.getText().toString());
                    // idType and cardType are always sent as 0.
                    jsonObject.put("idType", 0);
                    jsonObject.put("idNumber", ev_idcard.getText().toString().trim());
                    jsonObject.put("cardType", 0);
                    loadDataFromNet(PropUtil.getProperty(""),jsonObject.toJSONString());
                }
                break;
        }
    }

    /**
     * 判断输入内容是否符合要求
     * @return true :符合，false:不符合
     */
    private boolean checkInputContent() {
        // Stays false unless every branch is passed, so any failed check both shows its toast and
        // blocks the request.
        boolean flag = false;
        String bankid = ev_bankcard_number.getText().toString().trim();
        String idcard = ev_idcard.getText().toString().trim();
        String username = ev_username.getText().toString().trim();
        String phonenum = ev_phonenum.getText().toString().trim();
        // Exactly 19 digits after trimming; a 16-digit card number fails here.
        if (!bankid.matches("^\\d{19}$")) {//银行卡号输入不正确
            ToastUtils.toastLong(context, "银行卡号错误");
        } else if (TextUtils.isEmpty(username)) {
            ToastUtils.toastLong(context, "请输入姓名");
        } else if (!IdCardNumberCheck.validateIdCard18(idcard)) {//身份证号验证（18位验证）
            ToastUtils.toastLong(context, "身份证号错误");
        } else if (TextUtils.isEmpty(username)) {
            ToastUtils.toastLong(context, "请输入姓名");
        } else if (!phonenum.matches("^1[3-9]\\d{9}$")) {//手机号验证
            ToastUtils.toastLong(context, "手机号输入错误");
        } else if (!cb_agree.isChecked()){//用户协议未勾选
            ToastUtils.toastLong(context, "请勾选用户服务协议");
        }else{
            flag =true;
        }
        return flag;
    }
}
