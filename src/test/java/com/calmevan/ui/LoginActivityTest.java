/*
 * Runs LoginActivity against the test server: clerk and driver logins and what each stores, empty
 * and wrong passwords, the update offer and the downloaded package, the test build's server
 * chooser, the crash log upload, and the remember-password box. The logIn helper types both fields
 * and clicks, returning without waiting, so tests that need the server's answer poll with
 * TestSupport.waitFor or waitForToast. Tests that change state all tests of the JVM share, the
 * server's version or BaseApplication statics, put it back in finally blocks.
 */
package com.calmevan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.Log.CrashHandler;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.data.db.StationDB;
import com.calmevan.ui.base.BaseHomeActivity;
import com.calmevan.standin.LoginHandlers;
import com.calmevan.standin.StandInServer;
import com.calmevan.utils.PreferencesUtils;
import com.calmevan.view.NiceSpinner;
import com.google.gson.JsonArray;
import com.wechatimageselector.utils.FileUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Returns as soon as the button is clicked; any server reply arrives later.
     */
    private LoginActivity logIn(String user, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TestSupport.type(login, R.id.et_username, user);
        TestSupport.type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void clerkLogsInSyncsStationsAndSeesHomeWithHisName() {
        Intent home = TestSupport.logIn("1001", "123456");
        Context login = RuntimeEnvironment.getApplication();

        assertEquals(BaseHomeActivity.class.getName(), home.getComponent().getClassName());
        // The station the server gives clerk 1001 is stored under STATION_ID, and the station
        // table is filled.
        assertEquals(2, PreferencesUtils.getInt(login, "STATION_ID"));
        assertFalse(new StationDB(login).getAllItems().isEmpty());
        // The server time is stored asynchronously after login, so it is polled until positive.
        TestSupport.waitFor("the server time", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PreferencesUtils.getLong(RuntimeEnvironment.getApplication(), "SYSTEM_TIME_SERVICE") > 0;
            }
        });
        final BaseHomeActivity activity = Robolectric.buildActivity(BaseHomeActivity.class, home).setup().get();
        // The header with the user name appears only after setup, so the view is polled until it
        // exists.
        TestSupport.waitFor("the header", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.findViewById(R.id.tab_tv_username) != null;
            }
        });
        assertEquals("张三", ((TextView) activity.findViewById(R.id.tab_tv_username)).getText().toString());
    }

    @Test
    public void emptyPasswordShowsTheAppsMessageAndSendsNothing() {
        LoginActivity login = logIn("1001", "");

        assertEquals(login.getString(R.string.PSW_OR_USERNAME_EMPTY), ShadowToast.getTextOfLatestToast());
        // The empty check happens before any service is started, so none is queued.
        assertNull(shadowOf(login).getNextStartedService());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        LoginActivity login = logIn("1001", "wrong");
        // The toast text comes from the server's reply, not from the app's resources.
        TestSupport.waitForToast("用户名或密码错误");

        assertFalse(login.isFinishing());
        // After the failure the button can be clicked again.
        assertTrue(login.findViewById(R.id.btn_login).isClickable());
    }

    @Test
    public void driverLogsInAndGetsHisVehicleStateFromTheServer() {
        TestSupport.logIn("9001", "123456");
        Context app = RuntimeEnvironment.getApplication();

        assertEquals(9, PreferencesUtils.getInt(app, "CAR_SP_USER_ID"));
        assertEquals(LoginHandlers.carState(2).get("Status").getAsInt(),
                PreferencesUtils.getInt(app, "CAR_SP_STATUS"));
    }

    @Test
    public void newerVersionOffersTheUpdateAndHandsTheDownloadedPackageToTheInstaller() throws Exception {
        // Announcing a newer version makes the login offer the update; the finally block restores
        // 1.0, since the server data is shared with other tests.
        newestVersion("2.0");
        try {
            // Allows package installs, so the app can hand the download straight to the installer.
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
            LoginActivity login = logIn("1001", "123456");
            TestSupport.waitFor("the update dialog", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ShadowAlertDialog.getLatestAlertDialog() != null;
                }
            });
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

            // Other activities may have been started first; waitForAction skips them.
            Intent install = waitForAction(login, Intent.ACTION_VIEW);
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The data URI is read through the content resolver; the package is a zip whose first
            // entry, version.txt, holds the announced version.
            ZipInputStream apk = new ZipInputStream(login.getContentResolver().openInputStream(install.getData()));
            assertEquals("version.txt", apk.getNextEntry().getName());
            assertEquals("2.0", new java.util.Scanner(apk).next());
        } finally {
            newestVersion("1.0");
        }
    }

    /** Makes the update service announce another newest version. */
    private static void newestVersion(String version) {
        // Holds the same lock as every other read and write of StandInServer data in these tests.
        synchronized (StandInServer.class) {
            StandInServer.data().getAsJsonObject("version").addProperty("V", version);
        }
    }

    private static Intent waitForAction(final LoginActivity login, final String action) {
        // A one-element array lets the anonymous Callable hand its result back.
        final Intent[] found = new Intent[1];
        TestSupport.waitFor(action, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll drains the started-activity queue until an intent with the action is
                // found; intents taken before it are dropped. With a queue of home then VIEW, home
                // is taken and skipped, then VIEW is kept.
                for (Intent i = shadowOf(login).getNextStartedActivity(); i != null && found[0] == null;
                     i = shadowOf(login).getNextStartedActivity()) {
                    if (action.equals(i.getAction())) {
                        found[0] = i;
                    }
                }
                return found[0] != null;
            }
        });
        return found[0];
    }

    @Test
    public void testBuildChoosesTheServerFromItsList() {
        // isTest makes the screen show the server chooser; it is cleared again in finally.
        BaseApplication.isTest = true;
        try {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            NiceSpinner chooser = (NiceSpinner) login.findViewById(R.id.ns_service);
            String[] addresses = login.getResources().getStringArray(R.array.service_ip);

            assertEquals(View.VISIBLE, chooser.getVisibility());
            // The first address in the list is the default.
            assertEquals(addresses[0], BaseApplication.SERVICE_IP);
            chooser.performClick();
            ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
            // Position 1 chooses the second address of the array.
            list.performItemClick(null, 1, 1);
            assertEquals(addresses[1], BaseApplication.SERVICE_IP);
        } finally {
            BaseApplication.isTest = false;
            // SERVICE_IP is reset to a fixed address, not to a value saved before the test.
            BaseApplication.SERVICE_IP = "http://pda.example:8087/android.asmx";
        }
    }

    @Test
    public void crashIsWrittenToTheLogThatTheNextStartUploadsAndDeletes() {
        // Calling the handler directly writes the crash log without ending the test thread.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom at scan"));
        assertTrue(FileUtil.getCashLogFile().exists());

        // Starting a new login screen uploads the pending log.
        Robolectric.buildActivity(LoginActivity.class).setup();
        TestSupport.waitForToast("日志上传成功");

        synchronized (StandInServer.class) {
            // The newest upload is the last row of the server's logs.
            JsonArray logs = StandInServer.rows("logs");
            assertTrue(logs.get(logs.size() - 1).getAsString().contains("boom at scan"));
        }
        // The local log is deleted once the upload succeeded.
        assertFalse(FileUtil.getCashLogFile().exists());
    }

    @Test
    public void rememberedPasswordIsFilledInAtTheNextStartOnlyWhileTicked() {
        LoginActivity first = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) first.findViewById(R.id.cb_remeber)).setChecked(true);
        TestSupport.type(first, R.id.et_username, "1001");
        TestSupport.type(first, R.id.et_password, "123456");
        // With the box ticked, logging in keeps the password for the next start.
        first.findViewById(R.id.btn_login).performClick();

        LoginActivity second = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("123456", ((TextView) second.findViewById(R.id.et_password)).getText().toString());
        ((CheckBox) second.findViewById(R.id.cb_remeber)).setChecked(false);

        LoginActivity third = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("", ((TextView) third.findViewById(R.id.et_password)).getText().toString());
    }
}
