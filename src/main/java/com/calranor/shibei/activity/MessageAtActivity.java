/*
 * Shows the list of posts in which the user was mentioned, loaded page by page from the server
 * with a pushLogId cursor. Pulling down reloads the first page and pulling up appends the next
 * one. Both paths go through loadData, whose success callback updates the shared lists, the cursor
 * and the adapter. The activity registers on the EventBus in onCreate and unregisters in
 * onDestroy. While registered, CollectEvent messages change the comment and like counts of the
 * posts already shown, in place.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.AtMEAdapter;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.message.atME;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MessageAtActivity extends BaseActivity implements View.OnClickListener {

    private TextView headerTxt;

    private Button backBtn;
    private PullToRefreshListView atListView;
    private AtMEAdapter myAdapter;
    /**
     * Paging cursor: the pushLogId of the last raw entry of the last page that was appended. It is
     * empty at start and after a pull-down reset.
     */
    private String lastItemId = "";
    /**
     * The last pushLogId of the newest response, compared with lastItemId to tell whether that
     * page was already appended.
     */
    protected String last_item_id_check = "";
    /**
     * 当前的请求方式
     */
    private boolean isPullDownRefresh = false;
    /**
     * True only until the first loadData call, so the loading dialog is shown once and the first
     * empty result gets its own toast.
     */
    private boolean isFirstEnter = true;

    private atME myAtMEList;


    /**
     * atLists backs the adapter and collects every page; tempListEntities holds the parsed current
     * page and resultListEntities the same page without deleted posts.
     */
    private List<PersonalCollectListEntity> resultListEntities;
    private List<PersonalCollectListEntity> tempListEntities;
    private List<PersonalCollectListEntity> atLists;

    private void findView() {
        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        // Dims the back button to 0.6 alpha while pressed and restores it on release. Returning
        // false lets the click listener still fire.
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setAlpha(1.0f);
                }
                return false;
            }
        });
        atListView = (PullToRefreshListView) findViewById(R.id.atListView);
        // BOTH turns on pull-down refresh and pull-up loading on the same list.
        atListView.setMode(PullToRefreshBase.Mode.BOTH);
        atListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String str = DateUtil.toShortTime(System.currentTimeMillis());
                ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
                startLabels.setPullLabel("下拉刷新...");
                startLabels.setRefreshingLabel("正在载入...\n\t" + str);
                startLabels.setReleaseLabel("放开刷新...");
                // The flag makes the server return the first page, and the success handler clear
                // the lists and the cursor.
                isPullDownRefresh = true;
                loadData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String str = DateUtil.toShortTime(System.currentTimeMillis());
                ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(false, true);
                startLabels.setPullLabel("上拉加载更多...");
                startLabels.setRefreshingLabel("正在努力加载中...\n\t" + str);
                startLabels.setReleaseLabel("松开后加载...");
                // Pull-up keeps the cursor, so the request asks for the page after lastItemId.
                isPullDownRefresh = false;
                loadData();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_at);
        // Registration lets onEventMainThread receive CollectEvent; the matching unregister is in
        // onDestroy.
        EventBus.getDefault().register(this);
        findView();
        loadData();
        // Sets the shared PublicStatic.isRefreshMessage flag to 1, the same value the chat screen
        // sets after a successful send.
        PublicStatic.isRefreshMessage = 1;
        headerTxt.setText("@我的");

        backBtn.setOnClickListener(this);
        resultListEntities = new ArrayList<PersonalCollectListEntity>();
        tempListEntities = new ArrayList<PersonalCollectListEntity>();
        atLists = new ArrayList<PersonalCollectListEntity>();
        // The adapter keeps this list object, so atLists is only cleared or filled and never
        // reassigned; notifyDataSetChanged then shows the changes.
        myAdapter = new AtMEAdapter(MessageAtActivity.this, atLists);
        atListView.setAdapter(myAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadData() {
        String path = PropUtil.getProperty("messageAtUrl");

        JSONObject jsonObject = new JSONObject();
        // Pages have 10 entries. An empty pushLogId asks for the first page.
        jsonObject.put("size", 10);
        jsonObject.put("pushLogId", isPullDownRefresh ? "" : lastItemId);

        // Copied before isFirstEnter is cleared, so the callback still knows whether this was the
        // initial request.
        final boolean firstLoad = isFirstEnter;
        if (isFirstEnter) {
            isFirstEnter = false;
            showLoadingDialog();
        }
        HttpHelper.needloginPost(path, context, jsonObject.toJSONString(), new HttpCallBack() {
            public void onSuccess(int code, String msg, JSONObject data) {
                if (data != null && !data.equals("")) {
                    JSONArray trends = data.getJSONArray("atLists");
                    // The reset runs only after a successful response, so a failed pull-down keeps
                    // the old list and cursor.
                    if (isPullDownRefresh) {
                        atLists.clear();
                        tempListEntities.clear();
                        resultListEntities.clear();
                        lastItemId = "";
                    }

                    // For an empty page, the first load shows "no data", a pull-up shows "no more
                    // data", and a pull-down shows nothing.
                    if (trends == null || trends.isEmpty()) {
                        if (firstLoad) {
                            ToastUtils.toastShort(context, "没有数据");
                        } else if (!isPullDownRefresh) {
                            ToastUtils.toastShort(context, "已经没有数据了，请稍候再加载！");
                        }
                    } else {
                        last_item_id_check = trends.getJSONObject(trends.size() - 1).getString("pushLogId");
                        // If the page ends on the current cursor it was already appended, so it is
                        // skipped. Example: lastItemId "a9" and a response ending in "a9" adds
                        // nothing.
                        if (!last_item_id_check.equals(lastItemId)) {
                            tempListEntities = FastJsonUtil.getObjects(trends.toString(), PersonalCollectListEntity.class);
                            resultListEntities.clear();
                            for (int i = 0; i < tempListEntities.size(); i++) {
                                // The cursor below still moves to the raw last entry, so dropped
                                // posts are not fetched again. Example: 10 entries with 2 deleted
                                // add 8 rows, and the cursor becomes the 10th entry's pushLogId.
                                if (tempListEntities.get(i).getFromPostDel() != 1) {// 跳过已删除的帖子
                                    resultListEntities.add(tempListEntities.get(i));
                                }
                            }
                            lastItemId = trends.getJSONObject(trends.size() - 1).getString("pushLogId");
                            atLists.addAll(resultListEntities);
                        }
                    }
                }
                // Runs even when data is null, so the list, the pull indicator and the loading
                // dialog always finish.
                myAdapter.notifyDataSetChanged();
                LogUtil.i(TAG, atLists.toString());
                atListView.onRefreshComplete();
                hideLoadingDialog();
            }

            public void onFailure(int code, String msg, JSONObject data) {
                // A failure leaves the lists and the cursor as they were and only ends the refresh
                // state.
                atListView.onRefreshComplete();
                hideLoadingDialog();
            }
        });
    }

    /**
     * Starts this screen from any Context with no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, MessageAtActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
        }
    }

    /**
     * Called for CollectEvent through the EventBus registration. Every entry with the event's
     * postId is updated, because the same post can appear in several mentions.
     */
    public void onEventMainThread(CollectEvent collectEvent) {
        switch (collectEvent.getMode()) {
            case 5: {//评论
                for (int i = 0; i < atLists.size(); i++) {
                    PersonalCollectListEntity personalCollectListEntity = atLists.get(i);
                    if (personalCollectListEntity.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
                        // The event's reviewNum is added as a delta. Example: 4 shown plus 1 in
                        // the event gives 5.
                        personalCollectListEntity.setReviewNum(personalCollectListEntity.getReviewNum() + collectEvent.getCollectListEntity().getReviewNum());
                    }
                }
                myAdapter.notifyDataSetChanged();
                break;
            }

            case 6: {//点赞
                for (int i = 0; i < atLists.size(); i++) {
                    PersonalCollectListEntity personalCollectListEntity = atLists.get(i);
                    if (personalCollectListEntity.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
                        int isZan = collectEvent.getCollectListEntity().getIsZan();
                        int zanNum = atLists.get(i).getZanNum();
                        personalCollectListEntity.setIsZan(isZan);
                        // isZan 1 adds one like and any other value removes one. Example: zanNum 3
                        // becomes 4 on a like and 2 on an unlike.
                        if (isZan == 1) {
                            zanNum++;
                        } else {
                            zanNum--;
                        }

                        personalCollectListEntity.setZanNum(zanNum);
                    }
                }
                myAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
