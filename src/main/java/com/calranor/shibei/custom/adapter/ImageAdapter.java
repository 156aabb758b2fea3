package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calranor.shibei.R;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Grid of the pictures picked from the phone for a new post: one square thumbnail per local file
 * path. The list is kept, not copied, so the caller refills it and calls notifyDataSetChanged.
 */
public class ImageAdapter extends BaseAdapter {

    private Context context;
    private List<String> paths;
    private DisplayImageOptions options;

    public ImageAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
        options = ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.index_list_default);
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView instanceof ImageServerAdapter.SquareImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageServerAdapter.SquareImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.MATCH_PARENT));
        }
        String path = paths.get(position);
        // A plain file path needs the file scheme; a path that already has a scheme is shown as is.
        if (path != null && path.startsWith("/")) {
            path = "file://" + path;
        }
        ImageLoader.getInstance().displayImage(path, imageView, options);
        return imageView;
    }
}
