package com.calranor.shibei.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.lang.reflect.Field;

// Test helper: a pull on a PullToRefresh list as the user's release ends it: the list refreshing, then its refresh listener called.
public class Pull {

    public static void down(PullToRefreshBase<?> view) {
        listener(view).onPullDownToRefresh(view);
    }

    public static void up(PullToRefreshBase<?> view) {
        listener(view).onPullUpToRefresh(view);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static PullToRefreshBase.OnRefreshListener2 listener(PullToRefreshBase<?> view) {
        view.setRefreshing(false);
        try {
            Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
            field.setAccessible(true);
            return (PullToRefreshBase.OnRefreshListener2) field.get(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
