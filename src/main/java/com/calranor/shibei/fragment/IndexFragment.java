/*
 * Builds the home screen: a pull-to-refresh list of posts under a header that holds an
 * auto-scrolling ad pager and shortcut entries. On creation it either requests the home feed or,
 * when offline, renders the last response saved through ShareUtils; refreshUI fills both adapters
 * from a HomeData object. Pull-down reruns loadData, and pull-up requests the page after
 * last_item_id. While no request has yet succeeded, a two-second handler timeout falls back to the
 * cached response. A scheduled task advances the pager every five seconds between onStart and
 * onStop, and EventBus avatar events are received from onCreate until onDestroy.
 */
package com.calranor.shibei.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.activity.CircleAddActivity;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.activity.IndexActivityActivity;
import com.calranor.shibei.activity.IndexExpertActivity;
import com.calranor.shibei.activity.IndexSearchActivity;
import com.calranor.shibei.custom.adapter.CopyOfHomeTitleAdapter;
import com.calranor.shibei.custom.adapter.HomeAdsAdapter;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.entity.eventbus.IndexActivityInfoChange;
import com.calranor.shibei.entity.home.HomeAds;
import com.calranor.shibei.entity.home.HomeData;
import com.calranor.shibei.entity.home.HomeMorePosts;
import com.calranor.shibei.entity.home.Homeposts;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.NetworkUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 首页重要模块
 *
 */
public class IndexFragment extends BaseFragment implements View.OnClickListener {

    private View netloan_layout, baby_layout, bank_layout;
    private LinearLayout lineChart, lin_expert, lin_activity, lin_date_price;
    private TextView tv_soso, tv_optional;
    private CircleImage iv_login;
    private Context mContext;
    private Dialog mConnectServerDialog;
    private LayoutInflater lInflater;
    private View view, index_header_view;

    private String SHIBEI_HOME_INDEX;
    private ShareUtils share;

    private ImageView iv_touxiang;

    private List<ImageView> mImageViews;
    private ViewPager mvp;
    private HomeAdsAdapter viewAdapter;

    private CirclePageIndicator mIndicator;

    private PullToRefreshListView titleListView;
    private CopyOfHomeTitleAdapter homeAdapter;

    private HomeData homedata;
    private HomeMorePosts hmp;

    private List<Homeposts> posts;

    private List<HomeAds> mads;

    private RelativeLayout net_fail;

    private Button btn_check_net;
    /**
     * Id of the last post in the list, sent as lastId when paging; stays empty until a response
     * with posts has been rendered.
     */
    private String last_item_id = "";
    /**
     * Last post id of the newest paging response, compared with last_item_id to skip a page that
     * was already appended.
     */
    private String last_item_id_check;

    private boolean isCanTipRefresh = false;
    /**
     * Decides whether the next loadData shows a blocking dialog; only pull-down clears it.
     */
    private boolean isUpDownFresh = true;

    private ScheduledExecutorService scheduledExecutorService;

    private DisplayImageOptions config;
    private static final int TIME = 2000;

    /**
     * Pager index that ScrollTask computes on its executor thread and handler applies on the main
     * thread.
     */
    private int currentItem = 0;

