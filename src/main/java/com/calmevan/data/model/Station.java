/*
 * Plain data holder for one station record. Each private field has a getter that returns it and a
 * setter that replaces it, with no checks, conversions or links between fields, so an unset int
 * reads 0 and an unset String reads null. Its fields match those of StationModel.DataEntity except
 * for IsTransport, and it carries no database annotations. Dates and times are kept as Strings in
 * whatever form was set.
 */
package com.calmevan.data.model;

/**
 * @desc 站点对象
 */

public class Station {

    // 站务区域标识
    private int AreaID;
    // 站务地址
    private String AreaLevel;
    // 网点标识
    private int ID;
    // 网点名称
    private String Name;
    // 物流编码
    private int RoutingCode;
    // 上级网点标识


    private int PID;
    // 负责人标识
    private int HeadEmployeeID;
    // 地址标识
    private int AddressID;
    // 网点类型
    private int StationTypeID;
    // 网点等级
    private int StationLevelIndex;
    // 电话1
    private String Telephone;
    // 电话2
    private String Telephone2;
    // 传真
    private String Fax;
    // 邮箱
    private String MonitorEmail;
    // 分区标识
    private int RegionID;
    // 层级路径
    private String LevelPath;
    // 业务范围
    private String Remark;
    // 是否有效
    private int Status;
    // 网点状态
    private int WorkStatus;
    // 最后更新
    private String LastEditDate;
    // 创建时间
    private String CreationDate;
    // 实时表最新更新时间
    private String LastRefreshTime;

    /**
     * Deletion flag held as a String, separate from the int Status field; nothing here keeps the
     * two consistent or checks its text.
     */
    private String IsDeleted;

    public int getAreaID() {
        return AreaID;
    }



    /**
     * The parameter differs from the field only in letter case, which is why the bare assignment
     * reaches the field; a parameter spelled exactly AreaID would shadow it and the assignment
     * would change nothing.
     */
    public void setAreaID(int areaID) {
        AreaID = areaID;
    }

    public String getAreaLevel() {
        return AreaLevel;
    }

    public void setAreaLevel(String areaLevel) {
        AreaLevel = areaLevel;
    }

    public int getID() {
        return ID;
    }

    /**
     * Here the parameter has the field's exact name, so this. is required; without it the
     * parameter would be assigned to itself and the stored ID would stay unchanged.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getRoutingCode() {
        return RoutingCode;
    }

    public void setRoutingCode(int routingCode) {
        RoutingCode = routingCode;
    }

    /**
     * Returns the parent station's identifier as stored; no lookup or check against LevelPath is
     * made.
     */
    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public int getHeadEmployeeID() {
        return HeadEmployeeID;
    }

    public void setHeadEmployeeID(int headEmployeeID) {
        HeadEmployeeID = headEmployeeID;
    }

    public int getAddressID() {
        return AddressID;
    }

    public void setAddressID(int addressID) {
        AddressID = addressID;
    }

    public int getStationTypeID() {
        return StationTypeID;
    }

    public void setStationTypeID(int stationTypeID) {
        StationTypeID = stationTypeID;
    }

    public int getStationLevelIndex() {
        return StationLevelIndex;
    }

    public void setStationLevelIndex(int stationLevelIndex) {
        StationLevelIndex = stationLevelIndex;
    }

    public String getTelephone() {
        return Telephone;
    }

    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getTelephone2() {
        return Telephone2;
    }

    public void setTelephone2(String telephone2) {
        Telephone2 = telephone2;
    }

    public String getFax() {
        return Fax;
    }

    public void setFax(String fax) {
        Fax = fax;
    }

    public String getMonitorEmail() {
        return MonitorEmail;
    }

    public void setMonitorEmail(String monitorEmail) {
        MonitorEmail = monitorEmail;
    }

    public int getRegionID() {
        return RegionID;
    }

    public void setRegionID(int regionID) {
        RegionID = regionID;
    }

    public String getLevelPath() {
        return LevelPath;
    }

    public void setLevelPath(String levelPath) {
        LevelPath = levelPath;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public int getWorkStatus() {
        return WorkStatus;
    }

    public void setWorkStatus(int workStatus) {
        WorkStatus = workStatus;
    }

    /**
     * Returned as the raw String that was set; no date parsing or format check happens in this
     * class, so any comparison of times needs parsing elsewhere.
     */
    public String getLastEditDate() {
        return LastEditDate;
    }

    public void setLastEditDate(String lastEditDate) {
        LastEditDate = lastEditDate;
    }

    public String getCreationDate() {
        return CreationDate;
    }

    public void setCreationDate(String creationDate) {
        CreationDate = creationDate;
    }

    public String getLastRefreshTime() {
        return LastRefreshTime;
    }

    public void setLastRefreshTime(String lastRefreshTime) {
        LastRefreshTime = lastRefreshTime;
    }

    public String getIsDeleted() {
        return IsDeleted;
    }

    /**
     * Stores the text as given, including null or an empty string.
     */
    public void setIsDeleted(String isDeleted) {
        IsDeleted = isDeleted;
    }

}
