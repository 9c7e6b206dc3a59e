package com.calmevan.utils;

import java.util.Date;

/**
 * Converts raw values from stored or received data into Java types.
 */
public class Common {

    // transfer the timestamp to a date
    public static Date transferToDate(long timestamp) {
        // The timestamp is in milliseconds since the epoch, as java.util.Date expects.
        return new Date(timestamp);
    }

    // transfer the int flag to boolean type (1 means true)
    public static boolean transferToBoolean(int data) {
        // Only exactly 1 maps to true; 0, 2 and negatives all give false.
        if(data==1) {
            return true;
        }else {
            return false;
        }
    }
}
