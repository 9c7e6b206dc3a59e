/*
 * Holds one vehicle history result: begin and end times as plain strings and a list of
 * GetCarHistoryInfo222.VehicleWorkDetailBean records, added to whatever BaseInfo carries.
 * Accessors only read or replace fields, with no parsing, copying or checks. The nested bean is
 * its own type, so a list of another class's VehicleWorkDetailBean cannot be assigned to
 * VehicleWorkDetail.
 */
package com.calmevan.data.backData;

import java.util.List;

public class GetCarHistoryInfo222 extends BaseInfo {

    private String BeginDateTime;
    private String EndDateTime;
    /**
     * Stored by reference: the setter keeps the caller's list, so edits to it are visible through
     * the getter, and null is allowed.
     */
    private List<VehicleWorkDetailBean> VehicleWorkDetail;

    public String getBeginDateTime() {
        return BeginDateTime;
    }

    public void setBeginDateTime(String BeginDateTime) {
        this.BeginDateTime = BeginDateTime;
    }

    public String getEndDateTime() {
        return EndDateTime;
    }

    public void setEndDateTime(String EndDateTime) {
        this.EndDateTime = EndDateTime;
    }

    public List<VehicleWorkDetailBean> getVehicleWorkDetail() {
        return VehicleWorkDetail;
    }

    public void setVehicleWorkDetail(List<VehicleWorkDetailBean> VehicleWorkDetail) {
        this.VehicleWorkDetail = VehicleWorkDetail;
    }

    @Override
    public String toString() {
        // Prints EndDateTime before BeginDateTime, the reverse of the field declaration order;
        // elements of a standard JDK list print through their own toString.
        return "GetCarHistoryInfo{" +
                "EndDateTime='" + EndDateTime + '\'' +
                ", BeginDateTime='" + BeginDateTime + '\'' +
                ", VehicleWorkDetail=" + VehicleWorkDetail +
                '}';
    }

    /**
     * Record of one stop's work. Unset numeric fields read 0 or 0.0 and unset strings read null,
     * so a fresh bean prints ToWeight=0.0, TargetID=0 and TargetDetail=null.
     */
    public static class VehicleWorkDetailBean {

        private String ArriveTime;
        private double ToWeight;
        private int ToHandleNumber;
        /**
         * TargetDetail is a String here, so the setter accepts only text, and toString prints it
         * without quotes, whereas ArriveTime is wrapped in single quotes.
         */
        private String TargetDetail;
        private double ToVolume;
        private double ToCalculateWeight;
        private int TargetID;
        private int TypeID;
        private int ToWaybillIDNumber;

        @Override
        public String toString() {
            return "VehicleWorkDetailBean{" +
                    "ArriveTime='" + ArriveTime + '\'' +
                    ", ToWeight=" + ToWeight +
                    ", ToHandleNumber=" + ToHandleNumber +
                    ", TargetDetail=" + TargetDetail +
                    ", ToVolume=" + ToVolume +
                    ", ToCalculateWeight=" + ToCalculateWeight +
                    ", TargetID=" + TargetID +
                    ", TypeID=" + TypeID +
                    ", ToWaybillIDNumber=" + ToWaybillIDNumber +
                    '}';
        }

        public int getTypeID() {
            return TypeID;
        }

        public void setTypeID(int TypeID) {
            this.TypeID = TypeID;
        }

        public int getTargetID() {
            return TargetID;
        }

        public void setTargetID(int TargetID) {
            this.TargetID = TargetID;
        }

        public String getArriveTime() {
            return ArriveTime;
        }

        public void setArriveTime(String ArriveTime) {
            this.ArriveTime = ArriveTime;
        }

        public String getTargetDetail() {
            return TargetDetail;
        }

        public void setTargetDetail(String TargetDetail) {
            this.TargetDetail = TargetDetail;
        }

        public int getToWaybillIDNumber() {
            return ToWaybillIDNumber;
        }

        public void setToWaybillIDNumber(int ToWaybillIDNumber) {
            this.ToWaybillIDNumber = ToWaybillIDNumber;
        }

        public int getToHandleNumber() {
            return ToHandleNumber;
        }

        public void setToHandleNumber(int ToHandleNumber) {
            this.ToHandleNumber = ToHandleNumber;
        }

        public double getToCalculateWeight() {
            return ToCalculateWeight;
        }

        public void setToCalculateWeight(double ToCalculateWeight) {
            this.ToCalculateWeight = ToCalculateWeight;
        }

        public double getToVolume() {
            return ToVolume;
        }

        public void setToVolume(double ToVolume) {
            this.ToVolume = ToVolume;
        }

        public double getToWeight() {
            return ToWeight;
        }

        public void setToWeight(double ToWeight) {
            this.ToWeight = ToWeight;
        }
    }
}
