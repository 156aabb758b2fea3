/*
 * Shows another user's fans or followed users in a pull-to-refresh list that is loaded from the
 * server one page at a time. onCreate reads the target user and the list kind from the launch
 * intent and maps them to a request type. It then loads the first page and connects the adapter
 * and both pull directions to loadData. loadData posts the type, user id, cursor and page size.
 * Its callback appends rows to, or replaces rows in, listViewData, which the adapter shares, and
 * moves the lastId cursor forward. Pull-down and the adapter's change callback restart with an
 * empty cursor and clear the list; pull-up continues from lastId.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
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
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.PersonalAttentionAdapter;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述:他人的关注/粉丝列表
 *
 */

public class PersonalFansAttentionOtherActivity extends BaseActivity implements View.OnClickListener, PersonalAttentionAdapter.ChangeAttentiomFansDatas {
    private Button backBtn;
    private TextView headerTxt;

    private PullToRefreshListView fansListView;

    private PersonalAttentionAdapter fansAdapter;
    /**
     * Rows shown by fansAdapter. The same list instance is handed to the adapter, so loadData
     * changes it in place and then notifies the adapter instead of replacing it.
     */
    private List<JSONObject> listViewData;

    private boolean isClear;//是否清除原数据
    /**
     * Page size, sent as showNum with each request.
     */
    private int step_size = 10;// 每请求的数据步长
    /**
     * Paging cursor: the focusId of the last row appended, sent on pull-up. Pull-down and reloads
     * send an empty string instead.
     */
    private String lastId = "";//分页用的最后一条记录id

    private int fromFlag;//判断是从粉丝还是关注界面点击进入
    /**
     * Derived from fromFlag in onCreate; it stays 0 if fromFlag is neither 0 nor 1.
     */
    private int type;//1：他人的粉丝列表。2：他人的关注列表。
    private String nickname;//用户昵称
    private String userId;//用户id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_fans_other);

        findView();

        backBtn.setOnClickListener(this);
        // Dims the back button to 60% opacity while it is pressed. Returning false lets the click
        // listener still run finish().
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN)
                    v.setAlpha(0.6f);
                else if (event.getAction() == MotionEvent.ACTION_UP)
                    v.setAlpha(1.0f);
                return false;
            }
        });

        // getExtras is assumed non-null; actionStart below always puts all three extras.
        fromFlag = getIntent().getExtras().getInt("fromFlag");
        nickname = getIntent().getExtras().getString("nickname");
        userId = getIntent().getExtras().getString("userId");
        LogUtil.i("TAG", "fromFlag: " + fromFlag);
        // fromFlag 0 selects the fans list (type 1) and 1 selects the followed list (type 2). The
        // title is the nickname plus the matching suffix.
        if (fromFlag == 0) {
            headerTxt.setText(nickname + "的粉丝");
            type = 1;
        } else if (fromFlag == 1) {
            headerTxt.setText(nickname + "的关注");
            type = 2;
        }
        listViewData = new ArrayList<JSONObject>();
        // First page: nothing is cleared and the cursor is empty.
        loadData(false, "");

        fansAdapter = new PersonalAttentionAdapter(this, listViewData, R.layout.p_attention_item);
        fansAdapter.setChangeDatas(this);
        fansListView.setAdapter(fansAdapter);
        fansListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The index is position minus one, matching the list's leading header row: the
                // first user, reported at position 1, is read from index 0.
                JSONObject object = listViewData.get(position - 1);
                PersonalOtherHomeActivity.actionStart(PersonalFansAttentionOtherActivity.this, object.getString("userId"));
            }
        });

        // BOTH enables pull-down and pull-up, which are routed to the two callbacks below.
        fansListView.setMode(PullToRefreshBase.Mode.BOTH);
        // Set a listener to be invoked when the list should be refreshed.
        fansListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtil.toShortTime(System.currentTimeMillis());
                // The arguments (true, false) select only the top loading layout, so these labels
                // leave the footer used for pull-up unchanged.
                ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(true, false);
                startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
                startLabels.setRefreshingLabel("正在载入...\n\t" + label);// 刷新时
                startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

                // Reloads from the start. The rows are cleared only when the response arrives, and
                // the cursor sent is empty.
                loadData(true, "");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtil.toShortTime(System.currentTimeMillis());
                ILoadingLayout startLabels = refreshView.getLoadingLayoutProxy(false, true);
                startLabels.setPullLabel("上拉加载更多...");// 刚上拉时，显示的提示
                startLabels.setRefreshingLabel("加载中...\n\t" + label);// 刷新时
                startLabels.setReleaseLabel("松开后加载...");// 上拉达到一定距离时，显示的提示

                // Continues after the last loaded row; the new rows are appended.
                loadData(false, lastId);
            }
        });
    }

    /**
     * isClear is applied inside the callback, so the old rows stay visible until a code-1 response
     * replaces them. lastUserId is sent as the lastId request field.
     */
    private void loadData(final boolean isClear, final String lastUserId) {
        String path = PropUtil.getProperty("personalFansAttentionUrl");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", type);
        jsonObject.put("userId", userId);
        jsonObject.put("lastId", lastUserId);
        jsonObject.put("showNum", step_size);

        HttpHelper.needloginPost(path, context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                // Only code 1 changes the list; any other code, or a failure, just stops the
                // refresh indicator below.
                if (1 == code) {
                    JSONArray jsonArray = data.getJSONArray("relations");
                    if (isClear) {
                        listViewData.clear();
                    }
                    // After the loop, lastId holds the focusId of the last row in this page. For
                    // example, a page ending with focusId 57 makes the next pull-up send lastId
                    // 57. An empty page leaves lastId unchanged.
                    for (JSONObject info : jsonArray.toArray(new JSONObject[0])) {
                        listViewData.add(info);
                        lastId = info.getString("focusId");
                    }
                    fansAdapter.notifyDataSetChanged();
                }
                fansListView.onRefreshComplete();
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                fansListView.onRefreshComplete();
            }
        });
    }

    private void findView() {
        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        fansListView = (PullToRefreshListView) findViewById(R.id.fansListView);
    }

    /**
     * Builds the intent with the three extras that onCreate reads: fromFlag 0 opens the fans list
     * and 1 opens the followed list.
     */
    public static void actionStart(Context context, int fromFlag, String nickname, String userId) {
        Intent intent = new Intent(context, PersonalFansAttentionOtherActivity.class);
        intent.putExtra("fromFlag", fromFlag);
        intent.putExtra("nickname", nickname);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    // 响应按键响应事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void setchangeAttentiomFansDatas() {
        loadData(true, "");
    }

}
