/*
 * Lets a signed-in user change the login password. Three password fields can each be shown or
 * masked with their own eye button. When the change button is pressed, the typed values are
 * checked locally, passed through MD5FileNameGenerator.generate and posted to the server. When the
 * server reply carries no data, the new password is stored locally and the login screen is opened.
 * The server is then told of the exit, the local login info is cleared, the chat SDK is logged out
 * and this screen closes.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.easemob.EMCallBack;
import com.lidroid.xutils.cache.MD5FileNameGenerator;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.hxChat.DemoHXSDKHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.tools.LogUtil;

/**
 * 个人中心-修改登录密码Activity
 */

public class PersonalResetPswdActivity extends BaseActivity implements View.OnClickListener {

    private EditText new_pwd, new_pwd_sure, old_pwd;
    private Button btn_change_pwd, backBtn;
    private TextView headerTxt;
    /**
     * Snapshots of the three fields taken by datas(); the validation, loadData and callBack all
     * read these copies, not the live fields.
     */
    private String old_pwd1, new_pwd1, new_pwd_sure1;
    private ShareUtils shareUtils;

    private ImageButton see_password1,see_password2,see_password3;

    /**
     * True means the matching field is masked; each eye button flips its own flag and swaps its
     * icon to match.
     */
    private boolean oldPwdHidden = true, newPwdHidden = true, newPwdSureHidden = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_reset_pswd);
        findView();

        // Swaps the background colour while the button is held; returning false lets the click
        // still reach onClick.
        btn_change_pwd.setOnTouchListener(new View.OnTouchListener() {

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

        headerTxt.setText("修改登录密码");

        see_password1.setOnClickListener(this);
        see_password2.setOnClickListener(this);
        see_password3.setOnClickListener(this);
        backBtn.setOnClickListener(this);

        // Dims the back button while pressed; returning false keeps the click going to onClick.
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha((float) 0.6);

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setAlpha((float) 1);

                }
                return false;
            }
        });
        btn_change_pwd.setOnClickListener(this);

    }

    /**
     * Must run before the listeners in onCreate, which dereference these views.
     */
    private void findView() {
        see_password1=(ImageButton) findViewById(R.id.see_password1);
        see_password2=(ImageButton) findViewById(R.id.see_password2);
        see_password3=(ImageButton) findViewById(R.id.see_password3);
		
        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        backBtn = (Button) findViewById(R.id.btn_header_back);

        btn_change_pwd = (Button) findViewById(R.id.change_Pwd_btn_pwd);
        old_pwd = (EditText) findViewById(R.id.change_pwd_et_old_pwd);
        new_pwd = (EditText) findViewById(R.id.change_pwd_et_new_pwd);
        new_pwd_sure = (EditText) findViewById(R.id.change_pwd_et_new_pwd_sure);
        shareUtils = new ShareUtils(this);

    }

    /**
     * Called at the start of each change attempt, so the checks and the request both see what is
     * in the fields at that moment.
     */
    private void datas() {
        old_pwd1 = old_pwd.getText().toString();
        new_pwd1 = new_pwd.getText().toString();
        new_pwd_sure1 = new_pwd_sure.getText().toString();

    }

    /**
     * Starts this screen from any Context; no extras are passed.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PersonalResetPswdActivity.class);
        context.startActivity(intent);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            case R.id.see_password1:
                // Masked to visible: HideReturnsTransformationMethod shows the plain text, and
                // setSelection puts the cursor back at the end of the text.
                if (oldPwdHidden) {
                    see_password1.setBackgroundResource(R.drawable.eye2);
                    old_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                    old_pwd.setSelection(old_pwd.getText().toString().length());

                    oldPwdHidden = false;
                } else {
                    see_password1.setBackgroundResource(R.drawable.eye);
                    String pwdStr = old_pwd.getText().toString();
                    old_pwd.setSelection(pwdStr.length());
                    old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    old_pwd.setSelection(old_pwd.getText().toString().length());
                    old_pwd.postInvalidate();
                    oldPwdHidden = true;
                }
                break;
            case R.id.see_password2:
                if (newPwdHidden) {
                    see_password2.setBackgroundResource(R.drawable.eye2);
                    new_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                    new_pwd.setSelection(new_pwd.getText().toString().length());

                    newPwdHidden = false;
                } else {
                    see_password2.setBackgroundResource(R.drawable.eye);
                    String pwdStr = new_pwd.getText().toString();
                    new_pwd.setSelection(pwdStr.length());
                    new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    new_pwd.setSelection(new_pwd.getText().toString().length());
                    new_pwd.postInvalidate();
                    newPwdHidden = true;
                }
                break;
            case R.id.see_password3:
                if (newPwdSureHidden) {
                    see_password3.setBackgroundResource(R.drawable.eye2);
                    new_pwd_sure.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

                    new_pwd_sure.setSelection(new_pwd_sure.getText().toString().length());
                    newPwdSureHidden = false;
                } else {
                    see_password3.setBackgroundResource(R.drawable.eye);
                    String pwdStr = new_pwd_sure.getText().toString();
                    new_pwd_sure.setSelection(pwdStr.length());
                    new_pwd_sure.setTransformationMethod(PasswordTransformationMethod.getInstance());

                    new_pwd_sure.setSelection(new_pwd_sure.getText().toString().length());
                    new_pwd_sure.postInvalidate();
                    newPwdSureHidden = true;
                }
                break;

            case R.id.change_Pwd_btn_pwd:
                datas();
                // The checks run in order and only the first failing one shows a toast. For
                // example, a new password "abc" typed twice fails the 6-20 length check and never
                // reaches the match check. Both new fields are length-checked separately.
                if (old_pwd1.equals("") || new_pwd1.equals("") || new_pwd_sure1.equals("")) {
                    Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
                } else if (new_pwd1.length() > 20 || new_pwd1.length() < 6 || new_pwd_sure1.length() > 20 || new_pwd_sure1.length() < 6) {
                    Toast.makeText(this, "密码长度为6-20个字符", Toast.LENGTH_SHORT).show();
                } else if (!new_pwd1.equals(new_pwd_sure1)) {
                    Toast.makeText(this, "输入的密码不一致", Toast.LENGTH_SHORT).show();

                } else if (new_pwd1.equals(old_pwd1)) {
                    Toast.makeText(this, "新密码不能和原密码一样", Toast.LENGTH_SHORT).show();
                } else {
                    loadData();

                }

                break;

        }


    }

    /**
     * Both passwords go through MD5FileNameGenerator.generate before sending. The new value is
     * read from the confirm field, which validation has already proved equal to the new field.
     */
    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        MD5FileNameGenerator fileNameGenerator = new MD5FileNameGenerator();
        String old_pwd2 = fileNameGenerator.generate(old_pwd1);
        String new_pwd2 = fileNameGenerator.generate(new_pwd_sure1);

        jsonObject.put("oldpassword", old_pwd2);
        jsonObject.put("password", new_pwd2);

        // The endpoint comes from the "personalResetPwdUrl" property; callBack handles the reply.
        HttpHelper.needloginPost(PropUtil.getProperty("personalResetPwdUrl"), context, jsonObject.toJSONString(), callBack);

    }

    /**
     * A success callback with null data counts as a changed password. A success callback with
     * data, and any failure, are both reported to the user as a wrong password.
     */
    private HttpCallBack callBack = new HttpCallBack() {

        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            if (data == null) {
                // The steps run in this order: save the new password, open the login screen, post
                // the exit request, clear the stored login info, log out of chat, then close. The
                // exit request and the chat logout are asynchronous, so finish() does not wait for
                // them.
                shareUtils.setPwd(new_pwd_sure1);
                Toast.makeText(PersonalResetPswdActivity.this, "修改成功，请重新登录!!", Toast.LENGTH_SHORT).show();
                PersonalLoginActivity.actionStart(context);
                loadExitDatas();
                shareUtils.setExitLoginInfoDatas();
                logout();
                finish();
            }else{
                Toast.makeText(PersonalResetPswdActivity.this, "输入的密码不正确", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            Toast.makeText(PersonalResetPswdActivity.this, "输入的密码不正确!", Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Posts the stored channelId to the "personalInfoUrl1" endpoint; the reply goes to callBack2.
     */
    private void loadExitDatas(){
        String personalInfoUrl = PropUtil.getProperty("personalInfoUrl1");
        JSONObject jsonObject1 = new JSONObject();
        jsonObject1.put("channelId", shareUtils.getChannelId());
        HttpHelper.needloginPost(personalInfoUrl, context, jsonObject1.toJSONString(), callBack2);
    }
    /**
     * Only confirms the exit with a toast when the reply has no data; any other outcome is
     * silently ignored.
     */
    private HttpCallBack callBack2 = new HttpCallBack() {
        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            if(data == null) {
                Toast.makeText(context,"退出成功", Toast.LENGTH_SHORT).show();
            }

        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {

        }
    };

    /**
     * The result of the chat logout is only logged; no caller waits on it, and an error does not
     * undo the password change.
     */
    public void logout(){
        DemoHXSDKHelper.getInstance().logout(true,new EMCallBack() {
            @Override
            public void onSuccess() {
                LogUtil.e("-----", "环信退出成功");
            }

            @Override
            public void onProgress(int progress, String status) {
                LogUtil.e("-----", "环信退出中");
            }

            @Override
            public void onError(int code, String message) {
                LogUtil.e("-----", "环信退出失败");
            }
        });
    }

}
