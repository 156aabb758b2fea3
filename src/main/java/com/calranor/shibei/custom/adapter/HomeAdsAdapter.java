/*
 * Supplies the pages of an ad carousel: each page is an ImageView from a list, and the ad at the
 * same index decides what a tap opens. instantiateItem adds the view to the container, attaches a
 * click listener and returns the view itself as the page object. That is why isViewFromObject
 * compares by identity. addViewPage replaces both lists and notifies the pager, and because
 * getItemPosition answers POSITION_NONE, the pager rebuilds its pages afterwards.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calranor.shibei.activity.BabyProductActivity;
import com.calranor.shibei.activity.BankProductActivity;
import com.calranor.shibei.activity.DynamicActivityDetailActivity;
import com.calranor.shibei.activity.IndexDetailActivity;
import com.calranor.shibei.activity.IndexInsureActivity;
import com.calranor.shibei.activity.IndexSpecialActivity;
import com.calranor.shibei.activity.LongTextDetailActivity;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.activity.WebActivity;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.entity.home.HomeAds;

import java.util.List;

public class HomeAdsAdapter extends PagerAdapter {
	/**
	 * The page count comes from this list, so ads must hold an entry at every index a user can
	 * tap.
	 */
	private List<ImageView> views;
	private Context mContext;
	private List<HomeAds> ads;

	public HomeAdsAdapter(Context context, List<ImageView> mViews,
			List<HomeAds> mAds) {
		views = mViews;
		mContext = context;
		ads = mAds;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The page object is the ImageView itself; after addViewPage the list holds new views, so
		// the page's own object is removed.
		container.removeView((View) object);
	}

	// addViewPage replaces every view, so no page kept from before a reload is still valid.
	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The same ImageView object is handed out each time this index is built, so its listener
		// is replaced on every call.
		ImageView iv = views.get(position);
		iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The ad is looked up when the tap happens, not when the page is built, so after
				// addViewPage a tap reads the new ad at that index.
				HomeAds ad = ads.get(position);
				// Open type 1 starts an in-app screen chosen by post type, open type 2 opens the
				// ad's URL in WebActivity, and any other open type does nothing.
				if (ad.getOpenType() == 1) {
					//APP打开
					switch (ad.getPostType()) {
					case 1:
						Intent intent = new Intent(mContext,
								LongTextDetailActivity.class);
						intent.putExtra("newsId", ad.getPostId());
						IntentUtils.startPreviewActivity(mContext, intent);
						break;
					case 2:
						Intent intent2 = new Intent(mContext,
								IndexDetailActivity.class);
						intent2.putExtra("newsId",
								ad.getPostId());
						IntentUtils.startPreviewActivity(mContext, intent2);
						break;
					case 3:
						Intent intent3 = new Intent(mContext,
								DynamicActivityDetailActivity.class);
						intent3.putExtra("activityId", ad.getPostId());
						IntentUtils.startPreviewActivity(mContext, intent3);
						break;
					// Post types 4, 11 and 12 share one product screen, which is also passed the
					// post type.
					case 4:
					case 11:
					case 12:
						NetloanProductActivity.actionStart(mContext,
								ad.getPostId(), ads.get(position)
										.getPostType());
						break;
					case 5:
						Intent intent5 = new Intent(mContext,
								BabyProductActivity.class);
						intent5.putExtra("postId", ad.getPostId());
						IntentUtils.startPreviewActivity(mContext, intent5);
						break;
					case 6:
						Intent intent6 = new Intent(mContext,
								BankProductActivity.class);
						intent6.putExtra("postId", ad.getPostId());
						IntentUtils.startPreviewActivity(mContext, intent6);
						break;
					// Post types 10 and 21 start their activity directly on the context, while
					// cases 1, 2, 3, 5 and 6 go through IntentUtils.startPreviewActivity.
					case 10:
						Intent intent10 = new Intent(mContext,
								IndexSpecialActivity.class);
						intent10.putExtra("postId", ad.getPostId());
						mContext.startActivity(intent10);
						break;
					case 21:
						Intent intent21 = new Intent(mContext,
								IndexInsureActivity.class);
						intent21.putExtra("postId", ad.getPostId());
						mContext.startActivity(intent21);
						break;
					default:
						break;
					}
				} else if (ad.getOpenType() == 2) {
					// 网页打开
					Intent i = new Intent(mContext, WebActivity.class);
					i.putExtra("openUrl", ad.getOpenUrl());
					mContext.startActivity(i);
				}
			}
		});
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public void addViewPage(List<ImageView> mList, List<HomeAds> ads) {
		this.views.clear();
		this.ads.clear();
		this.views.addAll(mList);
		this.ads.addAll(ads);
		this.notifyDataSetChanged();
	}

	/**
	 * Appends views only and leaves ads as it is.
	 */
	public void addToViewPager(List<ImageView> mList) {
		this.views.addAll(mList);
		this.notifyDataSetChanged();
	}

}
