/*
 * Shows a personal home screen for the user whose id comes from shareUtils: a pull-to-refresh list
 * whose header holds the avatar, nickname and attention, fans and content counts, followed by that
 * user's posts. loadInfoData fetches the profile and first page through callBack, which fills the
 * header and replaces listViewData. loadMoreData appends later pages through httpCallBack1, using
 * skip_num as the offset. listViewData is the list the DynamicAdapter was built with, so every
 * change mutates it in place and then calls notifyDataSetChanged. CollectEvents from the event bus
 * delete posts or adjust favor, review and zan counts on matching rows.
 */
package com.calranor.shibei.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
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
import com.calranor.shibei.custom.adapter.DynamicAdapter;
import com.calranor.shibei.custom.view.CircleImage;
import com.calranor.shibei.custom.view.MyDialog;
import com.calranor.shibei.custom.view.popupwindow.ActionItem;
import com.calranor.shibei.custom.view.popupwindow.TitlePopup;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.entity.user.PersonHomeEntity;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.DateUtil;
import com.calranor.shibei.util.DialogUtil;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.image.ImageLoaderConfigUtil;
import com.calranor.shibei.util.ImageURLUtil;
import com.calranor.shibei.util.tools.CommonTools;
import com.calranor.shibei.util.tools.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页
 */

public class PersonalHomeActivity extends BaseActivity implements View.OnClickListener {

    private Button backBtn;
    private Button editBtn;
    private TextView header_titleTxt;
    private PullToRefreshListView contentListView;
    private TextView attentionCount;
    private TextView fansCount;
    private TextView contentCount;
    private TextView pNickName;
    private DynamicAdapter personalHomeAdapter;
    private CircleImage iv_photo;
    private LinearLayout contentLinear;
    private LinearLayout attentionLinear;
    private LinearLayout fansLinear;
    private LinearLayout home_lin_nodata;
    private GridView pContentImageGridView;
    private View listview_header;
    private String fansStr;
    private String infoStr;
    private String attentionStr;
    /**
     * Rows shown by the adapter. It is created once in onCreate and afterwards only cleared, added
     * to or removed from, never reassigned, because the adapter keeps this same list object.
     */
    private List<PersonalCollectListEntity> listViewData;
    /**
     * Parsed page before filtering. Each parse replaces it, so it holds data only during one
     * callback.
     */
    private List<PersonalCollectListEntity> tempListEntities;
    /**
     * Entries of the current page left after dropping those with fromPostDel equal to 1; they are
     * appended to listViewData.
     */
    private List<PersonalCollectListEntity> resultListEntities;
    /**
     * Avatar display options, picked again on every profile reply from the sex field.
     */
    private DisplayImageOptions config;
    private PersonHomeEntity homeEneity;
    private TitlePopup titlePopup;
    /**
     * Delete confirmation built for the latest mode-3 event; both delete request callbacks dismiss
     * it.
     */
    private MyDialog dialog;
    /**
     * Set from the dynamicCommonUrl2 property just before loadDelDatas is called.
     */
    private String del_url;
    /**
     * Loading dialog shown in initView. callBack cancels it on every outcome; the load-more
     * callback does not touch it.
     */
    private Dialog mConnectServerDialog;

    /**
     * Page size sent as showNum by loadMoreData.
     */
    private int step_size = 10;
    /**
     * Number of server items already received, including filtered ones, sent as skipNum;
     * loadInfoData resets it to 0. Example: a first page of 10 items with 2 marked fromPostDel
     * shows 8 rows but sets skip_num to 10, so the next request starts at item 10.
     */
    private int skip_num = 0;
    /**
     * False until a profile reply succeeds; onClick checks it before opening the attention and
     * fans screens.
     */
    private boolean isClick = false;
    private int viewpointNum;
    private boolean bo = true;
    private boolean isLogin = true;
    /**
     * Timestamps around a load-more request; their difference is only logged.
     */
    long starttime, endtime;

