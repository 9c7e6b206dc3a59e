/*
 * Exercises the collect form along two entry paths: opened with an order code in the intent
 * extras, or opened empty and searched by a typed bill code. The shared measure helper waits until
 * the order details appear, then types weight and volume. Each test then commits, waits for the
 * result toast and checks the server's bill record through Bills.find.
 */
package com.calmevan.ui.homeUI.createWaybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.standin.Bills;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The collect form (揽件 of a listed order) and the 补录 of a collected waybill. */
@RunWith(RobolectricTestRunner.class)
public class CollectMaterialsActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Searches only when billCode is non-null, waits until tv_order_info has text, and only then
     * types weight 10 and volume 0.1, so they are entered on the loaded order.
     */
    private static CollectMaterialsActivity measure(Intent intent, String billCode) {
        final CollectMaterialsActivity form = Robolectric.buildActivity(CollectMaterialsActivity.class, intent).setup().get();
        if (billCode != null) {
            TestSupport.type(form, R.id.et_bill_code, billCode);
            form.findViewById(R.id.btn_search).performClick();
        }
        TestSupport.waitFor("the order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) form.findViewById(R.id.tv_order_info)).length() > 0;
            }
        });
        TestSupport.type(form, R.id.et_weight, "10");
        TestSupport.type(form, R.id.et_volume, "0.1");
        return form;
    }

    @Test
    public void collectingAnOrderMakesAMeasuredBillWithItsFreight() {
        TestSupport.logIn("1001", "123456");
        // The order code is passed as the int extra 200001, but the server record is later looked
        // up by the string "200001".
        final CollectMaterialsActivity form = measure(new Intent().putExtra("billCode", 200001), null);
        // The package count is filled from the loaded order; here it must be 2.
        assertEquals("2", ((TextView) form.findViewById(R.id.et_count)).getText().toString());
        form.findViewById(R.id.btn_amount).performClick();
        TestSupport.waitFor("the freight", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((TextView) form.findViewById(R.id.tv_amount)).getText().toString().equals("运费: 40.00");
            }
        });

        // A refused measure leaves the accepted order on the form; the corrected one finishes it.
        TestSupport.type(form, R.id.et_volume, "0");
        form.findViewById(R.id.btn_commit).performClick();
        // Only the toast is awaited; the retry below reuses the same form, so the refused commit
        // must leave it open.
        TestSupport.waitForToast("件数、重量、体积须大于0");
        TestSupport.type(form, R.id.et_volume, "0.1");
        form.findViewById(R.id.btn_commit).performClick();
        TestSupport.waitForToast("补录成功，运费40.00");
        assertTrue(form.isFinishing());
        // The freight shown earlier, 40.00, must be stored as TotalAmount, and the record must
        // also carry CreateStationID 2.
        assertEquals(40.0, Bills.find("200001").get("TotalAmount").getAsDouble(), 0);
        assertEquals(2, Bills.find("200001").get("CreateStationID").getAsInt());
    }

    @Test
    public void supplementaryRecordOfACollectedBillFromTheGrid() {
        TestSupport.logIn("1001", "123456");
        // No extras are passed; bill code 300008 is typed and searched instead, which is the path
        // the grid takes.
        CollectMaterialsActivity form = measure(new Intent(), "300008");
        form.findViewById(R.id.btn_commit).performClick();
        TestSupport.waitForToast("补录成功，运费40.00");
        // The commit must set IsFull to true on the server's record.
        assertTrue(Bills.find("300008").get("IsFull").getAsBoolean());
    }
}
