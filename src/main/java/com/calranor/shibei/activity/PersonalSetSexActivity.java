/*
 * Lets the user pick a sex on a two-row screen and saves the choice both on the server and in
 * ShareUtils. findView marks the row that matches the stored value, "0" for man and "1" for woman,
 * and leaves both marks as laid out for any other value. Tapping a row moves the mark at once and
 * posts the choice; on success the stored value is updated, the personal info refresh flag is set
 * and the screen closes.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

public class PersonalSetSexActivity extends BaseActivity implements View.OnClickListener{
	private TextView headerTxt;
	private Button backBtn;
	private Button manBtn;
	private Button womanBtn;
	private int sexFlag;
	private LinearLayout man;
	private LinearLayout woman;
	private ShareUtils shareUtils;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.p_set_sex);
		findView();
		headerTxt.setText("性别");
		
		backBtn.setOnClickListener(this);
		// Fades the back button while it is pressed; returning false lets the click still reach
		// onClick.
		backBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			@TargetApi(11)
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					// 按下
					v.setAlpha((float)0.6);
				}else if (event.getAction() == MotionEvent.ACTION_UP){
					//抬起
					v.setAlpha(1);
				}
				return false;
			}
		});
		man.setOnClickListener(this);
		woman.setOnClickListener(this);
	}

	private void findView() {
		headerTxt = (TextView)findViewById(R.id.tv_header_title);
		backBtn = (Button)findViewById(R.id.btn_header_back);
		manBtn  = (Button)findViewById(R.id.manBtn);
		womanBtn  = (Button)findViewById(R.id.womanBtn);
		man = (LinearLayout) findViewById(R.id.man);
		woman = (LinearLayout) findViewById(R.id.woman);
		shareUtils = new ShareUtils(this);
		// An empty stored value skips both branches, so neither mark is changed.
		if (!shareUtils.getsex().equals("")) {
			if (shareUtils.getsex().equals("0")) {
				manBtn.setVisibility(View.VISIBLE);
				womanBtn.setVisibility(View.INVISIBLE);
			}else if(shareUtils.getsex().equals("1")){
				manBtn.setVisibility(View.INVISIBLE);
				womanBtn.setVisibility(View.VISIBLE);
			}
		}
	}

	public static void actionStart(Context context,int flag) {
		Intent intent = new Intent(context, PersonalSetSexActivity.class);
		intent.putExtra("sex",flag);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		// Each row maps to the numeric code that is sent: man 0, woman 1.
		case R.id.man:
			manBtn.setVisibility(View.VISIBLE);
			womanBtn.setVisibility(View.INVISIBLE);
			loadDatas(0);
			break;
		case R.id.woman:
			manBtn.setVisibility(View.INVISIBLE);
			womanBtn.setVisibility(View.VISIBLE);
			loadDatas(1);
			break;
		}
		
	}

	private void loadDatas(final int sex) {
		JSONObject jsonObject=new JSONObject();
		// mark 3 selects the sex field; the value goes in data as an integer, with an empty
		// validation code.
		jsonObject.put("mark", 3);
		jsonObject.put("data", sex);
		jsonObject.put("validationCode", "");
		HttpHelper.needloginPost(PropUtil.getProperty("personalInfoUrl2"), context, jsonObject.toJSONString(), new HttpCallBack() {
			
			@Override
			public void onSuccess(int code, String msg, JSONObject data) {
				PublicStatic.isRefreshPersonalInfo =1;
				ToastUtils.toastShort(context, "修改成功");
				// Stored as text, so choosing woman stores "1", which is the form findView
				// compares against.
				shareUtils.setsex(sex+"");
				finish();
			}
			
			@Override
			public void onFailure(int code, String msg, JSONObject data) {
				// Any failure shows a fixed network message rather than the server's msg, and the
				// stored sex stays unchanged.
				ToastUtils.toastShort(context, "修改失败,请查看您的网络连接");
			}
		});
	}

}
