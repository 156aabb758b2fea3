/*
 * Shows one forwarded post from a personal home page, with its comments listed beneath it in
 * pages. onCreate reads the post id from the launching intent and builds the list with the post
 * view as its header. Each onResume fetches the post through loadData and the first comment page
 * through loadMoreComment. Every comment page is handled by the shared httpMoreCallBack, which
 * passes the comments to the adapter and adds a section bar header the first time comments arrive.
 * CollectEvent messages from EventBus reload or remove comments, so the activity registers in
 * onCreate and unregisters in onDestroy.
 */
package com.calranor.shibei.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseActivity;
import com.calranor.shibei.R;
import com.calranor.shibei.common.CommonView;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.custom.IntentUtils;
import com.calranor.shibei.custom.adapter.CommentsAdapter;
import com.calranor.shibei.entity.CollectEvent;
import com.calranor.shibei.entity.home.MoreComments;
import com.calranor.shibei.entity.home.ZiXunComments;
import com.calranor.shibei.entity.person.PersonalCollectListEntity;
import com.calranor.shibei.holder.BaseHolder;
import com.calranor.shibei.holder.collect.OpinionHolder;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.ToastUtils;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人主页转发页面
 */
public class PersonalHomeDetailZhuanfaActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    //标题
    private TextView headerTxt;
    //返回按钮
    private Button backBtn;
    //评论列表
    private PullToRefreshListView comment_list;
    private ListView myListView;
    private View headerView;
    private Button zanBtn;
    private Button commentBtn;
    private TextView commentCountTxt;
    private TextView commentCountTxt2;
    private LayoutInflater lInflater;
    private View comment_bar2;
    private View comment_bar;
    /**
     * Same list object handed to CommentsAdapter; the EventBus handler and the code-2 failure path
     * edit it directly before notifying the adapter.
     */
    private List<ZiXunComments> listComments;
    private CommentsAdapter commentAdapter;
    private String postId;
    private View net_fail;
    private View rl_body;
    /**
     * True when the next comment response should go to addData as a first page rather than to
     * addToData; it also decides whether a code-2 failure empties the list.
     */
    private boolean isClearCommentData;
    /**
     * Guards addHeaderView so comment_bar2 is added to the ListView only once, however many pages
     * arrive.
     */
    private boolean isAddCommentBar2 = false;
    /**
     * Offset sent as skip; it grows by the number of comments each page returns, e.g. 0, then 10
     * after a full first page, then 20.
     */
    private int skipNum = 0;
    private int size = 10;
    private FrameLayout fl_opinion_content;
    private PersonalCollectListEntity dynamicOpinion;
    /**
     * When 1, a first comment page scrolls the list so that position 2 is on top.
     */
    private int isCommentToTop;
    /**
     * Set while a comment request is in flight so repeated last-item callbacks do not send
     * duplicate requests.
     */
    private boolean isLoadingComment;
    private RelativeLayout rl_zan_comment;

    private void findView() {
        headerTxt = (TextView) findViewById(R.id.tv_header_title);
        backBtn = (Button) findViewById(R.id.btn_header_back);
        // Dims the back button while it is pressed; returning false leaves the touch unconsumed,
        // so the click listener set in onCreate still finishes the activity.
        backBtn.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setAlpha(0.6f);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setAlpha(1f);
                }
                return false;
            }
        });
        comment_bar = findViewById(R.id.comment_bar);
        comment_list = (PullToRefreshListView) findViewById(R.id.comment_list);
        net_fail = findViewById(R.id.net_fail);
        findViewById(R.id.btn_check_net).setOnClickListener(this);
        rl_body = findViewById(R.id.rl_body);
        // Stays hidden until the post request answers, so an empty layout is never shown first.
        rl_body.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_detail_body);
        EventBus.getDefault().register(this);
        PublicStatic.isRefreshDynamic = 0;
        mContext = this;
        findView();
        isClearCommentData = false;
        backBtn.setOnClickListener(this);
        // Expects the extras that actionStart puts; isCommentToTop defaults to 0 when absent.
        postId = getIntent().getExtras().getString("postId");
        isCommentToTop = getIntent().getExtras().getInt("isCommentToTop", 0);
        lInflater = LayoutInflater.from(this);
        View view = lInflater.inflate(R.layout.inflater_black, null);
        // With attachToRoot true, inflate returns the root passed in, so comment_bar2 is the
        // inflater_black container holding the comment_title_nomore layout, not the inner layout
        // itself.
        comment_bar2 = lInflater.inflate(R.layout.comment_title_nomore, (ViewGroup) view, true);
        comment_bar2.setVisibility(View.GONE);
        initHeaderView();
    }

    private void initHeaderView() {
        headerView = lInflater.inflate(R.layout.p_personal_home_detail_zhuanfa, null);
        zanBtn = (Button) headerView.findViewById(R.id.zanBtn);
        commentBtn = (Button) headerView.findViewById(R.id.commentZhuanfaBtn);
        fl_opinion_content = (FrameLayout) headerView.findViewById(R.id.fl_opinion_content);
        rl_zan_comment = (RelativeLayout) headerView.findViewById(R.id.rl_zan_comment);
        myListView = comment_list.getRefreshableView();//获取ListView
        // The header is added before setAdapter, which older ListView versions require; it becomes
        // list position 0.
        myListView.addHeaderView(headerView);
        listComments = new ArrayList<ZiXunComments>();
        commentAdapter = new CommentsAdapter(this, listComments);
        comment_list.setAdapter(commentAdapter);
        // Pull gestures are off, so paging happens only through the last-item listener.
        comment_list.setMode(PullToRefreshBase.Mode.DISABLED);
        comment_list.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                if (isLoadingComment) {
                    return;
                }
                // Pages loaded by scrolling go to addToData rather than addData.
                isClearCommentData = false;
                loadMoreComment();
            }
        });
        comment_list.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Position 0 is the post header and, once comments have arrived, position 1 is
                // comment_bar2; from position 2 onward the pinned comment_bar takes its place.
                if (firstVisibleItem >= 2) {
                    comment_bar.setVisibility(View.VISIBLE);
                } else {
                    comment_bar.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.i(TAG, "onResume");
        // Each resume restarts paging from the first comment, so returning from another screen
        // shows fresh data.
        skipNum = 0;
        loadData(postId);
        // Must be set before loadMoreComment so that its callback treats the response as a first
        // page.
        isClearCommentData = true;
        loadMoreComment();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void loadData(String postId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("trendsId", postId);
        jsonObject.put("postType", 1);
        String url = PropUtil.getProperty("personalHomeDetailZhuanFaUrl");
        HttpHelper.needloginPost(url, context, jsonObject.toJSONString(), new HttpCallBack() {
            @Override
            public void onSuccess(int code, String msg, JSONObject data) {
                if (data != null) {
                    // Only the activityDetail field of the response is parsed into the entity that
                    // the holder renders.
                    dynamicOpinion = FastJsonUtil.getObject(data.getString("activityDetail"), PersonalCollectListEntity.class);
                    BaseHolder baseHolder = new OpinionHolder(mContext, 0, 10);
                    baseHolder.setData(dynamicOpinion);
                    // Every resume loads the post again, so the previous copy goes first.
                    fl_opinion_content.removeAllViews();
                    fl_opinion_content.addView(baseHolder.getRootView());
                    // The counts come from the referenced post; when that post is missing or
                    // getFromPostDel() returns 1, the like and comment row is hidden.
                    if (dynamicOpinion.getReferContent() != null && dynamicOpinion.getReferContent().getFromPostDel() != 1) {
                        commentBtn.setText(dynamicOpinion.getReferContent().getPost().getReviewNum() + "");
                        zanBtn.setText(dynamicOpinion.getReferContent().getPost().getZanNum() + "");
                    } else {
                        rl_zan_comment.setVisibility(View.GONE);
                    }
                    CommonView.setCommentCollectView(context, dynamicOpinion.getPostId(), dynamicOpinion.getUserId(), dynamicOpinion.getIsFavor());
                }
                // Runs even when data is null, so the body becomes visible with whatever the
                // header already held.
                rl_body.setVisibility(View.VISIBLE);
                net_fail.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int code, String msg, JSONObject data) {
                rl_body.setVisibility(View.GONE);
                net_fail.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 更多评论的网络请求的回调函数
     */
    private HttpCallBack httpMoreCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            // Cleared first so that the next last-item event can page again, whatever this
            // response holds.
            isLoadingComment = false;
            if (data != null && !data.equals("")) {
                List<ZiXunComments> mlistoComments = new ArrayList<ZiXunComments>();
                MoreComments morecomments = FastJsonUtil.getObject(data.toString().trim(),
                        MoreComments.class);
                // This local list shadows the field and holds only the new page.
                List<ZiXunComments> listComments = morecomments.getComments();
                // An empty page changes nothing: skipNum stays the same and no toast appears,
                // because the toast below is shown only for a null response.
                if (listComments.size() > 0) {
                    skipNum = skipNum + listComments.size();
                    if (isClearCommentData) {
                        commentAdapter.addData(listComments);
                    } else {
                        commentAdapter.addToData(listComments);
                    }
                    if (!isAddCommentBar2) {
                        myListView.addHeaderView(comment_bar2);
                        isAddCommentBar2 = true;
                        comment_bar2.setVisibility(View.VISIBLE);
                    }
                }
                // Position 2 is the first comment after the post header and comment_bar2.
                if (isCommentToTop == 1 && isClearCommentData) {
                    myListView.setSelection(2);
                }
            } else {
                comment_bar2.setVisibility(View.GONE);
                ToastUtils.toastShort(context, "没有更多的评论了！！！");//没有更多的评论了
            }
            if (comment_list.isRefreshing()) {
                comment_list.onRefreshComplete();
            }
            commentAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            // Failure also clears the in-flight flag, so the next scroll to the end tries the same
            // offset again.
            isLoadingComment = false;
            if (comment_list.isRefreshing()) {
                comment_list.onRefreshComplete();
            } else if (code == 2) {
                if (isClearCommentData) {
                    listComments.clear();
                    comment_bar2.setVisibility(View.GONE);
                }
                commentAdapter.notifyDataSetChanged();
            }
        }
    };

    protected void loadMoreComment() {
        JSONObject param = new JSONObject();
        param.put("postId", postId);
        param.put("skip", skipNum);//通过第几个进入
        param.put("size", size);//取10条评论
        String url = PropUtil.getProperty("personalHomeDetailZhuanFaUrl1");
        // Set just before posting; httpMoreCallBack clears it on both success and failure.
        isLoadingComment = true;
        HttpHelper.needloginPost(url, context, param.toJSONString(), httpMoreCallBack);
    }

    /**
     * Entry point for other screens; the extra keys here must match the ones read in onCreate.
     */
    public static void actionStart(Context context, String postId, int isCommentToTop) {
        Intent intent = new Intent(context, PersonalHomeDetailZhuanfaActivity.class);
        intent.putExtra("postId", postId);
        intent.putExtra("isCommentToTop", isCommentToTop);
        IntentUtils.startPreviewActivity(context, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_header_back:
                finish();
                break;
            case R.id.btn_check_net:
                // Retry reloads only the post; the comment list is left as it is.
                loadData(postId);
                break;
        }
    }

    /**
     * By EventBus naming convention, each CollectEvent posted while the activity is registered is
     * delivered here on the main thread.
     */
    public void onEventMainThread(CollectEvent collectEvent) {
        switch (collectEvent.getMode()) {
            // Mode 7 restarts comment paging from offset 0; isClearCommentData keeps its current
            // value, so the callback's choice between addData and addToData follows the last load.
            case 7:
                listComments.clear();
                skipNum = 0;
                loadMoreComment();
                commentAdapter.notifyDataSetChanged(listComments);
                break;
            // Mode 8 removes the single comment carried by the event, matched through
            // List.remove's equals check; any exception is dropped and the adapter is still
            // notified.
            case 8:
                try {
                    listComments.remove(collectEvent.getZiXunComments());
                } catch (Exception e) {
                }
                commentAdapter.notifyDataSetChanged(listComments);
                break;
        }

    }
}
