package com.calmevan.ui.homeUI.createWaybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.standin.Bills;
import com.calmevan.ui.PayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** C11 take payment of scanned waybills, C12 an extra charge before paying. */
@RunWith(RobolectricTestRunner.class)
public class BIllPayActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** Scans the waybill into the pay screen and waits until its total shows. */
    static BIllPayActivity scan(String billCode, final String total) {
        TestSupport.logIn("1001", "123456");
        final BIllPayActivity pay = Robolectric.buildActivity(BIllPayActivity.class, new Intent()).setup().get();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.intent.ACTION_DECODE_DATA")
                .putExtra("barcode", billCode.getBytes()));
        TestSupport.waitFor("the total " + total, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) pay.findViewById(R.id.text_show_money)).getText().toString().equals(total);
            }
        });
        return pay;
    }

    static View row(BIllPayActivity pay) {
        ListView list = (ListView) pay.findViewById(R.id.listview_pay);
        return list.getAdapter().getView(0, null, list);
    }

    @Test
    public void scannedBillShowsItsFeesAndIsPostedToThePaymentPage() {
        BIllPayActivity pay = scan("300005", "150.00");
        row(pay).findViewById(R.id.ll_more).performClick();
        BillPayDetailActivity detail = Robolectric.buildActivity(BillPayDetailActivity.class,
                shadowOf(pay).getNextStartedActivity()).setup().get();
        assertEquals("单号: 300005", ((TextView) detail.findViewById(R.id.text_WaybillID)).getText().toString());

        pay.findViewById(R.id.pay_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_btn_ok).performClick();
        Intent posted = shadowOf(pay).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), posted.getComponent().getClassName());
        assertTrue(posted.getStringExtra("billList").contains("\"TypeID\":3,\"ActualAmount\":100"));
    }

    @Test
    public void extraChargeIsAddedToTheBillAndTheTotal() {
        final BIllPayActivity pay = scan("300001", "260.00");
        row(pay).findViewById(R.id.text_change).performClick();
        View dialog = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edit_3).getRootView();
        ((TextView) dialog.findViewById(R.id.edit_3)).setText("5");
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        TestSupport.waitFor("the new total", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) pay.findViewById(R.id.text_show_money)).getText().toString().equals("265.00");
            }
        });
        assertEquals("工作单-补其他", Bills.find("300001").getAsJsonArray("BillList").get(2).getAsJsonObject().get("Type").getAsString());
    }
}
