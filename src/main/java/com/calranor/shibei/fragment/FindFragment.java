/*
 * Shows three pages, ordered today, week and month, in a ViewPager kept in step with a
 * three-button RadioGroup, under a header with an add button and an avatar that opens the side
 * menu. onCreate prepares ShareUtils and the event bus subscription, then onCreateView inflates
 * the layout and initView wires everything through the view field. Swiping checks the matching
 * radio button and checking a button moves the pager, and both paths set the same background trio
 * for each index. Avatar events update the header image until onDestroy unregisters.
 */
package com.calranor.shibei.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.CircleAddActivity;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.eventbus.IndexActivityInfoChange;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi") public class FindFragment extends BaseFragment {
	
    private Context mContext;
	private TextView index_tv_optional;
	private CircleImage civ_touxiang_menu;
	private ViewPager viewPager;
	private FragAdapter fragAdapter;
    /**
     * Kept in fields, though the adapter reaches the pages only through the fragments list.
     */
    private FindTodayFragment todayFragment;
    private FindWeekFragment weekFragment;
    private FindMonthFragment monthFragment;
    private List<Fragment> fragments;
    private RadioGroup dynamic_radio_group;
    private RadioButton dynamic_left_radiobutton;
    private RadioButton dynamic_center_radiobutton;
    private RadioButton dynamic_right_radiobutton;
	private ShareUtils shareUtils;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Built before the view exists so initView can read the stored avatar from it.
		shareUtils = new ShareUtils(mContext);
		EventBus.getDefault().register(this);
	}
	/**
	 * Expects view to hold the inflated layout; onCreateView assigns it just before calling this.
	 */
	private void initView() {
		index_tv_optional = (TextView)view.findViewById(R.id.index_tv_optional);
		index_tv_optional.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CircleAddActivity.actionStart(mContext);
			}
		});
		civ_touxiang_menu = (CircleImage) view.findViewById(R.id.civ_touxiang_menu);
		civ_touxiang_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((IndexActivity)getActivity()).openLeftMenu();
			}
		});
		// Shows the stored avatar once; later changes arrive through onEventMainThread.
		imageLoader.displayImage(shareUtils.getImageAvator(),civ_touxiang_menu,ImageLoaderConfigUtil.getIndexActivityHeaderConfig());
		viewPager = (ViewPager)view.findViewById(R.id.vp_contain);
		fragments = new ArrayList<Fragment>();
		todayFragment = new FindTodayFragment();
		weekFragment = new FindWeekFragment();
		monthFragment = new FindMonthFragment();
		fragments.add(todayFragment);
		fragments.add(weekFragment);
		fragments.add(monthFragment);
		// Uses the child fragment manager, so the pages belong to this fragment rather than to the
		// activity.
		fragAdapter = new FragAdapter(getChildFragmentManager(), fragments);
		viewPager.setAdapter(fragAdapter);
		// A limit of 2 with three pages keeps every page attached, whichever one is current.
		viewPager.setOffscreenPageLimit(2);
		// This listener reads the radio button fields, which are assigned further down in
		// initView, so no page change may be triggered before those assignments.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Each index sets one background trio: 0 uses left, center, right; 1 uses left1,
				// center1, right; 2 uses left1, center, right1. Checking the button then makes the
				// radio listener ask for the page already shown, which the pager skips.
				switch (position) {
				case 0:
                    dynamic_left_radiobutton.setChecked(true);
                    dynamic_left_radiobutton.setBackgroundResource(R.drawable.index_option_left);
                    dynamic_center_radiobutton.setBackgroundResource(R.drawable.index_option_center);
                    dynamic_right_radiobutton.setBackgroundResource(R.drawable.index_option_right);
					break;
				case 1:
					dynamic_center_radiobutton.setChecked(true);
					dynamic_left_radiobutton.setBackgroundResource(R.drawable.index_option_left1);
                    dynamic_center_radiobutton.setBackgroundResource(R.drawable.index_option_center1);
                    dynamic_right_radiobutton.setBackgroundResource(R.drawable.index_option_right);
					break;
				case 2:
					dynamic_right_radiobutton.setChecked(true);
					dynamic_left_radiobutton.setBackgroundResource(R.drawable.index_option_left1);
                    dynamic_center_radiobutton.setBackgroundResource(R.drawable.index_option_center);
                    dynamic_right_radiobutton.setBackgroundResource(R.drawable.index_option_right1);
					break;
				}
			}
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
			@Override
			public void onPageScrollStateChanged(int state) {}
		});
		dynamic_radio_group = (RadioGroup)view.findViewById(R.id.dynamic_radio_group);
		dynamic_left_radiobutton = (RadioButton)view.findViewById(R.id.dynamic_left_radiobutton);
		dynamic_center_radiobutton = (RadioButton)view.findViewById(R.id.dynamic_center_radiobutton);
		dynamic_right_radiobutton = (RadioButton)view.findViewById(R.id.dynamic_right_radiobutton);
		// Mirrors the page listener in the other direction, setting the same background trio for
		// each index before moving the pager.
		dynamic_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.dynamic_left_radiobutton:
                    dynamic_left_radiobutton.setBackgroundResource(R.drawable.index_option_left);
                    dynamic_center_radiobutton.setBackgroundResource(R.drawable.index_option_center);
                    dynamic_right_radiobutton.setBackgroundResource(R.drawable.index_option_right);
                    viewPager.setCurrentItem(0);
					break;
				case R.id.dynamic_center_radiobutton:
                    dynamic_left_radiobutton.setBackgroundResource(R.drawable.index_option_left1);
                    dynamic_center_radiobutton.setBackgroundResource(R.drawable.index_option_center1);
                    dynamic_right_radiobutton.setBackgroundResource(R.drawable.index_option_right);
                    viewPager.setCurrentItem(1);
					break;
				case R.id.dynamic_right_radiobutton:
                    dynamic_left_radiobutton.setBackgroundResource(R.drawable.index_option_left1);
                    dynamic_center_radiobutton.setBackgroundResource(R.drawable.index_option_center);
                    dynamic_right_radiobutton.setBackgroundResource(R.drawable.index_option_right1);
                    viewPager.setCurrentItem(2);
					break;
				default:
					break;
				}
			}
		});
	}
	/**
	 * Inflated layout root, set in onCreateView and read by initView for every view lookup.
	 */
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.find_fragment, container, false);
		initView();
		return view;
	}
	/**
	 * Opens the index activity and then calls its static switchFragment with (0, 1).
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, IndexActivity.class);
		context.startActivity(intent);
		IndexActivity.switchFragment(0, 1);
	}
	@Override
	public void onStop() {
		super.onStop();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Resets the shared PublicStatic.dynamicDelContent value to 0 when this fragment is
		// destroyed.
		PublicStatic.dynamicDelContent = 0;
		EventBus.getDefault().unregister(this);
	}
	/**
	 * Mode 1 reloads the avatar through a fresh ShareUtils; mode 2 hands the loader an empty URI
	 * instead of the stored one; other modes are ignored.
	 */
	public void onEventMainThread(IndexActivityInfoChange event) {
		switch (event.getMode()) {
		case 1:
			ShareUtils shareUtils = new ShareUtils(mContext);
			imageLoader.displayImage(shareUtils.getImageAvator(),civ_touxiang_menu,ImageLoaderConfigUtil.getIndexActivityHeaderConfig());
			break;
		case 2:
			ImageLoader.getInstance().displayImage("", civ_touxiang_menu,ImageLoaderConfigUtil.getIndexActivityHeaderConfig());
			break;
		}
	}
	public class FragAdapter extends FragmentStatePagerAdapter {
		/**
		 * Holds the caller's list itself, so later changes to that list change the pages.
		 */
		private List<Fragment> mFragments;
		public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
			super(fm);
			mFragments = fragments;
		}
		@Override
		public int getItemPosition(Object object) {
			// Only an instance of exactly Dynamic_attention_Fragment is reported as gone; the
			// three pages here are other classes, so notifyDataSetChanged keeps each of them in
			// place.
			return object.getClass().equals(Dynamic_attention_Fragment.class) ? PagerAdapter.POSITION_NONE: PagerAdapter.POSITION_UNCHANGED;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			LogUtil.e("destoru", "position Destory" + position);
			super.destroyItem(container, position, object);
		}
		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}
		// Pages load when told they are visible, which needs their context and views: the pages
		// just instantiated are attached first (the first page is told before its add commits).
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			finishUpdate(container);
			super.setPrimaryItem(container, position, object);
		}
		@Override
		public int getCount() {
			return mFragments.size();
		}
	}
}
