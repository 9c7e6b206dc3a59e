/*
 * Reply holding capacity supplier entries. toString returns the supplier name, so a list widget
 * can display an entry directly, while getCapacitySupplierID returns the entry's id.
 */
package com.calmevan.data.backData;

import java.util.List;

/**
 * 渠道(运力供应商)列表; 下拉框里显示供应商名称.
 */
public class CarSupplierInfo {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private int CapacitySupplierID;
        private String CapacitySupplierName;

        public int getCapacitySupplierID() {
            return CapacitySupplierID;
        }

        @Override
        public String toString() {
            return CapacitySupplierName;
        }
    }
}
