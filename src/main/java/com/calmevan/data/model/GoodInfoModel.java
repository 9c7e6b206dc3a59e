/*
 * Mutable bean of three dimensions and a count that can travel between screens in a Parcel, which
 * stores four doubles in field order.
 */
package com.calmevan.data.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 货物尺寸: 长宽高(厘米)和件数, 体积页面填写后传回开单页面, 开单时作为 LWH 上传
 */
public class GoodInfoModel implements Parcelable {

    private double Length;
    private double Width;
    private double Height;
    private double Count;

    public GoodInfoModel() {
    }

    /**
     * Must read in exactly the order writeToParcel writes (length, width, height, count).
     * Reordering either side would silently swap values.
     */
    protected GoodInfoModel(Parcel in) {
        Length = in.readDouble();
        Width = in.readDouble();
        Height = in.readDouble();
        Count = in.readDouble();
    }

    /**
     * Required by the Parcelable contract: the system uses it to rebuild single instances and
     * arrays when unparcelling.
     */
    public static final Creator<GoodInfoModel> CREATOR = new Creator<GoodInfoModel>() {
        @Override
        public GoodInfoModel createFromParcel(Parcel in) {
            return new GoodInfoModel(in);
        }

        @Override
        public GoodInfoModel[] newArray(int size) {
            return new GoodInfoModel[size];
        }
    };

    public double getLength() {
        return Length;
    }

    public void setLength(double length) {
        Length = length;
    }

    public double getWidth() {
        return Width;
    }

    public void setWidth(double width) {
        Width = width;
    }

    public double getHeight() {
        return Height;
    }

    public void setHeight(double height) {
        Height = height;
    }

    public double getCount() {
        return Count;
    }

    public void setCount(double count) {
        Count = count;
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(Length);
        dest.writeDouble(Width);
        dest.writeDouble(Height);
        dest.writeDouble(Count);
    }

    @Override
    public String toString() {
        return "GoodInfoModel{Length=" + Length + ", Width=" + Width + ", Height=" + Height + ", Count=" + Count + '}';
    }
}
