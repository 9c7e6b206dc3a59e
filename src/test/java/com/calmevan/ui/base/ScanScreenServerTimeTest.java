/*
 * Checks that opening a scanning screen rewrites the stored server time. The test waits for the
 * login's own time sync to write SYSTEM_TIME_SERVICE, then clears the value to 0. It then builds
 * CarInOrCheckWarehouseActivity and waits for the value to turn positive again. Finally it checks
 * that the new value lies within a minute of the test's clock.
 */
package com.calmevan.ui.base;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calmevan.TestSupport;
import com.calmevan.ui.homeUI.useCar.CarInOrCheckWarehouseActivity;
import com.calmevan.utils.PreferencesUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * BaseScanActivity: a scanning screen takes the server's clock when it opens (and every 15 minutes).
 */
@RunWith(RobolectricTestRunner.class)
public class ScanScreenServerTimeTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void scanningScreenTakesTheServerTimeWhenItOpens() {
        TestSupport.logIn("1001", "123456");
        // Waiting for the login's write first keeps that late write from being mistaken for the
        // screen's.
        TestSupport.waitFor("the login's time sync", () -> PreferencesUtils.getLong(RuntimeEnvironment.getApplication(), "SYSTEM_TIME_SERVICE") > 0);
        PreferencesUtils.putLong(RuntimeEnvironment.getApplication(), "SYSTEM_TIME_SERVICE", 0L);

        // Built with the in-warehouse action, the same one the home grid's 卸车入库 item sends.
        Robolectric.buildActivity(CarInOrCheckWarehouseActivity.class, new Intent("INTENT_ACTION_IN_WAREHOUSE_ACTIVITY")).setup();
        TestSupport.waitFor("the server time", () -> PreferencesUtils.getLong(RuntimeEnvironment.getApplication(), "SYSTEM_TIME_SERVICE") > 0);
        long serverTime = PreferencesUtils.getLong(RuntimeEnvironment.getApplication(), "SYSTEM_TIME_SERVICE");
        // Both values are milliseconds; the stored time must lie within 60000 ms of
        // System.currentTimeMillis, either side.
        assertTrue(Math.abs(serverTime - System.currentTimeMillis()) < 60000);
    }
}
