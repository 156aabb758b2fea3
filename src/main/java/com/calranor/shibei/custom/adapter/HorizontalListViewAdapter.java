/*
 * Adapts a list of server image paths to image cells, resolving each path with ImageURLUtil and
 * loading it through the shared Universal Image Loader. Cells are reused whenever the old view is
 * an ImageView, and their size is set again on every bind.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calranor.shibei.R;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Image strip for HorizontalListView: one server image per cell, itemWidth x itemHeight px. Without
 * a size each cell is a square as high as the strip.
 */
public class HorizontalListViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> urls;
    private int itemWidth;
    private int itemHeight;
    private DisplayImageOptions options;

    public HorizontalListViewAdapter(Context context, int itemWidth, int itemHeight, List<String> urls) {
        this.context = context;
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        this.urls = urls;
        // One options object per adapter, built once from index_list_default and shared by all
        // cells.
        options = ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.index_list_default);
    }

    public HorizontalListViewAdapter(Context context, List<String> urls) {
        // Zero sizes make getView use square cells as high as the strip.
        this(context, 0, 0, urls);
    }

    @Override
    public int getCount() {
        // A null list shows as empty; getItem and getView still need a real list.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A reused cell keeps its scale type, so the scale type is set only on new cells.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        int w = itemWidth;
        int h = itemHeight;
        // If either size is 0 or less, the width becomes the parent's height and the height
        // matches the parent; a 120 px strip gives 120 x 120 cells, while a parent not yet laid
        // out has height 0, so the width wraps its content.
        if (w <= 0 || h <= 0) {
            w = parent.getHeight() > 0 ? parent.getHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
            h = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        // This is set on every bind so that a reused cell picks up the parent's current height.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(w, h));
        ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(urls.get(position)), imageView, options);
        return imageView;
    }
}
