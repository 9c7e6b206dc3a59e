package sca100;

import java.util.ArrayList;

/**
 * Stand-in for the sca100 scale SDK's listener: the scales found with their readings, and the
 * Bluetooth state.
 */
public interface IGetBLEScaleDevice {
    void onGetBluetoothDevice(ArrayList<ScaleDevice> list);

    void onBluetoothState(int state);
}
