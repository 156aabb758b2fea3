/*
 * Inflates a section header row for the member list. On each refresh it writes the same fixed
 * label (圈主，管理员) into tv_title, regardless of bound data.
 */
package com.calranor.shibei.holder.circle;

import android.view.View;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.holder.BaseHolder;

public class CircleMemberTitleHolder extends BaseHolder {
    private TextView tv_title;

    @Override
    public void refreshView() {
        switch (1){
            case 1:
                tv_title.setText("圈主，管理员");
                break;
            default:
        }
    }

    @Override
    public View initView() {
        View view = inflate(R.layout.item_circle_member_title);
        tv_title= (TextView) view.findViewById(R.id.tv_title);
        return view;
    }
}
