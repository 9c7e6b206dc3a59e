/*
 * Holds a response with Status, Message and a Data list of areas, whose element type DataEntity is
 * also the xUtils entity for the Area table. StationDB.getAreaIDStation queries that table by
 * ParentID to list child areas. Only fields marked with @Column are stored; the three date fields
 * ride along in the object but are not written or read by the database. toString prints every
 * field, stored or not.
 */
package com.calmevan.data.model;

import java.io.Serializable;
import java.util.List;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

public class AreaModel {

    /**
     * Status and Message come with the response and are not persisted; this outer class has no
     * table mapping.
     */
    public int Status;
    public String Message;
    public List<DataEntity> Data;

    /**
     * Queries by this class go to the Area table; Serializable lets instances go through Java
     * serialization.
     */
    @Table(name = "Area")
    public static class DataEntity implements Serializable {

        @Column(name = "AreaTypeID")
        public int AreaTypeID;
        public String CreationDate;
        @Column(name = "FullName")
        public String FullName;
        @Column(name = "ID")
        public int ID;
        /**
         * Ids has its own column, separate from ID.
         */
        @Column(name = "Ids")
        public int Ids;
        @Column(name = "IsDeleted")
        public boolean IsDeleted;
        public String LastEditDate;
        public String LastRefreshTime;
        @Column(name = "LevelPath")
        public String LevelPath;
        @Column(name = "Name")
        public String Name;
        /**
         * Parent area's ID; getAreaIDStation selects children by this column, so a wrong value
         * hides an area from its parent's list.
         */
        @Column(name = "ParentID")
        public int ParentID;
        @Column(name = "PostCode")
        public int PostCode;
        @Column(name = "PurposeName")
        public String PurposeName;

        public int getAreaTypeID() {
            return AreaTypeID;
        }

        public void setAreaTypeID(int AreaTypeID) {
            this.AreaTypeID = AreaTypeID;
        }

        public String getCreationDate() {
            return CreationDate;
        }

        public void setCreationDate(String CreationDate) {
            this.CreationDate = CreationDate;
        }

        public String getFullName() {
            return FullName;
        }

        public void setFullName(String FullName) {
            this.FullName = FullName;
        }

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getIds() {
            return Ids;
        }

        public void setIds(int Ids) {
            this.Ids = Ids;
        }

        public boolean isDeleted() {
            return IsDeleted;
        }

        public void setIsDeleted(boolean IsDeleted) {
            this.IsDeleted = IsDeleted;
        }

        public String getLastEditDate() {
            return LastEditDate;
        }

        public void setLastEditDate(String LastEditDate) {
            this.LastEditDate = LastEditDate;
        }

        public String getLastRefreshTime() {
            return LastRefreshTime;
        }

        public void setLastRefreshTime(String LastRefreshTime) {
            this.LastRefreshTime = LastRefreshTime;
        }

        public String getLevelPath() {
            return LevelPath;
        }

        public void setLevelPath(String LevelPath) {
            this.LevelPath = LevelPath;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public int getParentID() {
            return ParentID;
        }

        public void setParentID(int ParentID) {
            this.ParentID = ParentID;
        }

        public int getPostCode() {
            return PostCode;
        }

        public void setPostCode(int PostCode) {
            this.PostCode = PostCode;
        }

        public String getPurposeName() {
            return PurposeName;
        }

        public void setPurposeName(String PurposeName) {
            this.PurposeName = PurposeName;
        }

        /**
         * Strings are quoted while numbers and booleans are not; a null string prints as null
         * inside the quotes.
         */
        @Override
        public String toString() {
            return "DataEntity{" +
                    "AreaTypeID=" + AreaTypeID +
                    ", CreationDate='" + CreationDate + '\'' +
                    ", FullName='" + FullName + '\'' +
                    ", ID=" + ID +
                    ", Ids=" + Ids +
                    ", IsDeleted=" + IsDeleted +
                    ", LastEditDate='" + LastEditDate + '\'' +
                    ", LastRefreshTime='" + LastRefreshTime + '\'' +
                    ", LevelPath='" + LevelPath + '\'' +
                    ", Name='" + Name + '\'' +
                    ", ParentID=" + ParentID +
                    ", PostCode=" + PostCode +
                    ", PurposeName='" + PurposeName + '\'' +
                    '}';
        }
    }
}
