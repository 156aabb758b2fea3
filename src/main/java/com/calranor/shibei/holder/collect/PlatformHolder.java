/*
 * Shows one collected platform in a list row: its name, its logo, and optionally a child action
 * bar built by another holder inside fl_szpz. initView inflates the row and finds its views, and
 * refreshView must run after it because it writes into those views from mData. A tap opens the
 * platform screen chosen by post type. A long press posts a CollectEvent on the shared EventBus,
 * carrying the row's entity, for a subscriber elsewhere to act on.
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
import com.calranor.shibei.activity.BabyPlatformActivity;
import com.calranor.shibei.activity.BankPlatformActivity;
import com.calranor.shibei.activity.NetloanPlatformActivity;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 收藏列表平台
 */

public class PlatformHolder extends BaseHolder<PersonalCollectListEntity> {
    private Context mContext;
    private View rootView;

    private ImageView iv_platformLogo;
    private TextView tv_platformName;
    private FrameLayout fl_szpz;
    private BaseHolder<PersonalCollectListEntity> baseHolder;
    /**
     * Mode chosen by the caller: 1 embeds a SzpzHolder, 2 embeds a PzHolder, and 4 turns off the
     * long press. Any other value embeds no bar.
     */
    private int show_szpz;
    private ImageLoader imageLoader;
    private DisplayImageOptions imageConfig;

    public PlatformHolder(Context mContext, int show_szpz) {
        this.mContext = mContext;
        this.show_szpz = show_szpz;
    }


    @Override
    public void refreshView() {
        imageLoader = ImageLoader.getInstance();
        // Only a null name is skipped, so an empty string still passes and clears the text.
        // Html.fromHtml renders markup in the name, so a name such as "A&amp;B" shows as A&B.
        if (!checkNull(mData.getName())) {
            tv_platformName.setText(Html.fromHtml(mData.getName()));
        }
        if (!checkNull(mData.getLogo())) {
            imageLoader.displayImage(ImageURLUtil.getRealURLPath(mData.getLogo()), iv_platformLogo, imageConfig);
        }

        // A new child holder is built on every refresh, and removeAllViews drops the previous
        // child first so the frame holds one bar. For modes other than 1 and 2 the frame is left
        // exactly as it was.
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
        // The listener reads mData when tapped, not when it is set, so it follows whatever entity
        // the row holds at that moment. Post types other than 7, 8 and 9 do nothing.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 7: net loan platform, 8: bank platform, 9: baby platform
                switch (mData.getPostType()) {
                    case 7:
                        NetloanPlatformActivity.actionStart(mContext, mData.getPostId());
                        break;
                    case 8:
                        BankPlatformActivity.actionStart(mContext, mData.getPostId());
                        break;
                    case 9:
                        BabyPlatformActivity.actionStart(mContext, mData.getPostId());
                        break;
                }
            }
        });
        // With mode 4 no long-press listener is set, so a long press posts no event.
        if (show_szpz != 4) {
            rootView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CollectEvent collectEvent = new CollectEvent();
                    // The event carries mode 1 and the whole entity, which is all a subscriber
                    // gets to identify the row.
                    collectEvent.setMode(1);
                    collectEvent.setCollectListEntity(mData);
                    EventBus.getDefault().post(collectEvent);
                    // Returning true consumes the long press, so Android does not also fire the
                    // tap listener and open the platform screen.
                    return true;
                }
            });
        }
    }

    @Override
    public View initView() {
        rootView = inflate(R.layout.part_collect_platform);
        iv_platformLogo = (ImageView) rootView.findViewById(R.id.iv_platformLogo);
        tv_platformName = (TextView) rootView.findViewById(R.id.tv_platformName);
        fl_szpz = (FrameLayout) rootView.findViewById(R.id.fl_szpz);
        return rootView;
    }

    /**
     * Returns true only for a null reference; it makes no emptiness test.
     */
    public static boolean checkNull(Object object) {
        if (object == null) {
            return true;
        }
        return false;
    }
}
