/*
 * Binds one collected long-text post: its title and content in text views, with the same show_szpz
 * footer and long-press event as the article holder. Content is trimmed, passed through
 * StringUtil.ToDBC and then handed to AtUserGoto.parseAtFaceSet, which writes it into
 * tv_long_content. A tap on either the row or the content view opens the long-text detail screen
 * for the post id.
 */
package com.calranor.shibei.holder.collect;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.LongTextDetailActivity;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.util.StringUtil;
import com.calranor.shibei.util.atparse.AtUserGoto;

public class longHolder extends BaseHolder<PersonalCollectListEntity> {

    private View rootView;
    private Context mContext;
    private TextView tv_long_title;
    private TextView tv_long_content;
    private BaseHolder<PersonalCollectListEntity> baseHolder;
    private FrameLayout fl_szpz;
    /**
     * 1 adds a SzpzHolder footer, 2 adds a PzHolder, and 4 skips the long-press listener; other
     * values add no footer.
     */
    private int show_szpz;
    public longHolder(Context context,int show_szpz) {
        this.mContext = context;
        this.show_szpz = show_szpz;
    }

    @Override
    public View initView() {
        rootView = inflate(R.layout.part_collect_long);
        tv_long_title = (TextView) rootView.findViewById(R.id.tv_long_title);
        tv_long_content = (TextView) rootView.findViewById(R.id.tv_long_content);
        fl_szpz = (FrameLayout) rootView.findViewById(R.id.fl_szpz);
        return rootView;
    }

    @Override
    public void refreshView() {

        if(!checkNull(mData.getTitle()))
            tv_long_title.setText(mData.getTitle());
        if(!checkNull(mData.getContent())){
            // trim runs before ToDBC, so surrounding whitespace is dropped before the conversion.
            String content = StringUtil.ToDBC(mData.getContent().trim());
            AtUserGoto.parseAtFaceSet(mContext, content, tv_long_content);
            // Requests a redraw of the content view after parseAtFaceSet has set its text.
            tv_long_content.invalidate();
        }
        if (show_szpz ==1) {
            baseHolder = new SzpzHolder(mContext);
            baseHolder.setData(mData);
            fl_szpz.removeAllViews();
            fl_szpz.addView(baseHolder.getRootView());
        }else if(show_szpz==2 ){
            baseHolder = new PzHolder(mContext);
            baseHolder.setData(mData);
            fl_szpz.removeAllViews();
            fl_szpz.addView(baseHolder.getRootView());
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LongTextDetailActivity.actionStart(mContext,mData.getPostId());
            }
        });
        // A view that has its own click listener handles the tap itself instead of passing it up
        // to rootView, so the content view is given a listener that starts the same screen.
        tv_long_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LongTextDetailActivity.actionStart(mContext,mData.getPostId());
            }
        });
        if (show_szpz !=4) {
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CollectEvent collectEvent = new CollectEvent();
                    collectEvent.setMode(1);
                    collectEvent.setCollectListEntity(mData);
                    EventBus.getDefault().post(collectEvent);
                    // Returning true consumes the long press, so the click listener does not also
                    // open the detail screen.
                    return true;
                }
            });
        }
    }

    /**
     * Returns true only for null; an empty string is treated as present.
     */
    public static boolean checkNull(Object object){
        return (object==null?true:false);
    }



}
