/*
 * Shows one collected topic in a list row: its logo, its title wrapped in # marks, its review
 * count and its browse count. A tap opens the topic detail screen. initView must run before
 * refreshView, which writes into the views that initView finds.
 */
package com.calranor.shibei.holder.collect;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.TopicDetailActivity;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TopicHolder extends BaseHolder<PersonalCollectListEntity> {
    private Context mContext;
    private View rootView;
    private TextView tv_topic_title, tv_view_num, tv_comments_mum;
    private ImageView iv_topic_logo;

    public TopicHolder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void refreshView() {
        // The logo path is resolved to a full URL and loaded with a config built around
        // index_list_default.
        ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(mData.getLogo()), iv_topic_logo, ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.index_list_default));
        // String concatenation turns a null title into the text #null#.
        tv_topic_title.setText("#" + mData.getTitle() + "#");
        tv_comments_mum.setText(mData.getReviewNum() + "");
        tv_view_num.setText(mData.getBrowseNum() + "");

        // A new listener replaces the old one on each refresh. It reads mData at click time, so it
        // opens the topic the row holds when tapped.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TopicDetailActivity.class);
                // The post id travels under the extra key topId, so the detail screen has to look
                // it up by that name.
                intent.putExtra("topId", mData.getPostId());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public View initView() {
        rootView = inflate(R.layout.part_collect_topic);
        iv_topic_logo = (ImageView) rootView.findViewById(R.id.iv_topic_logo);
        tv_topic_title = (TextView) rootView.findViewById(R.id.tv_topic_title);
        tv_comments_mum = (TextView) rootView.findViewById(R.id.tv_comments_mum);
        tv_view_num = (TextView) rootView.findViewById(R.id.tv_view_num);
        return rootView;
    }
}
