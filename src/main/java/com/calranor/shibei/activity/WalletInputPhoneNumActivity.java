/*
 * Collects an SMS or payment verification code and submits it to one of several wallet endpoints,
 * chosen by the launch mode "from" and by whether a card or transaction id was supplied. Each
 * static actionStart overload starts the screen and also writes static fields that later callbacks
 * read; afterSetListeners then reloads id, phone and money from the intent. Pressing next sends
 * the request through loadDataFromNet, and the success and failure overrides branch on the same
 * mode. Bind-card modes move on to another screen, while modes 5, 8 and 20 poll the transaction
 * status until it succeeds or fails, or until a 20 s window hands the work to
 * RechargeConfimService. A one-second Runnable on the shared handler drives the 120 s resend
 * countdown.
 */
package com.calranor.shibei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.entity.wallet.WalletMainInfoChange;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.hxChat.utils.NotifyUtils;
import com.calranor.shibei.service.RechargeConfimService;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.LogUtil;

/**
 * 输入手机号
 */
public class WalletInputPhoneNumActivity extends WalletBaseActivity implements View.OnClickListener {
    /**
     * Static, so it outlives the instance: the money overload of actionStart writes it,
     * afterSetListeners writes it again from the intent, and mode 8 passes it to the service as
     * the amount when it times out.
     */
    private static String sendWalletMoney;
    private String phone = "";
    private TextView tv_num_info;
    private TextView tv_input_error;
    private Button btn_getnum;
    private Button btn_next;
    private EditText et_verify_code;
    /**
     * Holds the card id in bind-card modes and the transaction id otherwise. It is static and is
     * rewritten from the intent in afterSetListeners, so a launch with no "id" extra resets it to
     * null and onClick falls back to phone verification.
     */
    private static String mId = "";
    private MyDialog dialog;
    /**
     * mBankcardName, mEndNum and mRechargeMoney are set only by the seven-argument actionStart and
     * are never read back from the intent; they feed the success screen and the service in
     * loadTransStatus.
     */
    private static String mBankcardName;
    private static String mEndNum;
    private static String mRechargeMoney;
    /**
     * Launch mode: in onLoadDataSuccess, 1, 2, 3 and 6 lead to follow-up screens, while 5, 8 and
     * 20 start status polling; it is 0 when the extra is absent.
     */
    private int from;
    /**
     * startTime marks when polling began, and each poll measures endTime against it to enforce the
     * 20 s window. Setting it to 0 forces the next poll into the hand-over branch.
     */
    private long startTime;
    private long endTime;
    private Dialog mConnectServerDialog;
    /**
     * Endpoint for the next request, picked in onClick; it keeps its earlier value when no branch
     * there matches.
     */
    private String serverPath = "";
    private String reId;
    private String userId;
    private String leaveMsg;

    @Override
    public View initView() {
        View v = inflateView(R.layout.activity_wallet_input_phone);
        tv_num_info = (TextView) v.findViewById(R.id.tv_num_info);
        tv_input_error = (TextView) v.findViewById(R.id.tv_input_error);
        btn_getnum = (Button) v.findViewById(R.id.btn_getnum);
        btn_next = (Button) v.findViewById(R.id.btn_next);
        et_verify_code = (EditText) v.findViewById(R.id.et_verify_code);
        return v;
    }

