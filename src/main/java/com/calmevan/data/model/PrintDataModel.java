/*
 * Holds one set of print values as public mutable fields that callers set and read directly, with
 * no validation or defaults beyond Java's zero, false and null.
 */
package com.calmevan.data.model;

public class PrintDataModel {

    public String IntrustMobilephone;
    public int PayTypeID;
    public String PrintTime;
    public String WallBillID;
    public String StransPortType;
    public String ReceiveUnit;
    public String Receiver;
    public String ReceiveCount;
    /**
     * TotalAmount and CalculateWeight are boxed Double and start as null, so unboxing them without
     * a check throws NullPointerException; WallBillID and ReceiveCount are Strings, not numbers.
     */
    public Double TotalAmount;
    public String Destination;
    public String AcceptUnit;
    public String ServiceLine;
    public boolean IsControlGoods;
    public int ElectronicBusinessType;
    public int UserGrade;
    public String ReceiveMobile;
    public Double CalculateWeight;
    public String GoodName;
    public String SendArea;
    public String SendAreaName;
    public String IntrustPerson;
    public int ProductType;
    public boolean IsPrintCunGen;
    public int PackageCount;
    public int CreateStationID;
    public String BuildDateTime;
    public String AreaName;

    /**
     * Prints only 13 of the 27 fields and leaves out the intrust details, amount, weight, goods
     * name, send area, package count and the rest, so a logged instance does not show them.
     */
    @Override
    public String toString() {
        return "PrintDataModel{" +
                "WallBillID='" + WallBillID + '\'' +
                ", StransPortType='" + StransPortType + '\'' +
                ", ReceiveUnit='" + ReceiveUnit + '\'' +
                ", Receiver='" + Receiver + '\'' +
                ", ReceiveCount='" + ReceiveCount + '\'' +
                ", Destination='" + Destination + '\'' +
                ", AcceptUnit='" + AcceptUnit + '\'' +
                ", ServiceLine='" + ServiceLine + '\'' +
                ", PrintTime='" + PrintTime + '\'' +
                ", IsControlGoods=" + IsControlGoods +
                ", ElectronicBusinessType=" + ElectronicBusinessType +
                ", UserGrade=" + UserGrade +
                ", AreaName='" + AreaName + '\'' +
                '}';
    }

}
