/*
 * Lists the options of one product filter, each an inflated text row showing the option's key. The
 * checked flag lives on each SelectSubKeyValue, so the adapter holds no selection of its own and
 * only reads the flag when it draws a row.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.product.select.SelectSubKeyValue;

import java.util.List;

/**
 * Options of one product filter. The checked option is drawn blue; the caller checks and
 * unchecks the items and calls notifyDataSetChanged, and reSetData unchecks them all.
 */
public class MySimpleAdapter extends BaseAdapter {

    /**
     * Parsed once when the class loads; #00A1E9 is used for a checked option and #1F292B for all
     * others.
     */
    private static final int COLOR_CHECKED = Color.parseColor("#00A1E9");
    private static final int COLOR_NORMAL = Color.parseColor("#1F292B");

    private Context context;
    private List<SelectSubKeyValue> datas;

    public MySimpleAdapter(Context context, List<SelectSubKeyValue> datas) {
        this.context = context;
        this.datas = datas;
    }

    /**
     * Unchecks every option.
     */
    public void reSetData() {
        // This needs a non-null list, although getCount treats null as empty.
        for (SelectSubKeyValue item : datas) {
            item.setChecked(false);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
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
        // The inflated root is cast to TextView below, so the layout must be a single text view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.product_select_option_item, parent, false);
        }
        TextView tv = (TextView) convertView;
        SelectSubKeyValue item = datas.get(position);
        tv.setText(item.getKey());
        // The color is set on every bind because a reused row may still carry the other color.
        tv.setTextColor(item.isChecked() ? COLOR_CHECKED : COLOR_NORMAL);
        return convertView;
    }
}
