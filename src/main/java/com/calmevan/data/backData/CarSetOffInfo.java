package com.calmevan.data.backData;

/**
 * 上车返回的车辆状态: 与 CarStatue 相同的 ID, Status, IOTypeID, 由 SPUtil 保存.
 */
public class CarSetOffInfo {

    private int ID;
    private int Status;
    private int IOTypeID;

    public int getID() {
        return ID;
    }

    public int getStatus() {
        return Status;
    }

    public int getIOTypeID() {
        return IOTypeID;
    }

    @Override
    public String toString() {
        return "CarSetOffInfo{ID=" + ID + ", Status=" + Status + ", IOTypeID=" + IOTypeID + '}';
    }
}
