/*
 * Feeds an ExpandableListView from an AssortPinyinList built once from the given names. Groups are
 * the letter keys in their sorted order, and children are the names filed under each key. Lookups
 * index straight into the HashList, so a group position equals the key position a letter bar can
 * find through getAssort(). Group rows and name rows are both plain TextViews that differ only in
 * background.
 */
package com.calranor.shibei.custom.view.sideindex;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.calranor.shibei.util.DpUtils;

import java.util.List;

/**
 * Names grouped under the first letter of their pinyin, for an ExpandableListView with a letter
 * bar (SideIndex): group i is the i-th letter of getAssort().getHashList().
 */
public class PinyinAdapter extends BaseExpandableListAdapter {

    private Context context;
    private AssortPinyinList assort;

    public PinyinAdapter(Context context, List<String> names) {
        this.context = context;
        this.assort = new AssortPinyinList(names);
    }

    public AssortPinyinList getAssort() {
        return assort;
    }

    @Override
    public int getGroupCount() {
        return assort.getHashList().size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // groupPosition must lie in 0..getGroupCount()-1; every key has a list because HashList
        // creates one along with the key.
        return assort.getHashList().getValueListIndex(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return assort.getHashList().getKey(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return assort.getHashList().getValueListIndex(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled view is reused when it is a TextView; only the text is set here, and the
        // background comes from newRow when the row is created.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : newRow(Color.parseColor("#EEEEEE"));
        tv.setText((String) getGroup(groupPosition));
        return tv;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : newRow(Color.WHITE);
        tv.setText((String) getChild(groupPosition, childPosition));
        return tv;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private TextView newRow(int background) {
        TextView tv = new TextView(context);
        // The DpUtils.dip2px result for 10 pads the top, right and bottom, and three times it pads
        // the left, indenting the name.
        int pad = DpUtils.dip2px(context, 10.0F);
        tv.setPadding(pad * 3, pad, pad, pad);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setBackgroundColor(background);
        return tv;
    }
}
