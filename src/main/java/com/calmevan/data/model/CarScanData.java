/*
 * Carries one scan, a waybill id plus the piece index within it, as an Android Parcelable so it
 * can pass between components.
 */
package com.calmevan.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 出车 -- 扫描数据
 */
public class CarScanData implements Parcelable {

    // 运单ID
    private int WaybillID;
    // 运单的第几件
    private int Index;

    public int getWaybillID() {
        return WaybillID;
    }

    public void setWaybillID(int waybillID) {
        WaybillID = waybillID;
    }

    public int getIndex() {
        return Index;
    }

    public void setIndex(int index) {
        Index = index;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order here must match the read order in the Parcel constructor, WaybillID first
        // and then Index; swapping either side silently exchanges the two values.
        dest.writeInt(this.WaybillID);
        dest.writeInt(this.Index);
    }

    public CarScanData() {
    }

    protected CarScanData(Parcel in) {
        this.WaybillID = in.readInt();
        this.Index = in.readInt();
    }

    public static final Parcelable.Creator<CarScanData> CREATOR = new Parcelable.Creator<CarScanData>() {
        @Override
        public CarScanData createFromParcel(Parcel source) {
            return new CarScanData(source);
        }

        @Override
        public CarScanData[] newArray(int size) {
            return new CarScanData[size];
        }
    };
}
