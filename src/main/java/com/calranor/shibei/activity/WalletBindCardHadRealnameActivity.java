/*
 * Bank-card binding screen for a user whose real name is already on file. The name field is filled
 * from the stored name with its first character masked, and it is locked. Each edit of the card
 * number runs a Luhn check, and a passing number starts a bank lookup that fills in the bank name
 * and bankCode. Next validates all input and submits it through loadDataFromNet. On success the
 * screen opens a follow-up page chosen by the value it was launched with, then closes.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.SeparatorEditText;
import com.calranor.shibei.util.CheckBankNumber;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

public class WalletBindCardHadRealnameActivity extends WalletBaseActivity implements
        View.OnClickListener
{

    private SeparatorEditText et_bankcard_number;

    private Button btn_next;

    private EditText et_username;

    private EditText et_phonenum;

    private TextView tv_agreement;

    private CheckBox cb_agree;

    private TextView tv_bankcard_name;

    private TextView tv_error_hint;

    private ProgressBar pb_bank_type;

    private ImageView iv_support_bank;
    /**
     * This is read from the launching Intent's flags, where actionStart stores it.
     */
    private int from;

    /***** 银行卡的code 如果识别不了，这个是空 ********/

    private String bankCode = "";


    /**
     * The views are only looked up here; shareUtils is still null at this point, so all data
     * filling waits until afterSetListeners.
     */
    @Override
    public View initView()
    {
        View rootView = View.inflate(context, R.layout.activity_wallet_bind_card_had_realname,
                null);
        et_bankcard_number = (SeparatorEditText) rootView
                .findViewById(R.id.et_bankcard_number);
        tv_bankcard_name = (TextView) rootView.findViewById(R.id.tv_bankcard_name);
        et_username = (EditText) rootView.findViewById(R.id.et_username);
        et_phonenum = (EditText) rootView.findViewById(R.id.et_phonenum);
        tv_agreement = (TextView) rootView.findViewById(R.id.tv_agreement);
        btn_next = (Button) rootView.findViewById(R.id.btn_next);
        cb_agree = (CheckBox) rootView.findViewById(R.id.cb_agree);
        tv_error_hint = (TextView) rootView.findViewById(R.id.tv_error_hint);
        pb_bank_type = (ProgressBar) rootView.findViewById(R.id.pb_bank_type);
        iv_support_bank = (ImageView) rootView.findViewById(R.id.iv_support_bank);
        return rootView;
    }

    @Override
    public void setListeners()
    {

        iv_support_bank.setOnClickListener(this);
        // The title bar from the base frame is already available here, so it can be recoloured and
        // given a title.
        rl_title_root.setBackgroundResource(R.color.bg_blue);
        tv_wallet_title.setText("添加银行卡");

        btn_next.setOnClickListener(this);
        tv_agreement.setOnClickListener(this);
        et_bankcard_number.setOnTextChangeListener(new SeparatorEditText.OnTextChangeListener()
        {

            // Every change re-validates the full number without separators. Only a number that
            // passes the Luhn check starts a lookup, so typing the last digit of a valid number
            // sends one request, and any edit after that sends another.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // 卡号通过校验时，自动加载对应的银行信息
                if (CheckBankNumber.luhmCheck(et_bankcard_number.getNonSeparatorText()).equals("true"))
                {
                    pb_bank_type.setVisibility(View.VISIBLE);
                    iv_support_bank.setVisibility(View.INVISIBLE);
                    tv_bankcard_name.setText("自动识别中...");
                    tv_bankcard_name.setTextColor(Color.BLACK);
                    loadBankInfo(et_bankcard_number.getNonSeparatorText());

                }
                else
                {
                    tv_bankcard_name.setText("卡号正确后，自动识别");

                }
                // Any edit clears the recognized bank. Only a later lookup success sets bankCode
                // again, so a code can never belong to an older number.
                bankCode = "";
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void afterTextChanged(Editable s)
            {
            }
        });

    }

    @Override
    public void afterSetListeners()
    {
        // For example, actionStart(ctx, 9) leads here to from = 9, which sends a successful bind
        // to bank card management.
        from = getIntent().getFlags();
        et_phonenum.setText(shareUtils.getPhone());
        et_username.setEnabled(false);
        // Because replaceFirst treats "." as a regex matching any character, the first character
        // is masked: "ABC" is shown as "*BC". The field is disabled, so this stored value is what
        // the name check sees.
        et_username.setText(shareUtils.getUserRealname().replaceFirst(".", "*"));
    }

    @Override
    protected void onLoadDataSuccess(int code, String msg, JSONObject data)
    {

        super.onLoadDataSuccess(code, msg, data);
        // Values 4 and 7 both open recharge and 9 opens bank card management; any other value only
        // closes this screen.
        switch (from){
            case 4:
                WalletRechargeActivity.actionStart(context);
                break;
            case 7:
                WalletRechargeActivity.actionStart(context);
                break;
            case 9:
                WalletMBankcardActivity.actionStart(context);
                break;
        }
        finish();
    }

    @Override
    protected void onLoadDataFailure(int code, String msg, JSONObject data)
    {

        super.onLoadDataFailure(code, msg, data);
        ToastUtils.toastShort(context, "信息提示：" + msg);
    }

    @Override
    protected void onLoadBankSuccess(int code, String msg, JSONObject data)
    {

        super.onLoadBankSuccess(code, msg, data);

        // If the data is null or empty, the label keeps "自动识别中..." and bankCode stays empty, but
        // the progress bar is still hidden.
        if (data != null && !data.isEmpty())
        {
            tv_bankcard_name.setTextColor(Color.BLACK);
            tv_bankcard_name.setText(data.getString("bankName"));
            bankCode = data.getString("bankCode");
        }
        pb_bank_type.setVisibility(View.INVISIBLE);
        iv_support_bank.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onLoadBankFailure(int code, String msg, JSONObject data)
    {
        super.onLoadBankFailure(code, msg, data);
        pb_bank_type.setVisibility(View.INVISIBLE);
        tv_bankcard_name.setText("识别失败,请重新输入卡号");
        tv_bankcard_name.setTextColor(Color.RED);
        // Only failure shows the supported-banks icon, which opens the list of supported banks.
        iv_support_bank.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v)
    {

        switch (v.getId())
        {
        // 跳转到协议页面
            case R.id.tv_agreement:
                PersonalAgreementActivity.actionStart(context);
                break;

            case R.id.btn_next:
                if (checkInputContent())
                {
                    // The submitted owner is the unmasked stored real name, not the masked text in
                    // the field.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("cardNumber", et_bankcard_number.getNonSeparatorText());
                    jsonObject.put("cardPhone", et_phonenum.getText().toString().trim());
                    jsonObject.put("cardOwner", shareUtils.getUserRealname());
                    jsonObject.put("idType", 0);
                    jsonObject.put("cardType", 0);
                    // This is empty when the number was never recognized or was edited after the
                    // lookup; it is sent as is.
                    jsonObject.put("bankCode", bankCode);
                    loadDataFromNet(PropUtil.getProperty("walletBindCardSubmint"), jsonObject.toJSONString());

                }


                break;

            // 支持银行卡列表
            case R.id.iv_support_bank:
                WalletSupportBankList.actionStart(this);
                break;
        }
    }

    /**
     * 检测输入内容，如果是ok的就返回true
     * 
     * @return
     */
    private boolean checkInputContent()
    {
        // The checks run in a fixed order: name, then card number, then phone, then agreement. The
        // first failure shows its toast and returns false, so later fields are not checked.
        boolean result = false;
        String bankcardNum = et_bankcard_number.getNonSeparatorText();
        String username = et_username.getText().toString().trim();
        String phonenum = et_phonenum.getText().toString().trim();

        if (TextUtils.isEmpty(username))
        {
            ToastUtils.toastLong(context, "请输入姓名");
        }
        else
        {
            // true为银行卡号正确
            String checkLuhmValue = CheckBankNumber.luhmCheck(bankcardNum);
            if (!checkLuhmValue.equals("true"))
            {

                ToastUtils.toastLong(context, "银行卡号错误");

            }
            else
            {
                // 银行卡号正确后再来检查手机号
                if (!phonenum.matches("^1[3-9]\\d{9}$"))
                {
                    // Reached when the phone does not match ^1[3-9]\d{9}$, which means 11 digits
                    // beginning with 1 and then 3 to 9. For example, 19912345678 passes, but
                    // 12345678901 fails at its second digit.
                    ToastUtils.toastLong(context, "手机号输入错误");
                }

                else
                {

                    if (!cb_agree.isChecked())
                    {
                        ToastUtils.toastLong(context, "请勾选用户服务协议");
                    }
                    else
                    {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 启动方法
     * 
     * @param context
     * @param from
     */
    public static void actionStart(Context context,int from)
    {
        Intent intent = new Intent(context, WalletBindCardHadRealnameActivity.class);
        // The caller's from value is stored as the Intent's flags, which is where
        // afterSetListeners reads it back.
        intent.setFlags(from);
        context.startActivity(intent);
    }
}
