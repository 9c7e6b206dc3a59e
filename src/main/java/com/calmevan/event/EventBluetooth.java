package com.calmevan.event;

/**
 * 标识硬件连接状态的Event
 */

public class EventBluetooth {

    public String deviceName;
    public String deviceAddress;
    public boolean isConnected = false;
    public ConnectType connectType;

    /**
     * ZK (芝柯) or JLQ (济强) printer, or null; isConnected starts false.
     */
    public enum ConnectType {
        ZK, JLQ
    }
}
