package com.zxing;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The barcode scanner screen; unlike the library's CaptureActivity (landscape only), it follows
 * the device's orientation (android:screenOrientation in the manifest).
 */
public class AnyOrientationCaptureActivity extends CaptureActivity {
}
