/*
 * Inflates a member-management row (item_circle_member_manager) and finds its avatar, title,
 * message and delete views. refreshView sets nothing and no listeners are attached, so the row
 * shows only what the layout itself defines.
 */
package com.calranor.shibei.holder.circle;

import android.view.View;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.CircleImageView;
import com.calranor.shibei.holder.BaseHolder;

/**
 * Raw BaseHolder type: no typed data is read here.
 */
public class CircleMemberManagerHolder extends BaseHolder {
    private CircleImageView iv_avater;
    private TextView tv_circle_title;
    private TextView tv_circle_message;
    private TextView tv_delete;
    @Override
    public void refreshView() {
    }

    @Override
    public View initView() {
        View view = inflate(R.layout.item_circle_member_manager);
        iv_avater = (CircleImageView) view.findViewById(R.id.iv_avater);
        tv_circle_title = (TextView) view.findViewById(R.id.tv_circle_title);
        tv_circle_message = (TextView) view.findViewById(R.id.tv_circle_message);
        tv_delete = (TextView) view.findViewById(R.id.tv_delete);
        return view;
    }
}
