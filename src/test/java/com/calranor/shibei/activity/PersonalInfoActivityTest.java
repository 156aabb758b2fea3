/*
 * Covers the profile screen and the screens it opens. signIn returns the user object that the
 * store holds, and server writes show up in it, so the tests wait on fields of that object.
 * Sub-screens are built from the intents that the profile queues, through next(). The edit test
 * stops the profile while those screens run, then restarts it to check that it shows the saved
 * values. Phone changes go through confirmPhone, which takes the SMS code that the server
 * recorded.
 */
package com.calranor.shibei.activity;

import static com.calranor.shibei.activity.AccountTest.next;
import static com.calranor.shibei.activity.AccountTest.signIn;
import static com.calranor.shibei.activity.AccountTest.type;
import static com.calranor.shibei.activity.AccountTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.share.ShareUtils;
import com.calranor.shibei.util.ImageURLUtil;
import com.lidroid.xutils.cache.MD5FileNameGenerator;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The profile screen: avatar through picker and crop, the four edit screens, and binding or changing the phone.
public class PersonalInfoActivityTest extends ServerTestBase {

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * The avatar path is a two-step result flow: a gallery pick, then a crop of the picked URI.
     * Each step is answered with RESULT_OK through the activity shadow.
     */
    @Test
    public void avatarIsPickedCroppedAndUploaded() {
        JSONObject me = signIn(server, user(server, "13800001111"));
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        info.findViewById(R.id.person_iv_info_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_tuku).performClick();
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/images/1")));
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // The crop result carries a 300×300 bitmap under "data"; after upload, the stored avatar
        // path must start with /upload/.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        waitFor(() -> me.getString("avatar").startsWith("/upload/"));
        // The locally cached avatar must equal the full URL built from the stored path.
        waitFor(() -> ImageURLUtil.getRealURLPath(me.getString("avatar")).equals(new ShareUtils(info).getImageAvator()));
    }

    @Test
    public void editsReachTheServerAndTheProfile() {
        JSONObject me = signIn(server, user(server, "13800002345"));
        ActivityController<PersonalInfoActivity> controller = Robolectric.buildActivity(PersonalInfoActivity.class).setup();
        PersonalInfoActivity info = controller.get();
        // Waiting for "男" makes sure the profile has loaded before it is stopped.
        waitFor(() -> "男".equals(text(info, R.id.person_tv_sex)));
        // Stopping the profile puts it in the background while the edit screens run;
        // restart().resume() later shows whether it re-reads the values.
        controller.pause().stop();

        info.findViewById(R.id.username).performClick();
        PersonalSetUsernameActivity name = next(info, PersonalSetUsernameActivity.class);
        // A name of only spaces is rejected with a toast and nothing is sent.
        type(name, R.id.usernameEdt, "   ");
        name.findViewById(R.id.settingBtn).performClick();
        assertEquals("昵称不能为空格", ShadowToast.getTextOfLatestToast());
        // The name field keeps 10 characters, so the 11th is dropped.
        type(name, R.id.usernameEdt, "一二三四五六七八九十壹");
        assertEquals(10, text(name, R.id.usernameEdt).length());
        type(name, R.id.usernameEdt, "老王");
        name.findViewById(R.id.settingBtn).performClick();
        waitFor(name::isFinishing);

        info.findViewById(R.id.sex).performClick();
        PersonalSetSexActivity sex = next(info, PersonalSetSexActivity.class);
        // Choosing woman finishes the screen on its own; the value is stored as "1".
        sex.findViewById(R.id.woman).performClick();
        waitFor(sex::isFinishing);

        info.findViewById(R.id.area).performClick();
        PersonalSetAreaActivity area = next(info, PersonalSetAreaActivity.class);
        ListView areas = area.findViewById(R.id.areaListView);
        // Position 2 of the area list is expected to be 上海市.
        areas.performItemClick(null, 2, 2);
        waitFor(area::isFinishing);

        info.findViewById(R.id.character_signature).performClick();
        PersonalSetSignActivity sign = next(info, PersonalSetSignActivity.class);
        // The signature field keeps 30 characters, so the 31st is dropped.
        type(sign, R.id.signEdt, "一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十壹");
        assertEquals(30, text(sign, R.id.signEdt).length());
        type(sign, R.id.signEdt, "长期持有");
        sign.findViewById(R.id.settingBtn).performClick();
        waitFor(sign::isFinishing);

        // The store holds sex as "1", and the restarted profile shows it as 女.
        assertEquals("老王|1|上海市|长期持有", me.getString("username") + "|" + me.getString("sex") + "|"
                + me.getString("area") + "|" + me.getString("signature"));
        controller.restart().resume();
        assertEquals("老王|女|上海市|长期持有", text(info, R.id.person_tv_userName) + "|" + text(info, R.id.person_tv_sex)
                + "|" + text(info, R.id.person_tv_adress) + "|" + text(info, R.id.person_tv_signature));
    }

