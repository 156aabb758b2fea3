/*
 * Shows contacts as rows with avatar, name and signature, optionally grouped under letter headers.
 * When isLast is false, a row gets a header with its uppercased pinyin if it is the first row or
 * its pinyin differs from the previous row's. This groups rows correctly only when the list
 * arrives sorted by pinyin. When isLast is true, no header is shown. addData replaces and
 * addToData appends to the constructor's list.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.MessageContactUserInfo;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class MessageContactAdapter extends BaseAdapter {
    private Context mContext;
    private List<MessageContactUserInfo> UserLists;
    protected ImageLoader imageLoader;
    private DisplayImageOptions config;
    /**
     * Fixed at construction; true hides every header row.
     */
    private boolean isLast = false;

    public MessageContactAdapter(Context mContext, List<MessageContactUserInfo> UserLists, boolean isLast) {
        super();
        this.mContext = mContext;
        this.UserLists = UserLists;
        this.isLast = isLast;
        imageLoader = ImageLoader.getInstance();
        config = new DisplayImageOptions.Builder()//
                .showImageOnLoading(R.drawable.p_touxiang)//
                .showImageForEmptyUri(R.drawable.p_touxiang)//
                .showImageOnFail(R.drawable.p_touxiang)//
                .cacheInMemory(true)//
                .cacheOnDisk(true)//
                .bitmapConfig(Bitmap.Config.RGB_565)//
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//
                .considerExifParams(true)//
                .build();//
    }

    @Override
    public int getCount() {

        // A null list counts as zero rows.
        return UserLists == null ? 0 : UserLists.size();
    }

    @Override
    public Object getItem(int position) {
        return UserLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.message_contact_item, null);
            vh = new ViewHolder();
            vh.top = convertView.findViewById(R.id.ll_top);
            vh.title = (TextView) convertView.findViewById(R.id.title);
            vh.pTouxiang = (ImageView) convertView.findViewById(R.id.pTouxiang);
            vh.name = (TextView) convertView.findViewById(R.id.name);
            vh.tv_signer = (TextView) convertView.findViewById(R.id.tv_signer);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MessageContactUserInfo iteminfo = UserLists.get(position);
        if (!isLast) {
            // The first row always starts a group, so it always gets a header.
            if (position == 0) {
                vh.top.setVisibility(View.VISIBLE);
                vh.title.setText(iteminfo.getPinYin().toUpperCase());
            } else {
                // Exact, case-sensitive comparison. Example: pinyin "a", "a", "b" give headers "A"
                // at row 0 and "B" at row 2, with row 1 hidden; "a" followed by "A" would give two
                // "A" headers.
                if (iteminfo.getPinYin().equals(UserLists.get(position - 1).getPinYin())) {
                    vh.top.setVisibility(View.GONE);
                } else {
                    vh.top.setVisibility(View.VISIBLE);
                    vh.title.setText(iteminfo.getPinYin().toUpperCase());
                }
            }
        } else {
            // Set explicitly because a recycled row may still have its header visible from a
            // previous position.
            vh.top.setVisibility(View.GONE);
        }

        // The avatar placeholder is shown while loading, for an empty URL and on failure.
        imageLoader.displayImage(ImageURLUtil.getRealURLPath(iteminfo.getUserAvatar()), vh.pTouxiang, config);
        vh.name.setText(iteminfo.getUserName());
        // An empty signature is cleared explicitly; otherwise a recycled row would keep the
        // previous contact's text.
        if (!TextUtils.isEmpty(iteminfo.getSignature()))
            vh.tv_signer.setText(iteminfo.getSignature());
        else
            vh.tv_signer.setText("");
        return convertView;
    }

    public void addData(List<MessageContactUserInfo> Lists) {
        this.UserLists.clear();
        this.UserLists.addAll(Lists);
        this.notifyDataSetChanged();
    }

    public void addToData(List<MessageContactUserInfo> Lists) {
        this.UserLists.addAll(Lists);
        this.notifyDataSetChanged();
    }

    /**
     * top is the header container that is shown or hidden, and title is the text inside it.
     */
    static class ViewHolder {
        View top;
        TextView title;
        ImageView pTouxiang;
        TextView name;
        TextView tv_signer;
    }

}
