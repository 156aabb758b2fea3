/*
 * Exercises the login form in IndexActivity's left menu against accounts made by AccountTest.user,
 * then checks what ShareUtils keeps afterwards. openMenu builds the activity and opens the menu.
 * login types the password, and the phone only when one is given, then clicks submit. A null phone
 * leaves the field as it is, which is how the saved-account test logs in with the prefilled
 * number. A login counts as done once the homepage view appears in the menu.
 */
package com.calranor.shibei.fragment;

import static com.calranor.shibei.activity.AccountTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.db.DataBaseUtil1;
import com.calranor.shibei.share.ShareUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The login form in the left menu: typed or saved accounts, and the third-party buttons.
public class LoginFragmentTest extends ServerTestBase {

    private IndexActivity openMenu() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.openLeftMenu();
        return index;
    }

    private static void login(IndexActivity index, String phone, String pwd) {
        // Null means keep the field's current text, such as the saved account filled in when the
        // menu opens.
        if (phone != null) {
            ((EditText) index.findViewById(R.id.person_et_user)).setText(phone);
        }
        ((EditText) index.findViewById(R.id.person_et_pwd)).setText(pwd);
        index.findViewById(R.id.person_btn_login).performClick();
    }

    @Test
    public void typedAccountLogsInAndReplacesTheSavedOne() {
        JSONObject user = user(server, "13800005555");
        ShareUtils shareUtils = new ShareUtils(RuntimeEnvironment.getApplication());
        shareUtils.setUsername("13900000001");
        IndexActivity index = openMenu();
        // The saved number is shown masked, with only the first three and last four digits kept.
        assertEquals("139****0001", ((EditText) index.findViewById(R.id.person_et_user)).getText().toString());
        index.findViewById(R.id.login_btn_phone).performClick();
        login(index, "13800005555", "wrong12");
        // A wrong password must first produce the error toast, and the same form is then reused
        // with the right password.
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        login(index, "13800005555", "secret1");
        waitFor(() -> index.findViewById(R.id.homepage) != null);
        assertEquals(user.getString("userId"), shareUtils.getUserId());
        assertEquals("13800005555", shareUtils.getUsername());
        assertEquals("13800005555", shareUtils.getPhone());
        // After success ShareUtils returns an empty password, and the saved username becomes the
        // newly typed number.
        assertEquals("", shareUtils.getPwd());
    }

    @Test
    public void savedAccountKeepsItsNumberAndAvatar() {
        // The avatar path is put on the stored user row so the login reply carries it; afterwards
        // it must be in the local database under the phone number.
        user(server, "13800006666").put("avatar", "upload/a.jpg");
        ShareUtils shareUtils = new ShareUtils(RuntimeEnvironment.getApplication());
        shareUtils.setUsername("13800006666");
        IndexActivity index = openMenu();
        // Only the password is typed; the field still shows the saved number masked, so a
        // successful login shows that the form used the saved number and not the displayed text.
        login(index, null, "secret1");
        waitFor(() -> index.findViewById(R.id.homepage) != null);
        assertEquals("13800006666", shareUtils.getUsername());
        assertEquals("13800006666", shareUtils.getPhone());
        assertEquals("upload/a.jpg", DataBaseUtil1.getInstance(index).queryTouXiang("13800006666"));
    }

    @Test
    public void qqButtonLogsInWithAThirdPartyAccount() {
        IndexActivity index = openMenu();
        index.findViewById(R.id.qqImg).performClick();
        waitFor(() -> index.findViewById(R.id.homepage) != null);
        // The third-party button creates its own server user, so the test looks it up by openType;
        // that account has no phone.
        JSONObject account = server.store.find("users", "openType", "QQ");
        assertEquals(account.getString("userId"), new ShareUtils(index).getUserId());
        assertEquals("QQ用户", account.getString("username"));
        assertTrue(new ShareUtils(index).getPhone().isEmpty());
    }
}
