/*
 * Holds a list of carrier bills, where each DataEntity is both an in-memory bill and a row of the
 * xUtils table SubOrderBill keyed by WaybillID. Fields marked @Column are stored under the named
 * column; sendType and GoogsInfo carry none, so they exist only on the object. Accessors read or
 * write one field each with no validation, and toString prints every field, including the goods
 * list. The sender, receiver and parcel columns share names and types with those in
 * SubOrderBillRecorde.
 */
package com.calmevan.data.model;

import java.util.ArrayList;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

// 承运单信息类
public class SubOrderBillMode {
    /**
     * Bills of the response; the class never creates this list, so it stays null until assigned.
     */
    public List<DataEntity> Data;

    /**
     * Only this nested class is a table; the outer wrapper and its Data list are not stored.
     */
    @Table(name = "SubOrderBill")
    public static class DataEntity {
        private int sendType;//快递类型

        /**
         * sendType is the only private field of the entity and is reached only through this getter
         * and setter; every other field is also public.
         */
        public int getSendType() {
            return sendType;
        }

        public void setSendType(int sendType) {
            this.sendType = sendType;
        }

        public String getBuildDateTime() {
            return BuildDateTime;
        }

        public void setBuildDateTime(String buildDateTime) {
            BuildDateTime = buildDateTime;
        }

        /**
         * This time, BillPrintTime and MakeBillTime are Strings, stored and returned exactly as
         * set with no parsing.
         */
        @Column(name = "BuildDateTime")
        public String BuildDateTime;//收件时间
        /**
         * Boxed Double, so it can be null; unboxing a null value into a double, for example in
         * arithmetic, throws NullPointerException. TotalAmount below behaves the same way.
         */
        @Column(name = "CalculateWeight")
        public Double CalculateWeight;//超重价格

        public Double getCalculateWeight() {
            return CalculateWeight;
        }

        public void setCalculateWeight(Double calculateWeight) {
            CalculateWeight = calculateWeight;
        }

        /**
         * The column is named IsinNextDay, which differs from the field in letter case. The field
         * shares its name with the isInNextDay() getter, which Java allows because fields and
         * methods have separate names.
         */
        @Column(name = "IsinNextDay")
        public boolean isInNextDay;//是否为次日达

        public boolean isInNextDay() {
            return isInNextDay;
        }

        public void setInNextDay(boolean inNextDay) {
            isInNextDay = inNextDay;
        }

        /**
         * The getter is isHasSignBitmap() and the setter setHasSignBitmap, so the JavaBeans
         * property name is hasSignBitmap rather than the field name.
         */
        @Column(name = "IsHasSignBitmap")
        public boolean isHasSignBitmap;//是否存在签名图片

        public boolean isHasSignBitmap() {
            return isHasSignBitmap;
        }

        public void setHasSignBitmap(boolean hasSignBitmap) {
            isHasSignBitmap = hasSignBitmap;
        }

        public String getSendAreaName() {
            return SendAreaName;
        }

        public void setSendAreaName(String sendAreaName) {
            SendAreaName = sendAreaName;
        }

        public String getSendArea() {
            return SendArea;
        }

        public void setSendArea(String sendArea) {
            SendArea = sendArea;
        }

        @Column(name = "SendAreaName")
        public String SendAreaName;//目的地名称
        @Column(name = "SendArea")
        public String SendArea;//目的地

        public Double getTotalAmount() {
            return TotalAmount;
        }

        public void setTotalAmount(Double totalAmount) {
            TotalAmount = totalAmount;
        }

        @Column(name = "TotalAmount")
        public Double TotalAmount;//客户总传送金额

        public String getGoodName() {
            return GoodName;
        }

        public void setGoodName(String goodName) {
            GoodName = goodName;
        }

        @Column(name = "GoodName")
        public String GoodName;//寄件物品

        @Column(name = "IsPrintCunGen")
        public boolean IsPrintCunGen;//是否打印存根

        public boolean isPrintCunGen() {
            return IsPrintCunGen;
        }

        public void setPrintCunGen(boolean printCunGen) {
            IsPrintCunGen = printCunGen;
        }

        /**
         * This column name starts in lower case, matching the field rather than the capitalised
         * style of most other columns.
         */
        @Column(name = "isControlGoods")
        public boolean isControlGoods;//是否违禁品

        public String getAreaName() {
            return AreaName;
        }

        public void setAreaName(String areaName) {
            AreaName = areaName;
        }

