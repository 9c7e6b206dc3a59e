package com.calmevan.data.backData;

/**
 * GetDefectTypeSubList 返回的异常类型: 与异常项目同样有 ID, Status (1 可选), Name, 另有所属异常项目 DefectTypeID
 */
public class UnsualType {

    public static class ItemType extends UnsualItem.ItemName {
        private int DefectTypeID;

        public int getDefectTypeID() {
            return DefectTypeID;
        }

        public void setDefectTypeID(int DefectTypeID) {
            this.DefectTypeID = DefectTypeID;
        }
    }
}
