/*
 * Shows one circle member (CircleMemberInfo) as a row with a round avatar, user name and
 * signature, and opens that user's home page on a tap. refreshView chooses the avatar URL and
 * fills the texts from mData. onClick compares the member's id with the logged-in user's id from
 * shareUtils to choose between the own and the other-user home screens.
 */
package com.calranor.shibei.holder.circle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.PersonalHomeActivity;
import com.calranor.shibei.activity.PersonalOtherHomeActivity;
import com.calranor.shibei.custom.view.CircleImageView;
import com.calranor.shibei.entity.circle.CircleMemberInfo;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class CircleMemberHolder extends BaseHolder<CircleMemberInfo> implements View.OnClickListener {
    private CircleImageView iv_avater;
    private TextView tv_circle_title;
    private TextView tv_circle_message;
    private Context context;
    public CircleMemberHolder(Context context) {
        this.context = context;
    }

    @Override
    public void refreshView() {
        // userAvatar wins when it has text; when it is null or empty, avatar is used instead. Both
        // paths use p_touxiang as the placeholder.
        if(TextUtils.isEmpty(mData.getUserAvatar())){
            ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(mData.getAvatar()),iv_avater, ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang));
        }else{
            ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(mData.getUserAvatar()),iv_avater, ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang));
        }
        tv_circle_title.setText(mData.getUsername());
        tv_circle_message.setText(mData.getSignature());
    }

    @Override
    public View initView() {
        View view = inflate(R.layout.item_circle_member);
        iv_avater = (CircleImageView) view.findViewById(R.id.iv_avater);
        tv_circle_title = (TextView) view.findViewById(R.id.tv_circle_title);
        tv_circle_message = (TextView) view.findViewById(R.id.tv_circle_message);
        view.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The current user's id is the receiver of equals. A match opens the own home page without
        // an id, and any other member opens the other-user page with that member's id.
        if(shareUtils.getUserId().equals(mData.getUserId())){
            PersonalHomeActivity.actionStart(context);
        }else{
            PersonalOtherHomeActivity.actionStart(context,mData.getUserId());
        }
    }
}
