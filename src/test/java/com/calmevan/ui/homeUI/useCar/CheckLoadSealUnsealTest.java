/*
 * Drives the four screens that follow loading through Robolectric, against the server that
 * TestSupport starts once for the class. Each test logs in before any screen is built. The check
 * and seal screens are reached through openFromLoading, which picks a shift on the loading screen
 * and follows the Intent its button fires; the other screens are built directly. Fixtures come
 * from WareFixture, and server rows are read or changed only while holding the StandInServer class
 * lock. Local waybills saved in the xUtils database are deleted right after their status is
 * checked.
 */
package com.calmevan.ui.homeUI.useCar;

import static com.calmevan.ui.homeUI.useCar.WareFixture.dialogWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.data.db.BTDao;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.standin.StandInServer;
import com.calmevan.view.NiceSpinner;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.xutils.x;

/**
 * The screens after loading: checking the loaded goods (CarLoadingCheckActivity), loading local
 * waybills (CarGoodsLoadActivity), sealing (CarSealUpInfoActivity) and unsealing on arrival
 * (CarUpackActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class CheckLoadSealUnsealTest {

    /**
     * Runs once before any test, so every test in the class talks to the same running server.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** Opens the screen from the loading screen's button with the shift chosen there. */
    private static <T extends Activity> T openFromLoading(Class<T> screen, int button, int shift) {
        // Logs in as user 1001 before the loading screen is built, so every screen opened this way
        // runs as that user.
        TestSupport.logIn("1001", "123456");
        CarLoadingInfoActivity load = Robolectric.buildActivity(CarLoadingInfoActivity.class,
                new Intent("INTENT_ACTION_LOODING_GOODS_ACTIVITY")).setup().get();
        // The spinner text stays empty until the shift list has arrived, so choosing a shift any
        // earlier would find nothing to pick.
        TestSupport.waitFor("the shifts", () -> text(load, R.id.carinfo_spinner).length() > 0);
        WareFixture.choose((NiceSpinner) load.findViewById(R.id.carinfo_spinner), WareFixture.shiftNo(shift));
        load.findViewById(button).performClick();
        // The Intent the button fired is checked against the expected screen and then reused to
        // build it, so whatever the loading screen put into it reaches the new screen.
        Intent intent = shadowOf(load).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns a deep copy taken under the lock, so later assertions read one fixed snapshot of the
     * row.
     */
    private static JsonObject shiftRow(int shift) {
        synchronized (StandInServer.class) {
            return StandInServer.find("shifts", "ID", shift).deepCopy();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void checkListsEachBillOfTheShiftWithItsPiecesLeftInTheWarehouse() {
        int shift = WareFixture.shift(1, 1, 2, 4, "");
        int bill = WareFixture.bill(3, 2);
        WareFixture.load(bill, shift, 1, 2);
        CarLoadingCheckActivity check = openFromLoading(CarLoadingCheckActivity.class, R.id.btn_loading_check, shift);
        ListView list = check.findViewById(R.id.carloading_check_lv);

        // The adapter is asked for row 0 directly, so the test does not depend on the ListView
        // having laid out its children.
        TestSupport.waitFor("the check rows", () -> list.getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(String.valueOf(bill), ((TextView) row.findViewById(R.id.carloading_item_waybillid)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.carloading_item_loadCount)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.carloading_item_InWareHouseGoodIndex)).getText().toString());
        row.performClick();
        // The detail arrives asynchronously, so this polls for it. The text must match exactly,
        // CRLF line breaks included: a header with the count of 1 missed piece, then the piece
        // number 3.
        TestSupport.waitFor("the detail", () -> WareFixture.infoText().equals("在库漏扫(1)\r\n3\r\n"));
    }

    @Test
    public void localWaybillsLoadOntoTheChosenShiftThenOfferTheSeal() throws Exception {
        int shift = WareFixture.shift(1, 1, 2, 4, "");
        int bill = WareFixture.bill(2, 2);
        // Both extra fixtures exist before the screen opens. The spinner therefore lists the
        // `sealed` shift, and the bill list holds both local waybills.
        int sealed = WareFixture.shift(1, 1, 2, 4, ""), refused = WareFixture.bill(2, 2);
        TestSupport.logIn("1001", "123456");
        SubOrderBillMode.DataEntity local = new SubOrderBillMode.DataEntity();
        local.WaybillID = bill;
        local.PackageCount = 2;
        // The same DataEntity is saved twice, with only WaybillID changed in between, which gives
        // two local rows with PackageCount 2.
        new BTDao(RuntimeEnvironment.getApplication()).saveSubOrderBill(local);
        local.WaybillID = refused;
        new BTDao(RuntimeEnvironment.getApplication()).saveSubOrderBill(local);
        CarGoodsLoadActivity load = Robolectric.buildActivity(CarGoodsLoadActivity.class).setup().get();
        TestSupport.waitFor("the shifts", () -> text(load, R.id.carinfo_spinner).length() > 0);
        WareFixture.choose((NiceSpinner) load.findViewById(R.id.carinfo_spinner), WareFixture.shiftNo(shift));

        LinearLayout bills = load.findViewById(R.id.carinfo_layout);
        // The shift is marked Status 2 only after the screen has listed it, so the screen still
        // offers it. The seal test shows that 2 is the status sealing leaves.
        synchronized (StandInServer.class) {
            StandInServer.find("shifts", "ID", sealed).addProperty("Status", 2);
        }
        WareFixture.choose((NiceSpinner) load.findViewById(R.id.carinfo_spinner), WareFixture.shiftNo(sealed));
        // Exactly one box ends up checked: the one whose label is the refused bill number followed
        // by "[2]". Every other box is cleared.
        for (int i = 0; i < bills.getChildCount(); i++) {
            CheckBox box = (CheckBox) bills.getChildAt(i);
            box.setChecked(box.getText().toString().equals(refused + "[2]"));
        }
        load.findViewById(R.id.btn_loading_comform).performClick();
        // Loading onto the sealed shift is rejected, and the toast names the shift.
        TestSupport.waitForToast("车次已封车: " + WareFixture.shiftNo(sealed));
        WareFixture.choose((NiceSpinner) load.findViewById(R.id.carinfo_spinner), WareFixture.shiftNo(shift));
        for (int i = 0; i < bills.getChildCount(); i++) {
            CheckBox box = (CheckBox) bills.getChildAt(i);
            box.setChecked(box.getText().toString().equals(bill + "[2]"));
        }
        load.findViewById(R.id.btn_loading_comform).performClick();
        // The prompt asking whether to seal appears only after the load of `bill` has gone
        // through.
        TestSupport.waitFor("the loaded bill", () -> WareFixture.infoText().equals("是否封车"));
        assertEquals(shift, WareFixture.shiftOf(bill, 2));
        // A successfully loaded local bill ends with Status 3, while the rejected one stays at 0.
        // Each row is deleted right after its check, so it does not linger in the shared database.
        assertEquals(3, x.getDb(DBManager.daoConfig).findById(SubOrderBillMode.DataEntity.class, bill).Status);
        x.getDb(DBManager.daoConfig).deleteById(SubOrderBillMode.DataEntity.class, bill);
        assertEquals(0, x.getDb(DBManager.daoConfig).findById(SubOrderBillMode.DataEntity.class, refused).Status);
        x.getDb(DBManager.daoConfig).deleteById(SubOrderBillMode.DataEntity.class, refused);

        // Confirming the prompt must go on to the seal screen.
        dialogWith(R.id.bill_info_layout).findViewById(R.id.dialog_btn_ok).performClick();
        assertEquals(CarSealUpInfoActivity.class.getName(), shadowOf(load).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sealTakesTheCameraReadPlateAndTypedCodeAndSendsTheShiftOff() {
        int shift = WareFixture.shift(1, 1, 2, 4, "");
        CarSealUpInfoActivity seal = openFromLoading(CarSealUpInfoActivity.class, R.id.btn_loading_comform, shift);
        // The label is filled only after the shift has been fetched, so the test waits for it.
        TestSupport.waitFor("the shift", () -> text(seal, R.id.sealup_shiftnum).equals("车次名称：" + WareFixture.shiftNo(shift)));

        seal.findViewById(R.id.sealup_iv_carNum).performClick();
        // The camera icon starts an activity for a result. The test answers it directly with
        // SCAN_RESULT "27B54321", which the screen must show as "粤B54321".
        ShadowActivity.IntentForResult camera = shadowOf(seal).getNextStartedActivityForResult();
        shadowOf(seal).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "27B54321"));
        assertEquals("粤B54321", text(seal, R.id.sealup_et_carNum));
        TestSupport.type(seal, R.id.sealup_et_sealuptip, "FQ7101");
        WareFixture.choose((NiceSpinner) seal.findViewById(R.id.sealup_ns_choosecarType), "7.6米厢式货车");
        seal.findViewById(R.id.sealup_btn_commit).performClick();
        // Commit raises a confirmation dialog, and only its OK button sends the shift off.
        dialogWith(R.id.bill_info_layout).findViewById(R.id.dialog_btn_ok).performClick();
        TestSupport.waitForToast("封车成功, 车次 " + WareFixture.shiftNo(shift) + " 已离港");

        // The server row must carry every value entered: Status 2, the typed seal code, the
        // scanned plate, and vehicle type 2 for the type chosen above.
        JsonObject sealed = shiftRow(shift);
        assertEquals(2, sealed.get("Status").getAsInt());
        assertEquals("FQ7101", sealed.get("SealCode").getAsString());
        assertEquals("粤B54321", sealed.get("LicensePlate").getAsString());
        assertEquals(2, sealed.get("VehicleTypeID").getAsInt());
    }

    @Test
    public void sealScreenOfAStationWithNoLoadingShiftSaysSoAndIsNotLeftBehindItsSpinner() throws InterruptedException {
        // Copies user 4001 as a new user 1201 at station 12, giving a login whose station has no
        // loading shift.
        synchronized (StandInServer.class) {
            JsonObject user = StandInServer.find("users", "UserNo", "4001").deepCopy();
            user.addProperty("UserID", 12);
            user.addProperty("UserNo", "1201");
            user.addProperty("StationID", 12);
            StandInServer.rows("users").add(user);
        }
        TestSupport.logIn("1201", "123456");
        CarSealUpInfoActivity seal = Robolectric.buildActivity(CarSealUpInfoActivity.class).create().start().resume().get();
        // The progress dialog is read by reflection, so the test can check afterwards that it was
        // dismissed.
        Dialog spinner = ReflectionHelpers.getField(seal, "mProgressBar");
        // The main looper runs one task at a time: a spinner left showing animates without end, so
        // running the looper until idle (as setup and waitFor do) would not return.
        long end = System.currentTimeMillis() + 30000;
        while (WareFixture.popupMessage().isEmpty() && System.currentTimeMillis() < end) {
            // While nothing is queued, the loop sleeps so that background replies can post their
            // tasks. Otherwise it runs exactly one task and checks the popup again.
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(10);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals("无车次信息", WareFixture.popupMessage());
        // The "no shift" popup must appear, and the progress dialog must not stay up behind it.
        assertFalse(spinner.isShowing());
    }

    @Test
    public void unsealFindsTheArrivingShiftByItsSealAndReopensIt() {
        // The arriving shift is created already carrying seal "FQ7301", which is what the check
        // below looks up.
        int shift = WareFixture.shift(1, 2, 4, 2, "FQ7301");
        TestSupport.logIn("1001", "123456");
        CarUpackActivity unseal = Robolectric.buildActivity(CarUpackActivity.class).setup().get();

        TestSupport.type(unseal, R.id.sealup_et_sealuptip, "FQ7301");
        unseal.findViewById(R.id.uppack_btn_check).performClick();
        TestSupport.waitFor("the sealed shift", () -> text(unseal, R.id.caruppack_message).equals("封条正确,请检查车次是否正确"));
        // A seal that matches puts its shift into the spinner.
        assertEquals(WareFixture.shiftNo(shift), text(unseal, R.id.uppack_ns_choosecar));
        TestSupport.type(unseal, R.id.sealup_et_sealuptip, "FQ7399");
        unseal.findViewById(R.id.uppack_btn_check).performClick();
        // An unknown seal gives the "cannot find a shift for this seal" message. Commit then
        // refuses with "车次不能为空", which shows that no shift is left chosen.
        TestSupport.waitFor("no shift", () -> text(unseal, R.id.caruppack_message).equals("无法查询此封条关联的车次"));
        unseal.findViewById(R.id.uppack_btn_commit).performClick();
        TestSupport.waitForToast("车次不能为空");

        // The valid seal is checked again, so that commit has a shift to send.
        TestSupport.type(unseal, R.id.sealup_et_sealuptip, "FQ7301");
        unseal.findViewById(R.id.uppack_btn_check).performClick();
        TestSupport.waitFor("the sealed shift again", () -> text(unseal, R.id.caruppack_message).equals("封条正确,请检查车次是否正确"));
        unseal.findViewById(R.id.uppack_btn_commit).performClick();
        Dialog confirm = dialogWith(R.id.bill_info_layout);
        // The confirmation warns that unsealing brings the vehicle in automatically, and only OK
        // sends the request.
        assertEquals("解封后车辆自动进港", WareFixture.infoText());
        confirm.findViewById(R.id.dialog_btn_ok).performClick();
        TestSupport.waitForToast("解封成功");
        // After unsealing, the server's shift row must read Status 3.
        assertEquals(3, shiftRow(shift).get("Status").getAsInt());
    }
}
