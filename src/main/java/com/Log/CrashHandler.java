/*
 * Installs one process-wide uncaught-exception handler. For each failure it appends a timestamp,
 * the thread name and the full stack trace to a log file. It then passes the throwable to the
 * handler that was installed before it, so the usual handling still runs after logging.
 */
package com.Log;

import android.content.Context;

import com.wechatimageselector.utils.FileUtil;

import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 捕获未处理的异常, 写入崩溃日志文件; 下次启动时 LoginActivity 上传后删除
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Without this check, a second init would save this handler as its own predecessor, and
        // uncaughtException would then call itself endlessly.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter trace = new StringWriter();
        ex.printStackTrace(new PrintWriter(trace));
        try {
            // The file is opened in append mode (true), so traces from several failures build up
            // in one file.
            FileWriter writer = new FileWriter(FileUtil.getCashLogFile(), true);
            writer.write(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date())
                    + " " + thread.getName() + "\n" + trace + "\n");
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }
}
