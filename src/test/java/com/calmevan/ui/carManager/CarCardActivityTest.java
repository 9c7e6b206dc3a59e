/*
 * Drives the vehicle card screen (CarCardActivity) with a simulated GPS position: the driver
 * searches a plate, the card loads from the server and the submit button checks in. One test walks
 * the whole path in order. First comes a refusal about 1.9 km from the station. Then the position
 * moves close to it, an unknown plate is searched and submit is tried with no card. Last, a fresh
 * search leads to a successful check-in. The location permission and an enabled GPS provider are
 * set before the activity is built.
 */
package com.calmevan.ui.carManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** 进港点到: the vehicle card found by plate, checked in only near its station. */
@RunWith(RobolectricTestRunner.class)
public class CarCardActivityTest {

    /**
     * Starts the server once for the class, before any test runs, since every step below logs in
     * or submits against it.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void checkInIsRefusedFarFromTheStationAndTakenNearIt() {
        TestSupport.logIn("9001", "123456");
        // Grants fine location at runtime, as Android requires before GPS positions can be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        position(locations, 22.5600, 114.0579); // about 1.9 km north of the station

        CarCardActivity card = Robolectric.buildActivity(CarCardActivity.class).setup().get();
        TestSupport.type(card, R.id.editText, "粤B12345");
        card.findViewById(R.id.search_btn).performClick();
        final TextView plate = card.findViewById(R.id.car_no);
        // The card arrives asynchronously, so the test waits until the plate field is filled
        // before reading the end station.
        TestSupport.waitFor("the vehicle card", () -> plate.getText().length() > 0);
        assertEquals("深圳分拨中心", ((TextView) card.findViewById(R.id.EndStation)).getText().toString());
        card.findViewById(R.id.submit_btn).performClick();
        assertEquals("您不在打卡范围内,请稍后再试", DriverSteps.message());

        // This is 0.0160° of latitude south of the refused position, about 1.8 km, and the final
        // successful check-in shows it lies inside the range.
        position(locations, 22.5440, 114.0580);
        // Runs the main looper over one second of simulated time so pending main-thread work runs
        // before the next search.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TestSupport.type(card, R.id.editText, "粤X00000");
        card.findViewById(R.id.search_btn).performClick();
        assertEquals("没有找到该车辆的在途车卡", DriverSteps.message());
        card.findViewById(R.id.submit_btn).performClick();
        // After the unknown plate's search found nothing, submit has no card to check in and
        // reports that getting the data failed.
        assertEquals("获取数据失败,请重新进入再试", DriverSteps.message());

        TestSupport.type(card, R.id.editText, "粤B12345");
        card.findViewById(R.id.search_btn).performClick();
        TestSupport.waitFor("the vehicle card again", () -> plate.getText().length() > 0);
        card.findViewById(R.id.submit_btn).performClick();
        assertEquals("打卡成功", DriverSteps.message());
    }

    /**
     * Hands a GPS location stamped with the current time to the shadow location manager, taking
     * the place of the last simulated position.
     */
    private static void position(LocationManager locations, double latitude, double longitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(fix);
    }
}
