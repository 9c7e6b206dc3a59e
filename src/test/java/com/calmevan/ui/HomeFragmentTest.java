/*
 * Hosts HomeFragment in a bare FragmentActivity after a login and polls its printer status text
 * until it reads connected. Two paths are covered: a ZK printer set up by
 * ConnectBluetoothActivityTest.connectPrinter, and a JQ printer named in the "common" preferences
 * with device type 1. Before each test the static BaseApplication.isPrinterConnected is reset,
 * because statics outlive a single test in the shared JVM.
 */
package com.calmevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.ui.homeUI.connectPrinter.ConnectBluetoothActivityTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

/**
 * The old home screen (nothing opens it any more): its printer status on the ZK and JQ paths.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Before
    public void logIn() {
        // Cleared first so a connection made by an earlier test cannot make the status read
        // connected.
        BaseApplication.isPrinterConnected = false;
        TestSupport.logIn("1001", "123456");
    }

    private static HomeFragment open() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HomeFragment home = new HomeFragment();
        // commitNow adds the fragment at once, so getView is not null when open returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        return home;
    }

    private static void waitForState(final HomeFragment home, final String state) {
        // The connection is made asynchronously, so the status text is polled; the state string
        // also labels the wait.
        TestSupport.waitFor(state, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return state.equals(text(home, R.id.print_info_state));
            }
        });
    }

    private static String text(HomeFragment home, int id) {
        return ((TextView) home.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void reconnectsTheLastZkPrinterAndShowsIt() {
        // Makes the ZK printer the last one connected, which the fragment reconnects on opening.
        ConnectBluetoothActivityTest.connectPrinter();
        HomeFragment home = open();
        waitForState(home, "已连接打印机");

        assertEquals("XT423", text(home, R.id.print_info_name));
        assertEquals("你好，张三", text(home, R.id.home_tv_username));
    }

    @Test
    public void opensTheLastJqPrinterAndShowsIt() {
        ConnectBluetoothActivityTest.pair("JLP351", "00:11:22:33:44:77");
        // lastDeviceType 1 selects the JQ path; commit() writes synchronously, so the values are
        // stored before the fragment reads them.
        RuntimeEnvironment.getApplication().getSharedPreferences("common", Context.MODE_PRIVATE).edit()
                .putString("lastDeviceName", "JLP351").putString("lastDeviceAddress", "00:11:22:33:44:77")
                .putInt("lastDeviceType", 1).commit();
        HomeFragment home = open();
        waitForState(home, "已连接打印机");

        assertEquals("JLP351", text(home, R.id.print_info_name));
        // The static JQ printer object must really be opened, not just named on screen.
        assertTrue(BaseApplication.mJQprinter.isOpen);
    }
}
