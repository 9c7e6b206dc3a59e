/*
 * Walks the print-by-trip path: ClassifyPrintActivity's by-car button, CarListActivity's trip
 * list, then CarListPrintBillActivity for trip FT-SZ-0501, each screen built from the intent the
 * previous one started. The first test checks which bills the trip lists and that printing with a
 * connected printer adds exactly two pages, the second naming 300003. The second test marks every
 * unsigned bill that has a ShiftID as signed in StandInServer, reloads the trip list and expects
 * it emptied with a toast. It then blanks those sign times again so later tests see the bills as
 * unsigned.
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
import com.calmevan.data.model.CarBean;
import com.calmevan.standin.StandInServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import zpSDK.zpSDK.ZpBluetoothPrinter;

/** The sign slips of a whole trip bringing bills to the station (those held for release are listed, not printed). */
@RunWith(RobolectricTestRunner.class)
public class CarListPrintBillActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void tripsUnsignedBillsAreListedAndTheReleasedOnesPrinted() {
        TestSupport.logIn("1001", "123456");
        ClassifyPrintActivity choice = Robolectric.buildActivity(ClassifyPrintActivity.class, new Intent()).setup().get();
        choice.findViewById(R.id.btn_print_by_car).performClick();
        // getNextStartedActivity returns the intent the button click started, so the list screen
        // receives whatever extras the choice screen put in it.
        final CarListActivity trips = Robolectric.buildActivity(CarListActivity.class, shadowOf(choice).getNextStartedActivity()).setup().get();
        final ListView tripList = (ListView) trips.findViewById(R.id.list_view);
        TestSupport.waitFor("the trips", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tripList.getAdapter().getCount() > 0;
            }
        });
        int trip = 0;
        // Walks the adapter until it finds trip FT-SZ-0501, because the trip list is shared server
        // data and its position is not fixed.
        while (!"FT-SZ-0501".equals(((CarBean) tripList.getAdapter().getItem(trip)).getNO())) {
            trip++;
        }
        tripList.performItemClick(null, trip, trip);
        final CarListPrintBillActivity bills = Robolectric.buildActivity(CarListPrintBillActivity.class,
                shadowOf(trips).getNextStartedActivity()).setup().get();
        final ListView list = (ListView) bills.findViewById(R.id.list_view);
        TestSupport.waitFor("the bills", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_billcode)).getText().toString());
        }
        // Compares the shown bill-code texts in order, prefix included, against three bills listed
        // for the trip.
        assertEquals(Arrays.asList("单号：300001", "单号：300003", "单号：300004"), shown);

        // Pages are counted relative to the current size because PRINTED is shared and other tests
        // leave pages in it.
        int pages = ZpBluetoothPrinter.PRINTED.size();
        Printer.connect();
        // The finally block disconnects even if the toast never appears, so a connected flag does
        // not carry over into other tests.
        try {
            bills.findViewById(R.id.btn_print).performClick();
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_btn_ok).performClick();
            TestSupport.waitForToast("打印成功:300003");
        } finally {
            Printer.disconnect();
        }
        // Exactly two pages are added, and the second new page, at index pages + 1, carries
        // 300003, the bill named in the success toast.
        assertEquals(pages + 2, ZpBluetoothPrinter.PRINTED.size());
        assertTrue(ZpBluetoothPrinter.PRINTED.get(pages + 1).texts().contains("300003"));
    }

    @Test
    public void tripListComingBackEmptyIsEmptied() {
        TestSupport.logIn("1001", "123456");
        ClassifyPrintActivity choice = Robolectric.buildActivity(ClassifyPrintActivity.class, new Intent()).setup().get();
        choice.findViewById(R.id.btn_print_by_car).performClick();
        ActivityController<CarListActivity> trips = Robolectric.buildActivity(CarListActivity.class, shadowOf(choice).getNextStartedActivity()).setup();
        final ListView tripList = (ListView) trips.get().findViewById(R.id.list_view);
        TestSupport.waitFor("the trips", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tripList.getAdapter().getCount() > 0;
            }
        });
        List<JsonObject> signed = new ArrayList<>();
        synchronized (StandInServer.class) {
            for (JsonElement e : StandInServer.rows("bills")) {
                JsonObject bill = e.getAsJsonObject();
                // A bill counts as unsigned when SignDateTime is missing or empty; only bills on a
                // shift are changed, and each is kept so it can be restored.
                if (bill.has("ShiftID") && (!bill.has("SignDateTime") || bill.get("SignDateTime").getAsString().isEmpty())) {
                    bill.addProperty("SignDateTime", "2020/01/06 10:00:00");
                    signed.add(bill);
                }
            }
        }
        try {
            // Pausing and resuming runs the screen's resume path again; the test expects that to
            // fetch the trips anew, this time finding none.
            trips.pause().resume();
            TestSupport.waitForToast("没有车次信息！");
            assertEquals(0, tripList.getCount());
        } finally {
            synchronized (StandInServer.class) {
                for (JsonObject bill : signed) {
                    // Restores an empty string rather than removing the key, which the check above
                    // still treats as unsigned.
                    bill.addProperty("SignDateTime", "");
                }
            }
        }
    }
}
