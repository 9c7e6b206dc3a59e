/*
 * Holds a unit's ID, name and parent ID, settable through the constructor or setters, and prints
 * as its name.
 */
package com.calmevan.data.model;

/**
 *@desc 单位
 */

public class UnitModel {

    // 序号 id
    private long bDeptID;
    // 单位名称
    private String bDeptName;
    // 所属仓库 id
    private int bDeptPID;


    public UnitModel(long bDeptID, String bDeptName, int bDeptPID) {
        this.bDeptID = bDeptID;
        this.bDeptName = bDeptName;
        this.bDeptPID = bDeptPID;
    }

    public UnitModel() {

    }

    public long getBDeptID() {
        return bDeptID;
    }

    /**
     * This int overload widens its argument to long; it and the long overload below both store
     * into bDeptID.
     */
    public void setBDeptID(int deptID) {
        bDeptID = deptID;
    }

    public String getBDeptName() {
        return bDeptName;
    }

    public void setBDeptName(String bDeptName) {
        this.bDeptName = bDeptName;
    }

    public int getBDeptPID() {
        return bDeptPID;
    }

    public void setBDeptPID(int bDeptPID) {
        this.bDeptPID = bDeptPID;
    }

    public void setBDeptID(long bDeptID) {
        this.bDeptID = bDeptID;
    }

    @Override
    public String toString() {
        // Returns the name directly, so the result is null when unset.
        return bDeptName ;
    }
}
