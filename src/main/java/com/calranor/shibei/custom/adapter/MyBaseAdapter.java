package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calranor.shibei.holder.BaseHolder;

import java.util.List;

/**
 * List adapter over BaseHolder: a subclass only says which holder a row gets (getHolder). A
 * recycled row keeps its holder in the view's tag, so getHolder is called only for new rows.
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDatas;
    protected BaseHolder holder;

    public MyBaseAdapter(Context context, List<T> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public MyBaseAdapter(List<T> datas) {
        this(null, datas);
    }

    /**
     * The holder for a new row; it builds its view in its own constructor.
     */
    public abstract BaseHolder getHolder();

    public List<T> getData() {
        return mDatas;
    }

    /**
     * Shows the given list (kept, not copied) and redraws.
     */
    public void notifyDataSetChanged(List<T> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public T getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView != null && convertView.getTag() instanceof BaseHolder) {
            holder = (BaseHolder) convertView.getTag();
        } else {
            holder = getHolder();
        }
        holder.setPosition(position);
        holder.setData(getItem(position));
        return holder.getRootView();
    }
}
