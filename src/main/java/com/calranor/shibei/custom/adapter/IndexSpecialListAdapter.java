/*
 * Lists post summaries, each row showing title, subtitle, source, a short time string, review and
 * browse counts, and a thumbnail loaded with Universal Image Loader. Rows are recycled through a
 * ViewHolder stored as the view's tag and rebound on every getView call. addData replaces and
 * addToData appends to the list passed to the constructor, both followed by a refresh.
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

import com.calranor.shibei.R;
import com.calranor.shibei.entity.home.Homeposts;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class IndexSpecialListAdapter extends BaseAdapter {
    private Context context;
    private List<Homeposts> datas;
    private DisplayImageOptions config;
    private ImageLoader imageLoader;

    public IndexSpecialListAdapter(Context context, List<Homeposts> datas) {
        this.context = context;
        this.datas = datas;
        imageLoader = ImageLoader.getInstance();
        // The same default drawable covers loading, empty URL and failure. Images are cached in
        // memory and on disk and decoded as RGB_565 at an integer-reduced size to save memory.
        config = new DisplayImageOptions.Builder()//
                .showImageOnLoading(R.drawable.index_list_default)//
                .showImageForEmptyUri(R.drawable.index_list_default)//
                .showImageOnFail(R.drawable.index_list_default)//
                .cacheInMemory(true)//
                .cacheOnDisk(true)//
                .bitmapConfig(Bitmap.Config.RGB_565)//
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//
                .considerExifParams(true)//
                .build();//

    }

    @Override
    public int getCount() {
        return datas.size();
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
        ViewHolder viewHolder;
        // Inflation happens only when no view is offered for reuse. With a null parent, the item
        // layout's root layout parameters are not applied against the list.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.index_special_item, null);
            viewHolder = new ViewHolder();
            viewHolder.index_type = (TextView) convertView.findViewById(R.id.tv_index_type);
            viewHolder.post_title = (TextView) convertView.findViewById(R.id.tv_titleTxt);
            viewHolder.post_date = (TextView) convertView.findViewById(R.id.tv_dateTxt);
            viewHolder.post_source = (TextView) convertView.findViewById(R.id.tv_lableTxt);
            viewHolder.comments_mum = (TextView) convertView.findViewById(R.id.tv_comments_mum);
            viewHolder.post_reviewNum = (TextView) convertView.findViewById(R.id.tv_View_Btn);
            viewHolder.post_contentImage = (ImageView) convertView.findViewById(R.id.iv_contentImage);
            viewHolder.chaild_title = (TextView) convertView.findViewById(R.id.mtv_chaild_title);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // INVISIBLE rather than GONE, so the type label still takes its space and rows keep the
        // same layout.
        viewHolder.index_type.setVisibility(View.INVISIBLE);
        Homeposts mpost = datas.get(position);
        String title = mpost.getTitle();
        viewHolder.post_title.setText(title);
        viewHolder.chaild_title.setText(mpost.getChildTitle());
        // The subtitle color is set on every bind, so a recycled row never keeps a color from
        // elsewhere.
        viewHolder.chaild_title.setTextColor(context.getResources().getColor(R.color.light_grey1));
        viewHolder.chaild_title.invalidate();
        viewHolder.post_source.setText(mpost.getSource());

        // The stored datetime is converted to a Long and formatted by DateUtil.toShortTime before
        // display.
        String datetime = DateUtil.toShortTime(Long.valueOf(mpost.getDatetime()));
        viewHolder.post_date.setText(datetime);

        // Counts appear only when positive; 0 hides the label but keeps its space. Prefixing ""
        // turns the number into text and avoids the setText overload that takes a resource id.
        if (mpost.getReviewNum() > 0) {
            viewHolder.comments_mum.setVisibility(View.VISIBLE);
            viewHolder.comments_mum.setText("" + mpost.getReviewNum());
        } else {
            viewHolder.comments_mum.setVisibility(View.INVISIBLE);
        }

        // Same rule as the review count: for example, a browse count of 0 leaves the label
        // invisible, while 12 shows "12".
        if (mpost.getBrowseNum() > 0) {
            viewHolder.post_reviewNum.setVisibility(View.VISIBLE);
            viewHolder.post_reviewNum.setText("" + mpost.getBrowseNum());
        } else {
            viewHolder.post_reviewNum.setVisibility(View.INVISIBLE);
        }
        // Called on every bind, including for recycled rows, so the image view is pointed at the
        // current post's URL each time.
        imageLoader.displayImage(ImageURLUtil.getRealURLPath(mpost.getImage()), viewHolder.post_contentImage, config);
        return convertView;
    }

    static class ViewHolder {
        TextView index_type;
        TextView post_source;
        TextView comments_mum;
        TextView post_title;
        TextView post_date;
        TextView post_reviewNum;
        ImageView post_contentImage;
        TextView chaild_title;

    }

    public void addData(List<Homeposts> mList) {
        this.datas.clear();
        this.datas.addAll(mList);
        this.notifyDataSetChanged();
    }

    public void addToData(List<Homeposts> mList) {
        this.datas.addAll(mList);
        this.notifyDataSetChanged();
    }

}
