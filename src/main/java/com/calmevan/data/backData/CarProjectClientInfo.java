/*
 * Reply holding a list of project clients. Each entry's toString returns its name, so a list
 * widget that calls toString shows the name, while getClientID returns the entry's id.
 */
package com.calmevan.data.backData;

import java.util.List;

/**
 * 项目客户列表; 下拉框里显示客户名称.
 */
public class CarProjectClientInfo {

    private List<DataBean> Data;

    public List<DataBean> getData() {
        return Data;
    }

    public static class DataBean {
        private int ClientID;
        private String ClientName;

        public int getClientID() {
            return ClientID;
        }

        @Override
        public String toString() {
            return ClientName;
        }
    }
}
