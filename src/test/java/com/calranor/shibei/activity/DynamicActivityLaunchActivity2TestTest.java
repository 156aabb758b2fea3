/*
 * Walks the activity publishing form through its required fields in the order it checks them:
 * name, end date, platform, link, cover, then details. After each step, submitting reports the
 * next missing field. The final submit only hands an Intent to the publishing service, which the
 * test starts by hand. The test then checks the stored post and the promotion screen started
 * afterwards.
 */
package com.calranor.shibei.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.calranor.shibei.FeedData;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.custom.view.picturetextmix.RichTextEditor;
import com.calranor.shibei.service.PublishActivityService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;

// Publishing an activity: name, platform, link, end date, cover and content, then the offer to promote it.
public class DynamicActivityLaunchActivity2TestTest extends ServerTestBase {

    /**
     * Returns the latest toast in the whole run. If a submit showed no toast, the previous text
     * would come back and the check would be misleading.
     */
    private static String submit(DynamicActivityLaunchActivity2Test form) {
        form.findViewById(R.id.settingBtn).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void activityIsCheckedPublishedAndOfferedForPromotion() throws Exception {
        String me = FeedData.login(server.store, "13800000001", "我");
        DynamicActivityLaunchActivity2Test form = Robolectric.buildActivity(DynamicActivityLaunchActivity2Test.class).setup().get();
        assertEquals("您还没有输入活动名称！", submit(form));
        ((EditText) form.findViewById(R.id.activityNameEdt)).setText("新手红包");
        assertEquals("请选择结束时间", submit(form));

        // The end date comes from a date picker dialog. It is set to three days ahead so the date
        // lies in the future.
        form.findViewById(R.id.endDateEdt).performClick();
        AlertDialog pick = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 3);
        ((DatePicker) shadowOf(pick).getView()).updateDate(end.get(Calendar.YEAR), end.get(Calendar.MONTH), end.get(Calendar.DAY_OF_MONTH));
        pick.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the dialog's button run before the next
        // submit.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请选择活动平台", submit(form));

        form.findViewById(R.id.selectPlatformBtn).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.title_list)).performItemClick(null, 0, 0);
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("platformId", "p1").putExtra("platformName", "某贷"));
        ((EditText) form.findViewById(R.id.activityUrlEdt)).setText("www.example.com/hb");
        assertEquals("您还未添加封面", submit(form));
        form.findViewById(R.id.rl_logoshow).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("selectImages", "[" + FeedData.picture("cover.jpg") + "]"));
        assertEquals("您还未填写活动详情", submit(form));
        ((RichTextEditor) form.findViewById(R.id.activityContentEdt)).getLastFocusEdit().setText("注册即送");
        // Text typed into the rich editor is read by the form after a delay, so a second of
        // main-looper time is allowed to pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        submit(form);
        // Robolectric records started services without running them. The test therefore builds the
        // service from the recorded Intent and calls `startCommand` itself.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildService(PublishActivityService.class, service).create().startCommand(0, 1);
        waitFor(form::isFinishing);
        // The post is looked up by the logged-in user, who has written nothing else in this test.
        JSONObject activity = server.store.find("posts", "userId", me);
        assertEquals("新手红包", activity.getString("title"));
        assertEquals("p1", activity.getString("platformId"));
        assertEquals("http://www.example.com/hb", activity.getString("openUrl"));
        // After publishing, the promotion screen is started from the application context with the
        // new post's id.
        Intent promote = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WalletPopSendActivity.class.getName(), promote.getComponent().getClassName());
        assertEquals(activity.getString("postId"), promote.getStringExtra("checkedActivityId"));
    }
}
