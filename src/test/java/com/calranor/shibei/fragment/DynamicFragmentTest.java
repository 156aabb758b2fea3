/*
 * Builds a fresh IndexActivity for each test and reaches the feed tab through FeedData.feedTab. A
 * detach and reattach must give a two-page pager. The square lists posts and hot topics and opens
 * the topic, publish and login screens and the drawer. Pull-ups page through twelve posts until a
 * no-more-data toast. A logged-in user with saved location 1 lands on the following page, where an
 * opinion published through PublishOpinionService appears on a new page fragment.
 */
package com.calranor.shibei.fragment;

import static com.calranor.shibei.FeedData.card;
import static com.calranor.shibei.FeedData.feedPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calranor.shibei.FeedData;
import com.calranor.shibei.HomeKit;
import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.TestViews;
import com.calranor.shibei.activity.DynamicPublishOpinionActivity;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.activity.PersonalLoginActivity;
import com.calranor.shibei.activity.TopicDetailActivity;
import com.calranor.shibei.service.PublishOpinionService;
import com.calranor.shibei.share.ShareUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

// The feed tab: the square with hot topics and paging, the publish popup, the left menu, and the
// following page with a login, after a restart and after a publish.
public class DynamicFragmentTest extends ServerTestBase {
    private IndexActivity index;

    @Before
    public void openMainScreen() {
        index = Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    /**
     * Pops the next started intent and returns its target class name, so each call consumes one
     * start.
     */
    private String started() {
        return shadowOf(index).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * settingBtn opens a popup window; the application shadow hands back the latest one, whose
     * title_list entry at the given position is tapped.
     */
    private void popupItem(DynamicFragment tab, int item) {
        tab.getView().findViewById(R.id.settingBtn).performClick();
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.title_list)).performItemClick(null, item, item);
    }

    @Test
    public void rebuiltTabKeepsBothPages() {
        DynamicFragment tab = FeedData.feedTab(index);
        // commitNow runs each transaction at once, so the view is destroyed and recreated before
        // the page count is read.
        index.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
        index.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        assertEquals(2, ((ViewPager) tab.getView().findViewById(R.id.vp_contain)).getAdapter().getCount());
    }

    @Test
    public void squareShowsTopicsAndPostsAndThePopupAndMenuOpen() {
        FeedData.post(server.store, HomeKit.user(server.store, "13800000002", "小明").getString("userId"), "今天收益不错", null);
        DynamicFragment tab = FeedData.feedTab(index);
        ListView square = feedPage(tab, 0);
        waitFor(() -> card(square, "今天收益不错") != null);
        ListView topics = square.findViewById(R.id.lv_topic);
        // Builds a fresh row from the topic adapter rather than reading a laid-out child, so the
        // check does not depend on layout.
        assertEquals("#年轻人该不该买理财#", ((TextView) topics.getAdapter().getView(0, null, topics)
                .findViewById(R.id.tv_topic_title)).getText().toString());
        topics.getAdapter().getView(0, null, topics).performClick();
        assertEquals(TopicDetailActivity.class.getName(), started());
        popupItem(tab, 0);
        assertEquals(DynamicPublishOpinionActivity.class.getName(), started());
        tab.getView().findViewById(R.id.civ_touxiang_menu).performClick();
        assertTrue(((DrawerLayout) index.findViewById(R.id.index_drawer)).isDrawerOpen(GravityCompat.START));

        tab.getView().findViewById(R.id.dynamic_attention_radiobutton).performClick();
        // peekNextStartedActivity leaves the intent queued, so the started() call below can still
        // pop it.
        waitFor(() -> shadowOf(index).peekNextStartedActivity() != null);
        assertEquals(PersonalLoginActivity.class.getName(), started());
    }

    @Test
    public void squarePagesOnUntilTheEnd() {
        String other = HomeKit.user(server.store, "13800000002", "小明").getString("userId");
        for (int i = 0; i < 12; i++) {
            FeedData.post(server.store, other, "第" + i + "条", null);
        }
        ListView square = feedPage(FeedData.feedTab(index), 0);
        // Two parent steps lead from the inner ListView back to the PullToRefreshListView that
        // wraps it.
        PullToRefreshListView pull = (PullToRefreshListView) square.getParent().getParent();
        // The first load is awaited on 第2条 and the first pull-up on 第0条, so 第0条 is expected on the
        // second page; the next pull-up finds nothing and ends in the toast.
        waitFor(() -> card(square, "第2条") != null);
        TestViews.pullUp(pull);
        waitFor(() -> card(square, "第0条") != null);
        TestViews.pullUp(pull);
        waitFor(() -> "已经没有更多数据了，请稍候再加载！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void feedReopensOnTheFollowingPageWhereAPublishedOpinionShows() {
        FeedData.login(server.store, "13800000001", "我");
        // Location 1 saved in ShareUtils makes the tab open with the following radio button
        // checked.
        new ShareUtils(RuntimeEnvironment.getApplication()).setLocation(1);
        DynamicFragment tab = FeedData.feedTab(index);
        assertTrue(((RadioButton) tab.getView().findViewById(R.id.dynamic_attention_radiobutton)).isChecked());
        popupItem(tab, 0);
        // The publish screen is built from the intent the popup started, so it receives the same
        // extras.
        DynamicPublishOpinionActivity publish = Robolectric.buildActivity(DynamicPublishOpinionActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        ((EditText) publish.findViewById(R.id.suggestEdt)).setText("第一次发表");
        publish.findViewById(R.id.settingBtn).performClick();
        // Robolectric records started services without running them, so the service is built from
        // that intent and its start command is run by hand with flags 0 and start id 1.
        Robolectric.buildService(PublishOpinionService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        waitFor(publish::isFinishing);
        waitFor(() -> { // the following page is a new one now
            // Every child fragment is searched because the following page after a publish is a new
            // fragment, not the one shown before.
            for (Fragment f : tab.getChildFragmentManager().getFragments()) {
                if (f instanceof Dynamic_attention_Fragment && f.getView() != null && card(((PullToRefreshListView)
                        f.getView().findViewById(R.id.dynamicListView)).getRefreshableView(), "第一次发表") != null) {
                    return true;
                }
            }
            return false;
        });
    }
}
