/*
 * Builds a circle row from item_circle_main_single, finding the avatar, title, message and
 * message-count views and listening for clicks on the whole row. refreshView only loads the avatar
 * image through ImageLoader with p_touxiang as the placeholder. The title, message and count views
 * keep whatever the layout gives them.
 */
package com.calranor.shibei.holder.circle;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Uses the raw BaseHolder type, so no typed mData is read in this class.
 */
public class CircleMainHolder extends BaseHolder implements View.OnClickListener {
    private ImageView iv_avater;
    private TextView tv_circle_title;
    private TextView tv_circle_message;
    private TextView tv_circle_noguanzhu;
    private TextView tv_message_count;

    @Override
    public void refreshView() {
        ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(""),iv_avater, ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang));
    }

    @Override
    public View initView() {
        View view = inflate(R.layout.item_circle_main_single);
        iv_avater = (ImageView) view.findViewById(R.id.iv_avater);
        tv_circle_title = (TextView) view.findViewById(R.id.tv_circle_title);
        tv_circle_message = (TextView) view.findViewById(R.id.tv_circle_message);
        tv_message_count = (TextView) view.findViewById(R.id.tv_message_count);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            default:
        }
    }
}
