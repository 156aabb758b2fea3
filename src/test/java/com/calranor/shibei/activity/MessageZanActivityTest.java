package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.TestViews;
import com.calranor.shibei.share.ShareUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

// "赞我的": likes of other users on my post and on my comment, the reply to a liker, and a failed pull that ends.
public class MessageZanActivityTest extends ServerTestBase {

    @Test
    public void likesOnMyPostAndCommentAreListedAndAnswered() throws InterruptedException {
        StandInUser me = StandInUser.register(server, "13800000001").logIn();
        StandInUser fan = StandInUser.register(server, "13800000002");
        StandInUser idol = StandInUser.register(server, "13800000003");
        String myPost = me.post("publishLongTextServiceUrl", "content", "今天加仓").getJSONObject("data").getString("postId");
        String idolPost = idol.post("publishLongTextServiceUrl", "content", "看多").getJSONObject("data").getString("postId");
        me.post("commentUrl", "postId", idolPost, "sendContent", "同感");
        String myComment = server.store.find("comments", "userId", me.userId).getString("commentId");
        fan.post("commonViewUrl2", "postId", myPost, "zanStatus", 1);
        // The short sleep gives the second like a later timestamp; the comment like, made last, is
        // expected as row 0.
        Thread.sleep(5);
        // isComments 1 together with commentsId makes this a like on my comment rather than on the
        // author's post.
        idol.post("commonViewUrl2", "postId", idolPost, "isComments", 1, "commentsId", myComment, "zanStatus", 1);

        MessageZanActivity zans = Robolectric.buildActivity(MessageZanActivity.class).setup().get();
        PullToRefreshListView pull = zans.findViewById(R.id.zanListView);
        ListView list = pull.getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 2);
        View onComment = rows.getView(0, null, list);
        assertEquals(idol.name, ((TextView) onComment.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("赞了这条评论", ((TextView) onComment.findViewById(R.id.tv_zan_tag)).getText().toString());
        // A comment-like row shows the text of the liked comment.
        assertEquals("同感", ((TextView) onComment.findViewById(R.id.tv_zan_content)).getText().toString());
        View onPost = rows.getView(1, null, list);
        assertEquals("赞了这条动态", ((TextView) onPost.findViewById(R.id.tv_zan_tag)).getText().toString());

        // Replying from the post-like row must store a comment on my post addressed to the fan.
        onPost.findViewById(R.id.btn_message_reply).performClick();
        CommentDialogActivity dialog = Robolectric.buildActivity(CommentDialogActivity.class,
                shadowOf(zans).getNextStartedActivity()).setup().get();
        ((EditText) dialog.findViewById(R.id.commentEdt)).setText("谢谢");
        dialog.findViewById(R.id.submitBtn).performClick();
        List<JSONObject> comments = server.store.table("comments");
        waitFor(() -> comments.size() == 2);
        assertEquals(myPost, comments.get(1).getString("postId"));
        assertEquals(fan.userId, comments.get(1).getString("replyUserId"));

        // A refused pull (the session is gone) still ends the spinner.
        server.store.closeSession(new ShareUtils(RuntimeEnvironment.getApplication()).getAccessToken());
        // The pull-down asks for a refresh that the server refuses because the session is gone.
        TestViews.pullDown(pull);
        waitFor(() -> !pull.isRefreshing());
    }

    @Test
    public void likeOnMyForwardOfADeletedPostShowsThePlaceholder() {
        StandInUser me = StandInUser.register(server, "13800000001").logIn();
        StandInUser fan = StandInUser.register(server, "13800000002");
        String original = fan.post("publishLongTextServiceUrl", "content", "原文").getJSONObject("data").getString("postId");
        me.post("personalZhuanFaUrl1", "postId", original, "sendContent", "转一下");
        fan.post("dynamicCommonUrl2", "postId", original);
        // The fan likes my forward, which is my only post and is found through my userId.
        fan.post("commonViewUrl2", "postId", server.store.find("posts", "userId", me.userId).getString("postId"), "zanStatus", 1);

        MessageZanActivity zans = Robolectric.buildActivity(MessageZanActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) zans.findViewById(R.id.zanListView)).getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 1);
        View row = rows.getView(0, null, list);
        assertEquals("赞了这条动态", ((TextView) row.findViewById(R.id.tv_zan_tag)).getText().toString());
        // The opinion frame holds one child, the placeholder for the deleted original.
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.fl_opinion_content)).getChildCount());
    }
}
