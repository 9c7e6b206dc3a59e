/*
 * Holds one vehicle history result: a begin and end time kept as plain strings and a list of
 * per-stop work records, each a VehicleWorkDetailBean. The outer class adds these to whatever
 * BaseInfo carries. Every accessor only reads or replaces a field, with no parsing, copying or
 * checks. Both toString methods serve for logging, and the outer one prints the list through each
 * element's own toString.
 */
package com.calmevan.data.backData;

import java.util.List;

public class GetCarHistoryInfo extends BaseInfo {

    /**
     * EndDateTime and BeginDateTime stay unparsed strings, so no format and no order between them
     * is checked here.
     */
    private String EndDateTime;
    private String BeginDateTime;
    /**
     * The setter stores the caller's list reference as is, so later changes to that list show
     * through the getter; null is accepted and prints as null.
     */
    private List<VehicleWorkDetailBean> VehicleWorkDetail;

    public String getEndDateTime() {
        return EndDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        EndDateTime = endDateTime;
    }

    public String getBeginDateTime() {
        return BeginDateTime;
    }

    public void setBeginDateTime(String beginDateTime) {
        BeginDateTime = beginDateTime;
    }

    public List<VehicleWorkDetailBean> getVehicleWorkDetail() {
        return VehicleWorkDetail;
    }

    public void setVehicleWorkDetail(List<VehicleWorkDetailBean> vehicleWorkDetail) {
        VehicleWorkDetail = vehicleWorkDetail;
    }

    @Override
    public String toString() {
        // Prints EndDateTime before BeginDateTime; for a standard JDK list the elements appear in
        // brackets, each through VehicleWorkDetailBean.toString.
        return "GetCarHistoryInfo{" +
                "EndDateTime='" + EndDateTime + '\'' +
                ", BeginDateTime='" + BeginDateTime + '\'' +
                ", VehicleWorkDetail=" + VehicleWorkDetail +
                '}';
    }

    /**
     * One work record, with weights and volume as doubles and counts and IDs as ints. Unset
     * numbers read 0 or 0.0 and unset references read null, so a fresh bean prints
     * ArriveTime='null', ToWeight=0.0, ToHandleNumber=0 and so on.
     */
    public static class VehicleWorkDetailBean {

        private String ArriveTime;
        private double ToWeight;
        private int ToHandleNumber;
        /**
         * Declared as Object, so any value can be stored; toString prints it through its own
         * toString, or as null when unset.
         */
        private Object TargetDetail;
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

        public String getArriveTime() {
            return ArriveTime;
        }

        public void setArriveTime(String ArriveTime) {
            this.ArriveTime = ArriveTime;
        }

        public double getToWeight() {
            return ToWeight;
        }

        public void setToWeight(double ToWeight) {
            this.ToWeight = ToWeight;
        }

        public int getToHandleNumber() {
            return ToHandleNumber;
        }

        public void setToHandleNumber(int ToHandleNumber) {
            this.ToHandleNumber = ToHandleNumber;
        }

        public Object getTargetDetail() {
            return TargetDetail;
        }

        public void setTargetDetail(Object TargetDetail) {
            this.TargetDetail = TargetDetail;
        }

        public double getToVolume() {
            return ToVolume;
        }

        public void setToVolume(double ToVolume) {
            this.ToVolume = ToVolume;
        }

        public double getToCalculateWeight() {
            return ToCalculateWeight;
        }

        public void setToCalculateWeight(double ToCalculateWeight) {
            this.ToCalculateWeight = ToCalculateWeight;
        }

        public int getTargetID() {
            return TargetID;
        }

        public void setTargetID(int TargetID) {
            this.TargetID = TargetID;
        }

        public int getTypeID() {
            return TypeID;
        }

        public void setTypeID(int TypeID) {
            this.TypeID = TypeID;
        }

        public int getToWaybillIDNumber() {
            return ToWaybillIDNumber;
        }

        public void setToWaybillIDNumber(int ToWaybillIDNumber) {
            this.ToWaybillIDNumber = ToWaybillIDNumber;
        }
    }
}
