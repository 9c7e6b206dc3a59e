/*
 * Lets the user pick a Bluetooth printer, either from bonded devices or from discovery results,
 * and tries to connect to three named models on a background pool. onCreate builds the views,
 * wires the list handlers, turns Bluetooth on and registers a receiver for discovery broadcasts;
 * onStart rebuilds the bonded-device rows. Both kinds of tap fill the shared fields mBtDevName,
 * mBtDevChosen and mBluetoothDevice, which checkPrinterState then reads, saves to preferences and
 * hands to the ZkPrinter connector. The outcome is published as an EventBluetooth on RxBus, and
 * success also sets the application-wide connected flag and closes the screen.
 */
package com.calmevan.ui.homeUI.connectPrinter;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.event.EventBluetooth;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.SPUtil;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.manager.ThreadPoolManager;
import com.calmevan.widget.RxBus;
import com.wechatimageselector.utils.MyToast;
import com.zk.printer.ZkPrinter;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Set;

import zpSDK.zpSDK.ZpBluetoothPrinter;

public class ConnectBluetoothActivity extends BaseActivity {

    /**
     * The three model names are compared by exact equality with the device's advertised name, and
     * only these lead checkPrinterState to attempt a connection.
     */
    public static final String XT423 = "XT423";


    public static final String HDT334 = "HDT334";


    public static final String CS3_0180 = "CS3_0180";


    /**
     * Preference keys for the last chosen device; lastDeviceType is written as 2 after a
     * successful connection to a listed model and as 0 for any other name.
     */
    private static final String lastDeviceName = "lastDeviceName";
    private static final String lastDeviceAddress = "lastDeviceAddress";
    private static final String lastDeviceType = "lastDeviceType";
    private BaseApplication mApp;
    private static final int REQUEST_BT_ENABLE = 0;
    /**
     * When true, openBluetooth enables the adapter directly instead of asking the user through the
     * system enable screen; nothing in this class changes it.
     */
    private Boolean mBtOpenSilent = true;
    private BluetoothAdapter mBtAdapter;
    /**
     * mBtDevName holds the selected device's name and mBtDevChosen its MAC address, and both click
     * handlers set them before calling checkPrinterState.
     */
    private String mBtDevName, mBtDevChosen;

    private ArrayList<String> mPairedDevList;
    /**
     * The receiver fills mAvailableInfoList and mBluetoothDevices in step, so one list position
     * indexes both; the adapter reads only the strings.
     */
    private ArrayList<String> mAvailableInfoList;
    private ArrayList<BluetoothDevice> mBluetoothDevices;
    private SetTimeTask mSetTimeTask;
    private BluetoothDevice mBluetoothDevice;
    private Set<BluetoothDevice> mBondedDevices;
    private ArrayList<String> mList;
    private MyPrinterAdapter myPrinterAdapter;
    private SPUtil spUtil;
    private LinearLayout mLlConnected;
    private Button mBtnSearchprinter;
    private SpotsDialog dialog;
    private LinearLayout mLinearLayout;
    private TextView mTextView;
    private ListView mListView;

    private void initView() {
        mLinearLayout = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTextView = (TextView) findViewById(R.id.tv_title);
        mListView = (ListView) findViewById(R.id.bluetooth_connector);
        mLlConnected = (LinearLayout) findViewById(R.id.bluetooth_connected_layout);
        mBtnSearchprinter = (Button) findViewById(R.id.print_searchprinter);
        mList = new ArrayList<>();
        // getDefaultAdapter returns null on hardware without Bluetooth, and openBluetooth checks
        // for that.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.connect_blueteeth_activity);
        AppManager.getAppManager().addActivity(this);
        // The order matters: initView finds the views and the adapter that initDatas wires up, and
        // openBluetooth needs mBtAdapter from initView.
        initView();
        initDatas();
        openBluetooth();
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        // The receiver is registered here and unregistered in finish() and in onDestroy().
        registerReceiver(mReceiver, intentFilter);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every start, so devices paired in the system settings screen opened by the
        // search button appear when the user returns.
        getPairedDev();
    }

