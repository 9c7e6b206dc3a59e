// Stand-in for the Baidu location SDK (not served by any registry): the options LocationClient
// uses. Only the scan span and the address request change what the stand-in does; the mode,
// coordinate type and GPS switch are taken as given (positions are reported as Android gives them).
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode {
        Hight_Accuracy
    }

    int scanSpan;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    /** Milliseconds between reports; below 1000 a single report is made. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
    }
}
