/*
 * Follows a load scan that was not sent and is kept in the device database, from its row on
 * UnloadDataActivity to its upload by UploadService. logInAndScanLoad logs in, picks a shift on
 * CarLoadingInfoActivity and scans, offline if asked. startUploadService builds the service from
 * the intent the login started and runs one start command, and kept reads the stored scan by its
 * key. Each test stops the upload thread, either by logging out or by setting isStopServer, then
 * waits for the thread to end and destroys the service, so the thread does not outlive the test.
 */
package com.calmevan.ui.homeUI.unloadDatas;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.model.CarLoadingComitModel;
import com.calmevan.service.UploadService;
import com.calmevan.ui.base.BaseHomeActivity;
import com.calmevan.ui.homeUI.useCar.CarLoadingInfoActivity;
import com.calmevan.ui.homeUI.useCar.WareFixture;
import com.calmevan.view.NiceSpinner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xutils.ex.DbException;
import org.xutils.x;

import java.util.Arrays;

/**
 * Scans kept on the device when the server did not take them: their list (UnloadDataActivity) and
 * their upload in the background by UploadService, which the login starts and the logout stops.
 */
@RunWith(RobolectricTestRunner.class)
public class UnsentScansUploadTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** The scan kept on the device for the upload (key bill-piece-IO type 3), or null. */
    private static CarLoadingComitModel kept(String code) throws DbException {
        // The scan is stored under the code followed by -3, so piece 123-1 is found under 123-1-3.
        return x.getDb(DBManager.daoConfig2).findById(CarLoadingComitModel.class, code + "-3");
    }

    /** Logs in (which starts the upload service) and loads the piece onto the shift by a scan. */
    private static Intent logInAndScanLoad(int shift, String code, boolean offline) {
        Intent home = TestSupport.logIn("1001", "123456");
        CarLoadingInfoActivity load = Robolectric.buildActivity(CarLoadingInfoActivity.class,
                new Intent("INTENT_ACTION_LOODING_GOODS_ACTIVITY")).setup().get();
        // The shift spinner shows text only after the shifts have loaded, so the choice waits for
        // it.
        TestSupport.waitFor("the shifts", () -> ((TextView) load.findViewById(R.id.carinfo_spinner)).getText().length() > 0);
        WareFixture.choose((NiceSpinner) load.findViewById(R.id.carinfo_spinner), WareFixture.shiftNo(shift));
        // The scan and the wait for its stored copy run as one unit, so in offline mode both
        // happen inside WareFixture.offline.
        Runnable scan = () -> {
            WareFixture.scan(code);
            TestSupport.waitFor("the scan kept for upload", () -> kept(code) != null);
        };
        if (offline) {
            WareFixture.offline(scan);
        } else {
            scan.run();
        }
        return home;
    }

    /** Runs the service that the login started. */
    private static ServiceController<UploadService> startUploadService() {
        // getNextStartedService consumes the login's start, so this helper can be called only once
        // per login.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(UploadService.class.getName(), started.getComponent().getClassName());
        ServiceController<UploadService> service = Robolectric.buildService(UploadService.class, started).create();
        // startCommand with flags 0 and start id 1 runs the service's start, which begins the
        // upload thread.
        service.startCommand(0, 1);
        return service;
    }

    /** Waits until the service's upload thread has ended, then destroys the service as Android does once stopped. */
    private static void waitForTheEnd(ServiceController<UploadService> service) {
        // Looks for any thread, other than those whose names start with Timer, that has a stack
        // frame from UploadService or its inner classes; the wait ends when no such thread is
        // left.
        TestSupport.waitFor("the end of the upload thread", () -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t ->
                !t.getKey().getName().startsWith("Timer") && Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith(UploadService.class.getName()))));
        service.destroy();
    }

    /** The row of the list showing the scan, or null. */
    private static View row(RecyclerView list, String code) {
        // The RecyclerView creates child views only on layout, and a 4000-pixel-tall layout lets
        // the rows of this test be created before the children are searched.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.unload_text_goods_name)).getText().toString().equals(code)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void unsentScanIsListedThenUploadedInTheBackgroundUntilLogout() {
        // The fixtures return the shift and bill numbers; the scanned piece is the bill's first
        // piece, with the code bill-1.
        int shift = WareFixture.shift(1, 1, 2, 4, "");
        int bill = WareFixture.bill(1, 2);
        Intent home = logInAndScanLoad(shift, bill + "-1", true);

        UnloadDataActivity unsent = Robolectric.buildActivity(UnloadDataActivity.class).setup().get();
        RecyclerView list = unsent.findViewById(R.id.unload_rc);
        View row = row(list, bill + "-1");
        // The kept scan's row names its module and its scan type.
        assertEquals("装车", ((TextView) row.findViewById(R.id.unload_text_moudle)).getText().toString());
        assertEquals("单票", ((TextView) row.findViewById(R.id.unload_text_type)).getText().toString());

        ServiceController<UploadService> service = startUploadService();
        // After the upload, the stored scan is gone and the server has the piece on the chosen
        // shift.
        TestSupport.waitFor("the upload", () -> kept(bill + "-1") == null);
        assertEquals(shift, WareFixture.shiftOf(bill, 1));
        // Clicking the title message refreshes the list, after which the row is gone.
        unsent.findViewById(R.id.title_tv_message).performClick();
        TestSupport.waitFor("the refreshed list", () -> row(list, bill + "-1") == null);

        BaseHomeActivity homeScreen = Robolectric.buildActivity(BaseHomeActivity.class, home).setup().get();
        TestSupport.waitFor("the header", () -> homeScreen.findViewById(R.id.tab_ll_userinfo) != null);
        // The user header opens the logout confirmation, and its positive button logs out, which
        // ends the upload thread.
        homeScreen.findViewById(R.id.tab_ll_userinfo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForTheEnd(service);
    }

    @Test
    public void scanOfAnUnknownBillIsDroppedWhenTheServerRefusesItsUpload() {
        int shift = WareFixture.shift(1, 1, 2, 4, "");
        // 799999 is scanned online, yet the scan is still kept for upload, where the server
        // refuses it.
        logInAndScanLoad(shift, "799999-1", false);

        ServiceController<UploadService> service = startUploadService();
        try {
            TestSupport.waitFor("the refused scan dropped", () -> kept("799999-1") == null);
        } finally {
            // isStopServer is set in finally, so the thread is asked to end even when the wait
            // fails.
            UploadService.isStopServer = true;
            waitForTheEnd(service);
        }
    }

    @Test
    public void loginPressedTwiceRunsOneUploadThread() throws InterruptedException {
        TestSupport.logIn("1001", "123456");
        ServiceController<UploadService> service = startUploadService();
        // A second start command, as a second login press would send, must not add a thread; the
        // 500 ms sleep gives such a thread time to appear.
        service.startCommand(0, 2);
        Thread.sleep(500);
        try {
            // Counts the upload threads with the same filter as waitForTheEnd.
            assertEquals(1, Thread.getAllStackTraces().entrySet().stream().filter(t -> !t.getKey().getName().startsWith("Timer")
                    && Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith(UploadService.class.getName()))).count());
        } finally {
            UploadService.isStopServer = true;
            waitForTheEnd(service);
        }
    }
}
