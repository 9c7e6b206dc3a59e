/*
 * Checks both ends of the waybill look-up. On BaseHomeActivity, Enter in the scan box, the camera
 * result and the scanner's ACTION_DECODE_DATA broadcast each start ScanBillInfoActivity with the
 * number in the Scanno_Extra extra, which lookUp reads back. The look-up screen is then built for
 * bill 100001 and compared with the record in Bills: the receiver, the trace rows with the newest
 * first, the defect count, and the dial intent for the receiver's mobile number.
 */
package com.calmevan.ui.homeUI.scanBillInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.standin.Bills;
import com.calmevan.ui.base.BaseHomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * The 常用 tab's scan box (Enter, the camera button, the scanner's broadcast) opens the
 * waybill look-up, which shows the bill, its trace and defects from the server's Search.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanBillInfoActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void scanBoxEnterCameraAndScannerOpenTheLookUpOfTheNumber() {
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class, TestSupport.logIn("1001", "123456")).setup().get();
        EditText box = (EditText) home.findViewById(R.id.et_scan);
        // Enter is sent as key down and key up; after lookUp consumes the start, no second started
        // activity may follow, so Enter opens the look-up exactly once.
        box.setText("100001");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals("100001", lookUp(home));
        assertNull(shadowOf(home).getNextStartedActivity());

        home.findViewById(R.id.home_iv_scan).performClick();
        // The camera button's started intent is answered with RESULT_OK and a SCAN_RESULT extra,
        // in the form a scanning app replies.
        Intent camera = shadowOf(home).getNextStartedActivity();
        shadowOf(home).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "100002"));
        assertEquals("100002", lookUp(home));

        // The barcode arrives as bytes; broadcast receivers run on the main looper, so the looper
        // is idled before the started activity is checked.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("android.intent.ACTION_DECODE_DATA").putExtra("barcode", "100003".getBytes()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("100003", lookUp(home));
    }

    @Test
    public void lookUpShowsBillTraceAndDefectsAndDialsThePhones() {
        TestSupport.logIn("1001", "123456");
        JsonObject bill = Bills.find("100001");
        JsonArray trace = bill.getAsJsonArray("WaybillTraceViewList");
        // The pages appear only some time after the reply, so the screen fields are read only
        // after waitForPages.
        ScanBillInfoActivity info = open("100001");
        waitForPages(info);

        assertEquals(bill.get("ReceivePerson").getAsString(), text(info, R.id.re_info01_value));
        ViewGroup traceRows = (ViewGroup) info.findViewById(R.id.waybill_ll);
        // Trace rows run newest first: row 0 holds the Description of the last element of the
        // trace array.
        assertEquals(trace.size(), traceRows.getChildCount());
        assertEquals(trace.get(trace.size() - 1).getAsJsonObject().get("Description").getAsString(),
                ((TextView) traceRows.getChildAt(0).findViewById(R.id.waybill_location)).getText().toString());
        assertEquals(bill.getAsJsonArray("DefectViewList").size(),
                ((ViewGroup) info.findViewById(R.id.check_bill_bad_layout)).getChildCount());

        // Clicking the second info value starts ACTION_DIAL with a tel: URI of ReceiveMobilephone;
        // the start is recorded on the application, not on the activity.
        info.findViewById(R.id.re_info02_value).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + bill.get("ReceiveMobilephone").getAsString(), dial.getDataString());
    }

    /** The number that the home screen's last started look-up asks for. */
    private static String lookUp(BaseHomeActivity home) {
        // Consuming the next started intent means each call checks a different start.
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ScanBillInfoActivity.class.getName(), started.getComponent().getClassName());
        return started.getStringExtra("Scanno_Extra");
    }

    private static ScanBillInfoActivity open(String number) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanBillInfoActivity.class)
                .putExtra("Scanno_Extra", number);
        return Robolectric.buildActivity(ScanBillInfoActivity.class, intent).setup().get();
    }

    /** The pages are built half a second after the reply. */
    private static void waitForPages(final ScanBillInfoActivity info) {
        TestSupport.waitFor("the bill pages", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll advances the main looper by 100 ms, so repeated polls move the clock
                // past the half-second delay and let the delayed build run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                ViewPager pager = (ViewPager) info.findViewById(R.id.check_bill_viewpager);
                // Both the pager's adapter and the trace container must exist before the test
                // reads any field.
                return pager.getAdapter() != null && info.findViewById(R.id.waybill_ll) != null;
            }
        });
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