    private void getPairedDev() {
        // The rows are cleared first so that repeated onStart calls do not add duplicate rows.
        mLlConnected.removeAllViews();
        mBondedDevices = mBtAdapter.getBondedDevices();
        // One row is inflated per bonded device, and the final loop variable is captured by the
        // listener, so each row selects its own device.
        for (final BluetoothDevice bluetoothDevice : mBondedDevices) {
            View view = View.inflate(UIUtils.getContext(), R.layout.bluetooth_item, null);
            TextView textView_item = (TextView) view.findViewById(R.id.printer_text);
            textView_item.setText(bluetoothDevice.getName() + "\n" + bluetoothDevice.getAddress());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mBtDevName = bluetoothDevice.getName();
                    mBtDevChosen = bluetoothDevice.getAddress();
                    mBluetoothDevice = bluetoothDevice;
                    checkPrinterState();
                }
            });
            mLlConnected.addView(view);
        }
    }

    private void initDatas() {
        mLinearLayout.setVisibility(View.VISIBLE);
        mTextView.setText("打印机设置");
        mPairedDevList = new ArrayList<String>();
        mAvailableInfoList = new ArrayList<String>();
        mBluetoothDevices = new ArrayList<BluetoothDevice>();
        mLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        myPrinterAdapter = new MyPrinterAdapter();
        mListView.setAdapter(myPrinterAdapter);

        mSetTimeTask = new SetTimeTask();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An active scan slows Bluetooth connections, so discovery is cancelled before
                // connecting.
                if (mBtAdapter.isDiscovering()) {
                    mBtAdapter.cancelDiscovery();
                }
                TextView textView = (TextView) view.findViewById(R.id.printer_text);
                String str = textView.getText().toString();
                // The row text is "name\naddress", as the receiver builds it, so the part before
                // the newline is the name.
                mBtDevName = str.split("\n")[0];
                // The MAC address is the last 17 characters of the item text
                mBtDevChosen = str.substring(str.length() - 17);
                // This relies on mBluetoothDevices having the same order as the strings on screen.
                mBluetoothDevice = mBluetoothDevices.get(position);
                checkPrinterState();
            }
        });
        mBtnSearchprinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go2SystemSearchPrinter();
            }
        });
        spUtil = new SPUtil(BaseApplication.getContext());
        dialog = new SpotsDialog(this, "正在连接中...");
    }

    private void go2SystemSearchPrinter() {
        Intent intent = new Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
    }

    private void checkPrinterState() {
        // setCanceledOnTouchOutside lets the user close the progress dialog by touching outside
        // it.
        dialog.show();
        dialog.setCanceledOnTouchOutside(true);
        if ("".equals(mBtDevChosen) || "".equals(mBtDevName)) {
            return;
        }
        if (mBtDevName == null || mBtDevChosen == null) {
            return;
        }

        // The name and address are saved before the connection attempt and are cleared again only
        // when the native library cannot load.
        spUtil.putString(lastDeviceName, mBtDevName);
        spUtil.putString(lastDeviceAddress, mBtDevChosen);
        final ZpBluetoothPrinter zpBluetoothPrinter = ZkPrinter.getZpBluetoothPrinter();
        if (XT423.equals(mBtDevName) || HDT334.equals(mBtDevName) || CS3_0180.equals(mBtDevName)) {
            try {

                // connect blocks, so it runs on the long pool, and the failure UI work goes back
                // to the main thread through UIUtils.post.
                ThreadPoolManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean connect;
                        try {
                            connect = zpBluetoothPrinter.connect(mBtDevChosen);
                        } catch (UnsatisfiedLinkError e) {
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    spUtil.putString(lastDeviceName, "");
                                    spUtil.putString(lastDeviceAddress, "");
                                    MyToast.show(ConnectBluetoothActivity.this, "抱歉，目前新版打印机暂不支持该手机");
                                }
                            });
                            return;
                        }
                        // On success the app-wide flag and device type 2 are set, and an event is
                        // broadcast carrying connect type ZK and the device's name and address.
                        if (connect) {
                            BaseApplication.isPrinterConnected = true;
                            spUtil.putInt(lastDeviceType, 2);
                            dialog.dismiss();
                            EventBluetooth eventBluetooth = new EventBluetooth();
                            eventBluetooth.connectType = EventBluetooth.ConnectType.ZK;
                            eventBluetooth.isConnected = true;
                            eventBluetooth.deviceName = mBluetoothDevice.getName();
                            eventBluetooth.deviceAddress = mBluetoothDevice.getAddress();
                            RxBus.getDefault().send(eventBluetooth);
                            finish();
                        } else {
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                    // The failure event sets only isConnected to false, so
                                    // connectType, name and address keep their defaults.
                                    EventBluetooth eventBluetooth = new EventBluetooth();
                                    eventBluetooth.isConnected = false;
                                    RxBus.getDefault().send(eventBluetooth);
                                    MyToast.show(ConnectBluetoothActivity.this, "连接失败");
                                }
                            });

                        }
                    }
                });

            } catch (UnsatisfiedLinkError e) {
                // This outer catch covers errors raised on the calling thread while the task is
                // being submitted.
                spUtil.putString(lastDeviceName, "");
                spUtil.putString(lastDeviceAddress, "");
                MyToast.show(this, "抱歉，目前新版打印机暂不支持该手机");
            }
        } else {
            // Any name outside the three models records type 0 and makes no connection attempt.
            spUtil.putInt(lastDeviceType, 0);
        }


    }

    private void setScanTime() {
        // SetTimeTask limits a discovery run to about ten seconds.
        ThreadPoolManager.getLongPool().execute(mSetTimeTask);
    }

    private void openBluetooth() {
        // With no adapter, the screen shows a message and closes at once.
        if (mBtAdapter == null)
        {
            MyToast.show(this, "本机没有蓝牙硬件或者设备");
            finish();
            return;
        }
        mApp.mBtAdapter = mBtAdapter;
        if (!mBtAdapter.isEnabled()) {
            // With the silent flag off, the system screen asks the user instead, using request
            // code REQUEST_BT_ENABLE.
            if (!mBtOpenSilent) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_BT_ENABLE);
            } else {
                mBtAdapter.enable();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only ACTION_FOUND adds entries, and devices without a name are skipped. A device
            // reported twice is added twice. The other registered actions only refresh the list.
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device.getName() != null) {
                    mAvailableInfoList.add(device.getName() + "\n" + device.getAddress());
                    mBluetoothDevices.add(device);
                }
            }
            myPrinterAdapter.notifyDataSetChanged();
        }
    };

    private void discovry_do() {

        mAvailableInfoList.clear();
        // If Bluetooth is off, it is enabled and the thread spins until the adapter reports
        // STATE_ON, since discovery cannot start before then.
        if (!mBtAdapter.isEnabled()) {
            mBtAdapter.enable();
            while (mBtAdapter.getState() != BluetoothAdapter.STATE_ON) ;
        }
        setProgressBarIndeterminateVisibility(true);
        setTitle("Search devices...");
        if (mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();
        }
        // startDiscovery returns at once, and the results arrive through mReceiver as ACTION_FOUND
        // broadcasts.
        mBtAdapter.startDiscovery();
    }

    @Override
    public void finish() {
        // Any exception from unregistering is ignored so that super.finish always runs; the later
        // call in onDestroy then throws IllegalArgumentException, which it swallows.
        try {
            if (mReceiver != null)
                unregisterReceiver(mReceiver);
        } catch (Exception e) {
        } finally {
            super.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
        try {
            unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException e) {
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        if (mBtAdapter != null && mBtAdapter.isDiscovering()) {
            mBtAdapter.cancelDiscovery();

        }
        ThreadPoolManager.getLongPool().remove(mSetTimeTask);
    }

    /**
     * The adapter shows the mAvailableInfoList strings. getItem and getItemId are not used, since
     * the click handler reads the row's TextView and mBluetoothDevices instead.
     */
    private class MyPrinterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mAvailableInfoList.size();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder = null;

            // Recycled rows reuse the holder stored in the tag, which skips findViewById, and the
            // black text colour is set only once, at inflation.
            if (view == null) {
                view = View.inflate(UIUtils.getContext(), R.layout.bluetooth_item, null);

                holder = new ViewHolder();
                holder.textView = (TextView) view.findViewById(R.id.printer_text);
                holder.textView.setTextColor(Color.BLACK);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            String str = mAvailableInfoList.get(i);
            holder.textView.setText(str);
            return view;
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        private class ViewHolder {
            TextView textView;
        }
    }

    private class SetTimeTask implements Runnable {
        @Override
        public void run() {
            long start = SystemClock.elapsedRealtime();
            // The loop polls every 200 ms until 10000 ms of elapsedRealtime have passed, about 50
            // sleeps, and elapsedRealtime is not affected by wall-clock changes. An interrupt is
            // only logged, so the wait goes on.
            while (SystemClock.elapsedRealtime() - start <= 10000) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Log.d("ConnectBluetoothActivit", "时间到，取消搜索");

            // After the timeout a scan that is still running is cancelled, and a finished one is
            // left alone.
            if (mBtAdapter.isDiscovering()) {
                mBtAdapter.cancelDiscovery();
            }
        }
    }
}
