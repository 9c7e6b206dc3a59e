/*
 * Reply carrying a status code and a list of departments. Each department's toString returns its
 * name, so a dropdown can show entries directly, while getBDeptID returns the id behind the shown
 * name.
 */
package com.calmevan.data.model;

import java.util.List;

/**
 * GetEAMBdeptInfo 返回的资产盘点部门列表
 */
public class AssetCheckDeptEntity {

    private int Status;
    private List<DataBean> Data;

    public int getStatus() {
        return Status;
    }

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private int bDeptID;
        private String bDeptName;

        public int getBDeptID() {
            return bDeptID;
        }

        public String getBDeptName() {
            return bDeptName;
        }

        /**
         * 下拉框显示部门名称
         */
        @Override
        public String toString() {
            return bDeptName;
        }
    }
}
