package com.calmevan.data.model;

/**
 * PrintData subtype carrying a PrintDataModel and a print count in public fields set by the
 * constructor.
 */
public class PrintDataNewBill extends PrintData {
    public PrintDataModel printDataModel;
    public int PrintCount;

    public PrintDataNewBill(PrintDataModel printDataModel, int printCount) {
        this.printDataModel = printDataModel;
        PrintCount = printCount;
    }
}
