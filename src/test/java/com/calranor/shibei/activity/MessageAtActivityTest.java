/*
 * Registers three users: me (logged in), a fan who mentions me in a post and again in a comment on
 * it, and a third user whose post mentions nobody. The @-message list must show exactly the two
 * mentions, each opening the fan's post, and long-pressing them must leave no MyDialog showing. A
 * PersonalCollectActivity stays alive next to the list during the test, and both activities are
 * destroyed at the end.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.custom.view.MyDialog;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

// "@我的": a post and a comment of another user that mention me; a row opens the post, a long-press deletes nothing elsewhere.
public class MessageAtActivityTest extends ServerTestBase {

    @Test
    public void postsAndCommentsMentioningMeOpenThePost() {
        StandInUser me = StandInUser.register(server, "13800000001").logIn();
        StandInUser fan = StandInUser.register(server, "13800000002");
        // Builds the mention markup used in both the post and the comment: my user id in an
        // opening tag, then @ and my nickname, then a closing tag.
        String at = "<!user_id=" + me.userId + "!>@" + me.name + "<!user_id!>";
        String postId = fan.post("publishLongTextServiceUrl", "content", "看好 " + at).getJSONObject("data").getString("postId");
        fan.post("commentUrl", "postId", postId, "sendContent", "同意 " + at);
        // This post has no mention, which is why the list must settle at exactly two rows.
        StandInUser.register(server, "13800000003").post("publishLongTextServiceUrl", "content", "无关");

        // A screen that takes a CollectEvent of mode 1 as "delete this collection".
        ActivityController<PersonalCollectActivity> collect = Robolectric.buildActivity(PersonalCollectActivity.class).setup();
        ActivityController<MessageAtActivity> controller = Robolectric.buildActivity(MessageAtActivity.class).setup();
        MessageAtActivity atMe = controller.get();
        ListView list = ((PullToRefreshListView) atMe.findViewById(R.id.atListView)).getRefreshableView();
        // The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; the wrapped
        // adapter counts only the message rows.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() == 2);
        for (int i = 0; i < 2; i++) {
            View row = rows.getView(i, null, list);
            // Gives each freshly made row a parent before it is clicked.
            new FrameLayout(atMe).addView(row);
            assertEquals(fan.name, ((TextView) row.findViewById(R.id.tv_nickname)).getText().toString());
            row.performClick();
            // Both the post row and the comment row lead to the same post id.
            assertEquals(postId, shadowOf(atMe).getNextStartedActivity().getStringExtra("postId"));
            row.performLongClick();
        }
        // Runs pending main-thread work so that any dialog posted by the long presses is shown
        // before the check.
        shadowOf(Looper.getMainLooper()).idle();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog instanceof MyDialog && dialog.isShowing());
        }
        // Tears down both activities in lifecycle order.
        controller.pause().stop().destroy();
        collect.pause().stop().destroy();
    }
}
