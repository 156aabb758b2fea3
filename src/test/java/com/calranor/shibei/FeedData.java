package com.calranor.shibei;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.fragment.DynamicFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import stubserver.Store;

// Feed tests' data and steps: posts and comments of users, a new user logged in (HomeKit.user and HomeKit.login), pictures on the phone, and the feed tab and its cards.
public class FeedData {

    /** Logs the phone's owner in on the app's login screen; returns the user id. */
    public static String login(Store store, String phone, String name) {
        String userId = HomeKit.user(store, phone, name).getString("userId");
        HomeKit.login(phone);
        return userId;
    }

    /** A post of the user's, as another user's app would have published it. */
    public static JSONObject post(Store store, String userId, String content, String circleId, String... images) {
        JSONObject post = new JSONObject();
        post.put("postId", store.nextId());
        post.put("postType", 1);
        post.put("userId", userId);
        post.put("content", content);
        post.put("images", new JSONArray(Arrays.asList((Object[]) images)));
        post.put("createTime", System.currentTimeMillis());
        if (circleId != null) {
            post.put("circleId", circleId);
        }
        store.table("posts").add(post);
        return post;
    }

    /** The user has joined the circle. */
    public static void join(Store store, String userId, String circleId) {
        JSONObject member = new JSONObject();
        member.put("circleId", circleId);
        member.put("userId", userId);
        store.table("circleMembers").add(member);
    }

    /** A picture on the phone, as the photo picker hands its path back. */
    public static String picture(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file.getPath();
    }

    /** A comment of the user's on a post or topic, as another user's app would have sent it. */
    public static String comment(Store store, String userId, String postId, String content) {
        JSONObject comment = new JSONObject();
        comment.put("commentId", store.nextId());
        comment.put("postId", postId);
        comment.put("userId", userId);
        comment.put("content", content);
        comment.put("createTime", System.currentTimeMillis());
        store.table("comments").add(comment);
        return comment.getString("commentId");
    }

    /** The feed tab of a new main screen (the first-start guide it opens is dropped). */
    public static DynamicFragment feedTab(IndexActivity index) {
        index.findViewById(R.id.index_tab_dynamic).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(index).getNextStartedActivity() != null) {
            // the first-start guide
        }
        for (Fragment f : index.getSupportFragmentManager().getFragments()) {
            if (f instanceof DynamicFragment) {
                return (DynamicFragment) f;
            }
        }
        throw new AssertionError("no feed tab");
    }

    /** The list of the feed's page: 0 the square, 1 the following feed. */
    public static ListView feedPage(DynamicFragment tab, int page) {
        View view = tab.getChildFragmentManager().getFragments().get(page).getView();
        return ((PullToRefreshListView) view.findViewById(R.id.dynamicListView)).getRefreshableView();
    }

    /** The card the list's adapter builds for the post whose text holds text, or null. */
    public static View card(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView content = row.findViewById(R.id.tv_opinion_content);
            if (content != null && content.getText().toString().contains(text)) {
                return row;
            }
        }
        return null;
    }
}
