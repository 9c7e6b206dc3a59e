/*
 * Puts the ZK Bluetooth printer into the connected state for print tests: a fixed device address
 * is bonded on Robolectric's adapter, the SDK printer is connected to it, and BaseApplication's
 * adapter and connected flag are set. disconnect clears the flag before dropping the SDK
 * connection.
 */
package com.calmevan.ui.printSign;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.calmevan.BaseApplication;
import com.zk.printer.ZkPrinter;

import java.util.Collections;

/** The ZK label printer paired and connected, as the printer settings screen leaves it. */
public class Printer {
    public static void connect() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        ZkPrinter.getZpBluetoothPrinter().connect(device.getAddress());
        BaseApplication.mBtAdapter = adapter;
        BaseApplication.isPrinterConnected = true;
    }

    public static void disconnect() {
        BaseApplication.isPrinterConnected = false;
        ZkPrinter.getZpBluetoothPrinter().disconnect();
    }
}
