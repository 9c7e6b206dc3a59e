/*
 * Records made while the driver is on a vehicle: a waiting report, refuelling, a vehicle fee and a
 * fault. Each is submitted on its screen and checked by its message. The waiting test reads the
 * 等待次数 figure from the performance screen before and after the report, so the report must finish
 * before the second read. DriverSteps.onVehicle runs first in each test so the driver has a
 * vehicle.
 */
package com.calmevan.ui.carManager;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** Waiting, refuelling, fees and faults recorded on the driver's open trip, and the performance query. */
@RunWith(RobolectricTestRunner.class)
public class DriverRecordsTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void reportedWaitingIsCountedInThePerformance() {
        DriverSteps.onVehicle();
        double before = performance("等待次数");

        CarWaiting waiting = Robolectric.buildActivity(CarWaiting.class).setup().get();
        DriverSteps.click(waiting, R.id.car_waiting_btnCommit);
        // Taken right after the tap, the latest dialog is the loading dialog the report shows, and
        // its closing means the request ended.
        final Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.waitFor("the waiting report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !loading.isShowing();
            }
        });

        // The count must rise by exactly one, since delta 0 allows no difference.
        assertEquals(before + 1, performance("等待次数"), 0);
    }

    /** Opens 绩效查询 and reads the figure of the line with this label. */
    private static double performance(String label) {
        CarperformanceActivity screen = Robolectric.buildActivity(CarperformanceActivity.class).setup().get();
        final LinearLayout lines = screen.findViewById(R.id.car_performance_lines);
        TestSupport.waitFor("the performance", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The lines are read only once all ten have been built.
                return lines.getChildCount() == 10;
            }
        });
        for (int i = 0; i < lines.getChildCount(); i++) {
            String line = ((TextView) lines.getChildAt(i)).getText().toString();
            // The label is followed by a full-width colon, one char, hence the +1. For 等待次数：3 the
            // substring from index 5 is 3, parsed as 3.0.
            if (line.startsWith(label + "：")) {
                return Double.parseDouble(line.substring(label.length() + 1));
            }
        }
        // Reached only when no line starts with the label.
        throw new AssertionError("no line " + label);
    }

    @Test
    public void refuellingWithBothPhotosIsRecorded() {
        DriverSteps.onVehicle();
        CarFuelCharge fuel = Robolectric.buildActivity(CarFuelCharge.class).setup().get();
        TestSupport.type(fuel, R.id.car_fuelCharge_beforeKM, "150");
        TestSupport.type(fuel, R.id.car_fuelCharge_money, "300");
        TestSupport.type(fuel, R.id.car_fuelCharge_amount, "40");
        DriverSteps.takePhoto(fuel, R.id.car_fuelCharge_photo_bill);
        DriverSteps.takePhoto(fuel, R.id.car_fuelCharge_photo_pan);
        DriverSteps.click(fuel, R.id.car_fuelCharge_btnCommit);

        // Readings, amount, quantity and both photos (bill and meter) are all filled before this
        // message is expected.
        assertEquals("加油记录已提交", DriverSteps.message());
    }

    @Test
    public void vehicleFeeWithItsReceiptIsRecorded() {
        DriverSteps.onVehicle();
        CarCharge charge = Robolectric.buildActivity(CarCharge.class).setup().get();
        TestSupport.type(charge, R.id.car_charge_carCharege, "25");
        DriverSteps.takePhoto(charge, R.id.car_charge_photo);
        DriverSteps.click(charge, R.id.car_charge_btnCommit);

        assertEquals("车辆费用已提交", DriverSteps.message());
    }

    @Test
    public void faultNeedsAPhotoAndIsThenReported() {
        DriverSteps.onVehicle();
        CarAccident accident = Robolectric.buildActivity(CarAccident.class).setup().get();
        TestSupport.type(accident, R.id.car_accident_Remark, "爆胎");
        DriverSteps.click(accident, R.id.car_accident_commit);
        // Without a picture the fault is refused; pickPicture then adds one through the picture
        // picker so the second commit goes through.
        assertEquals("请添加图片", DriverSteps.message());

        DriverSteps.pickPicture(accident, (android.widget.AdapterView<?>) accident.findViewById(R.id.car_accident_dgv));
        DriverSteps.click(accident, R.id.car_accident_commit);
        assertEquals("故障已上报", DriverSteps.message());
    }
}
