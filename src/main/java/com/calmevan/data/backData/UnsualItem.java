/*
 * The outer type only namespaces ItemName, a mutable bean holding one entry's id, status and
 * display name. UnsualType.ItemType extends it with a parent DefectTypeID.
 */
package com.calmevan.data.backData;

/**
 * GetDefectTypeList 返回的异常项目
 */
public class UnsualItem {

    public static class ItemName {
        private int ID;
        private int Status;
        private String Name;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public int getStatus() {
            return Status;
        }

        public void setStatus(int Status) {
            this.Status = Status;
        }

        public String getName() {
            return Name;
        }

        public void setName(String Name) {
            this.Name = Name;
        }
    }
}
