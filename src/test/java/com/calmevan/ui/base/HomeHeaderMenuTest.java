package com.calmevan.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.data.db.BTDao;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.standin.StandInServer;
import com.calmevan.ui.LoginActivity;
import com.calmevan.ui.mineUI.CheckVersionActivity;
import com.calmevan.ui.mineUI.ContactMangerActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.SPUtil;
import com.google.gson.JsonArray;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/**
 * The home screen's header: re-login from the user area, and the ⋮ menu (version check, server
 * test, consignor names, station reset, log upload).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeHeaderMenuTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    private static BaseHomeActivity home() {
        return Robolectric.buildActivity(BaseHomeActivity.class, TestSupport.logIn("1001", "123456")).setup().get();
    }

    @Test
    public void userAreaLogsInAgain() {
        BaseHomeActivity home = home();
        home.findViewById(R.id.tab_ll_userinfo).performClick();
        // The tap only asks; LoginActivity is started and the home screen finishes once the dialog
        // is confirmed.
        confirm();

        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void versionCheckShowsTheServersNewestVersion() {
        BaseHomeActivity home = home();
        menu(home, 0);
        final CheckVersionActivity check = Robolectric.buildActivity(CheckVersionActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        final String newest = "最新版本号：" + StandInServer.data().getAsJsonObject("version").get("V").getAsString();
        TestSupport.waitFor(newest, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return newest.equals(((TextView) check.findViewById(R.id.info_tv_current_version)).getText().toString());
            }
        });
    }

    @Test
    public void serverTestReportsTheConnection() {
        menu(home(), 1);
        TestSupport.waitFor("the result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog shown = ShadowDialog.getLatestDialog();
                // Before the reply, the latest dialog may be null or a dialog without
                // popupw_message; both cases are ruled out before the cast.
                return shown != null && shown.findViewById(R.id.popupw_message) != null
                        && "成功连接到服务器".equals(((TextView) shown.findViewById(R.id.popupw_message)).getText().toString());
            }
        });
    }

    @Test
    public void consignorNamesAreListedAndDeleted() {
        BaseHomeActivity home = home();
        SubOrderBillMode.DataEntity bill = new SubOrderBillMode.DataEntity();
        // A saved bill with IntrustPerson set gives exactly one consignor name, hence one row in
        // the list below.
        bill.IntrustPerson = "李四";
        new BTDao(home).saveRecordeSubOrderBill(bill);
        menu(home, 2);
        ContactMangerActivity names = Robolectric.buildActivity(ContactMangerActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) names.findViewById(R.id.contact_rv);
        // Idled after the screen is built so the adapter's rows are laid out before counting
        // children.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getChildCount());

        list.getChildAt(0).performClick();
        confirm();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // The deleted name no longer appears in CommonUtils.getContactRvName.
        assertTrue(CommonUtils.getContactRvName().isEmpty());
    }

    @Test
    public void stationResetMakesTheNextLoginSyncAllStations() {
        BaseHomeActivity home = home();
        final SPUtil sp = new SPUtil(home);
        // getBoolean's default true stands for a flag not yet written; the reset is tapped only
        // after the login sync has set First_boot_app19 to false.
        TestSupport.waitFor("the first sync", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !sp.getBoolean("First_boot_app19", true);
            }
        });
        menu(home, 3);
        confirm();
        assertEquals("重置成功，重新登录之后生效", ShadowToast.getTextOfLatestToast());

        ShadowToast.reset();
        TestSupport.logIn("1001", "123456");
        TestSupport.waitForToast("成功更新了" + StandInServer.rows("stations").size() + "站点");
    }

    @Test
    public void logUploadSendsTheLogTheAppWrote() {
        menu(home(), 4);
        TestSupport.waitFor("the uploaded log", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (StandInServer.class) {
                    JsonArray logs = StandInServer.rows("logs");
                    // Only the newest upload is checked, and it must include the "method: Login"
                    // line written by home()'s login.
                    return logs.size() > 0 && logs.get(logs.size() - 1).getAsString().contains("method: Login");
                }
            }
        });
    }

    @Test
    public void aSecondLogUploadSendsTheLogOnce() {
        BaseHomeActivity home = home();
        int[] logins = new int[2];
        for (int i = 0; i < 2; i++) {
            // Each round records the log count first, so the new upload is the row at index
            // before.
            final int before = logs().size();
            menu(home, 4);
            TestSupport.waitFor("upload " + (i + 1), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return logs().size() > before;
                }
            });
            // Counts the occurrences of "method: Login": a split with limit -1 keeps trailing
            // empty parts, so n occurrences give n + 1 parts; for example "x method: Login y
            // method: Login" splits into 3 parts, giving 2.
            logins[i] = logs().get(before).getAsString().split("method: Login", -1).length - 1;
        }
        // Equal counts mean the second upload did not repeat the lines already sent by the first.
        assertEquals(logins[0], logins[1]);
    }

    /** The logs the stand-in has been sent so far. */
    private static JsonArray logs() {
        synchronized (StandInServer.class) {
            return StandInServer.rows("logs").deepCopy();
        }
    }

    /** Taps the positive button of the dialog shown last (its click is handled on the looper). */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the ⋮ menu of the header and taps its row. */
    private static void menu(BaseHomeActivity home, int row) {
        home.findViewById(R.id.pop_up_window).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is found as the latest PopupWindow recorded for the application; its rows are
        // laid out by the idle above, so the view holder for row is present.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = (RecyclerView) popup.getContentView().findViewById(R.id.rv_pw);
        rows.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
