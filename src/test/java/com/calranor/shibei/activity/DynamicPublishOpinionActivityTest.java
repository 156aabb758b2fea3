/*
 * Publishes an opinion through every input the screen offers. Blank text keeps send disabled, and
 * an over-long text is refused with a toast. Then an emoji, an @ mention, two pictures and a
 * circle are added. The publishing service is run by hand from its recorded Intent. The stored
 * post is then checked for content order, uploaded images and circle, and the screen must finish
 * with a success toast.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.FeedData;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.service.PublishOpinionService;
import com.calranor.shibei.util.ImageURLUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;
import java.time.Duration;

// Publishing an opinion: text, emoji, @user, pictures uploaded to the server, and a circle.
public class DynamicPublishOpinionActivityTest extends ServerTestBase {

    @Test
    public void opinionWithEmojiMentionPicturesAndCircleIsPublished() throws Exception {
        String me = FeedData.login(server.store, "13800000001", "我");
        String friend = HomeKit.user(server.store, "13800000002", "小明").getString("userId");
        // Joining c2 is what gives the circle chooser something to list.
        FeedData.join(server.store, me, "c2");
        DynamicPublishOpinionActivity publish = Robolectric.buildActivity(DynamicPublishOpinionActivity.class).setup().get();
        Button send = publish.findViewById(R.id.settingBtn);
        EditText text = publish.findViewById(R.id.suggestEdt);
        text.setText("  ");
        assertFalse(send.isEnabled());
        // Builds 261 copies of "多", well over the 140-character limit named in the toast.
        text.setText(new String(new char[261]).replace('\0', '多'));
        send.performClick();
        assertEquals("观点不能超过140字", ShadowToast.getTextOfLatestToast());
        // A second of main-looper time is allowed to pass before the text is replaced.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        text.setText("看好银行理财");
        // The cursor is moved to the end so the emoji and mention land after the text, in the
        // order checked below.
        text.setSelection(text.length());
        publish.findViewById(R.id.emoji_btn).performClick();
        ViewGroup faces = publish.findViewById(R.id.chat_face_container);
        ((AdapterView<?>) faces.getChildAt(0)).performItemClick(null, 0, 0);
        publish.findViewById(R.id.at_btn).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("userId", friend).putExtra("userName", "小明"));
        publish.findViewById(R.id.img_btn).performClick();
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("selectImages", "[" + FeedData.picture("a.jpg") + ", " + FeedData.picture("b.jpg") + "]"));
        ViewGroup circles = publish.findViewById(R.id.fl_circle_content);
        // The circle chooser fills in only after the joined circles load, so the test waits for at
        // least one child.
        waitFor(() -> circles.getChildCount() > 0);
        circles.findViewById(R.id.tv_choose_title).performClick();
        ListView choice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.title_list);
        // Choosing position 1 is expected to select c2, as the later check on "circleId" shows.
        choice.performItemClick(null, 1, 1);

        send.performClick();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PublishOpinionService.class, service).create().startCommand(0, 1);
        waitFor(() -> server.store.find("posts", "userId", me) != null);
        JSONObject post = server.store.find("posts", "userId", me);
        // The content keeps the input order: the text, then the emoji tag, then the encoded
        // mention.
        assertTrue(post.getString("content").startsWith("看好银行理财<img src=\"face/png/f_static_000.png\"/><!user_id=" + friend + "!>@小明<!user_id!>"));
        assertEquals(2, post.getJSONArray("images").size());
        String image = post.getJSONArray("images").getString(0);
        // Stored image paths are turned into full URLs by `ImageURLUtil` and fetched, to prove the
        // upload reached the server.
        assertTrue(image, new URL(ImageURLUtil.getRealURLPath(image)).openStream().readAllBytes().length > 0);
        assertEquals("c2", post.getString("circleId"));
        // The screen finishes only after the service reports success, and then the success toast
        // is the latest one.
        waitFor(publish::isFinishing);
        assertEquals("发表成功！", ShadowToast.getTextOfLatestToast());
    }
}
