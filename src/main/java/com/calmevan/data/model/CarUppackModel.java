/*
 * Models a response of an int Status, a Message and a list of DataEntity records, each describing
 * one shift with the same fields as CarUppackEntity. Values are only stored and returned, with no
 * checks or conversion.
 */
package com.calmevan.data.model;

import java.util.List;

public class CarUppackModel {

    private int Status;
    private String Message;
    /**
     * Null until setData is called; the list is kept and returned as the same reference, so edits
     * through getData change this model.
     */
    private List<DataEntity> Data;

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public void setData(List<DataEntity> Data) {
        this.Data = Data;
    }

    public int getStatus() {
        return Status;
    }

    public String getMessage() {
        return Message;
    }

    public List<DataEntity> getData() {
        return Data;
    }

    /**
     * Static nested, so records can be created without a CarUppackModel instance.
     */
    public static class DataEntity {

        private int ShiftId;
        private String ShiftNO;
        private String LicensePlate;
        private String OutEmployeeName;
        private String FromStationName;
        private String OutboundTime;
        private boolean IsSeal;
        /**
         * Object rather than String, so any assigned value is kept as is and must be cast or
         * converted before use as text.
         */
        private Object SealCode;

        public void setShiftId(int ShiftId) {
            this.ShiftId = ShiftId;
        }

        public void setShiftNO(String ShiftNO) {
            this.ShiftNO = ShiftNO;
        }

        public void setLicensePlate(String LicensePlate) {
            this.LicensePlate = LicensePlate;
        }

        public void setOutEmployeeName(String OutEmployeeName) {
            this.OutEmployeeName = OutEmployeeName;
        }

        public void setFromStationName(String FromStationName) {
            this.FromStationName = FromStationName;
        }

        public void setOutboundTime(String OutboundTime) {
            this.OutboundTime = OutboundTime;
        }

        public void setIsSeal(boolean IsSeal) {
            this.IsSeal = IsSeal;
        }

        public void setSealCode(Object SealCode) {
            this.SealCode = SealCode;
        }

        /**
         * Reads 0 when never set, since ShiftId is a primitive int.
         */
        public int getShiftId() {
            return ShiftId;
        }

        public String getShiftNO() {
            return ShiftNO;
        }

        public String getLicensePlate() {
            return LicensePlate;
        }

        public String getOutEmployeeName() {
            return OutEmployeeName;
        }

        public String getFromStationName() {
            return FromStationName;
        }

        public String getOutboundTime() {
            return OutboundTime;
        }

        /**
         * The doubled Is prefix comes from the field IsSeal; it reads false until set.
         */
        public boolean isIsSeal() {
            return IsSeal;
        }

        public Object getSealCode() {
            return SealCode;
        }
    }
}
