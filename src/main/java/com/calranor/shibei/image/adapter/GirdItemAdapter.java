/*
 * Binds a list of local picture paths to grid cells, each with a thumbnail and a check box. The
 * selection lives in a static list that every instance shares. Each bind reads the check state
 * back from that list, and each tap edits the list before the optional listener hears the new
 * size. Cells are made square to match the grid's column width once that width is known.
 */
package com.calranor.shibei.image.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.calranor.shibei.R;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the photo picker: one square thumbnail per local picture, a tap checks or unchecks it.
 * The checked paths are kept in the static mSelectedImage, which outlives the picker until the
 * publishing screen clears it; at most maxSize pictures can be checked. The listener hears every
 * check or uncheck with the new count.
 */
public class GirdItemAdapter extends BaseAdapter {

    public interface OnSelectChangeListener {
        void onSelectChange(int count);
    }

    /**
     * Because it is static, this list outlives any single adapter and every instance shares it.
     * Its order is the order in which paths were checked, and contains and remove compare paths
     * with equals.
     */
    public static List<String> mSelectedImage = new ArrayList<String>();

    private Context context;
    private List<String> paths;
    private int maxSize;
    private DisplayImageOptions options;
    private OnSelectChangeListener listener;

    /**
     * The display options are built once here, with a placeholder drawable, and reused for every
     * cell.
     */
    public GirdItemAdapter(Context context, List<String> paths, int maxSize) {
        this.context = context;
        this.paths = paths;
        this.maxSize = maxSize;
        options = ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.index_list_default);
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid. getItem and getView index the list directly, so they
        // are only reached when the count is above zero.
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
        // A recycled cell is reused when the grid passes one. Its image, check state and click
        // listener are all overwritten below, so nothing from its old position shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.select_photo_grid_item, parent, false);
        }
        final ImageView iv = (ImageView) convertView.findViewById(R.id.iv_photo);
        final CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_photo_select);
        final String path = paths.get(position);

        // The height is set to the column width so the thumbnail is square. While the column width
        // is not yet positive, the height from the layout is kept.
        if (parent instanceof GridView && ((GridView) parent).getColumnWidth() > 0) {
            iv.getLayoutParams().height = ((GridView) parent).getColumnWidth();
        }
        ImageLoader.getInstance().displayImage("file://" + path, iv, options);
        // The check state is taken from the shared list on every bind rather than kept in the
        // view.
        cb.setChecked(mSelectedImage.contains(path));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There are three cases. A checked path is unchecked. An unchecked path at the
                // limit only shows a toast, and the list, the box and the listener are left
                // untouched. Any other path is checked. With maxSize 9 and nine paths checked, a
                // tenth tap is refused, but tapping a checked one still frees a slot.
                if (mSelectedImage.contains(path)) {
                    mSelectedImage.remove(path);
                    cb.setChecked(false);
                    notifySelectChange();
                } else if (mSelectedImage.size() >= maxSize) {
                    Toast.makeText(context, "最多选择" + maxSize + "张图片", Toast.LENGTH_SHORT).show();
                } else {
                    mSelectedImage.add(path);
                    cb.setChecked(true);
                    notifySelectChange();
                }
            }
        });
        return convertView;
    }

    /**
     * Reports the size after the change, and does nothing when no listener was set.
     */
    private void notifySelectChange() {
        if (listener != null) {
            listener.onSelectChange(mSelectedImage.size());
        }
    }
}