    /**
     * Created on the main thread with the fragment, so each message touches the ViewPager from the
     * UI thread as Android views require.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            mvp.setCurrentItem(currentItem);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        mContext = getActivity();
        lInflater = LayoutInflater.from(mContext);
        share = new ShareUtils(mContext);
        // Ad image options: RGB_565 uses two bytes per pixel instead of four for ARGB_8888, and
        // the ad drawable stands in while loading, for an empty URI and on failure.
        config = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(R.drawable.ad)
                .showImageForEmptyUri(R.drawable.ad)
                .showImageOnFail(R.drawable.ad)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .delayBeforeLoading(100).considerExifParams(false).build();
    }

    @Override
    public void onDestroy() {
        // Drops a pending load timeout so it cannot touch the dialog or views after the fragment
        // is destroyed.
        mHandler.removeMessages(1);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.index_fragment2, container, false);
        // The header is inflated without a parent and added to the list, so the ad pager and
        // shortcuts scroll away with the posts.
        index_header_view = lInflater.inflate(R.layout.index_fragment_header,
                null);

        titleListView = (PullToRefreshListView) view
                .findViewById(R.id.titleListView);

        // Stays hidden until refreshUI or a successful response shows it, so an empty list never
        // flashes.
        titleListView.setVisibility(View.INVISIBLE);

        ListView myListView = titleListView.getRefreshableView();

        // Added before setAdapter, which older Android versions require for list headers.
        myListView.addHeaderView(index_header_view, null, true);

        myListView.setHeaderDividersEnabled(false);

        net_fail = (RelativeLayout) view.findViewById(R.id.net_fail);

        btn_check_net = (Button) net_fail.findViewById(R.id.btn_check_net);

        btn_check_net.setOnClickListener(this);

        // Must run after the header is inflated, because the pager and indicator are looked up
        // inside it.
        findView();

        // Empty lists let both adapters exist before any data arrives; refreshUI later supplies
        // the real content.
        mads = new ArrayList<HomeAds>();
        mImageViews = new ArrayList<ImageView>();

        viewAdapter = new HomeAdsAdapter(mContext, mImageViews, mads);

        mvp.setAdapter(viewAdapter);

        mIndicator.setViewPager(mvp);

        posts = new ArrayList<Homeposts>();

        homeAdapter = new CopyOfHomeTitleAdapter(mContext, posts);

        titleListView.setAdapter(homeAdapter);

        // Read here and kept in step by onSuccess, so fallbacks use the latest saved response.
        SHIBEI_HOME_INDEX = share.getSHIBEI_HOME_INDEX();



        // Four cases: no cache and offline shows the retry panel; cache and offline renders the
        // cache; online always requests fresh data, with the cache kept as the fallback.
        if (SHIBEI_HOME_INDEX.equals("")) {

            if (!NetworkUtils.isNetworkConnected(mContext)) {
                titleListView.setVisibility(View.GONE);
                net_fail.setVisibility(View.VISIBLE);
            } else {
                loadData();
            }
        } else {
            if (!NetworkUtils.isNetworkConnected(mContext)) {
                homedata = FastJsonUtil.getObject(SHIBEI_HOME_INDEX,
                        HomeData.class);
                refreshUI(homedata);
            } else {
                loadData();
            }
        }

        lin_date_price.setOnClickListener(this);
        lin_expert.setOnClickListener(this);
        lin_activity.setOnClickListener(this);
        tv_optional.setOnClickListener(this);
        iv_login.setOnClickListener(this);
        tv_soso.setOnClickListener(this);

        // Shows the saved avatar on the header button; EventBus events update it later.
        imageLoader.displayImage(share.getImageAvator(), iv_login,
                ImageLoaderConfigUtil.getIndexActivityHeaderConfig());

        return view;
    }

    private void findView() {
        tv_soso = (TextView) view.findViewById(R.id.indexfragment_tv_soso);
        iv_login = (CircleImage) view.findViewById(R.id.indexfragment_iv_touxiang);
        lin_date_price = (LinearLayout) view
                .findViewById(R.id.index_lin_date_price);
        lin_expert = (LinearLayout) view.findViewById(R.id.index_lin_expert);
        lin_activity = (LinearLayout) view
                .findViewById(R.id.index_lin_activity);
        tv_optional = (TextView) view.findViewById(R.id.index_tv_optional);
        mvp = (ViewPager) index_header_view.findViewById(R.id.adImage);

        mIndicator = (CirclePageIndicator) index_header_view
                .findViewById(R.id.circle_indicator);

        // Both directions are enabled: the top edge refreshes the feed and the bottom edge loads
        // the next page.
        titleListView.setMode(PullToRefreshBase.Mode.BOTH);

        titleListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Time of the pull, appended to the refreshing label.
                String label = DateUtil.toShortTime(System
                        .currentTimeMillis());

                ILoadingLayout startLabels = refreshView
                        .getLoadingLayoutProxy(true, false);

                startLabels.setPullLabel("下拉更新推荐新内容...");

                startLabels.setRefreshingLabel("正在努力推荐计算中...\n\t"
                        + label);

                startLabels.setReleaseLabel("释放后更新...");

                // Pull-down relies on the list's own header for progress. loadData sets the flag
                // back to true, so only this load skips the dialog.
                isUpDownFresh = false;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtil.toShortTime(System
                        .currentTimeMillis());

                ILoadingLayout startLabels = refreshView
                        .getLoadingLayoutProxy(false, true);

                startLabels.setPullLabel("上拉加载更多推荐内容...");

                startLabels.setRefreshingLabel("正在努力加载中...\n\t"
                        + label);

                startLabels.setReleaseLabel("释放后加载...");

                // Paging shows no dialog; only the list footer indicates progress.
                loadMoreData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.indexfragment_iv_touxiang :
                ((IndexActivity) mContext).openLeftMenu();
                break;
            case R.id.indexfragment_tv_soso :
                // 索搜
                IndexSearchActivity.actionStart(mContext);
                break;
            case R.id.index_lin_date_price : {
                // 行情
                IndexActivity mContext = (IndexActivity) this.mContext;
                mContext.switchFragment(0, 2);
                break;
            }
            case R.id.index_lin_activity :
                // 活动
                IndexActivityActivity.actionStart(mContext);
                break;
            case R.id.index_lin_expert :
                // 专家
                IndexExpertActivity.actionStart(mContext);
                break;
            case R.id.index_tv_optional :
                // 自选
                CircleAddActivity.actionStart(mContext);
                break;
            case R.id.btn_check_net :
                // 再加载一次网络
                loadData();
                break;
            default :
                break;
        }
    }

    public static void actionStart(Context context) {
        Intent intent = new Intent(context, IndexActivity.class);
        context.startActivity(intent);
        // The static switchFragment call runs as soon as startActivity returns, independent of
        // when the new activity is created.
        IndexActivity.switchFragment(0, 0);
    }

    /**
     * True until the first onSuccess; while it is true, the timeout handler may replace the dialog
     * with cached data.
     */
    private boolean isSuccessLoad = true;

