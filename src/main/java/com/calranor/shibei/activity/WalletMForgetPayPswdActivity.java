/*
 * Collects the user's full name, 18-digit ID number and phone number so a forgotten payment
 * password can be recovered. A tap on next runs checkInputContent, and only when all three fields
 * pass are they posted as JSON to the endpoint configured under walletForgetPayPswd. Success opens
 * WalletInputPhoneNumActivity with the entered phone and the code 6, then closes this screen;
 * failure shows the server message in a toast. setListeners reads views that initView binds, so it
 * must run after initView.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
 * 忘记支付密码
 */
public class WalletMForgetPayPswdActivity extends WalletBaseActivity implements View.OnClickListener{

    private EditText ev_username;
    private SeparatorEditText ev_idcard;
    private EditText ev_phonenum;
    private TextView tv_agreement;
    private Button btn_next;
    private String idNum = "";
    /**
     * Display grouping for the ID field: 6 + 8 + 4 = 18 digits, the length validateIdCard18
     * checks; getNonSeparatorText strips the separators again before validation and sending.
     */
    private int[] ID_PATTERN = new int[]{6,8,4};  //身份证分隔规则

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View initView() {
        View rootView = View.inflate(context,
                R.layout.activity_wallet_m_forget_pay_pswd, null);
        ev_username = (EditText) rootView.findViewById(R.id.ev_username);
        ev_idcard = (SeparatorEditText) rootView.findViewById(R.id.ev_idcard);
        ev_phonenum = (EditText) rootView.findViewById(R.id.ev_phonenum);
        tv_agreement = (TextView) rootView.findViewById(R.id.tv_agreement);
        btn_next = (Button) rootView.findViewById(R.id.btn_next);

        return rootView;
    }

    @Override
    public void setListeners() {
        rl_title_root.setBackgroundResource(R.color.bg_blue);
        tv_wallet_title.setText("忘记支付密码");
        ev_idcard.setPattern(ID_PATTERN);

        // replaceFirst takes a regex, so "." matches the first character: a stored name "ABC"
        // gives the hint "*BC（请输入完整姓名）". It is only a hint, and the user must still type the whole
        // name.
        ev_username.setHint(shareUtils.getUserRealname().replaceFirst(".","*")
                +"（请输入完整姓名）");
        // Pre-filled from the stored phone but still editable; whatever the field holds at submit
        // time is what gets validated and sent.
        ev_phonenum.setText(shareUtils.getPhone());
        btn_next.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        btn_wallet_back.setOnClickListener(this);
    }

    public static void actionStart(Context context){
        Intent intent = new Intent(context,WalletMForgetPayPswdActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
        super.onLoadDataSuccess(code, msg, data);
        WalletInputPhoneNumActivity.actionStart(context,ev_phonenum.getText().toString(),6);
        // Closing here means that going back from the next screen does not return to this form.
        finish();
    }
    /**
     * 抽象方法的实现，请求失败
     */
    @Override
    protected void onLoadDataFailure(int code, String msg, JSONObject data) {
        super.onLoadDataFailure(code, msg, data);
        ToastUtils.toastShort(context,"信息提示： " +msg);
    }

    //点击动作
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_wallet_back:
                finish();
                break;
            case R.id.tv_agreement:
                PersonalAgreementActivity.actionStart(context);
                break;
            case R.id.btn_next:
                if (checkInputContent()){
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("name",ev_username.getText().toString().trim());
                    // The ID is sent without separators and passed through
                    // CommonTools.handleIdxToX first; checkInputContent has already accepted this
                    // separator-free form.
                    jsonObject.put("idNumber", CommonTools.handleIdxToX( ev_idcard.getNonSeparatorText()));
                    jsonObject.put("phone",ev_phonenum.getText().toString().trim());
                    loadDataFromNet(PropUtil.getProperty("walletForgetPayPswd"), jsonObject.toJSONString());
                }
                break;
        }
    }

    /**
     * Checks run in order and stop at the first failure with a long toast, so the user sees one
     * problem at a time; name and phone are trimmed, and the ID is checked on its separator-free
     * text.
     */
    private boolean checkInputContent() {
        String username = ev_username.getText().toString().trim();
        String userCardId = ev_idcard.getNonSeparatorText();
        String phone = ev_phonenum.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            ToastUtils.toastLong(context, "请输入姓名");
            return false;
        } else if (!IdCardNumberCheck.validateIdCard18(userCardId)) {
            ToastUtils.toastLong(context, "身份证号错误");
            return false;
        } else if (!phone.matches("^1[3-9]\\d{9}$")) {
            ToastUtils.toastLong(context, "手机号输入错误");
            return false;
        }
        return true;
    }
}
