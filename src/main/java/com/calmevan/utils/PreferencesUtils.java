/*
 * Reads and writes strings, ints and longs in the private "calmevan" preferences file. Each put
 * uses commit, which writes synchronously and returns whether the write succeeded.
 */
package com.calmevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 默认 SharedPreferences 的读写
 */
public class PreferencesUtils {

    public static final String PREFERENCE_NAME = "calmevan";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean putString(Context context, String key, String value) {
        return getSp(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key) {
        // null when the key is absent.
        return getSp(context).getString(key, null);
    }

    public static boolean putInt(Context context, String key, int value) {
        return getSp(context).edit().putInt(key, value).commit();
    }

    public static int getInt(Context context, String key) {
        // Gives -1 when the key is absent, so a stored -1 looks the same as a missing key; the
        // three-argument form lets the caller choose another default.
        return getInt(context, key, -1);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return getSp(context).getInt(key, defaultValue);
    }

    public static boolean putLong(Context context, String key, long value) {
        return getSp(context).edit().putLong(key, value).commit();
    }

    public static long getLong(Context context, String key) {
        // -1 when the key is absent, as in getInt.
        return getSp(context).getLong(key, -1);
    }
}
