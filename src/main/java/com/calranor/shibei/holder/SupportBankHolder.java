/*
 * Fills one supported-bank item view with the logo, bank name, daily limit and per-transaction
 * limit from a BankcardInfo. initView inflates the layout, caches the views and builds the logo
 * options once. refreshView reuses those options, so initView must come first.
 */
package com.calranor.shibei.holder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.wallet.BankcardInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class SupportBankHolder extends BaseHolder<BankcardInfo> {
	private TextView tv_bankcard_name;
	private TextView tv_limit_single;
	private TextView tv_limit_each_day;
	private ImageView iv_bankcard_logo;
	private DisplayImageOptions LogoConfig;
	
	@Override
	public void refreshView() {
		// The logo value goes to the loader as-is; the default product logo shows while loading,
		// for an empty URI or on failure.
		ImageLoader.getInstance().displayImage(mData.getLogo(), iv_bankcard_logo, LogoConfig);
		tv_bankcard_name.setText(mData.getBankName());
		// Limits are appended unformatted after their labels.
		tv_limit_each_day.setText("日限额：" + mData.getDailyLimit());
		tv_limit_single.setText("笔限额：" + mData.getTrans1Limit());
	}

	@Override
	public View initView() {
		View view = inflate(R.layout.item_wallect_support);
		tv_bankcard_name = (TextView) view.findViewById(R.id.tv_bankcard_name);
		tv_limit_single = (TextView) view.findViewById(R.id.tv_limit_single);
		tv_limit_each_day = (TextView) view.findViewById(R.id.tv_limit_each_day);
		iv_bankcard_logo = (ImageView) view.findViewById(R.id.iv_bankcard_logo);
		// Built once here rather than per refresh, since every item uses the same placeholder and
		// caching settings.
		LogoConfig = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.product_logo_default)
				.showImageForEmptyUri(R.drawable.product_logo_default)
				.showImageOnFail(R.drawable.product_logo_default)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.considerExifParams(true).build();
		return view;
	}

}
