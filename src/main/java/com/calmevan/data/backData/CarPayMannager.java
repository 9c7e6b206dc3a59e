/*
 * Plain data holder for one vehicle's payment record: identity, driver contact, type codes,
 * volume, distance, a time range and four fee amounts, each with a getter and setter. Nothing is
 * computed or checked, and setters store values as given, including null.
 */
package com.calmevan.data.backData;

public class CarPayMannager {

    private String ID;
    private String LicensePlate;
    private String VehicleTypeName;
    private String Driver;
    private String DriverPhoneNumber;
    /**
     * Type codes are plain ints whose meanings are defined outside this class; an unset value
     * reads as 0.
     */
    private int PaymentTypeID;
    private int CapacitySupplierTypeID;
    /**
     * Volume and distance are whole numbers, so fractional values cannot be held; unset fields
     * default to 0.
     */
    private int VehicleVolume;
    private int TotalKilometre;
    /**
     * Start and end times are kept as strings with no parsing, so no ordering between them is
     * checked.
     */
    private String StartDatetime;
    private String EndDatetime;
    /**
     * The four fees are separate ints and no total is derived; a caller needing one must add them,
     * and a large sum could exceed the int range.
     */
    private int CostFee;
    private int ParkingFee;
    private int RoadFee;
    private int WaitFee;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getLicensePlate() {
        return LicensePlate;
    }

    public void setLicensePlate(String LicensePlate) {
        this.LicensePlate = LicensePlate;
    }

    public String getVehicleTypeName() {
        return VehicleTypeName;
    }

    public void setVehicleTypeName(String VehicleTypeName) {
        this.VehicleTypeName = VehicleTypeName;
    }

    public String getDriver() {
        return Driver;
    }

    public void setDriver(String Driver) {
        this.Driver = Driver;
    }

    public String getDriverPhoneNumber() {
        return DriverPhoneNumber;
    }

    public void setDriverPhoneNumber(String DriverPhoneNumber) {
        this.DriverPhoneNumber = DriverPhoneNumber;
    }

    public int getPaymentTypeID() {
        return PaymentTypeID;
    }

    public void setPaymentTypeID(int PaymentTypeID) {
        this.PaymentTypeID = PaymentTypeID;
    }

    public int getCapacitySupplierTypeID() {
        return CapacitySupplierTypeID;
    }

    public void setCapacitySupplierTypeID(int CapacitySupplierTypeID) {
        this.CapacitySupplierTypeID = CapacitySupplierTypeID;
    }

    public int getVehicleVolume() {
        return VehicleVolume;
    }

    public void setVehicleVolume(int VehicleVolume) {
        this.VehicleVolume = VehicleVolume;
    }

    public int getTotalKilometre() {
        return TotalKilometre;
    }

    public void setTotalKilometre(int TotalKilometre) {
        this.TotalKilometre = TotalKilometre;
    }

    public String getStartDatetime() {
        return StartDatetime;
    }

    public void setStartDatetime(String StartDatetime) {
        this.StartDatetime = StartDatetime;
    }

    public String getEndDatetime() {
        return EndDatetime;
    }

    public void setEndDatetime(String EndDatetime) {
        this.EndDatetime = EndDatetime;
    }

    public int getCostFee() {
        return CostFee;
    }

    public void setCostFee(int CostFee) {
        this.CostFee = CostFee;
    }

    public int getParkingFee() {
        return ParkingFee;
    }

    public void setParkingFee(int ParkingFee) {
        this.ParkingFee = ParkingFee;
    }

    public int getRoadFee() {
        return RoadFee;
    }

    public void setRoadFee(int RoadFee) {
        this.RoadFee = RoadFee;
    }

    public int getWaitFee() {
        return WaitFee;
    }

    public void setWaitFee(int WaitFee) {
        this.WaitFee = WaitFee;
    }

    @Override
    public String toString() {
        // Only ID, LicensePlate and VehicleTypeName are wrapped in single quotes; the other string
        // fields print bare, so a null Driver shows as Driver=null while a null ID shows as
        // ID='null'.
        return "CarPayMannager{" +
                "ID='" + ID + '\'' +
                ", LicensePlate='" + LicensePlate + '\'' +
                ", VehicleTypeName='" + VehicleTypeName + '\'' +
                ", Driver=" + Driver +
                ", DriverPhoneNumber=" + DriverPhoneNumber +
                ", PaymentTypeID=" + PaymentTypeID +
                ", CapacitySupplierTypeID=" + CapacitySupplierTypeID +
                ", VehicleVolume=" + VehicleVolume +
                ", TotalKilometre=" + TotalKilometre +
                ", StartDatetime=" + StartDatetime +
                ", EndDatetime=" + EndDatetime +
                ", CostFee=" + CostFee +
                ", ParkingFee=" + ParkingFee +
                ", RoadFee=" + RoadFee +
                ", WaitFee=" + WaitFee +
                '}';
    }
}