        @Column(name = "AreaName")
        public String AreaName;//区域名称 网点名称

        public boolean isControlGoods() {
            return isControlGoods;
        }

        public void setControlGoods(boolean controlGoods) {
            isControlGoods = controlGoods;
        }

        /**
         * A list field with no column, so the goods are not saved in this table and have to be set
         * on the object separately.
         */
        public ArrayList<GoodInfoModel> GoogsInfo;

        public ArrayList<GoodInfoModel> getGoogsInfo() {
            return GoogsInfo;
        }

        public void setGoogsInfo(ArrayList<GoodInfoModel> googsInfo) {
            GoogsInfo = googsInfo;
        }

        @Column(name = "BillPrintTime")
        public String BillPrintTime;  //打印时间

        public String getBillPrintTime() {
            return BillPrintTime;
        }

        public void setBillPrintTime(String billPrintTime) {
            BillPrintTime = billPrintTime;
        }

        /**
         * Weight and Volume are kept as text; nothing here parses or range-checks them, so a
         * non-numeric value is stored unchanged.
         */
        @Column(name = "Weight")
        public String Weight;//重量

        public String getWeight() {
            return Weight;
        }

        public void setWeight(String weight) {
            Weight = weight;
        }

        @Column(name = "Volume")
        public String Volume;//创积

        public String getVolume() {
            return Volume;
        }

        public void setVolume(String volume) {
            Volume = volume;
        }

        /**
         * Upload flag held as a String rather than a boolean, so its meaning depends on the text
         * written to it.
         */
        @Column(name = "IsCommited")
        public String IsCommited;//是否上传

        public String getIsCommited() {
            return IsCommited;
        }

        public void setIsCommited(String isCommited) {
            IsCommited = isCommited;
        }

        /**
         * OrderID is a long while WaybillID and SubOrderID are ints, so order numbers beyond the
         * int range fit here but not in those fields.
         */
        @Column(name = "OrderID")
        public long OrderID;

        public long getOrderID() {
            return OrderID;
        }

        public void setOrderID(long orderID) {
            OrderID = orderID;
        }

        @Column(name = "IntrustPerson")
        public String IntrustPerson;//寄件人

        public String getIntrustPerson() {
            return IntrustPerson;
        }

        public void setIntrustPerson(String intrustPerson) {
            IntrustPerson = intrustPerson;
        }

        @Column(name = "IntrustMobilephone")
        public String IntrustMobilephone;//寄件电话

        public String getIntrustMobilephone() {
            return IntrustMobilephone;
        }

        public void setIntrustMobilephone(String intrustMobilephone) {
            IntrustMobilephone = intrustMobilephone;
        }

        /**
         * isId makes xUtils treat this column as the table's key for the bill.
         */
        @Column(isId = true, name = "WaybillID")
        public int WaybillID;//运单号

        public int getWaybillID() {
            return WaybillID;
        }

        public void setWaybillID(int waybillID) {
            WaybillID = waybillID;
        }

        @Column(name = "ProductType")
        public int ProductType;//产品类型

        public int getProductType() {
            return ProductType;
        }

        public void setProductType(int productType) {
            ProductType = productType;
        }

        @Column(name = "ElectronicBusinessType")
        public int ElectronicBusinessType;//业务类型

        public int getElectronicBusinessType() {
            return ElectronicBusinessType;
        }

        public void setElectronicBusinessType(int electronicBusinessType) {
            this.ElectronicBusinessType = electronicBusinessType;
        }

        /**
         * A plain int with no lower bound enforced; an unset value reads 0, and a negative value
         * is stored as given.
         */
        @Column(name = "PackageCount")
        public int PackageCount;

        public int getPackageCount() {
            return PackageCount;
        }

        public void setPackageCount(int packageCount) {
            PackageCount = packageCount;
        }

        @Column(name = "ReceivePerson")
        public String ReceivePerson;//收件人

        public String getReceivePerson() {
            return ReceivePerson;
        }

        public void setReceivePerson(String receivePerson) {
            ReceivePerson = receivePerson;
        }


        /**
         * Holds a station identifier as an int; nothing here checks it against the Station table.
         */
        @Column(name = "DeliveryStationID")
        public int DeliveryStationID;//派件网点

        public int getDeliveryStationID() {
            return DeliveryStationID;
        }

        public void setDeliveryStationID(int deliveryStationID) {
            DeliveryStationID = deliveryStationID;
        }

        @Column(name = "ReceiveAreaID")
        public int ReceiveAreaID;//收件区域

