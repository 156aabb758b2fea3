/*
 * Login screen opened when another screen needs a signed-in user. onClick checks the phone and
 * password and posts them to the server login, then on success chatLogin signs in to the chat
 * service; only after that are the session saved, the login broadcast and the page closed. The
 * loading dialog stays up across both network steps and is hidden in whichever callback ends the
 * chain.
 */
package com.calranor.shibei.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.db.DataBaseUtil1;
import com.calranor.shibei.entity.eventbus.EventBusUtils;
import com.calranor.shibei.fragment.LoginFragment;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

/**
 * 其他界面要求登录时打开的登录页：与左侧菜单的登录相同的请求和登录后步骤，成功后关闭
 */
public class PersonalLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone, et_pwd;

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PersonalLoginActivity.class);
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_login);
        et_phone = (EditText) findViewById(R.id.login_et_phone);
        et_pwd = (EditText) findViewById(R.id.login_et_pwd);
        // Prefills the phone saved here by the last successful login.
        et_phone.setText(shareUtils.getUsername());
        findViewById(R.id.login_btn_submit).setOnClickListener(this);
        findViewById(R.id.login_tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Register replaces this page instead of stacking on top of it.
        if (v.getId() == R.id.login_tv_register) {
            PersonalRegisterActivity.actionStart(context);
            finish();
            return;
        }
        final String phone = et_phone.getText().toString().trim();
        final String pwd = et_pwd.getText().toString().trim();
        // Checks run in order and stop at the first failure: empty fields, then phone format, then
        // length; a password of "12345" fails the 6 to 20 check, and so does one of 21 characters.
        if (phone.equals("") || pwd.equals("")) {
            ToastUtils.toastShort(context, "手机号或密码错误");
        } else if (!LoginFragment.isMobile(phone)) {
            ToastUtils.toastShort(context, "请输入正确的手机号");
        } else if (pwd.length() < 6 || pwd.length() > 20) {
            ToastUtils.toastShort(context, "密码长度在6-20个字符之间");
        } else {
            JSONObject json = new JSONObject();
            json.put("channelId", shareUtils.getChannelId());
            json.put("deviceType", 3);
            json.put("phone", phone);
            // The password is sent hashed by MD5FileNameGenerator, not as typed.
            json.put("password", new MD5FileNameGenerator().generate(pwd));
            showLoadingDialog();
            HttpHelper.needloginPost1(PropUtil.getProperty("personalLoginUrl"), context, json.toJSONString(), new HttpCallBack() {
                @Override
                public void onSuccess(int status, String msg, JSONObject data) {
                    // The loading dialog stays shown here; chatLogin hides it whichever way the
                    // chat login ends.
                    chatLogin(phone, pwd, data);
                }

                @Override
                public void onFailure(int status, String msg, JSONObject data) {
                    // Only on request failure is the dialog hidden here, since chatLogin is never
                    // reached.
                    hideLoadingDialog();
                    ToastUtils.toastShort(context, msg);
                }
            });
        }
    }

    // 登录环信成功后保存登录信息、通知各界面，并关闭本页
    private void chatLogin(final String phone, final String pwd, final JSONObject data) {
        // userId serves both as the chat account name and as the stored user id.
        final String userId = data.getString("userId");
        EMChatManager.getInstance().login(userId, data.getString("hxPassWord"), new EMCallBack() {
            @Override
            public void onSuccess() {
                // hideLoadingDialog posts to the base handler, so calling it from this callback
                // reaches the dialog on the main thread whichever thread the chat SDK calls back
                // on.
                hideLoadingDialog();
                BaseApplication.getInstance().setUserName(userId);
                BaseApplication.getInstance().setPassword(data.getString("hxPassWord"));
                PublicStatic.isRefreshDynamic = 1;
                shareUtils.setUsername(phone);
                shareUtils.setLoginInfoDatas1(data.getString("accessToken"), userId, pwd,
                        data.getString("avatar"), data.getString("username"), phone);
                EventBusUtils.sendEventBusLoginMsg(1);
                DataBaseUtil1.getInstance(context).insertWhenNoData(phone, data.getString("avatar"));
                ToastUtils.toastLong(context, "登录成功");
                finish();
            }

            @Override
            public void onError(int code, String message) {
                hideLoadingDialog();
                shareUtils.setExitLoginInfoDatas();
                ToastUtils.toastLong(context, "登录失败");
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }
}
