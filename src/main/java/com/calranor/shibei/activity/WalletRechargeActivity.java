/*
 * Lets the user top up the wallet from a bank card by showing one card, checking the typed amount,
 * asking for the pay password in a dialog and then requesting the recharge. The card comes from
 * the launching intent or, when the intent has no extras, from a walletFirstCard request answered
 * in onLoadDataSuccess; either way setViewInfo stores it and sets most_money. Next opens
 * showPayDialog only if the text watcher set isMoneyOk and the min and max checks pass. A full
 * password calls sendPayData, whose status 1 calls sendMoneyData, which passes transId to
 * WalletInputPhoneNumActivity and finishes.
 */
package com.calranor.shibei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.gridpswd.GridPasswordView;
import com.calranor.shibei.entity.wallet.BankcardInfo;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * 类型：充值
 * 文件说明：充值
 */
public class WalletRechargeActivity extends WalletBaseActivity implements View.OnClickListener {
    // 设置银行logo的和图像加载配置
    private DisplayImageOptions LogoConfig;
    private ImageView iv_bankcard_logo;// 银行LOGO
    private TextView tv_bankcard_name;// 银行卡名称
    private TextView tv_end_number;// 银行卡卡号
    private RelativeLayout rl_more_bankcard;// 更多银行卡布局
    private TextView tv_most_money;// 界面的最多能输入多少
    private EditText et_recharge_money;// 充值金额
    private TextView tv_error_hint;// 提示EditText错误输入
    private Button btn_next;// 下一步

    /**
     * Card currently shown. While it is null, the text watcher only hides the hint, and Next does
     * nothing past the empty check.
     */
    private BankcardInfo bankcardInfo;// 银行卡信息
    /**
     * Upper bound checked on Next. Each card shown replaces it with that card's trans1Limit, or 0
     * when the limit is missing.
     */
    private float most_money = 10000; // 最多限制
    private String transId; // 交易流水号
    /**
     * Amount text captured when Next is pressed. It is shown in the pay dialog and forwarded to
     * the next screen, while the recharge request body rereads the EditText instead.
     */
    private String recharge_money; // 充值的金额
    /**
     * Reassigned to the grid of each new pay dialog, and cleared by sendPayData's failure callback
     * so the user can type the password again.
     */
    private GridPasswordView gridPasswordView ;// 输入支付密码框

