/*
 * Drives HomeSingBillActivity, the delivery sign screen. lookUp logs in and sends the number with
 * a "-1" piece suffix through the editor action, and found waits until the print area shows, which
 * marks the bill as loaded. The tests cover an abnormal sign with a defect type and a picked
 * photo, which changes the server record and appears on the signed list, and the refusal of an
 * abnormal sign that has no type. They also cover the already-signed toast, the upload of a drawn
 * recipient signature, and the printing of the sign-for slip and its stub, each recorded on the
 * server.
 */
package com.calmevan.ui.homeUI.sendPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.standin.Bills;
import com.calmevan.standin.StandInServer;
import com.calmevan.ui.printSign.Printer;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.Callable;

import zpSDK.zpSDK.ZpBluetoothPrinter;

/** Sign for a delivery, the recipient's signature, the sign-for slip and stub; the sign rules. */
@RunWith(RobolectricTestRunner.class)
public class HomeSingBillActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** Opens the sign screen from the 派件 grid and types the waybill number (with a piece suffix). */
    private static HomeSingBillActivity lookUp(String billCode) {
        TestSupport.logIn("1001", "123456");
        HomeSingBillActivity sign = Robolectric.buildActivity(HomeSingBillActivity.class, new Intent()).setup().get();
        EditText number = (EditText) sign.findViewById(R.id.getbill_et_sealuptip);
        // The piece suffix is typed after the bill number, and IME_ACTION_SEND submits it the way
        // the keyboard's send key does.
        number.setText(billCode + "-1");
        number.onEditorAction(EditorInfo.IME_ACTION_SEND);
        return sign;
    }

    private static HomeSingBillActivity found(String billCode) {
        final HomeSingBillActivity sign = lookUp(billCode);
        TestSupport.waitFor("the bill", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // ll_print becomes visible once the bill's reply is shown, and that is taken as
                // the bill being loaded.
                return sign.findViewById(R.id.ll_print).getVisibility() == View.VISIBLE;
            }
        });
        return sign;
    }

    private static void chooseDefect(HomeSingBillActivity sign, int position) {
        // Ticks the abnormal box; position 0 leaves the type unchosen, while any higher position
        // opens the type list and clicks that item in the latest popup.
        sign.findViewById(R.id.check_box).performClick();
        if (position > 0) {
            // The item is clicked with a null view and an id equal to its position.
            sign.findViewById(R.id.tp_make_info02).performClick();
            ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, position, position);
        }
    }

    @Test
    public void abnormalSignWithThePhotoOfTheSlipIsRecordedAndListedAsSigned() {
        HomeSingBillActivity sign = found("300006");
        // The recipient field is filled from the bill's record.
        assertEquals("秦十", ((TextView) sign.findViewById(R.id.getbill_et_sign)).getText().toString());
        chooseDefect(sign, 1);
        // The photo button offers a choice dialog; item 1 starts an activity for result, which is
        // answered below with an image URI.
        sign.findViewById(R.id.ll_getPic).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // An 8 by 8 PNG is registered at that URI, so the screen reads real image bytes through
        // its content resolver.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(sign.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(sign).receiveResult(shadowOf(sign).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picture));

        sign.findViewById(R.id.getbill_btn_commit).performClick();
        // Commit asks for confirmation, and its positive button sends the sign.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the sign", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The record is read under the server's lock because server threads update it.
                synchronized (StandInServer.class) {
                    return Bills.find("300006").get("Status").getAsInt() == 8;
                }
            }
        });
        JsonObject bill = Bills.find("300006");
        // The abnormal sign sets SignType, and the first defect entry carries the chosen type's
        // text.
        assertEquals("异常", bill.get("SignType").getAsString());
        assertEquals("异常签收: 破损", bill.getAsJsonArray("DefectViewList").get(0).getAsJsonObject().get("Description").getAsString());

        // The signed list is reached through SingBilledSelectedActivity's button; the newest sign
        // is expected at the last position, which is bound by hand into a created holder because
        // the RecyclerView is never laid out.
        SingBilledSelectedActivity choice = Robolectric.buildActivity(SingBilledSelectedActivity.class).setup().get();
        choice.findViewById(R.id.btn_sing_billed).performClick();
        SingBilledActivity signed = Robolectric.buildActivity(SingBilledActivity.class, shadowOf(choice).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) signed.findViewById(R.id.rc_sing_bill);
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, list.getAdapter().getItemCount() - 1);
        assertEquals("300006", ((TextView) row.itemView.findViewById(R.id.singed_bill_waybill)).getText().toString());
    }

    @Test
    public void abnormalSignWithoutItsReasonIsRefused() {
        HomeSingBillActivity sign = found("300004");
        chooseDefect(sign, 0);
        sign.findViewById(R.id.getbill_btn_commit).performClick();
        TestSupport.waitForToast("请选择异常类型");
    }

    @Test
    public void alreadySignedBillIsReportedSigned() {
        // 300002 is already signed, so lookUp is used instead of found, since the print area is
        // not expected to show.
        lookUp("300002");
        TestSupport.waitForToast("该单已签收");
    }

    @Test
    public void recipientsSignatureIsUploaded() {
        final HomeSingBillActivity sign = found("300007");
        sign.findViewById(R.id.btn_sign).performClick();
        Dialog pad = ShadowDialog.getLatestDialog();
        // The drawing view is the pad's first child; down, move and up at (10,10), (60,40) and
        // (90,30) over 20 ms draw one stroke.
        View paper = ((ViewGroup) pad.findViewById(R.id.tablet_view)).getChildAt(0);
        paper.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 90, 30, 0));
        pad.findViewById(R.id.tablet_ok).performClick();
        TestSupport.waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The sign button is hidden once the upload has succeeded.
                return sign.findViewById(R.id.btn_sign).getVisibility() == View.GONE;
            }
        });
        assertTrue(Bills.find("300007").get("IsUploadSignature").getAsBoolean());
    }

    @Test
    public void signSlipAndStubArePrintedAndRecorded() {
        HomeSingBillActivity sign = found("300001");
        // Counts are taken before printing, so the checks below look only at the two new pages and
        // records.
        final int pages = ZpBluetoothPrinter.PRINTED.size();
        final int records = StandInServer.rows("notePrints").size();
        // The printer is connected only for this test and is disconnected in finally, so later
        // tests start without it even when a wait fails.
        Printer.connect();
        try {
            sign.findViewById(R.id.btn_print_new_lable).performClick();
            TestSupport.waitForToast("打印成功!");
            sign.findViewById(R.id.btn_print_new_cungen).performClick();
            // Both prints are recorded asynchronously; the stub's print is checked by waiting for
            // the second new record, not by a toast.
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
        // The first new page begins with the slip's title and the second contains the stub text;
        // the first new record has Type 8.
        assertEquals("签收单", ZpBluetoothPrinter.PRINTED.get(pages).texts().get(0));
        assertTrue(ZpBluetoothPrinter.PRINTED.get(pages + 1).texts().contains("签收方存根"));
        assertEquals("8", StandInServer.rows("notePrints").get(records).getAsJsonObject().get("Type").getAsString());
    }
}