    @Override
    public void setListeners() {
        tv_wallet_title.setText("填写校验码");
        btn_getnum.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    @Override
    public void afterSetListeners() {
        // Reads the launch extras into fields. "bankcardName", "endNum" and "rechargeMoney" are
        // not read here, so they stay as actionStart left them in the statics.
        Intent intent = getIntent();
        sendWalletMoney = intent.getStringExtra("money");
        mId = intent.getStringExtra("id");
        phone = intent.getStringExtra("phone");
        reId = intent.getStringExtra("reId");
        userId = intent.getStringExtra("userId");
        leaveMsg = intent.getStringExtra("message");
        // With no phone number the prompt is generic; otherwise it names the number the code was
        // sent to.
        if (TextUtils.isEmpty(phone)) {
            tv_num_info.setText("请输入您手机收到的验证码");
        } else {
            tv_num_info.setText("请输入手机号" + phone + "收到的短信验证码");
        }
        from = getIntent().getIntExtra("from", 0);
        et_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start > 0 means the change was not at the first character, so typing after a
                // rejected code hides the error. Clearing the field with setText("") changes it at
                // start 0, so the error stays visible.
                if (start > 0) {
                    tv_input_error.setVisibility(View.INVISIBLE);
                }
                // Next is enabled only for at least five non-blank characters: "1234" leaves it
                // disabled at 0.8 alpha, while "12345" enables it at full alpha.
                if (s.toString().trim().length() < 5) {
                    btn_next.setEnabled(false);
                    btn_next.setAlpha(0.8f);
                } else {
                    btn_next.setEnabled(true);
                    btn_next.setAlpha(1f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // In these payment modes resend starts disabled, and the countdown runs for varifyTime
        // seconds as soon as the screen opens.
        if (from == 5 || from == 8||from == 20) {
            btn_getnum.setEnabled(false);
            countTime = varifyTime;
            handler.postDelayed(runnable, 1000);
        }

    }

    @Override
    protected void onLoadDataSuccess(int code, String msg, JSONObject data) {
        // The resend countdown stops first, so the button no longer changes while the next screen
        // or the status polling takes over.
        super.onLoadDataSuccess(code, msg, data);
        LogUtil.i(TAG, "end success: " + System.currentTimeMillis());
        handler.removeCallbacks(runnable);
        switch (from) {
            case 1:
                // Bind-card confirmation: the dialog stays until it is dismissed, and only its
                // dismissal opens the withdraw screen and closes this one.
                showNoButtonDialog(inflateView(R.layout.activity_wallet_bind_bankcard_dialog));
                noButtonDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        Intent intent = new Intent(WalletInputPhoneNumActivity.this, WalletGetMoneyActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                break;
            case 2:
                WalletRechargeActivity.actionStart(context);
                finish();
                break;
            case 3:
                WalletRechargeWayActivity.actionStart(context, mId);
                finish();
                break;
            case 5:
                // startTime is set before the first poll, so the 20 s window counts from here.
                startTime = System.currentTimeMillis();
                loadTransStatus();
                // Not cancelable; loadTransStatus cancels it before it finishes the activity.
                mConnectServerDialog = DialogUtil.getLoginDialog(context, "充值确认中...");
                mConnectServerDialog.setCancelable(false);
                mConnectServerDialog.show();
                break;
            case 6:
                WalletMSetPayPswdActivity.actionStart(context);
                finish();
                break;
            case 8:
                // Same polling start as mode 5, but progress is shown through the loading dialog,
                // which payMoneyForWallet hides.
                showLoadingDialog();
                startTime = System.currentTimeMillis();
                payMoneyForWallet();
                break;
            case 20:
                showLoadingDialog();
                startTime = System.currentTimeMillis();
                payMoneyForChatWallet();
                break;
        }
    }

    /**
     * 聊天使用钱包
     * 进行第二步支付
     */
    private void payMoneyForChatWallet() {

        // transStatus 2 is success, 1 is pending and is polled again at once with no delay, and -1
        // is failure. As in payMoneyForWallet, polling stops after 20 s. Null data or any other
        // status leaves the loading dialog showing.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("transId", mId);
        HttpHelper.needloginPost(PropUtil.getProperty("walletTransStatus"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                if (data != null) {
                    // On success the chat side is notified with the message, user id and reId
                    // taken from the intent, before the toast and the close.
                    if (data.getIntValue("transStatus") == 2) {
                        NotifyUtils.sendNofityPaySuccess(leaveMsg,userId,reId);
                        ToastUtils.toastLong(context,"红包发送成功");
                        hideLoadingDialog();
                        finish();
                    } else if (data.getIntValue("transStatus") == 1) {
                        if (System.currentTimeMillis() - startTime > 20000) {
                            ToastUtils.toastLong(context,"信息已提交，请等待银行处理");
                            hideLoadingDialog();
                            finish();
                        } else {
                            payMoneyForChatWallet();
                        }

                    } else if (data.getIntValue("transStatus") == -1) {
                        // This status closes the screen, but a request failure in onFailure only
                        // shows a toast and leaves the screen open for another try.
                        ToastUtils.toastLong(context, "红包发送失败:" + msg);
                        finish();
                        hideLoadingDialog();
                    }
                }

            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                ToastUtils.toastLong(context, "红包发送失败:" + msg);
                hideLoadingDialog();
            }

        });

    }

    /**
     * 进行第二步支付
     */
    private void payMoneyForWallet() {
        final JSONObject jsonObject = new JSONObject();
        jsonObject.put("transId", mId);
        // The time elapsed since startTime decides between one more poll and a hand-over: a start
        // at 1000 ms and a current time of 22000 ms give 21000 > 20000, so the service takes over.
        endTime = System.currentTimeMillis();
        if (endTime - startTime > 20000) {
            // The service receives the transaction id, mode 8 and the amount, and the screen
            // closes with a pending notice.
            Intent service = new Intent(context, RechargeConfimService.class);
            //上传参数
            service.putExtra("transId", mId);
            service.putExtra("from", 8);
            service.putExtra("rechargeMoney", sendWalletMoney);
            startService(service);
            ToastUtils.toastLong(this,"信息已提交，请等待银行处理");
            hideLoadingDialog();
            finish();
        } else {
            HttpHelper.needloginPost(PropUtil.getProperty("walletTransStatus"), context, jsonObject.toJSONString(), new HttpCallBack() {
                @Override
                public void onSuccess(int code, String msg, JSONObject data) {
                    if (data != null) {
                        // This branch finishes on its own, so mode 2 is posted once for a
                        // successful payment.
                        if (data.getIntValue("transStatus") == 2) {
                            hideLoadingDialog();
                            WalletMainInfoChange info =new WalletMainInfoChange();
                            info.setMode(2);
                            EventBus.getDefault().post(info);
                            ToastUtils.toastLong(WalletInputPhoneNumActivity.this,"支付成功");
                            PersonalActivityActivity.actionStart(WalletInputPhoneNumActivity.this);
                            finish();
                            return;
                        } else if (data.getIntValue("transStatus") == 1) {
                            // Pending: the status is polled again at once with no delay, so
                            // requests repeat back to back until the status changes or 20 s pass.
                            payMoneyForWallet();
                            return;
                        } else if (data.getIntValue("transStatus") == -1) {
                            ToastUtils.toastLong(context, "红包发送失败:" + msg);
                        }
                    }
                    // Reached for status -1, any other status and null data. The wallet
                    // screen is refreshed and the activity closes.
                    WalletMainInfoChange info =new WalletMainInfoChange();
                    info.setMode(2);
                    EventBus.getDefault().post(info);
                    finish();
                }

                @Override
                public void onFailure(int code, String msg, JSONObject data) {
                    // A startTime of zero makes the next call's elapsed time exceed 20000, so a
                    // failed request goes straight to the service hand-over.
                    startTime = 0;
                    payMoneyForWallet();
                }

            });
        }
    }


    @Override
    protected void onLoadDataFailure(int code, String msg, JSONObject data) {
        super.onLoadDataFailure(code, msg, data);
        LogUtil.i(TAG, "end fail: " + System.currentTimeMillis());
        // In modes 5 and 8, only the exact message "验证码错误" counts as a wrong code: the field is
        // cleared, the countdown stops and resend is offered at once.
        switch (from) {
            case 5:
                if (msg.equals("验证码错误")) {
                    tv_input_error.setVisibility(View.VISIBLE);
                    et_verify_code.setText("");
                    handler.removeCallbacks(runnable);
                    btn_getnum.setText("重新发送");
                    btn_getnum.setEnabled(true);
                } else {
                    // Any other error in mode 5 opens the recharge failure screen with the server
                    // message.
                    WalletRechargeFailActivity.actionStart(context, msg);
                    finish();
                }
                break;
            case 8:
                if (msg.equals("验证码错误")) {
                    tv_input_error.setVisibility(View.VISIBLE);
                    et_verify_code.setText("");
                    handler.removeCallbacks(runnable);
                    btn_getnum.setText("重新发送");
                    btn_getnum.setEnabled(true);
                } else {
                    // Mode 8 stays on this screen after any other error.
                    ToastUtils.toastLong(context, "红包发送失败：" + msg);
                }
                break;

            default:
                // Every other mode, including 20 and the bind-card modes, only shows a toast.
                ToastUtils.toastLong(context, "红包发送失败：" + msg);
                break;
        }
    }

    /**
     * 获取充值状态
     */
    private void loadTransStatus() {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("transId", mId);
        endTime = System.currentTimeMillis();
        // Uses the same 20 s window as payMoneyForWallet but sends mRechargeMoney and no mode,
        // then opens the pending screen instead of showing a toast.
        if (endTime - startTime > 20000) {
            // Logs the elapsed seconds: 21500 ms is logged as 21.5.
            LogUtil.i(TAG, "" + (endTime - startTime) / 1000.0);
            Intent service = new Intent(context, RechargeConfimService.class);
            //上传参数
            service.putExtra("transId", mId);
            service.putExtra("rechargeMoney", mRechargeMoney);
            startService(service);
            if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                mConnectServerDialog.cancel();
            }
            WalletRechargeHandleActivity.actionStart(context);
            finish();
        } else {
            HttpHelper.needloginPost(PropUtil.getProperty("walletTransStatus"), context, jsonObject.toJSONString(), new HttpCallBack() {
                @Override
                public void onSuccess(int code, String msg, JSONObject data) {
                    if (data != null) {
                        // Success cancels the dialog and shows the success screen with the card
                        // name, last digits and amount kept in the statics.
                        if (data.getIntValue("transStatus") == 2) {
                            if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                                mConnectServerDialog.cancel();
                            }
                            WalletRechargeSuccessActivity.actionStart(context, mBankcardName, mEndNum, mRechargeMoney);
                            finish();
                        } else if (data.getIntValue("transStatus") == 1) {
                            // Pending polls again at once. Null data or any status other than 2, 1
                            // or -1 does nothing, leaving the non-cancelable dialog on screen.
                            loadTransStatus();
                            return;
                        } else if (data.getIntValue("transStatus") == -1) {
                            if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                                mConnectServerDialog.cancel();
                            }
                            WalletRechargeFailActivity.actionStart(context, msg);
                            finish();
                        }
                    }

                }

                @Override
                public void onFailure(int code, String msg, JSONObject data) {
                    // The status could not be read: the dialog goes, and it is handed over to the
                    // service as after the 20 s window.
                    mConnectServerDialog.cancel();
                    startTime = 0;
                    loadTransStatus();
                }

            });
        }
    }


