/*
 * Builds a comment panel by adding one IndexItemCommentHolder row view per comment into
 * index_lin_comments1, using at most the first five comments. HuoDongAndGuanDianHolder places this
 * holder's root view in its collapsible frame and reads getHeight for its open height.
 */
package com.calranor.shibei.holder.index;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.calranor.shibei.R;
import com.calranor.shibei.entity.index.IndexCommentsEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class IndexCommentHolder extends BaseHolder<List<IndexCommentsEntity>> {
    private View view;
    protected ImageLoader imageLoader;
    private ListView lv_commonts;
    /**
     * Value returned by getHeight; refreshView sets it to 0 before adding rows.
     */
    private int totalHeight = 0;
    private LinearLayout index_lin_comments1;

    @Override
    public void refreshView() {
        // A null list adds no rows.
        if (mData != null) {
            imageLoader = ImageLoader.getInstance();
            // subList is a view of the first five elements, and it replaces mData, so later reads
            // see at most five. Example: 8 comments give rows for indices 0 to 4.
            if (mData != null && mData.size() > 5) {
                mData = mData.subList(0, 5);
            }
            totalHeight = 0;
            for (int i = 0; i < mData.size(); i++) {
                IndexItemCommentHolder indexItemCommentHolder = new IndexItemCommentHolder();
                indexItemCommentHolder.setData(mData.get(i));
                index_lin_comments1.addView(indexItemCommentHolder.getRootView());
            }

        }
    }
    public int getHeight() {
        return totalHeight;
    }
    @Override
    public View initView() {
        view = inflate(R.layout.part_index_item_comment);
        index_lin_comments1 = (LinearLayout) view.findViewById(R.id.index_lin_comments1);
        return view;
    }

}
