/*
 * Starts each older screen directly with Robolectric, since no other screen leads to it, and
 * checks what it does. The select screen's billed button starts BilledInfoActivity, which is then
 * built from that intent to check that it sets up. The new-bill screen loads the pick-up orders
 * from the server into its list and also keeps them in the local "OrderBill" table. The server is
 * started once for the class, and the test logs in before building any screen.
 */
package com.calmevan.ui.homeUI.createWaybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.data.db.BTDao;
import com.calmevan.data.model.OrderBillModel;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The older waybill screens nothing in the app opens: they open when started. */
@RunWith(RobolectricTestRunner.class)
public class OlderBillScreensTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void selectScreenOpensTheBilledListAndThePickUpOrdersAreListed() {
        TestSupport.logIn("1001", "123456");
        Activity select = Robolectric.buildActivity(HomeBillSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeBillSelectActivity.class)).setup().get();
        // The click only records the started intent; building BilledInfoActivity from it runs its
        // setup with whatever extras the select screen put in.
        select.findViewById(R.id.bill_select_billed).performClick();
        Intent billed = shadowOf(select).getNextStartedActivity();
        assertEquals(BilledInfoActivity.class.getName(), billed.getComponent().getClassName());
        Robolectric.buildActivity(BilledInfoActivity.class, billed).setup();

        Activity orders = Robolectric.buildActivity(HomeNewBillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeNewBillActivity.class)).setup().get();
        ListView list = (ListView) orders.findViewById(R.id.bill_lv);
        // The list fills after an asynchronous reply, so the test polls until the adapter exists
        // and holds exactly one order; a second order on the server would keep this condition
        // false.
        TestSupport.waitFor("the pick-up orders", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("福田电子厂", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_biil)).getText().toString());
        // The check is ORed over every stored row, so order 900001 may sit anywhere in the table,
        // and a duplicate of it still counts once.
        boolean kept = false;
        for (OrderBillModel.DataEntity order : new BTDao(orders).findAll("OrderBill")) {
            kept |= order.OrderID == 900001;
        }
        assertTrue(kept);
    }
}
