/*
 * Adds two integer department IDs to whatever BaseInfo carries. Both default to 0 and are read and
 * written only through plain accessors.
 */
package com.calmevan.data.backData;

public class Unit extends BaseInfo {

    private int TreatDeptID;
    private int DutyDeptID;

    public int getTreatDeptID() {
        return TreatDeptID;
    }

    public void setTreatDeptID(int TreatDeptID) {
        this.TreatDeptID = TreatDeptID;
    }

    public int getDutyDeptID() {
        return DutyDeptID;
    }

    public void setDutyDeptID(int DutyDeptID) {
        this.DutyDeptID = DutyDeptID;
    }
}
