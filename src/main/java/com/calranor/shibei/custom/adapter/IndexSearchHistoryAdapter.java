/*
 * Shows the saved searches, each row an inflated text view filled with that record's search text;
 * the list is held by reference, so changes to it appear after notifyDataSetChanged.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.db.table.IndexSearchTable;

import java.util.List;

/**
 * List of earlier searches, one row per saved IndexSearchTable, in the order given.
 */
public class IndexSearchHistoryAdapter extends BaseAdapter {

    private Context context;
    private List<IndexSearchTable> datas;

    public IndexSearchHistoryAdapter(Context context, List<IndexSearchTable> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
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
            // Passing parent with false keeps the layout's sizes without attaching the row, and
            // the root must be a TextView for the cast below.
            convertView = LayoutInflater.from(context).inflate(R.layout.index_search_history_item, parent, false);
        }
        ((TextView) convertView).setText(datas.get(position).getSearch_text());
        return convertView;
    }
}
