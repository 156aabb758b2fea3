/*
 * Resets a forgotten password using the phone number and an SMS verification code. The code button
 * checks that the phone entry has 11 characters and then requests a code. On success, a Timer
 * ticks once a second and posts the remaining seconds to handler1, which updates the button on the
 * main thread and re-enables it when the count reaches zero. The confirm button checks both
 * password fields, the phone format and a non-empty code, then posts the phone, the generated
 * password value and the code. A successful response with no data stores the new password through
 * ShareUtils and opens the login screen, while the two eye buttons switch each password field
 * between plain and masked text.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class PersonalForgetPswdActivity extends BaseActivity implements View.OnClickListener {
    private TextView headerTxt;
    private Button backBtn;
    private Button btn_sure;
    private ImageButton see_password2;
    private ImageButton see_password3;
    private Button btn_auth_code;
    private EditText et_new_pwd;
    private EditText et_new_pwd_sure;
    private EditText et_auth_code;
    private EditText et_phone;//手机号码
    private String new_pwd;
    private String new_pwd_sure;
    private ShareUtils shareUtils;
    /**
     * Seconds left in the countdown. It is set to 120 on each successful code request and
     * decremented by the timer thread.
     */
    private int time;// 验证码倒计时秒数
    /**
     * Receives the remaining seconds as msg.what from the timer thread and updates the button on
     * the UI thread. A value of 0 ends the countdown: the button is re-enabled with the retry text
     * and the timer is cancelled. Any other value shows, for example, "59s后重新获取".
     */
    private Handler handler1 = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                btn_auth_code.setEnabled(true);
                btn_auth_code.setText("重新获取");
                timer.cancel();
            } else {
                btn_auth_code.setBackgroundResource(R.drawable.wait__identifying_code);
                btn_auth_code.setText(msg.what + "s后重新获取");
            }
        }
    };
    /**
     * Replaced on each successful code request. The previous timer is cancelled first, so only the
     * newest countdown posts ticks.
     */
    private Timer timer;
    /**
     * true while the new-password field is masked; the next eye click shows plain text.
     */
    private boolean x = true;
    /**
     * The same toggle state, for the confirm-password field.
     */
    private boolean y = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_forget_pswd);
        findView();

        // Swaps the confirm button's background on press and release. Returning false leaves the
        // click to onClick.
        btn_sure.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.color.bg_btn);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.color.bg_blue);
                }
                return false;
            }
        });

        headerTxt.setText("密码找回");
        backBtn.setOnClickListener(this);
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setAlpha(1.0f);
                }
                return false;
            }
        });
        btn_sure.setOnClickListener(this);
        see_password2.setOnClickListener(this);
        see_password3.setOnClickListener(this);
    }

    private void findView() {
        see_password2 = (ImageButton) findViewById(R.id.see_password2);
        see_password3 = (ImageButton) findViewById(R.id.see_password3);
        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        btn_auth_code = (Button) findViewById(R.id.forget_pwd_btn_auth_code);
        btn_sure = (Button) findViewById(R.id.forget_pwd_btn_sure);
        et_phone = (EditText) findViewById(R.id.forget_pwd_et_phone);
        et_new_pwd = (EditText) findViewById(R.id.forget_pwd_et_new_pwd);
        et_new_pwd_sure = (EditText) findViewById(R.id.forget_pwd_et_new_pwd_sure);
        et_auth_code = (EditText) findViewById(R.id.forget_pwd_et_auth_code);
        shareUtils = new ShareUtils(this);
        // The code button's listener is set here, not in onCreate, so findView must run before any
        // click on it.
        btn_auth_code.setOnClickListener(this);
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PersonalForgetPswdActivity.class);
        context.startActivity(intent);
    }

    // 响应按键响应事件
    @Override
    public void onClick(View v) {
        // Handles the header back button, the code button, both eye toggles and the submit button,
        // chosen by view id.
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            case R.id.forget_pwd_btn_auth_code:
                // 获取验证码逻辑
                if (et_phone.length() == 11) {
                    loadDatas();
                } else {
                    Toast.makeText(this, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.see_password2:
                //切换新密码的明文/密文显示
                if (x) {
                    see_password2.setBackgroundResource(R.drawable.eye2);
                    HideReturnsTransformationMethod instance = HideReturnsTransformationMethod.getInstance();
                    et_new_pwd.setTransformationMethod(instance);
                    // Changing the transformation method moves the cursor, so it is placed back at
                    // the end of the entered text.
                    et_new_pwd.setSelection(et_new_pwd.getText().toString().length());
                    x = false;
                } else {
                    see_password2.setBackgroundResource(R.drawable.eye);
                    PasswordTransformationMethod instance = PasswordTransformationMethod.getInstance();
                    String str = et_new_pwd.getText().toString();
                    et_new_pwd.setSelection(str.length());
                    et_new_pwd.setTransformationMethod(instance);
                    et_new_pwd.setSelection(et_new_pwd.getText().toString().length());
                    et_new_pwd.postInvalidate();
                    x = true;
                }
                break;
            case R.id.see_password3:
                //切换确认密码的明文/密文显示
                if (y) {
                    see_password3.setBackgroundResource(R.drawable.eye2);
                    HideReturnsTransformationMethod instance = HideReturnsTransformationMethod.getInstance();
                    et_new_pwd_sure.setTransformationMethod(instance);
                    et_new_pwd_sure.setSelection(et_new_pwd_sure.getText().toString().length());
                    y = false;
                } else {
                    see_password3.setBackgroundResource(R.drawable.eye);
                    PasswordTransformationMethod instance = PasswordTransformationMethod.getInstance();
                    String str = et_new_pwd_sure.getText().toString();
                    et_new_pwd_sure.setSelection(str.length());
                    et_new_pwd_sure.setTransformationMethod(instance);
                    et_new_pwd_sure.setSelection(et_new_pwd_sure.getText().toString().length());
                    et_new_pwd_sure.postInvalidate();
                    y = true;
                }
                break;

            case R.id.forget_pwd_btn_sure:
                // 提交
                new_pwd = et_new_pwd.getText().toString();
                new_pwd_sure = et_new_pwd_sure.getText().toString();
                if (new_pwd.length() == 0 || new_pwd_sure.length() == 0 || new_pwd.equals("") || new_pwd_sure.equals("")) {
                    ToastUtils.toastShort(this, "密码不能为空");
                } else if (new_pwd.length() > 20 || new_pwd_sure.length() < 6) {
                    ToastUtils.toastShort(this, "密码长度在6-20个字符之间");
                } else if (!new_pwd.equals(new_pwd_sure)) {
                    ToastUtils.toastShort(this, "密码不正确");
                } else {
                    if (isMobile(et_phone.getText().toString())) {
                        if (!et_auth_code.getText().toString().trim().equals("")) {
                            loadData();
                        } else {
                            ToastUtils.toastShort(this, "验证码不能为空");
                        }
                    } else {
                        ToastUtils.toastShort(this, "请输入正确的手机号");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 请求继续 获取验证码
     */
    private void loadDatas() {
        JSONObject jsonObject = new JSONObject();
        String url = PropUtil.getProperty("personalForgetPwdUrl");
        // Both type fields are constants sent with every code request; the phone is sent exactly
        // as typed.
        jsonObject.put("sendCodeType", 1);
        jsonObject.put("validationCodeType", 2);
        jsonObject.put("phone", et_phone.getText().toString());
        // The response goes to httpCallBack, which starts the countdown only on success.
        HttpHelper.needloginPost1(url, context, jsonObject.toJSONString(), httpCallBack);
    }

    private HttpCallBack httpCallBack = new HttpCallBack() {
        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            // 验证码请求成功，按钮不可点击状态
            if (timer != null) {
                timer.cancel();
            }
            // Countdown length is 2 * 60 = 120 seconds. The first tick runs immediately and posts
            // 120, then 119 a second later, reaching 0 after 120 seconds, which the handler treats
            // as finished.
            time = 2 * 60;
            btn_auth_code.setEnabled(false);
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Posts the current value and then decrements it, so the handler receives 120,
                    // 119, and so on down to 0, in order.
                    handler1.sendEmptyMessage(time--);
                }
            }, 0, 1000);
            ToastUtils.toastShort(PersonalForgetPswdActivity.this, "验证码已发送");
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            // Shows the server message as it is. The button stays enabled, so the user can request
            // a code again.
            ToastUtils.toastShort(PersonalForgetPswdActivity.this, msg);
        }
    };

    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phone", et_phone.getText().toString());
        MD5FileNameGenerator generate = new MD5FileNameGenerator();
        // The value sent as password is the confirm field's text passed through
        // MD5FileNameGenerator.generate, not the typed text.
        String str = generate.generate(et_new_pwd_sure.getText().toString());
        jsonObject.put("password", str);
        // The code is trimmed, matching the non-blank check in onClick.
        jsonObject.put("validationCode", et_auth_code.getText().toString().trim());
        String url = PropUtil.getProperty("personalForgetPwdUrl1");
        HttpHelper.needloginPost1(url, context, jsonObject.toJSONString(), callBack);
    }

    private HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            // Success means the response has null data. The typed new password is saved through
            // ShareUtils, the login screen opens and this screen finishes. Any non-null data is
            // reported as a wrong password.
            if (data == null) {
                shareUtils.setPwd(new_pwd_sure);
                ToastUtils.toastShort(PersonalForgetPswdActivity.this, "重置密码成功！");
                PersonalLoginActivity.actionStart(context);
                finish();
            } else {
                ToastUtils.toastShort(PersonalForgetPswdActivity.this, "密码不正确");
            }

        }

        @Override
        public void onFailure(int error_code, String msg, JSONObject data) {
            ToastUtils.toastShort(PersonalForgetPswdActivity.this, msg);
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the countdown and removes queued tick messages, so handler1 does not update the
        // button after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        handler1.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /*验证手机格式*/
    public static boolean isMobile(String number) {
        // 首位为1，第二位取自字符集[3,4,5,6,7,8,9]，后接9位数字
        return Pattern.compile("^[1][3,4,5,6,7,8,9][0-9]{9}$").matcher(number).matches();
    }
}
