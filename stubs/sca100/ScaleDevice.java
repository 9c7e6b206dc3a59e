package sca100;

/**
 * Stand-in for the sca100 scale SDK's device record: one Bluetooth scale and its last reading.
 */
public class ScaleDevice {
    public String deviceaddr;
    public String devicename;
    public long mtime;
    public float sumvalue;
    public float scalevalue;
}
