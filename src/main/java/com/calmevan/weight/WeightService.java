/*
 * Background service that scans for scales, follows one of them by name and broadcasts its
 * readings. onCreate starts a thread that builds the SDK and scans. On each scan callback, the
 * first device seen is chosen if no name is set yet. The matching device goes to a Handler, which
 * copies it into a WeightResult and broadcasts ACTION_WEIGHT_RESULT. An ACTION_CLICK_ZERO
 * broadcast sends byte 1 to the followed scale. onDestroy stops scanning, clears the chosen name
 * and unregisters the receiver.
 */
package com.calmevan.weight;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.calmevan.utils.StringUtils;

import java.util.ArrayList;

import sca100.IGetBLEScaleDevice;
import sca100.ScaleDevice;
import sca100.scalerSDK;

public class WeightService extends Service {

    private  MyWeightThread mWeightThread;
    private scalerSDK scale;
    private  ArrayList<ScaleDevice> scaleDevices;
    private String weightName;
    /**
     * A single instance is reused; every message overwrites all five fields before the broadcast.
     */
    private WeightResult result=new WeightResult();
    public static final String ACTION_WEIGHT_RESULT = "ACTION_WEIGHT_RESULT";
    /**
     * Extra key for the WeightResult; it holds the same text as the action name.
     */
    public static final String ACTION_RESULT_KEY = "ACTION_WEIGHT_RESULT";
    public static final  String ACTION_CLICK_ZERO="ACTION_CLICK_ZERO";
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages without a ScaleDevice are ignored.
            if (msg.obj instanceof ScaleDevice) {
                ScaleDevice scaleDevice = (ScaleDevice) msg.obj;
                result.deviceaddr=scaleDevice.deviceaddr;
                result.devicename=scaleDevice.devicename;
                result.mtime=scaleDevice.mtime;
                result.sumvalue=scaleDevice.sumvalue;
                result.scalevalue=scaleDevice.scalevalue;
                Intent intent = new Intent(ACTION_WEIGHT_RESULT);
                intent.putExtra(ACTION_RESULT_KEY,result);
                sendBroadcast(intent);
            }
        }
    };

    /**
     * Static, so other code can check without binding; it is true from onCreate until onDestroy.
     */
    public static boolean isRunning;
    @Override
    public void onCreate() {
        isRunning = true;
        Log.i("weight_log","service onCreate");
        mWeightThread = new MyWeightThread();
        mWeightThread.start();
        // Registered after the scan thread starts, so a zero request can arrive before any device
        // is known; zero then sends nothing.
        registerReceiver(receiver,new IntentFilter(ACTION_CLICK_ZERO));
    }
    private BroadcastReceiver receiver=new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            zero();
        }
    };
    private class MyWeightThread extends Thread {
        @Override
        public void run() {
            scale = new scalerSDK(WeightService.this, new IGetBLEScaleDevice() {
                @Override
                public void onGetBluetoothDevice(ArrayList<ScaleDevice> list) {
                    //扫描出设备，可以连接
                    scaleDevices=list;
                    // The first device of the first nonempty list becomes the followed scale. For
                    // example, [A, B] with no name picks A, and a later [B, A] still matches A.
                    if (StringUtils.isEmpty(weightName)){
                        if (list.isEmpty()) return;
                        weightName=list.get(0).devicename;
                    }
                    for (ScaleDevice device: list){
                        Log.i("weight_log","设备名：" + device.devicename+
                                "..deviceaddr:"+device.deviceaddr+
                                "..scalevalue:"+device.scalevalue+
                                "..sumvalue:"+device.sumvalue+
                                "..mtime:"+device.mtime);
                        if (StringUtils.isEquals(weightName,device.devicename)){
                            Message msg = Message.obtain();
                            msg.obj = device;
                            mHandler.sendMessage(msg);
                            // Only the first device with the followed name is forwarded per
                            // callback.
                            break;
                        }
                    }
                }
                @Override
                public void onBluetoothState(int i) {
                    if (i != 0) {
                        //如果打开蓝牙则扫描
                        scale.Scan(true);
                    }
                }
            });
            scale.Scan(true);
        }

    }
    private void zero(){
        ScaleDevice scaleDevice=null;
        // Finds the followed scale in the last scanned list; without a match, nothing is sent.
        if (!StringUtils.isEmpty(weightName) && !scaleDevices.isEmpty()){
            for (ScaleDevice device:scaleDevices){
                if (StringUtils.isEquals(weightName,device.devicename)){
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
    private void stopScale(){
        if (scale != null){
            //停止扫描
            scale.Scan(false);
            // With scale null, a later zero call sends nothing.
            scale=null;
        }
    }
    @Override
    public void onDestroy() {
        isRunning=false;
        stopScale();
        // With the name cleared, a further scan callback on this instance chooses the first device
        // again.
        weightName=""+"";
        Log.i("weight_log","onDestroy");
        if (mWeightThread != null){
            mWeightThread=null;
        }
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(receiver);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only started.
        return null;
    }
}
