/*
 * Carries a list of stations together with a message and a status code, and its nested DataEntity
 * doubles as a row of the xUtils table Station. The @Table annotation names the table and gives a
 * statement that xUtils runs when it creates the table, building an index on the ID column. Fields
 * marked @Column are stored under the named column, and each accessor just reads or writes its
 * field. toString returns the station name, so anywhere an entity is turned into text shows that
 * name.
 */
package com.calmevan.data.model;

import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * @desc 站点信息类型
 */

public class StationModel {
    /**
     * Entries of the response; null until assigned, since the class never fills or copies it.
     */
    public List<DataEntity> Data;
    /**
     * Free-text message of the response, null unless set.
     */
    public String Message;
    /**
     * Status code of the whole response, kept apart from each entry's own Status field.
     */
    public int Status;


    /**
     * The onCreated SQL runs after the table is created, so later queries filtered by ID can use
     * the index; the table name inside that SQL must stay in step with the name attribute.
     */
    @Table(name = "Station", onCreated = "CREATE INDEX Station_index on Station(ID)")
    public static class DataEntity {
        // 站务区域标识
        @Column(name = "AreaID")
        public int AreaID;
        // 是否中转站
        @Column(name = "IsTransport")
        public String IsTransport;
        // 是否有效(远程接口)
        @Column(name = "IsDeleted")
        public String IsDeleted;
        // 站务地址
        @Column(name = "AreaLevel")
        public String AreaLevel;
        // 网点标识
        @Column(name = "ID")
        public int ID;
        // 网点名称
        @Column(name = "Name")
        public String Name;
        // 物流编码
        public int RoutingCode;
        // 上级网点标识
        @Column(name = "PID")
        public int PID;
        // 负责人标识
        @Column(name = "HeadEmployeeID")
        public int HeadEmployeeID;
        // 地址标识
        @Column(name = "AddressID")
        public int AddressID;
        // 网点类型
        @Column(name = "StationTypeID")
        public int StationTypeID;
        // 网点等级
        @Column(name = "StationLevelIndex")
        public int StationLevelIndex;
        // 电话1
        @Column(name = "Telephone")
        public String Telephone;
        // 电话2
        @Column(name = "Telephone2")
        public String Telephone2;
        // 传真
        @Column(name = "Fax")
        public String Fax;
        // 邮箱
        @Column(name = "MonitorEmail")
        public String MonitorEmail;
        // 分区标识
        @Column(name = "RegionID")
        public int RegionID;
        // 层级路径
        @Column(name = "LevelPath")
        public String LevelPath;
        // 业务范围
        @Column(name = "Remark")
        public String Remark;
        // 是否有效
        @Column(name = "Status")
        public int Status;
        // 网点状态
        @Column(name = "WorkStatus")
        public int WorkStatus;
        // 最后更新
        @Column(name = "LastEditDate")
        public String LastEditDate;
        // 创建时间
        @Column(name = "CreationDate")
        public String CreationDate;
        // 实时表最新更新时间
        @Column(name = "LastRefreshTime")
        public String LastRefreshTime;

        /**
         * Declaring the two-argument constructor removes Java's implicit default one. This empty
         * constructor keeps no-argument creation available, which reflection-based frameworks such
         * as the xUtils database layer use to build entities from rows.
         */
        public DataEntity() {

        }

        /**
         * Sets only ID and Name and leaves every other field at 0 or null; for example new
         * DataEntity(5, "A") gives getID() 5, toString() "A" and getStatus() 0.
         */
        public DataEntity(int id, String name) {
            ID = id;
            Name = name;
        }

        /**
         * Read and written as text; this flag has a column here but no matching field in Station.
         */
        public String getIsTransport() {
            return IsTransport;
        }

        public void setIsTransport(String isTransport) {
            IsTransport = isTransport;
        }

        /**
         * IsDeleted is text while Status is an int; they are separate columns, and neither
         * accessor looks at the other.
         */
        public String getIsDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(String isDeleted) {
            IsDeleted = isDeleted;
        }

        public int getAreaID() {
            return AreaID;
        }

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

        /**
         * Returns Name directly, so the result is null when no name has been set.
         */
        @Override
        public String toString() {
            return this.getName();
        }
    }
}
