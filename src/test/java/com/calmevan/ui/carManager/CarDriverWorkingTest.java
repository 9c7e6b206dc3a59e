/*
 * Exercises the 司机作业 task screen (CarDriverWorking) against the server for a driver on a vehicle.
 * The first test fills a task in order: target, a station's trip chosen through the trip dialog,
 * follower and a picture. Its commit then opens the scan list (CarDriverUploadScan), whose result
 * is fed back before the second commit. A second, bare task follows, and the history screen
 * (CarHistory) is read newest first. The other test submits a client task and a channel task. The
 * private helpers choose and pick drive the spinner popup and the autocomplete suggestions the way
 * taps would.
 */
package com.calmevan.ui.carManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.zxing.ScanActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

/** 司机作业: a task with its target, trip, photo and scanned pieces, the next task, then the trip history. */
@RunWith(RobolectricTestRunner.class)
public class CarDriverWorkingTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Test
    public void taskWithTargetTripPhotoAndScannedPiecesIsRecordedAndShownInTheHistory() {
        DriverSteps.onVehicle();
        CarDriverWorking working = Robolectric.buildActivity(CarDriverWorking.class).setup().get();
        // Committing before any target is chosen is refused with the missing-branch message.
        DriverSteps.click(working, R.id.car_driver_working_btnCommit);
        assertEquals("你还没有选择营业部名", DriverSteps.message());

        pick((AutoCompleteTextView) working.findViewById(R.id.car_driver_location_ac), "福田网点");
        ((Switch) working.findViewById(R.id.car_driver_working_isScan)).setChecked(true);
        DriverSteps.click(working, R.id.car_driver_working_loadCar_btn);
        // The load-car button opens a dialog to choose the station whose trips are listed;
        // confirming it starts the trip request.
        AlertDialog trips = ShadowAlertDialog.getLatestAlertDialog();
        pick((AutoCompleteTextView) trips.findViewById(R.id.at_car_location), "深圳分拨中心");
        trips.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        final MaterialSpinner trip = working.findViewById(R.id.car_driver_working_loadCar);
        TestSupport.waitFor("the station's trips", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends only when the spinner's first item is a trip entry
                // (CarStationCarInfo.DataBean), not merely when the spinner has items.
                return trip.getItems() != null && trip.getItems().get(0) instanceof com.calmevan.data.backData.CarStationCarInfo.DataBean;
            }
        });
        TestSupport.type(working, R.id.car_driver_working_follower, "李四");
        DriverSteps.pickPicture(working, (AdapterView<?>) working.findViewById(R.id.car_driver_dgv));

        ((Switch) working.findViewById(R.id.car_driver_working_isLoadCar)).setChecked(true);
        DriverSteps.click(working, R.id.car_driver_working_btnCommit);
        // With the load switch on, the commit starts the scan list for a result instead of
        // submitting, and the test builds that screen from the same intent.
        Intent list = shadowOf(working).getNextStartedActivityForResult().intent;
        CarDriverUploadScan scan = Robolectric.buildActivity(CarDriverUploadScan.class, list).setup().get();
        // The same code is broadcast twice; together with the camera scan of 100001-2 below the
        // count reads 2, so the repeat is counted once.
        for (String code : new String[]{"100001-1", "100001-1"}) {
            // The action name and the scannerdata extra are the ones the scan list receives codes
            // through.
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", code));
            TestSupport.waitFor("the scan", () -> true);
        }
        DriverSteps.click(scan, R.id.car_driver_upload_scan_iv);
        // Tapping the camera icon starts ScanActivity for a result, which the test answers with an
        // ACTION_SCAN_INFO intent carrying 100001-2.
        ShadowActivity.IntentForResult camera = shadowOf(scan).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), camera.intent.getComponent().getClassName());
        shadowOf(scan).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent(ScanActivity.ACTION_SCAN_INFO).putExtra("SCAN_RESULT", "100001-2"));
        assertEquals("件数：2", ((TextView) scan.findViewById(R.id.car_driver_tv_count)).getText().toString());
        DriverSteps.click(scan, R.id.car_driver_comform_btn);
        // The two activities were built on their own, so the scan list's result code and intent
        // are handed to the task screen by hand, as the result of the list intent.
        shadowOf(working).receiveResult(list, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        DriverSteps.click(working, R.id.car_driver_working_btnCommit);
        assertEquals("提交成功", DriverSteps.message());
        // The next task, with no trip and nothing scanned, takes none of them from the last one.
        choose((MaterialSpinner) working.findViewById(R.id.car_driver_working_taskType), "提货");
        pick((AutoCompleteTextView) working.findViewById(R.id.car_driver_location_ac), "华南专线渠道");
        DriverSteps.click(working, R.id.car_driver_working_btnCommit);
        assertEquals("提交成功", DriverSteps.message());

        CarHistory history = Robolectric.buildActivity(CarHistory.class).setup().get();
        final RecyclerView rows = history.findViewById(R.id.car_history_history);
        TestSupport.waitFor("the history", () -> rows.getAdapter().getItemCount() > 0);
        // RecyclerView creates its child rows only on layout, so it is measured 480 px wide and
        // laid out in 480 by 800 before getChildAt is used.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), 0);
        rows.layout(0, 0, 480, 800);
        // Rows are newest first. The first task gives 票数：1 件数：2 because its codes 100001-1 and
        // 100001-2 count as one bill with two pieces. The later 提货 task scanned nothing.
        String[] newestFirst = {"提货 票数：0 件数：0", "转库 票数：1 件数：2"};
        for (int i = 0; i < newestFirst.length; i++) {
            View row = rows.getChildAt(i);
            row.findViewById(R.id.car_history_ll).performClick();
            // Tapping a row opens a dialog whose bill_info_layout holds the bill count at child 1
            // and the piece count at child 2.
            LinearLayout details = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.bill_info_layout);
            assertEquals(newestFirst[i], ((TextView) row.findViewById(R.id.car_history_history_type)).getText() + " "
                    + ((TextView) details.getChildAt(1)).getText() + " " + ((TextView) details.getChildAt(2)).getText());
        }
    }

    @Test
    public void clientAndChannelTasksTakeTheirTargetsFromTheServersLists() {
        DriverSteps.onVehicle();
        CarDriverWorking working = Robolectric.buildActivity(CarDriverWorking.class).setup().get();
        MaterialSpinner type = working.findViewById(R.id.car_driver_working_taskType);
        AutoCompleteTextView target = working.findViewById(R.id.car_driver_location_ac);

        // 转运 takes a client as its target and 提货 a channel, each picked from the suggestions the
        // server supplies, and both commits must succeed.
        choose(type, "转运");
        pick(target, "华润万家项目");
        DriverSteps.click(working, R.id.car_driver_working_btnCommit);
        assertEquals("提交成功", DriverSteps.message());

        choose(type, "提货");
        pick(target, "华南专线渠道");
        DriverSteps.click(working, R.id.car_driver_working_btnCommit);
        assertEquals("提交成功", DriverSteps.message());
    }

    /** Opens the spinner's list as a tap does and taps the entry with this text. */
    private static void choose(MaterialSpinner spinner, String text) {
        // A down and an up at (1, 1) with the same time make a tap, which opens the spinner's
        // popup list.
        long now = SystemClock.uptimeMillis();
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // The popup's content view is the ListView of entries. Each entry is compared by
        // String.valueOf, and the first match is clicked with a null view.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (text.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        // Reached only when no entry's text matches.
        throw new AssertionError("no entry " + text);
    }

    /** Types the name and taps the one suggestion the field then offers. */
    private static void pick(final AutoCompleteTextView field, final String name) {
        // Waits until the field has an adapter before typing, since the suggestion count and items
        // are read from it.
        TestSupport.waitFor("the suggestions", () -> field.getAdapter() != null);
        field.setText(name);
        // Setting the text filters the suggestions, and the wait needs exactly one left that
        // equals the name. A name matching several targets would never satisfy it.
        TestSupport.waitFor("the suggestion " + name, () -> field.getAdapter().getCount() == 1
                && name.equals(String.valueOf(field.getAdapter().getItem(0))));
        // The item-click listener is called directly with the first suggestion's view at position
        // 0, as a tap on that suggestion would.
        field.getOnItemClickListener().onItemClick(null, field.getAdapter().getView(0, null, null), 0, 0);
    }
}
