/*
 * Shows a pull-to-refresh list of activity posts fetched from the server with queryType 3, ten per
 * page. onCreate builds the header and an adapter over a list that both share. It then loads the
 * first page, unless a cached JSON array exists and the device is offline, in which case it fills
 * the list from that cache. Pulling down calls loadDatas(0), which replaces the list and rewrites
 * the cache; pulling up calls loadMoreDatas, which appends. skip_num carries the offset for the
 * next page and is reset to the list size after each response.
 */
package com.calranor.shibei.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.lidroid.xutils.view.annotation.event.OnItemClick;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.IndexActivityAdapter;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.DpUtils;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.NetworkUtils;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页活动
 */
public class IndexActivityActivity extends BaseActivity {

    @ViewInject(R.id.btn_header_back)
    private Button backBtn;

    @ViewInject(R.id.settingBtn)
    private Button settingBtn;

    @ViewInject(R.id.tv_header_title)
    private TextView tv_title;

    @ViewInject(R.id.index_list_activity)
    private PullToRefreshListView listActivity;
    /**
     * Created only inside loadDatas while isUpDownFresh is true, so every callback checks it for
     * null before cancelling it.
     */
    private Dialog mConnectServerDialog;
    private IndexActivityAdapter activityAdapter;
    /**
     * The same instance is handed to the adapter, so clearing or adding items here and then
     * notifying the adapter is what changes the rows on screen.
     */
    private List<PersonalCollectListEntity> activityList;
    private String lastId = "";
    /**
     * Offset sent as skipNum by loadMoreDatas; for example, after a first page of 10 items it is
     * 10, and the next request asks for items 10 to 19.
     */
    private int skip_num = 0;
    private int step_size = 10;//每次加载显示的数据数量
    /** 是否下拉刷新 */
    private boolean isRefash = false;
    /** 是否第一次加载，默认是第一次加载 */
    private boolean isUpDownFresh = true;
    /** SharePreference缓存热门活动 */
    private String INDEX_HOT_ACTIVITY_CACHE;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.index_activity_layout);
        ViewUtils.inject(this);

        tv_title.setText("热门活动");
        //设置按钮右侧图标
        Drawable rightDrawable = context.getResources().getDrawable(R.drawable.index_activity_me);
        // setCompoundDrawables draws a drawable at its own bounds, so without this call the icon
        // would have zero size and not appear.
        rightDrawable.setBounds(0, 0, DpUtils.dp2px(context, 27), DpUtils.dp2px(context, 25));
        settingBtn.setCompoundDrawables(null, null, rightDrawable, null);

        activityList = new ArrayList<PersonalCollectListEntity>();
        activityAdapter = new IndexActivityAdapter(context,activityList);
        listActivity.setAdapter(activityAdapter);

        INDEX_HOT_ACTIVITY_CACHE = shareUtils.getINDEX_HOT_ACTIVITY_CACHE();
        // The cache is used only when it is non-empty and there is no network; an empty cache, or
        // any case with a connection, requests the first page instead.
        if (TextUtils.isEmpty(INDEX_HOT_ACTIVITY_CACHE)) {
            loadDatas(0);
        } else if (!NetworkUtils.isNetworkConnected(IndexActivityActivity.this)) {
            activityList.addAll(FastJsonUtil.getObjects(INDEX_HOT_ACTIVITY_CACHE,PersonalCollectListEntity.class));
            activityAdapter.notifyDataSetChanged(activityList);
        } else {
            loadDatas(0);
        }

        // BOTH enables pulling in both directions, which routes to the two listener methods below.
        listActivity.setMode(PullToRefreshBase.Mode.BOTH);

        listActivity.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                //下拉刷新可以重新加载数据，得到最新活动
                String label = DateUtil.toShortTime(System.currentTimeMillis());
                ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
                startLabels.setPullLabel("下拉更新推荐新内容...");// 刚下拉时，显示的提示
                startLabels.setRefreshingLabel("正在努力推荐计算中...\n\t"+label);// 刷新时
                startLabels.setReleaseLabel("释放后更新...");// 下来达到一定距离时，显示的提示
                // Both flags are set here and not cleared anywhere in this class, so after the
                // first pull-down every later load shows the success toast and skips the waiting
                // dialog.
                isRefash = true;
                isUpDownFresh = false;
                // Requesting from offset 0 makes the result replace the current list rather than
                // extend it.
                loadDatas(0);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                //显示下一页（每页10行）活动
                String label = DateUtil.toShortTime(System.currentTimeMillis());
                ILoadingLayout endLabels = refreshView.getLoadingLayoutProxy(false, true);
                endLabels.setPullLabel("上拉加载更多推荐内容...");// 刚上拉时，显示的提示
                endLabels.setRefreshingLabel("正在努力加载中...\n\t"+label);// 刷新时
                endLabels.setReleaseLabel("释放后加载...");// 上拉达到一定距离时，显示的提示
                loadMoreDatas();
            }
        });

    }

    @OnItemClick(R.id.index_list_activity)
    private void setOnitemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(context, DynamicActivityDetailActivity.class);
        // The pull-to-refresh list counts its loading header as position 0, so clicked row N maps
        // to adapter item N-1.
        intent.putExtra("activityId",
                ((PersonalCollectListEntity) activityAdapter.getItem(position - 1)).getPostId());
        IntentUtils.startPreviewActivity(context, intent);
    }

    /**
     * @Description 启动本Activity
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, IndexActivityActivity.class);
        context.startActivity(intent);
    }
    @OnClick({R.id.btn_header_back,R.id.settingBtn})
    private void setOnclick(View view) {
        // Only the back and settings buttons are bound to this handler, so the switch needs no
        // default branch.
        switch (view.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            case R.id.settingBtn:
                PersonalActivityActivity.actionStart(context);
                break;
        }
    }

    /**
     * 首次加载/下拉刷新数据
     */
    private void loadDatas(int skip){
        //首次加载时显示等待对话框
        if(isUpDownFresh) {
            // Shown only on the first load; pull-down loads rely on the list's own refresh header
            // instead.
            mConnectServerDialog = DialogUtil.getLoginDialog(context, "加载中...");
            mConnectServerDialog.show();
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("queryType", 3);
        jsonObject.put("skipNum", skip);
        jsonObject.put("showNum", step_size);
        //更新下一页
        skip_num += step_size;

        HttpHelper.needloginPost(PropUtil.getProperty("dynamicFragmentUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // The posts arrive under the "trends" key of the response data.
                JSONArray postArray = data.getJSONArray("trends");
                if (postArray != null && !postArray.isEmpty()) {
                    // The list is cleared only when the server returns items, so an empty response
                    // keeps the previous items on screen.
                    activityList.clear();
                    activityList.addAll(FastJsonUtil.getObjects(postArray.toString(),PersonalCollectListEntity.class));
                    if (isRefash) {
                        ToastUtils.toastShort(context, "刷新成功");
                    }
                    // The raw array is stored so a later offline start can rebuild this first
                    // page.
                    shareUtils.setINDEX_HOT_ACTIVITY_CACHE(postArray.toString());
                } else {
                    ToastUtils.toastShort(context, "已经没有最新动态了");
                }
                activityAdapter.notifyDataSetChanged();
                //记录已加载的数量
                skip_num = activityList.size();
                // Ends the header or footer animation; without this call the list would stay in
                // its refreshing state.
                listActivity.onRefreshComplete();
                //隐藏等待对话框
                if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                    mConnectServerDialog.cancel();
                }
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                //记录已加载的数量
                skip_num = activityList.size();
                listActivity.onRefreshComplete();
                //隐藏等待对话框
                if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                    mConnectServerDialog.cancel();
                }
            }
        });
    }

    /**
     * 上拉后加载更多数据
     */
    private void loadMoreDatas() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("queryType", 3);
        // Continues from the number of items already listed, rather than from a page counter.
        jsonObject.put("skipNum", skip_num);
        jsonObject.put("showNum", step_size);

        HttpHelper.needloginPost(PropUtil.getProperty("dynamicFragmentUrl"), context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                JSONArray postArray = data.getJSONArray("trends");
                if (postArray != null && !postArray.isEmpty()) {
                    // Appends without clearing, and only these appended pages are not written to
                    // the cache.
                    activityList.addAll(FastJsonUtil.getObjects(postArray.toString(), PersonalCollectListEntity.class));
                    // The offset advances only when a page actually arrived; an empty page leaves
                    // it as it was, so the next pull-up repeats the same request.
                    skip_num = activityList.size();
                } else {
                    ToastUtils.toastShort(context, "已经没有更多数据了");
                }
                activityAdapter.notifyDataSetChanged();
                listActivity.onRefreshComplete();
                //隐藏等待对话框
                if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                    mConnectServerDialog.cancel();
                }
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // Called first so the footer stops spinning whichever failure branch follows.
                listActivity.onRefreshComplete();
                //已经加载到尽头，请稍候再加载
                if (code == 2) {
                    ToastUtils.toastShort(context, "已经没有更多数据了，请稍候再加载！");
                    activityAdapter.notifyDataSetChanged();
                } else {
                    //隐藏等待对话框
                    if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                        mConnectServerDialog.cancel();
                    }
                }
            }
        });

    }
}
