/*
 * Shows the hot search keywords, one inflated text cell per IndexSearchGridItemEntity, and reuses
 * convertView when the grid offers one.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.index.IndexSearchGridItemEntity;

import java.util.List;

/**
 * Grid of the hot search keywords. The list is kept, not copied; addData refills it.
 */
public class IndexSearchGridAdapter extends BaseAdapter {

    private Context context;
    private List<IndexSearchGridItemEntity> datas;

    public IndexSearchGridAdapter(Context context, List<IndexSearchGridItemEntity> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Replaces the keywords with the given ones.
     */
    public void addData(List<IndexSearchGridItemEntity> list) {
        // clear runs without a null check, so the constructor's list must be non-null and mutable;
        // a null argument leaves the grid empty.
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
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
        if (convertView == null) {
            // The inflated root must itself be a TextView, because the next line casts the whole
            // cell to one.
            convertView = LayoutInflater.from(context).inflate(R.layout.index_search_hot_item, parent, false);
        }
        ((TextView) convertView).setText(datas.get(position).getKeyword());
        return convertView;
    }
}
