/*
 * Holds a status code, a message and a list of capacity supplier units. Each nested Unit has a
 * number, a short name, a full name, an ID and a station ID. Accessors only read or replace
 * fields, and toString prints all three outer fields, with the list shown through each Unit's
 * toString. This class extends nothing and declares its own Status and Message rather than
 * inheriting them from BaseInfo.
 */
package com.calmevan.data.backData;

import java.util.List;

public class ResponsibilityUnit {

    /**
     * Status defaults to 0 and Message to null until a setter runs.
     */
    private int Status;
    private String Message;
    /**
     * Named in lower camel case, unlike its sibling fields. The setter keeps the caller's list
     * reference and accepts null.
     */
    private List<Unit> listUnit;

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

    @Override
    public String toString() {
        return "UnsualItem{" +
                "Status=" + Status +
                ", Message='" + Message + '\'' +
                ", listUnit=" + listUnit +
                '}';
    }

    public List<Unit> getListUnit() {
        return listUnit;
    }

    public void setListUnit(List<Unit> listUnit) {
        this.listUnit = listUnit;
    }

    /**
     * Inside this file the simple name Unit means this nested class. It hides the top-level
     * com.calmevan.data.backData.Unit, which has different fields.
     */
    public static class Unit{

        private String CapacitySupplierNo;
        private String CapacitySupplierName;
        private String CapacitySupplierFullName;
        private int CapacitySupplierID;
        private int CapacitySupplierStationID;

        public String getCapacitySupplierNo() {
            return CapacitySupplierNo;
        }

        public void setCapacitySupplierNo(String CapacitySupplierNo) {
            this.CapacitySupplierNo = CapacitySupplierNo;
        }

        public String getCapacitySupplierName() {
            return CapacitySupplierName;
        }

        public void setCapacitySupplierName(String CapacitySupplierName) {
            this.CapacitySupplierName = CapacitySupplierName;
        }

        public String getCapacitySupplierFullName() {
            return CapacitySupplierFullName;
        }

        public void setCapacitySupplierFullName(String CapacitySupplierFullName) {
            this.CapacitySupplierFullName = CapacitySupplierFullName;
        }

        public int getCapacitySupplierID() {
            return CapacitySupplierID;
        }

        public void setCapacitySupplierID(int CapacitySupplierID) {
            this.CapacitySupplierID = CapacitySupplierID;
        }

        public int getCapacitySupplierStationID() {
            return CapacitySupplierStationID;
        }

        public void setCapacitySupplierStationID(int CapacitySupplierStationID) {
            this.CapacitySupplierStationID = CapacitySupplierStationID;
        }

        /**
         * Strings are wrapped in single quotes and IDs are not, so an empty instance prints
         * CapacitySupplierNo='null' and CapacitySupplierID=0.
         */
        @Override
        public String toString() {
            return "Unit{" +
                    "CapacitySupplierNo='" + CapacitySupplierNo + '\'' +
                    ", CapacitySupplierName='" + CapacitySupplierName + '\'' +
                    ", CapacitySupplierFullName='" + CapacitySupplierFullName + '\'' +
                    ", CapacitySupplierID=" + CapacitySupplierID +
                    ", CapacitySupplierStationID=" + CapacitySupplierStationID +
                    '}';
        }
    }

}
