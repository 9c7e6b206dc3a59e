/*
 * Holds two executors that are created on first use and shared by the whole process. getLongPool
 * runs up to five tasks at once, and getDownloadPool runs one task at a time, so downloads execute
 * in the order they are submitted. Both getters are synchronized, so concurrent first calls still
 * create only one pool each.
 */
package com.calmevan.view.manager;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池: 网络等耗时任务用 LongPool, 下载用 DownloadPool
 */
public class ThreadPoolManager {

    private static ThreadPoolExecutor mLongPool;
    private static ThreadPoolExecutor mDownloadPool;

    public static synchronized ThreadPoolExecutor getLongPool() {
        if (mLongPool == null) {
            // The queue is unbounded, so the pool never grows past its core size and extra tasks
            // wait in the queue. The 60-second keep-alive does not shrink the pool, because core
            // threads do not time out by default.
            mLongPool = new ThreadPoolExecutor(5, 5, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        return mLongPool;
    }

    public static synchronized ThreadPoolExecutor getDownloadPool() {
        if (mDownloadPool == null) {
            mDownloadPool = new ThreadPoolExecutor(1, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
        return mDownloadPool;
    }
}
