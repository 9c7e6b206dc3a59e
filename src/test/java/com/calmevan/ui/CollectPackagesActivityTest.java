package com.calmevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.ui.homeUI.createWaybill.CollectMaterialsActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** The station's pending pick-ups (not another station's), confirmed, go on to the collect form. */
@RunWith(RobolectricTestRunner.class)
public class CollectPackagesActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void stationOrdersAreListedAndTheConfirmedOneGoesToTheCollectForm() {
        TestSupport.logIn("1001", "123456");
        ChooseCollectActivity choose = Robolectric.buildActivity(ChooseCollectActivity.class, new Intent()).setup().get();
        choose.findViewById(R.id.btn_station_search).performClick();
        final CollectPackagesActivity list = Robolectric.buildActivity(CollectPackagesActivity.class,
                shadowOf(choose).getNextStartedActivity()).setup().get();
        final ListView orders = (ListView) list.findViewById(R.id.recycler_view);
        TestSupport.waitFor("the orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders.getAdapter().getCount() > 0;
            }
        });

        int row = -1;
        for (int i = 0; i < orders.getAdapter().getCount(); i++) {
            String billCode = ((TextView) orders.getAdapter().getView(i, null, orders).findViewById(R.id.tv_billcode)).getText().toString();
            assertNotEquals("单号：200003", billCode);
            row = "单号：200002".equals(billCode) ? i : row;
        }
        orders.performItemClick(null, row, row);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_btn_ok).performClick();
        Intent form = shadowOf(list).getNextStartedActivity();
        assertEquals(CollectMaterialsActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(200002, form.getIntExtra("billCode", 0));
    }
}
