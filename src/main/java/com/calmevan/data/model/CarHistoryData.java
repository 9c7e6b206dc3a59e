/*
 * Adds begin and end times, kept as plain strings, to the vehicle work detail fields it inherits,
 * so one object carries both the detail and its time range.
 */
package com.calmevan.data.model;

import com.calmevan.data.backData.GetCarHistoryInfo;

public class CarHistoryData extends GetCarHistoryInfo.VehicleWorkDetailBean {

    private String EndDateTime;
    private String BeginDateTime;

    public String getEndDateTime() {
        return EndDateTime;
    }

    public void setEndDateTime(String EndDateTime) {
        this.EndDateTime = EndDateTime;
    }

    public String getBeginDateTime() {
        return BeginDateTime;
    }

    public void setBeginDateTime(String BeginDateTime) {
        this.BeginDateTime = BeginDateTime;
    }

}
