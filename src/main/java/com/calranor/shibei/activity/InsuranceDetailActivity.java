/*
 * Shows an insurance detail screen with a horizontal strip of entries, a back button and a
 * quick-join button. onCreate registers the activity with the EventBus before building its views,
 * and onDestroy unregisters it, so the subscription lasts as long as the activity. initView finds
 * the views, sets this activity as their click listener and fills the horizontal list adapter with
 * placeholder strings. onClick routes the clicks: back finishes the screen, quick join opens
 * JoinInsureDialogActivity.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.HorizontalListViewAdapter;
import com.calranor.shibei.custom.view.HorizontalListView;
import com.calranor.shibei.entity.Event;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险详情
 */
public class InsuranceDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btn_header_back;
	
	private View rl_insurance_name;
	private HorizontalListView hlv_injoin;
	
	private List<String> images_injoin;
	
	private HorizontalListViewAdapter adapter;
	private Button btn_quick_join;

	private void initView() {
		btn_header_back = (Button) findViewById(R.id.btn_header_back);
		btn_header_back.setOnClickListener(this);
		
		rl_insurance_name = findViewById(R.id.rl_insurance_name);
		rl_insurance_name.setOnClickListener(this);
		btn_quick_join = (Button) findViewById(R.id.btn_quick_join);
		btn_quick_join.setOnClickListener(this);
		
		hlv_injoin = (HorizontalListView) findViewById(R.id.hlv_injoin);
		images_injoin = new ArrayList<String>();
		// 虚拟数据
		for (int i = 0; i < 7; i++) {
			images_injoin.add("aaaaa"+i);
		}
		adapter = new HorizontalListViewAdapter(this,images_injoin);
		hlv_injoin.setAdapter(adapter);
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_insurance_detail);
		
		EventBus.getDefault().register(this);
		initView();
	}
	
	/**
	 * 跳转到此页时传新闻ID过来
	 * @param context
	 * @param postId
	 */
	public static void actionStart(Context context,String postId){
		Intent intent = new Intent(context,InsuranceDetailActivity.class);
		intent.putExtra("newsId", postId);
		context.startActivity(intent);
	}
	
	/**
	 * 订阅获取数据事件
	 * 
	 * @param event
	 */
	public void onEventMainThread(Event event) {
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_header_back:
			finish();
			break;
		case R.id.btn_quick_join:
			// 弹出提交资料的对话框
			JoinInsureDialogActivity.actionStart(this,"");
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the register in onCreate so the bus keeps no reference to this activity after
		// it is destroyed.
		EventBus.getDefault().unregister(this);
	}
}
