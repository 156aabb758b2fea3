/*
 * Shows the comments of the post identified by postId in a pull-to-refresh list, fetched from the
 * commentListUrl endpoint with skip/size paging. A pull-down clears listComments and requests from
 * skip 0 through httpCallBack. That callback hands the page to the adapter, sets start to the
 * page's size and posts the total comment count on EventBus. A pull-up requests from start through
 * httpMoreCallBack, which appends the page and advances start. A page whose last commentId equals
 * the previous appended page's last commentId is dropped, so a repeated response does not add
 * duplicate rows.
 */
package com.calranor.shibei.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.pc.ioc.event.EventBus;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.calranor.shibei.BaseFragment;
import com.calranor.shibei.R;
import com.calranor.shibei.custom.adapter.CommentsAdapter;
import com.calranor.shibei.entity.Event;
import com.calranor.shibei.entity.home.MoreComments;
import com.calranor.shibei.entity.home.ZiXunComments;
import com.calranor.shibei.http.HttpCallBack;
import com.calranor.shibei.http.HttpHelper;
import com.calranor.shibei.util.FastJsonUtil;
import com.calranor.shibei.util.PropUtil;
import com.calranor.shibei.util.tools.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class IndexDetailConmmontsFragment extends BaseFragment {
    private Button backBtn;
    private FragmentActivity context;
    private Button commentBtn;
    private PullToRefreshListView commentListView;
    private TextView headerTxt;
    private View view;
    private PullToRefreshListView plv_commonts;
    /**
     * Page size used by both the first-page and load-more requests.
     */
    public int size = 10;
    private static String postId;
    /**
     * Offset for the next pull-up; reset to the first page's size after each reload, then grown by
     * each appended page.
     */
    private int start;
    private int commentCount;
    private CommentsAdapter commentAdapter;// 全部评论 数据适配器
    private MoreComments morecomments;// 评论列表 评论数据类
    private List<ZiXunComments> listComments;
    /**
     * lastCommentId holds the last commentId of the most recently appended page;
     * lastCommentIdCheck holds the same for the page just received.
     */
    private String lastCommentId, lastCommentIdCheck;// 用于判断上拉加载到的数据是否重复

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comment_list, container,
                false);
        plv_commonts = (PullToRefreshListView) view.findViewById(R.id.plv_commonts);// 评论
        commentListView = plv_commonts;

        commentListView.setMode(PullToRefreshBase.Mode.BOTH);

        commentListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                // The list is emptied before the request so the first page is not added on top of
                // the old rows.
                listComments.clear();
                loadCommentData();
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                loadMoreData();
            }
        });

        // 评论适配器
        listComments = new ArrayList<ZiXunComments>();
        commentAdapter = new CommentsAdapter(context, listComments);
        commentListView.setAdapter(commentAdapter);

        return view;
    }

    /**
     * @description：加载更多数据
     */
    protected void loadMoreData() {
        JSONObject param = new JSONObject();
        param.put("postId", postId);
        param.put("skip", start);
        param.put("size", size);
        String url = PropUtil.getProperty("commentListUrl");
        HttpHelper.needloginPost(url, context, param.toJSONString(),
                httpMoreCallBack);
    }

    /**
     * @description：第一次加载10条数据
     */
    private void loadCommentData() {
        JSONObject param = new JSONObject();
        param.put("postId", postId);
        // Always 0, because this request reloads from the beginning regardless of start.
        param.put("skip", 0);
        param.put("size", size);
        LogUtil.i("size", postId +start + size);
        String url = PropUtil.getProperty("commentListUrl");
        HttpHelper.needloginPost(url, context, param.toJSONString(),
                httpCallBack);
    }

    // 监听
    private HttpCallBack httpCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            // A null data object shows the "no more comments" toast instead of changing the list.
            if (null != data && !data.equals("")) {
                new ArrayList<ZiXunComments>();
                morecomments = FastJsonUtil.getObject(data.toString().trim(),
                        MoreComments.class);
                List<ZiXunComments> listComments = morecomments.getComments();
                // For example, a first page of 10 comments sets start to 10, so the next pull-up
                // asks for skip 10.
                start = listComments.size();;
                commentAdapter.addData(listComments);
                commentCount = morecomments.getCommentsCounts();
                if (headerTxt != null)
                    headerTxt.setText("全部评论(" + commentCount + ")");
                // The total count is sent as a string so that other screens can update their
                // displayed comment count.
                EventBus.getDefault().post(new Event(commentCount + ""));
            } else {
                Toast.makeText(context, "没有更多的评论了！！！",
                        Toast.LENGTH_SHORT).show();
            }
            commentListView.onRefreshComplete();

        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            commentListView.onRefreshComplete();

        }
    };
    private HttpCallBack httpMoreCallBack = new HttpCallBack() {

        @Override
        public void onSuccess(int code, String msg, JSONObject data) {
            if (null != data && !data.equals("")) {
                new ArrayList<ZiXunComments>();
                MoreComments morecomments = FastJsonUtil.getObject(data
                        .toString().trim(), MoreComments.class);
                List<ZiXunComments> listComments = morecomments.getComments();
                // An empty page ends the indicator and returns without a toast or any change to
                // start.
                if (listComments.isEmpty()) {
                    commentListView.onRefreshComplete();
                    return;
                }
                lastCommentIdCheck = listComments.get(listComments.size() - 1)
                        .getCommentId();
                // If the new page ends on the same commentId as the last appended page, it is
                // discarded and start stays unchanged.
                if (!lastCommentIdCheck.equals(lastCommentId)) {
                    lastCommentId = lastCommentIdCheck;
                    // For example, start 10 plus a page of 10 gives 20 for the following pull-up.
                    start = start + listComments.size();
                    commentAdapter.addToData(listComments);
                }
            } else {
                Toast.makeText(context, "没有更多的评论了！！！",
                        Toast.LENGTH_SHORT).show();
            }
            commentListView.onRefreshComplete();

        }

        @Override
        public void onFailure(int code, String msg, JSONObject data) {
            // A failure only stops the pull indicator, leaving start and the list as they were.
            commentListView.onRefreshComplete();

        }
    };

}
