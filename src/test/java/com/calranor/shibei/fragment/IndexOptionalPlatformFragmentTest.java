/*
 * Drives the saved-picks page of IndexOptionalActivity through its platform tab, using rows in the
 * test server's store. login adds a user row whose password is the MD5FileNameGenerator digest of
 * the plain password. It then submits the login screen and waits until ShareUtils holds a user id.
 * The second test depends on that login because its pick row carries the same userId.
 * openPlatformTab checks the first radio button and flushes fragment transactions so the list
 * exists before it is read, and each tap is judged by Robolectric's queue of started activities.
 */
package com.calranor.shibei.fragment;

import static com.calranor.shibei.TestViews.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.activity.BankPlatformActivity;
import com.calranor.shibei.activity.IndexOptionalActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.ZiXuanPlatformSortActivity;
import com.calranor.shibei.share.ShareUtils;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

// My picked platforms: shown after login, a row opens its platform, deleting the last shows "no data".
public class IndexOptionalPlatformFragmentTest extends ServerTestBase {

    /** A user with phone 13800000001 logs in through the login screen. */
    public static void login(StubServer server) {
        // The stored password is the digest of the plain one, so the plain text typed into the
        // form must hash to this value for the login to succeed; userId u1 is the id the pick rows
        // point at.
        server.store.table("users").add(com.alibaba.fastjson.JSONObject.parseObject("{\"userId\":\"u1\","
                + "\"phone\":\"13800000001\",\"username\":\"小贝\",\"password\":\""
                + new MD5FileNameGenerator().generate("secret1") + "\"}"));
        PersonalLoginActivity login = Robolectric.buildActivity(PersonalLoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.login_et_pwd)).setText("secret1");
        login.findViewById(R.id.login_btn_submit).performClick();
        // Login finishes asynchronously; the saved user id turning non-empty marks the session as
        // stored, and later screens read it from ShareUtils.
        waitFor(() -> !new ShareUtils(RuntimeEnvironment.getApplication()).getUserId().isEmpty());
    }

    private static IndexOptionalActivity openPlatformTab() {
        IndexOptionalActivity activity = Robolectric.buildActivity(IndexOptionalActivity.class).setup().get();
        ((RadioButton) activity.findViewById(R.id.index_optional_radiobutton1)).setChecked(true);
        // Without this flush, the fragment commit caused by checking the radio button is still
        // queued and the list view would not be found yet.
        activity.getSupportFragmentManager().executePendingTransactions();
        return activity;
    }

    @Test
    public void notLoggedInOpensTheLoginScreen() {
        IndexOptionalActivity activity = openPlatformTab();
        // With no user id saved, the page shows its empty panel and starts the login screen; the
        // started intent is read only after that panel appears.
        waitFor(() -> activity.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalLoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void picksShowOpenAndDeleteDownToNoData() {
        login(server);
        // postType 8 with postId bank1 makes this a bank pick, which is why the tap below starts
        // BankPlatformActivity with bankId bank1.
        server.store.table("picks").add(com.alibaba.fastjson.JSONObject.parseObject(
                "{\"pickId\":\"k1\",\"userId\":\"u1\",\"postId\":\"bank1\",\"postType\":8,\"isSort\":0}"));
        IndexOptionalActivity activity = openPlatformTab();
        ListView list = activity.findViewById(R.id.index_fragment_list_platform);
        waitFor(() -> rows(list).size() == 1);
        assertTrue(rows(list).get(0).contains("招商银行"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_data).getVisibility());
        // The single row sits at position 0, and performItemClick is given no real view for it.
        list.performItemClick(null, 0, 0);
        Intent bank = shadowOf(activity).getNextStartedActivity();
        assertEquals(BankPlatformActivity.class.getName(), bank.getComponent().getClassName());
        assertEquals("bank1", bank.getStringExtra("bankId"));

        // getView builds a fresh row for position 0, and its delete control is clicked; the picks
        // table being empty afterwards shows the delete reached the server.
        list.getAdapter().getView(0, null, list).findViewById(R.id.index_slide_delete).performClick();
        waitFor(() -> activity.findViewById(R.id.ll_no_data).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_has_data).getVisibility());
        assertTrue(server.store.table("picks").isEmpty());

        // Once the list is empty, the button on the empty panel leads on to browsing platforms.
        activity.findViewById(R.id.zixuan_btn).performClick();
        Intent browse = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZiXuanPlatformSortActivity.class.getName(), browse.getComponent().getClassName());
    }
}
