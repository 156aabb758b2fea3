/*
 * Robolectric tests for the settings and about screens, run against the test server. The settings
 * test checks the version, then clicks each row in turn and takes the activity it started through
 * AccountTest.next. The about test copies a contact number, dials through a confirm dialog, and
 * submits a suggestion that must land in the suggestions table of the server store. That test
 * signs in first.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.activity.AccountTest.next;
import static com.calranor.shibei.activity.AccountTest.signIn;
import static com.calranor.shibei.activity.AccountTest.type;
import static com.calranor.shibei.activity.AccountTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// Settings, suggestions, about and the user agreement.
public class PersonalSettingActivityTest extends ServerTestBase {

    @Test
    public void settingsChecksTheVersionAndOpensItsRows() {
        PersonalSettingActivity settings = Robolectric.buildActivity(PersonalSettingActivity.class).setup().get();
        settings.findViewById(R.id.checkVersion).performClick();
        // The version answer arrives asynchronously, so the toast is awaited instead of being read
        // at once.
        waitFor(() -> "当前版本是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        settings.findViewById(R.id.resetPswd).performClick();
        // next takes the activity that the last click started as the given class, so each row is
        // clicked and taken before the next one is clicked.
        next(settings, PersonalResetPswdActivity.class);
        settings.findViewById(R.id.suggest).performClick();
        next(settings, PersonalSuggestActivity.class);
        settings.findViewById(R.id.aboutus).performClick();
        next(settings, PersonalAboutusActivity.class);
        settings.findViewById(R.id.agreement).performClick();
        PersonalAgreementActivity agreement = next(settings, PersonalAgreementActivity.class);
        assertEquals("用户服务协议", ((TextView) agreement.findViewById(R.id.tv_header_title)).getText().toString());
        // Checked after the agreement row: by then the settings screen itself is finishing.
        assertTrue(settings.isFinishing());
    }

    @Test
    public void aboutCopiesContactsDialsAndTakesSuggestions() {
        signIn(server, user(server, "13800001357"));
        PersonalAboutusActivity about = Robolectric.buildActivity(PersonalAboutusActivity.class).setup().get();
        assertEquals("拾贝V1.0", ((TextView) about.findViewById(R.id.aboutus_tv_versions)).getText().toString());
        // The contact row puts its number, 100000001, on the system clipboard, and it is read back
        // through ClipboardManager.
        about.findViewById(R.id.aboutus_lin_qq).performClick();
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("100000001", clipboard.getText().toString());
        about.findViewById(R.id.aboutus_lin_phone).performClick();
        // The phone row asks first; confirming the dialog starts an ACTION_DIAL intent with a tel:
        // URI, which opens the dialler instead of placing a call.
        ShadowDialog.getLatestDialog().findViewById(R.id.mydialog_confirm).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-0000000", dial.getAction() + " " + dial.getData());

        about.findViewById(R.id.ll_custom_sug).performClick();
        PersonalSuggestActivity suggest = next(about, PersonalSuggestActivity.class);
        // An empty field is refused with a toast, and nothing is sent; the text typed next goes to
        // the server and must become the first row of the suggestions table.
        suggest.findViewById(R.id.settingBtn).performClick();
        assertEquals("提交内容不能为空", ShadowToast.getTextOfLatestToast());
        type(suggest, R.id.suggestEdt, "希望增加基金");
        suggest.findViewById(R.id.settingBtn).performClick();
        waitFor(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("希望增加基金", server.store.table("suggestions").get(0).getString("suggestion"));
    }
}
