/*
 * Maps one unload record to a row of the xUtils table "unload": each public field becomes the
 * column named in its @Column annotation. The constructor fills all ten fields at once, and the
 * getters and setters read and write the same fields. Because every field is an Integer or a
 * String, any column can be left null instead of holding a default 0.
 */
package com.calmevan.data.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 保存卸货详情
 */

@Table(name = "unload")
public class UnloadDatas {

    @Column(name = "IOTypeID")
    public Integer IOTypeID;
    ;
    @Column(name = "WaybillID")
    public Integer WaybillID;
    ;
    @Column(name = "GoodIndex")
    public Integer GoodIndex;
    ;
    @Column(name = "StationID")
    public Integer StationID;
    ;
    @Column(name = "ShiftID")
    public Integer ShiftID;
    ;
    @Column(name = "CheckTypeID")
    public Integer CheckTypeID;

    @Column(name = "Remark")
    public String Remark;
    ;
    @Column(name = "CheckTime")
    public String CheckTime;
    ;
    @Column(name = "isCommit")
    public Integer isCommit;    // 是否提交
    @Column(name = "isWholeBill")
    public Integer isWholeBill; // 是否为整车装卸货


    /**
     * Arguments follow the order of the field declarations. Remark and CheckTime are stored as
     * given, with no check or formatting, so the caller decides the time string's format.
     */
    public UnloadDatas(Integer IOTypeID, Integer waybillID, Integer goodIndex, Integer stationID, Integer shiftID, Integer checkTypeID, String remark, String checkTime, Integer isCommit, Integer isWholeBill) {
        this.IOTypeID = IOTypeID;
        WaybillID = waybillID;
        GoodIndex = goodIndex;
        StationID = stationID;
        ShiftID = shiftID;
        CheckTypeID = checkTypeID;
        Remark = remark;
        CheckTime = checkTime;
        this.isCommit = isCommit;
        this.isWholeBill = isWholeBill;
    }

    public Integer getIOTypeID() {
        return IOTypeID;
    }

    public void setIOTypeID(Integer IOTypeID) {
        this.IOTypeID = IOTypeID;
    }

    public Integer getWaybillID() {
        return WaybillID;
    }

    public void setWaybillID(Integer waybillID) {
        WaybillID = waybillID;
    }

    public Integer getGoodIndex() {
        return GoodIndex;
    }

    public void setGoodIndex(Integer goodIndex) {
        GoodIndex = goodIndex;
    }

    public Integer getStationID() {
        return StationID;
    }

    public void setStationID(Integer stationID) {
        StationID = stationID;
    }

    public Integer getShiftID() {
        return ShiftID;
    }

    public void setShiftID(Integer shiftID) {
        ShiftID = shiftID;
    }

    public Integer getCheckTypeID() {
        return CheckTypeID;
    }

    public void setCheckTypeID(Integer checkTypeID) {
        CheckTypeID = checkTypeID;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCheckTime() {
        return CheckTime;
    }

    public void setCheckTime(String checkTime) {
        CheckTime = checkTime;
    }

    public Integer getIsCommit() {
        return isCommit;
    }

    public void setIsCommit(Integer isCommit) {
        this.isCommit = isCommit;
    }

    public Integer getIsWholeBill() {
        return isWholeBill;
    }

    public void setIsWholeBill(Integer isWholeBill) {
        this.isWholeBill = isWholeBill;
    }
}
