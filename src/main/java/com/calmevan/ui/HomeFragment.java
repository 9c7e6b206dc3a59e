/*
 * Home screen fragment that shows the logged-in user and station, a printer status panel and a
 * badge with the number of pending unload records, and routes scanned or typed waybill numbers to
 * the detail screen. Waybill numbers arrive from four sources: the search box, the camera scanner,
 * a hardware scanner broadcast and `EventScanCode` posts on `RxBus`. All of them end in
 * `go2BillInfo`. Printer state is restored from `SPUtil` in `initData` and reconnected on the long
 * thread pool. It is then kept in `BaseApplication` statics (`isPrinterConnected`, `connectType`,
 * `mJQprinter`, `mBtAdapter`) that the test-print button reads. The broadcast receiver and the
 * unload-count timer live only between `onResume` and `onPause`, while the `RxBus` subscription
 * lasts until `onDestroy`.
 */
package com.calmevan.ui;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.model.CarLoadingComitModel;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.event.EventBluetooth;
import com.calmevan.event.EventScanCode;
import com.calmevan.ui.base.BaseFragment;
import com.calmevan.ui.homeUI.connectPrinter.ConnectBluetoothActivity;
import com.calmevan.ui.homeUI.createWaybill.HomeBillSelectActivity;
import com.calmevan.ui.homeUI.scanBillInfo.ScanBillInfoActivity;
import com.calmevan.ui.homeUI.sendPackage.SingBilledSelectedActivity;
import com.calmevan.ui.homeUI.unloadDatas.UnloadDataActivity;
import com.calmevan.ui.homeUI.useCar.CarInfoSelectActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.SPUtil;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.BadgeView;
import com.calmevan.view.HomeFunView;
import com.calmevan.view.manager.ThreadPoolManager;
import com.calmevan.widget.RxBus;
import com.google.zxing.integration.android.IntentIntegrator;
import com.jq.printer.ExpressPrint;
import com.jq.printer.JQPrinter;
import com.zk.printer.ZkPrinter;
import com.zxing.AnyOrientationCaptureActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.ex.DbException;
import org.xutils.x;

import rx.Subscription;
import rx.functions.Action1;

// 首页
public class HomeFragment extends BaseFragment {
    private static final String TAG = HomeFragment.class.getSimpleName();
    public static final String INPUTSCANCODE = "inputScancode";

    private ImageView mIvScan;
    private TextView mEtSearch;
    private FrameLayout mFlConnectBluetooth;
    private ImageView mPrintView;
    TextView mPrintInfoState;
    private TextView mTvUnload;

    private View view;
    private MRecever mRecever;
    private BluetoothAdapter mBluetoothAdapter;
    BluetoothDevice bluetoothDevice;
    private TextView mUsername;
    private RelativeLayout mUnloadDataRl;
    /**
     * Recreated on every onResume, because a cancelled `Timer` cannot schedule again.
     */
    private Timer mTimer;
    /**
     * Last badge value shown; the timer posts to the UI only when a fresh row count differs from
     * it.
     */
    private int count;
    private int newCount;
    private BadgeView mBadgeView;
    private TextView mLlUnload;
    private static final int REQUEST_BT_ENABLE = 0;
    private static final int REQUEST_BT_ADDR = 1;
    /**
     * `SPUtil` keys for the last printer; `printerConnected` writes the name and address, and
     * `setPrinterView` reads all three.
     */
    private static final String lastDeviceAddress = "lastDeviceAddress";
    private static final String lastDeviceName = "lastDeviceName";
    private static final String lastDeviceType = "lastDeviceType";
    private JQPrinter mJqPrinter;
    TextView mPrintInfoName;
    /**
     * Values compared with the stored lastDeviceType; the default 0 means no known printer.
     */
    private static final int BULEDEVICE_JLQ = 1;
    private static final int BULEDEVICE_ZK = 2;
    /**
     * Assigned only in `initView`, and only when login info exists, so every later use depends on
     * that branch having run.
     */
    SPUtil spUtil;
    private TextView mTvTextPrinter;
    private int btDeviceType;
    private String btDeviceAddress;
    private String btDeviceName;
    /**
     * Intent extra key under which `go2BillInfo` passes the waybill number to
     * `ScanBillInfoActivity`.
     */
    public static String SCANNO_EXTRA = "Scanno_Extra";
    /**
     * Single `RxBus` subscription; `initData` replaces it, and `onDestroy` releases it.
     */
    private Subscription mRxSubscription;

