/*
 * Drives the 打印机设置 screen (ConnectBluetoothActivity) with Robolectric's Bluetooth shadows: a
 * device is paired through the default adapter, the screen lists it and a tap on the first row
 * connects. The tests check the result in several places: BaseApplication's isPrinterConnected and
 * connectType, an EventBluetooth on RxBus, the header icon of an open BaseHomeActivity, and the
 * lastDeviceType kept in the common preferences. The public static helpers let other tests connect
 * a printer the same way. noPrinter runs before each test to drop any connection an earlier test
 * made.
 */
package com.calmevan.ui.homeUI.connectPrinter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.TestSupport;
import com.calmevan.event.EventBluetooth;
import com.calmevan.ui.base.BaseHomeActivity;
import com.calmevan.widget.RxBus;
import com.zk.printer.ZkPrinter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import rx.functions.Action1;

@RunWith(RobolectricTestRunner.class)
public class ConnectBluetoothActivityTest {

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /** As at the app's start: no printer connected. */
    @Before
    public void noPrinter() {
        // The flag is static and outlives a test, so it is cleared along with the printer's
        // connection.
        BaseApplication.isPrinterConnected = false;
        ZkPrinter.getZpBluetoothPrinter().disconnect();
    }

    /** Pairs a device with the phone's Bluetooth adapter, as the system settings do. */
    public static void pair(String name, String address) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance(address);
        shadowOf(device).setName(name);
        // Setting a one-device set replaces any earlier pairing, so the paired list holds only
        // this device.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.singleton(device));
    }

    /** Opens 打印机设置 and picks the first paired device. */
    public static ConnectBluetoothActivity pickPairedPrinter() {
        ConnectBluetoothActivity screen = Robolectric.buildActivity(ConnectBluetoothActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConnectBluetoothActivity.class)).setup().get();
        ((LinearLayout) screen.findViewById(R.id.bluetooth_connected_layout)).getChildAt(0).performClick();
        return screen;
    }

    /** Connects the ZK printer XT423 through the 打印机设置 screen. */
    public static void connectPrinter() {
        pair(ConnectBluetoothActivity.XT423, "00:11:22:33:44:55");
        final ConnectBluetoothActivity screen = pickPairedPrinter();
        // A successful connection closes the screen, so the wait for it to finish marks the
        // connection made.
        TestSupport.waitFor("the printer screen to close", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.isFinishing();
            }
        });
    }

    @Test
    public void aPrinterOutOfReachFailsAndTheHeaderShowsNone() {
        BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class,
                TestSupport.logIn("1001", "123456")).setup().get();
        pair(ConnectBluetoothActivity.XT423, "00:11:22:33:44:77");
        ConnectBluetoothActivity screen = Robolectric.buildActivity(ConnectBluetoothActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConnectBluetoothActivity.class)).setup().get();
        // The paired set is emptied after the screen listed the device, so the row is still there
        // to tap while the adapter no longer reports it. The tap is expected to end in the 连接失败
        // toast.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(Collections.<BluetoothDevice>emptySet());
        ((LinearLayout) screen.findViewById(R.id.bluetooth_connected_layout)).getChildAt(0).performClick();
        TestSupport.waitForToast("连接失败");

        assertFalse(BaseApplication.isPrinterConnected);
        // After the failure the header icon stays hidden.
        assertEquals(View.GONE, home.findViewById(R.id.iv_bluetooth).getVisibility());
    }

    @Test
    public void pickingAPairedPrinterConnectsItAndShowsTheHeaderIcon() {
        final BaseHomeActivity home = Robolectric.buildActivity(BaseHomeActivity.class,
                TestSupport.logIn("1001", "123456")).setup().get();
        final List<EventBluetooth> events = new ArrayList<>();
        // Subscribes before connecting so the EventBluetooth the connection posts is caught in the
        // list.
        RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o instanceof EventBluetooth) {
                    events.add((EventBluetooth) o);
                }
            }
        });
        pair(ConnectBluetoothActivity.XT423, "00:11:22:33:44:55");
        ConnectBluetoothActivity screen = pickPairedPrinter();
        // The screen shows the picked printer's name and address on two lines.
        assertEquals("XT423\n00:11:22:33:44:55",
                ((TextView) screen.findViewById(R.id.printer_text)).getText().toString());

        TestSupport.waitFor("the header icon", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.iv_bluetooth).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(screen.isFinishing());
        assertTrue(BaseApplication.isPrinterConnected);
        assertEquals(EventBluetooth.ConnectType.ZK, BaseApplication.connectType);
        // The first event carries the connected state and the address that was picked.
        assertTrue(events.get(0).isConnected);
        assertEquals("00:11:22:33:44:55", events.get(0).deviceAddress);
        assertTrue(ZkPrinter.getZpBluetoothPrinter().isConnected());
    }

    @Test
    public void aDeviceThatIsNoZkPrinterIsStoredAsDeviceType0() {
        pair("Headset", "00:11:22:33:44:66");
        pickPairedPrinter();

        // A device not named XT423 is stored as type 0, and -1 as the default tells a missing
        // value apart.
        assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("common", 0).getInt("lastDeviceType", -1));
    }
}
