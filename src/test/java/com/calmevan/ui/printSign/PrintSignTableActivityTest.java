/*
 * Opens PrintSignTableActivity through ClassifyPrintActivity's by-bill-code button and feeds it
 * waybills, either typed into et_scan and searched or sent as a scanner broadcast. The add helper
 * waits for an exact row count, so each call must be given the total the new bill leads to. One
 * test prints two bills and checks two new pages, two new notePrints rows and the print count in
 * the second row. The other seeds sixteen copies of bill 300006 and expects the sixteenth to be
 * refused with a toast.
 */
package com.calmevan.ui.printSign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.standin.Bills;
import com.calmevan.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import zpSDK.zpSDK.ZpBluetoothPrinter;

/** Sign slips of typed or scanned waybills, at most 15 at a time. */
@RunWith(RobolectricTestRunner.class)
public class PrintSignTableActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    private static PrintSignTableActivity open() {
        TestSupport.logIn("1001", "123456");
        ClassifyPrintActivity choice = Robolectric.buildActivity(ClassifyPrintActivity.class, new Intent()).setup().get();
        choice.findViewById(R.id.btn_print_by_billcode).performClick();
        return Robolectric.buildActivity(PrintSignTableActivity.class, shadowOf(choice).getNextStartedActivity()).setup().get();
    }

    /**
     * Types the code and taps search, then waits until the list holds exactly rows entries;
     * passing a wrong total makes the wait never succeed.
     */
    private static void add(PrintSignTableActivity print, String billCode, final int rows) {
        final ListView list = (ListView) print.findViewById(R.id.bill_lv);
        TestSupport.type(print, R.id.et_scan, billCode);
        print.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        });
    }

    @Test
    public void typedAndScannedWaybillsArePrintedAndRecorded() {
        final PrintSignTableActivity print = open();
        add(print, "300001", 1);
        // A piece label 300006-2 sent as a scanner broadcast adds its bill, 300006, as the second
        // row.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.android.server.scannerservice.broadcast")
                .putExtra("scannerdata", "300006-2"));
        final ListView list = (ListView) print.findViewById(R.id.bill_lv);
        TestSupport.waitFor("the scanned bill", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == 2;
            }
        });
        int pages = ZpBluetoothPrinter.PRINTED.size();
        // Counts the notePrints rows before printing so the wait below can expect exactly two new
        // print records, one per bill.
        final int records = StandInServer.rows("notePrints").size();
        Printer.connect();
        try {
            print.findViewById(R.id.btn_print).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_btn_ok).performClick();
            TestSupport.waitFor("two recorded prints", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return StandInServer.rows("notePrints").size() == records + 2;
                }
            });
        } finally {
            Printer.disconnect();
        }
        assertEquals(pages + 2, ZpBluetoothPrinter.PRINTED.size());
        // The second new page carries the scanned bill 300006.
        assertTrue(ZpBluetoothPrinter.PRINTED.get(pages + 1).texts().contains("300006"));
        // After one print the second row's counter reads one time.
        TextView count = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_print_count);
        assertEquals("已打印：1次", count.getText().toString());
    }

    @Test
    public void sixteenthWaybillIsRefused() {
        synchronized (StandInServer.class) {
            for (int i = 1; i <= 16; i++) {
                // deepCopy gives each added bill its own object before the WaybillID is changed,
                // producing bills 310001 to 310016.
                JsonObject bill = Bills.find("300006").deepCopy();
                bill.addProperty("WaybillID", 310000 + i);
                Bills.add(bill);
            }
        }
        PrintSignTableActivity print = open();
        for (int i = 1; i <= 15; i++) {
            // The i-th call brings the list to i rows, filling it up to the limit of 15.
            add(print, String.valueOf(310000 + i), i);
        }
        // The sixteenth bill is typed and searched directly, because add would wait for a
        // sixteenth row that is never added.
        TestSupport.type(print, R.id.et_scan, "310016");
        print.findViewById(R.id.btn_search).performClick();
        TestSupport.waitForToast("单次批量打印最多只能有15个！");
    }
}
