/*
 * Lets the user type a complaint or suggestion and submit it to the server. onClick checks that
 * the trimmed text is not empty, then loadData posts the raw text as JSON with the shared callBack
 * field. The callback closes the screen only for a success reply with no data, and shows a toast
 * on failure. The header button is restyled into the "提交" submit button.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.tools.CommonTools;

public class PersonalSuggestActivity extends BaseActivity implements
        OnClickListener {
    private Button submitBtn;
    private Button backBtn;
    private EditText suggestEdt;
    private TextView headerTxt;
    private ShareUtils shareUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_suggest);
        findView();

        headerTxt.setText("投诉与建议");
        backBtn.setOnClickListener(this);
        // Dims the back button to 60% opacity while it is held; returning false keeps the click
        // going to onClick.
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
        submitBtn.setOnClickListener(this);
        // Clears the header button's background and icons so it shows only the submit label.
        submitBtn.setBackgroundColor(0);
        submitBtn.setCompoundDrawables(null, null, null, null);
        submitBtn.setText("提交");
        CommonTools.AutoInput(suggestEdt);
    }

    private void findView() {
        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        // The submit button reuses the header's settingBtn ID, which onClick matches for
        // submission.
        submitBtn = (Button) findViewById(R.id.settingBtn);
        suggestEdt = (EditText) findViewById(R.id.suggestEdt);
        shareUtils = new ShareUtils(this);
    }

    public static void actionStart(Context ctx) {
        Intent intent = new Intent(ctx, PersonalSuggestActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            case R.id.settingBtn:
                // The length is checked after trimming, so whitespace-only text is rejected.
                if (suggestEdt.getText().toString().trim().length() > 0) {
                    loadData();
                    // The screen stays open until the callback reports success.
                } else {
                    Toast.makeText(this, "提交内容不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * 声明一个接口回调对象
     */
    private HttpCallBack callBack = new HttpCallBack() {

        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            // Only a success reply with no data payload shows the toast and closes the screen; a
            // reply with data leaves the screen open and says nothing.
            if (data == null) {
                Toast.makeText(PersonalSuggestActivity.this, "提交成功!",
                        Toast.LENGTH_SHORT).show();
                finish();
            }
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            // The screen and its text stay in place after a failure, so the user can submit again.
            Toast.makeText(PersonalSuggestActivity.this, "提交失败!",
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 函数名：loadData 功能：提交建议内容
     */
    private void loadData() {
        JSONObject jsonObject = new JSONObject();
        // The untrimmed text is sent, so leading and trailing spaces that passed the trimmed check
        // in onClick reach the server.
        jsonObject.put("suggestion", suggestEdt.getText().toString());
        HttpHelper.needloginPost(PropUtil.getProperty("personalSuggestUrl"), context, jsonObject.toJSONString(),
                callBack);
    }
}
