/*
 * Tests the waybill payment screen (BIllPayActivity), fed by scanner broadcasts that carry a
 * waybill code as bytes. Scanned bills are listed with their fees and summed into a total. The pay
 * button either posts the list to PayActivity, asks first, or refuses. Helpers scan one bill and
 * wait for its total, scan several and wait for each row, and find a bill's row. Some tests change
 * the server's bill records through Bills under a class lock before scanning.
 */
package com.calmevan.ui.homeUI.createWaybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.standin.Bills;
import com.calmevan.standin.StandInServer;
import com.calmevan.ui.PayActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Take payment of scanned waybills, and an extra charge before paying. */
@RunWith(RobolectricTestRunner.class)
public class BIllPayActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** Scans the waybill into the pay screen and waits until its total shows. */
    static BIllPayActivity scan(String billCode, final String total) {
        // Logs in as user 1001, builds the screen and sends the scan broadcast with the code's
        // bytes in the barcode extra.
        TestSupport.logIn("1001", "123456");
        final BIllPayActivity pay = Robolectric.buildActivity(BIllPayActivity.class, new Intent()).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA")
                .putExtra("barcode", billCode.getBytes()));
        // The total is polled until its text equals the expected string, such as 150.00 for
        // 300005.
        TestSupport.waitFor("the total " + total, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) pay.findViewById(R.id.text_show_money)).getText().toString().equals(total);
            }
        });
        return pay;
    }

    /** Scans the waybills one after another into one pay screen, each listed in turn. */
    static BIllPayActivity scanAll(String... billCodes) {
        TestSupport.logIn("1001", "123456");
        BIllPayActivity pay = Robolectric.buildActivity(BIllPayActivity.class, new Intent()).setup().get();
        final ListView list = (ListView) pay.findViewById(R.id.listview_pay);
        for (final String billCode : billCodes) {
            // The expected count is taken before each broadcast, so scanning 300008 then 300005
            // waits for one row, then two.
            final int rows = list.getAdapter().getCount() + 1;
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA")
                    .putExtra("barcode", billCode.getBytes()));
            TestSupport.waitFor("the row of " + billCode, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return list.getAdapter().getCount() == rows;
                }
            });
        }
        return pay;
    }

    /** The listed row of the waybill. */
    static View row(BIllPayActivity pay, String billCode) {
        ListView list = (ListView) pay.findViewById(R.id.listview_pay);
        // The loop has no bound, so the waybill must be listed; rows are matched with endsWith
        // because the number follows a label.
        for (int i = 0; ; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.text_WaybillID)).getText().toString().endsWith(billCode)) {
                return row;
            }
        }
    }

    @Test
    public void scannedBillShowsItsFeesAndIsPostedToThePaymentPage() {
        BIllPayActivity pay = scan("300005", "150.00");
        row(pay, "300005").findViewById(R.id.ll_more).performClick();
        BillPayDetailActivity detail = Robolectric.buildActivity(BillPayDetailActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        assertEquals("单号: 300005", ((TextView) detail.findViewById(R.id.text_WaybillID)).getText().toString());

        // The bill is paid at the user's station: the page opens without asking.
        pay.findViewById(R.id.pay_btn).performClick();
        Intent posted = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), posted.getComponent().getClassName());
        // The posted billList JSON is checked for a fee entry of type 3 with an actual amount of
        // 100.
        assertTrue(posted.getStringExtra("billList").contains("\"TypeID\":3,\"ActualAmount\":100"));
    }

    @Test
    public void theCollectionFeeShowsThoughAnotherChargeFollowsIt() {
        synchronized (StandInServer.class) {
            // Copies 300005 deeply so the original keeps its fees. The copy gets number 320005 and
            // two fees, 3 and 50, which make the 53.00 total.
            JsonObject bill = Bills.find("300005").deepCopy();
            bill.addProperty("WaybillID", 320005);
            bill.add("BillList", new Gson().fromJson("[{\"ID\":901,\"Type\":\"代收手续费\",\"Amount\":3,\"ReceiveAmount\":0},"
                    + "{\"ID\":902,\"Type\":\"工作单\",\"Amount\":50,\"ReceiveAmount\":0}]", JsonArray.class));
            Bills.add(bill);
        }
        BIllPayActivity pay = scan("320005", "53.00");
        row(pay, "320005").findViewById(R.id.ll_more).performClick();
        BillPayDetailActivity detail = Robolectric.buildActivity(BillPayDetailActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        // The collection fee shows in the detail even though the 工作单 fee is listed after it.
        assertEquals("代收货款手续费: 3.00", ((TextView) detail.findViewById(R.id.text_feiyong_81)).getText().toString());
    }

    @Test
    public void aBillPaidAtAnotherStationAsksFirst() {
        BIllPayActivity pay = scan("300006", "50.00");
        pay.findViewById(R.id.pay_btn).performClick();
        // For a bill paid at another station, pay first shows a confirmation dialog whose first
        // line says so.
        assertEquals("收款站点非本部门，请确认是否继续操作",
                ((TextView) ((LinearLayout) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bill_info_layout))
                        .getChildAt(0)).getText().toString());
    }

    @Test
    public void eachBillsFreightMayOnlyBeLoweredAndAnExtraChargeIsAdded() {
        // Scans 300005, then broadcasts 300001 into the same screen, so both bills share one
        // total.
        final BIllPayActivity pay = scan("300005", "150.00");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA")
                .putExtra("barcode", "300001".getBytes()));
        // bill, freight, extra charge, the toast shown (none: "") and the total after it
        final String[][] edits = {
                {"", "", "", "", "410.00"},
                {"300005", "45", "0", "", "405.00"},
                {"300005", ".", "0", "金额请保留两位小数", "405.00"},
                {"300001", "61", "0", "运费总额只能改小不能改大", "405.00"},
                {"300001", "55", "10", "", "410.00"}};
        // The edits run in order on one running total. With no edit it is 410.00. Setting 300005's
        // freight to 45 drops it to 405.00. A lone dot and 300001's freight of 61 are refused and
        // leave it there. 300001 at 55 with an extra 10 brings it to 410.00: the extra 10 less a 5
        // freight cut.
        for (final String[] edit : edits) {
            // Cleared so the latest toast belongs to this edit; when no toast is shown the text is
            // null and is compared as an empty string.
            ShadowToast.reset();
            if (!edit[0].isEmpty()) {
                row(pay, edit[0]).findViewById(R.id.text_change).performClick();
                // The edit dialog's fields are reached from the root view of its edit_3 field.
                View dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_3).getRootView();
                ((TextView) dialog.findViewById(R.id.edit_1)).setText(edit[1]);
                ((TextView) dialog.findViewById(R.id.edit_3)).setText(edit[2]);
                dialog.findViewById(R.id.dialog_btn_ok).performClick();
            }
            TestSupport.waitFor("the total " + edit[4], new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ((TextView) pay.findViewById(R.id.text_show_money)).getText().toString().equals(edit[4]);
                }
            });
            assertEquals(edit[0], edit[3], ShadowToast.getTextOfLatestToast() == null ? "" : ShadowToast.getTextOfLatestToast());
        }
        // Afterwards the server holds 300001 with a third fee entry for the extra charge, typed
        // 工作单-补其他 with amount 10.
        JsonObject other = Bills.find("300001").getAsJsonArray("BillList").get(2).getAsJsonObject();
        assertEquals("3 工作单-补其他 10.0", Bills.find("300001").getAsJsonArray("BillList").size() + " "
                + other.get("Type").getAsString() + " " + other.get("Amount").getAsDouble());
    }

    @Test
    public void aBillNotSupplementedBlocksPaymentThoughTheLastScannedIsSupplemented() {
        synchronized (StandInServer.class) {
            // Marks 300008 as not supplemented before it is scanned.
            Bills.find("300008").addProperty("IsFull", false);
        }
        // 300008 is scanned first and the supplemented 300005 last, so the refusal comes from a
        // bill other than the last one scanned.
        BIllPayActivity pay = scanAll("300008", "300005");
        ShadowToast.reset();
        pay.findViewById(R.id.pay_btn).performClick();
        assertEquals("该单未补录，请补录后再进行收款", ShadowToast.getTextOfLatestToast());
        // No screen is started when payment is refused.
        assertNull(shadowOf(pay).getNextStartedActivity());
    }
}
