/*
 * Keeps a process-wide stack of activities in the order they were added, so any screen can find
 * one, finish one or finish them all. The singleton is created on first request.
 */
package com.calranor.shibei.manager;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

/**
 * 打开着的 Activity 栈
 */
public class AppManager {
    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    // 栈顶（最后打开）的 Activity，栈空时为 null
    public Activity getTopActivity() {
        return activityStack.isEmpty() ? null : activityStack.lastElement();
    }

    public Activity findActivity(Class<?> cls) {
        for (Activity activity : activityStack) {
            // Only an exact class match counts, so a subclass does not. The scan starts at the
            // oldest entry, so the earliest added instance wins.
            if (activity.getClass().equals(cls)) {
                return activity;
            }
        }
        return null;
    }

    // 结束并移出栈；null 时什么也不做
    public void killActivity(Activity activity) {
        if (activity != null) {
            activityStack.remove(activity);
            // finish is skipped for an activity that is already finishing, but the activity leaves
            // the stack either way.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    // 退出程序：结束全部 Activity
    public void AppExit(Activity activity) {
        // A copy is iterated because killActivity removes each entry from activityStack while the
        // loop runs.
        for (Activity each : new ArrayList<Activity>(activityStack)) {
            killActivity(each);
        }
    }
}
