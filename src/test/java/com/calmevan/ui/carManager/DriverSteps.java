package com.calmevan.ui.carManager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.ui.homeUI.createWaybill.DriverActivity;
import com.wechatimageselector.SelectPictureActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * Steps the driver's tests share: log in as driver 9001 and open 司机作业, get on a vehicle, take
 * photos through the camera intents, read the app's message popups.
 */
class DriverSteps {

    /** Logs in as the driver and opens 司机作业 (the grid shows what the server says of his vehicle). */
    static GridView openDriverGrid() {
        TestSupport.logIn("9001", "123456");
        DriverActivity driver = Robolectric.buildActivity(DriverActivity.class, new Intent()).setup().get();
        return (GridView) driver.findViewById(R.id.car_manager_gv);
    }

    static String title(GridView grid, int position) {
        return ((TextView) grid.getAdapter().getView(position, null, grid)
                .findViewById(R.id.car_manager_item_title)).getText().toString().trim();
    }

    /** Taps the grid entry and returns the screen it starts. */
    static Intent tap(GridView grid, int position) {
        grid.getAdapter().getView(position, null, grid).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens 司机作业 and, when the driver is not on a vehicle yet, gets on 粤B12345 at 100 km. */
    static GridView onVehicle() {
        GridView grid = openDriverGrid();
        if (grid.getAdapter().getCount() == 1) {
            getOn();
        }
        return grid;
    }

    static void getOn() {
        CarSetOff setOff = Robolectric.buildActivity(CarSetOff.class).setup().get();
        TestSupport.type(setOff, R.id.car_setOff_carNum, "粤B12345");
        TestSupport.type(setOff, R.id.car_setOff_mile, "100");
        ((CheckBox) setOff.findViewById(R.id.car_setOff_checkCar)).setChecked(true);
        takePhoto(setOff, R.id.car_setOff_photo);
        click(setOff, R.id.car_setOff_btnCommit);
        assertEquals("上车成功", message());
    }

    /** Taps a view as a user does (ButterKnife takes a tap only after the looper ran since the last one). */
    static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
    }

    /** Taps the photo view, chooses 拍照 and lets the camera write a picture to the given place. */
    static void takePhoto(Activity activity, int photoView) {
        click(activity, photoView);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        camera(activity);
    }

    /** Answers the camera intent the activity started as the camera app does. */
    static void camera(Activity activity) {
        ShadowActivity.IntentForResult shot = shadowOf(activity).getNextStartedActivityForResult();
        while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(shot.intent.getAction())) {
            shot = shadowOf(activity).getNextStartedActivityForResult();
        }
        try (OutputStream out = activity.getContentResolver().openOutputStream(
                (Uri) shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", out);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    /** Adds one camera picture through the photo grid's picker (SelectPictureActivity). */
    static void pickPicture(Activity activity, AdapterView<?> grid) {
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectPictureActivity.class.getName(), pick.getComponent().getClassName());
        Activity picker = Robolectric.buildActivity(SelectPictureActivity.class, pick).setup().get();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        camera(picker);
        shadowOf(activity).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Waits for the app's message popup and returns it. */
    static Dialog popup() {
        TestSupport.waitFor("a message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dialog.findViewById(R.id.popupw_message) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Waits for the app's message popup, returns its text and closes it. */
    static String message() {
        Dialog dialog = popup();
        dialog.dismiss();
        return ((TextView) dialog.findViewById(R.id.popupw_message)).getText().toString();
    }
}
