/*
 * Shows a four-page first-run guide in a ViewPager that is left only through the last page's
 * button. Each page is inflated from its own layout and has a btn_next: the first three move the
 * pager to the next page and the fourth finishes the activity. The back key is consumed, so
 * swiping and these buttons are the only navigation, and the layout ll stays invisible.
 */
package com.calranor.shibei.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class FirstIndexHUDActivity extends BaseActivity {
	private ViewPager vp;
	private LinearLayout ll;
	private Button btn_01,btn_02,btn_03,btn_04;
	private ViewPagerAdapter vpAdapter;
	private List<View> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide_activity);
		initView();
	}
	
	/**
	 * Pages are inflated without a parent and handed to ViewPagerAdapter; buttons are looked up
	 * inside each inflated page rather than the activity layout, since every page uses the same
	 * btn_next id.
	 */
	private void initView(){
		ll = (LinearLayout)findViewById(R.id.ll);
		ll.setVisibility(View.INVISIBLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		views = new ArrayList<View>();
		views.add(inflater.inflate(R.layout.first_hud_one, null));
		views.add(inflater.inflate(R.layout.first_hud_two, null));
		views.add(inflater.inflate(R.layout.first_hud_three, null));
		views.add(inflater.inflate(R.layout.first_hud_four, null));
		
		vpAdapter = new ViewPagerAdapter(views,this);
		
		vp = (ViewPager)findViewById(R.id.viewpager);
		vp.setAdapter(vpAdapter);
		
		// List order fixes page order: index 0 is the first page, so btn_01 leads to item 1,
		// btn_02 to item 2, and so on.
		btn_01 = (Button)views.get(0).findViewById(R.id.btn_next);
		btn_02 = (Button)views.get(1).findViewById(R.id.btn_next);
		btn_03 = (Button)views.get(2).findViewById(R.id.btn_next);
		btn_04 = (Button)views.get(3).findViewById(R.id.btn_next);
		
		btn_01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vp.setCurrentItem(1);
			}
		});
		
		btn_02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vp.setCurrentItem(2);
			}
		});
		
		btn_03.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vp.setCurrentItem(3);
			}
		});
		
		btn_04.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		if(KeyEvent.KEYCODE_BACK == keyCode){
			return true;
		}
		return false;
    } 
}
