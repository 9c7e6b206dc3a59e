/*
 * Runs the camera barcode scanner through the library's CaptureManager, using a
 * DecoratedBarcodeView as the whole screen. The lifecycle and permission callbacks are passed on
 * to the manager so it can open and release the camera.
 */
package com.zxing;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

/**
 * Camera scanner of the driver's scan list: reads one code and returns it as a
 * "com.calmevan.Scanifo" intent with the text under "SCAN_RESULT", the form the hardware
 * scanner's codes are handled in.
 */
public class ScanActivity extends Activity {

    public static final String ACTION_SCAN_INFO = "com.calmevan.Scanifo";

    private CaptureManager mCapture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DecoratedBarcodeView barcodeView = new DecoratedBarcodeView(this);
        setContentView(barcodeView);
        // Overrides the default result so the returned intent also carries ACTION_SCAN_INFO before
        // the screen closes.
        mCapture = new CaptureManager(this, barcodeView) {
            @Override
            protected void returnResult(BarcodeResult rawResult) {
                // resultIntent puts the decoded text in the intent's extras. The null image path
                // means no barcode image is attached.
                setResult(RESULT_OK, resultIntent(rawResult, null).setAction(ACTION_SCAN_INFO));
                closeAndFinish();
            }
        };
        // Reads scan options from the launching intent and restores saved state. decode() then
        // starts a scan that stops after the first code is read.
        mCapture.initializeFromIntent(getIntent(), savedInstanceState);
        mCapture.decode();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera is opened on resume and released on pause, so the scanner only runs while the
        // screen is in the foreground.
        mCapture.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mCapture.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mCapture.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mCapture.onSaveInstanceState(outState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The camera permission result is passed on so that CaptureManager can start the camera
        // once the permission is granted.
        mCapture.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