    private Dialog mConnectServerDialog;// 自定义的DIalog
    private Dialog payDialog; // 浮层
    private TextView tv_pay_error_hint; // 支付错误提示
    /**
     * Holds the attempts left as last reported in residueCounts; only the pay dialog's cancel
     * button resets it to 0.
     */
    private int pay_error_time = 0; // 支付剩余次数
    /**
     * Written on every text change: it is true only when the latest text passed every check, and
     * Next refuses to open the pay dialog while it is false.
     */
    private boolean isMoneyOk = false; // 是否为正确金额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The default product logo is shown while loading, for an empty URI and on failure;
        // RGB_565 and sampled scaling keep the decoded bitmap small, and memory plus disk caching
        // avoids refetching the same bank logo.
        LogoConfig = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.product_logo_default)
                .showImageForEmptyUri(R.drawable.product_logo_default)
                .showImageOnFail(R.drawable.product_logo_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true).build();

        // The views must already be bound when super.onCreate returns, because this block uses
        // them right away.
        try {
            // actionStart adds no extras, so getExtras() returns null and the resulting
            // NullPointerException sends control to the catch, which is the path that fetches the
            // first card from the server.
            BankcardInfo bankcardInfo = (BankcardInfo) getIntent().getExtras().getSerializable("bankcardInfo");

            // 填充界面
            if (bankcardInfo != null) {
                rl_more_bankcard.setEnabled(true);
                setViewInfo(bankcardInfo);
            }

        } catch (Exception e) {
            // The card picker row stays disabled until onLoadDataSuccess receives a card and
            // enables it.
            rl_more_bankcard.setEnabled(false);
            loadDataFromNet(PropUtil.getProperty("walletFirstCard"));
        }
    }

    /**
     * 设置界面信息
     *
     * @param bankcardInfo
     */
    private void setViewInfo(BankcardInfo bankcardInfo) {
        // Storing the card first makes the text watcher and Next use its minimum and most_money
        // from now on. Text already typed is not rechecked until it changes.
        this.bankcardInfo = bankcardInfo;
        most_money = getMostMoney(bankcardInfo);

        imageLoader.displayImage(ImageURLUtil.getRealURLPath(bankcardInfo.getLogo()), iv_bankcard_logo, LogoConfig);
        tv_bankcard_name.setText(bankcardInfo.getBankName());
        tv_end_number.setText(bankcardInfo.getCardExtName());
        // Concatenating the float prints its Java form, so a limit of "5000" shows as 5000.0元.
        tv_most_money.setText("该卡本次最多可充值" + getMostMoney(bankcardInfo) + "元");
        et_recharge_money.setHint("最小充值金额" + bankcardInfo.getRechargeMinAmount() + "元");
    }

    @Override
    protected void onLoadDataSuccess(int statusCode, String message, JSONObject resultObject) {
        // Answers the request started in onCreate's catch path. A null or empty result leaves the
        // card area unfilled and the picker row disabled.
        super.onLoadDataSuccess(statusCode, message, resultObject);

        // 填充界面
        if (null != resultObject && !resultObject.isEmpty()) {
            rl_more_bankcard.setEnabled(true);
            bankcardInfo = FastJsonUtil.getObject(resultObject.toString(), BankcardInfo.class);
            most_money = getMostMoney(bankcardInfo);
            setViewInfo(bankcardInfo);
        }
    }

    /**
     * 获取当前银行卡的最大交易金额
     *
     * @param bankcardInfo
     * @return
     */
    private float getMostMoney(BankcardInfo bankcardInfo) {
        float most_money;
        // Example: a trans1Limit of "5000" gives 5000.0. A null or empty limit gives 0, so Next
        // then rejects every positive amount as above the maximum.
        if (null != bankcardInfo.getTrans1Limit() && !bankcardInfo.getTrans1Limit().isEmpty())
            most_money = Float.parseFloat(bankcardInfo.getTrans1Limit());
        else most_money = 0;

        return most_money;
    }

    private void loadData() {
        // Requests the first card with no body and fills the screen the same way onLoadDataSuccess
        // does. A failure changes nothing.
        HttpHelper.needloginPost(PropUtil.getProperty("walletFirstCard"), context, null, new HttpCallBack() {
            @Override
            public void onSuccess(int statusCode, String message, JSONObject resultObject) {
                // 填充界面
                if (null != resultObject && !resultObject.isEmpty()) {
                    rl_more_bankcard.setEnabled(true);
                    bankcardInfo = FastJsonUtil.getObject(resultObject.toString(), BankcardInfo.class);
                    most_money = getMostMoney(bankcardInfo);
                    setViewInfo(bankcardInfo);
                }
            }

            @Override
            public void onFailure(int statusCode, String message, JSONObject resultObject) {

            }
        });
    }

    private void sendMoneyData() {
        String path = PropUtil.getProperty("walletRechargeMoneyUrl");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cardId", bankcardInfo.getCardId());
        // The amount is reread from the EditText at send time rather than taken from
        // recharge_money.
        jsonObject.put("amount", et_recharge_money.getText().toString());

        HttpHelper.needloginPost(path, context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int status_code, String message, JSONObject result) {
                // 有回参是成功
                if (null != result){
                    // Any non-null result counts as success. transId is read from it and forwarded
                    // with the card's phone and the shown card details and amount, and then this
                    // screen finishes.
                    transId = result.getString("transId");

                    if (mConnectServerDialog != null && mConnectServerDialog.isShowing())
                        mConnectServerDialog.cancel();
                    // payDialog is set here because this request is only reached from the pay
                    // dialog's password check.
                    payDialog.cancel();

                    WalletInputPhoneNumActivity.actionStart(context, bankcardInfo.getPhone(), transId,
                            bankcardInfo.getBankName(), bankcardInfo.getCardExtName(), recharge_money, 5);
                    finish();
                }
            }

            @Override
            public void onFailure(int status_code, String message, JSONObject result) {
                // Closes both dialogs and shows the server message under the amount field, so
                // retrying means pressing Next again.
                if (mConnectServerDialog != null && mConnectServerDialog.isShowing())
                    mConnectServerDialog.cancel();
                payDialog.cancel();

                // 提示错误信息
                tv_error_hint.setText("信息提示：" + message);
                tv_error_hint.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 推送交易密码（浮层输入完密码自动调用）
     *
     * @param transId
     * @param payPasswd
     */
    private void sendPayData(String transId, String payPasswd) {
        JSONObject jsonObject = new JSONObject();
        // The body carries only payPasswd.
        jsonObject.put("payPasswd", payPasswd);

        HttpHelper.needloginPost(PropUtil.getProperty("walletCheckPayPasswd"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int status_code, String message, JSONObject result) {
                // 返回码为 1 表示密码正确
                if (1 == status_code)
                    sendMoneyData();
            }

            @Override
            public void onFailure(int status_code, String message, JSONObject result) {
                if (mConnectServerDialog != null && mConnectServerDialog.isShowing())
                    mConnectServerDialog.cancel();

                tv_pay_error_hint.setVisibility(View.VISIBLE);
                // Without residueCounts in the reply, the count left by an earlier failure stays
                // in effect.
                if (null != result && result.containsKey("residueCounts"))
                    pay_error_time = result.getInteger("residueCounts");

                // Example: residueCounts 2 shows the remaining-attempts text with 2. A count of 0
                // falls back to the server's message, and a reply without one shows 网络异常.
                if (pay_error_time > 0)
                    tv_pay_error_hint.setText("支付密码输入错误，还可以输入" + pay_error_time + "次\n");
                else if (null != result && result.containsKey("message"))
                    tv_pay_error_hint.setText(result.getString("message"));
                else tv_pay_error_hint.setText("网络异常");

                // 清空输入框
                gridPasswordView.clearPassword();
            }
        });
    }

    /**
     * 显示支付浮层
     *
     * @param pay_money
     */
    private void showPayDialog(String pay_money) {
        // Builds a fresh dialog on every call and points tv_pay_error_hint and gridPasswordView at
        // its views, which sendPayData's callbacks then use.
        final View dialogView = LayoutInflater.from(context).inflate(R.layout.activity_wallet_pay_dialog, null);
        payDialog = new Dialog(context, R.style.no_border_dialog);
        payDialog.setContentView(dialogView);

        Button btn_dialog_cancel = (Button) dialogView.findViewById(R.id.btn_dialog_cancel);
        Button btn_dialog_ok = (Button) dialogView.findViewById(R.id.btn_dialog_ok);
        TextView tv_pay_money = (TextView) dialogView.findViewById(R.id.tv_pay_money);
        tv_pay_error_hint = (TextView) dialogView.findViewById(R.id.tv_pay_error_hint);
        gridPasswordView = (GridPasswordView) dialogView.findViewById(R.id.gridpswd_view);

        tv_pay_money.setText("￥" + pay_money);
        payDialog.show();
        CommonTools.AutoInput(context);

        // 返回键关闭浮层
        payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK)
                    payDialog.dismiss();
                // Returning false lets the back key go on to the dialog's default handling after
                // the dismiss.
                return false;
            }
        });

        gridPasswordView.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onChanged(String psw) {
            }

            @Override
            public void onMaxLength(String psw) {
                // Fires once every password cell is filled. The request starts before
                // mConnectServerDialog is created, which is why the callbacks null-check it before
                // cancelling.
                sendPayData(transId, gridPasswordView.getPassWord());

                // 开启进度
                mConnectServerDialog = DialogUtil.getLoginDialog(context, "加载中...");
                // Being non-cancelable, it stays up until a callback cancels it.
                mConnectServerDialog.setCancelable(false);
                mConnectServerDialog.show();
            }
        });

        /**
         * 设置dialog界面的按钮点击事件
         */
        btn_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                payDialog.dismiss();
                // Resetting here means a later dialog does not reuse an old remaining-attempts
                // count.
                pay_error_time = 0; // 初始化支付剩余次数
            }
        });

        btn_dialog_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends whatever the grid holds, even a partial password, and shows no progress
                // dialog.
                sendPayData(transId, gridPasswordView.getPassWord());
            }
        });
    }


    @Override
    public View initView() {
        // Inflates the layout and binds every view field that the rest of the class reads.
        View rootView = View.inflate(context, R.layout.activity_wallet_recharge, null);
        iv_bankcard_logo = (ImageView) rootView.findViewById(R.id.iv_bankcard_logo);
        tv_bankcard_name = (TextView) rootView.findViewById(R.id.tv_bankcard_name);
        tv_end_number = (TextView) rootView.findViewById(R.id.tv_end_number);
        rl_more_bankcard = (RelativeLayout) rootView.findViewById(R.id.rl_more_bankcard);
        tv_most_money = (TextView) rootView.findViewById(R.id.tv_most_money);
        et_recharge_money = (EditText) rootView.findViewById(R.id.et_recharge_money);
        tv_error_hint = (TextView) rootView.findViewById(R.id.tv_error_hint);
        btn_next = (Button) rootView.findViewById(R.id.btn_next);
        return rootView;
    }

    @Override
    public void setListeners() {
        // The title bar views come from WalletBaseActivity; this screen sets their text and makes
        // the right-hand text open the limit page.
        rl_title_root.setBackgroundResource(R.color.bg_blue);
        tv_wallet_title.setText("账户充值");
        tv_wallet_title_right.setText("限额说明");

        tv_wallet_title_right.setOnClickListener(this);
        btn_wallet_back.setOnClickListener(this);
        rl_more_bankcard.setOnClickListener(this);
        btn_next.setOnClickListener(this);

        et_recharge_money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Cleared first, so every branch except the last leaves it false.
                isMoneyOk = false;

                // 充值金额为空，显示空提示
                if (TextUtils.isEmpty(s)) {
                    showHint("充值金额不能为空");
                    et_recharge_money.setTextColor(Color.RED);
                }
                else if (".".equals(s.toString())) {
                    showHint("充值金额不能仅为小数点");
                    et_recharge_money.setTextColor(Color.RED);
                }
                // 充值金额不为零
                else if (0.0 == Double.parseDouble(s.toString())) {
                    showHint("充值金额不能为零");
                    et_recharge_money.setTextColor(Color.RED);
                }
                // 充值金额不能超过2位小数
                else if (!s.toString().matches("^[-|+]?\\d*([.]\\d{0,2})?$") &&
                        !s.toString().matches("^0?[.][1-9]{1,2}?$")) {
                    showHint("充值金额最多两位小数");
                    et_recharge_money.setTextColor(Color.RED);
                }
                else if (null == bankcardInfo) {
                    // Without a card the minimum is unknown, so the hint is hidden but isMoneyOk
                    // stays false.
                    closeHint();
                }
                // 充值金额不能低于最小充值额度
                else if (Double.parseDouble(s.toString()) < bankcardInfo.getRechargeMinAmount()) {
                    showHint("充值金额必须大于最小充值额度：" + CommonTools.formatMoney(bankcardInfo.getRechargeMinAmount()) + "元");
                    et_recharge_money.setTextColor(Color.RED);
                } else {
                    isMoneyOk = true;
                    closeHint();
                    et_recharge_money.setTextColor(Color.BLACK);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request code is handled. Only RESULT_OK with a non-null card replaces the shown
        // card, and most_money follows through setViewInfo.
        if (resultCode == RESULT_OK) {
            BankcardInfo bankcardInfo = (BankcardInfo) data.getExtras().getSerializable("bankcardInfo");

            // 填充界面
            if (bankcardInfo != null)
                setViewInfo(bankcardInfo);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_wallet_back:
                finish();
                break;
            case R.id.tv_wallet_title_right:
                WalletLimitMoneyActivity.actionStart(context);
                break;
            case R.id.rl_more_bankcard:
                Intent intent = new Intent(this, WalletRechargeWayActivity.class);
                // Sends the current card id to the picker, whose returned card is read in
                // onActivityResult.
                intent.putExtra("cardId", bankcardInfo.getCardId());
                startActivityForResult(intent, 1);
                break;
            case R.id.btn_next:
                tv_error_hint.setVisibility(View.INVISIBLE);
                // Next checks the captured text in order: empty or a lone dot, then the card
                // minimum, then most_money, then isMoneyOk. Example: with minimum 10 and limit
                // 5000, "6000" gets the over-limit hint and "20" opens the pay dialog showing ￥20.
                recharge_money = et_recharge_money.getText().toString();

                if (TextUtils.isEmpty(recharge_money) || ".".equals(recharge_money)) {
                    tv_error_hint.setText("信息提示：您还没有输入充值金额\n");
                    tv_error_hint.setVisibility(View.VISIBLE);
                } else if (null != bankcardInfo) {
                    // 充值金额是否小于最小充值金额
                    if (Float.parseFloat(recharge_money) < bankcardInfo.getRechargeMinAmount()) {
                        tv_error_hint.setText("信息提示：您输入金额小于该卡本次最少充值金额，请重新输入。");
                        tv_error_hint.setVisibility(View.VISIBLE);
                    }
                    // 充值金额是否大于最多充值金额
                    else if (Float.parseFloat(recharge_money) > most_money) {
                        tv_error_hint.setText("信息提示：您输入金额大于该卡本次最多充值金额，请重新输入。");
                        tv_error_hint.setVisibility(View.VISIBLE);
                    } else {
                        tv_error_hint.setVisibility(View.INVISIBLE);

                        // 弹出浮层
                        if (isMoneyOk)
                            showPayDialog(recharge_money);
                        else ToastUtils.toastLong(context, "请检查充值金额");
                    }
                }
                break;
        }
    }

    /**
     * 启动充值界面
     *
     * @param context
     */
    public static void actionStart(Context context) {
        // Adds no extras, so onCreate takes its catch path and loads the first card from the
        // server.
        Intent intent = new Intent(context, WalletRechargeActivity.class);
        context.startActivity(intent);
    }
}
