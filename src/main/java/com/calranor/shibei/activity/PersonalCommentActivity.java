/*
 * Compose screen for a comment, built from layout p_comment. onCreate first caches the header
 * views and the edit box through findView, then restyles the header. The back button becomes a
 * transparent "取消" that closes the screen, and the right header button becomes a transparent "发送".
 * The edit box is focused and the soft keyboard shown at once.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.util.tools.CommonTools;

public class PersonalCommentActivity extends BaseActivity implements View.OnClickListener {
	//头部文字
	private TextView headerTxt;
	//取消评论
	private Button backBtn;
	//发送按钮
	private Button sendBtn;
	//评论的内容
	private EditText commentEdt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_comment);
		findView();
		headerTxt.setText("发评论");
		// Colour 0 is fully transparent, so only the text label of the header button shows.
		backBtn.setBackgroundColor(0);
		// Dims the cancel button while pressed and restores it on release.
		backBtn.setOnTouchListener(new View.OnTouchListener() {     
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public boolean onTouch(View v, MotionEvent event) {     
                if(event.getAction() == MotionEvent.ACTION_DOWN){     
                    v.setAlpha(0.6f);   
                }     
                else if(event.getAction() == MotionEvent.ACTION_UP){     
                    v.setAlpha(1.0f);   
                  }     
                // Not consuming the touch lets the click listener still receive the tap and finish
                // the screen.
                return false;     
            }     
        }); 
		backBtn.setText("取消");
		backBtn.setOnClickListener(this);
		sendBtn.setBackgroundColor(0);
		sendBtn.setText("发送");
		//自动获得焦点，并且呼出软键盘
		CommonTools.AutoInput(commentEdt);
		
	}
	//初始化控件
	private void findView() {
		
		headerTxt = (TextView)findViewById(R.id.tv_header_title);
		//取消按钮
		backBtn = (Button) findViewById(R.id.btn_header_back);
		//发送按钮
		sendBtn = (Button) findViewById(R.id.settingBtn);
		//评论内容
		commentEdt = (EditText) findViewById(R.id.commentEdt);
	}
//打开
	public static void actionStart(Context context) {
		Intent i = new Intent(context , PersonalCommentActivity.class);
		context.startActivity(i);
	}
	@Override
	public void onClick(View v) {
		// Only the cancel button is routed here; it closes the screen.
		switch(v.getId()){
		case R.id.btn_header_back:
			finish();
			break;
		}
	}
}
