/*
 * Immutable name-number pair. toString returns only the name for list widgets, and getProductNo
 * recovers the number of the chosen entry.
 */
package com.calmevan.data.model;

/**
 * 下拉框的一项: 名称和编号
 */
public class ProdudctType {

    private String productName;
    private int productNo;

    public ProdudctType(String productName, int productNo) {
        this.productName = productName;
        this.productNo = productNo;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductNo() {
        return productNo;
    }

    @Override
    public String toString() {
        return productName;
    }
}
