/*
 * Stand-in for Tencent Bugly's CrashReport (the served crashreport 2.6.6 AAR holds no classes).
 * The crash-report service is not rebuilt: initCrashReport does nothing; crashes still go to the
 * local crash log (com.Log.CrashHandler).
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }
}
