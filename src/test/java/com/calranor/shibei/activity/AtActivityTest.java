/*
 * Tests the @ picker reached from the comment dialog. Users are registered and linked through
 * requests, and the picker is built from the intent the dialog started for a result. The picker's
 * result intent is then fed back into the dialog. rows counts contacts in the wrapped adapter, so
 * the pull-to-refresh list's extra views are left out. The paging test seeds 21 followers and
 * expects a first page of 20.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.TestViews;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

// The @ picker: recent and all contacts, search by Enter, paging, and the picked user back in the comment box.
public class AtActivityTest extends ServerTestBase {

    private static int rows(AtActivity at) {
        ListView list = ((PullToRefreshListView) at.findViewById(R.id.attentionListView)).getRefreshableView();
        // The cast holds only while the list has a header or footer view, since only then does
        // ListView wrap its adapter in a HeaderViewListAdapter.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    @Test
    public void searchAndPickReturnsTheUserToTheCommentBox() {
        StandInUser me = StandInUser.register(server, "13800000001").logIn();
        StandInUser fan = StandInUser.register(server, "13800000002");
        StandInUser idol = StandInUser.register(server, "13800000003");
        // fan follows me, me follows idol, and me posts a text mentioning idol; from these the
        // test expects two contacts and one recent entry.
        fan.post("dynamicCommonUrl1", "userId", me.userId, "isFocus", 1);
        me.post("dynamicCommonUrl1", "userId", idol.userId, "isFocus", 1);
        me.post("publishLongTextServiceUrl", "content", "<!user_id=" + idol.userId + "!>@" + idol.name + "<!user_id!>");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), CommentDialogActivity.class).putExtra("postId", "1");
        CommentDialogActivity dialog = Robolectric.buildActivity(CommentDialogActivity.class, open).setup().get();
        dialog.findViewById(R.id.at_btn).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(dialog).getNextStartedActivityForResult();
        AtActivity at = Robolectric.buildActivity(AtActivity.class, picker.intent).setup().get();
        waitFor(() -> rows(at) == 2);
        ListView recent = at.findViewById(R.id.latestListView);
        assertEquals(1, recent.getAdapter().getCount());

        EditText box = at.findViewById(R.id.message_soso);
        box.setText("0002");
        // Search runs on Enter, so a key down and up pair is sent; the query 0002 matches only
        // fan's number, leaving one row.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        waitFor(() -> rows(at) == 1);
        ListView list = ((PullToRefreshListView) at.findViewById(R.id.attentionListView)).getRefreshableView();
        // Position 2 counts the list's leading header views before the single result row.
        list.performItemClick(null, 2, 0);
        assertTrue(at.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(at).getResultCode());

        // receiveResult replays the picker's result into the dialog, which must write fan's
        // mention markup into the comment box.
        shadowOf(dialog).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(at).getResultIntent());
        String text = ((EditText) dialog.findViewById(R.id.commentEdt)).getText().toString();
        assertEquals("<!user_id=" + fan.userId + "!>@" + fan.name + "<!user_id!>", text);
    }

    @Test
    public void pullUpLoadsTheNextPageUntilTheEnd() {
        StandInUser me = StandInUser.register(server, "13800000001").logIn();
        // Phones 13800000010 to 13800000030 give 21 followers of me, one more than the first page
        // of 20.
        for (int i = 10; i < 31; i++) {
            StandInUser.register(server, "138000000" + i).post("dynamicCommonUrl1", "userId", me.userId, "isFocus", 1);
        }
        AtActivity at = Robolectric.buildActivity(AtActivity.class).setup().get();
        waitFor(() -> rows(at) == 20);
        PullToRefreshListView list = at.findViewById(R.id.attentionListView);
        TestViews.pullUp(list);
        waitFor(() -> rows(at) == 21 && !list.isRefreshing());
        // A second pull, past the end, must stop refreshing without adding any row.
        TestViews.pullUp(list);
        waitFor(() -> !list.isRefreshing());
        assertEquals(21, rows(at));
    }
}
