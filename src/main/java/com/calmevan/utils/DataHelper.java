/*
 * Stores strings and serialized objects in the private "config" preferences file, which is a
 * different file from the one PreferencesUtils uses, so keys never clash between the two. Objects
 * pass through SerializableUtil as strings.
 */
package com.calmevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

/**
 * 把对象序列化后存入 SharedPreferences
 */
public class DataHelper {

    private static final String SP_NAME = "config";

    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static void setStringSF(Context context, String key, String value) {
        // apply writes to disk in the background and returns at once, unlike the synchronous
        // commit in saveDeviceData.
        getSp(context).edit().putString(key, value).apply();
    }

    public static String getStringSF(Context context, String key) {
        return getSp(context).getString(key, null);
    }

    /**
     * 保存对象; null 清除该键
     */
    public static void saveDeviceData(Context context, String key, Object device) {
        try {
            getSp(context).edit().putString(key, SerializableUtil.objToStr(device)).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取对象, 没有时返回 null
     */
    public static Object getDeviceData(Context context, String key) {
        String value = getSp(context).getString(key, "");
        // A missing key reads as "", so absent and empty values both give null.
        if (StringUtils.isEmpty(value)) {
            return null;
        }
        try {
            return SerializableUtil.strToObj(value);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
