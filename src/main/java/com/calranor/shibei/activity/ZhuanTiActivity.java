/*
 * Shows a set of topic tabs, each backed by a ZhuanTiFragment page in a ViewPager under a
 * TabPageIndicator. The topic list, made of titles and ids, comes either from a post to
 * "/api/topic_index.json" or from a JSON string cached through ShareUtils. Each successful fetch
 * writes that string back to the cache. Parsing fills the static parallel arrays TITLE and
 * POSTURLID, which the pager adapter reads for tab titles and fragment arguments. A null result or
 * a failed request shows the net_fail view, whose button fetches again.
 */
package com.calranor.shibei.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.entity.OptionTitleEntity;
import com.calranor.shibei.entity.OptionTitleItemEntity;
import com.calranor.shibei.fragment.ZhuanTiFragment;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.NetworkUtils;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点专题
 */
public class ZhuanTiActivity extends FragmentActivity implements View.OnClickListener {

	private Button backBtn;
	/**
	 * Both fields look up R.id.indicator, so they are the same view: one is used for visibility
	 * and the other is bound to the pager.
	 */
	private TabPageIndicator tabPageIndicator, indicator;
	private ViewPager viewpager;
	 /**
	  * TITLE[i] and POSTURLID[i] describe the same topic. Being static, they are shared by every
	  * instance of this activity and are replaced on each parse.
	  */
	 private static String[] TITLE ;
	 private static String[] POSTURLID ;
	private ZhuanTiFragmentPagerAdapter adapter;
	private List<Fragment> listFragments;
	protected boolean isFirstVisit = false;
	private ShareUtils myShareUtils;
	private OptionTitleEntity optionTitle;
	private View ll_datashow;
	private View net_fail;
	/**
	 * An empty string means nothing has been cached yet.
	 */
	private String ZHUANTICACHE = "";
	private String OpenUrl = "/api/topic_index.json";
	private Button refreshBtn;
	private Dialog mConnectServerDialog;
	protected boolean isNoUpdate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhuanti_set);
		myShareUtils = new ShareUtils(this);
		ZHUANTICACHE = myShareUtils.getZHUANTI();
		initView();
		initLogic();
	}
	private void initView() {
		ll_datashow = findViewById(R.id.ll_datashow);
		net_fail = findViewById(R.id.net_fail);
		refreshBtn = (Button) net_fail.findViewById(R.id.btn_check_net);
		refreshBtn.setOnClickListener(this);
		tabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);
		tabPageIndicator.setVisibility(View.GONE);
		viewpager = (ViewPager) findViewById(R.id.vp_pager);
		backBtn = (Button) findViewById(R.id.btn_header_back);
		backBtn.setOnClickListener(this);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		listFragments = new ArrayList<Fragment>();


	}

	private void initLogic() {
		// isFirstVisit is still false here, because initLogic runs only from onCreate. With no
		// cache, topics are fetched when connected; otherwise nothing changes. With a cache and a
		// connection, the second branch fetches and the cache is not read. The cache is parsed
		// only when it is non-empty and the device is offline.
		if (isFirstVisit!=true&& "".equals(ZHUANTICACHE)) {
			isFirstVisit = true;
			if (NetworkUtils.isNetworkConnected(this)) {
				getTitlefromNet();
			} else {
				// 无网络
			}

		} else if (isFirstVisit!=true&& NetworkUtils.isNetworkConnected(this)) {
			getTitlefromNet();
		} else if(!"".equals(ZHUANTICACHE)){
			// If parsing yields null, both views keep their layout visibility.
			optionTitle = FastJsonUtil.getObject(
					ZHUANTICACHE, OptionTitleEntity.class);
			if (optionTitle != null) {
				List<OptionTitleItemEntity> listData = optionTitle.getTopicList();
				// Both arrays are resized to the topic count before filling, so they stay the same
				// length.
				TITLE=new String[listData.size()];
				POSTURLID=new String[listData.size()];
				for (int i = 0; i <listData.size(); i++) {
					TITLE[i]= listData.get(i).getTitle();
					POSTURLID[i]= listData.get(i).getId();
				}

				initViewPager(viewpager);
				ll_datashow.setVisibility(View.VISIBLE);
				net_fail.setVisibility(View.GONE);
			}
		}
	}

	private void getTitlefromNet() {
		// The dialog is shown before the request, and each callback cancels it if it is still
		// showing.
		mConnectServerDialog = DialogUtil.getLoginDialog(ZhuanTiActivity.this, "加载中...");
		mConnectServerDialog.show();
		HttpHelper.needloginPost(OpenUrl, this,
				"",new HttpCallBack() {
					@Override
					public void onSuccess(int code, String msg, JSONObject data) {
						if (data != null) {
							optionTitle = FastJsonUtil.getObject(
									data.toJSONString(), OptionTitleEntity.class);
							// The raw response is cached before the null check on the parsed
							// result, so a later offline start can read it.
							myShareUtils.setZHUANTI(data.toJSONString());
							if (optionTitle != null) {
								List<OptionTitleItemEntity> listData = optionTitle.getTopicList();
								TITLE=new String[listData.size()];
								POSTURLID=new String[listData.size()];
								for (int i = 0; i <listData.size(); i++) {
									TITLE[i]= listData.get(i).getTitle();
									POSTURLID[i]= listData.get(i).getId();
								}

								initViewPager(viewpager);
								ll_datashow.setVisibility(View.VISIBLE);
								net_fail.setVisibility(View.GONE);
							}
						} else {
							// A null payload is handled like a failure: the content is hidden and
							// the retry view is shown.
							ll_datashow.setVisibility(View.GONE);
							net_fail.setVisibility(View.VISIBLE);
						}
						if (mConnectServerDialog != null
								&& mConnectServerDialog.isShowing()) {
							mConnectServerDialog.cancel();
						}
					}

					@Override
					public void onFailure(int code, String msg, JSONObject data) {
						ll_datashow.setVisibility(View.GONE);
						net_fail.setVisibility(View.VISIBLE);
						if (mConnectServerDialog != null
								&& mConnectServerDialog.isShowing()) {
							mConnectServerDialog.cancel();
						}
					}
				});
	}



	private void initViewPager(ViewPager pager) {
		// Creates one fragment per title. Their arguments are set later in instantiateItem, when
		// each fragment is first added.
		for (int i = 0; i < TITLE.length; i++) {
			ZhuanTiFragment fragment = new ZhuanTiFragment();
			listFragments.add(fragment);
		}
		adapter = new ZhuanTiFragmentPagerAdapter(listFragments, getSupportFragmentManager());
		// ViewPager raises a limit below 1 to 1, so neighbouring pages are still kept.
		pager.setOffscreenPageLimit(0);
		pager.setAdapter(adapter);
		// The indicator is made visible only once the pager has an adapter.
		tabPageIndicator.setVisibility(View.VISIBLE);
		indicator.setViewPager(pager);
		indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
									   int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	class ZhuanTiFragmentPagerAdapter extends PagerAdapter {
		private static final String TAG = "FragmentPagerAdapter";

		private List<Fragment> list;
		private final FragmentManager mFragmentManager;

		public ZhuanTiFragmentPagerAdapter(List<Fragment> list,
										   FragmentManager fm) {
			this.list = list;
			mFragmentManager = fm;
		}

		/**
		 * This method will be invoked when a page is requested to create
		 * the view to display. This is common when implementing
		 * PagerAdapter for "complex" data objects instead of just add all
		 * the views into ViewPager when it was initialized.
		 *
		 * @param container view container.
		 * @param position current focus position.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = list.get(position);
			// A fragment not yet added gets its title and id arguments and is added without a
			// container, tagged by class name. executePendingTransactions runs the add at once, so
			// getView below returns the created view. commitAllowingStateLoss lets the commit go
			// through even after the activity state is saved.
			if (!fragment.isAdded()) {
				Bundle titleBundle = new Bundle();
				titleBundle.putString("title", TITLE[position]); //记得 用get 对应
				titleBundle.putString("postid", POSTURLID[position]);
				fragment.setArguments(titleBundle);

				FragmentTransaction ft = mFragmentManager.beginTransaction();
				ft.add(fragment, fragment.getClass().getName());
				ft.commitAllowingStateLoss();
				mFragmentManager.executePendingTransactions();
			}

			// destroyItem only detaches the view and the fragment stays added, so a revisited page
			// skips the transaction and has its view reattached here.
			if (fragment.getView().getParent() == null) {
				container.addView(fragment.getView());
			}

			// The page's View is the key object, which matches the identity check in
			// isViewFromObject.
			return fragment.getView();
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo wraps positions past the array end. With 3 titles, position 4 maps to
			// TITLE[1], while positions 0 to 2 map to themselves.
			return TITLE[position % TITLE.length];
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
								Object object) {
			container.removeView((View) object);
		}

		@Override
		public Parcelable saveState() {
			// Returning null keeps no pager state across saves; restoreState accordingly does
			// nothing.
			return null;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes notifyDataSetChanged treat every page as removed, so the pager
			// re-instantiates them.
			return POSITION_NONE;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_header_back:
				finish();
				break;
			case R.id.btn_check_net:
				// Retry shows the loading dialog and fetches the topic list again, whatever the
				// network state.
				getTitlefromNet();
				break;
		}
	}


}
