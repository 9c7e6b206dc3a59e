package com.calmevan.data.backData;

/**
 * SiteService 返回的公共部分: Message 和 Data
 */
public class BaseInfo {

    private String Message;
    private Object Data;

    public String getMessage() {
        return Message;
    }

    /**
     * Data 为 true 时返回 true
     */
    public boolean isData() {
        return Boolean.TRUE.equals(Data);
    }

    @Override
    public String toString() {
        return "Message=" + Message + ", Data=" + Data;
    }
}
