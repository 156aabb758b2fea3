/*
 * Inflates the circle-owner member row (item_circle_member_owner) and finds its avatar, title,
 * message, delete and manager views. refreshView writes nothing and no click listeners are
 * attached, so every bound row looks as the layout defines it.
 */
package com.calranor.shibei.holder.circle;

import android.view.View;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.CircleImageView;
import com.calranor.shibei.holder.BaseHolder;

public class CircleMemberOwnerHolder extends BaseHolder {
    private CircleImageView iv_avater;
    private TextView tv_circle_title;
    private TextView tv_circle_message;
    private TextView tv_delete;
    /**
     * tv_manager is the one view this row finds beyond those of the management row.
     */
    private TextView tv_manager;

    @Override
    public void refreshView() {
    }

    @Override
    public View initView() {
        View view = inflate(R.layout.item_circle_member_owner);
        iv_avater= (CircleImageView) view.findViewById(R.id.iv_avater);
        tv_circle_title= (TextView) view.findViewById(R.id.tv_circle_title);
        tv_circle_message= (TextView) view.findViewById(R.id.tv_circle_message);
        tv_delete= (TextView) view.findViewById(R.id.tv_delete);
        tv_manager= (TextView) view.findViewById(R.id.tv_manager);
        return view;
    }
}
