/*
 * Wraps the scale SDK for a caller that wants the list of nearby scales and a way to zero one of
 * them. initScal starts a thread that builds the SDK object and begins scanning. Each scan result
 * replaces the stored device list and is passed to the callback. zero looks up a device by name in
 * the last stored list and sends it byte 1, so it does nothing until a scan has delivered a device
 * with that name.
 */
package com.calmevan.weight;

import android.content.Context;

import com.calmevan.utils.StringUtils;

import java.util.ArrayList;

import sca100.IGetBLEScaleDevice;
import sca100.ScaleDevice;
import sca100.scalerSDK;

public class BlueToothWeight {
    private Context mContext;
    /**
     * Assigned on the scan thread and read by zero on the caller's thread; it stays null until
     * initScal's thread has run.
     */
    private scalerSDK scale;
    private ArrayList<ScaleDevice> scaleDevices;
    private ToothWeightCallback mToothWeightCallback;

    public BlueToothWeight(Context context,ToothWeightCallback toothWeightCallback) {
        this.mContext=context;
        this.mToothWeightCallback=toothWeightCallback;
    }
    public void initScal(){
        ScalThread scalThread = new ScalThread();
        scalThread.start();
    }
    public void zero(String deviceName){
        ScaleDevice scaleDevice=null;
        // A blank name, or no scan result yet, leaves scaleDevice null and nothing is sent.
        if (!StringUtils.isEmpty(deviceName) && scaleDevices != null && !scaleDevices.isEmpty()){
            for (ScaleDevice device:scaleDevices){
                if (StringUtils.isEquals(deviceName,device.devicename)){
                    scaleDevice = device;
                    break;
                }
            }
        }
        if (scale != null){
            if (scaleDevice != null){
                scale.bleSend(scaleDevice, (byte) 1);
            }
        }
    }
    private class ScalThread extends Thread{
        @Override
        public void run() {
            scale = new scalerSDK(mContext, new IGetBLEScaleDevice() {
                @Override
                public void onGetBluetoothDevice(ArrayList<ScaleDevice> list) {
                    //扫描出设备，可以连接
                    scale.updatelist();
                    // Every callback replaces the whole list, so zero always searches the most
                    // recent scan.
                    scaleDevices=list;
                    mToothWeightCallback.onGetResult(list);

                }
                @Override
                public void onBluetoothState(int i) {
                    // Any nonzero state starts a fresh scan.
                    if(i != 0){
                        //如果打开蓝牙则扫描
                        scale.Scan(true);
                    }
                }
            });
            scale.Scan(true);
        }
    }
    public interface ToothWeightCallback{
        void onGetResult(ArrayList<ScaleDevice> deviceList);
    }
}
