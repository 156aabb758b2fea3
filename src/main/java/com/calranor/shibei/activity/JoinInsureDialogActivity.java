/*
 * Small dialog-style screen that shows a message taken from the intent and closes when its one
 * button is tapped.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;

/**
 * 投保提示框：一段说明和一个确定按钮，点确定关闭
 */
public class JoinInsureDialogActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_message;
    private Button btn_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_insure_dialog_activity);
        tv_message = (TextView) findViewById(R.id.join_insure_tv_message);
        btn_ok = (Button) findViewById(R.id.join_insure_btn_ok);
        btn_ok.setOnClickListener(this);
        // 调用方传空串时显示默认说明
        String content = getIntent().getStringExtra("content");
        // Null also covers a start without the extra; either way the built-in text is used.
        if (content == null || content.equals("")) {
            content = "请准备好投保人的姓名、身份证号和手机号，客服将尽快与您联系办理投保。";
        }
        tv_message.setText(content);
    }

    /**
     * 启动本界面
     * @param content 提示内容，空串用默认说明
     */
    public static void actionStart(Context context, String content) {
        Intent intent = new Intent(context, JoinInsureDialogActivity.class);
        intent.putExtra("content", content);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.join_insure_btn_ok:
            finish();
            break;
        }
    }
}
