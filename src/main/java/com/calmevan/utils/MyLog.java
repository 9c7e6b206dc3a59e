package com.calmevan.utils;

import android.support.annotation.NonNull;

import com.Log.LogFileUtils2;
import com.calmevan.BaseApplication;

/**
 * Appends each message, with the logged-in user's name, to the app's log file (LogFileUtils2:
 * external files/Logs/0_log.txt, set up in BaseApplication), which the home menu's "上传日志"
 * sends with UploadLog.
 */
public class MyLog {
    public static void w(@NonNull String msg) {
        String mac = BaseApplication.mUserName;
        LogFileUtils2.save("W/" + mac + ":" + msg);
    }

    public static void e(String msg) {
        String mac = BaseApplication.mUserName;
        LogFileUtils2.save("E/" + mac + ":" + msg);
    }
}
