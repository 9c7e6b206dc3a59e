package com.calmevan.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.view.NiceSpinner;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/**
 * Steps of the asset stocktake and abnormality tests: choosing in a NiceSpinner as a user does,
 * waiting for the app's message popup (PopuAlertWindow).
 */
class AssetAreaSteps {

    /** Opens the spinner's drop-down and taps the item at the position. */
    static void pick(NiceSpinner spinner, int position) {
        spinner.performClick();
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        list.performItemClick(null, position, position);
    }

    /** Waits for the app's popup with this message. */
    static void waitForPopup(final String message) {
        TestSupport.waitFor("the popup " + message, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                TextView text = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(R.id.popupw_message);
                return text != null && message.equals(text.getText().toString());
            }
        });
    }
}
