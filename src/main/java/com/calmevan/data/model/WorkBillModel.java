/*
 * Holds a work-bill response: a list of orders plus a message and a status code. Each order
 * carries its own list of trace entries and list of defect entries, and both kinds of entry hold a
 * description and a time string.
 */
package com.calmevan.data.model;

public class WorkBillModel {

    public java.util.List<DataEntity> Data;
    public String Message;
    public int Status;

    public class DataEntity {
        public long OrderID;
        public String IntrustCompany;
        public String IntrustPerson;
        public String IntrustAddress;
        public String IntrustTel;
        public String IntrustMobilephone;
        public String Remark;
        public String SendAddress;
        /**
         * Boxed Double, so an order whose weight is missing keeps null here rather than 0.0.
         */
        public Double Weight;
        public String PickDateTime;

        public java.util.List<WaybillTraceEntity> WaybillTraceViewList;

        public java.util.List<DefectEntity> DefectViewList;

        public class WaybillTraceEntity {
            public String Description;
            public String OccurDateTime;
        }

        public class DefectEntity {
            public String Description;
            public String OccurDateTime;
        }

    }
}
