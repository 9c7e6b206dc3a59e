/*
 * Holds a search response envelope (Data, Message and Status). Its DataEntity carries one
 * waybill's parties, addresses, weights and status, plus lists of defect and trace entries, all as
 * public mutable fields.
 */
package com.calmevan.data.model;

import java.util.List;

/**
 * Does not implement Serializable, unlike PayBillInfoModels, so instances cannot pass through Java
 * serialization.
 */
public class SearchBillInfoModels {

    public DataEntity Data;
    public String Message;
    public int Status;

    /**
     * Non-static inner class, so every DataEntity needs an enclosing SearchBillInfoModels
     * instance, and its DefectEntity and WaybillTraceEntity need a DataEntity in turn. It defines
     * no equals or hashCode, so two entities with the same WaybillID are still different objects
     * to collections.
     */
    public class DataEntity {

        public String IntrustAddress;
        public int ReceiveDeliveryType;
        public int Status;
        public int CreateStationID;
        public String ReceiveMarketName;
        public int PayTypeID;
        public int PackageCount;
        public String PickDateTime;
        /**
         * CalculateWeight and Weight are boxed Double and start as null, while TotalAmount is a
         * primitive double starting at 0.0.
         */
        public Double CalculateWeight;
        public int ProductTypeID;
        public String ShiftNO;
        public String IntrustPerson;
        public String IntrustCompany;
        public String IntrustMobilephone;
        public String ReceiveTelephone;
        public int DeliveryStationID;
        public boolean IsNotification;
        public String GoodName;
        public int ReceiveAreaID;
        public String ReceiveAddress;
        public int ShiftID;
        public Double Weight;
        public int ClientLevelID;
        public String SendAddress;
        public long WaybillID;
        public String ReceiveMobilephone;
        public String BuildDateTime;
        public String Remark;
        public double TotalAmount;
        public String ReceivePerson;
        public int ElectronicBusinessType;
        public String IntrustTel;
        public String SendArea;
        public List<DefectEntity> DefectViewList;
        public List<WaybillTraceEntity> WaybillTraceViewList;

        public class WaybillTraceEntity {

            public String OccurDateTime;
            public String Description;
        }

        public class DefectEntity {

            public String OccurDateTime;
            public String Description;
        }


    }

}
