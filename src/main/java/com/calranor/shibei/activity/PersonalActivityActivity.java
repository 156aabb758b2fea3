/*
 * Lists the signed-in user's own activity posts and keeps the list in step with changes made on
 * other screens. onCreate builds the views and an ActivityAdapter over the shared activityList,
 * then registers on the EventBus. Each onResume fetches the posts again through loadData, whose
 * callback appends the result and refreshes the adapter. onEventMainThread matches incoming
 * CollectEvents to entries by postId and changes their counters, or deletes an entry through
 * loadDelActivityDatas. onDestroy unregisters from the bus, so each registration made in onCreate
 * is undone once.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.adapter.ActivityAdapter;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalActivityEntity;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的活动
 */
public class PersonalActivityActivity extends BaseActivity implements View.OnClickListener {
    private ActivityAdapter activityAdapter;
    private List<PersonalCollectListEntity> activityList;
    private PersonalActivityEntity activityEntity;
    private TextView headerTxt;
    private Button backBtn;
    private ListView activityListView;
    private MyDialog dialog;
    private Button popupBtn;
    /**
     * Decides whether a "not logged in" failure from loadData opens the login screen. It is
     * cleared after the first prompt, so the login screen opens at most once per instance of this
     * activity.
     */
    private boolean shouldPromptLogin = true;
    private Button cancelBtn;
    