    /**
     * 重新发送验证码
     */
    private void loadReSMS() {

        // Only the transId is sent. On failure the countdown stops and resend is enabled again.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("transId", mId);

        HttpHelper.needloginPost(PropUtil.getProperty("walletReSMS"), context, jsonObject.toJSONString(), new HttpCallBack() {
            // Success needs no handling here; the countdown started in onClick keeps running.
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {

            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                ToastUtils.toastLong(context, msg);
                handler.removeCallbacks(runnable);
                btn_getnum.setText("重新发送");
                btn_getnum.setEnabled(true);
            }

        });
    }

    /**
     * Seconds left; reset to varifyTime, which is 120, each time the countdown starts.
     */
    private int countTime;
    private int varifyTime = 120;
    /**
     * Ticks once per second. Starting from 120, the first tick shows "119s后重新获取" after 1 s, and
     * the 120th tick reaches 0, shows "重新发送" and stops rescheduling. Code that removes it early
     * sets the resend text itself.
     */
    public Runnable runnable = new Runnable() {

        @Override
        public void run() {
            countTime--;
            if (countTime == 0) {
                btn_getnum.setText("重新发送");
                btn_getnum.setEnabled(true);
            } else {
                handler.postDelayed(this, 1000);
                btn_getnum.setText(countTime + "s后重新获取");
            }
        }
    };

