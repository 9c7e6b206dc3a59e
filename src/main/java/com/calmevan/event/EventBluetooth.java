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
     * ZK is the only constant, so connectType is ZK or null; isConnected starts false.
     */
    public enum ConnectType {
        ZK
    }
}
