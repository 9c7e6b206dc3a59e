/*
 * Exercises CarLoadingInfoActivity in both modes, chosen by the Intent action: the loading action
 * and the send action, which retitles the screen for dispatch. `open` logs in and builds the
 * screen, and `chooseShift` waits for the shift list, picks a shift and then keeps the looper
 * running for a second so that the shift's counts can arrive. Scans go through WareFixture.scan,
 * and their effect is checked on the server with shiftOf, in the screen's counters, or in the
 * xUtils database. The new-shift tests fill in the add-shift AlertDialog and then read the last
 * row of the server's shifts.
 */
package com.calmevan.ui.homeUI.useCar;

import static com.calmevan.ui.homeUI.useCar.WareFixture.scan;
import static com.calmevan.ui.homeUI.useCar.WareFixture.shiftOf;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.SoundPool;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.db.UnloadDBHelper;
import com.calmevan.data.model.CarLoadingComitModel;
import com.calmevan.standin.StandInServer;
import com.calmevan.view.NiceSpinner;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

import java.util.List;

import zhouyou.flexbox.widget.TagFlowLayout;

/**
 * CarLoadingInfoActivity: loading a shift by scanning (收件 装车), a new shift from its dialog, and
 * the dispatch out of the warehouse (派件 派送出库).
 */
