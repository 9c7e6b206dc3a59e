/*
 * Holds one shift's display fields as plain values, with a getter and setter for each field and no
 * checks.
 */
package com.calmevan.data.model;

public class CarUppackEntity {

    // 班次ID
    private int ShiftId;
    // 班次号
    private String ShiftNO;
    // 车牌号
    private String LicensePlate;
    // 领取人
    private String OutEmployeeName;
    // 所在站点
    private String FromStationName;
    // 领取时间
    private String OutboundTime;
    // 封车状态
    private boolean IsSeal;
    // 封签号
    private String SealCode;

    /**
     * ShiftId is a primitive int and reads 0 until set, while the String fields read null until
     * set.
     */
    public int getShiftId() {
        return ShiftId;
    }

    public void setShiftId(int shiftId) {
        ShiftId = shiftId;
    }

    public String getShiftNO() {
        return ShiftNO;
    }

    public void setShiftNO(String shiftNO) {
        ShiftNO = shiftNO;
    }

    public String getLicensePlate() {
        return LicensePlate;
    }

    public void setLicensePlate(String licensePlate) {
        LicensePlate = licensePlate;
    }

    public String getOutEmployeeName() {
        return OutEmployeeName;
    }

    public void setOutEmployeeName(String outEmployeeName) {
        OutEmployeeName = outEmployeeName;
    }

    public String getFromStationName() {
        return FromStationName;
    }

    public void setFromStationName(String fromStationName) {
        FromStationName = fromStationName;
    }

    public String getOutboundTime() {
        return OutboundTime;
    }

    public void setOutboundTime(String outboundTime) {
        OutboundTime = outboundTime;
    }

    /**
     * The accessors drop the Is prefix: the field IsSeal is read by isSeal and written by setSeal.
     */
    public boolean isSeal() {
        return IsSeal;
    }

    public void setSeal(boolean seal) {
        IsSeal = seal;
    }

    public String getSealCode() {
        return SealCode;
    }

    /**
     * SealCode is typed String here, whereas CarUppackModel.DataEntity keeps it as Object, so
     * copying between them needs a conversion.
     */
    public void setSealCode(String sealCode) {
        SealCode = sealCode;
    }
}
