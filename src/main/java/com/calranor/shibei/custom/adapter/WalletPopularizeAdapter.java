/*
 * Feeds a list view with wallet rows held as JSON objects. Each getView call gets a holder for the
 * given layout and re-serializes that row's JSONObject to a string. It parses the string into a
 * WalletEntity, then fills the avatar, nickname and amount views. One ImageLoader and one display
 * option set, built in the constructor, serve every row's avatar load.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.entity.wallet.WalletEntity;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class WalletPopularizeAdapter extends BaseAdapter
{
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<JSONObject> mDatas;
	private ImageLoader imageLoader;// imageLoader对象
	private DisplayImageOptions avaterConfig;// 头像配置
	
	protected final int mItemLayoutId;

	public WalletPopularizeAdapter(Context context, List<JSONObject> mDatas, int itemLayoutId)
	{
		this.mContext = context;
		this.mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		this.mItemLayoutId = itemLayoutId;
		
		imageLoader = ImageLoader.getInstance();

		// Built once for all rows: the same placeholder shows while loading, for an empty URI and
		// on failure, images are cached in memory and on disk, and RGB_565 uses 2 bytes per pixel
		// instead of 4.
		avaterConfig = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.p_touxiang)
				.showImageForEmptyUri(R.drawable.p_touxiang)
				.showImageOnFail(R.drawable.p_touxiang).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 缩放
				.considerExifParams(true).build();
	}

	@Override
	public int getCount()
	{
		// The constructor keeps the caller's list object itself, so later edits to it show after
		// notifyDataSetChanged; a null list throws here.
		return mDatas.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The position doubles as the row id, so an id shifts when rows are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		final ViewHolder viewHolder = ViewHolder.get(mContext, convertView,
				parent, mItemLayoutId, position);

		WalletEntity walletEntity = FastJsonUtil.getObject(mDatas.get(position).toJSONString(), WalletEntity.class);

		// When parsing yields null nothing is set, so a recycled row keeps the avatar, name and
		// amount it showed before.
		if (walletEntity != null)
		{
			//头像
			ImageView iv_avater = viewHolder.getView(R.id.iv_avater);
			imageLoader.displayImage(
					ImageURLUtil.getRealURLPath(walletEntity.getUserAvatar()),
					iv_avater, avaterConfig);
			
			
			// 用户名
			TextView tv_username = viewHolder.getView(R.id.tv_username);
			tv_username.setText(walletEntity.getUserNickName());
			//获得钱数
			TextView tv_money = viewHolder.getView(R.id.tv_money);
			// Appending an empty string turns the amount into text for setText.
			tv_money.setText(walletEntity.getAmount()+"");
		}
		return viewHolder.getConvertView();
	}
}