@RunWith(RobolectricTestRunner.class)
public class LoadingScanTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Logs in first, so the screen is built for that user's station. The action string selects the
     * screen's mode.
     */
    private static CarLoadingInfoActivity open(String user, String action) {
        TestSupport.logIn(user, "123456");
        return Robolectric.buildActivity(CarLoadingInfoActivity.class, new Intent(action)).setup().get();
    }

    private static void chooseShift(CarLoadingInfoActivity load, String name) {
        TestSupport.waitFor("the shifts", () -> ((TextView) load.findViewById(R.id.carinfo_spinner)).getText().length() > 0);
        WareFixture.choose((NiceSpinner) load.findViewById(R.id.carinfo_spinner), name);
        // Nothing signals that the counts have loaded, so the condition simply turns true after
        // one second. waitFor keeps running the main looper in the meantime, so replies for the
        // chosen shift get handled.
        long settled = System.currentTimeMillis() + 1000;
        TestSupport.waitFor("the shift's counts", () -> System.currentTimeMillis() > settled);
    }

    private static String text(CarLoadingInfoActivity load, int id) {
        return ((TextView) load.findViewById(id)).getText().toString();
    }

    /**
     * The tests treat the newest alert's negative button as the one that goes ahead with the
     * change.
     */
    private static void confirmAlert() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    @Test
    public void loadScansPiecesWholeBillsAndReturnsThenResetsAndRefreshesTheCounts() {
        int shift = WareFixture.shift(1, 1, 2, 4, "");
        int a = WareFixture.bill(2, 2), b = WareFixture.bill(3, 2), c = WareFixture.bill(2, 2);
        CarLoadingInfoActivity load = open("1001", "INTENT_ACTION_LOODING_GOODS_ACTIVITY");
        chooseShift(load, WareFixture.shiftNo(shift));

        scan(a + "-1");
        TestSupport.waitFor("the loaded piece", () -> shiftOf(a, 1) == shift);
        // Scanning the same piece a second time must only play the beep and leave the count at 1.
        // waitFor with an always-true condition just runs the looper until idle once.
        scan(a + "-1");
        TestSupport.waitFor("idle", () -> true);
        assertTrue(shadowOf((SoundPool) ReflectionHelpers.getField(load, "sp")).wasResourcePlayed(R.raw.beep));
        assertEquals("1", text(load, R.id.carloading_goods_count));
        // Choosing the same shift again must not reset the session count.
        chooseShift(load, WareFixture.shiftNo(shift));
        assertEquals("1", text(load, R.id.carloading_goods_count));

        ((CheckBox) load.findViewById(R.id.cb_whole_bill)).setChecked(true);
        confirmAlert();
        scan(String.valueOf(b));
        TestSupport.waitFor("the whole bill counted", () -> text(load, R.id.carloading_goods_count).equals("4"));
        assertEquals(shift, shiftOf(b, 3));

        ((CheckBox) load.findViewById(R.id.cb_whole_bill)).setChecked(false);
        // The down button switches scanning to returning, again behind a confirmation. Scanning
        // a-1 now takes the piece off the shift and drops the total from 4 to 3.
        load.findViewById(R.id.carloading_down).performClick();
        confirmAlert();
        scan(a + "-1");
        TestSupport.waitFor("the returned piece", () -> shiftOf(a, 1) == 0);
        assertEquals("3", text(load, R.id.carloading_goods_total));

        // c is loaded on the server without going through the screen. Only the refresh button
        // brings the server's total, 5, into view, while reset clears the session count alone.
        WareFixture.load(c, shift);
        load.findViewById(R.id.carloading_btn_total_reflash).performClick();
        TestSupport.waitFor("the server's count", () -> text(load, R.id.carloading_goods_total).equals("5"));
        load.findViewById(R.id.carloading_btn_count_reset).performClick();
        assertEquals("0", text(load, R.id.carloading_goods_count));
    }

    @Test
    public void loadScanWhileTheServerIsOutOfReachIsKeptForUploadAndListedAsUnsent() throws Exception {
        int shift = WareFixture.shift(1, 1, 2, 4, "");
        int bill = WareFixture.bill(1, 2);
        CarLoadingInfoActivity load = open("1001", "INTENT_ACTION_LOODING_GOODS_ACTIVITY");
        chooseShift(load, WareFixture.shiftNo(shift));

        // WareFixture.offline runs the block with the server out of reach. The scan must then be
        // kept in the daoConfig2 database, under the scanned code followed by "-3".
        WareFixture.offline(() -> {
            scan(bill + "-1");
            TestSupport.waitFor("the scan kept for upload", () -> x.getDb(DBManager.daoConfig2).findById(CarLoadingComitModel.class, bill + "-1-3") != null);
        });
        CarLoadingComitModel kept = x.getDb(DBManager.daoConfig2).findById(CarLoadingComitModel.class, bill + "-1-3");
        assertEquals(shift, kept.getShiftID());
        assertEquals("离线上传", kept.getRemark());

        // The unsent list shows the kept scan. It is deleted afterwards, so other tests do not
        // find it waiting for upload.
        load.findViewById(R.id.btn_check_upload).performClick();
        RecyclerView unsent = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.carloading_check_lv);
        assertEquals(1, unsent.getAdapter().getItemCount());
        UnloadDBHelper.delete(kept);
    }

    /** The shift that the last CreateShift made. */
    private static JsonObject lastShift() {
        // Relies on CreateShift appending its row, so the last row is the newest one. It is copied
        // under the lock.
        synchronized (StandInServer.class) {
            List<?> shifts = StandInServer.rows("shifts").asList();
            return ((JsonObject) shifts.get(shifts.size() - 1)).deepCopy();
        }
    }

    /** Adds a trunk shift for 粤A67890 to 深圳分拨中心 from the dialog, the plate picked from the list or typed. */
    private static void addTrunkShift(boolean typedPlate) {
        CarLoadingInfoActivity load = open("4001", "INTENT_ACTION_LOODING_GOODS_ACTIVITY");
        // The plate list fills `strs` asynchronously. Opening the dialog before that would leave
        // nothing to pick.
        TestSupport.waitFor("the vehicles", () -> ((String[]) ReflectionHelpers.getField(load, "strs")).length > 0);

        load.findViewById(R.id.btn_loading_addcar).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) dialog.findViewById(R.id.et_newcar_usetime)).setText("12");
        AutoCompleteTextView plate = (AutoCompleteTextView) dialog.findViewById(R.id.et_newcar_carchoose);
        if (typedPlate) {
            plate.setText("粤A67890");
        } else {
            WareFixture.pick(plate, "粤A67890");
        }
        WareFixture.choose((NiceSpinner) dialog.findViewById(R.id.ns_newcar_affiliation), "专线");
        WareFixture.pick((AutoCompleteTextView) dialog.findViewById(R.id.act_newcar_destination), "深圳分拨中心");
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        TestSupport.waitForToast("添加车次成功");
    }

    @Test
    public void newTrunkShiftTakesTheChosenVehicleAndDestination() {
        addTrunkShift(false);

        JsonObject created = lastShift();
        // Six fields are checked in one assert. Numbers print bare when a JsonElement is converted
        // to a string, while the plate goes through getAsString so that it carries no quotes.
        assertEquals("1 4 2 粤A67890 1 12", created.get("ShiftTypeID") + " " + created.get("StartStationID") + " " + created.get("EndStationID")
                + " " + created.get("LicensePlate").getAsString() + " " + created.get("AscriptionType") + " " + created.get("StandardAging"));
    }

    @Test
    public void newTrunkShiftTakesATypedVehicle() {
        addTrunkShift(true);

        assertEquals("粤A67890", lastShift().get("LicensePlate").getAsString());
    }

    @Test
    public void newTransferDeliveryShiftTakesTheChosenStationAndSupplier() {
        CarLoadingInfoActivity send = open("1001", "INTENT_ACTION_SEND_GOODS_ACTIVITY");
        // mSpinner3 is set only once the suppliers have loaded, and the dialog needs them for its
        // supplier spinner.
        TestSupport.waitFor("the suppliers", () -> ReflectionHelpers.getField(send, "mSpinner3") != null);

        send.findViewById(R.id.btn_loading_addcar).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        WareFixture.choose((NiceSpinner) dialog.findViewById(R.id.ns_newcar_type), "中转");
        WareFixture.choose((NiceSpinner) dialog.findViewById(R.id.spinner_station), "福田网点");
        WareFixture.choose((NiceSpinner) dialog.findViewById(R.id.spinner_business), "顺达物流");
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        TestSupport.waitForToast("添加车次成功");

        JsonObject created = lastShift();
        assertEquals("6 2 1", created.get("ShiftTypeID") + " " + created.get("StartStationID") + " " + created.get("SupplierID"));
        // In send mode the spinner shows only the part of NO after the last '-'. For a NO ending
        // in "-17", the label is "17".
        String name = created.get("NO").getAsString().substring(created.get("NO").getAsString().lastIndexOf('-') + 1);
        TestSupport.waitFor("the new shift listed", () -> text(send, R.id.carinfo_spinner).equals(name));
    }

    @Test
    public void newShortHaulShiftWithChosenMarketTagsAppearsAmongTheShifts() {
        CarLoadingInfoActivity load = open("4001", "INTENT_ACTION_LOODING_GOODS_ACTIVITY");
        TestSupport.waitFor("the markets", () -> !((List<?>) ReflectionHelpers.getField(load, "mMarketList")).isEmpty());
        TestSupport.waitFor("the vehicles", () -> ((String[]) ReflectionHelpers.getField(load, "strs")).length > 0);
        // A vehicle picked in a dialog that was left goes with no later shift.
        load.findViewById(R.id.btn_loading_addcar).performClick();
        AlertDialog left = ShadowAlertDialog.getLatestAlertDialog();
        WareFixture.pick((AutoCompleteTextView) left.findViewById(R.id.et_newcar_carchoose), "粤A67890");
        // Cancelling here checks that the vehicle picked in this dialog does not carry over. The
        // created shift must have an empty LicensePlate.
        left.findViewById(R.id.dialog_btn_cancel).performClick();

        load.findViewById(R.id.btn_loading_addcar).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        WareFixture.choose((NiceSpinner) dialog.findViewById(R.id.ns_newcar_type), "短驳");
        TagFlowLayout tags = dialog.findViewById(R.id.flow_layout);
        // Exactly two market tags are offered. Clicking the first one gives the Market value "3"
        // asserted below.
        assertEquals(2, tags.getChildCount());
        tags.getChildAt(0).performClick();
        WareFixture.pick((AutoCompleteTextView) dialog.findViewById(R.id.act_newcar_destination), "虎门转运中心");
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        TestSupport.waitForToast("添加车次成功");

        JsonObject created = lastShift();
        assertEquals(4, created.get("StartStationID").getAsInt());
        assertEquals(132, created.get("EndStationID").getAsInt());
        assertEquals(3, created.get("ShiftTypeID").getAsInt());
        assertEquals("", created.get("LicensePlate").getAsString());
        assertEquals("3", created.get("Market").getAsString());
        // In load mode the spinner shows the full NO, unlike the send-mode label above.
        TestSupport.waitFor("the new shift listed", () -> text(load, R.id.carinfo_spinner).equals(created.get("NO").getAsString()));
    }

    @Test
    public void dispatchScansPiecesOntoTheDeliveryShift() {
        int shift = WareFixture.shift(7, 1, 2, 2, "");
        int bill = WareFixture.bill(1, 2);
        CarLoadingInfoActivity send = open("1001", "INTENT_ACTION_SEND_GOODS_ACTIVITY");
        assertEquals("派送出库", text(send, R.id.tv_title));
        // Delivery shifts are chosen by their ID as text.
        chooseShift(send, String.valueOf(shift));

        scan(bill + "-1");
        TestSupport.waitFor("the dispatched piece", () -> shiftOf(bill, 1) == shift);
        synchronized (StandInServer.class) {
            // Dispatching sets the bill's server Status to 7.
            assertEquals(7, StandInServer.find("bills", "WaybillID", bill).get("Status").getAsInt());
        }
    }
}
