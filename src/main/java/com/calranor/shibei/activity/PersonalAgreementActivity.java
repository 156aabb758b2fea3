/*
 * Shows the user service agreement screen from the p_agreement layout: onCreate sets the header
 * title and wires the back button to close the screen. While the button is pressed it dims to 60%
 * alpha, then returns to full opacity on release.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;

/**
 * 用户服务协议界面
 */
public class PersonalAgreementActivity extends BaseActivity implements View.OnClickListener {

    private TextView headerTxt;
    private Button backBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_agreement);
        findView();
        headerTxt.setText("用户服务协议");
        backBtn.setOnClickListener(this);

        // The listener returns false, so onClick still receives the tap after the alpha change.
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(11)
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    v.setAlpha(1f);
                }
                return false;
            }
        });
    }

    private void findView(){
        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        backBtn = (Button) findViewById(R.id.btn_header_back);
    
    }
    
    /**
     * Starts the agreement screen; it needs no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PersonalAgreementActivity.class);
         context.startActivity(intent);
    }

    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        //点击头部返回按钮
        case R.id.btn_header_back:
            finish();
            break;
        }
    }
}
