package com.calmevan;

import android.support.v4.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Robolectric uses this in place of BaseApplication (its "Test" + name rule). On a device
 * BaseApplication.onCreate runs once per process and starts the static print thread once; here every
 * test makes a new application in the same class loader, so a thread that is already running (and
 * keeps serving the same static print queue) is not started a second time, and library statics are
 * set back as a new process would have them.
 */
public class TestBaseApplication extends BaseApplication {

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
        super.onCreate();
    }
}
