/*
 * Runs two items from ItemHelper.getYnthesizesItem's grid through UIUtils.handle2Activity on a
 * freshly built BaseHomeActivity and inspects the pages gathered in ZpBluetoothPrinter.PRINTED.
 * Before each test the connected flag is cleared and the page list emptied, so each test starts
 * with no pages and connects the printer itself through
 * ConnectBluetoothActivityTest.connectPrinter.
 */
package com.calmevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.data.model.RecycleItem;
import com.calmevan.ui.base.BaseHomeActivity;
import com.calmevan.ui.homeUI.connectPrinter.ConnectBluetoothActivityTest;
import com.calmevan.widget.ItemHelper;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.Callable;

import zpSDK.zpSDK.ZpBluetoothPrinter;

/**
 * The 综合 grid's 打印测试 and 易碎标签 items (UIUtils.handle2Activity).
 */
@RunWith(RobolectricTestRunner.class)
public class PrintMenuItemsTest {

    private Activity home;

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Before
    public void logIn() {
        // Cleared before the home screen is built, so no earlier test's connection is in effect
        // while it is set up.
        BaseApplication.isPrinterConnected = false;
        home = Robolectric.buildActivity(BaseHomeActivity.class, TestSupport.logIn("1001", "123456")).setup().get();
        // Emptied after setup, so only pages printed by the tapped item are counted.
        ZpBluetoothPrinter.PRINTED.clear();
    }

    private void tap(int text) {
        for (RecycleItem item : ItemHelper.getYnthesizesItem()) {
            // Matches grid items by their image name against the string resource id; the loop does
            // not stop at a match, so every item with that id is handled.
            if (item.getImageName() == text) {
                UIUtils.handle2Activity(home, item);
            }
        }
    }

    private static void waitForPages(final int count) {
        TestSupport.waitFor(count + " printed pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once at least count pages exist; the fragile test then asserts
                // exactly two, so a third page would still fail it.
                return ZpBluetoothPrinter.PRINTED.size() >= count;
            }
        });
    }

    @Test
    public void testPrintPrintsTheSampleLabel() {
        ConnectBluetoothActivityTest.connectPrinter();
        tap(R.string.menu_print_test);
        waitForPages(1);

        List<String> label = ZpBluetoothPrinter.PRINTED.get(0).texts();
        // Puts the whole page text into the failure message so a mismatch shows what was printed.
        assertTrue(label.toString(), label.contains("1234567890-9999"));
        assertTrue(label.contains("测试收货地址"));
    }

    @Test
    public void fragileItemPrintsTwoCautionLabels() {
        ConnectBluetoothActivityTest.connectPrinter();
        tap(R.string.menu_print_fragile);
        waitForPages(2);

        assertEquals(2, ZpBluetoothPrinter.PRINTED.size());
        assertTrue(ZpBluetoothPrinter.PRINTED.get(1).texts().contains("小心易碎"));
        assertTrue(ZpBluetoothPrinter.PRINTED.get(1).texts().contains("防潮防湿"));
    }
}
