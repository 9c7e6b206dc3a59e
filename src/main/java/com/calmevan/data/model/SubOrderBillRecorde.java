/*
 * Stores one remembered set of sender, receiver and parcel details as a row of the xUtils table
 * SubOrderBillRecorde. Each field carries the same column name and type as the matching field of
 * SubOrderBillMode.DataEntity. Here the sender name IntrustPerson is the key, so the table holds
 * at most one row per sender name. Accessors only read or write their own field.
 */
package com.calmevan.data.model;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

@Table(name = "SubOrderBillRecorde")
public class SubOrderBillRecorde {

    /**
     * Because the key is a String, two records with the same sender name refer to the same row,
     * while names that differ only in spaces or letter case are separate rows.
     */
    @Column(isId = true, name = "IntrustPerson")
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


    @Column(name = "ProductType")
    public int ProductType;//产品类型

    public int getProductType() {
        return ProductType;
    }

    public void setProductType(int productType) {
        ProductType = productType;
    }

    @Column(name = "PayTypeID")
    public int PayTypeID;//支付类型  付款方式

    public int getPayTypeID() {
        return PayTypeID;
    }

    public void setPayTypeID(int payTypeID) {
        PayTypeID = payTypeID;
    }


    @Column(name = "ReceivePerson")
    public String ReceivePerson;//收件人

    public String getReceivePerson() {
        return ReceivePerson;
    }

    public void setReceivePerson(String receivePerson) {
        ReceivePerson = receivePerson;
    }

    @Column(name = "ReceiveMobile")
    public String ReceiveMobile;//收件人手机

    public String getReceiveMobile() {
        return ReceiveMobile;
    }

    public void setReceiveMobile(String receiveMobile) {
        ReceiveMobile = receiveMobile;
    }

    @Column(name = "ReceiveAreaID")
    public int ReceiveAreaID;//收件区域

    public int getReceiveAreaID() {
        return ReceiveAreaID;
    }

    public void setReceiveAreaID(int receiveAreaID) {
        ReceiveAreaID = receiveAreaID;
    }

    @Column(name = "DeliveryStationID")
    public int DeliveryStationID;//派件网点

    public int getDeliveryStationID() {
        return DeliveryStationID;
    }

    public void setDeliveryStationID(int deliveryStationID) {
        DeliveryStationID = deliveryStationID;
    }


    @Column(name = "PackageCount")
    public int PackageCount;//包裹数

    public int getPackageCount() {
        return PackageCount;
    }

    public void setPackageCount(int packageCount) {
        PackageCount = packageCount;
    }


    /**
     * Weight and Volume stay text, as in the bill entity, so values copied between the two need no
     * conversion.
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


    @Column(name = "ElectronicBusinessType")//业务类型 1 ：电子商务，0 电信业务
    public int ElectronicBusinessType;

    public int getElectronicBusinessType() {
        return ElectronicBusinessType;
    }

    public void setElectronicBusinessType(int electronicBusinessType) {
        // this. is not needed here because the parameter differs in case, but it has the same
        // effect as the bare assignments elsewhere.
        this.ElectronicBusinessType = electronicBusinessType;
    }
}
