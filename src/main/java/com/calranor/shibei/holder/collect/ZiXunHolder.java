/*
 * Binds one collected article in a personal collection list: its title, its HTML content and its
 * cover image, plus an optional footer holder chosen by show_szpz. initView looks up the views,
 * and refreshView then fills them from mData, so initView must run first. A tap opens the article
 * detail screen for the post id. Unless show_szpz is 4, a long press posts a CollectEvent with
 * mode 1 and the item on the EventBus default instance, for a subscriber elsewhere to handle.
 */
package com.calranor.shibei.holder.collect;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.IndexDetailActivity;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ZiXunHolder extends BaseHolder<PersonalCollectListEntity> {

    private View rootView;
    private Context mContext;
    private ImageView iv_zixun_logo;
    private TextView tv_zixun_title;
    private TextView tv_zixun_content;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageConfig;
    /**
     * Footer holder for the current item; a new one is created on each refresh when show_szpz is 1
     * or 2.
     */
    private BaseHolder<PersonalCollectListEntity> baseHolder;
    /**
     * Footer mode from the constructor: 1 adds a SzpzHolder, 2 adds a PzHolder and 4 turns off the
     * long-press event. Any other value shows no footer but keeps the long press.
     */
    private int show_szpz;
    private FrameLayout fl_szpz;


    public ZiXunHolder(Context context,int show_szpz) {
        this.mContext = context;
        this.show_szpz =show_szpz;
    }

    @Override
    public View initView() {
        rootView = inflate(R.layout.part_collect_zixun);
        iv_zixun_logo = (ImageView) rootView.findViewById(R.id.iv_zixun_logo);
        tv_zixun_title = (TextView) rootView.findViewById(R.id.tv_zixun_title);
        tv_zixun_content = (TextView) rootView.findViewById(R.id.tv_zixun_content);
        fl_szpz = (FrameLayout) rootView.findViewById(R.id.fl_szpz);
        return rootView;
    }

    @Override
    public void refreshView() {
        imageLoader = ImageLoader.getInstance();
        // A null field is skipped rather than cleared, so the view keeps whatever it last showed.
        if(!checkNull(mData.getTitle()))
            tv_zixun_title.setText(mData.getTitle());
        if(!checkNull(mData.getContent()))
            tv_zixun_content.setText(Html.fromHtml(mData.getContent()));
        if(!checkNull(mData.getCover()))
            imageLoader.displayImage(ImageURLUtil.getRealURLPath(mData.getCover()), iv_zixun_logo, ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.index_list_default));
        if (show_szpz ==1) {
            baseHolder = new SzpzHolder(mContext);
            baseHolder.setData(mData);
            // Clearing the frame first keeps a single footer in it when refreshView runs more than
            // once.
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
                IndexDetailActivity.actionStart(mContext,mData.getPostId(),0);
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
                    // Returning true consumes the long press, so the click handler does not
                    // also open the detail screen when the finger lifts.
                    return true;
                }
            });
        }
    }

    /**
     * Returns true only for null, so an empty string still counts as present and is set on the
     * view.
     */
    public static boolean checkNull(Object object){
        return (object==null?true:false);
    }



}
