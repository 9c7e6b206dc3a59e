/*
 * Holds a response envelope (Status, Message and one DataEntity) for a single waybill. The
 * DataEntity carries the waybill's parties, fees, weights and nested lists of defects, trace
 * events and bill lines. Every field is public and mutable and has no setters, so callers fill and
 * read it directly. DataEntity defines equality and hashing by WaybillID alone, so two entities
 * for the same waybill count as one in a HashSet or as a HashMap key even when their other fields
 * differ. The ischeck and totalMoney fields live on the same object that carries the waybill data.
 */
package com.calmevan.data.model;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable, so the Data it points to must be serializable too; DataEntity and all
 * its nested types implement the interface, and the lists it holds must be serializable
 * implementations as well.
 */
public class PayBillInfoModels implements Serializable {

    public int Status;
    public String Message;
    public DataEntity Data;

    /**
     * Declared static, so it can be created without an enclosing PayBillInfoModels instance; its
     * two inner entity classes below are not static and do need a DataEntity.
     */
    public static class DataEntity implements Serializable {

        public String IntrustAddress;
        public int ReceiveDeliveryType;
        public int Status;
        public int CreateStationID;
        public String ReceiveMarketName;
        public int PayTypeID;
        public int PackageCount;
        public String PickDateTime;
        /**
         * The fees, weights, volume and insurance values are boxed Double and start as null, so
         * reading one into a double without a null check throws NullPointerException; TotalAmount
         * and totalMoney are primitive and start at 0.0 instead.
         */
        public Double CalculateWeight;
        public int ProductTypeID;
        public String ShiftNO;
        public String IntrustPerson;
        public Double ShipFee;
        public String IntrustMobilephone;
        public String ReceiveTelephone;
        public boolean IsFull;
        public int DeliveryStationID;
        public boolean IsNotification;
        public String GoodName;
        public int ReceiveAreaID;
        public String ReceiveAddress;
        public int ShiftID;
        public Double SendFee;
        public Double Weight;
        public int ClientLevelID;
        public String SendAddress;
        /**
         * The only field that equals and hashCode read, so changing it while the entity sits in a
         * HashSet or serves as a HashMap key leaves it in the wrong bucket.
         */
        public long WaybillID;
        public boolean IsStationPay;
        public Double Volume;
        public String ReceiveMobilephone;
        public Double SignFee;
        public String BuildDateTime;
        public Double TransitFee;
        public String SignDateTime;
        public Double InsuranceRate;
        public String Remark;
        public double TotalAmount;
        public Double MakeBillFee;
        public Double PackageFee;
        public Double InsuranceValue;
        public int ElectronicBusinessType;
        public Double InformationFee;
        public int CalcuTypeID;
        public Double OtherFee;
        public String ReceivePerson;
        public String IntrustCompany;
        public String IntrustTel;
        public Double InsuranceFee;
        public Double ShipPrice;
        /**
         * The three lists start as null, and toString prints null for them rather than an empty
         * list.
         */
        public List<DefectEntity> DefectViewList;
        public List<WaybillTraceEntity> WaybillTraceViewList;
        public List<BillList> BillList;
        public boolean ischeck;//是否被选中
        public double totalMoney;//这张单子总共需要收的钱

        /**
         * Compares by WaybillID only: two entities with WaybillID 1001 are equal even if their
         * fees or ischeck flags differ.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            // Uses getClass rather than instanceof, so an instance of a subclass never equals a
            // plain DataEntity with the same WaybillID.
            if (o == null || getClass() != o.getClass())
                return false;

            DataEntity that = (DataEntity) o;

            if (WaybillID != that.WaybillID)
                return false;
            return true;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into 32 bits by XOR of its high and low halves, giving the same
            // result as Long.hashCode; for WaybillID 0x100000002 the high half 1 XOR the low half
            // 2 gives 3. Equal ids always give equal hashes, which keeps it consistent with
            // equals.
            return (int) (WaybillID ^ (WaybillID >>> 32));
        }

        /**
         * Non-static inner class, so each instance holds a hidden reference to its enclosing
         * DataEntity and can only be built through one; Java serialization writes that enclosing
         * entity along with it.
         */
        public class DefectEntity implements Serializable {

            public String OccurDateTime;
            public String Description;
        }

