package com.calmevan;

import java.lang.reflect.Field;

/**
 * Robolectric uses this in place of BaseApplication (its "Test" + name rule). On a device
 * BaseApplication.onCreate runs once per process and starts the static print thread once; here every
 * test makes a new application in the same class loader, so a thread that is already running (and
 * keeps serving the same static print queue) is not started a second time.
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
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
