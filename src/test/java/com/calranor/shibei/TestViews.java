package com.calranor.shibei;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

// Test helpers: what list rows show, a popup list choice, and a pull on a pull-to-refresh list as the
// user's release of it calls the screen.
public final class TestViews {

    /** The texts of a view and its children, joined by "|". */
    public static String texts(View v) {
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    /** The texts of each data row of a list (its header and footer views left out). */
    public static List<String> rows(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
            out.add(texts(list.getAdapter().getView(i, null, list)));
        }
        return out;
    }

    /** Taps a button that opens a popup list, then the popup's item at the position. */
    public static void choose(View button, int item) {
        button.performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (!popup.isShowing()) {
            throw new AssertionError("no popup");
        }
        firstList(popup.getContentView()).performItemClick(null, item, item);
    }

    private static ListView firstList(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = firstList(((ViewGroup) v).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** A pull up released past the threshold: the list shows its refreshing state and calls the screen. */
    public static void pullUp(PullToRefreshBase<?> list) {
        pull(list, true);
    }

    /** The same pull from the list's top. */
    public static void pullDown(PullToRefreshBase<?> list) {
        pull(list, false);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static void pull(PullToRefreshBase list, boolean up) {
        list.setRefreshing(false);
        try {
            Field two = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            two.setAccessible(true);
            PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) two.get(list);
            if (listener == null) {
                Field one = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
                one.setAccessible(true);
                ((PullToRefreshBase.OnRefreshListener) one.get(list)).onRefresh(list);
            } else if (up) {
                listener.onPullUpToRefresh(list);
            } else {
                listener.onPullDownToRefresh(list);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
