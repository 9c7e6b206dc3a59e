/*
 * Response wrapper for the shift list of vehicles in transit: a Status code, a Message and a list
 * of DataBean rows, one per shift. Each row carries a shift id and number, the plate, the outbound
 * employee and station, the outbound time and the seal state.
 */
package com.calmevan.data.backData;

import java.util.List;

/**
 * 功能:获取运输中里面 的 班序数据
 */

public class CarStationCarInfo {

    /**
     * ShiftNO : 0001
     * LicensePlate :
     * OutEmployeeName :
     * FromStationName :
     * OutboundTime :
     * IsSeal : false
     * SealCode :
     */

    private int Status;
    private String Message;
    /**
     * Stays null until setData is called, so callers must check it before iterating.
     */
    private List<DataBean> Data;

    public int getStatus() {
        return Status;
    }

    public void setStatus(int Status) {
        this.Status = Status;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private int ShiftId;
        private String ShiftNO;
        /**
         * These fields are typed Object, so any value can be stored, null included; callers must
         * check the type before casting.
         */
        private Object LicensePlate;
        private Object OutEmployeeName;
        private Object FromStationName;
        private Object OutboundTime;
        private boolean IsSeal;
        private Object SealCode;

        public int getShiftId() {
            return ShiftId;
        }

        public void setShiftId(int shiftId) {
            ShiftId = shiftId;
        }

        public String getShiftNO() {
            return ShiftNO;
        }

        public void setShiftNO(String ShiftNO) {
            this.ShiftNO = ShiftNO;
        }

        public Object getLicensePlate() {
            return LicensePlate;
        }

        public void setLicensePlate(Object LicensePlate) {
            this.LicensePlate = LicensePlate;
        }

        public Object getOutEmployeeName() {
            return OutEmployeeName;
        }

        public void setOutEmployeeName(Object OutEmployeeName) {
            this.OutEmployeeName = OutEmployeeName;
        }

        public Object getFromStationName() {
            return FromStationName;
        }

        public void setFromStationName(Object FromStationName) {
            this.FromStationName = FromStationName;
        }

        public Object getOutboundTime() {
            return OutboundTime;
        }

        public void setOutboundTime(Object OutboundTime) {
            this.OutboundTime = OutboundTime;
        }

        /**
         * Boolean getter named with an extra is-prefix to match the IsSeal field; returns false
         * when unset.
         */
        public boolean isIsSeal() {
            return IsSeal;
        }

        public void setIsSeal(boolean IsSeal) {
            this.IsSeal = IsSeal;
        }

        public Object getSealCode() {
            return SealCode;
        }

        public void setSealCode(Object SealCode) {
            this.SealCode = SealCode;
        }

        /**
         * Returns only the shift number, so list or spinner widgets that label rows by toString
         * show ShiftNO; a null ShiftNO returns null.
         */
        @Override
        public String toString() {
            return this.getShiftNO();
        }
    }
}
