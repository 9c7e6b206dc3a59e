/*
 * Estimates the current server time from a stored server timestamp plus the elapsed-clock time
 * since a stored start reading, through a lazily created single instance.
 */
package com.calmevan.utils;

import android.os.SystemClock;

import com.calmevan.BaseApplication;

/**
 * @description 系统时间计时器
 */
public class SystemTimeUtils {

    private static SystemTimeUtils instence;
    /**
     * 服务器时间
     */
    private long mSystemTime;


    private SystemTimeUtils(){
    }

    public static  SystemTimeUtils getInstence(){
        if (instence == null){
            instence = new SystemTimeUtils();
        }
        return instence;
    }

    public long getmSystemTime() {
        BaseApplication.mStartTime = PreferencesUtils.getLong(BaseApplication.getContext(), "SYSTEM_TIME_START");
        mSystemTime = PreferencesUtils.getLong(BaseApplication.getContext(), "SYSTEM_TIME_SERVICE");
        // Both stored values are reloaded on each call and BaseApplication.mStartTime is
        // overwritten. With start 10,000, stored time T and elapsedRealtime 25,000, the result is
        // T + 15,000.
        return SystemClock.elapsedRealtime() - BaseApplication.mStartTime + mSystemTime;

    }

    /**
     * 系统运行时间
     */
    public long getSystemRuntime(){
        BaseApplication.mStartTime = PreferencesUtils.getLong(BaseApplication.getContext(), "SYSTEM_TIME_START");
        return SystemClock.elapsedRealtime() - BaseApplication.mStartTime ;

    }
}
