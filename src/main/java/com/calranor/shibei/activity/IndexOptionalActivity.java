/*
 * Hosts a two-tab screen that swaps a product fragment and a platform fragment inside the
 * R.id.content container. onCreate injects the views, gets the support fragment manager and begins
 * a first transaction, which setRadioOnClick uses to show the product fragment. After that, each
 * radio change begins a fresh transaction, replaces the container with a newly created fragment
 * and commits it. The isProduct flag records which tab is active, and the iv_selecte image reads
 * it to open the matching selection screen.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.calranor.shibei.R;
import com.calranor.shibei.fragment.IndexOptionalPlatformFragment;
import com.calranor.shibei.fragment.IndexOptionalProductFragment;

/**
 * 方便自选理财活动
 * @className:IndexOptionalActivity
 */
public class IndexOptionalActivity extends FragmentActivity implements View.OnClickListener{
	
	@ViewInject(R.id.index_optional_btn_back)
	private Button btn_back;
	@ViewInject(R.id.iv_selecte)
	private ImageView iv_selecte;
	@ViewInject(R.id.index_optional_radio)
	private RadioGroup radioGroup;
	@ViewInject(R.id.index_optional_radiobutton1)
	private RadioButton radio_platform;
	@ViewInject(R.id.index_optional_radiobutton)
	private RadioButton radio_product;
	
	/**
	 * Holds the most recent transaction; each transaction is committed once, so every tab switch
	 * begins a new one before replacing.
	 */
	private FragmentTransaction tran;
	private FragmentManager manager;
	private IndexOptionalProductFragment publicFragment;
	private IndexOptionalPlatformFragment platformFragment;
	/**
	 * Written by the radio listener and read in onClick; it starts true because onCreate shows the
	 * product fragment first.
	 */
	private boolean isProduct = true;//默认为产品方案

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index_optional_layout);
		ViewUtils.inject(this);
		iv_selecte.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		
		manager = getSupportFragmentManager();
	    // setRadioOnClick commits this transaction, so it must be called after this line.
	    tran = manager.beginTransaction();
	    
		radioGroup.setBackgroundResource(R.drawable.zixuan_product);
		setRadioOnClick();
	}
	
	/**
	 * 初始化控件
	 */
	@SuppressLint("ResourceAsColor")
	private void setRadioOnClick() {
		// 初始化
	    publicFragment = new IndexOptionalProductFragment();
	    tran.replace(R.id.content, publicFragment); //将产品方案视图加载到容器中值
	    // Committing here shows the product view before either radio button is touched.
	    tran.commit();
	    
		radioGroup 
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override 
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						switch (checkedId) {
						case R.id.index_optional_radiobutton:
							isProduct = true;
							radio_product.setBackgroundResource(R.drawable.index_option_left);
							radio_platform.setBackgroundResource(R.drawable.index_option_right);
							// A new fragment instance is built on every switch, so the previous
							// tab's fragment state is not kept.
							tran = manager.beginTransaction();
							publicFragment = new IndexOptionalProductFragment();
							tran.replace(R.id.content, publicFragment); //将产品方案视图加载到容器中
							break;
						case R.id.index_optional_radiobutton1:
							isProduct = false;
							tran = manager.beginTransaction();
							radio_product.setBackgroundResource(R.drawable.index_option_left1);
							radio_platform.setBackgroundResource(R.drawable.index_option_right1);
							platformFragment = new IndexOptionalPlatformFragment();
							tran.replace(R.id.content, platformFragment); //将平台分类视图加载到容器中
							break;
						default:
							break;
						}
						// One commit after the switch serves both tabs, each of which began its
						// own transaction above.
						tran.commit();//提交
					}
				});
	}
	
	/**
	 * 启动本界面
	 */
	public static void actionStart(Context context){
		Intent intent = new Intent(context, IndexOptionalActivity.class);
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.index_optional_btn_back:
			finish();
			break;
		case R.id.iv_selecte:
			
			// Picks the selection screen that matches the tab currently shown.
			if(isProduct){//产品方案
				Intent intent = new Intent (this,ZiXuanSelectActivity.class);
				startActivity(intent);
			}else{
				Intent intent = new Intent (this,ZiXuanPlatformSortActivity.class);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
		
	}
}