    @Override
    public void onResume() {
        // `onReceive` acts only on the decode action; the other three registered actions reach the
        // receiver but are not handled.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction("com.calmevan.Bluetooth");
        filter.addAction("com.calmevan.Scanifo");
        filter.addAction("android.intent.ACTION_DECODE_DATA");

        mRecever = new MRecever();
        getContext().registerReceiver(mRecever,filter);

        // First count after 100 ms, then once a second, on the timer's own thread, not the UI
        // thread.
        mTimer = new Timer();
        mTimer.schedule(new MyUnloadCountRunable(), 100, 1000);

        super.onResume();
    }

    @Override
    public void onPause() {
        //注销销毁timer
        if(mTimer != null){
            // Stops the polling while the fragment is not visible; onResume builds a new Timer.
            mTimer.cancel();
        }
        //注销广播
        if(mRecever != null){
            // Pairs with the registration in `onResume`, so each resume/pause cycle registers one
            // receiver and removes it once.
            getContext().unregisterReceiver(mRecever);
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // Releases the bus listener set up in `initData`, so events stop reaching a destroyed
        // fragment.
        if (mRxSubscription != null) {
            mRxSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @Override
    public void initData() {
        mTvTitle.setText("首页");
        // Reads the saved printer through `spUtil`, so `initView` must already have run with login
        // info present.
        setPrinterView();

        //监听从蓝牙页面传回本界面的数据
        if (mRxSubscription != null) {
            // Drops any earlier subscription so repeated `initData` calls leave one listener, not
            // several that each handle the same event.
            mRxSubscription.unsubscribe();
        }
        mRxSubscription = RxBus.getDefault().toObservable().subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                // Records the printer brand first, so the test-print button picks the matching
                // print path.
                if (o instanceof EventBluetooth) {
                    EventBluetooth item = (EventBluetooth) o;
                    if (item.connectType == EventBluetooth.ConnectType.ZK) {
                        Log.d("HomeFragment", "连接了芝柯打印机");
                        BaseApplication.connectType = EventBluetooth.ConnectType.ZK;
                    } else if (item.connectType == EventBluetooth.ConnectType.JLQ) {
                        Log.d("HomeFragment", "连接了济强打印机");
                        BaseApplication.connectType = EventBluetooth.ConnectType.JLQ;
                    }
                    //根据传回数据进行显示及存储
                    if (item != null) {
                        // On connect, the name and address are copied into fields before
                        // `printerConnected`, which shows them and saves them to `SPUtil`.
                        if (item.isConnected) {
                            BaseApplication.isPrinterConnected = true;
                            btDeviceName = item.deviceName;
                            btDeviceAddress = item.deviceAddress;
                            printerConnected();
                        } else {
                            printerUnconnected();
                        }
                    }
                } else if(o instanceof EventScanCode){
                    // Scan results posted on the bus take the same route to the detail page as
                    // typed or broadcast codes.
                    EventScanCode scanInfo = (EventScanCode)o;
                    if(scanInfo != null){
                        go2BillInfo(scanInfo.code);
                    }
                }
            }
        });
    }

