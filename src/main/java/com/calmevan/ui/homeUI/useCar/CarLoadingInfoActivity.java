/*
 * Runs a barcode-scanning screen that loads goods onto a shift (车次) or takes them off it, and a
 * dialog that creates new shifts. onCreate reads the user's station from the ticket, binds the
 * views, then starts SOAP requests for shifts, vehicle plates, markets and stations; the station
 * request in turn loads capacity suppliers. Each scanner broadcast goes through processScanCode
 * and then checkAndCommit, which builds a CarLoadingComitModel, drops repeated codes, adjusts the
 * counters and queues a key in mUploadDatas. commitCarLoading then sends the model; on success it
 * removes the key, and on failure or timeout it saves the model offline. The loaded count for each
 * shift is kept in CarLoadingDB, while the displayed total comes from the server.
 */
package com.calmevan.ui.homeUI.useCar;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.adapter.NiceSpinnerAdapter;
import com.calmevan.data.backData.JsonParser;
import com.calmevan.data.backData.MarketInfo;
import com.calmevan.data.backData.ResponsibilityUnit;
import com.calmevan.data.db.CarLoadingDB;
import com.calmevan.data.db.UnloadDBHelper;
import com.calmevan.data.model.CarInfoModel;
import com.calmevan.data.model.CarLoadingComitModel;
import com.calmevan.data.model.LoadingCarModel;
import com.calmevan.data.model.LoginModel;
import com.calmevan.data.model.ProdudctType;
import com.calmevan.data.model.ShitListModel;
import com.calmevan.data.model.StationModel;
import com.calmevan.ui.base.BaseScanActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.DataHelper;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.LogUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.MArrayAdapter;
import com.calmevan.view.MyAlertDialog;
import com.calmevan.view.NiceSpinner;
import com.calmevan.view.manager.ThreadPoolManager;
import com.calmevan.widget.DividerItemDecoration;
import com.calmevan.widget.PopuAlertWindow;
import com.calmevan.widget.StringTagAdapter;
import com.google.gson.Gson;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

import zhouyou.flexbox.interfaces.OnFlexboxSubscribeListener;
import zhouyou.flexbox.widget.TagFlowLayout;

/**
 * 装车
 */
public class CarLoadingInfoActivity extends BaseScanActivity {

    /**
     * Broadcast action that onResume registers next to a second decode action. onReceive reads the
     * string extra "scannerdata" when this action arrives, and the byte-array extra "barcode" for
     * any other action.
     */
    private static final String SCANACTION = "com.android.server.scannerservice.broadcast";

    /**
     * CAR_TYPE 干线
     */
    public static final int CAR_TYPE_GANXIAN = 1;
    /**
     * CAR_TYPE 短驳
     */
    public static final int CAR_TYPE_DUANBO = 3;

    /**
     * Shift type used when the activity is started with the send-goods action. In that mode the
     * shift-type spinner in showChooseDialog also sets 6, 8 and 9 as plain numbers, and
     * requestForNet keeps only shifts of types 6 to 9.
     */
    private static final int CAR_TYPE_PAISONG = 7;
    /**
     * KK字符
     */
    public static final String KK = "KK";
    /**
     * 离线上传备注
     */
    public static final String REMARK = "离线上传";
    /**
     * TEXT_NUM_SIZO 文本显示 0
     */
    public static final String TEXT_NUM_SIZO = "0";
    /**
     * STRING_ZERO 字符 0
     */
    public static final String STRING_ZERO = "0";

    /**
     * Loaded-piece count for the selected shift. checkAndCommit parses this text back with
     * Integer.parseInt, so every setter writes a plain non-negative integer (negatives become
     * "0").
     */
    private TextView mTvGoodsCount;
    /**
     * Server total for the selected shift. checkAndCommit and commitCarLoading parse its text as
     * an integer, so it must never hold anything else.
     */
    private TextView mTvTotalGoods;
    private Button mBtnCountReset;
    private Button mBtnTotalReflash;
    private Button mBtnCheck;
    private Button mBtnAddCar;
    private Button mBtnCheckUpload;
    private TextView mTvCarInfo;
    /**
     * Spinner entries after filtering by launch action. processScanCode refuses every scan while
     * this list is empty, which covers the time before the first GetShiftList reply.
     */
    private List<CarSpinnerDatas> mCarSpinnerDatas;
    private NiceSpinner mNiceSpinner;
    private int mTotalCount;
    /**
     * Both shift ids are set together from the spinner selection in requestForNet. checkAndCommit
     * writes tempShiftID into load scans, while the counters, the seal/check screens and
     * RefreshOutWareHouseCount use shifID.
     */
    private String tempShiftID;
    private String shifID;
    private CheckBox mCbWholeBill;
    private RadioGroup mRgCarloading;
    /**
     * Launch intent action. The exact value "INTENT_ACTION_SEND_GOODS_ACTIVITY" switches the
     * title, the shift-type list, the IO type of load scans and the fields shown in the new-shift
     * dialog.
     */
    private String mAction;
    /**
     * Vehicle id that CommonUtils.getAutoTvCarVehicleId resolves from plate text against CarData.
     * showChooseDialog resets it to null, and it is sent as VehicleId when a shift is created.
     */
    private String vehicleId;
    /**
     * Plate strings for the autocomplete in the new-shift dialog. The array starts empty and is
     * replaced only when VehicleList returns at least one vehicle.
     */
    private String[] strs = new String[]{};
    private List<CarInfoModel.DataEntity> CarData;
    private List<String> mCarTypeDatas;

    private ArrayList<String> mCarAffiliation;
    /**
     * Shift type sent as ShiftTypeID. It also selects which validation branch the dialog's OK
     * button runs: 1 trunk, 3 short haul, 6, 7, 8 or 9 in send-goods mode.
     */
    private int mSendCarType;
    /**
     * True while the warning dialog is open. scanReceiver then beeps and drops each scan, so a
     * second scan cannot start another commit on top of the pending one.
     */
    private boolean mScanCodeFlag = false;
    private CheckItemAdapter mCheckItemAdapter;
    /**
     * Keys of scans sent but not yet confirmed, in scan order. CheckItemAdapter displays exactly
     * this list, and the keys have the form "waybill-index" + KK + check time.
     */
    private LinkedList<String> mUploadDatas;
    /**
     * Maps each model to its key by reference, not by equals. A successful reply can therefore
     * remove the key of exactly that model, even when two scans produce equal field values.
     */
    private final IdentityHashMap<CarLoadingComitModel, String> mUploadKeys = new IdentityHashMap<>();
    private TextView mTvMessage;
    private TextView mTvTitle;
    /**
     * Every model accepted by checkAndCommit is appended here, in scan order.
     */
    private List<CarLoadingComitModel> mLoadingCarCommitData;
    private SpotsDialog mProgressBar;
    /**
     * Backing set for getAddBillIDList, created lazily. It holds the codes currently counted as
     * loaded.
     */
    private HashSet<String> tempCarLoadingBillID;
    /**
     * Backing set for getReduceBillIDList, created lazily. It holds the codes currently counted as
     * unloaded.
     */
    private HashSet<String> tempAddCarLoadingBillID;
    private LinkedList<LoadingCarModel> dataset;
    private LinearLayout mTabBtnBack;
    private TextView mTitleTvBack;
    private FrameLayout mFraLayout;
    private Button mCarReflash;
    private Button mCommitSeal;

    /**
     * Destination station sent as EndStationId. It is set from the station autocomplete or the
     * station spinner, preset to the user's station for delivery shifts, and cleared to 0 on each
     * send-goods type change.
     */
    private int stationID = 0;
    private List<ShitListModel.DataEntity> entities;
    private LinearLayout ll_all_ticket;
    private AutoCompleteTextView mActTextView;
    private String[] allStation;
    private MArrayAdapter stationAdapter;
    /**
     * 站点Spinner 数据集合
     */
    private List<ProdudctType> mSpinner4;
    /**
     * 运力供应商Spinner 数据集合
     */
    private List<ProdudctType> mSpinner3;
    /**
     * Selected capacity supplier id; 0 means none chosen. The OK button requires a non-zero value
     * for shift type 6.
     */
    private int SupplierIDInt = 0;
    /**
     * 运力供应商
     */
    final List<ResponsibilityUnit.Unit> unitlist = new ArrayList<>();
    /**
     * 电商类型Spinner 数据集合
     */
    private LinkedList<ProdudctType> mSpinner_ElectronicBusiness_data;
    /**
     * 选中的站点ID
     */
    private int stationIDInt = 0;
    /**
     * Station id read from the user ticket in onCreate; it stays 0 if parsing fails. It filters
     * child stations in getStationAPP and suppliers in get_business.
     */
    int updata_stationID = 0;
    /**
     * 选中的电商类型
     */
    private int ElectronicBusinessTypeInt = 0;

