/*
 * Drives ReprintActivity against the server, which is started once for the class. Before each test
 * it logs in, connects the printer and notes how many pages the shared printed list already holds;
 * after each test it removes locally stored bills so one test's uncommitted waybill does not
 * appear in the next. The first test searches by number, checks the refusals for another station's
 * number and for an unknown one, prints a label range and a stub, and resubmits an uncommitted
 * bill. The second reaches the screen through a freshly submitted waybill's new-label button and
 * has the consignor sign the consignment note.
 */
package com.calmevan.ui.homeUI.createWaybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.calmevan.R;
import com.calmevan.TestSupport;

import zpSDK.zpSDK.ZpBluetoothPrinter;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.ex.DbException;

/** 重打标签 (ReprintActivity): labels, the stub, the consignment note and the consignor's signature. */
@RunWith(RobolectricTestRunner.class)
public class ReprintTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @After
    public void forget() throws DbException {
        BilledWaybillsTest.forgetLocalBills();
    }

    /**
     * Page count taken before the test, so printedSince looks only at the pages this test
     * produced, whatever earlier tests left in the shared list.
     */
    private int printed;

    @Before
    public void printerReady() {
        NewWaybillTest.connectPrinter(TestSupport.logIn("1001", "123456"));
        printed = ZpBluetoothPrinter.PRINTED.size();
    }

    /**
     * The answer to a search arrives asynchronously, so callers follow this with a wait for a
     * toast or for a listed row.
     */
    private static void search(ReprintActivity screen, String number) {
        TestSupport.type(screen, R.id.edit_str, number);
        screen.findViewById(R.id.btn_reprint).performClick();
    }

    @Test
    public void fetchesAnOwnStationWaybillPrintsALabelRangeAndTheStubAndResubmitsAnUncommittedOne() {
        // One waybill exists only on the server and one only locally as uncommitted, so a single
        // screen covers both a fetch and a resubmit.
        BilledWaybillsTest.onServer(BilledWaybillsTest.waybill(6300001));
        BilledWaybillsTest.uncommitted(6300002);
        ReprintActivity screen = Robolectric.buildActivity(ReprintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReprintActivity.class)).setup().get();
        // 100003 is refused with the own-station toast and 6399999 with the not-found toast before
        // the real number is fetched.
        search(screen, "100003");
        TestSupport.waitForToast("只能增加本营业部的工单");
        search(screen, "6399999");
        TestSupport.waitForToast("无此单号信息");
        search(screen, "6300001");
        TestSupport.waitFor("the fetched waybill", () -> BilledWaybillsTest.listed(screen, 6300001));

        // Pages 1 to 3 are refused because the end page exceeds the piece count; the toast is read
        // at once without waiting, so this check must happen synchronously on the click.
        BilledWaybillsTest.printRange(screen, 6300001, "1", "3");
        assertEquals("结束页不能大于件数", ShadowToast.getTextOfLatestToast());
        BilledWaybillsTest.printRange(screen, 6300001, "2", "2");
        // The print record is matched on bill 6300001 with StartIndex 2, the start page just
        // printed.
        TestSupport.waitFor("the print record", () -> NewWaybillTest.rows("tagPrints", "6300001", "StartIndex", "2") == 1);
        NewWaybillTest.click(BilledWaybillsTest.tap(screen, 6300001), R.id.btn_cungen);
        TestSupport.waitFor("the stub", () -> NewWaybillTest.printedSince(printed).contains("客户存根"));

        // For the uncommitted bill, the dialog's dialog_btn_cancel button submits it, and the
        // success toast confirms the resubmit.
        NewWaybillTest.click(BilledWaybillsTest.tap(screen, 6300002), R.id.dialog_btn_cancel);
        TestSupport.waitForToast("提交订单成功");
    }

    @Test
    public void newLabelOpensTheConsignmentNoteWhichTakesTheSignatureAndPrintsWithItsStub() {
        // The latest alert dialog of the screen that submitted 6300003 offers the new-label
        // button.
        HomeNewBillTastActivity bill = NewWaybillTest.submitted("6300003", "2");
        NewWaybillTest.click(ShadowAlertDialog.getLatestAlertDialog(), R.id.dialog_btn_newlabel);
        // That button starts ReprintActivity; building it from the started intent makes it show
        // the consignment note dialog, taken here as the latest alert dialog.
        Robolectric.buildActivity(ReprintActivity.class, shadowOf(bill).getNextStartedActivity()).setup();
        Dialog note = ShadowAlertDialog.getLatestAlertDialog();

        // On the unsigned note, dialog_btn_cancel opens the signature pad, whose drawing view is
        // the first child of tablet_view.
        NewWaybillTest.click(note, R.id.dialog_btn_cancel);
        Dialog pad = ShadowDialog.getLatestDialog();
        View paint = ((FrameLayout) pad.findViewById(R.id.tablet_view)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        // The x value is 20 + action * 30, and ACTION_DOWN, ACTION_MOVE and ACTION_UP are 0, 2 and
        // 1, so one stroke runs through x = 20, 80 and 50 at y = 40.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            paint.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 20 + action * 30, 40, 0));
        }
        pad.findViewById(R.id.tablet_ok).performClick();
        // The signature reaches the server as an image row of Type 7 for the bill.
        TestSupport.waitFor("the signature", () -> NewWaybillTest.rows("reportImages", "6300003", "Type", "7") == 1);
        // The note comes back as a new dialog object, so the test waits until the latest dialog is
        // no longer the first one.
        TestSupport.waitFor("the note again", () -> ShadowAlertDialog.getLatestAlertDialog() != note);
        Dialog signed = ShadowAlertDialog.getLatestAlertDialog();
        // Once the note is signed, the button that opened the pad is hidden.
        assertEquals(View.GONE, signed.findViewById(R.id.dialog_btn_cancel).getVisibility());

        NewWaybillTest.click(signed, R.id.dialog_btn_ok);
        TestSupport.waitFor("the note record", () -> NewWaybillTest.rows("notePrints", "6300003", "Type", "7") == 1);
        String page = NewWaybillTest.printedSince(printed);
        // The printed text is the assertion message, so a failure shows what was actually printed.
        assertTrue(page, page.contains("6300003") && page.contains("委托方存根"));
    }
}
