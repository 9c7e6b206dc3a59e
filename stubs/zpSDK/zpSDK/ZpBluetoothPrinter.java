package zpSDK.zpSDK;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Zicox zpSDK Bluetooth label printer (ZkPrinter). It connects to a device
 * paired with the phone's Bluetooth adapter, collects the commands of the page being built and,
 * on print(), files that page in PRINTED (and the log) while it is connected, so a run can read
 * the label the app composed.
 */
public class ZpBluetoothPrinter {

    /** Pages printed so far, oldest first. */
    public static final List<Page> PRINTED = new CopyOnWriteArrayList<>();

    /** One printed page: its size and its commands, one line each (e.g. "text 10,20 收: A"). */
    public static class Page {
        public final int width;
        public final int height;
        public final List<String> commands = new ArrayList<>();

        Page(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /** The text, barcode and QR code contents of the page, in drawing order. */
        public List<String> texts() {
            List<String> texts = new ArrayList<>();
            for (String command : commands) {
                if (command.startsWith("text ") || command.startsWith("barcode ") || command.startsWith("qrcode ")) {
                    texts.add(command.substring(command.indexOf(' ', command.indexOf(' ') + 1) + 1));
                }
            }
            return texts;
        }
    }

    private String address;
    private Page page;

    public ZpBluetoothPrinter(Context context) {
    }

    /** Connects when the address belongs to a device paired with the default adapter. */
    public boolean connect(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        this.address = null;
        if (adapter != null && address != null) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                if (address.equalsIgnoreCase(device.getAddress())) {
                    this.address = address;
                }
            }
        }
        return this.address != null;
    }

    public boolean isConnected() {
        return address != null;
    }

    public void disconnect() {
        address = null;
    }

    public void pageSetup(int width, int height) {
        page = new Page(width, height);
    }

    public void drawText(int x, int y, String text, int fontSize, int rotate, int bold, boolean underline, boolean reverse) {
        add("text " + x + "," + y + " " + text);
    }

    public void drawText(int x, int y, int width, int height, String text, int fontSize, int rotate, int bold,
                         boolean underline, boolean reverse) {
        add("text " + x + "," + y + " " + text);
    }

    public void drawLine(int lineWidth, int x0, int y0, int x1, int y1, boolean fullLine) {
        add("line " + x0 + "," + y0 + " " + x1 + "," + y1);
    }

    public void drawBarCode(int x, int y, String text, int type, boolean rotate, int lineWidth, int height) {
        add("barcode " + x + "," + y + " " + text);
    }

    public void drawQrCode(int x, int y, String text, int rotate, int size, int level) {
        add("qrcode " + x + "," + y + " " + text);
    }

    public void drawGraphic(int x, int y, int width, int height, Bitmap bitmap) {
        add("graphic " + x + "," + y + " " + (bitmap == null ? "none" : bitmap.getWidth() + "x" + bitmap.getHeight()));
    }

    /** Prints the page set up last; without a connection nothing comes out. */
    public void print(int horizontal, int skip) {
        if (page == null || !isConnected()) {
            return;
        }
        PRINTED.add(page);
        Log.i("ZpBluetoothPrinter", address + " printed " + page.width + "x" + page.height + " " + page.texts());
        page = null;
    }

    public void feed() {
    }

    private void add(String command) {
        if (page != null) {
            page.commands.add(command);
        }
    }
}
