/*
 * Simpler form for launching an activity. It reuses the p_activity_launch layout but binds only
 * the header, the back and submit buttons, and the title, URL and content fields. onCreate must
 * call findView before touching any widget, since every field is null until then. The header's
 * settingBtn is relabelled as a transparent submit button whose clicks go to onClick. onClick
 * finishes the screen for the back button id, and any other id falls to the default branch.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.util.tools.CommonTools;

public class PersonalActivityLaunchActivity extends BaseActivity implements OnClickListener{
	
	private Button backBtn;//返回
	private TextView headerTxt;//头部标题
	private Button submintBtn;//提交按钮
	
	private EditText activityNameEdt;//活动名称
	private EditText activityUrlEdt;//活动地址
	private EditText activityContentEdt;//活动内容
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.p_activity_launch);
		
		/*初始化视图*/
		findView();
		
		headerTxt.setText("发布活动");
		backBtn.setOnClickListener(this);
		// Press feedback: 60% opacity on down and full opacity on up; returning false lets the
		// click still reach onClick.
		backBtn.setOnTouchListener(new View.OnTouchListener() {
			
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setAlpha(0.6f);
				}else if(event.getAction()==MotionEvent.ACTION_UP){
					v.setAlpha(1f);
				}
				return false;
			}
		});
		
		// Colour 0 is fully transparent, so the reused header button shows only its text.
		submintBtn.setBackgroundColor(0);
		submintBtn.setText("提交");
       submintBtn.setOnClickListener(this);
       
       // Each of the three fields is passed to CommonTools.AutoInput after findView has bound it.
       CommonTools.AutoInput(activityNameEdt);
       CommonTools.AutoInput(activityUrlEdt);
       CommonTools.AutoInput(activityContentEdt);
	}
	
    /** 
     * 查找控件
     */
    private void findView(){
        headerTxt = (TextView)findViewById(R.id.header_titleTxt);
        backBtn = (Button)findViewById(R.id.backBtn);
        
        submintBtn = (Button)findViewById(R.id.settingBtn);
        
        activityNameEdt = (EditText)findViewById(R.id.activityNameEdt);
        activityUrlEdt = (EditText)findViewById(R.id.activityUrlEdt);
        activityContentEdt = (EditText)findViewById(R.id.activityContentEdt);
    }
	
	/**
	 * Starts this screen from the given Context with no extras.
	 */
	public static void actionStart(Context context){
		Intent intent = new Intent(context,PersonalActivityLaunchActivity.class);
		context.startActivity(intent);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.backBtn:
			finish();
			break;
		default:
			break;
		}
	}
}
