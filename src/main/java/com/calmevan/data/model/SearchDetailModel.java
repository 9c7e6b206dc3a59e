/*
 * Holds a detail response envelope whose static DataEntity keeps a waybill's payment, collection,
 * signature and receiver fields as public mutable values.
 */
package com.calmevan.data.model;

public class SearchDetailModel {

    public DataEntity Data;
    public int Status;
    public String Message;

    public static class DataEntity {

        public boolean IsUploadSignature;
        /**
         * An int here, so it carries whole units only.
         */
        public int CollectionAmount;
        public int PayTypeID;
        /**
         * The receiver fields are typed Object, so readers must check the runtime type before
         * casting.
         */
        public Object ReceiveAddress;
        public boolean IsFull;
        public int DeliveryStationID;
        public boolean IsCollection;
        public int WaybillID;
        public String Notification;
        public Object ReceivePerson;
        public Object ReceiveMobilephone;
        public Object ReceiveTelephone;
        public double TotalAmount;
    }
}
