package com.calmevan.ui.homeUI.useCar;

import static com.calmevan.ui.homeUI.useCar.WareFixture.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.SoundPool;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.view.NiceSpinner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * CarInOrCheckWarehouseActivity: unloading a shift (IN, 收件 卸车), the stocktake (CHECK) and its
 * shortage supplement (ADD), with the scanners' broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class UnloadAndStocktakeScanTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    private CarInOrCheckWarehouseActivity open(String action) {
        TestSupport.logIn("1001", "123456");
        return Robolectric.buildActivity(CarInOrCheckWarehouseActivity.class, new Intent(action)).setup().get();
    }

    private static String text(CarInOrCheckWarehouseActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static Dialog dialogWith(int viewId) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(viewId) != null) {
                return d;
            }
        }
        return null;
    }

    @Test
    public void unloadScansEachPieceOnceThenCompletesTheArrivingShift() {
        int shift = WareFixture.shift(2, 4, 2, "FQ7001");
        int bill = WareFixture.bill(2, 4);
        WareFixture.load(bill, shift);
        final CarInOrCheckWarehouseActivity in = open("INTENT_ACTION_IN_WAREHOUSE_ACTIVITY");
        final ListView list = in.findViewById(R.id.car_inWarehouse_lv);

        scan(bill + "-1");
        WareFixture.scanUrovo(bill + "-2");
        TestSupport.waitFor("both pieces in the warehouse", () -> WareFixture.shiftOf(bill, 1) == 0 && WareFixture.shiftOf(bill, 2) == 0);
        scan(bill + "-1");
        TestSupport.waitFor("the duplicate's message", () -> ShadowToast.showedToast("重复条形码"));
        assertEquals("数量:2", text(in, R.id.message_count_unload));
        assertEquals(2, list.getCount());
        assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(in, "sp")).wasResourcePlayed(R.raw.beep));

        in.findViewById(R.id.car_inWarehouse_comform_btn).performClick();
        TestSupport.waitFor("the arriving shifts", () -> dialogWith(R.id.dialog_btn_commit) != null
                && ((TextView) dialogWith(R.id.dialog_btn_commit).findViewById(R.id.carinfo_spinner)).getText().length() > 0);
        Dialog choose = dialogWith(R.id.dialog_btn_commit);
        WareFixture.choose((NiceSpinner) choose.findViewById(R.id.carinfo_spinner), WareFixture.shiftNo(shift));
        choose.findViewById(R.id.dialog_btn_commit).performClick();
        TestSupport.waitFor("the completion", () -> dialogWith(R.id.bill_info_layout) != null);
        LinearLayout info = dialogWith(R.id.bill_info_layout).findViewById(R.id.bill_info_layout);
        assertEquals("卸车完成", ((TextView) info.getChildAt(0)).getText().toString());
    }
}
