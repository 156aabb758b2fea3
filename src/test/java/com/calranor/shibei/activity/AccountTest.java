/*
 * Drives the account screens end to end against a StubServer. The static helpers put users, posts
 * and follow rows straight into its store, write a signed-in state through ShareUtils, and pick
 * out and start the activity a screen launched. The three tests chain screens through next. Each
 * test types into fields, clicks the submit button and waits on a condition in the store or on
 * screen, then checks the store or ShareUtils. Passwords are compared as MD5FileNameGenerator
 * hashes, the form the user helper stores.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.share.ShareUtils;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

// Register, forgot password, the login screen and the password change, through the app's screens.
public class AccountTest extends ServerTestBase {

    /** A user of the stand-in with the password secret1, as registering leaves one. */
    public static JSONObject user(StubServer server, String phone) {
        // Builds the row directly in the users table, so no register request is made. The password
        // is kept only as the hash of secret1, and the username is 用户 plus the phone from index 7
        // on: 13800001234 gives 用户1234.
        JSONObject user = new JSONObject();
        user.put("userId", server.store.nextId());
        user.put("phone", phone);
        user.put("password", new MD5FileNameGenerator().generate("secret1"));
        user.put("username", "用户" + phone.substring(7));
        user.put("avatar", "");
        user.put("sex", "0");
        user.put("hxPassWord", "hx");
        // The object added to the table is the one returned, and the tests later read its password
        // field to see what a reset changed.
        server.store.table("users").add(user);
        return user;
    }

    /** That user signed in on this device, as a login leaves the stored state. */
    public static JSONObject signIn(StubServer server, JSONObject user) {
        // Opens a store session for the user id and saves its token together with the id, the
        // plain password secret1, avatar, name and phone, so that screens built afterwards read a
        // signed-in state without any login request.
        String id = user.getString("userId");
        new ShareUtils(RuntimeEnvironment.getApplication()).setLoginInfoDatas1(server.store.openSession(id), id,
                "secret1", user.getString("avatar"), user.getString("username"), user.getString("phone"));
        return user;
    }

    /** The screen of that class that from opened last, started as the app started it. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent;
        // Each getNextStartedActivity call takes one intent off the queue. Intents for other
        // classes, or with no component, are consumed and dropped, and the loop ends at the first
        // match or when the queue is empty.
        do {
            intent = shadowOf(from).getNextStartedActivity();
        } while (intent != null && (intent.getComponent() == null || !type.getName().equals(intent.getComponent().getClassName())));
        assertNotNull("not started: " + type.getSimpleName(), intent);
        // The found intent is handed to buildActivity so the new screen sees the extras its caller
        // set, and setup runs it through create, start and resume.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Replaces the whole text of the field; the view must be an EditText or the cast throws.
     */
    public static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** An opinion the user posted, as the stand-in keeps it. */
    public static JSONObject post(StubServer server, JSONObject user, String content) {
        // A type-1 post owned by the user and stamped with the current clock, added without going
        // through any screen.
        JSONObject post = new JSONObject();
        post.put("postId", server.store.nextId());
        post.put("postType", 1);
        post.put("userId", user.getString("userId"));
        post.put("content", content);
        post.put("createTime", System.currentTimeMillis());
        server.store.table("posts").add(post);
        return post;
    }

    /** follower now follows user, as the follow button leaves it on the stand-in. */
    public static void follows(StubServer server, JSONObject follower, JSONObject user) {
        // The row points from the follower's id in userId to the followed user's id in
        // focusUserId.
        JSONObject row = new JSONObject();
        row.put("focusId", server.store.nextId());
        row.put("userId", follower.getString("userId"));
        row.put("focusUserId", user.getString("userId"));
        row.put("createTime", System.currentTimeMillis());
        server.store.table("follows").add(row);
    }

    /** The rows a list's adapter holds (headers not counted), and the view of one row on screen. */
    public static int count(ListView list) {
        // ListView counts include header and footer views: 5 items with one header and one footer
        // give 3.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static View row(ListView list, int position) {
        // getChildAt only indexes views currently on screen, so the position is shifted past the
        // headers and back by the first visible position. Position 2 with one header and first
        // visible 1 gives child 2, and a row scrolled off screen gives null.
        return list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
    }

    @Test
    public void registerLogsInAndProfileReadsBack() {
        // The SMS code is not known in advance, so after the code button is pressed the test reads
        // the code the server recorded for that phone.
        PersonalRegisterActivity register = Robolectric.buildActivity(PersonalRegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.person_register_et_phone)).setText("13800001234");
        register.findViewById(R.id.person_btn_auth_code).performClick();
        waitFor(() -> server.store.lastSms("13800001234") != null);
        ((EditText) register.findViewById(R.id.person_register_et_auth_code)).setText(server.store.lastSms("13800001234"));
        ((EditText) register.findViewById(R.id.person_register_et_pwd)).setText("secret1");
        register.findViewById(R.id.person_btn_login1).performClick();
        ShareUtils shareUtils = new ShareUtils(RuntimeEnvironment.getApplication());
        // An empty user id in ShareUtils means signed out; registering must store one and finish
        // the register screen.
        waitFor(() -> !shareUtils.getUserId().isEmpty());
        assertTrue(register.isFinishing());

        // A fresh profile screen loads the signed-in user; the expected name 用户1234 follows the
        // same last-four-digits form the user helper builds.
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        TextView phone = info.findViewById(R.id.person_tv_phone);
        waitFor(() -> "13800001234".equals(phone.getText().toString()));
        assertEquals("用户1234", ((TextView) info.findViewById(R.id.person_tv_userName)).getText().toString());
    }

    @Test
    public void forgotPasswordThenLoginScreenTakesTheNewOne() {
        JSONObject user = user(server, "13800002222");
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The forgot-password link sits in the left menu, so the menu is opened before the click.
        index.openLeftMenu();
        index.findViewById(R.id.forgetPswdTxt).performClick();
        PersonalForgetPswdActivity forget = next(index, PersonalForgetPswdActivity.class);
        type(forget, R.id.forget_pwd_et_phone, "13800002222");
        forget.findViewById(R.id.forget_pwd_btn_auth_code).performClick();
        waitFor(() -> server.store.lastSms("13800002222") != null);
        type(forget, R.id.forget_pwd_et_auth_code, server.store.lastSms("13800002222"));
        type(forget, R.id.forget_pwd_et_new_pwd, "secret2");
        type(forget, R.id.forget_pwd_et_new_pwd_sure, "secret2");
        forget.findViewById(R.id.forget_pwd_btn_sure).performClick();
        waitFor(forget::isFinishing);
        // The reset changed the hash on the very row object the helper returned.
        assertEquals(new MD5FileNameGenerator().generate("secret2"), user.getString("password"));

        PersonalLoginActivity login = next(forget, PersonalLoginActivity.class);
        type(login, R.id.login_et_phone, "13800002222");
        // The old password is tried first, so the test proves the reset took effect: the screen
        // must toast the wrong-credentials message and stay open.
        type(login, R.id.login_et_pwd, "secret1");
        login.findViewById(R.id.login_btn_submit).performClick();
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.login_et_pwd, "secret2");
        login.findViewById(R.id.login_btn_submit).performClick();
        ShareUtils shareUtils = new ShareUtils(login);
        waitFor(login::isFinishing);
        assertEquals(user.getString("userId"), shareUtils.getUserId());
        assertEquals("13800002222", shareUtils.getPhone());
    }

    @Test
    public void passwordChangeEndsTheSessionItWasMadeIn() {
        // The user is both stored and signed in. The token is read before the change so that its
        // session can be looked up afterwards.
        JSONObject user = signIn(server, user(server, "13800003333"));
        String token = new ShareUtils(RuntimeEnvironment.getApplication()).getAccessToken();
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.openLeftMenu();
        waitFor(() -> index.findViewById(R.id.homepage) != null);
        index.findViewById(R.id.homepage).performClick();
        PersonalInfoActivity info = next(index, PersonalInfoActivity.class);
        info.findViewById(R.id.rl_change_phone_num).performClick();
        PersonalResetPswdActivity reset = next(info, PersonalResetPswdActivity.class);
        type(reset, R.id.change_pwd_et_old_pwd, "secret1");
        type(reset, R.id.change_pwd_et_new_pwd, "secret3");
        type(reset, R.id.change_pwd_et_new_pwd_sure, "secret3");
        reset.findViewById(R.id.change_Pwd_btn_pwd).performClick();
        waitFor(reset::isFinishing);
        assertEquals(new MD5FileNameGenerator().generate("secret3"), user.getString("password"));
        // After the change, the token saved at sign-in no longer maps to any user in the store,
        // and the reset screen has started the login screen.
        waitFor(() -> server.store.sessionUser(token) == null);
        assertNotNull(next(reset, PersonalLoginActivity.class));
    }
}
