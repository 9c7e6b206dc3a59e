/*
 * Reaches SignForActivity the way the app does after payment. The bills are handed to PayActivity,
 * its web view client is given a URL that it treats as paid, the signing question is answered with
 * ok, and the intent that PayActivity starts builds the sign screen. The tests check that signing
 * sets the server status to 8 and returns result 2, which makes the payment page finish. They also
 * check that a status chosen in a row survives a refresh, that a bill unticked on BIllPayActivity
 * is left out, and that only ticked rows are signed, even after a row view is rebound.
 */
package com.calmevan.ui.homeUI.createWaybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.data.model.PayBillInfoModels;
import com.calmevan.standin.Bills;
import com.calmevan.standin.StandInServer;
import com.calmevan.ui.PayActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

/** Once the payment page reports paid, the collect-on-delivery bills are signed in one batch. */
@RunWith(RobolectricTestRunner.class)
public class SignForActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Opens the payment page for the bills as BIllPayActivity does, and makes it report paid: the
     * billing service's page leads to the company's site once paid (its stand-in never does).
     */
    private static SignForActivity paid(PayActivity[] page, String... billCodes) {
        TestSupport.logIn("1001", "123456");
        ArrayList<PayBillInfoModels.DataEntity> bills = new ArrayList<>();
        for (String billCode : billCodes) {
            // Each bill is parsed from the record Bills holds, so the model's fields are filled
            // under the server's JSON names.
            bills.add(new Gson().fromJson(Bills.find(billCode), PayBillInfoModels.DataEntity.class));
            bills.get(bills.size() - 1).ischeck = true; // as the pay screen ticks a scanned bill
        }
        // billList is an empty JSON array and the bills travel as a serializable list in dataList;
        // page[0] hands the built page back to the caller, which needs it later to deliver the
        // sign screen's result.
        page[0] = Robolectric.buildActivity(PayActivity.class, new Intent().putExtra("billList", "[]")
                .putExtra("dataList", bills)).setup().get();
        return signFor(page[0]);
    }

    /** Makes the payment page report paid, answers 确定 to signing, and opens the sign screen. */
    private static SignForActivity signFor(PayActivity page) {
        WebView web = (WebView) page.findViewById(R.id.webview);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.company.example/");
        // After the paid URL, the page asks whether to sign, and its ok button starts the sign
        // screen.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_btn_ok).performClick();
        // The sign screen is built from the intent PayActivity started, so it receives the paid
        // bills.
        return Robolectric.buildActivity(SignForActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
    }

    @Test
    public void paidCollectOnDeliveryBillIsSignedAndThePaymentClosed() {
        PayActivity[] page = new PayActivity[1];
        SignForActivity sign = paid(page, "300005");
        sign.findViewById(R.id.pay_btn).performClick();
        TestSupport.waitForToast("签收成功1单");

        // Status 8 on the server record is what a successful sign sets.
        assertEquals(8, Bills.find("300005").get("Status").getAsInt());
        // Result code 2 is passed back to the page's pending request, and the page finishes on it.
        assertEquals(2, shadowOf(sign).getResultCode());
        shadowOf(page[0]).receiveResult(shadowOf(page[0]).getNextStartedActivityForResult().intent, 2, null);
        assertTrue(page[0].isFinishing());
    }

    @Test
    public void anAbnormalStatusStaysShownWhenTheListIsRefreshed() {
        SignForActivity sign = paid(new PayActivity[1], "300005");
        ListView list = (ListView) sign.findViewById(R.id.listview_sign_for);
        // Item 1 of the row's status spinner marks the bill abnormal; a fresh view for row 0 must
        // still show it, so the choice has to be kept in the row data and not only in the view.
        NewWaybillTest.pick(list.getChildAt(0).findViewById(R.id.ns_status), 1);
        assertEquals("异常", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.ns_status)).getText().toString());
    }

    @Test
    public void aBillUntickedForPaymentIsNotOfferedForSigning() {
        // Bills is also read by the server's threads, so additions lock on StandInServer.class;
        // each copy differs from 300005 only in WaybillID.
        synchronized (StandInServer.class) {
            for (int id : new int[]{320006, 320007}) {
                JsonObject bill = Bills.find("300005").deepCopy();
                bill.addProperty("WaybillID", id);
                Bills.add(bill);
            }
        }
        // Both bills are scanned on BIllPayActivity, and clicking 320007's choice icon unticks it,
        // so paying starts PayActivity with only 320006.
        BIllPayActivity pay = BIllPayActivityTest.scanAll("320006", "320007");
        BIllPayActivityTest.row(pay, "320007").findViewById(R.id.iv_choice).performClick();
        pay.findViewById(R.id.pay_btn).performClick();
        SignForActivity sign = signFor(Robolectric.buildActivity(PayActivity.class, shadowOf(pay).getNextStartedActivity()).setup().get());
        ListView list = (ListView) sign.findViewById(R.id.listview_sign_for);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("320006", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_WaybillID)).getText().toString());
    }

    @Test
    public void onlyTheTickedBillsAreSigned() {
        synchronized (StandInServer.class) {
            JsonObject bill = Bills.find("300001").deepCopy();
            bill.addProperty("WaybillID", 320001);
            Bills.add(bill);
        }
        SignForActivity sign = paid(new PayActivity[1], "300001", "320001");
        // The all-choose box is clicked to clear every tick, so pressing sign with nothing ticked
        // is refused with the toast.
        sign.findViewById(R.id.cb_all_choose).performClick();
        sign.findViewById(R.id.pay_btn).performClick();
        TestSupport.waitForToast("请前勾选需要签收的工单");

        // Ticking row 1 through a fresh adapter view must reach the data the sign button reads;
        // only 320001 then gets status 8, while 300001 keeps an empty SignDateTime.
        ListView list = (ListView) sign.findViewById(R.id.listview_sign_for);
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.cb_choose)).setChecked(true);
        sign.findViewById(R.id.pay_btn).performClick();
        TestSupport.waitForToast("签收成功1单");
        assertEquals(8, Bills.find("320001").get("Status").getAsInt());
        assertEquals("", Bills.find("300001").get("SignDateTime").getAsString());
    }

    @Test
    public void aRowViewReboundToAnotherBillKeepsTheTickOfItsFormerBill() {
        synchronized (StandInServer.class) {
            JsonObject bill = Bills.find("300001").deepCopy();
            bill.addProperty("WaybillID", 320002);
            // This copy lacks ShiftID, so row 1 binds a bill without that field.
            bill.remove("ShiftID");
            Bills.add(bill);
        }
        SignForActivity sign = paid(new PayActivity[1], "300001", "320002");
        sign.findViewById(R.id.cb_all_choose).performClick();
        ListView list = (ListView) sign.findViewById(R.id.listview_sign_for);
        // Row 0's view is ticked and then reused for row 1, as ListView recycling does; a fresh
        // view of row 0 must still show the tick, so the rebind must not move or lose row 0's
        // tick.
        View row = list.getAdapter().getView(0, null, list);
        ((CheckBox) row.findViewById(R.id.cb_choose)).setChecked(true);
        list.getAdapter().getView(1, row, list);
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cb_choose)).isChecked());
    }
}
