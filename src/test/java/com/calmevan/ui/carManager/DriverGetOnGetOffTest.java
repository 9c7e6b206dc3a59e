/*
 * Checks getting on and off a vehicle through the driver's grid, whose entries follow the server's
 * record of the driver: one entry, 上车, while off and ten while on. The first test gets on by
 * scanning the plate, checks the grown grid, then gets off through CarGetOff, which first offers
 * the vehicle-fee screen. The second test checks that missing mileage or photos are refused with a
 * message. The server's state is shared, so the first test gets off first when an earlier test
 * left the driver on.
 */
package com.calmevan.ui.carManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.google.zxing.integration.android.IntentIntegrator;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class DriverGetOnGetOffTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void gettingOnOpensTheWholeGridAndGettingOffOffersFeesAndLeavesOnlyGetOn() {
        GridView grid = DriverSteps.openDriverGrid();
        if (grid.getAdapter().getCount() == 10) {
            getOff(); // still on the vehicle from another test
        }
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("上车", DriverSteps.title(grid, 0));

        CarSetOff setOff = Robolectric.buildActivity(CarSetOff.class, DriverSteps.tap(grid, 0)).setup().get();
        DriverSteps.click(setOff, R.id.car_setOff_scan);
        ShadowActivity.IntentForResult scan = shadowOf(setOff).getNextStartedActivityForResult();
        // Skips screens the activity started for a result until the one with IntentIntegrator's
        // request code, the barcode scan.
        while (scan.requestCode != IntentIntegrator.REQUEST_CODE) {
            scan = shadowOf(setOff).getNextStartedActivityForResult();
        }
        // The scan answer carries the text 27B12345, and the plate field is expected to show
        // 粤B12345.
        shadowOf(setOff).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "27B12345"));
        assertEquals("粤B12345", ((TextView) setOff.findViewById(R.id.car_setOff_carNum)).getText().toString());
        TestSupport.type(setOff, R.id.car_setOff_mile, "100");
        ((CheckBox) setOff.findViewById(R.id.car_setOff_checkCar)).setChecked(true);
        DriverSteps.takePhoto(setOff, R.id.car_setOff_photo);
        DriverSteps.click(setOff, R.id.car_setOff_btnCommit);
        assertEquals("上车成功", DriverSteps.message());

        assertEquals(10, grid.getAdapter().getCount());
        // Entry 0 stays in the adapter but is hidden, which puts 司机作业 at position 1 and the card
        // screen at position 9.
        assertEquals(View.GONE, grid.getAdapter().getView(0, null, grid).getVisibility());
        assertEquals("司机作业", DriverSteps.title(grid, 1));
        assertEquals(CarCardActivity.class.getName(), DriverSteps.tap(grid, 9).getComponent().getClassName());

        getOff();
        // The same grid drops back to the single 上车 entry once the driver is off.
        assertEquals(1, grid.getAdapter().getCount());
    }

    private static void getOff() {
        CarGetOff getOff = Robolectric.buildActivity(CarGetOff.class).setup().get();
        // CarGetOff opens the fee question as soon as it is built, and OK starts CarCharge.
        Dialog offer = DriverSteps.popup();
        assertEquals("是否需要提交车辆费用", ((TextView) offer.findViewById(R.id.popupw_message)).getText().toString());
        offer.findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals(CarCharge.class.getName(), shadowOf(getOff).getNextStartedActivity().getComponent().getClassName());

        TestSupport.type(getOff, R.id.car_getOff_carNum, "100000");
        DriverSteps.takePhoto(getOff, R.id.car_getOff_photo);
        DriverSteps.click(getOff, R.id.car_getOff_commit);
        String done = DriverSteps.message();
        // Only the start of the message is fixed because the rest holds the distance driven; the
        // message is passed so a failure shows it.
        assertTrue(done, done.startsWith("下车成功，本次行驶"));
    }

    @Test
    public void getOnAndGetOffRefuseAMissingMileageOrPhotoBeforeSending() {
        CarSetOff setOff = Robolectric.buildActivity(CarSetOff.class).setup().get();
        TestSupport.type(setOff, R.id.car_setOff_carNum, "粤B12345");
        DriverSteps.click(setOff, R.id.car_setOff_btnCommit);
        // A plate with no mileage is refused before the photo is checked.
        assertEquals("车牌号或者里程为空", DriverSteps.message());
        TestSupport.type(setOff, R.id.car_setOff_mile, "100");
        ((CheckBox) setOff.findViewById(R.id.car_setOff_checkCar)).setChecked(true);
        DriverSteps.click(setOff, R.id.car_setOff_btnCommit);
        assertEquals("请拍照后再提交", DriverSteps.message());

        CarGetOff getOff = Robolectric.buildActivity(CarGetOff.class).setup().get();
        // Reads and closes the fee question CarGetOff opens on start, so the next message read is
        // the validation one.
        DriverSteps.message();
        TestSupport.type(getOff, R.id.car_getOff_carNum, "200");
        DriverSteps.click(getOff, R.id.car_getOff_commit);
        // Mileage 200 with no photo is refused before anything is sent.
        assertEquals("缺少里程数或者图片文件", DriverSteps.message());
    }
}
