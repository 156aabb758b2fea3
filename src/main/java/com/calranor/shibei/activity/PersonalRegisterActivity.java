/*
 * Runs a phone-number registration screen. The user requests a verification code by SMS (the
 * button) or by voice (the text link), then submits the phone number, password and code. On
 * success the activity stores the credentials and access token, posts a login request at once,
 * opens IndexActivity and finishes. The login response starts a chat login, which stores the
 * user's profile and sends a login event. The flow relies on shared fields: isVoice is set before
 * each code request and read in its callback, user_phone and old_pwd are set in onClick and reused
 * later, and token, userId, avatar and userNick are filled by callBack1 before chatlogin reads
 * them.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.entity.eventbus.EventBusUtils;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PersonalRegisterActivity extends BaseActivity implements View.OnClickListener {
    // 头部标题
    private TextView headerTxt;
    // 手机号码
    private String user_phone;
    /**
     * et_old_pwd holds the password being registered, not an earlier one; its text is read again
     * at login time and hashed the same way in both requests.
     */
    private EditText et_phone, et_old_pwd;
    private Button btn_auth_code, btn_login, btn_pwd;
    // 验证码编辑框
    private EditText et_auth_code;
    // 头部返回按钮
    private Button backBtn;
    private TextView agreementTxt;
    private TextView tv_voice_code;
    // 同意《用户服务协议》
    private CheckBox register;
    private ProgressDialog progressDialog;
    /**
     * Starts true to match the eye drawable that findView sets; each tap on btn_pwd flips it and
     * swaps the icon.
     */
    private boolean isPwdHidden = true;
    private ImageView iv_pwd;
    /**
     * Filled by callBack1 from the login response before chatlogin is called, then read inside
     * chatlogin's success callback.
     */
    private String avatar, userNick, userId, token, old_pwd;
    private ShareUtils shareUtils;
    // 获取验证码
    private Timer timer;
    /**
     * Seconds left in the countdown; the TimerTask sends the current value and then decrements it,
     * on the timer's own thread.
     */
    private int time;
    /**
     * Created by the no-argument constructor while the activity is built, so handleMessage runs on
     * that thread's looper and may touch views; msg.what carries the seconds left, and 0 ends the
     * countdown.
     */
    private Handler handler1 = new Handler() {

        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                btn_auth_code.setEnabled(true);
                btn_auth_code.setText("重新获取");
                timer.cancel();//结束定时器
            } else {
                btn_auth_code.setBackgroundResource(R.drawable.wait__identifying_code);
                btn_auth_code.setText(msg.what + "s后重新获取");
            }
        }
    };
    /**
     * True for the btn_auth_code path and false for the voice-code link; only when it is true does
     * a successful code response start the countdown.
     */
    private boolean isVoice = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_register);
        findView();
        // 根据触发的事件的不同改变颜色
        btn_login.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // 按下
                    v.setBackgroundResource(R.color.bg_btn);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.color.bg_blue);
                }
                return false;
            }
        });
        headerTxt.setText("注册");
        backBtn.setOnClickListener(this);
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            // View.setAlpha exists from API 11, which the annotation declares for this method.
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setAlpha(1f);
                }
                return false;
            }

        });
        agreementTxt.setOnClickListener(this);
        btn_auth_code.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        btn_pwd.setOnClickListener(this);
        tv_voice_code.setOnClickListener(this);
    }


    private void findView() {
        tv_voice_code = (TextView) findViewById(R.id.personal_resigter_tv_voice_code);
        iv_pwd = (ImageView) findViewById(R.id.personal_iv_pwd);
        // Sets the icon that goes with the masked state, since isPwdHidden starts true.
        iv_pwd.setBackgroundResource(R.drawable.eye);
        btn_pwd = (Button) findViewById(R.id.person_btn_pwd);
        agreementTxt = (TextView) findViewById(R.id.agreementTxt);
        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        et_auth_code = (EditText) findViewById(R.id.person_register_et_auth_code);
        et_old_pwd = (EditText) findViewById(R.id.person_register_et_pwd);
        et_phone = (EditText) findViewById(R.id.person_register_et_phone);
        btn_auth_code = (Button) findViewById(R.id.person_btn_auth_code);
        btn_login = (Button) findViewById(R.id.person_btn_login1);
        register = (CheckBox) findViewById(R.id.person_register_checkbox);
        shareUtils = new ShareUtils(this);
        et_old_pwd.setOnKeyListener(onkey);
        et_phone.setOnKeyListener(onkey);
        // The agreement box starts checked, so registration passes that check unless the user
        // unchecks it.
        register.setChecked(true);
    }

    /**
     * 隐藏键盘
     */
    View.OnKeyListener onkey = new View.OnKeyListener() {

        // On Enter in the phone or password field, this hides the keyboard and cancels a showing
        // progress dialog, then returns true to consume the key; any other key returns false and
        // is handled normally.
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean isOK = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // 隐藏键盘.
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
                            0);
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.cancel();
                }
                isOK = true;
            }
            return isOK;
        }
    };


    /**
     * Entry point for other screens: it starts this activity from any Context.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context,
                PersonalRegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_header_back:
                finish();
                break;

            case R.id.person_btn_auth_code:
                user_phone = et_phone.getText().toString().trim();
                // The text is trimmed, then it must be exactly 11 characters long and pass
                // isMobile; otherwise the user gets a toast and no request is sent.
                if (user_phone.length() != 11 || !isMobile(user_phone)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    isVoice = true;
                    // validationCodeType is 1 on both paths; sendCodeType is 1 here and -1 on the
                    // voice path.
                    loadCodeData(1, 1);
                }

                break;

            case R.id.personal_resigter_tv_voice_code:
                user_phone = et_phone.getText().toString().trim();
                if (user_phone.length() != 11 || !isMobile(user_phone)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else {
                    isVoice = false;
                    loadCodeData(1, -1);
                }
                break;
            case R.id.person_btn_pwd:

                // Switches between plain and masked display; setSelection moves the cursor back to
                // the end of the text after the transformation changes.
                if (isPwdHidden) {
                    // 显示
                    iv_pwd.setBackgroundResource(R.drawable.eye2);
                    et_old_pwd
                            .setTransformationMethod(HideReturnsTransformationMethod
                                    .getInstance());
                    String str = et_old_pwd.getText().toString();
                    et_old_pwd.setSelection(str.length());
                    isPwdHidden = false;
                } else {
                    // 隐藏
                    iv_pwd.setBackgroundResource(R.drawable.eye);
                    String str = et_old_pwd.getText().toString();
                    et_old_pwd.setSelection(str.length());
                    et_old_pwd
                            .setTransformationMethod(PasswordTransformationMethod
                                    .getInstance());
                    String str2 = et_old_pwd.getText().toString();
                    et_old_pwd.setSelection(str2.length());
                    et_old_pwd.postInvalidate();
                    isPwdHidden = true;
                }
                break;

            case R.id.agreementTxt:
                PersonalAgreementActivity.actionStart(this);

                break;

            case R.id.person_btn_login1:

                old_pwd = et_old_pwd.getText().toString();
                user_phone = et_phone.getText().toString();

                // The checks run in order: password empty, length from 6 to 20 inclusive, phone,
                // agreement checkbox, then code not empty. The first failure toasts and stops, so
                // a 5-character password is reported even if the phone is also invalid.
                if (old_pwd.length() == 0 || old_pwd.equals("")) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (old_pwd.length() < 6 || old_pwd.length() > 20) {
                    Toast.makeText(this, "密码字符长度在6-20个字符之间", Toast.LENGTH_SHORT).show();
                } else if (user_phone.length() != 11 || !isMobile(user_phone)) {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                } else if (register.isChecked()) {
                    if (!et_auth_code.getText().toString().trim().equals("")) {
                        loadDatas();
                    } else {
                        Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(this, "请选择同意《用户服务协议》", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    private HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            // 短信验证码：开始倒计时
            if (isVoice) {
                // Cancelling any earlier timer keeps a repeat request from running two tasks that
                // decrement the same counter.
                if (timer != null) {
                    timer.cancel();
                }
                time = 120;
                btn_auth_code.setEnabled(false);
                timer = new Timer();
                timer.schedule(new TimerTask() {

                    @Override
                    public void run() {
                        // The message is sent with the value before the decrement, so the first
                        // label shows 120s.
                        handler1.sendEmptyMessage(time--);
                    }
                }, 0, 1000);
                Toast.makeText(PersonalRegisterActivity.this, "验证码已发送", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            ToastUtils.toastShort(context, msg);
        }
    };

    /**
     * 获取发送验证码对象
     */
    private void loadCodeData(int validationCodeType, int sendCodeType) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", et_phone.getText().toString().trim());
        jsonObject.put("validationCodeType", validationCodeType);
        jsonObject.put("sendCodeType", sendCodeType);
        // The request goes to the URL from the personalRegisterUrl property; replies come back to
        // httpCallBack, whose failure branch only shows the server message.
        HttpHelper.needloginPost(PropUtil.getProperty("personalRegisterUrl"), context, jsonObject.toJSONString(), httpCallBack);

    }

    private HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            if (data != null) {
                // The phone, the plain password text and the returned accessToken are stored in
                // ShareUtils before the follow-up login request.
                shareUtils.setUsername(et_phone.getText().toString());
                shareUtils.setPwd(et_old_pwd.getText().toString());
                String accessToken = data.getString("accessToken");
                shareUtils.setAccessToken(accessToken);
                Toast.makeText(PersonalRegisterActivity.this, "注册成功！！！", Toast.LENGTH_SHORT).show();
                // loadLoginDatas reads user_phone and the password field right away, so it must
                // run before finish while these values are still set.
                loadLoginDatas();//注册成功，再发一次登录请求

                Intent intent = new Intent(context, IndexActivity.class);
                startActivity(intent);
                finish();
                // The dialog is dismissed after finish() on success, and on both the null-data and
                // failure paths, so it never stays on screen after the request ends.
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            } else {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                ToastUtils.toastShort(context, "网络访问出错！");
            }
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            ToastUtils.toastShort(context, msg);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };


    private void loadDatas() {

        // setCancelable(true) lets the user close the dialog while the request goes on; callBack
        // still dismisses it when the response arrives.
        progressDialog = ProgressDialog.show(context, "", "注册中，请稍后...");
        progressDialog.setCancelable(true);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", et_phone.getText().toString());
        // The password is sent as the output of MD5FileNameGenerator.generate, not as typed;
        // loadLoginDatas applies the same step, so both requests carry the same value.
        jsonObject.put("password", new MD5FileNameGenerator().generate(et_old_pwd.getText().toString()));
        jsonObject.put("validationCode", et_auth_code.getText().toString().trim());
        HttpHelper.needloginPost1(PropUtil.getProperty("personalRegisterUrl1"), context, jsonObject.toJSONString(), callBack);
    }

    /**
     * 通过正则表达式判断是否为手机号
     */
    public static boolean isMobile(String mobile) {
        // The pattern anchors the whole string: a 1, one character from the class, then nine
        // digits. For example, 13912345678 matches, while 12912345678 fails at the second
        // position.
        Pattern p = Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$"); // 验证手机号
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    private HttpCallBack callBack1 = new HttpCallBack() {

        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            if (data != null) {
                // Each profile field is read from the data object; any key that is absent gives
                // null, and avatar is later passed to ImageURLUtil.getRealURLPath.
                token = data.getString("accessToken");
                userId = data.getString("userId");//userId
                avatar = data.getString("avatar");//头像
                userNick = data.getString("username");//username
                String userHxPwd = data.getString("hxPassWord");//环信密码
                // The chat login runs only when a non-empty hxPassWord is returned; the activity
                // finishes either way.
                if (userHxPwd != null && !userHxPwd.equals("")) {
                    chatlogin(userId, userHxPwd);
                }


                finish();
                // msg is parsed as JSON text, and its data field is compared with success to set
                // PublicStatic.isIndexNoLogin to 1.
                if (JSON.parseObject(msg).getString("data").equals("success")) {
                    PublicStatic.isIndexNoLogin = 1;
                    LogUtil.e("--------------", "绑定设别成功！！！");
                }
            } else {

                ToastUtils.toastShort(context, "网络访问出错！");
            }
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            ToastUtils.toastShort(context, msg);
        }
    };

    private void loadLoginDatas() {

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", user_phone);
        jsonObject.put("password", new MD5FileNameGenerator().generate(et_old_pwd.getText().toString()));
        jsonObject.put("channelId", shareUtils.getChannelId());
        // deviceType 3 is the same value bindSheBei sends with the device's channelId.
        jsonObject.put("deviceType", 3);
        HttpHelper.needloginPost1(PropUtil.getProperty("personalLoginUrl"), context, jsonObject.toJSONString(), callBack1);


    }

    /**
     * 绑定设备
     */
    public void bindSheBei(final Context mContext) {
        LogUtil.d("绑定设备", "PushReceive");
        JSONObject param = new JSONObject();
        param.put("mac", shareUtils.getMAC());
        param.put("channelId", shareUtils.getChannelId());
        param.put("deviceType", 3);
        param.put("imei", BaseApplication.getInstance().getDeviceIMEI());
        // This posts the MAC, channelId, device type and IMEI; success is judged from the data
        // field of msg, and a failure is ignored.
        HttpHelper.needloginPost(PropUtil.getProperty("personalLoginUrl2"), mContext, param.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                if (JSON.parseObject(msg).getString("data").equals("success")) {
                    PublicStatic.isIndexNoLogin = 1;
                    LogUtil.e("--------------", "绑定设别成功！！！");
                }
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {

            }
        });
    }

    /**
     * 环信登录
     *
     * @param hxUesrName 环新登录用户的id
     * @param hxUserPws  环新登录密码
     */
    public void chatlogin(final String hxUesrName, final String hxUserPws) {
        EMChatManager.getInstance().login(hxUesrName, hxUserPws, new EMCallBack() {

            @Override
            public void onSuccess() {
                LogUtil.e("-0--=", "2");
                // The chat credentials go to BaseApplication, and the phone, password, token, id,
                // avatar URL and nickname go to ShareUtils.
                BaseApplication.getInstance().setUserName(hxUesrName);
                BaseApplication.getInstance().setPassword(hxUserPws);
                shareUtils.setUsername(user_phone);
                shareUtils.setPwd(old_pwd);
                shareUtils.setAccessToken(token);
                shareUtils.setUserId(userId);
                shareUtils.setImageAvator(ImageURLUtil.getRealURLPath(avatar));
                shareUtils.setnickName(userNick);
                // The toast is posted with runOnUiThread because this callback is delivered by the
                // chat SDK and may not be on the main thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(PersonalRegisterActivity.this.context, "登录成功!", Toast.LENGTH_SHORT).show();
                    }
                });

                // 发送登录刷新消息
                EventBusUtils.sendEventBusLoginMsg(1);

                try {
                    // ** 第一次登录或者之前logout后，加载所有本地群和会话
                    // ** manually load all local groups and
                    // conversations in case we are auto login
                    EMChatManager.getInstance().loadAllConversations();
                    LogUtil.e("-0--=", "3");
                } catch (Exception e) {
                    e.printStackTrace();
                    // Returning here skips the nickname update below.
                    return;
                }

                // 更新当前用户的nickname 此方法的作用是在ios离线推送时能够显示用户nick
                BaseApplication.currentUserNick = shareUtils.getnickName();
                // The stored nickname is trimmed and sent to the chat server; a false result is
                // only logged.
                boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(BaseApplication.currentUserNick.trim());
                if (!updatenick) {
                    LogUtil.e("-0--=", "4");
                    Log.e("LoginActivity", "update current user nick fail");
                }

            }

            @Override
            public void onProgress(int progress, String status) {

                LogUtil.e("-0--=", "5");
            }

            @Override
            public void onError(int code, final String message) {
                LogUtil.e("-0--=", "6" + message);
                PersonalRegisterActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        ToastUtils.toastShort(PersonalRegisterActivity.this.context, "登录失败");
                    }
                });
                // After the failure toast, the stored login info is cleared through
                // ShareUtils.setExitLoginInfoDatas.
                shareUtils.setExitLoginInfoDatas();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops countdown messages to handler1 once the activity is
        // destroyed; the dialog is cancelled so it does not outlive its window.
        if (timer != null) {
            timer.cancel();
        }
        if (progressDialog != null) {
            progressDialog.cancel();
        }
    }
}
