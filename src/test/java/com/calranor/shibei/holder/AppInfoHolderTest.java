/*
 * Reaches a platform's app card by searching for it, then checks the card's button through
 * download, install and open. platform builds IndexActivity and taps its search box. It builds the
 * started IndexSearchActivity from that intent, enters the name and sends Enter down and up. It
 * then waits for results, taps the first row after the headers, and builds the
 * NetloanPlatformActivity that tap started. The server's appStats table records each case by type:
 * 2 after a download and 1 when the installed app is found. The apk file is deleted before every
 * test so an earlier download cannot change the button.
 */
package com.calranor.shibei.holder;

import static com.calranor.shibei.HomeKit.started;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calranor.shibei.R;
import com.calranor.shibei.ServerTestBase;
import com.calranor.shibei.activity.IndexActivity;
import com.calranor.shibei.activity.IndexSearchActivity;
import com.calranor.shibei.activity.NetloanPlatformActivity;
import com.calranor.shibei.util.FileUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

// A platform's app card (found by searching the platform): download from the stand-in, install, open.
public class AppInfoHolderTest extends ServerTestBase {

    private final File apk = new File(FileUtils.getDownloadDir() + "稳盈贷.apk");

    @Before
    public void noEarlierDownload() {
        apk.delete();
    }

    private NetloanPlatformActivity platform() {
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        index.findViewById(R.id.indexfragment_tv_soso).performClick();
        IndexSearchActivity search = Robolectric.buildActivity(IndexSearchActivity.class,
                started(index, IndexSearchActivity.class)).setup().get();
        EditText box = search.findViewById(R.id.index_et_search);
        box.setText("稳盈贷");
        // Both the press and the release of Enter are sent, so a listener that reacts to either
        // one runs the search.
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        ListView results = ((PullToRefreshListView) search.findViewById(R.id.index_optoional_titleListView)).getRefreshableView();
        // The list has header views, so the adapter is a HeaderViewListAdapter, and counting its
        // wrapped adapter leaves the headers out.
        waitFor(() -> ((HeaderViewListAdapter) results.getAdapter()).getWrappedAdapter().getCount() > 0);
        results.getAdapter().getView(results.getHeaderViewsCount(), null, results).performClick();
        return Robolectric.buildActivity(NetloanPlatformActivity.class,
                started(search, NetloanPlatformActivity.class)).setup().get();
    }

    @Test
    public void appIsDownloadedFromTheServerThenInstalled() {
        NetloanPlatformActivity screen = platform();
        waitFor(() -> screen.findViewById(R.id.button1) != null);
        TextView button = screen.findViewById(R.id.button1);
        assertEquals("下载", button.getText().toString());
        button.performClick();
        waitFor(() -> "安装".equals(button.getText().toString()));
        // The saved file must be 8388608 bytes, which is 8 MiB, and the download must be recorded
        // with type 2.
        assertEquals(8388608, apk.length());
        assertEquals(2, server.store.table("appStats").get(0).getIntValue("type"));

        // The second click, now on the install label, must start an intent with the
        // package-archive MIME type.
        button.performClick();
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void failedDownloadSaysSoAndOffersItAgain() {
        NetloanPlatformActivity screen = platform();
        waitFor(() -> screen.findViewById(R.id.button1) != null);
        // The server is stopped only after the card is shown, so just the download fails; the
        // button stays visible for another try.
        server.stop();
        screen.findViewById(R.id.button1).performClick();
        waitFor(() -> "网络异常，下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.button1).getVisibility());
    }

    @Test
    public void installedNewerAppOpens() {
        // With the package installed at versionCode 13, the card must show the open label and
        // record type 1.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.wenyingdai.app";
        installed.versionCode = 13;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(installed);
        // This launcher intent and its ResolveInfo let the package manager resolve a main activity
        // for the package, and the open click starts that activity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.wenyingdai.app");
        ResolveInfo main = new ResolveInfo();
        main.activityInfo = new ActivityInfo();
        main.activityInfo.packageName = "com.wenyingdai.app";
        main.activityInfo.name = "com.wenyingdai.app.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, main);
        NetloanPlatformActivity screen = platform();
        // Also waits for the appStats row, because the label is checked together with the type
        // that row records.
        waitFor(() -> screen.findViewById(R.id.button1) != null && !server.store.table("appStats").isEmpty());
        TextView button = screen.findViewById(R.id.button1);
        assertEquals("打开", button.getText().toString());
        assertEquals(1, server.store.table("appStats").get(0).getIntValue("type"));
        button.performClick();
        assertEquals("com.wenyingdai.app",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }
}
