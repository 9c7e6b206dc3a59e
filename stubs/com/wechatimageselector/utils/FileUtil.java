/*
 * Replacement for the wechatimageselector library's FileUtil (not served by any registry): the
 * crash-log file that com.Log.CrashHandler appends to and LoginActivity uploads, and reading a
 * file into a String.
 */
package com.wechatimageselector.utils;

import android.content.Context;

import com.calmevan.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {

    /** crash.log in the app's external files folder, or in its internal one when there is none. */
    public static File getCashLogFile() {
        Context context = BaseApplication.getContext();
        File dir = context.getExternalFilesDir(null);
        return new File(dir != null ? dir : context.getFilesDir(), "crash.log");
    }

    /** The file's text (UTF-8), or null when it cannot be read. */
    public static String file2String(File file) {
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
