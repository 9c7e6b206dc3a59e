package com.Log;

/**
 * Holds the mutable static tag that LogFileUtils2 copies for its messages.
 */
public class SDKConstant2 {
    public static String TAG = "CscSDKLog";
}
