/*
 * Shows the personal settings menu, with four rows that turn grey while pressed and an underlined
 * agreement link. Every tap goes through onClick. The password, suggestion, about and agreement
 * entries each start their screen and then finish this one. The version check runs in place and
 * keeps the menu open. The back button dims while pressed and closes the menu.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.util.UpdateVersionHelper;

public class PersonalSettingActivity extends BaseActivity implements
        OnClickListener {

    private Button backBtn;
    private TextView headerTxt;
    private RelativeLayout resetPswd;
    private RelativeLayout suggest;
    private RelativeLayout aboutus;
    private RelativeLayout checkVersion;
    private TextView agreement;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_setting);
        findView();
        // Press feedback is added only to the four rows; the agreement text gets none.
        setPressLayout(resetPswd);
        setPressLayout(suggest);
        setPressLayout(aboutus);
        setPressLayout(checkVersion);
        headerTxt.setText("个人设置");
        backBtn.setOnClickListener(this);
        // Lowers the back button to 60% opacity while it is held; returning false still lets
        // onClick run.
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
        checkVersion.setOnClickListener(this);
        resetPswd.setOnClickListener(this);
        suggest.setOnClickListener(this);
        aboutus.setOnClickListener(this);
        agreement.setOnClickListener(this);
        // Draws the agreement link underlined through its Paint flags.
        agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * Sets a light grey background on touch down and restores white on touch up; returning false
     * leaves the click to the listener set in onCreate.
     */
    private void setPressLayout(View view) {
        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.color.light_grey3);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.color.white);
                }
                return false;
            }
        });
    }

    /**
     * Every view used in onCreate is found here, so findView must run right after setContentView
     * and before any listener is attached.
     */
    private void findView() {
        agreement = (TextView) findViewById(R.id.agreement);
        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        checkVersion = (RelativeLayout)findViewById(R.id.checkVersion);
        resetPswd = (RelativeLayout) findViewById(R.id.resetPswd);
        suggest = (RelativeLayout) findViewById(R.id.suggest);
        aboutus = (RelativeLayout) findViewById(R.id.aboutus);
    }

    public static void actionStart(Context ctx) {
        Intent intent = new Intent(ctx, PersonalSettingActivity.class);
        ctx.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            case R.id.resetPswd:
                // Because this screen finishes after starting the next one, backing out of that
                // screen skips the settings menu.
                PersonalResetPswdActivity.actionStart(this);
                finish();
                break;
            case R.id.suggest:
                PersonalSuggestActivity.actionStart(this);
                finish();
                break;
            case R.id.aboutus:
                PersonalAboutusActivity.actionStart(this);
                finish();
                break;
            case R.id.checkVersion:
                // This is the only entry without finish(), so the menu stays behind whatever the
                // version check shows.
                new UpdateVersionHelper(this).checkVersionForOther();
                break;
            case R.id.agreement:
                PersonalAgreementActivity.actionStart(this);
                finish();
                break;
        }
    }
}
