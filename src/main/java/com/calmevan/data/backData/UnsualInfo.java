/*
 * Holds a response made of a status code, a message and one DataBean payload describing a single
 * record tied to a waybill. The payload holds supplier, waybill, receiving person, accepting
 * station, description, treating and duty department, rank and upload details. Accessors only read
 * or replace fields, without checks. The outer toString lists all three fields, but the payload
 * prints in Object's default form because DataBean declares no toString.
 */
package com.calmevan.data.backData;

public class UnsualInfo {

    /**
     * Status defaults to 0, and Message and Data to null, until they are set.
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
        return "UnsualInfo{" +
                "Status=" + Status +
                ", Message='" + Message + '\'' +
                ", Data=" + Data +
                '}';
    }

    /**
     * IDs are ints, so an ID that was never set reads 0 and cannot be told apart from an explicit
     * 0.
     */
    public static class DataBean {

        private int CapacitySupplierID;
        private int WaybillID;
        private String ReceivePerson;
        private int AcceptStationID;
        private String Description;
        private int TreatDeptID;
        private int DutyDeptID;
        private int RankID;
        /**
         * Declared as Object, so any value can be stored, and callers must check its runtime type
         * before use.
         */
        private Object UploadFileInfo;

        public int getCapacitySupplierID() {
            return CapacitySupplierID;
        }

        public void setCapacitySupplierID(int CapacitySupplierID) {
            this.CapacitySupplierID = CapacitySupplierID;
        }

        public int getWaybillID() {
            return WaybillID;
        }

        public void setWaybillID(int WaybillID) {
            this.WaybillID = WaybillID;
        }

        public String getReceivePerson() {
            return ReceivePerson;
        }

        public void setReceivePerson(String ReceivePerson) {
            this.ReceivePerson = ReceivePerson;
        }

        public int getAcceptStationID() {
            return AcceptStationID;
        }

        public void setAcceptStationID(int AcceptStationID) {
            this.AcceptStationID = AcceptStationID;
        }

        public String getDescription() {
            return Description;
        }

        public void setDescription(String Description) {
            this.Description = Description;
        }

        public int getTreatDeptID() {
            return TreatDeptID;
        }

        public void setTreatDeptID(int TreatDeptID) {
            this.TreatDeptID = TreatDeptID;
        }

        public int getDutyDeptID() {
            return DutyDeptID;
        }

        public void setDutyDeptID(int DutyDeptID) {
            this.DutyDeptID = DutyDeptID;
        }

        public int getRankID() {
            return RankID;
        }

        public void setRankID(int RankID) {
            this.RankID = RankID;
        }

        public Object getUploadFileInfo() {
            return UploadFileInfo;
        }

        public void setUploadFileInfo(Object UploadFileInfo) {
            this.UploadFileInfo = UploadFileInfo;
        }
    }
}