    /**
     * Load timeout: loadData posts what=1 delayed 2000 ms. If at that moment the dialog is still
     * showing and no success has arrived, the dialog closes and the saved response is rendered; a
     * response arriving later still refreshes the screen.
     */
    @SuppressLint("HandlerLeak") private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // 请求仍未返回时关闭对话框并显示缓存数据
            if (msg.what == 1 && isSuccessLoad && mConnectServerDialog != null
                    && mConnectServerDialog.isShowing()) {
                mConnectServerDialog.cancel();
                if (!SHIBEI_HOME_INDEX.equals("")) {
                    homedata = FastJsonUtil.getObject(SHIBEI_HOME_INDEX,
                            HomeData.class);
                    refreshUI(homedata);
                }
            }
        }
    };

    private void loadData() {

        // Scheduled before the dialog appears, so the two-second timer covers the whole wait.
        mHandler.sendEmptyMessageDelayed(1, 2000);

        if (isUpDownFresh) {
            mConnectServerDialog = DialogUtil.getLoginDialog(mContext, "加载中...");
            mConnectServerDialog.show();
        }
        // Reset here, so a pull-down suppresses the dialog for this one request only.
        isUpDownFresh = true;

        String url = PropUtil.getProperty("homeIndexUrl");

        // The home index request sends no body.
        HttpHelper.needloginPost(url, mContext, null, httpCallBack);
    }

    private HttpCallBack httpCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            // Cleared before parsing, so the timeout stops acting even when this response carries
            // no data.
            isSuccessLoad = false;
            if (data != null) {
                homedata = FastJsonUtil.getObject(data.toJSONString(),
                        HomeData.class);
                if (homedata != null) {
                    titleListView.setVisibility(View.VISIBLE);
                    // Stores the raw JSON on disk and in memory, so offline starts and later
                    // failures fall back to this newest response.
                    share.setSHIBEI_HOME_INDEX(data.toJSONString());
                    SHIBEI_HOME_INDEX = data.toJSONString();
                    refreshUI(homedata);
                }
            } else {
                ToastUtils.toastShort(mContext, "无数据");
            }
            // Ends the pull animation for every load, including dialog-driven ones where nothing
            // was pulled.
            titleListView.onRefreshComplete();
            if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                mConnectServerDialog.cancel();
            }
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            // On failure the cached response is shown again, and parse errors are swallowed so the
            // current screen stays as it is; with an empty cache the retry panel replaces the
            // list.
            if (!SHIBEI_HOME_INDEX.equals("")) {
                try {
                    homedata = FastJsonUtil.getObject(SHIBEI_HOME_INDEX,
                            HomeData.class);
                    refreshUI(homedata);
                } catch (Exception e) {

                }
            } else {
                titleListView.setVisibility(View.GONE);
                net_fail.setVisibility(View.VISIBLE);
            }
            titleListView.onRefreshComplete();
            if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                mConnectServerDialog.cancel();
            }
        }
    };

    /**
     * Rebuilds one ImageView per ad and hands views and ads to the pager adapter, then passes the
     * post list to the list adapter and records its last id. A null HomeData leaves the screen
     * unchanged.
     */
    private void refreshUI(HomeData homedate) {
        if (homedate == null) {
            return;
        }
        isCanTipRefresh = true;
        // Locked on the pager, the same lock ScrollTask takes before it reads mImageViews.size(),
        // so the scroll thread never reads the list while it is being rebuilt.
        synchronized (mvp) {
            mads = homedate.getAds();
            mImageViews = new ArrayList<ImageView>();

            for (int i = 0; i < mads.size(); i++) {
                ImageView m1 = new ImageView(mContext);
                m1.setScaleType(ImageView.ScaleType.FIT_XY);
                String path = ImageURLUtil.getRealURLPath(mads.get(i).getImage());
                // Each ad image loads asynchronously with the shared ad options.
                imageLoader.displayImage(path, m1, config);
                mImageViews.add(m1);
            }
        }
        // The pager adapter is handed the new view list and ads together, so they stay
        // index-aligned.
        viewAdapter.addViewPage(mImageViews, mads);

        // Example: with posts whose ids end in "p9", "p10", last_item_id becomes "p10" and the
        // next pull-up asks for posts after it; an empty post list keeps the previous id.
        if (homedate.getPosts().size() > 0) {
            last_item_id = homedate.getPosts()
                    .get(homedate.getPosts().size() - 1).getPostId();
            posts = homedate.getPosts();
            // The first page goes through addData, while paging uses addToData.
            homeAdapter.addData(posts);
        }

        titleListView.setVisibility(View.VISIBLE);
        net_fail.setVisibility(View.GONE);
    }

    /**
     * Sends {"lastId": last_item_id, "size": 10}; lastId is the empty string when no posts have
     * been rendered yet.
     */
    private void loadMoreData() {
        JSONObject param = new JSONObject();
        param.put("lastId", last_item_id);
        param.put("size", 10);
        String moreDataUrl = PropUtil.getProperty("homeIndexMoreUrl");

        HttpHelper.needloginPost(moreDataUrl, mContext, param.toJSONString(),
                httpCallBackMore);
    }

    private HttpCallBack httpCallBackMore = new HttpCallBack() {

        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            if (data != null) {
                hmp = FastJsonUtil.getObject(data.toJSONString(), HomeMorePosts.class);
                // Only a non-empty page is considered; a missing or empty list leaves the list and
                // last id untouched.
                if (hmp != null && hmp.getPosts() != null && hmp.getPosts().size() > 0) {
                    last_item_id_check = hmp.getPosts()
                            .get(hmp.getPosts().size() - 1).getPostId();
                    // Duplicate guard: if the page ends on the post already last in the list, the
                    // page was appended before and is dropped.
                    if (!last_item_id.equals(last_item_id_check)) {
                        last_item_id = last_item_id_check;
                        posts = hmp.getPosts();
                        homeAdapter.addToData(posts);
                    }
                }
            } else {
                ToastUtils.toastShort(mContext, "无数据");
            }
            titleListView.onRefreshComplete();
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            // Failure to page only stops the spinner; the list and last id stay as they were.
            titleListView.onRefreshComplete();
        }
    };

    @Override
    public void onStart() {
        // A new executor is made on every start because the one shut down in onStop cannot be
        // reused; the first tick comes after 1 s, then one every 5 s.
        scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 1, 5,
                TimeUnit.SECONDS);
        super.onStart();
    };

    @Override
    public void onStop() {
        // Stops further ticks while the fragment is not visible.
        scheduledExecutorService.shutdown();
        super.onStop();
    };

    private class ScrollTask implements Runnable {
        public void run() {
            synchronized (mvp) {
                int size = mImageViews.size();
                // Returning on an empty list keeps the modulo below from dividing by zero.
                if (size == 0) {
                    return;
                }
                // Example: with 3 ads and currentItem 2, the next index is (2+1)%3 = 0, so the
                // pager wraps to the first ad.
                currentItem = (currentItem + 1) % size;
                // The page change is posted to the main-thread handler, because the ViewPager
                // cannot be changed from the executor thread.
                handler.obtainMessage().sendToTarget();
            }

        }
    }

    /** 定义EventBus 处理事件的函数，函数名一定要一模一样 */
    public void onEventMainThread(IndexActivityInfoChange event) {
        // Mode 1 reloads the saved avatar; mode 2 loads an empty URI through the same header
        // options; other modes are ignored.
        switch (event.getMode()) {
            case 1:
                imageLoader.displayImage(share.getImageAvator(), iv_login, ImageLoaderConfigUtil.getIndexActivityHeaderConfig());
                break;
            case 2:
                imageLoader.displayImage("", iv_login, ImageLoaderConfigUtil.getIndexActivityHeaderConfig());
                break;
            default:
                break;
        }
    }

}