    /**
     * Requests a code for the phone and waits until the server has recorded an SMS for it. It then
     * types that code and submits, and returns once the screen has finished.
     */
    private void confirmPhone(PersonalSetPhoneActivity screen, String phone) {
        type(screen, R.id.et_phonumber, phone);
        screen.findViewById(R.id.btn_auth_code).performClick();
        waitFor(() -> server.store.lastSms(phone) != null);
        type(screen, R.id.et_identify, server.store.lastSms(phone));
        screen.findViewById(R.id.loginBtn).performClick();
        waitFor(screen::isFinishing);
    }

    @Test
    public void thirdPartyAccountBindsAPhoneWithAPassword() {
        JSONObject me = user(server, "13800004444");
        // Clearing the phone makes the account look unbound, so the phone row opens the bind
        // screen titled 绑定手机.
        signIn(server, me).put("phone", "");
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        waitFor(() -> "男".equals(text(info, R.id.person_tv_sex)));
        info.findViewById(R.id.phonenum).performClick();
        PersonalSetPhoneActivity bind = next(info, PersonalSetPhoneActivity.class);
        assertEquals("绑定手机", text(bind, R.id.tv_header_title));
        type(bind, R.id.ppassword, "secret9");
        confirmPhone(bind, "13800004445");
        assertEquals("13800004445", me.getString("phone"));
        // The stored password must equal the MD5FileNameGenerator hash of the typed password.
        assertEquals(new MD5FileNameGenerator().generate("secret9"), me.getString("password"));
    }

    @Test
    public void boundPhoneIsShownAndChanged() {
        JSONObject me = signIn(server, user(server, "13800005678"));
        PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
        waitFor(() -> "13800005678".equals(text(info, R.id.person_tv_phone)));
        info.findViewById(R.id.phonenum).performClick();
        // With a phone bound, the phone row opens PersonalBindPhone, which shows the current
        // number.
        PersonalBindPhone bound = next(info, PersonalBindPhone.class);
        assertEquals("13800005678", text(bound, R.id.tv_phone));
        bound.findViewById(R.id.rl_reset_phone).performClick();
        PersonalSetPhoneActivity change = next(bound, PersonalSetPhoneActivity.class);
        assertEquals("更换绑定手机", text(change, R.id.tv_header_title));
        // Entering the current number is rejected at once with a toast, before any code is
        // requested, so no wait is needed.
        type(change, R.id.et_phonumber, "13800005678");
        type(change, R.id.et_identify, "123456");
        change.findViewById(R.id.loginBtn).performClick();
        assertEquals("不能绑定相同的手机号", ShadowToast.getTextOfLatestToast());
        confirmPhone(change, "13800005679");
        assertEquals("13800005679", me.getString("phone"));
        // A successful change also finishes the PersonalBindPhone screen that opened the change
        // screen.
        assertTrue(bound.isFinishing());
    }
}