    private LinearLayout activity_lin_nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_activity);
        activityList = new ArrayList<PersonalCollectListEntity>();
        initView();
        initListener();
        // 添加左右两个按钮的点击效果
        initOnTouchListener();
        // A token equal to "" arms the one-time login prompt; any other token disarms it.
        if (shareUtils.getAccessToken().equals("")) {
            shouldPromptLogin = true;
        } else {
            shouldPromptLogin = false;
        }

        headerTxt.setText("我的活动");
        Drawable drawable = getResources().getDrawable(R.drawable.create_activity);
        // 设置drawable 的图片大小
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        popupBtn.setCompoundDrawables(null, null, drawable, null);
        activityAdapter = new ActivityAdapter(context, activityList);
        // 加载适配器
        activityListView.setAdapter(activityAdapter);

        // Lets onEventMainThread receive CollectEvents. It is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initView() {
    	activity_lin_nodata = (LinearLayout) findViewById(R.id.activity_lin_nodata);
        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        popupBtn = (Button) findViewById(R.id.settingBtn);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        activityListView = (ListView) findViewById(R.id.activityListView);
    }

    private void initOnTouchListener() {
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(11)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    v.setAlpha(1f);
                }
                // Returning false leaves the event unconsumed, so the click listener set in
                // initListener still fires after the alpha change.
                return false;
            }
        });

        popupBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == android.view.MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == android.view.MotionEvent.ACTION_UP) {
                    v.setAlpha(1f);
                }
                return false;
            }
        });
    }

    private void initListener() {
        popupBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
    }

    /**
     * Handles mode 1 (delete), 4 (favorite), 5 (review) and 6 (like); any other mode is ignored.
     * In the update modes, every entry whose postId matches is changed before a single adapter
     * refresh.
     */
    public void onEventMainThread(final CollectEvent collectEvent) {
        PersonalCollectListEntity personalCollectListEntity;
        switch (collectEvent.getMode()) {
        case 1:
            // 删除
            dialog = new MyDialog(context, "确定删除吗？", "删除活动", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 向服务器发送对该数据的删除
                    loadDelActivityDatas(collectEvent.getCollectListEntity().getPostId(),
                            collectEvent.getCollectListEntity());
                }
            });

            dialog.show();

            break;
        case 4:// 收藏
            for (int i = 0; i < activityList.size(); i++) {
                personalCollectListEntity = activityList.get(i);
                if (personalCollectListEntity.getPostId().equals(
                        collectEvent.getCollectListEntity().getPostId())) {
                    // The new flag comes from the event, but the count comes from the local entry.
                    // For example, favorNum 3 with isFavor 1 becomes 4; with any other value it
                    // becomes 2.
                    int isFavor = collectEvent.getCollectListEntity().getIsFavor();
                    int favorNum = activityList.get(i).getFavorNum();
                    personalCollectListEntity.setIsFavor(isFavor);
                    if (isFavor == 1) {
                        favorNum++;
                    } else {
                        favorNum--;
                    }
                    personalCollectListEntity.setFavorNum(favorNum);
                }
            }

            activityAdapter.notifyDataSetChanged();

            break;
        case 5:// 评论
            for (int i = 0; i < activityList.size(); i++) {
                personalCollectListEntity = activityList.get(i);
                if (personalCollectListEntity.getPostId().equals(
                        collectEvent.getCollectListEntity().getPostId())) {
                    // Adds the event's reviewNum to the current count instead of replacing it. For
                    // example, 5 local plus 1 from the event gives 6.
                    personalCollectListEntity.setReviewNum(personalCollectListEntity.getReviewNum()
                            + collectEvent.getCollectListEntity().getReviewNum());
                }
            }

            activityAdapter.notifyDataSetChanged();
            break;
        case 6:// 点赞
            for (int i = 0; i < activityList.size(); i++) {
                personalCollectListEntity = activityList.get(i);
                if (personalCollectListEntity.getPostId().equals(
                        collectEvent.getCollectListEntity().getPostId())) {
                    // Works like the favorite case: zanNum 7 becomes 8 when isZan is 1, and 6
                    // otherwise.
                    int isZan = collectEvent.getCollectListEntity().getIsZan();
                    int zanNum = activityList.get(i).getZanNum();
                    personalCollectListEntity.setIsZan(isZan);
                    if (isZan == 1) {
                        zanNum++;
                    } else {
                        zanNum--;
                    }
                    personalCollectListEntity.setZanNum(zanNum);
                }
            }

            activityAdapter.notifyDataSetChanged();
            break;
        }
    }

    private void setListOnItemClick() {
        // 点击每个item时,跳转到相应的活动详情
        activityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // 根据支付状态决定直接进入活动详情,或先询问是否推广
                switch (activityList.get(position).getIsPay()) {
                case 0:
                case 2:
                    DynamicActivityDetailActivity.actionStart(context, activityList.get(position)
                            .getPostId(), 0);
                    break;
                case 1:
                	// 弹框询问是否对活动进行推广
                    myDialog = new MyDialog(context, "我要推广此活动？", "提示",
                            new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Passes the whole list entry and the value 19 to the
									// promotion screen.
									WalletPopularizeActivity.actionStart(
											context,
											activityList.get(position),
											19);
									myDialog.dismiss();
									
								}
							});
                    
                    // The cancel button does not just close the dialog here: it opens the activity
                    // detail and then dismisses.
                    myDialog.setOnCancelClickListener(new MyDialog.OnCancelClick() {

						@Override
						public void OnClick() {
							DynamicActivityDetailActivity.actionStart(context, activityList.get(position)
			                        .getPostId(), 0);
							myDialog.dismiss();
							
						}
					});
                    
                    myDialog.show();
                    myDialog.setConfirText("去支付");
                    myDialog.setCancelText("不，查看活动详情");
                    break;
                default:
                    // 进入详情界面
                    DynamicActivityDetailActivity.actionStart(context, activityList.get(position)
                            .getPostId(), 0);
                    break;
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, returning from another screen reloads the list from
        // the server.
        loadData();
        // Empties the list right after the request is started, so the callback's addAll does not
        // stack the new entries on top of the previous load, as long as the callback arrives after
        // this line.
        activityList.clear();
    }

    private void loadData() {
        String path = PropUtil.getProperty("personalActivityUrl");
        JSONObject jsonObject = new JSONObject();
        // The request body carries size 100.
        jsonObject.put("size", 100);
        // BEGIN_LOADING is matched by a LOAD_COMPLETE message in both callbacks.
        handler.sendEmptyMessage(BEGIN_LOADING);
        HttpHelper.needloginPost(path, context, jsonObject.toJSONString(), new HttpCallBack() {

            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
            	if(1==code){
            		activityEntity = FastJsonUtil.getObject(data.toJSONString(),
                            PersonalActivityEntity.class);
            	}
                activityList.addAll(activityEntity.getActivities());
                activityAdapter.notifyDataSetChanged();
                handler.sendEmptyMessage(LOAD_COMPLETE);
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // -7: 未登录
                if (shouldPromptLogin && code == -7) {
                    // This opens only when the prompt is still armed and the failure code is -7.
                    // After that the flag is cleared, so later -7 failures in this instance only
                    // show the empty view.
                    context.startActivity(new Intent(context, PersonalLoginActivity.class));
                    shouldPromptLogin = false;
                    ToastUtils.toastShort(context, "您还没有登录哟，请先登录");
                }
                //传入自定义的view
                activityListView.setEmptyView(activity_lin_nodata);
                handler.sendEmptyMessage(LOAD_COMPLETE);
            }
        });
    }

    /**
     * Deletes the post on the server by postId. The local entry is removed only after success, and
     * the confirm dialog is dismissed on both outcomes.
     */
    private void loadDelActivityDatas(String postId,
            final PersonalCollectListEntity personalCollectListEntity) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId", postId);
        HttpHelper.needloginPost(PropUtil.getProperty("personDelActivityActivityUrl"), context,
                jsonObject.toJSONString(), new HttpCallBack() {

                    @Override
                    public void onSuccess(int code, String msg, JSONObject data) {
                        ToastUtils.toastShort(context, "删除成功！！");
                        dialog.dismiss();
                        // Removes the entity object carried by the event, not the entry found by
                        // postId.
                        activityList.remove(personalCollectListEntity);
                        activityAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg, JSONObject data) {
                        // Shows the server's message when there is one, and otherwise a generic
                        // "删除失败".
                        ToastUtils.toastShort(context, TextUtils.isEmpty(msg) ? "删除失败" : msg);
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Starts this screen; it needs no extras.
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PersonalActivityActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_header_back:
            finish();
            break;
        case R.id.settingBtn:
            // The header's right button opens the screen for creating an activity.
            DynamicActivityLaunchActivity2Test.actionStart(this);
            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared static PublicStatic.dynamicDelContent to 0 whenever this screen is
        // destroyed.
        PublicStatic.dynamicDelContent = 0;
        EventBus.getDefault().unregister(this);
    }
}
