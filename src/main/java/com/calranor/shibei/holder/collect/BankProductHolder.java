/*
 * Binds one collected bank wealth-product entry to a list item. initView inflates
 * part_collect_product_bank and caches its text views and the fl_szpz container, and refreshView
 * relies on them to write the title, yearly yield, investment period and formatted starting amount
 * before attaching listeners. A tap opens BankProductActivity with the postId; a long press posts
 * a CollectEvent with mode 1 on the EventBus unless show_szpz is 4.
 */
package com.calranor.shibei.holder.collect;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.BankProductActivity;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.util.tools.CommonTools;

/**
 * 我的收藏 --银行理财 item的view
 */
public class BankProductHolder extends BaseHolder<PersonalCollectListEntity> {
    private TextView tv_bank_title;
    private TextView tv_yield_year;
    private TextView tv_invest_period;
    private TextView tv_start_money;
    private FrameLayout fl_szpz;
    private View rootView;
    private Context mContext;
    private BaseHolder<PersonalCollectListEntity> baseHolder;
    private int show_szpz;

    public BankProductHolder(Context context, int show_szpz) {
        mContext = context;
        this.show_szpz = show_szpz;
    }

    @Override
    public void refreshView() {
        // There is no null check here, so mData must be set before this runs.
        tv_bank_title.setText(mData.getContent());
        // The yield is shown as given with a percent sign appended, e.g. 4.5 becomes 4.5%.
        tv_yield_year.setText(mData.getPredictEarnings() + "%");
        tv_invest_period.setText(mData.getInvestmentCycle() + mData.getInvestmentUnit());
        tv_start_money.setText(CommonTools.handleMoney(mData.getStartInputMoney()));
        // For mode 1 or 2 a fresh nested holder is built and its root view replaces every child of
        // fl_szpz; other modes leave the container untouched.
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
        // Listeners are attached again on every refresh; the anonymous classes read the mData
        // field when fired, so they act on the entry bound at that moment.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BankProductActivity.actionStart(mContext,mData.getPostId());
            }
        });
        // In mode 4 no long-press listener is attached; otherwise the handler returns true so the
        // press is consumed and no click follows.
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
        rootView = inflate(R.layout.part_collect_product_bank);
        tv_bank_title = (TextView) rootView.findViewById(R.id.tv_bank_title);
        tv_yield_year = (TextView) rootView.findViewById(R.id.tv_yield_year);
        tv_invest_period = (TextView) rootView.findViewById(R.id.tv_invest_period);
        tv_start_money = (TextView) rootView.findViewById(R.id.tv_start_money);
        fl_szpz = (FrameLayout) rootView.findViewById(R.id.fl_szpz);
        return rootView;
    }
}
