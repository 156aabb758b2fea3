/*
 * Fetches the list of circles with a login-required POST, then builds a vertical column of tabs
 * and a ViewPager with one CircleFragment page per list entry. Tabs and pager are kept in step:
 * clicking a tab selects its page, and selecting a page recolors the tabs and scrolls the column
 * so the chosen tab sits near the vertical middle. The list, the tab arrays and currentItem are
 * shared by these handlers. Tabs and pager are built only after a successful, non-empty response,
 * so the handlers rely on the arrays already existing.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.entity.circle.CircleListInfo;
import com.calranor.shibei.fragment.CircleFragment;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;

import java.util.List;

public class CircleAddActivity extends FragmentActivity implements View.OnClickListener {
    private TextView tv_header_title;
    private Button btn_header_back;
    private View[] views;                               // 工具界面控件
    private LayoutInflater inflater;                    //界面执行者
    private ScrollView scrollView;                      // 滑动控件
    private TextView[] toolsTextViews;                  // 工具界面TextView控件
    /**
     * scrllViewWidth actually holds the scroll view's height; both fields are caches that stay 0
     * until first measured.
     */
    private int scrllViewWidth = 0, scrollViewMiddle = 0;
    /**
     * Index of the last selected page, so that re-selecting the same page skips the recolor and
     * scroll.
     */
    private int currentItem = 0;
    private ViewPager shop_pager;
    private ShopAdapter shopAdapter;
    /**
     * Set by the network callback; the adapter reads it for both page count and page arguments.
     */
    private List<CircleListInfo> circleListInfos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_circle_add);
        inflater = LayoutInflater.from(this);
        scrollView = (ScrollView) findViewById(R.id.sv_left_item);
        tv_header_title = (TextView) findViewById(R.id.tv_header_title);
        btn_header_back = (Button) findViewById(R.id.btn_header_back);
        shop_pager = (ViewPager) findViewById(R.id.vp_circle_content);
        // Besides wiring the back button, this starts the request whose success builds the tabs
        // and pager.
        initListener();
    }

    public static void actionStart(Context context) {
        Intent i = new Intent(context, CircleAddActivity.class);
        context.startActivity(i);
    }

    private void initListener() {
        btn_header_back.setOnClickListener(this);
        tv_header_title.setText("圈子");
        // No request parameters are sent; the failure callback does nothing, so on error only the
        // header is shown.
        HttpHelper.needloginPost(PropUtil.getProperty("circleAllUrl"), this, null, new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                circleListInfos = FastJsonUtil.getObjects(data.getJSONArray("list").toJSONString(), CircleListInfo.class);
                // A null or empty list leaves tabs and pager unbuilt.
                if (circleListInfos != null && circleListInfos.size() > 0) {
                    showToolsView(circleListInfos);
                    initPager();
                }
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {

            }
        });

    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
        }

    }

    private void showToolsView(List<CircleListInfo> circleListInfos) {
        LinearLayout toolsLayout = (LinearLayout) findViewById(R.id.ll_tools);
        toolsTextViews = new TextView[circleListInfos.size()];
        views = new View[circleListInfos.size()];
        for (int i = 0; i < circleListInfos.size(); i++) {
            View view = inflater.inflate(R.layout.item_b_top_nav_layout, null);
            // Each tab's view id is its list index (0..n-1), so the one shared click listener can
            // recover the index through getId.
            view.setId(i);
            view.setOnClickListener(toolsItemListener);
            TextView textView = (TextView) view.findViewById(R.id.tv_title);
            textView.setText(circleListInfos.get(i).getTitle());
            toolsLayout.addView(view);
            toolsTextViews[i] = textView;
            views[i] = view;
        }
        // Highlights the first tab to match the pager's initial page 0.
        changeTextColor(0);
    }

    //初始化滑动页
    private void initPager() {
        shopAdapter = new ShopAdapter(getSupportFragmentManager());
        shop_pager.setAdapter(shopAdapter);
        shop_pager.setOnPageChangeListener(onPageChangeListener);
    }

    /**
     * tools点击事件处理
     */
    private View.OnClickListener toolsItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // setCurrentItem fires onPageSelected, which then scrolls the tab column for this
            // index.
            changeTextColor(view.getId());
            if (shop_pager != null) {
                shop_pager.setCurrentItem(view.getId());
            }
        }
    };

    /**
     * Adapter适配器
     */
    private class ShopAdapter extends FragmentPagerAdapter {
        public ShopAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            CircleFragment f = new CircleFragment();
            Bundle bundle = new Bundle();
            // Each page receives only the circle's id, under the key "id".
            bundle.putString("id", circleListInfos.get(position).getId());
            f.setArguments(bundle);
            return f;
        }

        @Override
        public int getCount() {
            return circleListInfos.size();
        }
    }

    /**
     * 页卡切换监听
     */
    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {
        public void onPageSelected(int position) {
            // Only calls setCurrentItem when the pager is not already on this page.
            if (shop_pager.getCurrentItem() != position) {
                shop_pager.setCurrentItem(position);
            }
            // currentItem starts at 0, so page 0 is not recolored here; showToolsView already
            // highlighted it.
            if (currentItem != position) {
                changeTextColor(position);
                changeTextLocation(position);
            }
            currentItem = position;
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * 改变tab的颜色
     *
     * @param id
     */
    @SuppressLint("ResourceAsColor")
    private void changeTextColor(int id) {
        // Resets every other tab, then highlights id; id must lie within 0..length-1.
        for (int i = 0; i < toolsTextViews.length; i++) {
            if (i != id) {
                toolsTextViews[i].setBackgroundResource(R.drawable.circle_add_left_bg_shape_normal);
                toolsTextViews[i].setTextColor(Color.BLACK);
            }
        }
        toolsTextViews[id].setBackgroundResource(R.drawable.circle_add_left_bg_shape);
        toolsTextViews[id].setTextColor(Color.parseColor("#00A0EA"));
    }

    /**
     * 改变tab的位置
     *
     * @param clickPosition
     */
    private void changeTextLocation(int clickPosition) {
        // Scroll offset that centres the tab, e.g. tab top 400, scroll view height 600 (middle
        // 300), tab height 80 gives 400 - 300 + 40 = 140, putting the tab's centre at 440 - 140 =
        // 300 in the visible area.
        int x = views[clickPosition].getTop() - getScrollViewMiddle() + getViewheight(views[clickPosition]) / 2;
        scrollView.smoothScrollTo(0, x);
    }

    /**
     * 获取控件高度 / 2
     *
     * @return
     */
    private int getScrollViewMiddle() {
        // Computed on first use after layout; if the measured height is still 0 it is recomputed
        // on the next call.
        if (scrollViewMiddle == 0) {
            scrollViewMiddle = getScrollViewheight() / 2;
        }
        return scrollViewMiddle;
    }

    /**
     * 获取ScrollView的高度
     *
     * @return
     */
    private int getScrollViewheight() {
        if (scrllViewWidth == 0) {
            // Height from layout bounds, which read 0 before the view has been laid out.
            scrllViewWidth = scrollView.getBottom() - scrollView.getTop();
        }
        return scrllViewWidth;
    }

    /**
     * 获取 View 的高度
     *
     * @param view
     * @return
     */
    private int getViewheight(View view) {
        // Same bounds-based height for a tab view, also 0 before layout.
        return view.getBottom() - view.getTop();
    }
}
