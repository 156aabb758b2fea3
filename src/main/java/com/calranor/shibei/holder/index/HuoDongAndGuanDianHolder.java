/*
 * Binds one home-feed post as a row with an image, title, source, date, view count, a type label,
 * a subtitle and a collapsible comment panel. refreshView rebuilds the panel from mData's comments
 * each time and sets its height from mData.isOpen(), so the open state lives in the data item
 * rather than in the view. A tap on ll_comments_comments, or a long press on the row when the post
 * has reviews, runs changeHeight. changeHeight animates fl_commont between 0 and a stored height
 * and flips the item's open flag. A tap on the row opens a detail screen chosen by post type.
 */
package com.calranor.shibei.holder.index;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.activity.BabyProductActivity;
import com.calranor.shibei.activity.BankProductActivity;
import com.calranor.shibei.activity.DynamicActivityDetailActivity;
import com.calranor.shibei.activity.IndexDetailActivity;
import com.calranor.shibei.activity.IndexSpecialActivity;
import com.calranor.shibei.activity.LongTextDetailActivity;
import com.calranor.shibei.activity.NetloanProductActivity;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.CopyOfHomeTitleAdapter;
import com.calranor.shibei.entity.home.Homeposts;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.StringUtil;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class HuoDongAndGuanDianHolder extends BaseHolder<Homeposts> implements View.OnLongClickListener, View.OnClickListener {

    /**
     * Container for the comment panel; opening and closing it works by animating its layout
     * height.
     */
    private FrameLayout fl_commont;
    private IndexCommentHolder commentHolder;
    private View view;
    private LinearLayout ll_comments_comments;
    private ImageView civ_contentImage;
    private TextView tv_titleTxt;
    private TextView tv_lableTxt;
    private TextView tv_dateTxt, tv_View_Btn;
    private TextView tv_comments_mum;
    private ImageView iv_index_iv_discuss;
    private ImageView iv_down_comments;
    private TextView tv_index_type;
    /**
     * Height the panel opens to. refreshView sets it from a new IndexCommentHolder, and
     * getInitHeight replaces it with the panel's measured height after layout.
     */
    private int measureHeight;
    private Context mContext;
    /**
     * Layout params of fl_commont, fetched in refreshView. getInitHeight and each animation frame
     * write heights into this same object, so refreshView must run before either of them.
     */
    private LinearLayout.LayoutParams params;
    private TextView mtv_chaild_title;
    private CopyOfHomeTitleAdapter adapter;
    // 判断评论是否打开
    private boolean isComOpen = false;

    public HuoDongAndGuanDianHolder(Context context, CopyOfHomeTitleAdapter homeTitleAdapter) {
        this.mContext = context;
        adapter = homeTitleAdapter;
    }

    @Override
    public void refreshView() {
        //设置图片
        ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(mData.getImage()), civ_contentImage, ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.index_no_login));
        //设置展开和收起
        params = (LinearLayout.LayoutParams) fl_commont.getLayoutParams();
        measureHeight = getHolderHeight();
        // The height comes from the item's open flag, so the row shows the panel open or closed as
        // the user last left it for that item.
        if (mData.isOpen()) {
            params.height = measureHeight;
        } else {
            params.height = 0;
        }
        fl_commont.setLayoutParams(params);
        //设置查看数量
        tv_dateTxt.setText(DateUtil.toYMDTime(Long.valueOf(mData.getDatetime())));
        // With reviews, the count and the arrow are shown, the comment panel is rebuilt and a long
        // press toggles it. With none, they are hidden, the long-press listener is cleared and the
        // panel is emptied.
        if (mData.getReviewNum() > 0) {
            tv_comments_mum.setText(mData.getReviewNum() + "");
            tv_comments_mum.setVisibility(View.VISIBLE);
            iv_down_comments.setVisibility(View.VISIBLE);
            mData.getComments();
            commentHolder = new IndexCommentHolder();
            commentHolder.setData(mData.getComments());
            // Removing old children first keeps a single comment panel in the frame.
            fl_commont.removeAllViews();
            fl_commont.addView(commentHolder.getRootView());
            view.setOnLongClickListener(this);
            // Called after the panel is added, so the deferred measurement sees the new comments.
            getInitHeight();
        } else {
            tv_comments_mum.setVisibility(View.GONE);
            iv_down_comments.setVisibility(View.GONE);
            view.setOnLongClickListener(null);
            fl_commont.removeAllViews();
        }
        if (mData.getBrowseNum() > 0) {
            tv_View_Btn.setVisibility(View.VISIBLE);
            tv_View_Btn.setText(mData.getBrowseNum() + "");
        } else {
            tv_View_Btn.setVisibility(View.GONE);
        }

        //设置title
        tv_titleTxt.setText(mData.getTitle());
        tv_lableTxt.setText(mData.getSource());
        //设置时间
        tv_dateTxt.setText(DateUtil.toShortTime(Long.valueOf(mData.getDatetime())));
        //动态设置文字和颜色
        switch (mData.getPostType()) {
            case 3:
                tv_index_type.setText("活动");
                tv_index_type.setTextColor(Color.rgb(245, 122, 36));
                tv_index_type.setBackgroundResource(R.drawable.index_activity);
                tv_index_type.setVisibility(View.VISIBLE);
                break;
            case 4:
            case 5:
            case 6:
            case 11:
            case 12:
                tv_index_type.setText("产品");
                tv_index_type.setTextColor(Color.rgb(12, 141, 206));
                tv_index_type.setBackgroundResource(R.drawable.index_porduct);
                tv_index_type.setVisibility(View.VISIBLE);
                break;
            case 10:
                tv_index_type.setText("专题");
                tv_index_type.setTextColor(Color.rgb(255, 255, 255));
                tv_index_type.setBackgroundColor(Color.rgb(245, 122, 36));
                tv_index_type.setVisibility(View.VISIBLE);
                break;
            default:
                tv_index_type.setVisibility(View.INVISIBLE);
                break;
        }
        //设置副标题
        boolean b = TextUtils.isEmpty(mData.getChildTitle());
        if (!b) {
            String tEt = StringUtil.ToDBC(mData.getChildTitle().trim());
            mtv_chaild_title.setText(tEt);
            mtv_chaild_title.setTextColor(mContext.getResources().getColor(R.color.light_grey1));
            mtv_chaild_title.invalidate();
        } else {
            // Sets empty text rather than leaving the view's previous subtitle in place.
            mtv_chaild_title.setText("");
        }
        setCommentOnClick();
        //当前item点击也
        view.setOnClickListener(this);
    }

    private void setCommentOnClick() {
        ll_comments_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeHeight();
            }
        });
    }

    /**
     * Returns getHeight of a new IndexCommentHolder that has no data set; it also replaces
     * commentHolder, which refreshView replaces again when the item has reviews.
     */
    private int getHolderHeight() {
        commentHolder = new IndexCommentHolder();
        return commentHolder.getHeight();
    }

    private void getInitHeight() {
        // post defers the read until after the next layout pass, when fl_commont has been
        // measured. For a closed item params.height is already 0, so the read height is 0 and
        // changeHeight later falls back to building a new comment holder.
        fl_commont.post(new Runnable() {
            @Override
            public void run() {
                measureHeight = fl_commont.getMeasuredHeight();
                if (!mData.isOpen()) {//如果关闭
                    params.height = 0;
                    fl_commont.setLayoutParams(params);
                }
            }
        });
    }

    @Override
    public View initView() {
        view = inflate(R.layout.part_index_item_comment);
        ll_comments_comments = (LinearLayout) view.findViewById(R.id.ll_comments_comments);
        civ_contentImage = (ImageView) view.findViewById(R.id.iv_contentImage);
        iv_index_iv_discuss = (ImageView) view.findViewById(R.id.iv_index_iv_discuss);
        iv_down_comments = (ImageView) view.findViewById(R.id.iv_down_comments);
        tv_titleTxt = (TextView) view.findViewById(R.id.tv_titleTxt);
        tv_comments_mum = (TextView) view.findViewById(R.id.tv_comments_mum);
        tv_lableTxt = (TextView) view.findViewById(R.id.tv_lableTxt);
        tv_dateTxt = (TextView) view.findViewById(R.id.tv_dateTxt);
        tv_index_type = (TextView) view.findViewById(R.id.tv_index_type);
        mtv_chaild_title = (TextView) view.findViewById(R.id.mtv_chaild_title);
        tv_View_Btn = (TextView) view.findViewById(R.id.tv_View_Btn);
        fl_commont = (FrameLayout) view.findViewById(R.id.fl_commont);

        return view;
    }

    @Override
    public boolean onLongClick(View v) {
        changeHeight();
        return true;
    }

    /**
     * The measured height stands in for the state: nonzero means open, so the panel animates to 0
     * and is marked closed. Zero means closed, so it animates up to measureHeight. If
     * measureHeight is 0, it uses the height of a new IndexCommentHolder built from the item's
     * comments. Example: measured height 240 gives an animation from 240 to 0 and setOpen(false).
     */
    private void changeHeight() {
        int newHeight = fl_commont.getMeasuredHeight();
        if (newHeight != 0) {
            startAnimation(newHeight, 0);
            mData.setOpen(false);
        } else {
            if (measureHeight == 0) {
                commentHolder = new IndexCommentHolder();
                commentHolder.setData(mData.getComments());
                int newMeaseruHeitht = commentHolder.getHeight();
                startAnimation(0, newMeaseruHeitht);
            } else {
                startAnimation(0, measureHeight);
            }
            mData.setOpen(true);
        }
    }

    /**
     * The two parameters are the start and end heights, in that order. Each frame writes the value
     * into params and reapplies it so the layout is redone, over 500 ms.
     */
    private void startAnimation(int measureHeight, int newMeaseruHeitht) {
        ValueAnimator va = ValueAnimator.ofInt(measureHeight, newMeaseruHeitht);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int intValue = (Integer) animation.getAnimatedValue();
                params.height = intValue;
                fl_commont.setLayoutParams(params);
            }
        });
        va.setDuration(500);
        va.start();
    }

    @Override
    public void onClick(View v) {
        // Routes by post type. 1 goes to the long-text screen. 2 goes to IndexDetailActivity with
        // "newsId". 3 goes to the activity detail screen with "activityId". 4, 11 and 12 share
        // NetloanProductActivity, which gets the type. 5 and 6 go to product screens with
        // "postId". 10 is started with startActivity directly. Any other type does nothing.
        switch (mData.getPostType()) {
            case 1:
                LongTextDetailActivity.actionStart(mContext, mData.getPostId());
                break;
            case 2:
                Intent intent = new Intent(mContext, IndexDetailActivity.class);
                intent.putExtra("newsId", mData.getPostId());
                IntentUtils.startPreviewActivity(mContext, intent, 0);
                break;
            case 3:
                intent = new Intent(mContext, DynamicActivityDetailActivity.class);
                intent.putExtra("activityId", mData.getPostId());
                IntentUtils.startPreviewActivity(mContext, intent);
                break;
            case 4:
            case 11:
            case 12:
                NetloanProductActivity.actionStart(mContext, mData.getPostId(), mData.getPostType());
                break;
            case 5:
                intent = new Intent(mContext, BabyProductActivity.class);
                intent.putExtra("postId", mData.getPostId());
                IntentUtils.startPreviewActivity(mContext, intent);
                break;
            case 6:
                intent = new Intent(mContext, BankProductActivity.class);
                intent.putExtra("postId", mData.getPostId());
                IntentUtils.startPreviewActivity(mContext, intent);
                break;
            case 10:
                intent = new Intent(mContext, IndexSpecialActivity.class);
                intent.putExtra("postId", mData.getPostId());
                mContext.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
