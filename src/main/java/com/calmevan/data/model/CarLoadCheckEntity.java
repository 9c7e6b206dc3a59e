/*
 * Holds one waybill's loading check: how many packages it has, how many are loaded, a load
 * percentage and three lists of goods indexes. It has the same fields as CarLoadingCheckModel's
 * ListWaybillDetail but is a separate class, so a change to one is not made in the other.
 */
package com.calmevan.data.model;

import java.util.List;

public class CarLoadCheckEntity {

    private int WaybillId;
    private int PackageCount;
    private int LoadCount;
    /**
     * Stored as set; nothing here derives it from LoadCount and PackageCount, so the two counts
     * and the percentage are not kept in step.
     */
    private double LoadPercentage;
    /**
     * The three lists are null until their setters run, so readers must check for null before
     * iterating.
     */
    private List<Integer> InWareHouseGoodIndex;
    private List<Integer> InOtherShiftGoodIndex;
    private List<Integer> InOtherStationGoodIndex;

    public int getWaybillId() {
        return WaybillId;
    }

    public void setWaybillId(int WaybillId) {
        this.WaybillId = WaybillId;
    }

    public int getPackageCount() {
        return PackageCount;
    }

    public void setPackageCount(int PackageCount) {
        this.PackageCount = PackageCount;
    }

    public int getLoadCount() {
        return LoadCount;
    }

    public void setLoadCount(int LoadCount) {
        this.LoadCount = LoadCount;
    }

    public double getLoadPercentage() {
        return LoadPercentage;
    }

    public void setLoadPercentage(double LoadPercentage) {
        this.LoadPercentage = LoadPercentage;
    }

    public List<Integer> getInWareHouseGoodIndex() {
        return InWareHouseGoodIndex;
    }

    public void setInWareHouseGoodIndex(List<Integer> InWareHouseGoodIndex) {
        this.InWareHouseGoodIndex = InWareHouseGoodIndex;
    }

    public List<Integer> getInOtherShiftGoodIndex() {
        return InOtherShiftGoodIndex;
    }

    public void setInOtherShiftGoodIndex(List<Integer> InOtherShiftGoodIndex) {
        this.InOtherShiftGoodIndex = InOtherShiftGoodIndex;
    }

    public List<Integer> getInOtherStationGoodIndex() {
        return InOtherStationGoodIndex;
    }

    public void setInOtherStationGoodIndex(List<Integer> InOtherStationGoodIndex) {
        this.InOtherStationGoodIndex = InOtherStationGoodIndex;
    }
}
