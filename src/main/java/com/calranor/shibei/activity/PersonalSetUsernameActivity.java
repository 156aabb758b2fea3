/*
 * Lets the user edit a nickname of at most 10 characters, prefilled from the locally saved
 * nickname, with a live counter and a clear button. A TextWatcher in a field initializer updates
 * the counter and cuts any excess input just before the cursor. Save rejects text that trims to
 * nothing; otherwise it stores the trimmed value in userName, and loadDatas posts it as JSON. The
 * server's reply decides whether the nickname is cached locally and the screen is closed, or
 * whether a failure toast is shown.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

public class PersonalSetUsernameActivity extends BaseActivity implements OnClickListener {
    /**
     * The watcher only reads usernameEdt, usernameCountTxt and charMaxNum when it is called, so it
     * works even though those fields are declared below it; its own editStart, editEnd and temp
     * stay private to it.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;

        private int editEnd;

        private CharSequence temp;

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
            // Read after the edit, so the cursor is the end of the text just typed or pasted.
            editStart = usernameEdt.getSelectionStart();
            editEnd = usernameEdt.getSelectionEnd();
            // 显示字数，实时显示
            usernameCountTxt.setText(temp.length() + "");
            // 判断，是否大于限定字数
            if (temp.length() > charMaxNum) {
                // Removes the characters over the limit before the cursor. For example, with 11
                // characters and the cursor at 11, index 10 is deleted.
                int excess = temp.length() - charMaxNum;
                // The lower bound of 0 keeps the cut inside the text when the cursor sits closer
                // to the start than the excess count.
                int delStart = Math.max(0, editStart - excess);
                s.delete(delStart, delStart + excess);
                int tempSelection = delStart;
                // Setting the text again re-enters this method; the length is then 10, so the
                // branch is skipped and the recursion stops.
                usernameEdt.setText(s);
                // The cursor is clamped because the text is now shorter.
                usernameEdt.setSelection(Math.min(tempSelection, usernameEdt.length()));
            }
        }
    };
    private Button saveBtn;
    private Button backBtn;
    private Button clearBtn;
    private EditText usernameEdt;
    private LinearLayout man;
    private LinearLayout woman;
    private TextView headerTxt;
    private TextView usernameCountTxt;
    /**
     * 字数限制
     */
    private final int charMaxNum = 10;
    /**
     * Set only after the blank check in onClick has passed; loadDatas sends it and onSuccess
     * caches it.
     */
    private String userName; // 获取EdittText的值

    @SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_set_username);
        findView();
        // The prefill in findView happens before the watcher is attached, so the first count is
        // set here.
        usernameCountTxt.setText(usernameEdt.length() + "");
        headerTxt.setText("用户名");
        backBtn.setOnClickListener(this);
        // Gives the back button 60% opacity while it is held; returning false keeps normal click
        // handling.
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
        // Turns the header button into a plain white "保存" text button with no background or icons.
        saveBtn.setCompoundDrawables(null, null, null, null);
        saveBtn.setBackgroundColor(0);
        saveBtn.setText("保存");
        saveBtn.setTextColor(Color.WHITE);
        saveBtn.setOnClickListener(this);
        // This screen wires the clear button, so the clearBtn case in onClick is reachable here.
        clearBtn.setOnClickListener(this);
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
        clearBtn = (Button) findViewById(R.id.clearBtn);
        usernameEdt = (EditText) findViewById(R.id.usernameEdt);
        // Shows the saved nickname only when the field is empty at startup.
        if (usernameEdt.getText().toString().equals("")) {
            //昵称为空
            usernameEdt.setText(shareUtils.getnickName());
        }
        usernameCountTxt = (TextView) findViewById(R.id.usernameCountTxt);

        // Attached last so that both the field and the counter view exist before any text change
        // reaches the watcher.
        usernameEdt.addTextChangedListener(mTextWatcher);
    }

    public static void actionStart(Context ctx) {
        Intent intent = new Intent(ctx, PersonalSetUsernameActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            case R.id.settingBtn:
                // 点击保存按钮，判断输入框
                if (usernameEdt.getText().toString() != null) {
                    // Whitespace-only input is rejected with a toast and nothing is sent.
                    if (!usernameEdt.getText().toString().trim().equals("")) {
                        userName = usernameEdt.getText().toString().trim();
                        loadDatas();
                    } else {
                        ToastUtils.toastShort(context, "昵称不能为空格");
                    }
                } else {
                    ToastUtils.toastShort(context, "昵称不能为空");
                }
                break;
            case R.id.clearBtn:
                // The watcher also resets the counter to 0 when the text is cleared, so the next
                // line repeats that value.
                usernameEdt.setText("");
                usernameCountTxt.setText("0");
                break;
        }
    }

    private void loadDatas() {
        JSONObject jsonObject = new JSONObject();
        // Posts to the same endpoint as the signature screen but with a different mark; data holds
        // the trimmed nickname.
        jsonObject.put("mark", 0x2);
        jsonObject.put("data", userName);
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
                        // The flag is raised and the nickname cached only when the server accepts
                        // the change, then the screen closes.
                        PublicStatic.isRefreshPersonalInfo = 1;
                        ToastUtils.toastShort(context, "修改成功");
                        shareUtils.setnickName(userName);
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
                        // The screen stays open with the entered nickname, so the user can retry.
                        ToastUtils.toastShort(context, "修改失败,请查看您的网络连接");
                    }
                });
    }
}