        public int getReceiveAreaID() {
            return ReceiveAreaID;
        }

        public void setReceiveAreaID(int receiveAreaID) {
            ReceiveAreaID = receiveAreaID;
        }


        @Column(name = "PayTypeID")
        public int PayTypeID;//支付类型  付款方式

        public int getPayTypeID() {
            return PayTypeID;
        }

        public void setPayTypeID(int payTypeID) {
            PayTypeID = payTypeID;
        }


        @Column(name = "SubOrderID")
        public int SubOrderID;//子订单号子订单，为订单流水后两位

        public int getSubOrderID() {
            return SubOrderID;
        }

        public void setSubOrderID(int subOrderID) {
            SubOrderID = subOrderID;
        }

        @Column(name = "WaybillIndex")
        public int WaybillIndex;//运单流水

        public int getWaybillIndex() {
            return WaybillIndex;
        }

        public void setWaybillIndex(int waybillIndex) {
            WaybillIndex = waybillIndex;
        }


        @Column(name = "ReceiveMobile")
        public String ReceiveMobile;//收件电话

        public String getReceiveMobile() {
            return ReceiveMobile;
        }

        public void setReceiveMobile(String receiveMobile) {
            ReceiveMobile = receiveMobile;
        }


        @Column(name = "Status")//0已揽件 -1无效 1已收款2已签收
        public int Status;

        public int getStatus() {
            return Status;
        }

        public void setStatus(int status) {
            Status = status;
        }

        @Column(name = "MakeBillTime")
        public String MakeBillTime;//生单时间

        public String getMakeBillTime() {
            return MakeBillTime;
        }

        public void setMakeBillTime(String makeBillTime) {
            MakeBillTime = makeBillTime;
        }

        @Column(name = "IntrustCompany")
        public String IntrustCompany;//寄件公司

        public String getIntrustCompany() {
            return IntrustCompany;
        }

        public void setIntrustCompany(String intrustCompany) {
            IntrustCompany = intrustCompany;
        }

        @Column(name = "UserGrade")
        public int UserGrade;//用户等级

        public int getUserGrade() {
            return UserGrade;
        }

        public void setUserGrade(int userGrade) {
            UserGrade = userGrade;
        }

        /**
         * Concatenates every field, including those not stored in the table. Null Strings and
         * Doubles print as null, and the goods list prints through ArrayList.toString, which calls
         * each GoodInfoModel's toString.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "BuildDateTime='" + BuildDateTime + '\'' +
                    ", CalculateWeight=" + CalculateWeight +
                    ", SendAreaName='" + SendAreaName + '\'' +
                    ", SendArea='" + SendArea + '\'' +
                    ", TotalAmount=" + TotalAmount +
                    ", GoodName='" + GoodName + '\'' +
                    ", IsPrintCunGen=" + IsPrintCunGen +
                    ", AreaName='" + AreaName + '\'' +
                    ", UserGrade=" + UserGrade +
                    ", OrderID=" + OrderID +
                    ", IntrustPerson='" + IntrustPerson + '\'' +
                    ", IntrustMobilephone='" + IntrustMobilephone + '\'' +
                    ", WaybillID=" + WaybillID +
                    ", ProductType=" + ProductType +
                    ", ElectronicBusinessType=" + ElectronicBusinessType +
                    ", PackageCount=" + PackageCount +
                    ", ReceivePerson='" + ReceivePerson + '\'' +
                    ", DeliveryStationID=" + DeliveryStationID +
                    ", ReceiveAreaID=" + ReceiveAreaID +
                    ", PayTypeID=" + PayTypeID +
                    ", SubOrderID=" + SubOrderID +
                    ", WaybillIndex=" + WaybillIndex +
                    ", ReceiveMobile='" + ReceiveMobile + '\'' +
                    ", Status=" + Status +
                    ", MakeBillTime='" + MakeBillTime + '\'' +
                    ", IntrustCompany='" + IntrustCompany + '\'' +
                    ", IsCommited='" + IsCommited + '\'' +
                    ", Weight='" + Weight + '\'' +
                    ", Volume='" + Volume + '\'' +
                    ", BillPrintTime='" + BillPrintTime + '\'' +
                    ", isControlGoods=" + isControlGoods +
                    ", isInNextDay=" + isInNextDay +
                    ", sendType=" + sendType +
                    ", GoogsInfo=" + GoogsInfo +
                    '}';
        }
    }
}
