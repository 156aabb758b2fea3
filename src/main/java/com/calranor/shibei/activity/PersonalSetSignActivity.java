/*
 * Lets the user edit a personal signature of at most 30 characters, prefilled from the locally
 * saved value, and submit it to the server. A TextWatcher created in an instance initializer keeps
 * a live character counter and trims any excess input at the cursor. Tapping save copies the
 * trimmed text into signCount, and loadDatas posts it as JSON. Only when the server reports
 * success is the value cached through shareUtils, the shared refresh flag raised and the screen
 * closed. On failure the screen stays open.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

public class PersonalSetSignActivity extends BaseActivity implements OnClickListener {
    /**
     * Assigned by the instance initializer block, which runs during construction, so it already
     * exists when findView attaches it in onCreate.
     */
    TextWatcher mTextWatcher;
    private Button saveBtn;
    private Button backBtn;
    private EditText signEdt;
    private TextView headerTxt;
    private TextView signCountTxt;

    /**
     * 字数限制
     */
    private final int charMaxNum = 30;
    /**
     * 输入的签名内容
     */
    private String signCount;

    /**
     * Cursor bounds read at the start of afterTextChanged; only editStart is used, to place the
     * cut when the text is too long.
     */
    private int editStart;
    private int editEnd;
    /**
     * Latest text passed to onTextChanged; afterTextChanged reads its length for the counter and
     * the limit check.
     */
    private CharSequence temp;


    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_set_sign);
        findView();
        // The watcher is attached only after the saved signature has been filled in, so the
        // prefill never reaches it and the counter has to be set here for the initial text.
        signCountTxt.setText(signEdt.length() + "");
        headerTxt.setText("个性签名");
        backBtn.setOnClickListener(this);
        // Dims the button to 60% opacity while pressed and restores it on release; returning false
        // lets the click still reach onClick.
        backBtn.setOnTouchListener(new OnTouchListener() {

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
        // Strips the header button's background and icons so it shows only the white text label
        // used for saving.
        saveBtn.setBackgroundColor(0);
        saveBtn.setCompoundDrawables(null, null, null, null);
        saveBtn.setText("保存");
        saveBtn.setTextColor(Color.WHITE);
        saveBtn.setOnClickListener(this);
        saveBtn.setOnTouchListener(new OnTouchListener() {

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

    }

    private void findView() {
        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        saveBtn = (Button) findViewById(R.id.settingBtn);
        signEdt = (EditText) findViewById(R.id.signEdt);
        // Falls back to the saved signature only when the field starts empty.
        if (signEdt.getText().toString().equals("")) {
            //签名为空时显示已保存的签名
            signEdt.setText(shareUtils.getSignature());
        }
        // The counter view must be found before the watcher is attached, because afterTextChanged
        // writes to it; attaching the watcher before the prefill would make setText call it while
        // signCountTxt is still null.
        signCountTxt = (TextView) findViewById(R.id.signCountTxt);
        signEdt.addTextChangedListener(mTextWatcher);
    }

    public static void actionStart(Context ctx) {
        Intent intent = new Intent(ctx, PersonalSetSignActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            case R.id.settingBtn:
                // The trimmed text is stored for loadDatas and the success callback; an empty
                // result is sent as is, because this screen has no emptiness check.
                signCount = signEdt.getText().toString().trim();
                loadDatas();
                break;
            case R.id.clearBtn:
                // Clearing the field also fires the watcher, which sets the counter to 0 as well.
                signEdt.setText("");
                signCountTxt.setText("0");
                break;
            default:
                break;
        }
    }

    {
        // Created in an instance initializer so that the field is set before onCreate runs
        // findView.
        mTextWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The cursor is read after the edit has been applied, so for typed text it sits
                // just past the newly inserted characters.
                editStart = signEdt.getSelectionStart();
                editEnd = signEdt.getSelectionEnd();
                // 显示字数，实时显示
                signCountTxt.setText(temp.length() + "");
                // 判断，是否大于限定字数
                if (temp.length() > charMaxNum) {
                    // Drops the characters over the limit just before the cursor. For example,
                    // typing a 31st character at the end leaves the cursor at 31 and deletes
                    // range 30..31.
                    int excess = temp.length() - charMaxNum;
                    int delStart = Math.max(0, editStart - excess);
                    s.delete(delStart, delStart + excess);
                    int tempSelection = delStart;
                    // Writing the text back calls this watcher again; the length is now exactly
                    // 30, so the limit branch is skipped and the recursion stops after one level.
                    signEdt.setText(s);
                    // The text has shrunk, so the cursor goes to where the deleted character
                    // was, clamped to the new length.
                    signEdt.setSelection(Math.min(tempSelection, signEdt.length()));
                }
            }
        };
    }

    private void loadDatas() {
        JSONObject jsonObject = new JSONObject();
        // The request carries a fixed mark, the trimmed signature as data and an empty
        // validationCode; the username screen posts to the same endpoint with a different mark.
        jsonObject.put("mark", 0x6);
        jsonObject.put("data", signCount);
        jsonObject.put("validationCode", "");
        HttpHelper.needloginPost(PropUtil.getProperty("personalInfoUrl2"), context, jsonObject.toJSONString(),
                new HttpCallBack() {
                    /**
                     * 方法：onSuccess
                     * 
                     * @param code
                     *            状态码
                     * @param msg
                     *            提示信息
                     * @param data
                     *            返回的数据
                     */
                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        // The shared static flag is raised only after the server accepts the
                        // change; the signature is then cached and the screen closed.
                        PublicStatic.isRefreshPersonalInfo = 1;
                        ToastUtils.toastShort(context, "修改成功");
                        // The local copy is updated only on success, so the next prefill shows a
                        // value the server has confirmed.
                        shareUtils.setSignature(signCount);
                        finish();
                    }

                    /**
                     * 方法：onFailure
                     * 
                     * @param code
                     *            状态码
                     * @param msg
                     *            提示信息
                     * @param data
                     *            返回的数据
                     */
                    @Override
                    public void onFailure(int code, String msg, JSONObject data) {
                        // The screen and its text stay in place, so the user can tap save again.
                        ToastUtils.toastShort(context, "修改失败,请查看您的网络连接");
                    }
                });
    }
}
