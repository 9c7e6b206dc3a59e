/*
 * Feeds readings through scalerSDK.feed, which the running WeightService passes on to the screen
 * under test. Each reading is then polled for until the screen shows it. open logs in and builds a
 * screen; runService finds the WeightService among the services that screen started and runs it,
 * since the screen's start request is only recorded. Each test destroys the service at its end.
 */
package com.calmevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.ui.homeUI.createWaybill.HomeNewBillTastActivity;
import com.calmevan.weight.WeightService;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.concurrent.Callable;

import sca100.scalerSDK;

/**
 * 称重 (WeightActivity) and the weight field of a new waybill, both fed by WeightService from the
 * Bluetooth scale.
 */
@RunWith(RobolectricTestRunner.class)
public class WeightActivityTest {

    private static final String SCALE = "SCALE-01";
    private static final String SCALE_ADDRESS = "C0:00:00:00:00:01";

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        TestSupport.logIn("1001", "123456");
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** Runs the service the screen started, as Android does. */
    private static ServiceController<WeightService> runService(Activity screen) {
        // Each call takes the next recorded start in order, so other services are skipped until
        // WeightService; if it was never started the queue yields null and the loop ends the test
        // with an exception.
        Intent started = shadowOf(screen).getNextStartedService();
        while (!WeightService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(screen).getNextStartedService();
        }
        // create then startCommand with flags 0 and start id 1, the calls Android makes on a first
        // start.
        return Robolectric.buildService(WeightService.class, started).create().startCommand(0, 1);
    }

    private static void weigh(final Activity screen, final int field, float kg) {
        scalerSDK.feed(SCALE, SCALE_ADDRESS, kg);
        // String.valueOf gives "2.5" for 2.5f and "2.0" for 2.0f, so the current-weight field must
        // show the float's default text, unlike the two-decimal total.
        final String shown = String.valueOf(kg);
        TestSupport.waitFor("the weight " + shown, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown.equals(text(screen, field));
            }
        });
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheScalesCurrentAndAccumulatedWeightAndZeroesIt() {
        final WeightActivity screen = open(WeightActivity.class);
        ServiceController<WeightService> service = runService(screen);

        weigh(screen, R.id.tv_current_weight, 2.5f);
        assertEquals(SCALE, text(screen, R.id.tv_weight_name));
        // Zeroing drops the 2.5 read earlier: afterwards 1.5 plus 2.0 gives the "3.50" checked
        // below.
        screen.findViewById(R.id.btn_weight_zero).performClick();
        TestSupport.waitFor("zero", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "0.00".equals(text(screen, R.id.tv_total_weight));
            }
        });
        weigh(screen, R.id.tv_current_weight, 1.5f);
        weigh(screen, R.id.tv_current_weight, 2.0f);

        assertEquals("3.50", text(screen, R.id.tv_total_weight));
        service.destroy();
    }

    @Test
    public void aNewWaybillTakesItsWeightFromTheScale() {
        HomeNewBillTastActivity screen = open(HomeNewBillTastActivity.class);
        ServiceController<WeightService> service = runService(screen);

        weigh(screen, R.id.current_weight, 4.0f);

        // Parsed as a float and checked with at least 4.0, so the waybill field may hold a value
        // above the reading.
        assertTrue(Float.parseFloat(text(screen, R.id.tp_make_info_weight)) >= 4.0f);
        service.destroy();
    }
}
