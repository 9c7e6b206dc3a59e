package com.calmevan.ui;

import static com.calmevan.ui.AssetAreaSteps.pick;
import static com.calmevan.ui.AssetAreaSteps.waitForPopup;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.standin.StandInServer;
import com.calmevan.ui.homeUI.scanBillInfo.ScanBillInfoActivity;
import com.calmevan.view.NiceSpinner;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Callable;

/** Recording an abnormality on a waybill (综合 异常录入). */
@RunWith(RobolectricTestRunner.class)
public class UnnormalActivityTest {

    /**
     * Runs once before the first test; each test still logs in for itself through lookUpAndChoose.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Opens the screen, looks the bill up, chooses the item and its first subtype and the carrier
     * responsibility type, and waits for the default handling department.
     */
    private UnnormalActivity lookUpAndChoose(String bill, final String receiver, int item) {
        TestSupport.logIn("1001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnnormalActivity.class);
        final UnnormalActivity activity = Robolectric.buildActivity(UnnormalActivity.class, intent).setup().get();
        TestSupport.type(activity, R.id.unsual_waybill_no, bill);
        activity.findViewById(R.id.inquire_no).performClick();
        // The receiver is asserted only after the level spinner reads 请选择, which the test takes as
        // the sign that the look-up reply has filled the form.
        waitForText(activity, R.id.unsual_lever, "请选择");
        assertEquals(receiver, ((TextView) activity.findViewById(R.id.unsual_recever)).getText().toString());
        // The subtype spinner fills only after a level is picked, so the next line waits for it
        // before picking position 1; in the first test level 2 with subtype 1 is stored as
        // DefectTypeSubID "201".
        pick((NiceSpinner) activity.findViewById(R.id.unsual_lever), item);
        waitForText(activity, R.id.unsual_type, "请选择");
        pick((NiceSpinner) activity.findViewById(R.id.unsual_type), 1);
        // Position 3 on the responsibility spinner is what the first test later reads back as
        // DutyOrganizeTypeID "3".
        pick((NiceSpinner) activity.findViewById(R.id.responsibility_type), 3);
        // Polls until the handling department field no longer shows its placeholder hint; the
        // department filled in here is stored as TreatDeptID "2" in the first test.
        TestSupport.waitFor("the default handling department", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !"请输入处理部门".equals(((EditText) activity.findViewById(R.id.unsual_handle_parment)).getHint().toString());
            }
        });
        return activity;
    }

    /**
     * Compares the whole text exactly, so a value with extra spaces never matches; the cast
     * requires the view behind the id to be a TextView, and the spinners waited on here pass it.
     */
    private void waitForText(final Activity activity, final int id, final String text) {
        TestSupport.waitFor(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    /** Types part of the carrier's name and taps the first match. */
    private void chooseResponsibleUnit(UnnormalActivity activity, String name) {
        TestSupport.type(activity, R.id.responsibility_unit, name);
        ((ListView) activity.findViewById(R.id.listview_zerendanwei)).performItemClick(null, 0, 0);
    }

    /** Taps the grid's add tile and answers the picker with one image file. */
    private void addPhoto(UnnormalActivity activity) throws IOException {
        RecyclerView grid = activity.findViewById(R.id.car_accident_dgv);
        // The grid's last child is the add tile, so this always taps after any photos already
        // present.
        grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.fiv).performClick();
        // The intent the tap started is kept so that receiveResult below answers that same
        // request.
        Intent picker = TestSupport.waitForStarted(activity);
        File photo = File.createTempFile("damage", ".png", activity.getCacheDir());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 4 by 4 PNG is written so the returned path names a file that decodes as an
            // image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(photo.getPath());
        // The screen reads the picked files from the "paths" string-list extra; one path means one
        // photo per call.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("paths", paths));
    }

    private void submit(UnnormalActivity activity, String count) {
        TestSupport.type(activity, R.id.unusual_number, count);
        activity.findViewById(R.id.car_driver_working_btnCommit).performClick();
    }

    @Test
    public void defectWithPhotoAndCarrierIsRecordedAndShowsInTheWaybillLookUp() throws IOException {
        UnnormalActivity activity = lookUpAndChoose("100002", "孙八", 2);
        chooseResponsibleUnit(activity, "顺达");
        addPhoto(activity);
        // A second photo, deleted from the grid again: the first one is still uploaded.
        addPhoto(activity);
        final RecyclerView grid = activity.findViewById(R.id.car_accident_dgv);
        // Three children are two photos plus the add tile; index 1 is the second photo, so
        // deleting it leaves one, which is why Photos is expected to be 1.
        TestSupport.waitFor("two photos and the add tile", () -> grid.getChildCount() == 3);
        grid.getChildAt(1).findViewById(R.id.tv_del).performClick();
        TestSupport.type(activity, R.id.car_accident_Remark, "外箱压扁");
        // The count "2" reappears in the look-up text as "2 件".
        submit(activity, "2");

        waitForPopup("提交成功");
        JsonObject defect = StandInServer.find("defects", "WaybillID", "100002");
        assertEquals("201", defect.get("DefectTypeSubID").getAsString());
        assertEquals("3", defect.get("DutyOrganizeTypeID").getAsString());
        assertEquals("1", defect.get("DutyOrganizeID").getAsString());
        assertEquals("2", defect.get("TreatDeptID").getAsString());
        assertEquals("外箱压扁", defect.get("Description").getAsString());
        assertEquals(1, defect.get("Photos").getAsInt());

        // The look-up is opened with the bill number in the Scanno_Extra extra, as a scan would
        // supply it.
        Intent search = new Intent(RuntimeEnvironment.getApplication(), ScanBillInfoActivity.class).putExtra("Scanno_Extra", "100002");
        final ScanBillInfoActivity lookUp = Robolectric.buildActivity(ScanBillInfoActivity.class, search).setup().get();
        TestSupport.waitFor("the defect in the look-up", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shows(lookUp.getWindow().getDecorView(), "签收破损-签收时发现破损 2 件");
            }
        });
    }

    @Test
    public void submitIsRefusedWithoutResponsibleUnitThenWithTooFewPhotos() {
        // Level 1 is picked here, and the bill has no responsible unit and no photo, so each
        // submit hits a different refusal.
        UnnormalActivity activity = lookUpAndChoose("100003", "郑十一", 1);
        submit(activity, "1");
        waitForPopup("请选择责任单位");

        chooseResponsibleUnit(activity, "安运");
        submit(activity, "1");
        waitForPopup("按要求上传照片");
        assertNull(StandInServer.find("defects", "WaybillID", "100003"));
    }

    /**
     * Depth-first search of the view tree: returns true at the first TextView whose whole text
     * equals the given text, recurses into every child of each ViewGroup, and returns false for
     * any other leaf.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
