package sca100;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the sca100 Bluetooth scale SDK. A run puts a weight on a scale with
 * feed(name, address, kg); every SDK that is scanning then reports all scales to its listener.
 * Each weighing adds to the scale's accumulated value; bleSend(device, 1) zeroes the scale.
 */
public class scalerSDK {

    private static final List<scalerSDK> SCANNING = new CopyOnWriteArrayList<>();
    private static final LinkedHashMap<String, ScaleDevice> DEVICES = new LinkedHashMap<>();

    private final IGetBLEScaleDevice listener;

    public scalerSDK(Context context, IGetBLEScaleDevice listener) {
        this.listener = listener;
    }

    /** A weighing on the named scale, as a run feeds it. */
    public static void feed(String name, String address, float weight) {
        synchronized (DEVICES) {
            ScaleDevice device = DEVICES.get(address);
            if (device == null) {
                device = new ScaleDevice();
                device.deviceaddr = address;
                device.devicename = name;
                DEVICES.put(address, device);
            }
            device.scalevalue = weight;
            device.sumvalue += weight;
            device.mtime = System.currentTimeMillis();
        }
        for (scalerSDK sdk : SCANNING) {
            sdk.report();
        }
    }

    public void Scan(boolean start) {
        if (!start) {
            SCANNING.remove(this);
            return;
        }
        if (!SCANNING.contains(this)) {
            SCANNING.add(this);
        }
        report();
    }

    /** The list is reported whole on every change, so there is nothing to refresh. */
    public void updatelist() {
    }

    /** Command 1 zeroes the scale: reading and accumulated value go back to 0. */
    public void bleSend(ScaleDevice device, byte command) {
        if (command != 1) {
            return;
        }
        synchronized (DEVICES) {
            ScaleDevice scale = DEVICES.get(device.deviceaddr);
            if (scale == null) {
                return;
            }
            scale.scalevalue = 0;
            scale.sumvalue = 0;
            scale.mtime = System.currentTimeMillis();
        }
        for (scalerSDK sdk : SCANNING) {
            sdk.report();
        }
    }

    /** Reports under the lock, so listeners get the readings in the order the scales gave them. */
    private void report() {
        ArrayList<ScaleDevice> list = new ArrayList<>();
        synchronized (DEVICES) {
            for (ScaleDevice device : DEVICES.values()) {
                ScaleDevice copy = new ScaleDevice();
                copy.deviceaddr = device.deviceaddr;
                copy.devicename = device.devicename;
                copy.mtime = device.mtime;
                copy.sumvalue = device.sumvalue;
                copy.scalevalue = device.scalevalue;
                list.add(copy);
            }
            if (!list.isEmpty()) {
                listener.onGetBluetoothDevice(list);
            }
        }
    }
}
