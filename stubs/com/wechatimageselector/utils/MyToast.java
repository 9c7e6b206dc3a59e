/*
 * Replacement for the wechatimageselector library's MyToast (not served by any registry): shows a
 * short Toast.
 */
package com.wechatimageselector.utils;

import android.content.Context;
import android.widget.Toast;

public class MyToast {

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
