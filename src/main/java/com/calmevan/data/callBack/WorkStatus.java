/*
 * Turns an integer work status code into one of three label constants: 1 gives Execute, 2 gives
 * StandTo and 3 gives Completed.
 */
package com.calmevan.data.callBack;

public class WorkStatus {
    public static final String Execute="执行中";
    public static final String StandTo="待命中" ;
    public static final String Completed="已完成";

    public static String getWorkStatus(int workStatus) {
        String mWorkStatus;
        switch (workStatus) {
            case 1:
                mWorkStatus = Execute;
                break;
            case 2:
                mWorkStatus = StandTo;
                break;
            case 3:
                mWorkStatus = Completed;
                break;
            // Unknown codes, such as 0 or 4, also give Execute, so their label matches code 1.
            default:
                mWorkStatus = Execute;
                break;
        }
        return mWorkStatus;
    }
}
