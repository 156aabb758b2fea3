/*
 * Binds one collected activity entry to a list item and handles taps and long presses on it.
 * initView inflates the item layout, caches its views and registers this holder as click and
 * long-click listener, so it must run before refreshView, which fills those views from mData:
 * cover, title, trimmed content, date range, remaining days, a status badge and colour, an
 * optional reason line and a nested holder in fl_szpz. Tapping the item either opens the activity
 * detail screen or, for the user's own entry under review, offers payment first. A long press may
 * post a CollectEvent with mode 1 on the EventBus for whatever subscriber handles removal.
 */
package com.calranor.shibei.holder.collect;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.DynamicActivityDetailActivity;
import com.calranor.shibei.activity.WalletPopularizeActivity;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 我的收藏 --活动 item的view
 */
public class ActivityHolder extends BaseHolder<PersonalCollectListEntity> implements View.OnClickListener, View.OnLongClickListener {
    private ImageView iv_activity_logo;
    private TextView tv_activity_title;
    private TextView tv_activity_content;
    private TextView tv_activity_date;
    private TextView tv_activity_remainDays;
    private Button btn_activity_del;
    private Button btn_activity_state;
    private TextView tv_reason;
    private FrameLayout fl_szpz;
    private ImageView iv_activity_wallet_tag;
    private View rootView;
    protected MyDialog myDialog;
    private Context mContext;
    /**
     * Display mode given by the caller: 1 or 2 picks which nested holder fills fl_szpz, while 0, 4
     * and other values decide how a long press behaves.
     */
    private int show_szpz;
    private BaseHolder<PersonalCollectListEntity> baseHolder;
    /**
     * Rebuilt on every refreshView with the current overReason, so a tap on tv_reason shows the
     * reason of the entry bound now.
     */
    private MyDialog reasonDialog;
    /**
     * Heading for reasonDialog; assigned only when overReason is non-empty and status is 2 or 3,
     * otherwise it keeps the value from an earlier binding, initially null.
     */
    private String reasonTitle;
    private MyDialog mToPayDialog;
    private LinearLayout ll_rootview;

    public ActivityHolder(Context context, int show_szpz) {
        mContext = context;
        this.show_szpz = show_szpz;
    }

