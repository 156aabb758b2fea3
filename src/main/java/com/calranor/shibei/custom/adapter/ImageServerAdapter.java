package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calranor.shibei.R;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of a post's server images, one square cell each. An empty entry (the callers pad four
 * images to five with "") is an empty cell. itemWidth > 0 fixes the cell side in px; otherwise a
 * cell is as wide as its column. Taps are left to the grid's own item click listener.
 */
public class ImageServerAdapter extends BaseAdapter {

    private Context context;
    private List<String> urls;
    private int itemWidth;
    private DisplayImageOptions options;

    public ImageServerAdapter(Context context, List<String> urls, int itemWidth) {
        this.context = context;
        this.urls = urls;
        this.itemWidth = itemWidth;
        options = ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.index_list_default);
    }

    public ImageServerAdapter(Context context, List<String> urls) {
        this(context, urls, 0);
    }

    @Override
    public int getCount() {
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
        if (convertView instanceof SquareImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new SquareImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int side = itemWidth > 0 ? itemWidth : AbsListView.LayoutParams.MATCH_PARENT;
            imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
        }
        String url = urls.get(position);
        if (url == null || url.length() == 0) {
            ImageLoader.getInstance().cancelDisplayTask(imageView);
            imageView.setImageDrawable(null);
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(url), imageView, options);
        }
        return imageView;
    }

    /**
     * An image cell whose height follows its width.
     */
    static class SquareImageView extends ImageView {

        SquareImageView(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
    }
}
