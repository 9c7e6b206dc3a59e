package com.calmevan.utils;

import android.support.annotation.NonNull;

import com.calmevan.BaseApplication;

/**
 * Both methods only read mUserName. This code never outputs msg.
 */
public class MyLog {
    public static void w(@NonNull String msg) {
        String mac = BaseApplication.mUserName;
    }

    public static void e(String msg) {
        String mac = BaseApplication.mUserName;
    }
}
