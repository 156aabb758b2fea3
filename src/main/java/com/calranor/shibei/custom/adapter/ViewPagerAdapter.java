/*
 * Serves a fixed list of prebuilt views as pager pages, adding a page to the container when the
 * pager asks for it and removing it when the pager destroys it.
 */
package com.calranor.shibei.custom.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pager over ready-made page views (the first-start guide): page i is views.get(i).
 */
public class ViewPagerAdapter extends PagerAdapter {

    private List<View> views;

    /**
     * The activity is accepted but not kept.
     */
    public ViewPagerAdapter(List<View> views, Activity activity) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as its key, so comparing identities is
        // enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = views.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A removed page stays in the list, so the pager can add it again later.
        container.removeView((View) object);
    }
}
