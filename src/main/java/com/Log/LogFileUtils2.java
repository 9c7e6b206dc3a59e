/*
 * Appends timestamped lines to 0_log.txt under the app's external "Logs" files directory and
 * rotates numbered files once it grows past the size limit. init must run first: it sets
 * fileDirPath, which save reads on every call. Without init the path stays null, createDir returns
 * null and save gives up. Each save recreates the directory and file if missing, appends one line,
 * measures the file, and when it is too large shifts every numbered file up by one, dropping the
 * highest.
 */
package com.Log;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class LogFileUtils2 {

    private static final int START_COUNT = 0;
    private static final int MAX_COUNT = 10;
    /**
     * 100*1024 = 102400 bytes; rotation starts only when the size is strictly greater.
     */
    private static final int MAX_SIZE_OF_TXT = 100*1024;  //存放单个Log文件最大容量100k
    /**
     * Returned by getFileSize on a missing file or stream failure; since -1 never exceeds the
     * limit, no rotation follows.
     */
    private static final int ERROR_SIZE = -1;
    private static final String LOG_FILE_TXT_NAME = "_log.txt";

    private static Context context;

    /**
     * Set by each save and reused by the rotation loop in the same call.
     */
    private static File dirFile;  //存储路径
    private static String fileDirPath;  //文件夹路径
    private static String dir = "Logs";
    private static String filePath;  //log日志存放路径
    private static String TAG = SDKConstant2.TAG;

    /**
     * 初始化
     */
    public static void init(Context context) {
        // getExternalFilesDir can return null when storage is unavailable, which leaves
        // fileDirPath null.
        File externalDir = context.getExternalFilesDir(dir);
        fileDirPath = externalDir != null ? externalDir.getAbsolutePath() : null;

        Log.i("devtrace","上传东西4"+fileDirPath);
        createLogFile(context);
    }

    /**
     * 创建Log文件
     */
    private static void createLogFile(Context context) {

        //存在SD卡中
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            // LogUtil2.i with a tag also calls save, so when storage is mounted this message
            // becomes the first line written to the file.
            LogUtil2.i(TAG,"filePath="+fileDirPath);

        } else {
            //没有SD卡挂在则输出提醒
            LogUtil2.e(TAG,"SD卡没有挂载");
        }
    }

    /**
     * 创建文件夹
     * @param dirPath 文件夹路径
     * @return 创建的文件夹
     */
    private static File createDir(String dirPath) {

        File dirFile = null;

        // An empty or null path yields null; a directory that already exists is returned as is.
        if(!TextUtils.isEmpty(dirPath)) {
            dirFile = new File(dirPath);
            if(!dirFile.exists()) {
                if(!dirFile.mkdirs()) {
                    dirFile = null;
                }
            }
        }
        return dirFile;
    }

    /**
     * 创建文件
     *
     * @param filePath 文件路径
     * @return 创建的文件
     */
    private static File createFile(String filePath) {

        File file = null;

        // An existing file is returned untouched; a false createNewFile or an IOException yields
        // null.
        if(!TextUtils.isEmpty(filePath)) {
            file = new File(filePath);
            if(!file.exists()) {
                try {
                    if(!file.createNewFile()) {
                        file = null;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    file = null;
                }
            }
        }
        return file;
    }

    /**
     * 保存log日志
     *
     */
    public static void save(String str) {

        String dateString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(System.currentTimeMillis());
        FileOutputStream fos = null;

        Log.i("devtrace","地址:"+fileDirPath);
        // Checked on every call, so a directory removed meanwhile is created again.
        dirFile = createDir(fileDirPath);

        if(dirFile == null) {
            Log.e(TAG,"日志文件夹没有创建成功");
            return;
        }

        Log.i(TAG,"filepath="+filePath);
        //如果存放log日志的文件不存在的话
        filePath = fileDirPath + File.separator + START_COUNT + LOG_FILE_TXT_NAME;
        File file = createFile(filePath);

        if(file == null) {
            Log.e(TAG,"日志文件没有创建成功");
            return;
        }

        try {
            // Append mode keeps earlier lines; each line is "timestamp/message" plus a newline,
            // encoded with the default charset.
            fos = new FileOutputStream(filePath,true);
            byte[] content = (dateString+"/"+str+"\n").getBytes();
            fos.write(content);   //content要求是byte[]类型
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(fos != null ) {
                try {
                    fos.close();  //关闭文件流
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        //检查Log日志大小
        long mFileSize = 0;
        // Measured after the stream is closed, so the size includes the line just written.
        mFileSize = getFileSize(file);

        if(mFileSize == ERROR_SIZE) {
            Log.e(TAG,"获取文件大小失败");
        }

        //如果文件大小超出限定值则重新命名
        if(mFileSize > MAX_SIZE_OF_TXT) {

            // With files 0 to 10 present: i=10 deletes 10_log.txt, i=9 renames 9 to 10, down to
            // i=0 renaming 0 to 1. Going from high to low means each target name is already free.
            // The next save then starts a new 0_log.txt, so at most 11 files exist.
            for(int i = MAX_COUNT; i >= START_COUNT;i--) {

                if(i == MAX_COUNT) {
                    //如果为MAX_COUNT则先删除
                    if(FileUtil2.isExist(dirFile,i+LOG_FILE_TXT_NAME)) {
                        if(!FileUtil2.delete(dirFile,MAX_COUNT+LOG_FILE_TXT_NAME)) {
                            Log.e(TAG,"文件删除失败");
                            // Returning leaves the remaining files unshifted; the next oversized
                            // save tries the whole rotation again.
                            return;
                        }
                    }

                } else {
                    //重命名

                    if(FileUtil2.isExist(dirFile,i+LOG_FILE_TXT_NAME)) {
                        if(!FileUtil2.rename(dirFile,i+LOG_FILE_TXT_NAME,i+1+LOG_FILE_TXT_NAME)) {
                            Log.e(TAG,"文件重命名失败");
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 获取文件大小：单位字节
     * @param file 文件
     * @return 文件大小
     */
    public static long getFileSize(File file) {
        long size = ERROR_SIZE;

        if(file == null || !file.exists()) {
            return size;
        }

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);
            // For a regular file opened at position 0, available reports the bytes left to read,
            // which here is its length.
            size = fis.available();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return size;
    }
}
