/*
 * Drives the comment box: a blank-text guard, an @ mention picked through a started activity, and
 * an emoji from the face panel. The send path is checked in two ways: the encoded content stored
 * on the server, or a redirect to login when nobody is signed in. A last test checks the
 * standalone send-comment page's header and its back button.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.calranor.shibei.FeedData;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// Writing a comment: text, an @ typed in the box, an emoji; sent, or the login asked for. And the
// send-comment page, as far as its code goes.
public class CommentDialogActivityTest extends ServerTestBase {

    /**
     * Every box is opened against one post with fixed receiver extras: "receiveUser" "1" and
     * "reciveType" 0. That pairing is what marks a comment on the post itself in these tests.
     */
    private CommentDialogActivity open(String postId) {
        return Robolectric.buildActivity(CommentDialogActivity.class, new Intent().putExtra("postId", postId)
                .putExtra("receiveUser", "1").putExtra("reciveType", 0)).setup().get();
    }

    @Test
    public void commentWithTypedMentionAndEmojiIsSent() {
        FeedData.login(server.store, "13800000001", "我");
        String other = HomeKit.user(server.store, "13800000002", "小明").getString("userId");
        String postId = FeedData.post(server.store, other, "观点", null).getString("postId");
        CommentDialogActivity box = open(postId);
        EditText text = box.findViewById(R.id.commentEdt);
        // Whitespace alone must keep the submit button disabled.
        text.setText("  ");
        assertFalse(box.findViewById(R.id.submitBtn).isEnabled());
        // Ending the text with "@" starts a user picker, and the next line answers it. Without
        // that started activity, `getNextStartedActivity()` would return null.
        text.setText("说得对 @");
        shadowOf(box).receiveResult(shadowOf(box).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("userId", other).putExtra("userName", "小明"));
        box.findViewById(R.id.emoji_btn).performClick();
        ViewGroup faces = box.findViewById(R.id.chat_face_container);
        ((AdapterView<?>) faces.getChildAt(0)).performItemClick(null, 1, 1);
        box.findViewById(R.id.submitBtn).performClick();
        waitFor(box::isFinishing);
        assertEquals("评论成功！！", ShadowToast.getTextOfLatestToast());
        String sent = server.store.find("comments", "postId", postId).getString("content");
        // The mention is stored as `<!user_id=ID!>@name<!user_id!>` after the typed text, followed
        // by the emoji as an img tag, all in one string.
        assertEquals("说得对 <!user_id=" + other + "!>@小明<!user_id!><img src=\"face/png/f_static_001.png\"/>", sent);
    }

    @Test
    public void loggedOutCommentAsksForLogin() {
        // With no login seeded, the id "1" is never looked up before the request is refused.
        CommentDialogActivity box = open("1");
        ((EditText) box.findViewById(R.id.commentEdt)).setText("说得对");
        box.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "您还未登录，请先登录！".equals(ShadowToast.getTextOfLatestToast()));
        // The login screen is started from the application context, so it is read from the
        // application's shadow.
        assertEquals(PersonalLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // After the refusal, submit is enabled again so the user can retry once logged in.
        assertTrue(box.findViewById(R.id.submitBtn).isEnabled());
    }

    @Test
    public void sendCommentPageOffersCancelAndSendOnly() {
        // This page only has a header, a send label and a back button that finishes it.
        PersonalCommentActivity page = Robolectric.buildActivity(PersonalCommentActivity.class).setup().get();
        assertEquals("发评论", ((TextView) page.findViewById(R.id.tv_header_title)).getText().toString());
        assertEquals("发送", ((TextView) page.findViewById(R.id.settingBtn)).getText().toString());
        page.findViewById(R.id.btn_header_back).performClick();
        assertTrue(page.isFinishing());
    }
}