    /**
     * Registers the scanner receiver for both actions at the highest priority. The matching
     * unregister in onPause means scans reach this screen only while it is in the foreground.
     */
    @Override
    public void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCANACTION);
        filter.addAction("android.intent.ACTION_DECODE_DATA");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(scanReceiver, filter);
        super.onResume();
    }

    @Override
    public void onPause() {
        unregisterReceiver(scanReceiver);
        super.onPause();
    }

    /**
     * Releases the SoundPool. After this, playSounds must not run, because sp.play would act on a
     * released pool.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mLoadingView.dismiss();
        sp.release();
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * The order of the calls matters. mLoadingView must exist before getStationAPP shows it,
     * assign binds the views before initData uses them, and initData sets mAction and creates
     * mCarSpinnerDatas before the GetShiftList callback filters and fills it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_loading_info_activity);
        AppManager.getAppManager().addActivity(this);
        mLoadingView = new SpotsDialog(this, "努力加载中...");
        try {
            JSONObject obj = new JSONObject(BaseApplication.getUserTicket());
            updata_stationID = obj.getInt("StationID");
        } catch (JSONException e) {
            e.printStackTrace();

        }
        assign();
        initData();
        requestForNet();
        requestForCar();
        requestForMarket();
        getStationAPP();
        // When the ticket station id equals 12, the whole-bill row is hidden with INVISIBLE, so it
        // still takes its layout space.
        if (updata_stationID == 12) {
            ll_all_ticket.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Loads the station list and builds mSpinner4: first a "please choose" placeholder with id 0,
     * then the user's own delivery station if device data exists, then every station whose PID
     * equals updata_stationID. The supplier request get_business is started only from inside this
     * success path.
     */
    private void getStationAPP() {
        mLoadingView.show();
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils();
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {
                mLoadingView.dismiss();
                String result = info.result;
                Gson gson = new Gson();
                StationModel station = gson.fromJson(result, StationModel.class);
                final List<StationModel.DataEntity> stationList = station.Data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mLoadingView.dismiss();
                            LoginModel deviceData = (LoginModel) DataHelper.getDeviceData(BaseApplication.getContext(), "USER_INFO");
                            String deliveryStation = "";
                            if (deviceData != null) {
                                deliveryStation = CommonUtils.getDeliveryStation(deviceData.StationID);
                            }
                            mSpinner4 = new ArrayList<>();
                            mSpinner4.add(new ProdudctType("请选择", 0));
                            if (deviceData != null) {
                                mSpinner4.add(new ProdudctType(deliveryStation, deviceData.StationID));
                            }
                            for (int i = 0; i < stationList.size(); i++) {
                                if (stationList.get(i).PID == updata_stationID) {
                                    mSpinner4.add(new ProdudctType(stationList.get(i).Name, stationList.get(i).PID));
                                }
                            }
                            // Any exception thrown while building the list lands in the empty
                            // catch below, and get_business is then skipped, so the supplier
                            // spinner stays hidden in later dialogs.
                            get_business();
                        } catch (Exception e) {

                        }

                    }
                });

            }

            @Override
            public void onFailure(SOAPHttpException e, String message) {
                mLoadingView.dismiss();

            }

            @Override
            public void onTimeout(String message) {
                mLoadingView.dismiss();

            }
        }, "UpdateStation", "2000/5/21 15:20:03");
    }


    /**
     * Hardware digit keys 1 to 4 click the refresh-total, check, seal and add-shift buttons;
     * initData shows these digits in the button labels on non-phone devices. The key event is
     * always passed on to super as well.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_1:
                mBtnTotalReflash.performClick();
                break;
            case KeyEvent.KEYCODE_2:
                mBtnCheck.performClick();
                break;
            case KeyEvent.KEYCODE_3:
                mCommitSeal.performClick();
                break;
            case KeyEvent.KEYCODE_4:
                mBtnAddCar.performClick();
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Turns a raw scan into a model and picks the check type. With whole-bill checked the type is
     * 2. Otherwise the code must contain '-' (a single piece) to get type 1, and a bare waybill
     * code is rejected with a beep. Codes failing StringUtils.checkCode only show a format
     * message.
     */
    void processScanCode(String code) {

        if (mCarSpinnerDatas.size() == 0) {
            MyToast.show(CarLoadingInfoActivity.this, "车次不能为空");
            return;
        }

        CarLoadingComitModel loadingComitModel = new CarLoadingComitModel();
        mTvMessage.setText("");
        if (mCbWholeBill.isChecked()) {
            loadingComitModel.setCheckTypeID(2);
        } else {
            if (code.contains("-")) {
                loadingComitModel.setCheckTypeID(1);
            } else {
                playOK();
                MyToast.show(this, "非整票操作不可扫描整票");
                return;
            }
        }
        if (StringUtils.checkCode(code)) {
            try {
                // A trailing non-digit character is stripped before parsing. For example
                // "12345-3A" ends in 'A', which fails Integer.parseInt, so billCode becomes
                // "12345-3".
                char c = code.charAt(code.length() - 1);
                String billCode = code;
                try {
                    Integer.parseInt(c + "");
                } catch (NumberFormatException e) {
                    billCode = code.replace(c + "", "");
                    e.printStackTrace();
                }

                // "12345-3" gives waybill 12345 and goods index 3. A code without '-' such as
                // "12345" gives index 0 and forces check type 2, the whole-bill form.
                if (billCode.contains("-")) {
                    loadingComitModel.setWaybillID(Integer.parseInt(billCode.split("-")[0]));
                    loadingComitModel.setGoodIndex(Integer.parseInt(billCode.split("-")[1]));
                } else {
                    loadingComitModel.setGoodIndex(0);
                    loadingComitModel.setWaybillID(Integer.parseInt(billCode));
                    loadingComitModel.setCheckTypeID(2);
                }
                loadingComitModel.setStationID(CommonUtils.getStationID());
                // The shift set here is provisional; checkAndCommit overwrites it with tempShiftID
                // for loading or 0 for unloading before sending.
                loadingComitModel.setShiftID(Integer.parseInt(shifID));
            } catch (NullPointerException e) {
                MyToast.show(this, "程序出现异常请重新登录");
                finish();
                return;
            } catch (Exception e) {
                MyToast.show(this, "条形码有误");
                return;
            }
            checkAndCommit(code, loadingComitModel);
        } else {
            mTvMessage.setText("条形码格式不符...");
            playOK();
        }
    }

    /**
     * Decides whether a scan counts, updates the counters and hands the model to commitCarLoading.
     * The add and reduce sets keep a code in at most one direction. For example, loading "12345-3"
     * twice beeps on the second scan; switching to unload then moves it from the add set into the
     * reduce set, so the same code can alternate.
     */
    private void checkAndCommit(final String code, final CarLoadingComitModel loadingComitModel) {
        HashSet<String> addBillIDList = getAddBillIDList();
        HashSet<String> reduceBillIDList = getReduceBillIDList();

        String billCode = code;
        // In whole-bill mode only the waybill part is the dedupe key, so "12345-3" and "12345-7"
        // count as the same bill.
        if (mCbWholeBill.isChecked()) {
            billCode = code.split("-")[0];
        }
        // Counters are read back from the views, so the new values are relative to what is
        // currently displayed.
        final int oldGoodsCount = Integer.parseInt(mTvGoodsCount.getText().toString().trim());
        final int oldTotalCount = Integer.parseInt(mTvTotalGoods.getText().toString().trim());
        if (mRgCarloading.getCheckedRadioButtonId() == R.id.carloading_load) {
            // IO type 5 marks loading in send-goods mode, 3 marks loading in any other mode, and 9
            // below marks unloading.
            if (StringUtils.isEquals(mAction, "INTENT_ACTION_SEND_GOODS_ACTIVITY")) {
                loadingComitModel.setIOTypeID(5);
            } else {
                loadingComitModel.setIOTypeID(3);
            }
            if (!addBillIDList.add(billCode)) {
                playOK();
                return;
            }
            if (reduceBillIDList.contains(billCode)) {
                reduceBillIDList.remove(billCode);
            }
            // Single-piece scans change both counters by 1 at once and store the new loaded count
            // in CarLoadingDB. Whole-bill scans wait for the server's piece count in
            // commitCarLoading.
            if (!mCbWholeBill.isChecked()) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mTvTotalGoods.setText(String.valueOf(oldTotalCount + 1));
                        mTvGoodsCount.setText(String.valueOf(oldGoodsCount + 1));
                    }
                });
                CarLoadingDB.addOrReduceGoodsCount(shifID, oldGoodsCount + 1);
            }
        } else {
            loadingComitModel.setIOTypeID(9);
            if (!reduceBillIDList.add(billCode)) {
                playOK();
                return;
            }
            if (addBillIDList.contains(billCode)) {
                addBillIDList.remove(billCode);
            }
            if (!mCbWholeBill.isChecked()) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The displayed values stop at 0, but the stored count still becomes
                        // oldGoodsCount - 1. From 0 it stores -1, which setGoodsCountView(String)
                        // later shows as "0".
                        if (oldTotalCount <= 0)
                            mTvTotalGoods.setText("0");
                        else
                            mTvTotalGoods.setText(String.valueOf(oldTotalCount - 1));
                        if (oldGoodsCount <= 0)
                            mTvGoodsCount.setText("0");
                        else
                            mTvGoodsCount.setText(String.valueOf(oldGoodsCount - 1));

                    }
                });
                CarLoadingDB.addOrReduceGoodsCount(shifID, oldGoodsCount - 1);
            }
        }

        loadingComitModel.setWholeBill(mCbWholeBill.isChecked());
        String checkTime = DateTimeUtils.getDate(BaseApplication.getmSystemTime());
        loadingComitModel.setCheckTime(checkTime);
        mLoadingCarCommitData.add(loadingComitModel);
        // Key example: waybill 12345, index 3 and check time T give "12345-3" + "KK" + T.
        // onBindViewHolder splits it back on KK into the two columns.
        String uploadKey = loadingComitModel.getWaybillID() + "-" + loadingComitModel.getGoodIndex() + KK + checkTime;
        // The key is registered in mUploadKeys before the request starts, so a fast success
        // callback can always find and remove it.
        mUploadKeys.put(loadingComitModel, uploadKey);
        mUploadDatas.add(uploadKey);
        mCheckItemAdapter.notifyDataSetChanged();
        if (mCbWholeBill.isChecked()) {
            mTvMessage.setText("整票扫描上传中，请稍后...");
        }
        // Load scans carry the selected shift id; unload scans are sent with shift 0.
        if (mRgCarloading.getCheckedRadioButtonId() == R.id.carloading_load) {
            loadingComitModel.setShiftID(Integer.parseInt(tempShiftID));
        } else {
            loadingComitModel.setShiftID(0);
        }

        commitCarLoading(loadingComitModel);
    }


    /**
     * Asks the user to confirm loading when the delivery station does not match the destination.
     * mScanCodeFlag blocks further scans until either button runs; OK repeats checkAndCommit with
     * the same code and model.
     */
    private void showWarningDialog(final String code, final CarLoadingComitModel loadingComitModel) {
        mScanCodeFlag = true;
        playOK();
        MyAlertDialog myAlertDialog = MyAlertDialog.getInstance();
        myAlertDialog.showDialog(CarLoadingInfoActivity.this, "\"货物派送站点与目的站点不符\"，是否确认装车", "确定", "取消", new MyAlertDialog.DialogCallBack() {
            @Override
            public void exectOkEvent() {
                checkAndCommit(code, loadingComitModel);
                mScanCodeFlag = false;
            }

            @Override
            public void exectCancelEvent() {
                mScanCodeFlag = false;
            }
        });
    }

    /**
     * Loads vehicle plates for the new-shift dialog. It first copies tempShiftID into shifID; both
     * are still null when onCreate calls it.
     */
    private void requestForCar() {

        shifID = tempShiftID;

        SOAPHttpUtils mSoapHttpUtils = new SOAPHttpUtils();
        mSoapHttpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {

                Gson gson = new Gson();
                CarInfoModel carModel = gson.fromJson(info.result, CarInfoModel.class);
                // strs is resized only when the reply has vehicles, so an empty reply keeps the
                // previous array and the loop below does nothing.
                if (carModel.Data.size() > 0) {
                    strs = new String[carModel.Data.size()];
                }
                CarData = carModel.Data;
                for (int i = 0; i < CarData.size(); i++) {
                    strs[i] = carModel.Data.get(i).LicensePlate;
                }

            }

            @Override
            public void onFailure(SOAPHttpException e, final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        MyToast.show(CarLoadingInfoActivity.this, message);
                    }
                });
            }

            @Override
            public void onTimeout(final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        MyToast.show(CarLoadingInfoActivity.this, message);
                    }
                });
            }
        }, "VehicleList", "0");
    }

    /**
     * Market tags for the short-haul and send-goods dialog. It starts empty and is replaced by the
     * GetMarketList reply; initMarketLayout reads it each time the layout is built, so it shows
     * whatever has arrived by then.
     */
    private List<MarketInfo.DataBean> mMarketList = new ArrayList<MarketInfo.DataBean>();

    private void requestForMarket() {
        SOAPHttpUtils mSoapHttpUtils = new SOAPHttpUtils();
        mSoapHttpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {

                Gson gson = new Gson();
                MarketInfo marketInfo = gson.fromJson(info.result, MarketInfo.class);
                mMarketList = marketInfo.getData();
            }

            @Override
            public void onFailure(SOAPHttpException e, final String message) {

            }

            @Override
            public void onTimeout(final String message) {

            }
        }, CommonUtils.Method.GetMarketList);

    }

    /**
     * Loads shifts, sorts them by ShiftId in descending order and filters them by mode. For
     * example, ids 5, 9 and 7 become 9, 7, 5, so the highest id is selected first.
     */
    private void requestForNet() {
        SOAPHttpUtils mSoapHttpUtils = new SOAPHttpUtils();
        mSoapHttpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {

                Gson gson = new Gson();
                ShitListModel shitListModel = gson.fromJson(info.result, ShitListModel.class);
                entities = shitListModel.Data;

                Collections.sort(entities, new Comparator<ShitListModel.DataEntity>() {
                    @Override
                    public int compare(ShitListModel.DataEntity dataEntity, ShitListModel.DataEntity t1) {
                        return t1.ShiftId - dataEntity.ShiftId;
                    }
                });
                final List<CarSpinnerDatas> newSpinnerDatas = new ArrayList<>();
                if (StringUtils.isEquals(mAction, "INTENT_ACTION_SEND_GOODS_ACTIVITY")) {
                    // Send-goods mode keeps shift types 6 to 9 and labels each with the text after
                    // the second '-'. "AA-BB-C12" becomes "C12". With fewer than two dashes the
                    // second indexOf is -1, the start index becomes 0, and the whole ShiftNO is
                    // shown.
                    for (ShitListModel.DataEntity shitList : entities) {
                        if (shitList.ShiftType == 6 || shitList.ShiftType == 7 || shitList.ShiftType == 8
                                || shitList.ShiftType == 9)
                            newSpinnerDatas.add(new CarSpinnerDatas(shitList.ShiftNO.substring(shitList.ShiftNO.indexOf
                                    ("-", shitList.ShiftNO.indexOf("-") + 1) + 1, shitList.ShiftNO.length()), shitList
                                    .ShiftId));
                    }
                } else {
                    // Any other mode keeps shift types 1 to 4 and shows the full ShiftNO.
                    for (ShitListModel.DataEntity shitList : entities) {
                        if (shitList.ShiftType == 1 || shitList.ShiftType == 3 || shitList.ShiftType == 2
                                || shitList.ShiftType == 4)
                            newSpinnerDatas.add(new CarSpinnerDatas(shitList.ShiftNO, shitList.ShiftId));
                    }
                }

                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner list is replaced on the UI thread, so processScanCode never
                        // sees a half-filled list. An empty result returns after dismissing the
                        // progress dialog and leaves the shift ids unchanged.
                        mCarSpinnerDatas.clear();
                        mCarSpinnerDatas.addAll(newSpinnerDatas);
                        mProgressBar.dismiss();
                        if (mCarSpinnerDatas.size() == 0) {
                            return;
                        }
                        // The first setCarInfo uses the highest-id entity of all types.
                        // setCountView below then looks up the entity that matches the selected
                        // shift and posts setCarInfo again with it.
                        ShitListModel.DataEntity item = entities.get(0);
                        setCarInfo(item);

                        mNiceSpinner.attachDataSource(mCarSpinnerDatas);
                        // Selection is reset to the first filtered shift. The stored loaded count
                        // and the server total are then reloaded for it, and the same happens on
                        // every later spinner pick.
                        shifID = mCarSpinnerDatas.get(0).shiftID + "";
                        tempShiftID = shifID;
                        setGoodsCountView(shifID);
                        setCountView();
                        mNiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                shifID = mCarSpinnerDatas.get(i).shiftID + "";
                                tempShiftID = shifID;
                                setGoodsCountView(shifID);
                                setCountView();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }

                    // Resolves the shift record for shifID and shows its plate and counts. It
                    // throws if no record in entities has that id.
                    private void setCountView() {
                        final ShitListModel.DataEntity item = getCarInfo(shifID);
                        if (item == null) {
                            throw new RuntimeException("数据异常");
                        }
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                setCarInfo(item);
                            }
                        });
                    }

                    // Linear search comparing the string form of each ShiftId. It returns null for
                    // an empty id or when nothing matches.
                    private ShitListModel.DataEntity getCarInfo(String shiftID) {
                        if (!StringUtils.isEmpty(shiftID)) {
                            for (ShitListModel.DataEntity dataEntity : entities) {
                                if (StringUtils.isEquals(shiftID, String.valueOf(dataEntity.ShiftId))) {
                                    return dataEntity;
                                }
                            }
                        }
                        return null;
                    }
                });

            }

            @Override
            public void onFailure(SOAPHttpException e, final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        MyToast.show(CarLoadingInfoActivity.this, message);
                    }
                });
            }

            @Override
            public void onTimeout(final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        MyToast.show(CarLoadingInfoActivity.this, message);
                    }
                });
            }
        }, "GetShiftList", "0");
    }
    /**
     * Reads the stored loaded count for the shift into goodsCount, which setCarInfo also displays;
     * negative values show as "0". It then asks the server for the shift total.
     */
    private void setGoodsCountView(String shiftID) {
        goodsCount = CarLoadingDB.getCarLoadingCount(shiftID);
        if (goodsCount < 0)
            mTvGoodsCount.setText(TEXT_NUM_SIZO);
        else {
            mTvGoodsCount.setText(String.valueOf(goodsCount));
        }
        reFlashTotalCount();

    }

    private int goodsCount = 0;

    /**
     * 设置物品数量（已装车个数）
     *
     * @param goodsCount 物件数量
     */
    private void setGoodsCountView(int goodsCount) {
        if (goodsCount < 0) {
            CarLoadingDB.addOrReduceGoodsCount(shifID, 0);
            mTvGoodsCount.setText(TEXT_NUM_SIZO);
        } else {
            mTvGoodsCount.setText(String.valueOf(goodsCount));
            CarLoadingDB.addOrReduceGoodsCount(shifID, goodsCount);
        }
    }

    private void setTotalCountView(int totalCount) {
        if (totalCount < 0)
            mTvTotalGoods.setText(TEXT_NUM_SIZO);
        else
            mTvTotalGoods.setText(String.valueOf(totalCount));
    }

    /**
     * Shows the server LoadCount as total and the cached goodsCount as loaded. Without login info
     * it restarts the app's launch activity with FLAG_ACTIVITY_CLEAR_TASK and returns before
     * touching the car line.
     */
    private void setCarInfo(ShitListModel.DataEntity item) {
        mTvTotalGoods.setText(String.valueOf(item.LoadCount));
        mTvGoodsCount.setText(goodsCount < 0 ? TEXT_NUM_SIZO : String.valueOf(goodsCount));
        if (BaseApplication.mLoginInfo == null) {
            MyToast.show(this, "数据异常请重新登录");
            Intent intent = getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            return;
        }
        if (item.LicensePlate != null) {
            // When the login name is missing, CommonUtils.json2Object parses the user ticket
            // before the name is read for the label.
            if (BaseApplication.mLoginInfo.getUserName() == null) {
                CommonUtils.json2Object(this, BaseApplication.getUserTicket());
            }
            mTvCarInfo.setText("车牌:" + item.LicensePlate + "/出库人:" + BaseApplication.mLoginInfo.getUserName());
        } else {
            mTvCarInfo.setText("车牌:   " + "/出库人:" + BaseApplication.mLoginInfo.getUserName());
        }
    }

    private void assign() {
        mNiceSpinner = (NiceSpinner) findViewById(R.id.carinfo_spinner);
        mProgressBar = new SpotsDialog(this, "正在加载...");
        // This progress dialog stays up until the first GetShiftList callback dismisses it.
        mProgressBar.show();
        mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFraLayout = (FrameLayout) findViewById(R.id.fra_layout);
        mCarReflash = (Button) findViewById(R.id.carinfo_car);
        mCommitSeal = (Button) findViewById(R.id.btn_loading_comform);

        mCbWholeBill = (CheckBox) findViewById(R.id.cb_whole_bill);
        mRgCarloading = (RadioGroup) findViewById(R.id.rg_carloading);


        mTvCarInfo = (TextView) findViewById(R.id.carloading_carinfo);
        mTvGoodsCount = (TextView) findViewById(R.id.carloading_goods_count);
        mTvTotalGoods = (TextView) findViewById(R.id.carloading_goods_total);
        mBtnCountReset = (Button) findViewById(R.id.carloading_btn_count_reset);
        mBtnTotalReflash = (Button) findViewById(R.id.carloading_btn_total_reflash);
        mBtnCheck = (Button) findViewById(R.id.btn_loading_check);
        mBtnAddCar = (Button) findViewById(R.id.btn_loading_addcar);
        mTvCarInfo = (TextView) findViewById(R.id.carloading_carinfo);
        mTvMessage = (TextView) findViewById(R.id.carloading_tv_message);
        mBtnCheckUpload = (Button) findViewById(R.id.btn_check_upload);
        ll_all_ticket = (LinearLayout) findViewById(R.id.ll_all_ticket);
        // Keys 1 to 4 in spMap are local sound numbers mapped to the ids returned by
        // SoundPool.load; playSounds looks sounds up by these numbers.
        sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);//2：maxStreams 同时播放音频的数量 ;STREAM_MUSIC: streamType 音频流的类型 ;0：srcQuality 音频的质量，默认为0
        spMap = new HashMap<Integer, Integer>();
        spMap.put(1, sp.load(this, R.raw.ok, 1));//键为音频编号，load 的最后一个参数为优先级
        spMap.put(2, sp.load(this, R.raw.alert, 1));
        spMap.put(3, sp.load(this, R.raw.beep, 1));
        spMap.put(4, sp.load(this, R.raw.finish, 1));
    }

    /**
     * Sets the mode-dependent title and shift types, and creates the collections that scans and
     * network callbacks use. It also wires every button.
     */
    private void initData() {


        mTvTitle.setText("装车");

        // Non-phone devices get digit prefixes in the labels that match the keys handled in
        // onKeyUp.
        if (!BaseApplication.ISCELLPhone) {
            mBtnCheck.setText("【2】校验");
            mCommitSeal.setText("【3】封车");
            mBtnAddCar.setText("【4】新增车次");
        } else {
            mBtnCheck.setText("校验");
            mCommitSeal.setText("封车");
            mBtnAddCar.setText("新增车次");
        }

        mCarAffiliation = new ArrayList<String>();
        mCarAffiliation.add("请选择");
        mCarAffiliation.add("专线");
        mCarAffiliation.add("渠道");

        mAction = getIntent().getAction();
        mCarTypeDatas = new ArrayList<>();
        if (StringUtils.isEquals(mAction, "INTENT_ACTION_SEND_GOODS_ACTIVITY")) {
            mSendCarType = CAR_TYPE_PAISONG;
            mTvTitle.setText("派送出库");
            mCarTypeDatas.add("市场派送");
            mCarTypeDatas.add("中转");
            mCarTypeDatas.add("外围派送");
            mCarTypeDatas.add("入仓派送");
        } else {
            mSendCarType = CAR_TYPE_GANXIAN;
            mCarTypeDatas.add("干线");
            mCarTypeDatas.add("短驳");
        }
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
        mFraLayout.setVisibility(View.INVISIBLE);
        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog = CommonUtils.showExitDialog(CarLoadingInfoActivity.this);
            }
        });
        mCarSpinnerDatas = new ArrayList<>();
        mUploadDatas = new LinkedList<>();
        mLoadingCarCommitData = new ArrayList<>();
        mCheckItemAdapter = new CheckItemAdapter();
        // Refresh shows progress, and reFlashCarInfo reloads the shift list after a one-second
        // pause.
        mCarReflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgressBar.show();
                reFlashCarInfo();
            }
        });
        //commit
        mCommitSeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shifID == null) {
                    MyToast.show(CarLoadingInfoActivity.this, "车次不能为空");
                    return;
                }
                Intent intent1 = new Intent(CarLoadingInfoActivity.this, CarSealUpInfoActivity.class);
                intent1.putExtra("INTENT_CAR_LOADING_INFO_ACTIVITY", shifID);
                startActivity(intent1);
            }
        });


        // Reset clears the stored count for the current shift, the cached goodsCount and the
        // display, all together, so later reads agree.
        mBtnCountReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CarLoadingDB.resetGoodsCount(shifID);
                goodsCount = 0;
                mTvGoodsCount.setText(TEXT_NUM_SIZO);
            }
        });
        mBtnTotalReflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mProgressBar.show();
                reFlashTotalCount();
            }
        });
        //check
        mBtnCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shifID == null) {
                    MyToast.show(CarLoadingInfoActivity.this, "车次不能为空");
                    return;
                }
                Intent intent = new Intent(CarLoadingInfoActivity.this, CarLoadingCheckActivity.class);

                intent.putExtra("INTENT_CAR_LOADING_INFO_ACTIVITY", shifID);
                startActivity(intent);
            }
        });
        //add car
        mBtnAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChooseDialog();
            }
        });

        dataset = new LinkedList<>();
        // Opens a dialog listing unconfirmed scans. It shares mCheckItemAdapter, so each success
        // in commitCarLoading that calls notifyDataSetChanged also removes rows while the dialog
        // is open. The window is sized to 90% of screen width and 80% of height.
        mBtnCheckUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View view = LinearLayout.inflate(CarLoadingInfoActivity.this, R.layout.car_loading_info_check_upload,
                        null);
                RecyclerView car_loading_check_lv = (RecyclerView) view.findViewById(R.id.carloading_check_lv);
                car_loading_check_lv.setAdapter(mCheckItemAdapter);
                car_loading_check_lv.setLayoutManager(new LinearLayoutManager(BaseApplication.getContext()));
                car_loading_check_lv.addItemDecoration(new DividerItemDecoration(CarLoadingInfoActivity.this,
                        LinearLayoutManager.VERTICAL));
                AlertDialog alertDialog = new AlertDialog.Builder(CarLoadingInfoActivity.this).setView(view).setTitle
                        ("未上传数据").create();
                alertDialog.show();
                Window window = alertDialog.getWindow();
                window.setLayout((int) (DensityUtil.getScreenWidth() * 0.9), (int) (DensityUtil.getScreenHeight() *
                        0.80));
            }
        });
        // Checking whole-bill shows a confirmation stored in mAlert; scanReceiver ignores scans
        // while it is showing, so no scan is taken in the new mode before it is acknowledged.
        mCbWholeBill.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {

                    mAlert = new AlertDialog.Builder(CarLoadingInfoActivity.this)
                            .setTitle("提示")
                            .setMessage("请确认整票扫描")
                            .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }
            }
        });

        // Switching to unload shows the same kind of blocking confirmation through mAlert.
        mRgCarloading.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                if (i == R.id.carloading_down) {
                    mAlert = new AlertDialog.Builder(CarLoadingInfoActivity.this)
                            .setTitle("提示")
                            .setMessage("请确认退票操作")
                            .setNegativeButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                }
            }
        });
    }


    private AlertDialog mAlert;
    private AlertDialog mAlertDialog;


    /**
     * Drops scans while a warning, exit or mode-confirmation dialog is up, beeping instead.
     * Otherwise it takes the barcode from the extra that matches the action and hands it to
     * processScanCode.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (mScanCodeFlag) {
                playOK();
                return;
            }
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                playOK();
                return;
            }
            if (mAlert != null && mAlert.isShowing()) {
                playOK();
                return;
            }
            String scanResult_1;
            if (intent.getAction().equals(SCANACTION)) {
                scanResult_1 = intent.getStringExtra("scannerdata").trim();
            } else {
                byte[] barocode = intent.getByteArrayExtra("barcode");

                // The byte array is decoded with the platform default charset.
                scanResult_1 = new String(barocode);
            }
            processScanCode(scanResult_1);
        }
    };
    private SoundPool sp;
    private HashMap<Integer, Integer> spMap;

    /**
     * 提交装车扫描数据，失败时离线保存
     */
    private void commitCarLoading(final CarLoadingComitModel model) {
        // Sends one model with the IO method. Success marks it committed and dequeues its key. On
        // failure or timeout the model is saved through UnloadDBHelper with the offline remark,
        // and its key stays in mUploadDatas, so the pending list still shows it.
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils();
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {
                // The reply's Data is read as an integer; if parsing fails it stays 0, so a
                // whole-bill scan then adds nothing to the counters.
                int data = 0;
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    data = jsonObject.getInt("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                final int totalCount = data;
                model.setCommit(true);
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // mUploadKeys.remove returns this model's key, and
                        // LinkedList.remove(Object) drops the first equal string from the pending
                        // list.
                        mUploadDatas.remove(mUploadKeys.remove(model));
                        mCheckItemAdapter.notifyDataSetChanged();
                    }
                });

                // For whole-bill scans the server's Data is the number of pieces added. For
                // example, a stored count of 10 plus Data 4 stores 14, and a displayed total of 30
                // becomes 34.
                if (model.isWholeBill()) {
                    final int carLoadCount = CarLoadingDB.getCarLoadingCount(shifID) + totalCount;
                    CarLoadingDB.addOrReduceGoodsCount(shifID, carLoadCount);
                    final int carTotalCount = Integer.parseInt(mTvTotalGoods.getText().toString().trim()) +
                            totalCount;
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvMessage.setText("");
                            setGoodsCountView(carLoadCount);
                            setTotalCountView(carTotalCount);
                        }
                    });
                }
            }

            @Override
            public void onFailure(SOAPHttpException e, String message) {
                model.setRemark(REMARK);
                UnloadDBHelper.save(model);
            }

            @Override
            public void onTimeout(String message) {
                model.setRemark(REMARK);
                UnloadDBHelper.save(model);
            }
        }, "IO", model);
    }

    /**
     * 刷新车次号
     * 从服务器获取车次号信息
     */
    private void reFlashCarInfo() {
        // Sleeps one second on the long thread pool, then on the UI thread selects the first
        // spinner entry and reloads the shift list.
        ThreadPoolManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(1000);
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();

                        if (mCarSpinnerDatas != null && mCarSpinnerDatas.size() != 0) {
                            mNiceSpinner.setSelectedIndex(0);
                        }
                        requestForNet();
                    }
                });
            }
        });
    }

    /**
     * 播放音频
     */
    private void playOK() {
        // Sound 3 is the beep used for every rejected or repeated scan.
        playSounds(3, 1);
    }

    public void playSounds(int sound, int number) {
        // number is the loop count for SoundPool.play, where 0 plays once and -1 loops forever.
        // sound must be a key 1 to 4 of spMap; any other value makes spMap.get return null, and
        // unboxing it throws.
        sp.play(spMap.get(sound), 1, 1, 1, number, 1);
    }

    /**
     * Lazily creates the set of codes counted as loaded; checkAndCommit adds to it and removes
     * from it.
     */
    private HashSet<String> getAddBillIDList() {
        if (tempCarLoadingBillID == null) {
            tempCarLoadingBillID = new HashSet<>();
        }
        return tempCarLoadingBillID;
    }

    /**
     * Lazily creates the set of codes counted as unloaded; it is the counterpart of
     * getAddBillIDList.
     */
    private HashSet<String> getReduceBillIDList() {
        if (tempAddCarLoadingBillID == null) {
            tempAddCarLoadingBillID = new HashSet<>();

        }
        return tempAddCarLoadingBillID;
    }

    /**
     * 车次下拉框数据，显示车次号
     */
    private class CarSpinnerDatas {
        private String shiftNO;
        private int shiftID;

        public CarSpinnerDatas(String shiftNO, int shiftID) {
            this.shiftNO = shiftNO;
            this.shiftID = shiftID;
        }

        /**
         * The spinner shows this label, and shiftID is read back by position in onItemSelected.
         */
        @Override
        public String toString() {
            return shiftNO;
        }
    }

    /**
     * Lists the keys in mUploadDatas for the pending-upload dialog; positions follow scan order.
     */
    private class CheckItemAdapter extends RecyclerView.Adapter<CarLoadingInfoActivity.CheckItemAdapter.MyViewHolder> {

        @Override
        public CarLoadingInfoActivity.CheckItemAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View inflate = LayoutInflater.from(BaseApplication.getContext()).inflate(R.layout.car_loading_info_item,
                    parent, false);
            return new CarLoadingInfoActivity.CheckItemAdapter.MyViewHolder(inflate);
        }

        @Override
        public void onBindViewHolder(CarLoadingInfoActivity.CheckItemAdapter.MyViewHolder holder, int position) {
            // "12345-3KKT" splits into "12345-3" and T for the two text views. A key without KK
            // leaves the views unchanged.
            String upload = mUploadDatas.get(position);
            String[] uploads = upload.split(KK);
            if (upload.contains(KK)) {
                holder.textView.setText(uploads[0]);
                holder.textView2.setText(uploads[1]);
            }
        }

        @Override
        public int getItemCount() {
            return mUploadDatas.size();
        }

        public class MyViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;
            public TextView textView2;

            public MyViewHolder(View view) {
                super(view);
                textView = (TextView) view.findViewById(R.id.car_loading_info_tv1);
                textView2 = (TextView) view.findViewById(R.id.car_loading_info_tv2);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the exit dialog and consumes the event. The dialog is kept in mAlertDialog so
        // scanReceiver ignores scans while it is showing.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            mAlertDialog = CommonUtils.showExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds the new-shift dialog, shows or hides fields by mode and shift type, validates per
     * type on OK and sends CreateShift. It resets vehicleId, stationIDInt and mSendCarType on
     * every opening, so no choice from a previous dialog is kept.
     */
    private void showChooseDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.car_seal_popw, null);

        /*设置流标签实现*/
        TagFlowLayout mFlow_layout = (TagFlowLayout) view.findViewById(R.id.flow_layout);
        final TextView newcar_startstation = (TextView) view.findViewById(R.id.newcar_startstation);
        final LinearLayout ns_add_car_ll = (LinearLayout) view.findViewById(R.id.ns_add_car_ll);

        mActTextView = (AutoCompleteTextView) view.findViewById(R.id.act_newcar_destination);
        final EditText et_newcar_usetime = (EditText) view.findViewById(R.id.et_newcar_usetime);
        final EditText et_newcar_carname = (EditText) view.findViewById(R.id.et_newcar_carname);
        final NiceSpinner ns_newcar_type = (NiceSpinner) view.findViewById(R.id.ns_newcar_type);
        final NiceSpinner spinner_electricity = (NiceSpinner) view.findViewById(R.id.spinner_electricity);
        final NiceSpinner spinner_business = (NiceSpinner) view.findViewById(R.id.spinner_business);
        final NiceSpinner spinner_station = (NiceSpinner) view.findViewById(R.id.spinner_station);
        final NiceSpinner ns_newcar_affiliation = (NiceSpinner) view.findViewById(R.id.ns_newcar_affiliation);
        final LinearLayout ll_car_affiliation = (LinearLayout) view.findViewById(R.id.ll_car_affiliation);
        final LinearLayout ll_spinner_electricity = (LinearLayout) view.findViewById(R.id.ll_spinner_electricity);
        final LinearLayout ll_spinner_business = (LinearLayout) view.findViewById(R.id.ll_spinner_business);
        final LinearLayout ll_spinner_station = (LinearLayout) view.findViewById(R.id.ll_spinner_station);
        final LinearLayout ll_Remark = (LinearLayout) view.findViewById(R.id.ll_Remark);
        final EditText edit_Remark = (EditText) view.findViewById(R.id.edit_Remark);
        /*车辆使用时间控件*/
        final LinearLayout car_usertime_view = (LinearLayout) view.findViewById(R.id.car_usertime_view);
        final LinearLayout car_stationname_view = (LinearLayout) view.findViewById(R.id.car_stationname_view);
        final LinearLayout car_choosecar_view = (LinearLayout) view.findViewById(R.id.car_choosecar_view);
        final LinearLayout newcar_market_layout = (LinearLayout) view.findViewById(R.id.newcar_market_layout);
        final List<Integer> mSelectMarketDatas = new ArrayList<>();
        vehicleId = null;
        stationIDInt = 0;
        if (StringUtils.isEquals(mAction, "INTENT_ACTION_SEND_GOODS_ACTIVITY")) {
            mSendCarType = CAR_TYPE_PAISONG;
        } else {
            mSendCarType = CAR_TYPE_GANXIAN;
        }


        final Button dialog_btn_ok = (Button) view.findViewById(R.id.dialog_btn_ok);
        final Button dialog_btn_cancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        dialog_btn_ok.setTextColor(getResources().getColor(R.color.black));

        final AutoCompleteTextView act_select = (AutoCompleteTextView) view.findViewById(R.id.et_newcar_carchoose);
        act_select.setThreshold(1);
        // The plate adapter takes strs as it is now; plates that arrive later appear only in
        // dialogs opened after that.
        act_select.setAdapter(new MArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, strs));
        act_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String selection = ((TextView) view).getText().toString();
                vehicleId = CommonUtils.getAutoTvCarVehicleId(selection, CarData);

            }
        });
        // If the user ticket has no readable StationID, the method returns before the dialog is
        // created or shown.
        int stationId;
        try {
            JSONObject obj = new JSONObject(BaseApplication.getUserTicket());
            stationId = obj.getInt("StationID");
        } catch (Exception e) {
            MyToast.show(this, "站点信息有误，请重新登录");
            return;
        }
        newcar_startstation.setText(CommonUtils.getDeliveryStation(stationId));

        // Send-goods mode hides the trunk-only fields (time, vehicle, market, affiliation); other
        // modes hide the e-commerce, supplier, station and remark rows.
        if (StringUtils.isEquals(mAction, "INTENT_ACTION_SEND_GOODS_ACTIVITY")) {
            showThreeView(car_usertime_view, car_stationname_view, car_choosecar_view, View.GONE);
            initMarketLayout(newcar_market_layout, mSelectMarketDatas, mFlow_layout);
        }
        mAction = getIntent().getAction();
        if (StringUtils.isEquals(mAction, "INTENT_ACTION_SEND_GOODS_ACTIVITY")) {
            ns_add_car_ll.setVisibility(View.GONE);
            car_usertime_view.setVisibility(View.GONE);
            car_stationname_view.setVisibility(View.GONE);
            car_choosecar_view.setVisibility(View.GONE);
            newcar_market_layout.setVisibility(View.GONE);
            ll_car_affiliation.setVisibility(View.GONE);
        } else {
            ll_spinner_electricity.setVisibility(View.GONE);
            ll_spinner_business.setVisibility(View.GONE);
            ll_spinner_station.setVisibility(View.GONE);
            ll_Remark.setVisibility(View.GONE);

        }
        // The supplier and station rows are hidden until get_business and getStationAPP have
        // filled their lists.
        if (mSpinner3 == null || mSpinner3.isEmpty()) {
            ll_spinner_business.setVisibility(View.GONE);
        } else {
            spinner_business.setAdapter(new NiceSpinnerAdapter(this, mSpinner3));
        }
        if (mSpinner4 == null || mSpinner4.isEmpty()) {
            ll_spinner_station.setVisibility(View.GONE);
        } else {
            spinner_station.setAdapter(new NiceSpinnerAdapter(this, mSpinner4));
        }

        // Picking a station sets both stationID and stationIDInt; the delivery validations require
        // both to be non-zero.
        spinner_station.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                stationID = mSpinner4.get(i).getProductNo();
                stationIDInt = mSpinner4.get(i).getProductNo();
            }
        });
        spinner_business.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                SupplierIDInt = mSpinner3.get(i).getProductNo();
            }
        });
        mSpinner_ElectronicBusiness_data = CommonUtils.getElectronicBusiness();

        NiceSpinnerAdapter spinner_ElectronicBusiness_data = new NiceSpinnerAdapter(this,
                mSpinner_ElectronicBusiness_data);
        spinner_electricity.setAdapter(spinner_ElectronicBusiness_data);
        spinner_electricity.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                ElectronicBusinessTypeInt = mSpinner_ElectronicBusiness_data.get(i).getProductNo();
            }
        });
        ns_newcar_type.attachDataSource(mCarTypeDatas);//设置车辆类型

        ns_newcar_affiliation.attachDataSource(mCarAffiliation);//设置车辆属类
        // Supplier and e-commerce pickers start disabled with a grey row background. The
        // shift-type listener enables them only for the send-goods types that need them.
        spinner_business.setClickable(false);
        ll_spinner_business.setBackgroundColor(Color.parseColor("#f0f0f0"));

        spinner_electricity.setClickable(false);
        ll_spinner_electricity.setBackgroundColor(Color.parseColor("#f0f0f0"));
        mActTextView.setThreshold(1);
        allStation = CommonUtils.getStationByCarType(mSendCarType, stationId);

        stationAdapter = new MArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, allStation);
        mActTextView.setAdapter(stationAdapter);

        // Delivery shifts preset the destination to the user's own station. stationIDInt, reset to
        // 0 above, must still come from the station spinner to pass the type 7 check.
        if (mSendCarType == CAR_TYPE_PAISONG) {
            ns_add_car_ll.setVisibility(View.GONE);
            //派送类型车次 目的站点类型为自己站点
            stationID = CommonUtils.getStationID();
        }
        mActTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                String selection = ((TextView) view).getText().toString();
                stationID = CommonUtils.getStationID(selection);
            }
        });
        // In send-goods mode, positions 0 to 3 set shift types 7, 6, 8 and 9 and enable the
        // station picker, station plus supplier, nothing, or e-commerce type respectively. Each
        // choice clears the station, supplier and e-commerce values so earlier picks do not leak
        // into the request.
        ns_newcar_type.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                mAction = getIntent().getAction();
                if (StringUtils.isEquals(mAction, "INTENT_ACTION_SEND_GOODS_ACTIVITY")) {
                    switch (i) {
                        case 0:
                            mSendCarType = CAR_TYPE_PAISONG;
                            spinner_station.setClickable(true);
                            ll_spinner_station.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                            spinner_business.setClickable(false);
                            ll_spinner_business.setBackgroundColor(Color.parseColor("#f0f0f0"));
                            spinner_electricity.setClickable(false);
                            ll_spinner_electricity.setBackgroundColor(Color.parseColor("#f0f0f0"));
                            stationID = 0;
                            ElectronicBusinessTypeInt = 0;
                            SupplierIDInt = 0;
                            break;
                        case 1:
                            mSendCarType = 6;
                            spinner_station.setClickable(true);
                            ll_spinner_station.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                            spinner_business.setClickable(true);
                            ll_spinner_business.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                            spinner_electricity.setClickable(false);
                            ll_spinner_electricity.setBackgroundColor(Color.parseColor("#f0f0f0"));
                            stationID = 0;
                            ElectronicBusinessTypeInt = 0;
                            SupplierIDInt = 0;
                            break;
                        case 2:
                            mSendCarType = 8;
                            Log.e("shiftType---2----", "...;");
                            spinner_station.setClickable(false);
                            ll_spinner_station.setBackgroundColor(Color.parseColor("#f0f0f0"));
                            spinner_business.setClickable(false);
                            ll_spinner_business.setBackgroundColor(Color.parseColor("#f0f0f0"));
                            spinner_electricity.setClickable(false);
                            ll_spinner_electricity.setBackgroundColor(Color.parseColor("#f0f0f0"));
                            stationID = 0;
                            ElectronicBusinessTypeInt = 0;
                            SupplierIDInt = 0;
                            break;
                        case 3:
                            mSendCarType = 9;
                            Log.e("shiftType---3-----", "...;");
                            spinner_station.setClickable(false);
                            ll_spinner_station.setBackgroundColor(Color.parseColor("#f0f0f0"));
                            spinner_business.setClickable(false);
                            ll_spinner_business.setBackgroundColor(Color.parseColor("#f0f0f0"));
                            spinner_electricity.setClickable(true);
                            ll_spinner_electricity.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
                            stationID = 0;
                            ElectronicBusinessTypeInt = 0;
                            SupplierIDInt = 0;
                            break;


                    }
                } else {
                    // Other modes: position 0 is trunk, which shows time, vehicle and affiliation;
                    // position 1 is short haul, which hides them and shows markets when enabled.
                    // Both clear the destination text.
                    switch (i) {
                        case 0:
                            //干线
                            showThreeView(car_usertime_view, car_stationname_view, car_choosecar_view, View.VISIBLE);
                            mSendCarType = CAR_TYPE_GANXIAN;
                            newcar_market_layout.setVisibility(View.GONE);
                            ll_car_affiliation.setVisibility(View.VISIBLE);

                            mActTextView.setText("");

                            break;
                        case 1:
                            //短驳
                            showThreeView(car_usertime_view, car_stationname_view, car_choosecar_view, View.GONE);

                            mSendCarType = CAR_TYPE_DUANBO;
                            initMarketLayout(newcar_market_layout, mSelectMarketDatas, mFlow_layout);
                            ll_car_affiliation.setVisibility(View.GONE);
                            mActTextView.setText("");
                            break;

                    }
                }

                // The destination suggestions depend on the shift type, so the adapter is rebuilt
                // after every type change.
                allStation = CommonUtils.getStationByCarType(mSendCarType, stationId);
                for (String s : allStation) {
                    Log.i("stationList", s);
                }
                stationAdapter = new MArrayAdapter<String>(CarLoadingInfoActivity.this, android.R.layout
                        .simple_dropdown_item_1line, allStation);
                mActTextView.setAdapter(stationAdapter);
            }

        });
        builder.setView(view);
        final AlertDialog dialog = builder.create();
        dialog_btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String standardAging = "0";
                final String NO = et_newcar_carname.getText().toString().trim();
                int affiliationID = 0;
                // Trunk maps the affiliation label to 1 or 2 and rejects the placeholder. It then
                // requires time, plate and destination text, and resolves the vehicle id from the
                // plate only when CarData is loaded.
                if (mSendCarType == CAR_TYPE_GANXIAN) {
                    standardAging = et_newcar_usetime.getText().toString().trim();
                    String vehicleId = act_select.getText().toString().trim();

                    String replace = ns_newcar_affiliation.getText().toString();
                    if (StringUtils.isEquals("请选择", replace)) {
                        MyToast.show(CarLoadingInfoActivity.this, "请选择车辆归属");
                        return;
                    } else if (StringUtils.isEquals("专线", replace)) {
                        affiliationID = 1;
                    } else if (StringUtils.isEquals("渠道", replace)) {
                        affiliationID = 2;
                    }

                    if (StringUtils.isEmpty(standardAging)) {
                        MyToast.show(CarLoadingInfoActivity.this, "请填入时间");
                        return;
                    }
                    if (StringUtils.isEmpty(vehicleId)) {
                        MyToast.show(CarLoadingInfoActivity.this, "请填入车牌号码");
                        return;
                    }
                    if (CarData != null) {
                        CarLoadingInfoActivity.this.vehicleId = CommonUtils.getAutoTvCarVehicleId(vehicleId, CarData);
                    }
                    if (StringUtils.isEmpty(mActTextView.getText().toString().trim())) {
                        MyToast.show(CarLoadingInfoActivity.this, "请填入站点");
                        return;
                    }

                } else if (mSendCarType == CAR_TYPE_DUANBO) {
                    // Short haul requires at least one market whenever the market layout is
                    // enabled, plus destination text.
                    if (CommonUtils.getIsShowMarketLayout() && mSelectMarketDatas.size() == 0) {
                        MyToast.show(CarLoadingInfoActivity.this, "请选择市场");
                        return;
                    }
                    if (StringUtils.isEmpty(mActTextView.getText().toString().trim())) {
                        MyToast.show(CarLoadingInfoActivity.this, "请填入站点");
                        return;
                    }
                } else if (mSendCarType == 6) {
                    if (stationIDInt == 0 || stationID == 0) {

                        MyToast.show(CarLoadingInfoActivity.this, "请选择派送站点");
                        return;
                    }
                    if (SupplierIDInt == 0) {

                        MyToast.show(CarLoadingInfoActivity.this, "请选择运力供应商");
                        return;
                    }
                } else if (mSendCarType == CAR_TYPE_PAISONG) {
                    if (stationIDInt == 0 || stationID == 0) {

                        MyToast.show(CarLoadingInfoActivity.this, "请选择派送站点");
                        return;
                    }
                } else if (mSendCarType == 9) {
                    if (ElectronicBusinessTypeInt == 0) {

                        MyToast.show(CarLoadingInfoActivity.this, "请选择电商类型");
                        return;
                    }
                }
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.show();
                    }
                });

                SOAPHttpUtils mSoapHttpUtils = new SOAPHttpUtils();

                // Markets are sent as the JSON array without brackets: [3,5] becomes "3,5", and an
                // empty selection becomes "".
                mSoapHttpUtils.send(new SOAPRequestCallBack<String>() {
                    @Override
                    public void onSuccess(SOAPResponseInfo info) {
                        LogUtils.d("info.result:" + info.result);
                        // After 500 ms the shift list is reloaded twice: directly and through
                        // reFlashCarInfo, which requests it again after its one-second pause.
                        UIUtils.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                reFlashCarInfo();
                                requestForNet();
                                mProgressBar.dismiss();
                                MyToast.show(CarLoadingInfoActivity.this, "添加车次成功");
                            }
                        }, 500);
                    }

                    @Override
                    public void onFailure(SOAPHttpException e, final String message) {
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBar.dismiss();
                                MyToast.show(CarLoadingInfoActivity.this, message);
                            }
                        });
                    }

                    @Override
                    public void onTimeout(final String message) {
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                mProgressBar.dismiss();
                                MyToast.show(CarLoadingInfoActivity.this, message);
                            }
                        });
                    }
                }, "CreateShift", "EndStationId", stationID + "", "VehicleId", vehicleId, "Remark", edit_Remark
                        .getText().toString(), "StandardAging", standardAging, "NO", NO, "SupplierID", String.valueOf
                        (SupplierIDInt), "ElectronicBusinessType", String.valueOf(ElectronicBusinessTypeInt),
                        "ShiftTypeID", String.valueOf(mSendCarType), "Market", new Gson().toJson(mSelectMarketDatas)
                                .replace("[", "").replace("]", ""), "AscriptionType", affiliationID + "");
                // The dialog closes as soon as the request is sent; the outcome is reported
                // through the progress dialog and toasts.
                dialog.dismiss();
            }
        });
        dialog_btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Shows the market tags when CommonUtils enables them. Each selection change rebuilds the
     * caller's list from the IDs of all currently selected tags, and that list is what OK
     * validates and sends.
     */
    private void initMarketLayout(LinearLayout newcar_market_layout, final List<Integer> mSelectMarketDatas,
                                  TagFlowLayout
                                          mFlow_layout) {
        if (CommonUtils.getIsShowMarketLayout()) {//需要显示市场选择时，显示市场布局并加载市场数据
            newcar_market_layout.setVisibility(View.VISIBLE);
            //填充流标签
            final StringTagAdapter stringTagAdapter = new StringTagAdapter(CarLoadingInfoActivity.this, mMarketList);
            stringTagAdapter.setOnSubscribeListener(new OnFlexboxSubscribeListener<MarketInfo.DataBean>() {
                @Override
                public void onSubscribe(List<MarketInfo.DataBean> dataList) {
                    mSelectMarketDatas.clear();
                    for (int i = 0; i < dataList.size(); i++) {
                        mSelectMarketDatas.add(Integer.valueOf(dataList.get(i).getID()));
                    }
                }
            });
            mFlow_layout.setAdapter(stringTagAdapter);
        } else {
            newcar_market_layout.setVisibility(View.GONE);
        }
    }

    private void showThreeView(LinearLayout car_usertime_view, LinearLayout car_stationname_view, LinearLayout
            car_choosecar_view, int visibility) {
        // Applies the same visibility to the use-time row and the vehicle-choice row.
        car_usertime_view.setVisibility(visibility);
        car_choosecar_view.setVisibility(visibility);
    }

    /**
     * Loading dialog shared by getStationAPP and get_business; onCreate creates it and onDestroy
     * dismisses it.
     */
    private SpotsDialog mLoadingView;

    /**
     * Fetches the shift's total count and shows it. It does nothing when no shift is selected. On
     * a JSON error the progress dialog is dismissed but the displayed total stays as it was.
     */
    private void reFlashTotalCount() {
        if (shifID == null) {
            return;
        }
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils();
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {
                mProgressBar.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    mTotalCount = jsonObject.getInt("Data");
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvTotalGoods.setText(mTotalCount + "");
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(SOAPHttpException e, final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(CarLoadingInfoActivity.this, message);
                        mProgressBar.dismiss();
                    }
                });
            }

            @Override
            public void onTimeout(final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(CarLoadingInfoActivity.this, message);
                        mProgressBar.dismiss();
                    }
                });
            }

        }, "RefreshOutWareHouseCount", shifID);
    }


    /**
     * Loads capacity suppliers and builds mSpinner3 from a placeholder plus every supplier whose
     * station equals updata_stationID.
     */
    private void get_business() {
        mLoadingView.show();
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils();
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo info) {
                JSONObject json = JsonParser.asJSONObject(info.result.toString());
                int Status = JsonParser.getInt("Status", json);
                // unitlist is cleared before parsing, so it holds only this reply. When Status is
                // 200, a JSON error stops at the failing entry and keeps the entries parsed before
                // it.
                unitlist.clear();
                if (Status == 200) {

                    try {
                        JSONArray array = json.getJSONArray("Data");
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);

                            ResponsibilityUnit.Unit unit = new ResponsibilityUnit.Unit();

                            unit.setCapacitySupplierNo(object.getString("CapacitySupplierNo"));
                            unit.setCapacitySupplierName(object.getString("CapacitySupplierName"));
                            unit.setCapacitySupplierFullName(object.getString("CapacitySupplierFullName"));
                            unit.setCapacitySupplierID(object.getInt("CapacitySupplierID"));
                            unit.setCapacitySupplierStationID(object.getInt("CapacitySupplierStationID"));
                            unitlist.add(unit);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The spinner data is built only while the activity is alive.
                        if (!isFinishing() && !isDestroyed()) {
                            mLoadingView.dismiss();
                            mSpinner3 = new ArrayList<>();
                            mSpinner3.add(new ProdudctType("请选择", 0));

                            for (int i = 0; i < unitlist.size(); i++) {
                                if (unitlist.get(i).getCapacitySupplierStationID() == updata_stationID) {
                                    mSpinner3.add(new ProdudctType(unitlist.get(i).getCapacitySupplierName(),
                                            unitlist.get(i).getCapacitySupplierID()));
                                }
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailure(SOAPHttpException e, final String message) {
                CarLoadingInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            mLoadingView.dismiss();

                            // An empty failure message is reported as a network timeout; otherwise
                            // the message itself is shown.
                            if (StringUtils.isEmpty(message)) {
                                PopuAlertWindow.popuWinAlertSuccess(CarLoadingInfoActivity.this, "超时", "网络超时，请重新提交");
                            } else {
                                PopuAlertWindow.popuWinAlertSuccess(CarLoadingInfoActivity.this, "错误", message);
                            }
                        }
                    }
                });
            }

            @Override
            public void onTimeout(final String message) {
                CarLoadingInfoActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            mLoadingView.dismiss();

                            PopuAlertWindow.popuWinAlertSuccess(CarLoadingInfoActivity.this, "超时", "网络超时，请重新提交");

                        }
                    }
                });
            }

        }, "GetCapacitySupplierInfoList", "123");
    }

}
