/*
 * Holds one record's id, status code and in/out type id, plus an optional plate number that is set
 * separately from the constructor.
 */
package com.calmevan.data.backData;

/**
 * 图标对应的 各种 类型
 */

public class CarStatue {
    /**
     * ID : 131
     * Status : 30003
     * IOTypeID : 10000
     * <p>
     * ID : 261
     * Status : 30000
     * IOTypeID : 10000
     */

    private int ID;
    private int Status;
    private int IOTypeID;
    //车牌号
    private String LicensePlate;

    public String getLicensePlate() {
        return LicensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        LicensePlate = licensePlate;
    }

    /**
     * The constructor leaves LicensePlate null; setLicensePlate fills it.
     */
    public CarStatue(int ID, int status, int IOTypeID) {
        this.ID = ID;
        Status = status;
        this.IOTypeID = IOTypeID;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getIOTypeID() {
        return IOTypeID;
    }

    public void setIOTypeID(int IOTypeID) {
        this.IOTypeID = IOTypeID;
    }

    /**
     * Prints ID, Status and IOTypeID only; LicensePlate is left out, so two records that differ
     * only by plate print alike.
     */
    @Override
    public String toString() {
        return "CarStatue{" +
                "ID=" + ID +
                ", Status=" + Status +
                ", IOTypeID=" + IOTypeID +
                '}';
    }
}
