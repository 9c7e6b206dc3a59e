package com.calmevan;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Robolectric uses this in place of BaseApplication (its "Test" + name rule). On a device
 * BaseApplication.onCreate runs once per process and starts the static print thread once; here every
 * test makes a new application in the same class loader, so a thread that is already running (and
 * keeps serving the same static print queue) is not started a second time, and library statics are
 * set back as a new process would have them. When a test ends, the screens it left open are paused
 * and stopped as a user leaves them, so their clocks (timers that update the views every second)
 * stop instead of running on into the next test.
 */
public class TestBaseApplication extends BaseApplication {

    private final Set<Activity> started = new HashSet<>();
    private final Set<Activity> resumed = new HashSet<>();

    @Override
    public void onCreate() {
        try {
            Field printThread = BaseApplication.class.getDeclaredField("PrintThread");
            printThread.setAccessible(true);
            if (((Thread) printThread.get(null)).getState() != Thread.State.NEW) {
                printThread.set(null, new Thread());
            }
            // Library statics that outlive a test: ButterKnife's click guard (left off when a test
            // ends right after a tap) and FileProvider's roots (the last test's folders).
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.setBoolean(null, true);
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                started.add(activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                resumed.add(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                resumed.remove(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                started.remove(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
        super.onCreate();
    }

    /** Robolectric calls this when the test ends. */
    @Override
    public void onTerminate() {
        Instrumentation instrumentation = new Instrumentation();
        for (Activity activity : new ArrayList<>(started)) {
            if (resumed.contains(activity)) {
                instrumentation.callActivityOnPause(activity);
            }
            instrumentation.callActivityOnStop(activity);
        }
        super.onTerminate();
    }
}