    @Override
    protected View initView() {
        // Inflated with the application context and no parent; the result is the fragment's whole
        // view.
        view = View.inflate(BaseApplication.getContext(), R.layout.activity_home, null);

        mIvScan = (ImageView) view.findViewById(R.id.home_iv_scan);
        final HomeFunView newBill = (HomeFunView) view.findViewById(R.id.home_newBill);
        final HomeFunView getBill = (HomeFunView) view.findViewById(R.id.home_getBill);
        HomeFunView unusualView = (HomeFunView)view.findViewById(R.id.home_unusuall);
        LinearLayout printState = (LinearLayout)view.findViewById(R.id.ll_print_state);
        mPrintView = (ImageView) view.findViewById(R.id.iv_print);
        TextView carState = (TextView)view.findViewById(R.id.home_car_info_3);
        TextView stationname = (TextView)view.findViewById(R.id.home_tv_stationname);
        mPrintInfoState = (TextView)view.findViewById(R.id.print_info_state);
        mPrintInfoName = (TextView)view.findViewById(R.id.print_info_name);

        mUsername = (TextView)view.findViewById(R.id.home_tv_username);
        mEtSearch = (TextView)view.findViewById(R.id.et_scan);
        mFlConnectBluetooth = (FrameLayout)view.findViewById(R.id.home_conneting_bluetooth);
        mLlUnload = (TextView)view.findViewById(R.id.home_unload_datas);
        mTvTextPrinter = (TextView)view.findViewById(R.id.home_print_test);

        mBadgeView = new BadgeView(getContext());
        mBadgeView.setTargetView(mLlUnload);
        mBadgeView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        mBadgeView.setTextSize(20f);

        // Without login info, none of the listeners below are attached and `initView` returns null
        // instead of the view.
        if (BaseApplication.mLoginInfo != null) {
            //首页用户名显示
            mUsername.setText("你好，" + BaseApplication.mLoginInfo.getUserName());
            //首页站点名称显示
            try {
                // `USERTICKET` is parsed as JSON for its integer `StationID`; on a parse failure
                // the station name stays unset and setup goes on.
                JSONObject jsonObject = new JSONObject(BaseApplication.USERTICKET);
                stationname.setText(CommonUtils.getDeliveryStation(jsonObject.getInt("StationID")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Must come before any `setPrinterView`/`printerConnected` call, which read and write
            // through it.
            spUtil = new SPUtil(getActivity().getApplicationContext());

            //搜索框输入单号接着回车,跳转详情页
            mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Triggers on the keyboard's Send action or on an Enter key event, for example
                    // from a hardware keyboard.
                    if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                        // An Enter key event arrives as a down and an up event; only the down
                        // event opens the detail page, and the up event is consumed so it does
                        // nothing else.
                        if (event != null && event.getAction() != KeyEvent.ACTION_DOWN) {
                            return true;
                        }
                        String scanNo = v.getText().toString().trim();
                        go2BillInfo(scanNo);
                        return true;
                    }
                    return false;
                }
            });
            //当搜索框获焦点时，清空其中的内容
            mEtSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus){
                        // Clearing on focus lets a new number be typed or scanned without deleting
                        // the previous one.
                        mEtSearch.setText("");
                    }
                }
            });
            //点击扫描，调起摄像头扫码
            mIvScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    go2Camera();
                }
            });
            //点击填单框，填单
            newBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BaseApplication.getContext(), HomeBillSelectActivity.class);
                    startActivity(intent);
                }
            });
            //点击派件框，进入派件单据选择
            getBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BaseApplication.getContext(), SingBilledSelectedActivity.class);
                    startActivity(intent);
                }
            });
            printState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BaseApplication.getContext(), ConnectBluetoothActivity.class);
                    // Starts the Bluetooth picker with request code `REQUEST_BT_ADDR`; the
                    // connection result also comes back as an `EventBluetooth` on `RxBus`.
                    startActivityForResult(intent, REQUEST_BT_ADDR);
                }
            });
            carState.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(BaseApplication.getContext(), CarInfoSelectActivity.class);
                    startActivity(intent);
                }
            });
            mLlUnload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BaseApplication.getContext(),UnloadDataActivity.class);
                    startActivity(intent);

                }
            });
            mTvTextPrinter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs off the UI thread because printing talks to the Bluetooth printer; the
                    // toast is posted back through `UIUtils`.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Uses the shared flag set by `checkPrinterConnect` or by
                            // `EventBluetooth`, not a live check of the printer.
                            if(!BaseApplication.isPrinterConnected){
                                UIUtils.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(mActivity,"请重新连接打印机",Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }else{
                                // Fixed sample waybill from `initPrintDatas`, so a test print
                                // needs no real order.
                                final SubOrderBillMode.DataEntity dataEntity = initPrintDatas();
                                // JLQ prints directly on this worker thread; ZK is handed on to
                                // the long pool, with one copy and one page each time (the `1,1`
                                // arguments).
                                if(BaseApplication.connectType == EventBluetooth.ConnectType.JLQ){
                                    //jlq
                                    ExpressPrint printer = new ExpressPrint(dataEntity,1,1);
                                    printer.print();
                                }else if(BaseApplication.connectType == EventBluetooth.ConnectType.ZK){
                                    //zk
                                    ThreadPoolManager.getLongPool().execute(new Runnable() {
                                        @Override
                                        public void run() {
                                            // If the constructor throws `JSONException`,
                                            // `zkPrinter` stays null when `print` is called.
                                            ZkPrinter zkPrinter = null;
                                            try {
                                                zkPrinter = new ZkPrinter(dataEntity,1,1);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            // Prefers the adapter stored in `BaseApplication` by
                                            // the ZK reconnect path, and falls back to the device
                                            // default adapter.
                                            if(BaseApplication.mBtAdapter.getAddress()!=null){
                                                zkPrinter.print(BaseApplication.mBtAdapter.getAddress());
                                            }else{
                                                zkPrinter.print(BluetoothAdapter.getDefaultAdapter().getAddress());
                                            }
                                        }
                                    });
                                }
                            }
                        }
                    }).start();
                }
            });
        }else{
            // The caller gets no view when nobody is logged in.
            return null;
        }
        return view;
    }

    private SubOrderBillMode.DataEntity initPrintDatas() {
        // Builds a sample waybill entirely from constants, with no database or network access;
        // only the test-print button uses it.
        SubOrderBillMode.DataEntity mPrintDatas = new SubOrderBillMode.DataEntity();
        mPrintDatas.setBillPrintTime("2016-6-6");
        mPrintDatas.setDeliveryStationID(2);
        mPrintDatas.setIntrustCompany("测试");
        mPrintDatas.setIntrustMobilephone("13888888888");
        mPrintDatas.setIntrustPerson("测试");
        mPrintDatas.setWaybillID(6666666);
        mPrintDatas.setProductType(1);
        mPrintDatas.setPayTypeID(3);
        mPrintDatas.setPackageCount(1);
        mPrintDatas.setReceiveAreaID(2285);
        mPrintDatas.setReceiveMobile("13888888888");
        mPrintDatas.setDeliveryStationID(12);
        mPrintDatas.setReceivePerson("测试");
        return mPrintDatas;
    }

    //调用zxing扫描功能(包括本地打开摄像头)
    private void go2Camera() {
        // `forSupportFragment` routes the scan result to this fragment's `onActivityResult`, not
        // to the host activity.
        IntentIntegrator integrator = IntentIntegrator.forSupportFragment(this);
        integrator.setCaptureActivity(AnyOrientationCaptureActivity.class);
        // Only one-dimensional barcodes are accepted, matching the bar-code prompt below.
        integrator.setDesiredBarcodeFormats(IntentIntegrator.ONE_D_CODE_TYPES);
        integrator.setPrompt("请把条形码对准水平横线");
        integrator.setBeepEnabled(true);
        integrator.setOrientationLocked(true);
        integrator.initiateScan();
    }

    //本地保存的最后存储信息（可能是蓝牙地址，也可能是jlq）
    private void setPrinterView() {

        // Missing keys fall back to "" and 0, which `checkPrinterConnect` treats as no saved
        // printer.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        btDeviceAddress = spUtil.getString(lastDeviceAddress, "");
        btDeviceName = spUtil.getString(lastDeviceName,"");
        // Type 1 selects the JLQ reconnect and type 2 the ZK reconnect; other values lead to no UI
        // update at all.
        btDeviceType = spUtil.getInt(lastDeviceType, 0);
        checkPrinterConnect();
    }

    //自动打开上次连接
    private void checkPrinterConnect() {

        // Both name and address must be saved; if either is empty the panel shows the unconnected
        // state at once.
        if ("".equals(btDeviceAddress) || "".equals(btDeviceName)) {
            printerUnconnected();
        }else {
            if (btDeviceType == 0) {
                printerUnconnected();
            }
            else if(btDeviceType == BULEDEVICE_JLQ){
                // The printer object is published to `BaseApplication` before the open attempt,
                // and is cleared again if the open fails.
                mJqPrinter = JQPrinter.getPrinter(mBluetoothAdapter, btDeviceAddress);
                BaseApplication.mJQprinter = mJqPrinter;
                ThreadPoolManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // If the printer is already open, nothing is posted, so the panel keeps
                        // whatever it showed before.
                        if (mJqPrinter != null && !mJqPrinter.isOpen){
                            if(mJqPrinter.open(JQPrinter.PRINTER_TYPE.ULT113x)){
                                BaseApplication.isPrinterConnected = true;
                                BaseApplication.connectType = EventBluetooth.ConnectType.JLQ;
                                printerConnected();
                            }
                            else {
                                // A failed open resets the shared state so the test print shows
                                // the reconnect toast instead of printing.
                                BaseApplication.isPrinterConnected = false;
                                BaseApplication.mJQprinter = null;
                                printerUnconnected();
                            }
                        }
                    }
                });
            }
            else if(btDeviceType == BULEDEVICE_ZK){
                //连接zk打印机
                ThreadPoolManager.getLongPool().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The connect call blocks, which is why it runs on the long pool; on
                        // success the default adapter is stored for the test-print address lookup.
                        if(ZkPrinter.getZpBluetoothPrinter().connect(btDeviceAddress)){
                            BaseApplication.mBtAdapter = BluetoothAdapter.getDefaultAdapter();
                            BaseApplication.isPrinterConnected = true;
                            BaseApplication.connectType = EventBluetooth.ConnectType.ZK;
                            printerConnected();
                        }
                        else{
                            BaseApplication.isPrinterConnected = false;
                            BaseApplication.mJQprinter = null;
                            printerUnconnected();
                        }
                    }
                });
            }
        }
    }

    //打印机未连接时的显示状态
    private void printerUnconnected(){
        // Posted to the UI thread because the reconnect and `RxBus` paths call this from
        // background threads.
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mFlConnectBluetooth.setVisibility(View.GONE);
                mPrintView.setImageResource(R.drawable.main_printer_unconncet);
                mPrintView.setImageResource(R.drawable.main_printer_unconncet);
                mPrintInfoName.setText("点击进行设置");
                mPrintInfoState.setText("未连接打印机");
            }
        });
    }
    //打印机已连接时的显示状态，并保存设备信息
    private void printerConnected(){
        // Also persists the device, so the next `setPrinterView` can reconnect; values come from
        // the `btDeviceName`/`btDeviceAddress` fields at the moment the runnable runs.
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mFlConnectBluetooth.setVisibility(View.GONE);
                mPrintView.setImageResource(R.drawable.main_printer_connected);
                mPrintInfoName.setText(btDeviceName);
                // Written on the UI thread together with the label, so the saved name matches the
                // one shown.
                spUtil.putString(lastDeviceName, btDeviceName);
                spUtil.putString(lastDeviceAddress,btDeviceAddress);
                mPrintInfoState.setText("已连接打印机");
            }
        });
    }


    //根据单号跳转详情页
    private void go2BillInfo(String code) {
        String parseString = code;
        // Only null is skipped; an empty string still opens the detail page with an empty number.
        if(parseString != null){
            Intent scanIntent = new Intent(BaseApplication.getContext(), ScanBillInfoActivity.class);
            scanIntent.putExtra(SCANNO_EXTRA, parseString);
            getContext().startActivity(scanIntent);
        }
    }

    //线程实时获取待卸车数量
    private class MyUnloadCountRunable extends TimerTask {
        @Override
        public void run() {

            List<CarLoadingComitModel> unloadDatases = null;
            try {
                // Counts every `CarLoadingComitModel` row in the `daoConfig2` database; for
                // example, 0 shown and 3 rows found makes the badge show 3.
                unloadDatases = x.getDb(DBManager.daoConfig2).selector(CarLoadingComitModel.class).findAll();
                if(unloadDatases!=null){
                    newCount = unloadDatases.size();
                }
                // Skipping unchanged counts avoids posting a UI update every second; a null result
                // keeps the previous `newCount`, so nothing changes.
                if(count != newCount){
                    count = newCount;
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // Reads `newCount` when the post runs, which may already be a later
                            // timer value.
                            mBadgeView.setBadgeCount(newCount);
                        }
                    });
                }
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    //接收扫描枪解码广播
    private class MRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Handles the scanner's decode broadcast, where the code comes as a byte-array extra
            // named "barcode".
            if ("android.intent.ACTION_DECODE_DATA".equals(intent.getAction())) {
                byte[] barcode = intent.getByteArrayExtra("barcode");
                if (barcode == null) {
                    return;
                }
                // Bytes are decoded with the platform default charset, shown in the search box,
                // then passed on to the detail page.
                String barcodeStr = new String(barcode);
                mEtSearch.setText(barcodeStr);
                //跳转到信息页
                go2BillInfo(barcodeStr);
            }
        }
    }
}
