/*
 * Each constant's value is spelled exactly as its identifier, so code filling a request under
 * these keys sends those literal names; renaming an identifier must leave its string unchanged.
 */
package com.calmevan.data.model;

/**
 * 用于存储车辆进出场上传的字段字符串
 */

public class CarCommitData {

    public static final String ClientID = "ClientID";//车辆预订单ID

    public static final String TargetID = "TargetID";//车辆编号ID
    public static final String TypeID = "TypeID";//	进出场类型

    public static final String PID = "PID";//	进出场ID

    public static final String ShiftID = "ShiftID";//	出场车次计划ID

    public static final String CapacitySupplierID = "CapacitySupplierID";//	承运商ID

    public static final String WithTheCarPeople = "WithTheCarPeople";//	司机

    public static final String UploadFileInfo = "UploadFileInfo";//	上传的文件信息（包括视频、图片、签名）

    public static final String IsGoods = "IsGoods";//	是否有货

    public static final String IsScan = "IsScan";//	是否已验货

    public static final String ToStationID = "ToStationID";//	车辆的目的站部ID
}
