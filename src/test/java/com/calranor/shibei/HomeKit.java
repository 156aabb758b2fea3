package com.calranor.shibei;

import static com.calranor.shibei.ServerTestBase.waitFor;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import org.robolectric.Robolectric;

import stubserver.Store;

// Home-area tests' helpers: a user and a post of the stand-in, a login through the app's login screen, and the
// screen a tap opened.
public class HomeKit {

    /** A user of the stand-in with the password secret1; returns its row. */
    public static JSONObject user(Store store, String phone, String name) {
        JSONObject user = new JSONObject();
        user.put("userId", store.nextId());
        user.put("phone", phone);
        user.put("username", name);
        user.put("password", new MD5FileNameGenerator().generate("secret1"));
        user.put("avatar", "");
        user.put("sex", "0");
        store.table("users").add(user);
        return user;
    }

    /** A long text (postType 1) of the user's in the stand-in, created at the given time; returns its row. */
    public static JSONObject post(Store store, String postId, String userId, String title, long createTime) {
        JSONObject post = new JSONObject();
        post.put("postId", postId);
        post.put("postType", 1);
        post.put("userId", userId);
        post.put("title", title);
        post.put("content", "正文");
        post.put("createTime", createTime);
        store.table("posts").add(post);
        return post;
    }

    /** Logs the phone's owner in on the app's login screen. */
    public static void login(String phone) {
        PersonalLoginActivity login = Robolectric.buildActivity(PersonalLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("secret1");
        login.findViewById(R.id.login_btn_submit).performClick();
        waitFor(login::isFinishing);
    }

    /** The next screen of that class started from the activity (others it started are passed over). */
    public static Intent started(Activity from, Class<?> type) {
        Intent intent;
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && !type.getName().equals(intent.getComponent().getClassName()));
        assertNotNull("not started: " + type.getSimpleName(), intent);
        return intent;
    }
}