    /**
     * Looks up header views through listview_header, so onCreate must inflate that header before
     * calling this. It also shows the loading dialog that callBack later cancels, and sets the
     * shared dynamicDelContent flag to 1; onDestroy resets it to 0.
     */
    private void initView() {
        PublicStatic.dynamicDelContent = 1;
        mConnectServerDialog = DialogUtil.getLoginDialog(context, "加载中...");
        mConnectServerDialog.show();
        home_lin_nodata = (LinearLayout) listview_header.findViewById(R.id.home_lin_nodata);
        home_lin_nodata.setVisibility(View.GONE);
        pNickName = (TextView) listview_header.findViewById(R.id.pNickName);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        // Dims the back button to 60% opacity while it is pressed. Returning false leaves the
        // touch unconsumed, so the click listener still fires.
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == event.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == event.ACTION_UP) {
                    v.setAlpha(1.0f);
                }
                return false;
            }
        });
        header_titleTxt = (TextView) findViewById(R.id.tv_header_title);
        editBtn = (Button) findViewById(R.id.settingBtn);
        contentListView = (PullToRefreshListView) findViewById(R.id.contentListView);
        pContentImageGridView = (GridView) findViewById(R.id.IMGGridView);
        contentLinear = (LinearLayout) listview_header.findViewById(R.id.contentLinear);
        attentionLinear = (LinearLayout) listview_header.findViewById(R.id.attentionLinear);
        fansLinear = (LinearLayout) listview_header.findViewById(R.id.fansLinear);
        iv_photo = (CircleImage) listview_header.findViewById(R.id.pTouxiang);
        attentionCount = (TextView) listview_header.findViewById(R.id.attentionCount);
        fansCount = (TextView) listview_header.findViewById(R.id.fansCount);
        contentCount = (TextView) listview_header.findViewById(R.id.contentCount);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.p_personal_home);
        // Inflated with no parent because it is added as a ListView header further down; initView
        // reads its children, so this must run first.
        listview_header = LayoutInflater.from(this).inflate(R.layout.p_personal_home_header, null);
        initView();
        loadInfoData();
        titlePopup = new TitlePopup(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, R.layout.header_popup_black_margin, -1);
        // Registers the item handler and adds the three actions. Handler positions follow the
        // order in which initPopup adds them.
        setPopup();
        backBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        // Paired with unregister in onDestroy; this is what routes CollectEvents to
        // onEventMainThread.
        EventBus.getDefault().register(this);
        header_titleTxt.setText("个人主页");
        Drawable drawable = getResources().getDrawable(R.drawable.dynamic_add);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size first, otherwise they would be empty.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        editBtn.setCompoundDrawables(null, null, drawable, null);
        CommonTools.setPressStyle(editBtn);
        // BOTH enables pull-down, which reloads from the first page, and pull-up, which appends
        // the next page.
        contentListView.setMode(PullToRefreshBase.Mode.BOTH);
        contentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                // The refreshing label carries the time of this pull and is rebuilt on each pull.
                String label = DateUtil.toShortTime(System.currentTimeMillis());
                ILoadingLayout startLabels = refreshView
                        .getLoadingLayoutProxy(true, false);
                startLabels.setPullLabel("下拉刷新...");
                startLabels.setRefreshingLabel("正在载入..." + "\n\t" + label);// 刷新时
                startLabels.setReleaseLabel("放开刷新...");// 提醒放开刷新
                loadInfoData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                String label = DateUtil.toShortTime(System.currentTimeMillis());
                ILoadingLayout startLabels = refreshView
                        .getLoadingLayoutProxy(false, true);
                startLabels.setPullLabel("上拉加载更多...");// 上啦提醒
                startLabels.setRefreshingLabel("加载中..." + "\n\t" + label);// 加载中
                startLabels.setReleaseLabel("松开后加载...");
                // 加载更多数据
                loadMoreData();
            }
        });
        contentListView.getRefreshableView().setHeaderDividersEnabled(false);
        contentListView.getRefreshableView().setFooterDividersEnabled(false);
        ListView myListView = contentListView.getRefreshableView();
        // The header is added before setAdapter, which ListView on older Android versions
        // requires; it scrolls together with the posts.
        myListView.addHeaderView(listview_header);
        listViewData = new ArrayList<PersonalCollectListEntity>();
        personalHomeAdapter = new DynamicAdapter(PersonalHomeActivity.this, listViewData, 7);
        resultListEntities = new ArrayList<PersonalCollectListEntity>();
        tempListEntities = new ArrayList<PersonalCollectListEntity>();
        contentListView.setAdapter(personalHomeAdapter);
        contentLinear.setOnClickListener(this);
        attentionLinear.setOnClickListener(this);
        // Same press dimming as the back button, applied to the attention and fans entries.
        attentionLinear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == event.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == event.ACTION_UP) {
                    v.setAlpha(1.0f);
                }
                return false;
            }
        });
        fansLinear.setOnClickListener(this);
        fansLinear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == event.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == event.ACTION_UP) {
                    v.setAlpha(1.0f);
                }
                return false;
            }
        });
    }

    /**
     * Positions 0 to 2 match the order of the addAction calls in initPopup, so reordering those
     * calls changes which screen each item opens.
     */
    private void setPopup() {
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {

                switch (position) {
                    case 0:// 发表观点
                        DynamicPublishOpinionActivity.actionStart(context);
                        break;
                    case 1:// 发表文章
                        DynamicPublishLongActivity.actionStart(context);
                        break;
                    case 2:// 网络摘录
                        startActivity(new Intent(context, DynamicNetPublishiLongActivity.class));
                        break;
                    default:
                        break;
                }
            }
        });
        initPopup();
    }

    private void initPopup() {
        // 给标题栏弹窗添加选项
        titlePopup.addAction(new ActionItem(context, "发表观点", R.drawable.dynamic_publish_opinion));
        titlePopup.addAction(new ActionItem(context, "发表文章", R.drawable.dynamic_publish_long));
        titlePopup.addAction(new ActionItem(context, "网络摘录", R.drawable.dynamic_publish_long));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the shared isRefreshPerson flag is above 0, the list is emptied at once and
        // reloaded from the first page. The flag is reset to 0 on every resume, so one raise of
        // the flag gives one reload.
        if (PublicStatic.isRefreshPerson > 0) {
            listViewData.clear();
            personalHomeAdapter.notifyDataSetChanged();
            loadInfoData();
        }
        PublicStatic.isRefreshPerson = 0;
    }

    /**
     * 公开方法 在其他地方，启动该activity
     *
     * @param context
     */
    public static void actionStart(Context context) {
        Intent intent = new Intent(context, PersonalHomeActivity.class);
        context.startActivity(intent);
    }

    // event事件监听
    @Override
    public void onClick(View v) {
        // Attention and fans open only after isClick is set by a successful profile reply; before
        // that a toast asks the user to wait. Clicks on other registered views, such as
        // contentLinear, reach default and do nothing.
        switch (v.getId()) {
            case R.id.btn_header_back:// 返回键
                finish();
                break;
            case R.id.settingBtn:// 编辑
                titlePopup.showRight(v);
                break;
            case R.id.attentionLinear:// 关注数
                if (isClick) {
                    PersonalAttentionActivity.actionStart(this);
                } else {
                    ToastUtils.toastShort(context, "请等待加载完数据后点击");
                }
                break;
            case R.id.fansLinear:// 粉丝数
                if (isClick) {
                    PersonalFansActivity.actionStart(this);
                } else {
                    ToastUtils.toastShort(context, "请等待加载完数据后点击");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载数据
     */
    private void loadInfoData() {
        // Pull-down and resume reloads reset the offset here, and callBack then sets it to the
        // first page's size. The request carries only userId, so the first page's length is
        // whatever the personalHomeUrl endpoint returns.
        skip_num = 0;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", shareUtils.getUserId());
        String url = PropUtil.getProperty("personalHomeUrl");
        HttpHelper.needloginPost(url, context, jsonObject.toJSONString(), callBack);
    }

    /**
     * Handles the profile plus the first page. Every branch calls onRefreshComplete, posts
     * LOAD_COMPLETE and cancels the loading dialog if it is showing, so each outcome closes them.
     */
    private HttpCallBack callBack = new HttpCallBack() {
        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            if (data == null || data.equals("")) {
                contentListView.onRefreshComplete();
                handler.sendEmptyMessage(LOAD_COMPLETE);
                if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                    mConnectServerDialog.cancel();
                }
                return;
            } else {
                homeEneity = FastJsonUtil.getObject(data.toJSONString(),
                        PersonHomeEntity.class);
                // Counts are prefixed with an empty string so setText receives text rather than an
                // int, which TextView would treat as a resource id.
                attentionCount.setText("" + homeEneity.getAttentionNum());
                fansCount.setText("" + homeEneity.getFansNum());
                viewpointNum = homeEneity.getViewpointNum();
                contentCount.setText("" + homeEneity.getViewpointNum());
                pNickName.setText(homeEneity.getUsername());
                isClick = true;

                // A sex value of "0" selects the getToXiangMenConfig options and any other value
                // selects getToXiangWoMenConfig; the choice applies to the avatar shown below.
                if (data.getString("sex").equals("0")) {
                    config = ImageLoaderConfigUtil.getToXiangMenConfig();
                } else {
                    config = ImageLoaderConfigUtil.getToXiangWoMenConfig();
                }

                imageLoader.displayImage(ImageURLUtil.getRealURLPath(homeEneity.getAvatar()), iv_photo, config);
            }
            // Reached only with non-null data, since the null branch returns early.
            JSONArray dynamicCollections = data.getJSONArray("dynamicList");

            String strDatas = "" + dynamicCollections.toJSONString();
            // The header's empty-state view is shown when the first page has no items.
            if (dynamicCollections.size() != 0 && !strDatas.equals("[]")) {
                home_lin_nodata.setVisibility(View.GONE);
            } else {
                home_lin_nodata.setVisibility(View.VISIBLE);
            }
            // A refresh replaces the rows rather than appending to them: all three lists are
            // cleared before the new page is parsed.
            listViewData.clear();
            tempListEntities.clear();
            resultListEntities.clear();
            tempListEntities = FastJsonUtil.getObjects(dynamicCollections.toString(), PersonalCollectListEntity.class);
            // Entries with fromPostDel equal to 1 are skipped; the rest keep server order.
            for (int i = 0; i < tempListEntities.size(); i++) {
                if (tempListEntities.get(i).getFromPostDel() == 1) {
                } else {
                    resultListEntities.add(tempListEntities.get(i));
                }
            }
            listViewData.addAll(resultListEntities);
            // The offset uses the raw item count, skipped entries included, so the next page
            // starts after everything the server sent.
            skip_num = dynamicCollections.size();

            LogUtil.e("----------------", "" + skip_num);
            personalHomeAdapter.notifyDataSetChanged();
            contentListView.onRefreshComplete();
            endtime = System.currentTimeMillis();
            handler.sendEmptyMessage(LOAD_COMPLETE);
            if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                mConnectServerDialog.cancel();
            }
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            contentListView.onRefreshComplete();
            handler.sendEmptyMessage(LOAD_COMPLETE);
            home_lin_nodata.setVisibility(View.VISIBLE);
            if (mConnectServerDialog != null && mConnectServerDialog.isShowing()) {
                mConnectServerDialog.cancel();
            }
            if (isLogin && code == -7) {
                PersonalLoginActivity.actionStart(context);
                bo = false;
                ToastUtils.toastShort(context, "您还没有登录哟，请先登录");
            }
        }
    };

    /**
     * Appends a following page. skip_num grows by the raw count before filtering. Example: with
     * skip_num 10, a reply of 10 items, 3 of them with fromPostDel 1, gives skip_num 20 and 7 new
     * rows. Null data skips the append but still ends the pull-up.
     */
    private HttpCallBack httpCallBack1 = new HttpCallBack() {

        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            if (data != null) {
                JSONArray dynamicCollections = data.getJSONArray("dynamicList");
                skip_num += dynamicCollections.size();

                // The temporary lists are reused per page; only listViewData accumulates across
                // pages.
                tempListEntities.clear();
                resultListEntities.clear();
                tempListEntities = FastJsonUtil.getObjects(dynamicCollections.toString(), PersonalCollectListEntity.class);
                for (int i = 0; i < tempListEntities.size(); i++) {
                    if (tempListEntities.get(i).getFromPostDel() == 1) {
                    } else {
                        resultListEntities.add(tempListEntities.get(i));
                    }
                }

                listViewData.addAll(resultListEntities);
                personalHomeAdapter.notifyDataSetChanged();
            }
            contentListView.onRefreshComplete();
            endtime = System.currentTimeMillis();

            LogUtil.e("aaaaaaaaaaaaaaaaaaaaaa", ((endtime - starttime) + "毫秒"));
            handler.sendEmptyMessage(LOAD_COMPLETE);
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            contentListView.onRefreshComplete();
            handler.sendEmptyMessage(LOAD_COMPLETE);
            if (listViewData.isEmpty()) {
                home_lin_nodata.setVisibility(View.VISIBLE);
            }
            if (code == 2) {
                ToastUtils.toastShort(context, "已经没有更多数据了，请稍候再加载！");
                personalHomeAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * 加载更多数据
     */
    private void loadMoreData() {
        // BEGIN_LOADING here and the LOAD_COMPLETE posted by httpCallBack1 bracket the request.
        // starttime pairs with endtime in the callback for the logged duration.
        handler.sendEmptyMessage(BEGIN_LOADING);
        starttime = System.currentTimeMillis();
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", shareUtils.getUserId());
        jsonObject.put("skipNum", skip_num);
        jsonObject.put("showNum", step_size);
        // The offset moves forward only when a reply arrives, by the number of items the server
        // returned, so a failed request can be retried from the same offset.
        HttpHelper.needloginPost(dynamicUrl, context, jsonObject.toJSONString(), httpCallBack1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to the finished activity. dynamicDelContent goes back
        // to 0 after initView set it to 1.
        EventBus.getDefault().unregister(this);
        PublicStatic.dynamicDelContent = 0;
    }

    /**
     * Initialized when the activity object is constructed, before onCreate, with the load-more
     * endpoint read from properties.
     */
    private String dynamicUrl = PropUtil.getProperty("personalHomeUrl1");

    /**
     * Posts the postId to del_url, which the caller must set first. On success the given entity is
     * removed from listViewData, the adapter is refreshed and the confirmation dialog is
     * dismissed.
     */
    private void loadDelDatas(final Context context, String postId, final PersonalCollectListEntity personalCollectListEntity) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("postId", postId);
        HttpHelper.needloginPost(del_url, context, jsonObject.toJSONString(), new HttpCallBack() {

            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                ToastUtils.toastShort(context, "删除成功！！");
                listViewData.remove(personalCollectListEntity);
                personalHomeAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                // The server's message is shown, and the row stays in the list.
                ToastUtils.toastShort(context, TextUtils.isEmpty(msg) ? "删除失败" : msg);
                dialog.dismiss();
            }
        });
    }

    /**
     * Receives each CollectEvent posted to the bus this activity registered with, and the mode
     * picks the action. Mode 3 asks for confirmation before deleting. On confirm, only posts whose
     * postType is 1 send a delete request; other types send nothing.
     */
    public void onEventMainThread(final CollectEvent collectEvent) {
        switch (collectEvent.getMode()) {
            case 3:
                dialog = new MyDialog(context, "确定删除吗？", "删除", new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (collectEvent.getCollectListEntity().getPostType() == 1) {
                            del_url = PropUtil.getProperty("dynamicCommonUrl2");
                            loadDelDatas(context, collectEvent.getCollectListEntity().getPostId(), collectEvent.getCollectListEntity());
                        }
                    }
                });
                dialog.show();
                break;
            case 4:
                // Mode 4 sets isFavor on every row with the same postId and moves favorNum by one
                // toward the new state. Example: favorNum 5 becomes 6 with isFavor 1, or 4 with
                // isFavor 0.
                for (int i = 0; i < listViewData.size(); i++) {
                    PersonalCollectListEntity personalCollectListEntity = listViewData.get(i);
                    if (personalCollectListEntity.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
                        int isFavor = collectEvent.getCollectListEntity().getIsFavor();
                        int favorNum = listViewData.get(i).getFavorNum();
                        personalCollectListEntity.setIsFavor(isFavor);
                        if (isFavor == 1) {
                            favorNum++;

                        } else {
                            favorNum--;
                        }
                        personalCollectListEntity.setFavorNum(favorNum);
                    }
                }
                personalHomeAdapter.notifyDataSetChanged();
                break;
            case 5:
                // Mode 5 adds the event's reviewNum as a delta to each matching row. Example: 3
                // reviews plus an event value of 1 gives 4.
                for (int i = 0; i < listViewData.size(); i++) {
                    PersonalCollectListEntity personalCollectListEntity = listViewData.get(i);
                    if (personalCollectListEntity.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
                        personalCollectListEntity.setReviewNum(personalCollectListEntity.getReviewNum() + collectEvent.getCollectListEntity().getReviewNum());
                    }
                }
                personalHomeAdapter.notifyDataSetChanged();
                break;
            case 6:
                // Mode 6 works like mode 4, but on isZan and zanNum.
                for (int i = 0; i < listViewData.size(); i++) {
                    PersonalCollectListEntity personalCollectListEntity = listViewData.get(i);
                    if (personalCollectListEntity.getPostId().equals(collectEvent.getCollectListEntity().getPostId())) {
                        int isZan = collectEvent.getCollectListEntity().getIsZan();
                        int zanNum = listViewData.get(i).getZanNum();
                        personalCollectListEntity.setIsZan(isZan);
                        if (isZan == 1) {
                            zanNum++;
                        } else {
                            zanNum--;
                        }
                        personalCollectListEntity.setZanNum(zanNum);
                    }
                }
                personalHomeAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }
}
