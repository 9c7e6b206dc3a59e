package com.calmevan.data.model;

/**
 * PrintData subtype pairing one SubOrderBillMode.DataEntity with a start index and an amount, all
 * held in public fields set by the constructor.
 */
public class PrintDataBilled extends PrintData {
    public int startIndex;
    public int amout;
    public SubOrderBillMode.DataEntity dataEntity;

    public PrintDataBilled(SubOrderBillMode.DataEntity dataEntity, int startIndex, int amout) {
        this.dataEntity = dataEntity;
        this.startIndex = startIndex;
        this.amout = amout;
    }
}
