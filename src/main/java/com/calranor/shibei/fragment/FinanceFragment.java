/*
 * Hosts six market tabs in a ViewPager driven by a TabPageIndicator, with a header button whose
 * icon, label and target follow the selected tab. The page list and adapter are built in onCreate
 * and must exist before onCreateView attaches them to the pager. selectPagerId is the shared
 * state: the indicator's page listener, onResume and the first page's callback all move it or the
 * pager, and onClick reads it to pick the activity to open. Two one-time guide screens are gated
 * by flags in ShareUtils, and an event bus subscription keeps the header avatar in step with
 * avatar events.
 */
package com.calranor.shibei.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.FirstProductHUDActivity;
import com.calranor.shibei.activity.FirstZiXuanHUDActivity;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.activity.IndexOptionalActivity;
import com.calranor.shibei.activity.PlatformSortActivity;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.eventbus.IndexActivityInfoChange;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class FinanceFragment extends BaseFragment implements View.OnClickListener,TodayMerketFragment.pagerChangerListener {

	private ViewPager viewPager;
	// 当天行情Fragment
	private TodayMerketFragment today;
	private View view;
	private List<Fragment> fragmentList;
	/**
	 * Tab titles, in the same order as the pages added in onCreate; getPageTitle indexes it by
	 * page position.
	 */
	private static final String[] TITLE = { "整体行情", "网络活期", "网络定存", "网络散标", "宝宝理财", "银行理财" };
	private FinanceAdapter adapter;
	private TabPageIndicator indicator;
	private CircleImage civ_touxiang_menu;
	private TextView headerGoto;
	/**
	 * Index of the tab last selected, 0 to 5; written by the page listener and onResume, read by
	 * onClick and by onResume's guide check.
	 */
	private int selectPagerId = 0;
	private Context mContext;
	private ShareUtils shareUtils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered here and unregistered in onDestroy, so avatar events reach onEventMainThread
		// for the fragment's whole life, not only while its view exists.
		EventBus.getDefault().register(this);
		mContext = getActivity();

		fragmentList = new ArrayList<Fragment>();
		// 当天行情Fragment
		today = new TodayMerketFragment();
		// Kept in a field as well as the list because onCreateView registers this fragment as its
		// page-switch listener.
		fragmentList.add(today);

		// 网络活期
		fragmentList.add(new NetCurrentFragment());
		// 网络定存
		fragmentList.add(new NetDepositFragment());
		// 网络散标
		fragmentList.add(new NetloanFragment());
		// 宝宝
		fragmentList.add(new BabyFragment());
		// 银行
		fragmentList.add(new BankFragment());
		// Created once per fragment instance; onCreateView attaches this same adapter to each
		// newly inflated ViewPager.
		adapter = new FinanceAdapter(getFragmentManager());

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogUtil.i("TAG", "onCreateView ");
		view = inflater.inflate(R.layout.finance_fragment, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		headerGoto = (TextView) view.findViewById(R.id.headerGoto);
		headerGoto.setText("");
		// Lets the first page ask for another tab; the request arrives as onSelectedPager, which
		// moves the indicator.
		today.onPagerChangerListener(this);
		civ_touxiang_menu = (CircleImage) view.findViewById(R.id.civ_touxiang_menu);
		civ_touxiang_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					((IndexActivity)getActivity()).openLeftMenu();
			}
		});
		Drawable shaixuan=getResources().getDrawable(R.drawable.index_optional_shaixuan);
		// setCompoundDrawables draws nothing from a drawable without bounds, so the bounds are set
		// to its natural size first; page 0 in the page listener repeats this step.
		shaixuan.setBounds(0, 0, shaixuan.getMinimumWidth(), shaixuan.getMinimumHeight());
		headerGoto.setCompoundDrawables(null, null,shaixuan, null);
		headerGoto.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Dims the header while pressed and restores it on release or cancel; returning
				// false leaves the event unconsumed, so the click listener still fires.
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					v.setAlpha(0.6f);
				}else if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
					v.setAlpha(1);
				}
				return false;
			}
		});
		// ViewPager raises any limit below 1 to 1, so this keeps only the neighbours of the
		// current page attached.
		viewPager.setOffscreenPageLimit(-1);
		// Must exist before onResume, which reads its flags; the lifecycle runs onCreateView
		// first, so that order holds.
		shareUtils = new ShareUtils(mContext);//用于判断是否弹出遮罩层

		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		indicator.setViewPager(viewPager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Stored first so a header click right after a swipe uses the new tab.
				selectPagerId = position;
				// Shared by pages 1 to 5: the first visit to any of them shows the guide activity
				// and clears PRODUCT_HUD, so it appears once in total, not once per tab.
				Intent it = new Intent(mContext, FirstProductHUDActivity.class);
				Drawable shaixuan=null;
				switch (position) {
				// Page 0 gets the filter icon back with no label; pages 1 to 5 drop the icon and
				// show a text label, with pages 1 to 3 sharing the same one.
				case 0:
					shaixuan=getResources().getDrawable(R.drawable.index_optional_shaixuan);
					shaixuan.setBounds(0, 0, shaixuan.getMinimumWidth(), shaixuan.getMinimumHeight());
					headerGoto.setCompoundDrawables(null, null,shaixuan, null);
					headerGoto.setText("");
					break;
				case 1:
					headerGoto.setCompoundDrawables(null, null,null, null);
					if (shareUtils.getPRODUCT_HUD()) {
						startActivity(it);
						shareUtils.setPRODUCT_HUD(false);
					}
					headerGoto.setText("网贷平台");
					break;
				case 2:
					headerGoto.setCompoundDrawables(null, null,null, null);
					if (shareUtils.getPRODUCT_HUD()) {
						startActivity(it);
						shareUtils.setPRODUCT_HUD(false);
					}
					headerGoto.setText("网贷平台");
					break;
				case 3:
					headerGoto.setCompoundDrawables(null, null,null, null);
					if (shareUtils.getPRODUCT_HUD()) {
						startActivity(it);
						shareUtils.setPRODUCT_HUD(false);
					}
					headerGoto.setText("网贷平台");
					break;
				case 4:
					headerGoto.setCompoundDrawables(null, null,null, null);
					if (shareUtils.getPRODUCT_HUD()) {
						startActivity(it);
						shareUtils.setPRODUCT_HUD(false);
					}
					headerGoto.setText("宝宝平台");
					break;
				case 5:
					headerGoto.setCompoundDrawables(null, null,null, null);
					if (shareUtils.getPRODUCT_HUD()) {
						startActivity(it);
						shareUtils.setPRODUCT_HUD(false);
					}
					headerGoto.setText("银行");
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int position) {

			}
		});
		headerGoto.setOnClickListener(this);
		// Loads the stored avatar once when the view is created; later changes come through
		// onEventMainThread.
		imageLoader.displayImage(shareUtils.getImageAvator(),civ_touxiang_menu,
				ImageLoaderConfigUtil.getIndexActivityHeaderConfig());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		LogUtil.i("TAG", "onActivityCreated ");
	}

	/**
	 * Opens the index activity and then calls its static switchFragment with (0, 2);
	 * FindFragment's launcher passes (0, 1).
	 */
	public static void actionStart(Context context) {
		Intent intent = new Intent(context, IndexActivity.class);
		context.startActivity(intent);
		IndexActivity.switchFragment(0, 2);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LogUtil.i("TAG", "onDestroy ");
		// Empties the page list, so an adapter still attached reports zero pages after this.
		fragmentList.clear();
		if (viewPager != null) {
			viewPager.destroyDrawingCache();
		}
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headerGoto:
			Intent it = new Intent(mContext, PlatformSortActivity.class);
			it.putExtra("platformFrom", 0);
			// Page 0 opens the optional list and returns before the platform sort screen starts;
			// pages 1 to 3 send PlatformType 1, page 4 sends 2 and page 5 sends 3. An index
			// outside 0 to 5 still opens the sort screen, only without a PlatformType extra.
			switch (selectPagerId) {
			case 0:// 整体行情
				IndexOptionalActivity.actionStart(mContext);
				return;
			case 1:// 网络活期
				it.putExtra("PlatformType", 1);
				break;
			case 2:// 网络定存
				it.putExtra("PlatformType", 1);
				break;
			case 3:// 网络散标
				it.putExtra("PlatformType", 1);
				break;
			case 4:// 宝宝理财
				it.putExtra("PlatformType", 2);
				break;
			case 5:// 银行理财
				it.putExtra("PlatformType", 3);
				break;

			default:
				break;
			}
			startActivity(it);
			break;
		}
	}

	public class FinanceAdapter extends FragmentStatePagerAdapter {

		public FinanceAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			LogUtil.i("TAG", "position " + index);
			return fragmentList.get(index);
		}

		// Pages read their views and context when told they are visible, so the pages just
		// instantiated are attached first (otherwise a tab tap past the neighbours crashes).
		@Override
		public void setPrimaryItem(ViewGroup container, int position, Object object) {
			finishUpdate(container);
			super.setPrimaryItem(container, position, object);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the lookup inside the array; with six titles, position 7 would read
			// title 1.
			return TITLE[position % TITLE.length];
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// A pending jump stored in ShareUtils maps to a tab: 11 to page 1, 12 to 2, 4 to 3, 5
			// to 4 and 6 to 5. Each case resets the value to 0 so the jump happens once; any other
			// value leaves the current tab as it is.
			switch (shareUtils.getfrag()) {
			case 11:
				indicator.setCurrentItem(1);
				selectPagerId=1;
				headerGoto.setText("网贷平台");
				shareUtils.setfrag(0);
				break;
			case 12:
				indicator.setCurrentItem(2);
				selectPagerId=2;
				headerGoto.setText("网贷平台");
				shareUtils.setfrag(0);
				break;
			case 4:
				indicator.setCurrentItem(3);
				selectPagerId=3;
				headerGoto.setText("网贷平台");
				shareUtils.setfrag(0);
				break;
			case 5:
				indicator.setCurrentItem(4);
				selectPagerId=4;
				headerGoto.setText("宝宝平台");
				shareUtils.setfrag(0);
				break;
			case 6:
				indicator.setCurrentItem(5);
				selectPagerId=5;
				headerGoto.setText("银行");
				shareUtils.setfrag(0);
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The self-selection guide appears only while the first tab is current, and clearing
		// ZIXUN_HUD limits it to a single showing.
		if (selectPagerId == 0) {
			if (shareUtils.getZIXUN_HUD()) {
				Intent it = new Intent(mContext, FirstZiXuanHUDActivity.class);
				mContext.startActivity(it);
				shareUtils.setZIXUN_HUD(false);
			}
		}
		
	}

	@Override
	public void onSelectedPager(int selectedItem) {
		// Moves the pager through the indicator, so the indicator's page listener then updates
		// selectPagerId and the header.
		indicator.setCurrentItem(selectedItem);
	}
	/**
	 * Mode 1 reloads the avatar through a fresh ShareUtils; mode 2 hands the loader an empty URI
	 * instead of the stored one; other modes are ignored.
	 */
	public void onEventMainThread(IndexActivityInfoChange event) {
		switch (event.getMode()) {
		case 1:
			ShareUtils shareUtils = new ShareUtils(mContext);
			imageLoader.displayImage(shareUtils.getImageAvator(),civ_touxiang_menu,
					ImageLoaderConfigUtil.getIndexActivityHeaderConfig());
			break;
		case 2:
			ImageLoader.getInstance().displayImage("", civ_touxiang_menu,ImageLoaderConfigUtil.getIndexActivityHeaderConfig());
			break;
		}
	}
}
