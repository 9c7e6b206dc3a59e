/*
 * Drives CarInOrCheckWarehouseActivity through unloading, stocktake and shortage supplement under
 * Robolectric. Each test seeds its own bills and shifts in StandInServer through WareFixture, logs
 * in, and opens the screen with the intent action that selects its mode. It then sends scanner
 * broadcasts and polls with TestSupport.waitFor until a list row, toast or info dialog shows the
 * expected state. The stocktake state of station 2 is shared server data, so every test that
 * depends on it sets it with stocktake before opening the screen.
 */
package com.calmevan.ui.homeUI.useCar;

import static com.calmevan.ui.homeUI.useCar.WareFixture.dialogWith;
import static com.calmevan.ui.homeUI.useCar.WareFixture.rowState;
import static com.calmevan.ui.homeUI.useCar.WareFixture.scan;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.os.SystemClock;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.standin.StandInServer;
import com.calmevan.view.NiceSpinner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * CarInOrCheckWarehouseActivity: unloading a shift (IN, 收件 卸车), the stocktake (CHECK, 综合 盘库)
 * and its shortage supplement (ADD, 盘亏补录), scanned with the scanners' broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class UnloadAndStocktakeScanTest {

    /**
     * Starts the server once for the whole class; all tests share its rows, which is why each one
     * creates fresh bills instead of reusing earlier ones.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Logs in as user 1001 before the activity is built, then runs it through setup; the action
     * string is the only thing that differs between the unload, stocktake and supplement modes.
     */
    private CarInOrCheckWarehouseActivity open(String action) {
        TestSupport.logIn("1001", "123456");
        return Robolectric.buildActivity(CarInOrCheckWarehouseActivity.class, new Intent(action)).setup().get();
    }

    private static String text(CarInOrCheckWarehouseActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Sets the stocktake state of station 2 on the server: 1 none, 2 running. */
    private static void stocktake(int status) {
        // Holds the StandInServer class lock, like WareFixture's writers, so this change does not
        // interleave with other code reading or writing the rows under that lock.
        synchronized (StandInServer.class) {
            StandInServer.find("stocktakes", "StationID", 2).addProperty("Status", status);
        }
    }

    @Test
    public void unloadScansLabelsOnceAndWholeBillsThenCompletesTheArrivingShift() {
        // Shift type 1 with status 2 (sealed) running from station 4 to station 2 under seal
        // FQ7001; bill a has one piece and bill b has two, both created at station 4.
        int shift = WareFixture.shift(1, 2, 4, 2, "FQ7001");
        int a = WareFixture.bill(1, 4), b = WareFixture.bill(2, 4);
        // With no indexes given, load puts every piece of the bill on the shift at station 0, so
        // pieces a-1, b-1 and b-2 are on board.
        WareFixture.load(a, shift);
        WareFixture.load(b, shift);
        CarInOrCheckWarehouseActivity in = open("INTENT_ACTION_IN_WAREHOUSE_ACTIVITY");
        ListView list = in.findViewById(R.id.car_inWarehouse_lv);

        // A piece label is the bill number, a dash and the piece index, so this unloads piece 1 of
        // bill a.
        scan(a + "-1");
        TestSupport.waitFor("the unloaded piece", () -> rowState(list, 0).equals("成功"));
        // Scanning the same label again must be refused with the duplicate toast and the beep
        // sound checked next.
        scan(a + "-1");
        TestSupport.waitFor("the duplicate's message", () -> ShadowToast.showedToast("重复条形码"));
        // The SoundPool is read from the activity's private field sp.
        assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(in, "sp")).wasResourcePlayed(R.raw.beep));
        ((CheckBox) in.findViewById(R.id.car_inWarehouse_holeticket_cb)).setChecked(true);
        // Accepting the confirmation raised by the checkbox puts the screen in whole-bill mode, so
        // the bare bill number scanned next covers both pieces of b.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WareFixture.scanUrovo(String.valueOf(b));
        // Waiting only for row 0 is not enough, because that row already showed success for a's
        // piece; the count of two rows shows b was added.
        TestSupport.waitFor("the unloaded bill", () -> list.getCount() == 2 && rowState(list, 0).equals("成功"));
        assertEquals("数量:2", text(in, R.id.message_count_unload));
        // All three pieces now sit at station 2, the shift's end station.
        assertEquals("2 2 2", WareFixture.stationOf(a, 1) + " " + WareFixture.stationOf(b, 1) + " " + WareFixture.stationOf(b, 2));

        in.findViewById(R.id.car_inWarehouse_comform_btn).performClick();
        // The shift choices arrive asynchronously, so the wait also requires the spinner to show
        // some text before choosing.
        TestSupport.waitFor("the arriving shifts", () -> dialogWith(R.id.dialog_btn_commit) != null
                && ((TextView) dialogWith(R.id.dialog_btn_commit).findViewById(R.id.carinfo_spinner)).getText().length() > 0);
        Dialog choose = dialogWith(R.id.dialog_btn_commit);
        // Chooses the shift by its number, which WareFixture builds as T-<from>-<id>.
        WareFixture.choose((NiceSpinner) choose.findViewById(R.id.carinfo_spinner), WareFixture.shiftNo(shift));
        choose.findViewById(R.id.dialog_btn_commit).performClick();
        TestSupport.waitFor("the completion", () -> WareFixture.infoText().equals("卸车完成"));
    }

    @Test
    public void unloadScanWhileTheServerIsOutOfReachIsRetriedByTheScreen() {
        int shift = WareFixture.shift(1, 2, 4, 2, "FQ7002");
        int bill = WareFixture.bill(1, 4);
        WareFixture.load(bill, shift);
        CarInOrCheckWarehouseActivity in = open("INTENT_ACTION_IN_WAREHOUSE_ACTIVITY");
        ListView list = in.findViewById(R.id.car_inWarehouse_lv);
        // The activity's private unUploadDatas list holds scans whose upload failed.
        List<?> retry = ReflectionHelpers.getField(in, "unUploadDatas");

        // Inside offline the service address points at a port nobody listens on, so the upload
        // fails and the scan lands in the retry list.
        WareFixture.offline(() -> {
            scan(bill + "-1");
            TestSupport.waitFor("the scan kept for a retry", () -> !retry.isEmpty());
        });
        // Once the address is restored the row still shows the pending state, and only the
        // screen's own retry turns it into success and moves the piece to station 2.
        assertEquals("上传中...", rowState(list, 0));
        TestSupport.waitFor("the retried upload", () -> rowState(list, 0).equals("成功"));
        assertEquals(2, WareFixture.stationOf(bill, 1));
    }

    @Test
    public void stocktakeCountsScansAndFinishesTenSecondsAfterTheLast() {
        // Status 2 marks a stocktake as running at station 2; the bill's single piece was created
        // at station 2.
        stocktake(2);
        int bill = WareFixture.bill(1, 2);
        CarInOrCheckWarehouseActivity check = open("INTENT_ACTION_CHECK_WAREHOUSE_ACTIVITY");
        ListView list = check.findViewById(R.id.car_inWarehouse_lv);

        scan(bill + "-1");
        TestSupport.waitFor("the counted piece", () -> rowState(list, 0).equals("成功"));
        assertEquals("数量:1", text(check, R.id.message_count));
        check.findViewById(R.id.car_inWarehouse_comform_btn).performClick();
        // Confirming right after the last scan only shows a message asking to wait some seconds;
        // the popup is dismissed so the next dialog check is not confused.
        TestSupport.waitFor("the wait message", () -> WareFixture.popupMessage().matches("请等待\\d+秒再提交"));
        dialogWith(R.id.popupw_message).dismiss();

        // Lets the ten seconds required after the last scan pass before confirming again, which
        // now opens the confirmation dialog.
        SystemClock.sleep(10000);
        check.findViewById(R.id.car_inWarehouse_comform_btn).performClick();
        TestSupport.waitFor("the confirmation", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor("the end of the stocktake", () -> WareFixture.infoText().equals("完成盘库"));
    }

    @Test
    public void supplementBringsAMissingPieceIntoTheWarehouse() {
        // Status 1 means no stocktake is running, which the supplement needs before it accepts
        // scans.
        stocktake(1);
        int bill = WareFixture.bill(1, 4);
        CarInOrCheckWarehouseActivity add = open("goToCheckCarGoodsAdd");
        ListView list = add.findViewById(R.id.car_inWarehouse_lv);

        scan(bill + "-1");
        TestSupport.waitFor("the supplemented piece", () -> rowState(list, 0).equals("成功"));
        // The piece was created at station 4, and after the supplement it is recorded at station
        // 2.
        assertEquals(2, WareFixture.stationOf(bill, 1));
    }

    @Test
    public void supplementIsRefusedWhileTheStocktakeRuns() {
        // With the stocktake running, the supplement screen shows the refusal message as soon as
        // it opens.
        stocktake(2);
        int bill = WareFixture.bill(1, 4);
        CarInOrCheckWarehouseActivity add = open("goToCheckCarGoodsAdd");
        TestSupport.waitFor("the state message", () -> WareFixture.infoText().equals("当前为盘点状态,不能做盘亏补录"));

        scan(bill + "-1");
        TestSupport.waitFor("idle", () -> true);
        // The scan made while the stocktake runs must add no row.
        assertEquals(0, ((ListView) add.findViewById(R.id.car_inWarehouse_lv)).getCount());
    }
}
