/*
 * Drives the order-change screen against a server started once for the class. A waybill committed
 * both on the phone and on the server is tapped in the list to open its change dialog. The
 * package-count field is checked with empty and zero input, then the count and product type are
 * changed. The result is checked on the server's record and on the list row of a newly built
 * screen. The waybills of the test range are deleted from the shared local table after each test,
 * so other test classes do not see them.
 */
package com.calmevan.ui.homeUI.createWaybill;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xutils.ex.DbException;

/** 订单修改 (ChangeBillActivity): a committed waybill's package count and product type. */
@RunWith(RobolectricTestRunner.class)
public class ChangeWaybillTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @After
    public void forget() throws DbException {
        BilledWaybillsTest.forgetLocalBills();
    }

    /**
     * The change screen's messages are read from the popupw_message view of the latest alert
     * dialog, so each call sees only the dialog shown last.
     */
    private static String popup() {
        return ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.popupw_message)).getText().toString();
    }

    @Test
    public void changesCountAndProductTypeOnTheServerAndThePhone() {
        TestSupport.logIn("1001", "123456");
        BilledWaybillsTest.committed(6400001);
        Activity screen = Robolectric.buildActivity(ChangeBillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeBillActivity.class)).setup().get();
        // The row dialog's dialog_btn_alert button opens the change dialog, which is then taken as
        // the latest alert dialog.
        NewWaybillTest.click(BilledWaybillsTest.tap(screen, 6400001), R.id.dialog_btn_alert);
        Dialog change = ShadowAlertDialog.getLatestAlertDialog();
        TextView count = (TextView) change.findViewById(R.id.alert_num);

        // Each pair is an input and its expected message; both inputs go into the same dialog and
        // count field, which stay in use after each refusal.
        for (String[] step : new String[][]{{"", "数量不能为空"}, {"0", "不能为0"}}) {
            count.setText(step[0]);
            NewWaybillTest.click(change, R.id.dialog_btn_ok);
            assertEquals(step[1], popup());
        }
        count.setText("5");
        TextView product = (TextView) change.findViewById(R.id.ns_produce_type);
        // A bill made by BilledWaybillsTest.waybill shows 隔日达 before any change.
        assertEquals("隔日达", product.getText().toString());
        NewWaybillTest.pick(product, 2);
        NewWaybillTest.click(change, R.id.dialog_btn_ok);
        // The change finishes asynchronously, so the test polls until the latest dialog reports
        // 修改成功 rather than asserting at once.
        TestSupport.waitFor("the change", () -> "修改成功".equals(popup()));

        JsonObject stored = NewWaybillTest.stored("6400001");
        // Both values are joined so that one assertion shows both; count 5 and the product at
        // drop-down position 2 must be stored as 5 and 12.
        assertEquals("5 12", stored.get("PackageCount") + " " + stored.get("ProductTypeID"));
        // A second screen is built so the row is read from a list loaded afresh, which shows the
        // phone's copy was updated as well.
        Activity again = Robolectric.buildActivity(ChangeBillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangeBillActivity.class)).setup().get();
        assertEquals("6400001(件数：5)", BilledWaybillsTest.row(again, 6400001));
    }
}
