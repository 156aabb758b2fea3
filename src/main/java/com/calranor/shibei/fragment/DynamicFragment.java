/*
 * Hosts the square and attention pages of the index screen in a ViewPager, with a two-button radio
 * group and a publish popup above it. The pager and the radio group each drive the other, and both
 * store the chosen page index through ShareUtils. initView restores that stored index when the
 * view is built. The page list is shared with FragAdapter, and the attention page can be swapped
 * for a fresh instance on a bus event; FragAdapter then rebuilds only that page. Events for avatar
 * changes and follow results arrive through the EventBus registration made in onCreate and removed
 * in onDestroy.
 */
package com.calranor.shibei.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.DynamicNetPublishiLongActivity;
import com.calranor.shibei.activity.DynamicPublishLongActivity;
import com.calranor.shibei.activity.DynamicPublishOpinionActivity;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.custom.view.popupwindow.ActionItem;
import com.calranor.shibei.custom.view.popupwindow.TitlePopup;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.eventbus.IndexActivityInfoChange;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/******************************************************
 *******************index界面 片段（动态）***************
 ******************************************************/
@SuppressLint("NewApi")
public class DynamicFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Root view inflated in onCreateView; initView looks up every child through it.
     */
    private View view;
    private RadioGroup dynamic_radio_group;
    private RadioButton dynamic_square_radiobutton, dynamic_attention_radiobutton;
    private ViewPager viewPager;
    /**
     * The same list object is handed to FragAdapter, so the event handler's removals and additions
     * change what getItem and getCount return.
     */
    private List<Fragment> fragments;
    private Dynamic_square_Fragment dynamic_square_Fragment;
    private Dynamic_attention_Fragment dynamic_attention_Fragment;
    private Button settingBtn;
    private Context mContext;
    private TitlePopup addPopup;
    private CircleImage civ_touxiang_menu;
    private FragAdapter fragAdapter;//适配器
    /**
     * Stores the selected page index (0 square, 1 attention) and supplies the avatar address shown
     * in the header.
     */
    private ShareUtils shareUtils;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        shareUtils = new ShareUtils(mContext);
        EventBus.getDefault().register(this);
    }

    private void initView() {

        // 发表
        settingBtn = (Button) view.findViewById(R.id.settingBtn);
        Drawable drawable = getResources().getDrawable(R.drawable.dynamic_add);
        // 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                drawable.getMinimumHeight());
        settingBtn.setCompoundDrawables(null, null, drawable, null);
        settingBtn.setOnClickListener(this);

        civ_touxiang_menu = (CircleImage) view.findViewById(R.id.civ_touxiang_menu);
        // The cast assumes the host activity is an IndexActivity; a tap under any other host fails
        // here.
        civ_touxiang_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((IndexActivity) getActivity()).openLeftMenu();
            }
        });
        imageLoader.displayImage(shareUtils.getImageAvator(), civ_touxiang_menu, ImageLoaderConfigUtil.getIndexActivityHeaderConfig());
        viewPager = (ViewPager) view.findViewById(R.id.vp_contain);
        fragments = new ArrayList<Fragment>();
        // Each child page is created only once for this fragment instance. A rebuilt view puts
        // the same pages into its new list.
        if(dynamic_square_Fragment==null) {
            dynamic_square_Fragment = new Dynamic_square_Fragment();
        }
        fragments.add(dynamic_square_Fragment);
        if(dynamic_attention_Fragment==null) {
            dynamic_attention_Fragment = new Dynamic_attention_Fragment();
        }
        fragments.add(dynamic_attention_Fragment);
        // The child fragment manager makes both pages children of this fragment rather than of the
        // activity.
        fragAdapter = new FragAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(fragAdapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        shareUtils.setLocation(0);;
                        dynamic_square_radiobutton.setChecked(true);
                        dynamic_square_radiobutton.setBackgroundResource(R.drawable.index_option_left);
                        dynamic_attention_radiobutton.setBackgroundResource(R.drawable.index_option_right);
                        break;
                    case 1:
                        shareUtils.setLocation(1);
                        dynamic_attention_radiobutton.setChecked(true);
                        dynamic_square_radiobutton.setBackgroundResource(R.drawable.index_option_left1);
                        dynamic_attention_radiobutton
                                .setBackgroundResource(R.drawable.index_option_right1);
                        break;
                    default:
                        break;
                }
            }
        });

        dynamic_radio_group = (RadioGroup) view.findViewById(R.id.dynamic_radio_group);
        dynamic_square_radiobutton = (RadioButton) view.findViewById(R.id.dynamic_square_radiobutton);
        dynamic_attention_radiobutton = (RadioButton) view.findViewById(R.id.dynamic_attention_radiobutton);
        // Mirror of onPageSelected: checking a button moves the pager and stores the index. A tap
        // and a swipe therefore leave the same state.
        dynamic_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    //广场
                    case R.id.dynamic_square_radiobutton:
                        dynamic_square_radiobutton
                                .setBackgroundResource(R.drawable.index_option_left);
                        dynamic_attention_radiobutton
                                .setBackgroundResource(R.drawable.index_option_right);
                        viewPager.setCurrentItem(0);
                        shareUtils.setLocation(0);
                        break;
                    //关注
                    case R.id.dynamic_attention_radiobutton:
                        dynamic_square_radiobutton
                                .setBackgroundResource(R.drawable.index_option_left1);
                        dynamic_attention_radiobutton
                                .setBackgroundResource(R.drawable.index_option_right1);
                        viewPager.setCurrentItem(1);
                        shareUtils.setLocation(1);
                        break;
                    default:
                        break;
                }
            }
        });

        // 添加弹出窗口
        addPopup = new TitlePopup(mContext, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,R.layout.header_popup_black_margin,-1);
        // The order of these actions fixes the positions handled in onItemClick: 0 opinion, 1 long
        // article, 2 web excerpt.
        addPopup.addAction(new ActionItem(mContext, "发表观点", R.drawable.dynamic_publish_opinion));
        addPopup.addAction(new ActionItem(mContext, "发表文章", R.drawable.dynamic_publish_long));
        addPopup.addAction(new ActionItem(mContext, "网络摘录", R.drawable.dynamic_publish_long));

        // 给标题栏弹窗按钮设置点击事件
        addPopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    // 发表动态
                    case 0:
                        // 跳转到动态发(短)内容的页面
                        DynamicPublishOpinionActivity.actionStart(mContext);
                        break;
                    // 发表长内容
                    case 1:
                        // 跳转到动态发(长)内容的页面
                        DynamicPublishLongActivity.actionStart(mContext);
                        break;
                    case 2:
                        //发表网络摘录
                        Intent intent = new Intent(mContext, DynamicNetPublishiLongActivity.class);
                        startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        });

        // When this changes a button's checked state, onCheckedChanged above runs. It moves the
        // pager to the stored page and sets the backgrounds, so a rebuilt view reopens the last
        // chosen tab.
        if (shareUtils.getLocation() == 0) {
            dynamic_square_radiobutton.setChecked(true);
            dynamic_attention_radiobutton.setChecked(false);
        } else {
            dynamic_square_radiobutton.setChecked(false);
            dynamic_attention_radiobutton.setChecked(true);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.i(TAG, "onCreateView");
        // Attached to the container only for layout parameters; the fragment system adds the view
        // itself.
        view = inflater.inflate(R.layout.dynamic_fragment, container, false);
        initView();
        return view;
    }

    /**
     * @param context
     * @描述:打开动态主页面.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, IndexActivity.class);
        context.startActivity(intent);
        // startActivity only queues the launch, so this static switchFragment call runs before the
        // new IndexActivity is created.
        IndexActivity.switchFragment(0, 3);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 设置按钮
            case R.id.settingBtn:
                // The popup is anchored to the tapped button.
                addPopup.showRight(view);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        LogUtil.i(TAG, "onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(TAG, "onDestroy");
        PublicStatic.dynamicDelContent = 0;
        // Pairs with the registration in onCreate, so bus events stop reaching a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(IndexActivityInfoChange info) {
        switch (info.getMode()) {
            case 1:
                // Mode 1 reads the avatar address through a fresh ShareUtils. Mode 2 passes an
                // empty address to the same view with the same display options. Any other mode
                // leaves the header alone.
                ShareUtils shareUtils = new ShareUtils(mContext);
                imageLoader.displayImage(shareUtils.getImageAvator(), civ_touxiang_menu, ImageLoaderConfigUtil.getIndexActivityHeaderConfig());
                break;
            case 2:
                ImageLoader.getInstance().displayImage("", civ_touxiang_menu, ImageLoaderConfigUtil.getIndexActivityHeaderConfig());
                break;
        }
    }

    public void onEventMainThread(CollectEvent event) {

        // Only a follow result (operation type 3, mode 9) rebuilds the attention page and switches
        // to it.
        if (event.getOperation_type() == 3) {
            switch (event.getMode()) {
                //关注成功，刷新列表
                case 9:
                    // The square page stays at index 0, so removing and re-adding the attention
                    // page keeps the new instance at index 1.
                    if (fragments.contains(dynamic_attention_Fragment)) fragments.remove(dynamic_attention_Fragment);
                    dynamic_attention_Fragment = new Dynamic_attention_Fragment();
                    fragments.add(dynamic_attention_Fragment);
                    // The adapter asks getItemPosition about each live page. The old attention
                    // page gets POSITION_NONE and is destroyed, and getItem(1) then returns the
                    // new instance.
                    fragAdapter.notifyDataSetChanged();
                    dynamic_square_radiobutton.setChecked(false);
                    // Checking the attention button moves the pager to page 1 through
                    // onCheckedChanged.
                    dynamic_attention_radiobutton.setChecked(true);
                    break;
            }
        }
    }
    //适配器
    public class FragAdapter extends FragmentStatePagerAdapter {
        /**
         * Not a copy: it is the outer fragments list, read on every getItem and getCount.
         */
        private List<Fragment> mFragments;

        public FragAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        //关注页返回POSITION_NONE，使其被重新创建
        @Override
        public int getItemPosition(Object object) {
            // Compares exact classes, so only a Dynamic_attention_Fragment page is recreated after
            // notifyDataSetChanged. The square page keeps its instance.
            if (object.getClass().equals(Dynamic_attention_Fragment.class)){
                return POSITION_NONE;
            }else{
                return POSITION_UNCHANGED;
            }
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            LogUtil.e("destoru","position Destory"+position);
            super.destroyItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating one, so a recreated position gets
            // whatever the list holds at that index.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

}
