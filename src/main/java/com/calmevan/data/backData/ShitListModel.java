/*
 * Holds a response made of a status code, a message and a DataBean payload. The payload carries
 * its own success flag and message plus two lists, one of vehicle types and one of shifts.
 * Accessors only read or replace fields, with no copying or checks. The two innermost beans
 * override toString to return a single field, so anything that renders them as text shows a
 * vehicle type's name or a shift's number rather than a full dump.
 */
package com.calmevan.data.backData;

import java.util.List;

public class ShitListModel {

    /**
     * The outer Status and Message are separate from DataBean's IsSuccess and Message; nothing
     * here keeps them consistent, so the two messages can differ.
     */
    private int Status;
    private String Message;
    private DataBean Data;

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

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean Data) {
        this.Data = Data;
    }


    @Override
    public String toString() {
        // DataBean has no toString of its own, so Data prints in Object's default
        // class-name-and-hash form, or as null when unset.
        return "ShitListModel{" +
                "Status=" + Status +
                ", Message='" + Message + '\'' +
                ", Data=" + Data +
                '}';
    }

    /**
     * Payload of the response. Unset lists stay null rather than empty, so code that iterates them
     * needs a null check.
     */
    public static class DataBean {

        private boolean IsSuccess;
        private String Message;
        private List<ListVehicleTypeBean> ListVehicleType;
        private List<ListShiftBean> ListShift;

        /**
         * IsSuccess defaults to false until set.
         */
        public boolean isIsSuccess() {
            return IsSuccess;
        }

        public void setIsSuccess(boolean IsSuccess) {
            this.IsSuccess = IsSuccess;
        }

        public String getMessage() {
            return Message;
        }

        public void setMessage(String Message) {
            this.Message = Message;
        }

        public List<ListVehicleTypeBean> getListVehicleType() {
            return ListVehicleType;
        }

        public void setListVehicleType(List<ListVehicleTypeBean> ListVehicleType) {
            this.ListVehicleType = ListVehicleType;
        }

        public List<ListShiftBean> getListShift() {
            return ListShift;
        }

        public void setListShift(List<ListShiftBean> ListShift) {
            this.ListShift = ListShift;
        }

        /**
         * One vehicle type entry: an integer ID with a display name.
         */
        public static class ListVehicleTypeBean {

            private int ID;
            private String Name;

            public String getName() {
                return Name;
            }

            public void setName(String Name) {
                this.Name = Name;
            }

            public int getID() {
                return ID;
            }

            public void setID(int ID) {
                this.ID = ID;
            }

            @Override
            public String toString() {
                // Returns Name itself, so an unset name makes toString return null rather than the
                // text null.
                return Name;
            }
        }

        /**
         * One shift: its ID and number, waybill and load counts, a license plate held as Object,
         * an employee name, a type and an end station ID. All counts default to 0.
         */
        public static class ListShiftBean {

            private int ShiftId;
            private String ShiftNO;
            private int WaybillCount;
            private int NoLoadWaybillCount;
            private int LoadCount;
            private int NoLoadCount;
            private Object LicensePlate;
            private String OutEmployeeName;
            private int ShiftType;
            private int ShiftEndStationID;

            public int getShiftId() {
                return ShiftId;
            }

            public void setShiftId(int ShiftId) {
                this.ShiftId = ShiftId;
            }

            public String getShiftNO() {
                return ShiftNO;
            }

            public void setShiftNO(String ShiftNO) {
                this.ShiftNO = ShiftNO;
            }

            public int getWaybillCount() {
                return WaybillCount;
            }

            public void setWaybillCount(int WaybillCount) {
                this.WaybillCount = WaybillCount;
            }

            public int getNoLoadWaybillCount() {
                return NoLoadWaybillCount;
            }

            public void setNoLoadWaybillCount(int NoLoadWaybillCount) {
                this.NoLoadWaybillCount = NoLoadWaybillCount;
            }

            public int getLoadCount() {
                return LoadCount;
            }

            public void setLoadCount(int LoadCount) {
                this.LoadCount = LoadCount;
            }

            public int getNoLoadCount() {
                return NoLoadCount;
            }

            public void setNoLoadCount(int NoLoadCount) {
                this.NoLoadCount = NoLoadCount;
            }

            public Object getLicensePlate() {
                return LicensePlate;
            }

            public void setLicensePlate(Object LicensePlate) {
                this.LicensePlate = LicensePlate;
            }

            public String getOutEmployeeName() {
                return OutEmployeeName;
            }

            public void setOutEmployeeName(String OutEmployeeName) {
                this.OutEmployeeName = OutEmployeeName;
            }

            public int getShiftType() {
                return ShiftType;
            }

            public void setShiftType(int ShiftType) {
                this.ShiftType = ShiftType;
            }

            public int getShiftEndStationID() {
                return ShiftEndStationID;
            }

            public void setShiftEndStationID(int ShiftEndStationID) {
                this.ShiftEndStationID = ShiftEndStationID;
            }

            @Override
            public String toString() {
                // Returns only ShiftNO, so two shifts with the same number print alike, and an
                // unset number returns null.
                return ShiftNO;
            }
        }
    }
}
