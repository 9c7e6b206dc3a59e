/*
 * Reply wrapping a list of markets, each with an id and a name. toString returns the bare name, so
 * list widgets can display entries directly while getID gives the chosen id.
 */
package com.calmevan.data.backData;

import java.util.List;

/**
 * GetMarketList 的回复: Data 为市场列表
 */
public class MarketInfo {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private int ID;
        private String Name;

        public int getID() {
            return ID;
        }

        /**
         * 市场标签显示名称
         */
        @Override
        public String toString() {
            return Name;
        }
    }
}
