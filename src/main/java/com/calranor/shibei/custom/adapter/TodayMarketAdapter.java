/*
 * Binds a list of TodayMarketHot entries to rows showing a logo, a platform, a yield and a
 * classification, reusing row views through a tag-held ViewHolder. The list passed in is kept and
 * changed in place by addData, which replaces its contents, and by addToData, which appends. Both
 * call notifyDataSetChanged, so the list refreshes.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.TodayMarketHot;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class TodayMarketAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list itself, not a copy; addData and addToData change it in place.
     */
    private List<TodayMarketHot> datas;
    private ImageLoader imageLoader;
    /**
     * Built once per adapter; product_logo_default covers loading, empty URL and failure, and
     * images are cached in memory and on disk.
     */
    private DisplayImageOptions config;

    public TodayMarketAdapter(Context context,List<TodayMarketHot> list){
        this.context = context;
        this.datas = list;
        imageLoader = ImageLoader.getInstance();
        // 设置config，加载图片
        config = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.product_logo_default)
                .showImageForEmptyUri(R.drawable.product_logo_default)
                .showImageOnFail(R.drawable.product_logo_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, but getItem, getView and the add methods still dereference
        // datas, so they assume a non-null list.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Views are found only when a row is first inflated; recycled rows reuse the ViewHolder
        // stored in the tag.
        if(convertView == null){
            convertView = View.inflate(context, R.layout.item_todaymarket_rank, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_product_name = (ImageView) convertView.findViewById(R.id.tv_product_name);
            viewHolder.tv_product_platform = (TextView) convertView.findViewById(R.id.tv_product_platform);
            viewHolder.tv_product_yield = (TextView) convertView.findViewById(R.id.tv_product_yield);
            viewHolder.tv_product_type = (TextView) convertView.findViewById(R.id.tv_product_type);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        TodayMarketHot data = datas.get(position);
        // Despite its name, tv_product_name is the ImageView that receives the logo.
        imageLoader.displayImage(ImageURLUtil.getRealURLPath(data.getLogo()), viewHolder.tv_product_name, config);
        viewHolder.tv_product_platform.setText(data.getPlatform());
        // The yield is shown with a percent sign appended, so a yield of 5.2 displays as "5.2%".
        viewHolder.tv_product_yield.setText(data.getYield()+"%");
        viewHolder.tv_product_type.setText(data.getClassify());
        return convertView;
    }

    public void addData(List<TodayMarketHot> mList){
        // Clearing first makes this a full replacement; passing the same list object as datas
        // would empty it before the copy.
        datas.clear();
        datas.addAll(mList);
        notifyDataSetChanged();
    }
    public void addToData(List<TodayMarketHot> mList){
        datas.addAll(mList);
        notifyDataSetChanged();
    }

    static class ViewHolder{
        ImageView tv_product_name;
        TextView tv_product_platform,tv_product_yield, tv_product_type;
    }
}
