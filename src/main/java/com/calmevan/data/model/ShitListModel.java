/*
 * Holds a response envelope whose Data is a list of shift entries, each with vehicle plate,
 * waybill and load counts, end station and shift number.
 */
package com.calmevan.data.model;

import java.util.List;

public class ShitListModel {

    public List<DataEntity> Data;
    public String Message;
    public int Status;

    public static class DataEntity {

        public String LicensePlate;
        public int WaybillCount;
        public int LoadCount;
        public int ShiftEndStationID;
        public int ShiftType;
        public String ShiftNO;
        public int NoLoadWaybillCount;
        public String OutEmployeeName;
        public int NoLoadCount;
        public int ShiftId;

        /**
         * Returns ShiftNO alone, so anything that renders an entry through toString shows just the
         * shift number; it returns null itself, not the text null, when ShiftNO is unset.
         */
        @Override
        public String toString() {
            return ShiftNO;
        }
    }

}
