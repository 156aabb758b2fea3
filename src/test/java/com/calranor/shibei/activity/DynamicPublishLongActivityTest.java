/*
 * Covers the long-article publisher from form to stored post. The `write` helper fills in a title,
 * bold text and one picture, submits the form, and runs the publishing service by hand. The tests
 * then check either a successful post with an uploaded image and its progress message, or a
 * failure that closes the progress dialog and starts the login screen.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.FeedData;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.custom.view.picturetextmix.RichTextEditor;
import com.calranor.shibei.service.PublishLongTextService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

// Publishing an article: title, styled text and pictures, with the upload progress and a failure shown.
public class DynamicPublishLongActivityTest extends ServerTestBase {

    /**
     * Fills the form in a set order: the text is typed before bold is pressed and before the
     * picture is added. Idling then lets the editor take up the picture before sending. The same
     * helper is used with and without a login.
     */
    private DynamicPublishLongActivity write(String title) throws Exception {
        // The "circleId" extra attaches the article to circle c1, and the stored post must carry
        // that id.
        DynamicPublishLongActivity publish = Robolectric.buildActivity(DynamicPublishLongActivity.class, new Intent().putExtra("circleId", "c1")).setup().get();
        ((EditText) publish.findViewById(R.id.titleEdt)).setText(title);
        ((RichTextEditor) publish.findViewById(R.id.contentEdt)).getLastFocusEdit().setText("收益稳定");
        publish.findViewById(R.id.action_blod_btn).performClick();
        publish.findViewById(R.id.img_btn).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("selectImages", "[" + FeedData.picture("a.jpg") + "]"));
        // A second of main-looper time lets the chosen picture be inserted into the editor before
        // submit.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        publish.findViewById(R.id.settingBtn).performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PublishLongTextService.class, service).create().startCommand(0, 1);
        return publish;
    }

    @Test
    public void articleWithStyledTextAndPictureIsPublishedWithProgress() throws Exception {
        String me = FeedData.login(server.store, "13800000001", "我");
        FeedData.join(server.store, me, "c1");
        DynamicPublishLongActivity publish = write("我的理财心得");
        // The progress dialog must be captured now, before the service finishes and shows anything
        // else.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor(publish::isFinishing);
        // The upload message stays on the dialog after the page closes, so it can be read once
        // publishing is done.
        assertEquals("正在上传第1张图片", shadowOf(progress).getMessage().toString());
        JSONObject post = server.store.find("posts", "userId", me);
        assertEquals("我的理财心得", post.getString("title"));
        assertEquals("c1", post.getString("circleId"));
        String content = post.getString("content");
        // Bold wraps the styled paragraph in `<b>`, and the paragraph carries inline white
        // background and 14px font size.
        assertTrue(content, content.startsWith("<div><b><p style= \"background:#FFFFFF; font-size:14px;\">收益稳定</p></b>"));
        assertTrue(content, content.contains("<img src='" + "http://localhost:" + server.port() + "/upload/"));
        // Offset 10 is the length of "<img src='", so the substring is the bare URL up to the
        // closing "'/>".
        String image = content.substring(content.indexOf("<img src='") + 10, content.indexOf("'/>", content.indexOf("<img src='")));
        // Fetching the URL proves the picture was stored by the test server, not just named in the
        // content.
        assertTrue(new URL(image).openStream().readAllBytes().length > 0);
        // The image list holds exactly one entry for the one picture chosen.
        assertEquals(1, post.getJSONArray("images").size());
    }

    @Test
    public void failedPublishClosesTheProgressAndAsksForLogin() throws Exception {
        // The title check happens on the screen before anything is started, so this page is
        // discarded after the toast.
        DynamicPublishLongActivity untitled = Robolectric.buildActivity(DynamicPublishLongActivity.class).setup().get();
        untitled.findViewById(R.id.settingBtn).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        DynamicPublishLongActivity publish = write("标题");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        // Nobody is logged in, so the service fails. The test waits for the progress dialog to
        // close rather than for the page to finish.
        waitFor(() -> !progress.isShowing());
        assertEquals("发表失败：您还未登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(PersonalLoginActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // A failed publish leaves the form open with its contents.
        assertFalse(publish.isFinishing());
    }
}
