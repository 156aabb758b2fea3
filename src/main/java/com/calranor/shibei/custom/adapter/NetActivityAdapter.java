/*
 * Binds activity entries to list rows built from one layout. Each row shows the first image, the
 * title, HTML content, a start-to-end date range and a status badge, and opens the detail screen
 * when its content area is tapped. getView gets a ViewHolder for the row and passes it with the
 * entry to setActivityItemView, which fills every view. addData replaces the whole list and
 * refreshes.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.DynamicActivityDetailActivity;
import com.calranor.shibei.entity.licaiproduct.NetActivity;
import com.calranor.shibei.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class NetActivityAdapter extends BaseAdapter {
	private static final String TAG = "DynamicAdapter";
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected List<NetActivity> mDatas;
	protected ImageLoader imageLoader;
	private DisplayImageOptions config;
	public NetActivityAdapter(Context mContext, List<NetActivity> mDatas) {
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
		this.mDatas = mDatas;
		imageLoader = ImageLoader.getInstance();
		// Every fallback uses the same default picture; images are cached in memory and on disk
		// and decoded at RGB_565, which halves their memory compared with ARGB_8888.
		config = new DisplayImageOptions.Builder() 
        .showImageOnFail(R.drawable.index_list_default)          // resource or drawable	加载失败
		.showImageOnLoading(R.drawable.index_list_default)       // resource or drawable	加载中
		.showImageForEmptyUri(R.drawable.index_list_default)    // resource or drawable
        .cacheInMemory(true)                        			// default是否加载到内存
        .cacheOnDisk(true)                         				// 缓存在硬盘中
        .bitmapConfig(Bitmap.Config.RGB_565)        			//设置图片的解码类型
        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
        .considerExifParams(true)  //会自动考虑Exif参数，会根据exif参数对图片进行旋转 
        .build();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent,R.layout.net_activity_item, position);
		setActivityItemView(viewHolder,mDatas.get(position));
		return viewHolder.getConvertView();
	}

	//设置活动条目
	private void setActivityItemView(ViewHolder viewHolder,final NetActivity netActivity){
		//活动图片
		ImageView activity_icon = viewHolder.getView(R.id.activity_icon);
		// Entries without images get the default set directly, because no load is started and a
		// recycled row would otherwise keep the previous entry's picture.
		if(netActivity.getImages().size()>0){
			imageLoader.displayImage(netActivity.getImages().get(0),activity_icon,config);
		}else{
			activity_icon.setImageResource(R.drawable.index_list_default);
		}
		
		//活动标题
		TextView activity_titleTxt = viewHolder.getView(R.id.activity_titleTxt);
		activity_titleTxt.setText(netActivity.getTitle());
		
		//活动主要内容
		TextView contentTxt = viewHolder.getView(R.id.contentActivityTxt); 
		// Content is parsed as HTML, so tags in it are rendered as styled text rather than shown
		// literally.
		contentTxt.setText(Html.fromHtml(netActivity.getContent()));
		
		//活动时间
		TextView activity_dateTxt = viewHolder.getView(R.id.activity_dateTxt);
		// Both times are converted with Long.valueOf before formatting and are joined with a dash.
		activity_dateTxt.setText(DateUtil.toYMDTime(Long.valueOf(netActivity.getStarttime()))
				+"——"+DateUtil.toYMDTime(Long.valueOf(netActivity.getEndtime())));
		
		//跳转到活动详情
		View pContentLinear = viewHolder.getView(R.id.pContentLinear);
		// A new listener that captures this entry is attached on each bind, so a recycled row
		// opens the entry it now shows.
		pContentLinear.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				DynamicActivityDetailActivity.actionStart(mContext, netActivity.getActivityId(), 0);
			}
		});
		
		//评论数
		TextView commentsNumTxt = viewHolder.getView(R.id.commentsNumTxt);  
		//浏览数
		TextView viewNumTxt = viewHolder.getView(R.id.viewNumTxt);
		
		//活动状态
		Button activity_stateBtn = viewHolder.getView(R.id.activity_stateBtn);
		int status = netActivity.getStatus();
		int processStatus = netActivity.getProcessStatus();
		//status等于1,审核通过，根据活动时间可能存在待开始，进行中，已过期这三种活动
		if (status == 1) {
			switch (processStatus) {
			case -1:
				activity_stateBtn.setBackgroundResource(R.drawable.activity_outdate);
				break;
			case 0:
				activity_stateBtn.setBackgroundResource(R.drawable.activity_isgoing);
				break;
			case 1:
				activity_stateBtn.setBackgroundResource(R.drawable.activity_ing);
				break;
			}
			//审核中
		} else if (status == 0) {
			activity_stateBtn.setBackgroundResource(R.drawable.activity_check_ing);
			//审核不通过
		} else if (status == 2) {
			activity_stateBtn.setBackgroundResource(R.drawable.activity_check_no_pass);
		}
		
		
	}
	/**
	 * Clears before copying, so mList must not be the list this adapter holds.
	 */
	public void addData(List<NetActivity> mList) {
		mDatas.clear();
		mDatas.addAll(mList);
		notifyDataSetChanged();
	}
}