    /**
     * This overload passes no id extra, so afterSetListeners sets mId to null and next verifies
     * the phone through "walletCheckPhone".
     */
    public static void actionStart(Context context, String phone, int from) {
        Intent intent = new Intent(context, WalletInputPhoneNumActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("from", from);
        context.startActivity(intent);
    }

    /**
     * The static mId is also written right after startActivity, and afterSetListeners writes it
     * again from the same extra.
     */
    public static void actionStart(Context context, String phone, String id, int from) {
        Intent intent = new Intent(context, WalletInputPhoneNumActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("id", id);
        intent.putExtra("from", from);
        context.startActivity(intent);
        mId = intent.getStringExtra("id");
    }
    /**
     * Adds the amount: sendWalletMoney is written here and again from the intent when the screen
     * starts.
     */
    public static void actionStart(Context context, String phone, String id, int from,String money) {
        Intent intent = new Intent(context, WalletInputPhoneNumActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("id", id);
        intent.putExtra("from", from);
        intent.putExtra("money", money);
        context.startActivity(intent);
        sendWalletMoney = intent.getStringExtra("money");
        mId = intent.getStringExtra("id");
    }

    /**
     * Only this overload fills the card name, last digits and amount statics used by mode 5's
     * status polling.
     */
    public static void actionStart(Context context, String phone, String id, String bankcardName, String endNum, String rechargeMoney, int from) {
        Intent intent = new Intent(context, WalletInputPhoneNumActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("id", id);
        intent.putExtra("bankcardName", bankcardName);
        intent.putExtra("endNum", endNum);
        intent.putExtra("rechargeMoney", rechargeMoney);
        intent.putExtra("from", from);
        context.startActivity(intent);
        mId = intent.getStringExtra("id");
        mBankcardName = intent.getStringExtra("bankcardName");
        mEndNum = intent.getStringExtra("endNum");
        mRechargeMoney = intent.getStringExtra("rechargeMoney");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_getnum:
                // The SMS is requested again only when the button shows the resend text; any other
                // text just starts the countdown.
                if (btn_getnum.getText().toString().equals("重新发送")) {
                    loadReSMS();
                }
                // The button is disabled and the 120 s countdown restarts even if loadReSMS later
                // fails; its failure callback then cancels the countdown and re-enables the
                // button.
                btn_getnum.setEnabled(false);
                countTime = varifyTime;
                handler.postDelayed(runnable, 1000);
                break;
            case R.id.btn_next:
                JSONObject jsonObject = new JSONObject();
                // A non-empty id selects the card or transaction flow by mode; without one, the
                // phone number and code go to phone verification.
                if (mId != null && !mId.isEmpty()) {
                    if (from == 3 || from == 2) {
                        // Bind-card modes send the card id, with the code as verifyCode.
                        jsonObject.put("cardId", mId);
                        jsonObject.put("verifyCode", et_verify_code.getText().toString());
                        serverPath = PropUtil.getProperty("walletBindCardVerify");
                    } else if (from == 5) {
                        // Payment modes send the typed code as payPasswd against the transaction
                        // id.
                        jsonObject.put("transId", mId);
                        jsonObject.put("payPasswd", et_verify_code.getText().toString());
                        serverPath = PropUtil.getProperty("walletRechargePayUrl");
                    }else if (from == 8) {
                        jsonObject.put("transId", mId);
                        jsonObject.put("payPasswd", et_verify_code.getText().toString());
                        serverPath = PropUtil.getProperty("WalletRechargePayUrl");
                    }else if (from == 20) {
                        jsonObject.put("transId", mId);
                        jsonObject.put("payPasswd", et_verify_code.getText().toString());
                        serverPath = PropUtil.getProperty("WalletRechargePayUrl");
                    }
                } else {
                    jsonObject.put("phone", phone);
                    jsonObject.put("validationCode", et_verify_code.getText().toString());
                    serverPath = PropUtil.getProperty("walletCheckPhone");
                }
                loadDataFromNet(serverPath, jsonObject.toJSONString());
                // These start timestamps pair with the end logs in the success and failure
                // overrides to time the request.
                LogUtil.i(TAG, "start: " + System.currentTimeMillis());
                break;
        }
    }
}
