/*
 * Binds one collected 宝宝理财 product entry to a list item. initView inflates
 * part_collect_product_baby and caches its text views and the fl_szpz container, which refreshView
 * needs in order to write the title, seven-day annualised yield, partner agency, per-ten-thousand
 * earnings and formatted starting amount. refreshView then attaches listeners: a tap opens
 * BabyProductActivity with the postId, and unless show_szpz is 4 a long press posts a CollectEvent
 * with mode 1 on the EventBus.
 */
package com.calranor.shibei.holder.collect;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.BabyProductActivity;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.util.tools.CommonTools;

/**
 * 我的收藏 --宝宝理财 item的view
 */
public class BaoBaoProductHolder extends BaseHolder<PersonalCollectListEntity> {
    private TextView tv_baby_title;
    private TextView tv_year_yield;
    private TextView tv_co_agency;
    private TextView tv_wanfen_yield;
    private TextView tv_start_money;
    private FrameLayout fl_szpz;
    private View rootView;
    private Context mContext;
    private int show_szpz;
    private BaseHolder<PersonalCollectListEntity> baseHolder;

    public BaoBaoProductHolder(Context context, int show_szpz) {
        mContext = context;
        this.show_szpz = show_szpz;
    }

    @Override
    public void refreshView() {
        // No null check guards mData, so data must be bound before this runs.
        tv_baby_title.setText(mData.getContent());
        // The seven-day yield gets a percent sign appended, e.g. 2.1 becomes 2.1%.
        tv_year_yield.setText(mData.getSevenDaysYearYields() + "%");
        tv_co_agency.setText(mData.getCooperativeAgency());
        tv_wanfen_yield.setText(mData.getMillionEarnings());
        // Only the starting amount goes through CommonTools.handleMoney; the other fields are
        // written unformatted.
        tv_start_money.setText(CommonTools.handleMoney(mData.getStartPutMoney()));
        // For mode 1 or 2 a new nested holder is created and its root view replaces whatever
        // fl_szpz held; any other mode leaves the container as it is.
        if (show_szpz == 1) {
            baseHolder = new SzpzHolder(mContext);
            baseHolder.setData(mData);
            fl_szpz.removeAllViews();
            fl_szpz.addView(baseHolder.getRootView());
        } else if (show_szpz == 2) {
            baseHolder = new PzHolder(mContext);
            baseHolder.setData(mData);
            fl_szpz.removeAllViews();
            fl_szpz.addView(baseHolder.getRootView());
        }
        // Listeners are set again on each refresh and read the current mData field when fired, so
        // a recycled item opens the entry bound to it now.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BabyProductActivity.actionStart(mContext,mData.getPostId());
            }
        });

        // Mode 4 gets no long-press handler here; in other modes returning true consumes the press
        // so no click follows.
        if (show_szpz != 4) {
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CollectEvent collectEvent = new CollectEvent();
                    collectEvent.setMode(1);
                    collectEvent.setCollectListEntity(mData);
                    EventBus.getDefault().post(collectEvent);
                    return true;
                }
            });
        }
    }

    @Override
    public View initView() {
        rootView = inflate(R.layout.part_collect_product_baby);
        tv_baby_title = (TextView) rootView.findViewById(R.id.tv_baby_title);
        tv_year_yield = (TextView) rootView.findViewById(R.id.tv_year_yield);
        tv_co_agency = (TextView) rootView.findViewById(R.id.tv_co_agency);
        tv_wanfen_yield = (TextView) rootView.findViewById(R.id.tv_wanfen_yield);
        tv_start_money = (TextView) rootView.findViewById(R.id.tv_start_money);
        fl_szpz = (FrameLayout) rootView.findViewById(R.id.fl_szpz);
        return rootView;
    }
}
