/*
 * Shows a grid of user avatars from CircleInfoGridEneity items and loads each image with shared
 * options that fall back to the p_touxiang drawable. Tapping an avatar opens either the current
 * user's own home screen or another user's home screen. The choice comes from comparing the item's
 * id with the ShareUtils created in the constructor. addData replaces the held list's contents and
 * refreshes the grid.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.PersonalHomeActivity;
import com.calranor.shibei.activity.PersonalOtherHomeActivity;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.index.CircleInfoGridEneity;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class CircleInfoGridAdapter extends BaseAdapter {
    private Context context;
    /**
     * getCount does no null check, so this list must be non-null; addData changes it in place.
     */
    private List<CircleInfoGridEneity> datas;
    private ShareUtils shareUtils;
    private DisplayImageOptions config;
    private ImageLoader imageLoader;

    public CircleInfoGridAdapter(Context context,
                                 List<CircleInfoGridEneity> datas) {
        this.context = context;
        this.datas = datas;
        shareUtils = new ShareUtils(context);
        imageLoader = ImageLoader.getInstance();
        // One Drawable instance serves as the loading, empty-URI and failure image.
        Drawable d = context.getResources().getDrawable(R.drawable.p_touxiang);

        config = new DisplayImageOptions.Builder()
                .showImageOnLoading(d) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(d) //设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(d)  //设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) //设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) //设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) //设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .considerExifParams(true)
                .build();
    }

    @Override
    public int getCount() {
        return datas.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        // Only new cells inflate the layout and find the CircleImage; recycled cells get it back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.circleinfogriditem_layout, null);
            holder = new Holder();
            holder.iv_users = (CircleImage) convertView.findViewById(R.id.circle_iv_users_photo);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        imageLoader.displayImage(ImageURLUtil.getRealURLPath(datas.get(position).getUserAvatar()), holder.iv_users, config);

        // Each bind sets a fresh listener, so a recycled cell opens the user at its current
        // position.
        holder.iv_users.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Compares the item's userId with ShareUtils.getUserId(). Only a match opens
                // PersonalHomeActivity; otherwise the item's userId is passed on. getUserId must
                // be non-null.
                if (datas.get(position).getUserId().equals(shareUtils.getUserId())) {
                    PersonalHomeActivity.actionStart(context);

                } else {
                    PersonalOtherHomeActivity.actionStart(context, datas.get(position).getUserId());
                }
            }
        });
        return convertView;
    }

    /**
     * Non-static inner class holding the avatar view, stored as each cell's tag.
     */
    class Holder {
        CircleImage iv_users;
    }

    /**
     * 下拉刷新数据
     * @param datas
     */
    public void addData(List<CircleInfoGridEneity> datas) {
        // The parameter shadows the field, hence this.datas; passing the adapter's own list would
        // empty it before addAll.
        this.datas.clear();
        this.datas.addAll(datas);
        notifyDataSetChanged();
    }
}
