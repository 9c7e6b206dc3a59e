/*
 * Immutable record of one scanned code, its type and its scan time, all kept as strings. It is
 * Serializable so lists of these can be passed or stored whole.
 */
package com.calmevan.data.model;

import java.io.Serializable;

/**
 * 司机作业扫描到的一条记录: 条码, 类型 (工作单 / 标签) 和扫描时间.
 */
public class ScanMode implements Serializable {

    private String code;
    private String type;
    private String scanTime;

    public ScanMode(String code, String type, String scanTime) {
        this.code = code;
        this.type = type;
        this.scanTime = scanTime;
    }

    public String getCode() {
        return code;
    }

    public String getType() {
        return type;
    }

    public String getScanTime() {
        return scanTime;
    }
}
