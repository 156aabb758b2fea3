/*
 * Robolectric tests for PersonalZhuanfaActivity, which is opened with a post's id and its author's
 * id. forward() starts the screen and waits for the author's nickname. Each test then clicks
 * settingBtn and checks what the test server received. With the comment box ticked, it must get a
 * new post that refers to the original plus a matching comment. The forward request must name the
 * author's userId as receiveUser.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.activity.AccountTest.post;
import static com.calranor.shibei.activity.AccountTest.signIn;
import static com.calranor.shibei.activity.AccountTest.type;
import static com.calranor.shibei.activity.AccountTest.user;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

// Forwarding a post: its preview, the forward with a comment, and who it is sent to.
public class PersonalZhuanfaActivityTest extends ServerTestBase {

    /**
     * Waits until the nickname has text, so callers see a filled preview before typing or
     * clicking.
     */
    private PersonalZhuanfaActivity forward(JSONObject author, JSONObject post) {
        PersonalZhuanfaActivity screen = Robolectric.buildActivity(PersonalZhuanfaActivity.class, new Intent()
                .putExtra("postId", post.getString("postId")).putExtra("userId", author.getString("userId"))).setup().get();
        waitFor(() -> ((TextView) screen.findViewById(R.id.nicknameTxt)).getText().length() > 0);
        return screen;
    }

    @Test
    public void forwardShowsThePostAndSendsItWithAComment() {
        JSONObject me = signIn(server, user(server, "13800000080"));
        JSONObject author = user(server, "13800000081");
        JSONObject original = post(server, author, "看好债市");
        PersonalZhuanfaActivity screen = forward(author, original);
        // Phone 13800000081 gives the author name 用户0081, shown with an @ ahead of it and followed
        // by the original post's text.
        assertEquals("@用户0081 看好债市", ((TextView) screen.findViewById(R.id.nicknameTxt)).getText() + " "
                + ((TextView) screen.findViewById(R.id.contentTxt)).getText());
        type(screen, R.id.commentEdt, "同意");
        ((CheckBox) screen.findViewById(R.id.isCommentCheckBox)).setChecked(true);
        screen.findViewById(R.id.settingBtn).performClick();
        waitFor(screen::isFinishing);
        // The repost is found by its referPostId, and it must carry the signed-in user's id and
        // the typed text.
        JSONObject repost = server.store.find("posts", "referPostId", original.getString("postId"));
        assertEquals(me.getString("userId") + " 同意", repost.getString("userId") + " " + repost.getString("content"));
        assertEquals("同意", server.store.find("comments", "postId", original.getString("postId")).getString("content"));
    }

    @Test
    public void forwardNamesThePostAuthorAsReceiver() {
        signIn(server, user(server, "13800000090"));
        JSONObject author = user(server, "13800000091");
        String[] receiver = new String[1];
        // Captures the receiveUser field of any request to this path; the one-element array lets
        // the lambda write it.
        server.route(call -> {
            receiver[0] = call.str("receiveUser");
            return null;
        }, "/api/personalZhuanFaUrl1.json");
        forward(author, post(server, author, "看好债市")).findViewById(R.id.settingBtn).performClick();
        // Waits for the request to reach the route, then checks that it named the author and not
        // the signed-in user.
        waitFor(() -> receiver[0] != null);
        assertEquals(author.getString("userId"), receiver[0]);
    }
}