        /**
         * Same shape and same inner-class rule as DefectEntity, kept as a separate type for the
         * trace list.
         */
        public class WaybillTraceEntity implements Serializable {

            public String OccurDateTime;
            public String Description;
        }

        /**
         * Prints every DataEntity field except IsFull and IsStationPay; the nested lists render
         * through their own toString, and null strings appear as null inside the quotes.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "DefectViewList=" + DefectViewList +
                    ", WaybillID=" + WaybillID +
                    ", IntrustCompany='" + IntrustCompany + '\'' +
                    ", IntrustAddress='" + IntrustAddress + '\'' +
                    ", IntrustPerson='" + IntrustPerson + '\'' +
                    ", IntrustMobilephone='" + IntrustMobilephone + '\'' +
                    ", IntrustTel='" + IntrustTel + '\'' +
                    ", PickDateTime='" + PickDateTime + '\'' +
                    ", Remark='" + Remark + '\'' +
                    ", ShiftNO='" + ShiftNO + '\'' +
                    ", GoodName='" + GoodName + '\'' +
                    ", ShiftID=" + ShiftID +
                    ", PackageCount=" + PackageCount +
                    ", ProductTypeID=" + ProductTypeID +
                    ", CalcuTypeID=" + CalcuTypeID +
                    ", ReceiveAddress='" + ReceiveAddress + '\'' +
                    ", ReceiveMobilephone='" + ReceiveMobilephone + '\'' +
                    ", ReceivePerson='" + ReceivePerson + '\'' +
                    ", ReceiveTelephone='" + ReceiveTelephone + '\'' +
                    ", SendAddress='" + SendAddress + '\'' +
                    ", Weight=" + Weight +
                    ", SendFee=" + SendFee +
                    ", MakeBillFee=" + MakeBillFee +
                    ", InformationFee=" + InformationFee +
                    ", Volume=" + Volume +
                    ", CalculateWeight=" + CalculateWeight +
                    ", InsuranceValue=" + InsuranceValue +
                    ", ShipPrice=" + ShipPrice +
                    ", ShipFee=" + ShipFee +
                    ", TransitFee=" + TransitFee +
                    ", PackageFee=" + PackageFee +
                    ", InsuranceFee=" + InsuranceFee +
                    ", SignFee=" + SignFee +
                    ", OtherFee=" + OtherFee +
                    ", InsuranceRate=" + InsuranceRate +
                    ", Status=" + Status +
                    ", TotalAmount=" + TotalAmount +
                    ", ReceiveDeliveryType=" + ReceiveDeliveryType +
                    ", WaybillTraceViewList=" + WaybillTraceViewList +
                    ", PayTypeID=" + PayTypeID +
                    ", DeliveryStationID=" + DeliveryStationID +
                    ", ReceiveAreaID=" + ReceiveAreaID +
                    ", CreateStationID=" + CreateStationID +
                    ", ElectronicBusinessType=" + ElectronicBusinessType +
                    ", IsNotification=" + IsNotification +
                    ", ClientLevelID=" + ClientLevelID +
                    ", ReceiveMarketName='" + ReceiveMarketName + '\'' +
                    ", BuildDateTime='" + BuildDateTime + '\'' +
                    ", BillList=" + BillList +
                    ", SignDateTime='" + SignDateTime + '\'' +
                    ", ischeck=" + ischeck +
                    ", totalMoney=" + totalMoney +
                    '}';
        }

        /**
         * Static and Serializable, one entry of BillList; all its amounts are primitive doubles,
         * so a fresh entry reads 0.0 rather than null.
         */
        public static class BillList implements Serializable {

            public int ID;
            public double Amount;
            public String Type;
            public double ReceiveAmount;
            public double UnpaidAmount;
            public double ActualAmount;

            /**
             * Standard lists print each element through its toString, so this form is what appears
             * for each entry when the enclosing DataEntity prints BillList.
             */
            @Override
            public String toString() {
                return "BillList{" +
                        "ID=" + ID +
                        ", Type='" + Type + '\'' +
                        ", Amount=" + Amount +
                        ", ReceiveAmount=" + ReceiveAmount +
                        ", UnpaidAmount=" + UnpaidAmount +
                        ", ActualAmount=" + ActualAmount +
                        '}';
            }
        }
    }

}
