/*
 * Fills one comment row: the username followed by a full-width colon, the short-form post time,
 * and an avatar loaded through ImageURLUtil with p_touxiang given to the loader config. The
 * content is written into tv_content1 by AtUserGoto.parseAtFaceSet. initView finds the views, so
 * it must run before refreshView.
 */
package com.calranor.shibei.holder.index;

import android.view.View;
import android.widget.TextView;

import com.calranor.shibei.BaseApplication;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.index.IndexCommentsEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.atparse.AtUserGoto;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class IndexItemCommentHolder extends BaseHolder<IndexCommentsEntity> {
    private View view;
    protected ImageLoader imageLoader;
    private TextView tv_username1;
    private TextView tv_date1;
    private TextView tv_content1;
    private CircleImage civ_header1;
    @Override
    public void refreshView() {
        imageLoader = ImageLoader.getInstance();
        tv_username1.setText(mData.getUsername() + "："  );
        tv_date1.setText(DateUtil.toShortTime(mData.getPostTime()));
        ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(mData.getAvatar()), civ_header1, ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.p_touxiang));
        // The holder keeps no Context of its own, so the application context from BaseApplication
        // is passed to the parser.
        AtUserGoto.parseAtFaceSet(BaseApplication.getInstance(), mData.getContent(),  tv_content1);
    }
    @Override
    public View initView() {
        view = inflate(R.layout.item_index_item_comment);
        tv_date1 = (TextView) view.findViewById(R.id.tv_date1);
        tv_content1 = (TextView) view.findViewById(R.id.tv_content1);
        tv_username1 = (TextView) view.findViewById(R.id.tv_username1);
        civ_header1 = (CircleImage) view.findViewById(R.id.civ_header1);
        return view;
    }

}
