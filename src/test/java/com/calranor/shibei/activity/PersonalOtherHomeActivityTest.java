/*
 * Robolectric tests that drive PersonalOtherHomeActivity against the test server from
 * ServerTestBase. The first test opens a user's home and checks the nickname and the posts tab. It
 * then follows that user and upgrades the follow through a dialog, shows the masked phone on the
 * profile tab, and starts chat only once a chat session is logged in. The second test opens the
 * user's fans list, refreshes it after a new follower appears, and follows a fan from that fan's
 * row. It then opens a fan's home while the first home keeps showing its own user. Each test seeds
 * users, posts and follows through the AccountTest helpers before starting a screen, then waits on
 * rows in the server store or on view state.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.TestViews.pullDown;
import static com.calranor.shibei.activity.AccountTest.count;
import static com.calranor.shibei.activity.AccountTest.follows;
import static com.calranor.shibei.activity.AccountTest.post;
import static com.calranor.shibei.activity.AccountTest.row;
import static com.calranor.shibei.activity.AccountTest.signIn;
import static com.calranor.shibei.activity.AccountTest.user;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.common.PublicStatic;
import com.calranor.shibei.hxChat.DemoHXSDKHelper;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Another user's home (posts, profile, follow, chat) and that user's fans.
public class PersonalOtherHomeActivityTest extends ServerTestBase {

    /**
     * Returns null when the screen has no view with that id, otherwise the view's current text as
     * a String.
     */
    private static String text(Activity screen, int id) {
        TextView view = screen.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /**
     * Sets the username on the object that user() returns; the tests then expect this name on the
     * screens they open.
     */
    private JSONObject named(String phone, String name) {
        JSONObject user = user(server, phone);
        user.put("username", name);
        return user;
    }

    /**
     * Runs the activity through setup with the given intent, then blocks until the fans count view
     * has text, so callers start from a filled profile; both tests and the fan-row click start
     * homes through here.
     */
    private static ActivityController<PersonalOtherHomeActivity> home(Intent intent) {
        ActivityController<PersonalOtherHomeActivity> home = Robolectric.buildActivity(PersonalOtherHomeActivity.class, intent).setup();
        waitFor(() -> !text(home.get(), R.id.fansCount).isEmpty());
        return home;
    }

    @Test
    public void homeShowsPostsAndProfileFollowsAndOpensChat() {
        JSONObject me = signIn(server, user(server, "13800000040"));
        JSONObject li = named("13800000041", "老李");
        li.put("sex", "1");
        post(server, li, "她的观点");
        // The home is keyed only by the userId extra of the viewed user, not by the signed-in one.
        PersonalOtherHomeActivity home = home(new Intent().putExtra("userId", li.getString("userId"))).get();
        // Joins the nickname and the posts tab label with a bar so that one assertion checks both.
        assertEquals("老李|她的动态", text(home, R.id.pNickName) + "|" + text(home, R.id.contentRBtn));
        ListView posts = home.<PullToRefreshListView>findViewById(R.id.contentListView).getRefreshableView();
        // Waits for the single post seeded above to reach the list.
        waitFor(() -> count(posts) == 1);

        // The first click follows; the wait needs both a follows row for this user and the button
        // enabled again, so the second click is not made while the first is still pending.
        home.findViewById(R.id.attentionState).performClick();
        waitFor(() -> server.store.find("follows", "focusUserId", li.getString("userId")) != null
                && home.findViewById(R.id.attentionState).isEnabled());
        // Clicking an existing follow opens a dialog, and its vAttentionBtn turns the same follows
        // row into a special one, seen as isSpecial becoming 1.
        home.findViewById(R.id.attentionState).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vAttentionBtn).performClick();
        waitFor(() -> server.store.find("follows", "focusUserId", li.getString("userId")).getIntValue("isSpecial") == 1);

        ((RadioButton) home.findViewById(R.id.personalInfoRBtn)).setChecked(true);
        // The profile tab shows phone 13800000041 as 138****0041, keeping the first three and last
        // four digits.
        waitFor(() -> "138****0041".equals(text(home, R.id.phonenumTxt)));
        // With the chat session logged out, settingBtn only shows the please-log-in toast.
        DemoHXSDKHelper.getInstance().logout(true, null);
        home.findViewById(R.id.settingBtn).performClick();
        assertEquals("您还未登录，请先登录！", ShadowToast.getTextOfLatestToast());
        // Logs the chat client back in as the signed-in user with empty callbacks; the next click
        // on settingBtn then starts chat with the viewed user's id and name as extras.
        EMChatManager.getInstance().login(me.getString("userId"), "hx", new EMCallBack() {
            public void onSuccess() { }

            public void onError(int code, String message) { }

            public void onProgress(int progress, String status) { }
        });
        home.findViewById(R.id.settingBtn).performClick();
        Intent chat = shadowOf(home).getNextStartedActivity();
        assertEquals(li.getString("userId") + " 老李", chat.getStringExtra("userId") + " " + chat.getStringExtra("userName"));
    }

    @Test
    public void fansListFollowsAndOpensAFanWhoseHomeKeepsItsOwnUser() {
        JSONObject me = signIn(server, user(server, "13800000050"));
        JSONObject li = named("13800000051", "老李");
        JSONObject zhang = named("13800000052", "小张");
        follows(server, zhang, li);
        follows(server, me, zhang);
        // By now the viewed user has one fan, and the signed-in user already follows that fan.
        ActivityController<PersonalOtherHomeActivity> liHome = home(new Intent().putExtra("userId", li.getString("userId")));
        liHome.get().findViewById(R.id.fansLinear).performClick();
        PersonalFansAttentionOtherActivity fans = AccountTest.next(liHome.get(), PersonalFansAttentionOtherActivity.class);
        assertEquals("老李的粉丝", text(fans, R.id.tv_header_title));
        ListView list = fans.<PullToRefreshListView>findViewById(R.id.fansListView).getRefreshableView();
        waitFor(() -> count(list) == 1 && row(list, 0) != null);
        // A fan the signed-in user already follows gets no follow button in its row.
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.attentionState).getVisibility());

        JSONObject wang = named("13800000053", "小王");
        // The second fan is added after the list has loaded; only the pull-down brings it in, and
        // the wait expects the new fan in the first row.
        follows(server, wang, li);
        pullDown(fans.findViewById(R.id.fansListView));
        waitFor(() -> count(list) == 2 && row(list, 1) != null && "小王".equals(((TextView) row(list, 0).findViewById(R.id.name)).getText().toString()));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.attentionState).getVisibility());
        // Following a fan from its row goes through a confirm dialog, and it ends as a follows row
        // for that fan.
        row(list, 0).findViewById(R.id.attentionState).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.vAttentionBtn).performClick();
        waitFor(() -> server.store.find("follows", "focusUserId", wang.getString("userId")) != null);

        // Clicks the row of the fan seeded first; the intent it starts is handed to home() to
        // build that fan's home.
        list.performItemClick(row(list, 1), 2, 2);
        ActivityController<PersonalOtherHomeActivity> zhangHome = home(shadowOf(fans).getNextStartedActivity());
        assertEquals("小张", text(zhangHome.get(), R.id.pNickName));
        ((RadioButton) liHome.get().findViewById(R.id.personalInfoRBtn)).setChecked(true);
        waitFor(() -> "138****0051".equals(text(liHome.get(), R.id.phonenumTxt)));
        // Both homes are torn down, and afterwards PublicStatic.dyn_per must be back to 0.
        zhangHome.pause().stop().destroy();
        liHome.pause().stop().destroy();
        assertEquals(0, PublicStatic.dyn_per);
    }
}
