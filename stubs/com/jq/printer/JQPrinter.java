package com.jq.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import com.jq.printer.jpl.JPL;

/**
 * Stand-in for the JQ Bluetooth printer SDK's printer (the older print path, ExpressPrint). It
 * opens when the address belongs to a device paired with the adapter; its jpl records the pages
 * printed while it is open (jpl.Page.PRINTED).
 */
public class JQPrinter {

    public enum PRINTER_TYPE {
        ULT113x
    }

    public boolean isOpen = false;
    public final JPL jpl = new JPL(this);
    private final BluetoothAdapter adapter;
    private final String address;

    private JQPrinter(BluetoothAdapter adapter, String address) {
        this.adapter = adapter;
        this.address = address;
    }

    public static JQPrinter getPrinter(BluetoothAdapter adapter, String address) {
        return new JQPrinter(adapter, address);
    }

    public boolean open(PRINTER_TYPE type) {
        isOpen = false;
        if (adapter != null && address != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (address.equalsIgnoreCase(device.getAddress())) {
                    isOpen = true;
                }
            }
        }
        return isOpen;
    }

    public boolean wakeUp() {
        return isOpen;
    }
}
