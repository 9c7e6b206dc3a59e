/*
 * Feeds PrintUtils bill numbers on a logged-in home screen; its two callbacks set result[0] on
 * success and result[1] on failure. Each test then checks the pages the print queue hands to
 * ZpBluetoothPrinter.PRINTED. Every test starts with the printer connected and the page list
 * empty. The first test clears the connected flag again, so label data arrives but nothing prints.
 * The others check that leftover print data of another kind in BaseApplication does not block
 * labels, and that a sign note for an incomplete bill gets a toast and no page.
 */
package com.calmevan.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.calmevan.BaseApplication;
import com.calmevan.TestSupport;
import com.calmevan.data.model.PrintDataBilled;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.ui.base.BaseHomeActivity;
import com.calmevan.ui.homeUI.connectPrinter.ConnectBluetoothActivityTest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import zpSDK.zpSDK.ZpBluetoothPrinter;

/**
 * The label print queue (BaseApplication's print thread) fed by PrintUtils, and the electronic
 * notes PrintUtils prints at once.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintUtilsTest {

    private Activity home;
    /**
     * JUnit builds a new test instance for each test, so both flags start false every time.
     */
    private final boolean[] result = new boolean[2];

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Before
    public void logInAndConnect() {
        // Cleared before connectPrinter runs, so the connection used by each test is made afresh.
        BaseApplication.isPrinterConnected = false;
        home = Robolectric.buildActivity(BaseHomeActivity.class, TestSupport.logIn("1001", "123456")).setup().get();
        ConnectBluetoothActivityTest.connectPrinter();
        ZpBluetoothPrinter.PRINTED.clear();
    }

    private PrintUtils printUtils() {
        return new PrintUtils(home, new PrintUtils.GetPrintDataResult() {
            @Override
            public void onGetPrintDataResultSuccess() {
                result[0] = true;
            }

            @Override
            public void onGetPrintDataResultFail() {
                result[1] = true;
            }
        });
    }

    private static void waitForPages(final int count) {
        TestSupport.waitFor(count + " printed pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ZpBluetoothPrinter.PRINTED.size() >= count;
            }
        });
    }

    @Test
    public void nothingPrintsWhileNoPrinterIsConnected() throws InterruptedException {
        BaseApplication.isPrinterConnected = false;
        printUtils().getPrintData("100002", false, true, 1, 1);
        TestSupport.waitFor("the label data", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0];
            }
        });
        // Waiting for the data callback alone could pass before the print thread acts, so this
        // pause gives it time; the page count must still be 0.
        Thread.sleep(1500);

        assertEquals(0, ZpBluetoothPrinter.PRINTED.size());
    }

    @Test
    public void printDataOfOtherPrintersIsPassedOver() {
        // Leaves print data of another kind queued in BaseApplication before requesting labels;
        // both labels, 100003-1 and 100003-2, must still be printed.
        BaseApplication.setmPrinteData(new PrintDataBilled(new SubOrderBillMode.DataEntity(), 1, 1));
        printUtils().getPrintData("100003", false, true, 1, 0);
        waitForPages(2);

        assertTrue(ZpBluetoothPrinter.PRINTED.get(0).texts().contains("100003-1"));
        assertTrue(ZpBluetoothPrinter.PRINTED.get(1).texts().contains("100003-2"));
    }

    @Test
    public void signNoteOfAnIncompleteBillIsRefused() {
        printUtils().getPrintNewLabel("300003", true, true);
        // The refusal comes as a toast, and the page check after it shows nothing reached the
        // printer.
        TestSupport.waitForToast("该单还未补录，请先补录之后才可打印签收单!");

        assertEquals(0, ZpBluetoothPrinter.PRINTED.size());
    }
}
