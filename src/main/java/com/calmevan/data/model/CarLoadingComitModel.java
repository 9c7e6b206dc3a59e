/*
 * Holds one scan submission as a row of the local "unload" table, mapped through xUtils
 * annotations, with a getter and setter for each column. Each column name comes from its @Column
 * annotation, so renaming a Java field leaves the stored column unchanged, while editing an
 * annotation name changes which column is read and written. The isCommit flag and CheckTime are
 * kept in the same row as the scan data.
 */
package com.calmevan.data.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "unload")
public class CarLoadingComitModel {

    /**
     * Primary key of the row; as a String it has no numeric default, so it stays null until setId
     * is called.
     */
    @Column(name = "id", isId = true)
    private String id;
    // 出车提交时间
    @Column(name = "CheckTime")
    private String CheckTime;
    // 是否是整单提交 true 是 false 是单单提交
    @Column(name = "isWholeBill")
    private boolean isWholeBill;
    /**
     * Submission flag kept next to the scan data; it is a primitive boolean, so a newly built
     * object starts as false.
     */
    @Column(name = "isCommit")
    private boolean isCommit;
    // 出入库类型
    @Column(name = "IOTypeID")
    private int IOTypeID;
    // 出入库扫件类型
    @Column(name = "CheckTypeID")
    private int CheckTypeID;
    // 运单ID （WaybillID 也就是单号ID）
    @Column(name = "WaybillID")
    private int WaybillID;
    // 运单ID的针对多件运单扫描的第几件
    @Column(name = "GoodIndex")
    private int GoodIndex;
    // 班次站点ID
    @Column(name = "StationID")
    private int StationID;
    // 班次ID
    @Column(name = "ShiftID")
    private int ShiftID;
    // 备注
    @Column(name = "Remark")
    private String Remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCheckTime() {
        return CheckTime;
    }

    public void setCheckTime(String checkTime) {
        CheckTime = checkTime;
    }

    /**
     * The accessors drop the field's "is" prefix from the setter only: the field isWholeBill is
     * read by isWholeBill and written by setWholeBill.
     */
    public boolean isWholeBill() {
        return isWholeBill;
    }

    public void setWholeBill(boolean wholeBill) {
        isWholeBill = wholeBill;
    }

    public boolean isCommit() {
        return isCommit;
    }

    public void setCommit(boolean commit) {
        isCommit = commit;
    }

    public int getIOTypeID() {
        return IOTypeID;
    }

    /**
     * The int fields such as this one default to 0 until set, so 0 can't be told apart from a
     * value never assigned.
     */
    public void setIOTypeID(int IOTypeID) {
        this.IOTypeID = IOTypeID;
    }

    public int getCheckTypeID() {
        return CheckTypeID;
    }

    public void setCheckTypeID(int checkTypeID) {
        CheckTypeID = checkTypeID;
    }

    public int getWaybillID() {
        return WaybillID;
    }

    public void setWaybillID(int waybillID) {
        WaybillID = waybillID;
    }

    public int getGoodIndex() {
        return GoodIndex;
    }

    public void setGoodIndex(int goodIndex) {
        GoodIndex = goodIndex;
    }

    public int getStationID() {
        return StationID;
    }

    public void setStationID(int stationID) {
        StationID = stationID;
    }

    public int getShiftID() {
        return ShiftID;
    }

    public void setShiftID(int shiftID) {
        ShiftID = shiftID;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