    /*
    刷新view内容
     */
    @Override
    public void refreshView() {
        // With no data bound nothing is drawn and the views keep their previous contents.
        if (mData != null) {
            ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(mData.getCover()), iv_activity_logo, ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.index_list_default));
            tv_activity_title.setText(mData.getTitle());
            // Content is set only when present; CommonTools.limitHtml receives 200 as its limit.
            if (mData.getContent() != null && !mData.getContent().isEmpty()) {
                tv_activity_content.setText(CommonTools.limitHtml(mData.getContent(), 200));
            }
            // Start and end times come as strings parsed with Long.valueOf, which throws
            // NumberFormatException on a non-numeric value; the two formatted dates are joined by
            // a double dash.
            tv_activity_date.setText(DateUtil.toYMDTime(Long.valueOf(mData.getStartTime())) + "——" + DateUtil.toYMDTime(Long.valueOf(mData.getEndTime())));
            // Remaining days appear only while processStatus is 1, e.g. 5 becomes 还剩5天; any other
            // value clears the text.
            if (mData.getProcessStatus() == 1) {
                tv_activity_remainDays.setText("还剩" + mData.getRemainingDays() + "天");
            } else {
                tv_activity_remainDays.setText("");
            }
            // isPay 0 and 1 hide the wallet tag and 2 shows it; any other value leaves the
            // visibility from before.
            switch (mData.getIsPay()) {
                case 0:
                    iv_activity_wallet_tag.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    iv_activity_wallet_tag.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    iv_activity_wallet_tag.setVisibility(View.VISIBLE);
                    break;
            }
            int status = mData.getStatus();
            int processStatus = mData.getProcessStatus();
            // For status 1, processStatus -1, 0 and 1 pick the gray, green and red style; status
            // 0, 2 and 3 each pick a fixed badge and colour; any other combination leaves badge
            // and colour unchanged.
            if (status == 1) {
                switch (processStatus) {
                    case -1:
                        btn_activity_state.setBackgroundResource(R.drawable.activity_outdate);
                        tv_activity_remainDays.setTextColor(mContext.getResources().getColor(R.color.activity_gray));
                        break;
                    case 0:
                        btn_activity_state.setBackgroundResource(R.drawable.activity_isgoing);
                        tv_activity_remainDays.setTextColor(mContext.getResources().getColor(R.color.activity_green));
                        break;
                    case 1:
                        btn_activity_state.setBackgroundResource(R.drawable.activity_ing);
                        tv_activity_remainDays.setTextColor(mContext.getResources().getColor(R.color.activity_red));
                        break;
                }
            } else if (status == 0) {
                btn_activity_state.setBackgroundResource(R.drawable.activity_check_ing);
                tv_activity_remainDays.setTextColor(mContext.getResources().getColor(R.color.activity_red));
            } else if (status == 2) {
                btn_activity_state.setBackgroundResource(R.drawable.activity_check_no_pass);
                tv_activity_remainDays.setTextColor(mContext.getResources().getColor(R.color.activity_gray));
            } else if (status == 3) {
                tv_activity_remainDays.setTextColor(mContext.getResources().getColor(R.color.activity_gray));
                btn_activity_state.setBackgroundResource(R.drawable.activity_end_early);
            }
            // The reason line becomes visible whenever overReason is non-empty, but its text is
            // written only for status 2 or 3.
            if (!TextUtils.isEmpty(mData.getOverReason())) {
                tv_reason.setVisibility(View.VISIBLE);
                if (status == 2) {
                    tv_reason.setText("审核拒绝原因：" + mData.getOverReason());
                    reasonTitle = "审核拒绝原因：";
                } else if (status == 3) {
                    tv_reason.setText("提前终止原因：" + mData.getOverReason());
                    reasonTitle = "审核终止原因：";
                }
            } else {
                tv_reason.setVisibility(View.GONE);
            }
            // The dialog's button only dismisses it; MyDialog gets the raw reason plus the current
            // reasonTitle.
            reasonDialog = new MyDialog(mContext, mData.getOverReason(), reasonTitle, false, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    reasonDialog.dismiss();
                }
            });

            // A fresh nested holder is built on each refresh and its root view replaces every
            // child of fl_szpz, so old rows never stack; other modes leave the container as it
            // was.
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
        }
    }

    /*
    返回Holder的根View
     */
    @Override
    public View initView() {
        // The ids looked up below must exist in part_collect_activity, or findViewById returns
        // null and refreshView fails on the first setter.
        rootView = inflate(R.layout.part_collect_activity);
        ll_rootview = (LinearLayout) rootView.findViewById(R.id.ll_rootview);
        iv_activity_logo = (ImageView) rootView.findViewById(R.id.iv_activity_logo);
        iv_activity_wallet_tag = (ImageView) rootView.findViewById(R.id.iv_activity_wallet_tag);

        tv_activity_title = (TextView) rootView.findViewById(R.id.tv_activity_title);
        tv_activity_date = (TextView) rootView.findViewById(R.id.tv_activity_date);
        tv_activity_remainDays = (TextView) rootView.findViewById(R.id.tv_activity_remainDays);
        tv_activity_content = (TextView) rootView.findViewById(R.id.tv_activity_content);

        btn_activity_del = (Button) rootView.findViewById(R.id.btn_activity_del);
        btn_activity_state = (Button) rootView.findViewById(R.id.btn_activity_state);

        tv_reason = (TextView) rootView.findViewById(R.id.tv_reason);
        fl_szpz = (FrameLayout) rootView.findViewById(R.id.fl_szpz);
        // tv_reason opens the reason dialog; ll_rootview takes both taps and long presses, all
        // routed back to this holder.
        tv_reason.setOnClickListener(this);
        ll_rootview.setOnClickListener(this);
        ll_rootview.setOnLongClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // For the owner's own entry still under review (status 0), isPay decides: 0 offers
        // promotion payment, 1 reminds of an unpaid order, 2 opens the detail screen. Every other
        // entry goes straight to DynamicActivityDetailActivity with postId and 0. getUserId() must
        // not be null, since equals is called on it.
        switch (v.getId()) {
            case R.id.ll_rootview:
                if (mData.getUserId().equals(shareUtils.getUserId()) && mData.getStatus() == 0) {
                    switch (mData.getIsPay()) {
                        case 0://未支付
                            showToPayDialog();
                            break;
                        case 1:
                            showPayDialog();
                            break;
                        case 2:
                            DynamicActivityDetailActivity.actionStart(mContext, mData.getPostId(),0);
                            break;
                    }

                } else {
                    DynamicActivityDetailActivity.actionStart(mContext, mData.getPostId(),0);
                }
                break;
            // reasonDialog exists only once refreshView has run with data.
            case R.id.tv_reason:
                reasonDialog.show();
                break;

        }
    }

    /**
     * 去支付推广dialog
     */
    private void showToPayDialog() {
        // Confirm opens WalletPopularizeActivity with the whole entry and code 19; cancel opens
        // the detail screen instead; both paths dismiss the dialog.
        mToPayDialog = new MyDialog(mContext, "我要推广此活动？", "提示", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletPopularizeActivity.actionStart(mContext, mData, 19);
                mToPayDialog.dismiss();
            }
        });
        mToPayDialog.setOnCancelClickListener(new MyDialog.OnCancelClick() {
            @Override
            public void OnClick() {
                DynamicActivityDetailActivity.actionStart(mContext, mData.getPostId(),0);
                mToPayDialog.dismiss();
            }
        });
        // Button labels are set after show(), overriding the ones MyDialog was built with.
        mToPayDialog.show();
        mToPayDialog.setConfirText("去支付");
        mToPayDialog.setCancelText("不，查看活动详情");
    }

    /*
    支付提醒dialog
     */
    private void showPayDialog() {
        // Same two outcomes as showToPayDialog with a different message; the dialog is kept in
        // myDialog rather than mToPayDialog.
        myDialog = new MyDialog(mContext, "您的订单还未支付哦！", "提示", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WalletPopularizeActivity.actionStart(mContext, mData, 19);
                myDialog.dismiss();
            }
        });
        myDialog.setOnCancelClickListener(new MyDialog.OnCancelClick() {
            @Override
            public void OnClick() {
                DynamicActivityDetailActivity.actionStart(mContext, mData.getPostId(),0);
                myDialog.dismiss();
            }
        });
        myDialog.show();
        myDialog.setConfirText("去支付");
        myDialog.setCancelText("不，查看活动详情");
    }

    /**
     * 当前item长按事件
     */
    @Override
    public boolean onLongClick(View v) {
        // Returns true in every case, so the long press is consumed and no click is delivered
        // after it.
        switch (v.getId()) {
            case R.id.ll_rootview:
                // Mode 0 always posts the removal event; mode 4 does nothing; any other mode posts
                // it only for an entry under review and unpaid (status 0, isPay 0), and otherwise
                // shows a toast saying the activity cannot be deleted.
                if (show_szpz == 0) {
                    CollectEvent collectEvent = new CollectEvent();
                    collectEvent.setMode(1);
                    collectEvent.setCollectListEntity(mData);
                    EventBus.getDefault().post(collectEvent);
                }else if (show_szpz == 4){

                }else {
                    if (mData.getStatus() == 0 && mData.getIsPay() == 0) {
                        //0:审核中，需支付才删除，否则不删除
                        CollectEvent collectEvent = new CollectEvent();
                        collectEvent.setMode(1);
                        collectEvent.setCollectListEntity(mData);
                        EventBus.getDefault().post(collectEvent);
                    } else {
                        ToastUtils.toastShort(mContext, "该活动不可以删除哦");
                    }
                }
                break;
        }
        return true;
    }

}
