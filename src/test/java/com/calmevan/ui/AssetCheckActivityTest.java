package com.calmevan.ui;

import static com.calmevan.ui.AssetAreaSteps.pick;
import static com.calmevan.ui.AssetAreaSteps.waitForPopup;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.standin.StandInServer;
import com.calmevan.view.NiceSpinner;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The asset stocktake (综合 资产盘点). */
@RunWith(RobolectricTestRunner.class)
public class AssetCheckActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    private AssetCheckActivity open() {
        TestSupport.logIn("1001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssetCheckActivity.class);
        return Robolectric.buildActivity(AssetCheckActivity.class, intent).setup().get();
    }

    /** Waits for the department list from the asset service and chooses the department at the position. */
    private void chooseDepartment(Activity activity, int position) {
        final NiceSpinner departments = activity.findViewById(R.id.ns_service);
        TestSupport.waitFor("the departments", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return departments.getText().length() > 0;
            }
        });
        pick(departments, position);
    }

    /** Waits for the asset dialog a scan opens. */
    private Dialog waitForDialog(final String text) {
        TestSupport.waitFor("the dialog " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog.isShowing() && dialog.findViewById(R.id.assect_check_info) != null
                        && ((TextView) dialog.findViewById(R.id.assect_check_info)).getText().toString().contains(text);
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void scannedAssetIsCheckedWithStateAndRemarkInTheChosenDepartment() {
        AssetCheckActivity activity = open();
        chooseDepartment(activity, 1);

        Intent scan = new Intent("com.android.server.scannerservice.broadcast").putExtra("scannerdata", "ZC0002\r");
        RuntimeEnvironment.getApplication().sendBroadcast(scan);
        Dialog dialog = waitForDialog("ZC0002");
        pick((NiceSpinner) dialog.findViewById(R.id.assect_check_taskType), 2);
        ((EditText) dialog.findViewById(R.id.assect_check_Remark)).setText("屏幕裂了");
        dialog.findViewById(R.id.assect_check_commit).performClick();

        waitForPopup("盘点已提交");
        JsonObject check = StandInServer.find("assetChecks", "code", "ZC0002");
        assertEquals("12", check.get("bDeptID").getAsString());
        assertEquals("3", check.get("status").getAsString());
        assertEquals("屏幕裂了", check.get("explain").getAsString());
    }

    @Test
    public void cameraScanOfAnUnknownCodeIsFlaggedAsAnAsset() {
        AssetCheckActivity activity = open();
        chooseDepartment(activity, 0);

        activity.findViewById(R.id.assect_iv_scan).performClick();
        Intent camera = TestSupport.waitForStarted(activity);
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "WZ-7788"));
        Dialog dialog = waitForDialog("查询不到该资产");
        pick((NiceSpinner) dialog.findViewById(R.id.assect_check_taskType), 1);
        dialog.findViewById(R.id.assect_check_commit).performClick();

        waitForPopup("已登记为未入账资产");
        JsonObject flagged = StandInServer.find("assetUnusual", "code", "WZ-7788");
        assertEquals("true", flagged.get("isAsset").getAsString());
        assertEquals("11", flagged.get("bDeptID").getAsString());
    }

    @Test
    public void withoutAnOpenStocktakeTheScreenSaysSoAndLoadsNoDepartments() {
        stocktakeOpen(false);
        try {
            AssetCheckActivity activity = open();
            waitForPopup("当前不是资产盘点状态");
            assertEquals("", ((NiceSpinner) activity.findViewById(R.id.ns_service)).getText().toString());
        } finally {
            stocktakeOpen(true);
        }
    }

    /** Opens or closes the asset stocktake on the server. */
    private static void stocktakeOpen(boolean open) {
        synchronized (StandInServer.class) {
            StandInServer.data().getAsJsonObject("stocktake").addProperty("Open", open);
        }
    }
}
