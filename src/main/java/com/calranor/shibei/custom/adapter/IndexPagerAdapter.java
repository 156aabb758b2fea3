/*
 * Pages a list of prebuilt banner views in a ViewPager, pairing each view with the HomeAds entry
 * at the same index. Tapping a page opens a detail screen for that ad's post: IndexDetailActivity
 * when the ad's type is 1, LongTextDetailActivity otherwise. addViewPage replaces both lists
 * together, while addToViewPager appends views only.
 */
package com.calranor.shibei.custom.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.calranor.shibei.activity.IndexDetailActivity;
import com.calranor.shibei.activity.LongTextDetailActivity;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.entity.home.HomeAds;

import java.util.List;

public class IndexPagerAdapter extends PagerAdapter {
    private List<View> list_datas;
    private Context context;
    private List<HomeAds> datas;

    public IndexPagerAdapter(List<View> list_datas, Context context, List<HomeAds> datas) {
        super();
        this.list_datas = list_datas;
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return list_datas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are the views themselves, since instantiateItem returns the view it adds, so
        // identity comparison is enough.
        return view == object;
    }

    // 设置ViewPager要显示的图片
    @Override
    public Object instantiateItem(View container, final int position) {
        // The listener reads datas only when clicked, so datas must hold an entry at every index
        // list_datas has by then.
        View iv = list_datas.get(position);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HomeAds ads = datas.get(position);
                // Type 1 sends the post id as the "newsId" extra; every other type passes it
                // straight to LongTextDetailActivity.actionStart.
                if (ads.getType() == 1) {

                    Intent intent = new Intent(context, IndexDetailActivity.class);
                    intent.putExtra("newsId", ads.getPostId());

                    IntentUtils.startPreviewActivity(context, intent, 0);

                } else {
                    LongTextDetailActivity.actionStart(context, ads.getPostId());
                }
            }
        });
        ((ViewPager) container).addView(list_datas.get(position));
        return list_datas.get(position);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    // addViewPage replaces every view, so no page kept from before a reload is still valid.
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    /**
     * Clears and refills both lists together so view index i still matches ad index i.
     */
    public void addViewPage(List<View> mList, List<HomeAds> ads) {
        this.list_datas.clear();
        this.datas.clear();
        this.list_datas.addAll(mList);
        this.datas.addAll(ads);
        this.notifyDataSetChanged();
    }

    /**
     * Appends views without ads; clicking one of these pages needs datas to already hold entries
     * at the new positions.
     */
    public void addToViewPager(List<View> mList) {
        this.list_datas.addAll(mList);
        this.notifyDataSetChanged();
    }
}
