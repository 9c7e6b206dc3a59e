/*
 * Voids committed waybill 6500001 on DeleteBillActivity and checks the result in three places. The
 * local store no longer holds the bill, its row shows the voided mark, and ReprintActivity's
 * search reports the number as unknown. The server is started once for the class, and locally
 * stored bills are removed after each test.
 */
package com.calmevan.ui.homeUI.createWaybill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.calmevan.R;
import com.calmevan.TestSupport;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xutils.ex.DbException;

/** 订单作废 (DeleteBillActivity): voiding a committed waybill with Revoke. */
@RunWith(RobolectricTestRunner.class)
public class VoidWaybillTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @After
    public void forget() throws DbException {
        BilledWaybillsTest.forgetLocalBills();
    }

    @Test
    public void voidedWaybillIsNoLongerFoundAndShowsAsVoided() {
        TestSupport.logIn("1001", "123456");
        BilledWaybillsTest.committed(6500001);
        Activity screen = Robolectric.buildActivity(DeleteBillActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DeleteBillActivity.class)).setup().get();
        // Tapping the row opens the bill's dialog; its dialog_btn_cancel starts the void, and the
        // ok button of the next alert confirms it.
        NewWaybillTest.click(BilledWaybillsTest.tap(screen, 6500001), R.id.dialog_btn_cancel);
        NewWaybillTest.click(ShadowAlertDialog.getLatestAlertDialog(), R.id.dialog_btn_ok);
        TestSupport.waitForToast("成功作废");

        // stored returns null once the local copy has been removed.
        assertNull(NewWaybillTest.stored("6500001"));
        // Tapping the row again now shows dialog_text_drop, the voided mark.
        assertEquals(View.VISIBLE, BilledWaybillsTest.tap(screen, 6500001).findViewById(R.id.dialog_text_drop).getVisibility());
        ReprintActivity reprint = Robolectric.buildActivity(ReprintActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ReprintActivity.class)).setup().get();
        // The reprint search answers the voided number with the not-found toast.
        TestSupport.type(reprint, R.id.edit_str, "6500001");
        reprint.findViewById(R.id.btn_reprint).performClick();
        TestSupport.waitForToast("无此单号信息");
    }
}
