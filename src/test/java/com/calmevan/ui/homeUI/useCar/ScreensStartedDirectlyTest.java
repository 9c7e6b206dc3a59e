/*
 * Each test logs in as user 1001 and builds one component directly with Robolectric. The vehicle
 * menu is checked only through the Intent its button fires. The cost screen goes from a seal-code
 * search to an upload toast. GetStationService is driven by calling onStartCommand by hand. The
 * station test adds a server row and, in `finally`, removes both that row and the local Station
 * row, so later tests see the data unchanged.
 */
package com.calmevan.ui.homeUI.useCar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.db.StationDB;
import com.calmevan.service.GetStationService;
import com.calmevan.standin.StandInServer;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

/**
 * The parts of the area that no screen opens, started directly: the digit menu of the vehicle
 * jobs, the vehicle cost by seal code, and the station refresh service.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensStartedDirectlyTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void vehicleMenuOpensTheJobOfTheButton() {
        TestSupport.logIn("1001", "123456");
        CarInfoSelectActivity menu = Robolectric.buildActivity(CarInfoSelectActivity.class).setup().get();

        // The delivery button must open the loading screen with the send action, the same mode
        // LoadingScanTest uses for dispatch.
        menu.findViewById(R.id.send_btn_car_goods).performClick();
        Intent started = shadowOf(menu).getNextStartedActivity();
        assertEquals(CarLoadingInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("INTENT_ACTION_SEND_GOODS_ACTIVITY", started.getAction());
    }

    @Test
    public void vehicleCostIsFoundBySealCodeAndSupplemented() {
        // The shift carries seal "FQ7401", which is the code searched for below.
        int shift = WareFixture.shift(1, 2, 2, 4, "FQ7401");
        TestSupport.logIn("1001", "123456");
        CarPayMannagerActivity pay = Robolectric.buildActivity(CarPayMannagerActivity.class).setup().get();

        TestSupport.type(pay, R.id.et_bar_code, "FQ7401");
        pay.findViewById(R.id.btn_search).performClick();
        TestSupport.waitFor("the vehicle", () -> ((TextView) pay.findViewById(R.id.et_car_num)).getText().length() > 0);
        // The plate is expected to end in the last digit of the shift ID. Shift 23, for example,
        // would give "粤B00003".
        assertEquals("粤B0000" + shift % 10, ((TextView) pay.findViewById(R.id.et_car_num)).getText().toString());
        TestSupport.type(pay, R.id.et_car_type, "4.2米厢式货车");
        TestSupport.type(pay, R.id.et_driver, "周九");
        TestSupport.type(pay, R.id.et_phone_num, "13800000010");
        // Confirming after the supplementary fields are filled must report a successful upload.
        pay.findViewById(R.id.btn_comfrim).performClick();
        TestSupport.waitForToast("上传成功");
    }

    @Test
    public void stationServiceFetchesStationsChangedOnTheServer() throws Exception {
        JsonObject station = new JsonObject();
        station.addProperty("ID", 990);
        station.addProperty("Name", "测试新站");
        station.addProperty("PID", 990);
        station.addProperty("RegionID", 9);
        station.addProperty("Status", 1);
        station.addProperty("IsDeleted", "false");
        station.addProperty("IsTransport", "false");
        station.addProperty("LastEditDate", "2099/01/01 00:00:00");
        TestSupport.logIn("1001", "123456");
        synchronized (StandInServer.class) {
            StandInServer.rows("stations").add(station);
        }
        try {
            GetStationService service = Robolectric.buildService(GetStationService.class).create().get();
            // The first start passes the extra set to true, and the test waits until station 990
            // shows up in the local StationDB.
            service.onStartCommand(new Intent().putExtra("GET_STATION_SERVICE_EXTRA_IS_START", true), 0, 1);
            TestSupport.waitFor("the new station", () -> !new StationDB(RuntimeEnvironment.getApplication()).getItemByID(990).isEmpty());
            // A second start without the extra must leave the fetched station in place.
            service.onStartCommand(new Intent(), 0, 2);
            assertFalse(new StationDB(RuntimeEnvironment.getApplication()).getItemByID(990).isEmpty());
        } finally {
            synchronized (StandInServer.class) {
                StandInServer.rows("stations").remove(station);
            }
            x.getDb(DBManager.daoConfig).execNonQuery("DELETE FROM Station WHERE ID = 990");
        }
    }
}
