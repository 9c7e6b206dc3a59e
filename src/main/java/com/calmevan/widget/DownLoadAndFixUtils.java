/*
 * Downloads an APK from a fixed URL into the app's download directory on the download thread pool.
 * downLoadFixFile only queues the shared runnable. The runnable opens the connection, creates the
 * directory if it is missing and writes the stream to UpdateAppRelease.apk. When FileUtils reports
 * a failed write, the file is deleted.
 */
package com.calmevan.widget;

import com.calmevan.utils.FileUtils;
import com.calmevan.view.manager.ThreadPoolManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadAndFixUtils {
    private static final String savePath = FileUtils.getDownloadDir();
    private static final String saveFileName = savePath + "UpdateAppRelease.apk";
    private static String apkUrl = "http://updates.example:82/app/kf/release.apk";
    public static void downLoadFixFile(){
        ThreadPoolManager.getDownloadPool().execute(mdownApkRunnable);
    }
    private static Runnable mdownApkRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL(apkUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();
                InputStream is = conn.getInputStream();
                File file = new File(savePath);
                // mkdir creates only the last directory level; the parent must already exist.
                if (!file.exists()) {
                    file.mkdir();
                }
                // A failed write leaves no partial APK behind.
                if (!FileUtils.writeFile(is,saveFileName,true)) {
                    new File(saveFileName).delete();
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };
}
