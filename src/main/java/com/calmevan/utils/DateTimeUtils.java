/*
 * Formats times as text with SimpleDateFormat in the device's default locale and time zone, and
 * reads current date fields from a Calendar. A new formatter is built on each call, so no
 * formatter is shared between calls.
 */
package com.calmevan.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期时间格式化
 */
public class DateTimeUtils {

    /**
     * yyyy-MM-dd HH:mm:ss.SSS
     */
    public static String getDate(long time) {
        // Example: time 0 in a UTC zone gives "1970-01-01 00:00:00.000".
        return getDateWithFormat("yyyy-MM-dd HH:mm:ss.SSS", time);
    }

    public static String getDateWithFormat(String format, long time) {
        return new SimpleDateFormat(format).format(new Date(time));
    }

    public static String getDateNoTime() {
        return getDateWithFormat("yyyy-MM-dd", System.currentTimeMillis());
    }

    /**
     * HH is the zero-padded 24-hour clock, so 9:05 pm gives "21:05".
     */
    public static String getTimeNos() {
        return getDateWithFormat("HH:mm", System.currentTimeMillis());
    }

    public static String getSimpleTime() {
        return getDateWithFormat("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
    }

    /**
     * 当前小时, 两位数字
     */
    public static String getSimpleHour() {
        return getDateWithFormat("HH", System.currentTimeMillis());
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 1 - 12
     */
    public static int getCurrentMonth() {
        // Calendar.MONTH counts January as 0, hence the + 1.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    public static int getCurrentHour() {
        // HOUR_OF_DAY runs from 0 to 23.
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getCurrentMin() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * 去掉界面上日期或时间里的空格, 如 "2018 / 5 / 6" 变为 "2018/5/6"
     */
    public static String forMatDate(String text) {
        // \\s matches any whitespace, so tabs and line breaks are removed too.
        return text.replaceAll("\\s", "");
    }
}
