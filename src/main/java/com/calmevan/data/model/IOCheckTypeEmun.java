/*
 * Holds two int scan-type codes, 1 and 2, as constants on a plain class.
 */
package com.calmevan.data.model;

public class IOCheckTypeEmun {
    // 单件扫描
    public static final int SINGLE = 1;
    // 整票扫描
    public static final int TOTAL = 2;
}
