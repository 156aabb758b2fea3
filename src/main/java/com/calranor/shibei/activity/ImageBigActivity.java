/*
 * Full-screen image viewer: actionStart packs the URL list and start index into the intent,
 * onCreate filters the list and positions the pager, and the inner adapter builds one ImageView
 * per page on demand. The ViewPager creates and removes pages as the user swipes, and a tap on any
 * page closes the activity.
 */
package com.calranor.shibei.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 查看大图：左右滑动翻页，点击图片关闭
 */
public class ImageBigActivity extends BaseActivity {

    private ViewPager viewPager;
    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_big_activity);
        viewPager = (ViewPager) findViewById(R.id.image_big_pager);

        // 四张图的九宫格在第 3 格补了一个空项，调用方已把位置换算成去掉空项后的下标，所以这里去掉空项
        urls = new ArrayList<String>();
        // Null and empty entries are dropped, so urls can be shorter than the list passed in; a
        // missing extra leaves an empty pager.
        ArrayList<String> images = getIntent().getStringArrayListExtra("images");
        if (images != null) {
            for (String url : images) {
                if (url != null && !url.equals("")) {
                    urls.add(url);
                }
            }
        }
        viewPager.setAdapter(new ImagePagerAdapter());
        int index = getIntent().getIntExtra("index", 0);
        // An out-of-range index is ignored and the pager stays on page 0; with 3 usable images,
        // index 3 or -1 both show the first one.
        if (index >= 0 && index < urls.size()) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * 启动本界面
     * @param urls 图片地址（服务器相对路径或完整地址）
     * @param index 先显示第几张
     */
    public static void actionStart(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, ImageBigActivity.class);
        intent.putStringArrayListExtra("images", urls);
        intent.putExtra("index", index);
        context.startActivity(intent);
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Each page gets a fresh ImageView, and that view is returned as the page key, which is
         * why isViewFromObject compares by identity and destroyItem removes the object as a view.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Stored paths may be server-relative; getRealURLPath turns each one into a loadable
            // address before display.
            ImageLoader.getInstance().displayImage(ImageURLUtil.getRealURLPath(urls.get(position)), imageView,
                    ImageLoaderConfigUtil.getIndexActivityHeaderConfig(R.drawable.index_list_default));
            // 点击图片关闭
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
