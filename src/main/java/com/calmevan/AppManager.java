/*
 * Process-wide registry of live activities: screens add themselves when created and remove
 * themselves when destroyed. finishExceptOne closes every registered screen whose class differs
 * from the one given.
 */
package com.calmevan;

import android.app.Activity;

import java.util.Stack;

/**
 * 管理打开的 Activity
 */
public class AppManager {

    private static AppManager instance;
    private final Stack<Activity> activityStack = new Stack<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 关闭除 cls 以外的所有 Activity
     */
    public void finishExceptOne(Class<?> cls) {
        // The loop walks a copy because it removes entries from activityStack, and removing from
        // the stack being iterated would throw ConcurrentModificationException.
        for (Activity activity : new Stack<Activity>() {{ addAll(activityStack); }}) {
            if (!activity.getClass().equals(cls)) {
                activity.finish();
                activityStack.remove(activity);
            }
        }
    }
}
