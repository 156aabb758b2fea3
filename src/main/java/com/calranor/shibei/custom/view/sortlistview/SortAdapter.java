package com.calranor.shibei.custom.view.sortlistview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The A-Z platform list: rows sorted by first letter, with the letter shown above the first row
 * of each letter. Uses the same row layout as HotBankAdapter.
 */
public class SortAdapter extends BaseAdapter {

    private Context mContext;
    private List<SortModel> list;
    private DisplayImageOptions config;

    /**
     * platformType (1 网贷, 2 宝宝, 3 银行) is taken for the callers' sake; rows of every type look
     * the same.
     */
    public SortAdapter(Context context, List<SortModel> list, int platformType) {
        this.mContext = context;
        this.list = list;
        config = ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.product_logo_default);
    }

    /**
     * Shows the given (filtered) list instead; the list is kept, not copied.
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The first position whose letter is section, or -1 when no row has it.
     */
    public int getPositionForSection(char section) {
        for (int i = 0; i < getCount(); i++) {
            String letters = list.get(i).getSortLetters();
            if (letters != null && letters.length() > 0 && Character.toUpperCase(letters.charAt(0)) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SortModel model = list.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.activity_item_test, null);
            viewHolder = new ViewHolder();
            viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
            viewHolder.tv_isAppStore = (TextView) convertView.findViewById(R.id.tv_isAppStore);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String letters = model.getSortLetters() == null ? "#" : model.getSortLetters();
        // The letter heads a row only when the row before has another letter.
        if (position == 0 || !letters.equals(list.get(position - 1).getSortLetters() == null ? "#" : list.get(position - 1).getSortLetters())) {
            viewHolder.catalog.setVisibility(View.VISIBLE);
            viewHolder.catalog.setText(letters);
        } else {
            viewHolder.catalog.setVisibility(View.GONE);
        }
        viewHolder.title.setText(model.getName());
        ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(model.getLogo()), viewHolder.iv_logo, config);
        viewHolder.tv_isAppStore.setVisibility(model.getIsAppStore() == 1 ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        TextView catalog;
        TextView title;
        ImageView iv_logo;
        TextView tv_isAppStore;
    }
}
