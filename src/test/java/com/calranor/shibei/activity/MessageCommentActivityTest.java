/*
 * Each test registers users in the server store and opens MessageCommentActivity, which lists
 * other users' comments on my posts. The first test answers a listed comment through the
 * CommentDialogActivity that the row's reply button starts, then checks that the stored reply
 * names me as author and the commenter as replyUserId. The second covers a comment on my forward
 * of a deleted post, and the third opens the page with no one logged in.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

// "评论回复": another user's comment on my post is listed, and the reply button answers that comment.
public class MessageCommentActivityTest extends ServerTestBase {

    @Test
    public void commentOnMyPostIsListedAndAnswered() {
        StandInUser me = StandInUser.register(server, "13800000001").logIn();
        StandInUser fan = StandInUser.register(server, "13800000002");
        // The publish call returns JSON whose data object holds the new post id.
        String postId = me.post("publishLongTextServiceUrl", "content", "今天加仓").getJSONObject("data").getString("postId");
        fan.post("commentUrl", "postId", postId, "sendContent", "跟上");

        MessageCommentActivity comments = Robolectric.buildActivity(MessageCommentActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.commentListView)).getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 1);
        View row = rows.getView(0, null, list);
        assertEquals(fan.name, ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("跟上", ((TextView) row.findViewById(R.id.tv_comment_content)).getText().toString());

        row.findViewById(R.id.btn_message_reply).performClick();
        // The reply button starts CommentDialogActivity; its Intent carries what the dialog needs
        // to address the reply.
        Intent reply = shadowOf(comments).getNextStartedActivity();
        CommentDialogActivity dialog = Robolectric.buildActivity(CommentDialogActivity.class, reply).setup().get();
        ((EditText) dialog.findViewById(R.id.commentEdt)).setText("谢谢");
        dialog.findViewById(R.id.submitBtn).performClick();
        // The reply becomes the second row of the comments table, after the fan's comment.
        waitFor(() -> server.store.table("comments").size() == 2);
        JSONObject answer = server.store.table("comments").get(1);
        assertEquals(me.userId, answer.getString("userId"));
        assertEquals(fan.userId, answer.getString("replyUserId"));
    }

    @Test
    public void commentOnMyForwardOfADeletedPostShowsThePlaceholder() {
        StandInUser me = StandInUser.register(server, "13800000001").logIn();
        StandInUser fan = StandInUser.register(server, "13800000002");
        String original = fan.post("publishLongTextServiceUrl", "content", "原文").getJSONObject("data").getString("postId");
        me.post("personalZhuanFaUrl1", "postId", original, "sendContent", "转一下");
        // The fan's dynamicCommonUrl2 call on the original leaves my forward pointing at a deleted
        // post, as the test's name describes.
        fan.post("dynamicCommonUrl2", "postId", original);
        // My only post in the store is the forward, so a lookup by my userId returns it.
        String forward = server.store.find("posts", "userId", me.userId).getString("postId");
        fan.post("commentUrl", "postId", forward, "sendContent", "原文没了");

        MessageCommentActivity comments = Robolectric.buildActivity(MessageCommentActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) comments.findViewById(R.id.commentListView)).getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 1);
        View row = rows.getView(0, null, list);
        assertEquals("原文没了", ((TextView) row.findViewById(R.id.tv_comment_content)).getText().toString());
        // The opinion frame holds a single child, the placeholder shown in place of the missing
        // original.
        assertEquals(1, ((ViewGroup) row.findViewById(R.id.fl_opinion_content)).getChildCount());
    }

    @Test
    public void notLoggedInAsksForTheLogin() {
        // No logIn call was made, so opening the page must toast the not-logged-in message.
        Robolectric.buildActivity(MessageCommentActivity.class).setup();
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
    }
}
