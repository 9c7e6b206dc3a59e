/*
 * Runs the screen that builds and submits one waybill. Spinner and switch listeners write the
 * user's picks straight into the shared mSubDataEntity record, and checkBillInfo copies the text
 * fields into it only when the bill is submitted. checkAndSubmit validates the record and sends it
 * to the SOAP "Bill" call; on success the record is saved locally and a print dialog is shown, and
 * clearViewData then resets the form for the next bill. Scale readings arrive as
 * "ACTION_WEIGHT_RESULT" broadcasts from WeightService, waybill numbers come from a scanner
 * broadcast or a ZXing scan, and receiver phone numbers come from the "GetConsigneeList" lookup.
 * onCreate must call initViews, initData, initForm and setListeners in that order, because each
 * step uses the views or the record set up before it.
 */
package com.calmevan.ui.homeUI.createWaybill;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.adapter.NiceSpinnerAdapter;
import com.calmevan.data.backData.JsonParser;
import com.calmevan.data.backData.PhoneBean;
import com.calmevan.data.db.AreaDB;
import com.calmevan.data.db.BTDao;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.db.StationDB;
import com.calmevan.data.model.AreaModel;
import com.calmevan.data.model.GoodInfoModel;
import com.calmevan.data.model.MyListItem;
import com.calmevan.data.model.ProdudctType;
import com.calmevan.data.model.StationModel;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.data.model.SubOrderBillRecorde;
import com.calmevan.ui.adapter.MyAdapter;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.HttpUtil;
import com.calmevan.utils.PrintUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.MArrayAdapter;
import com.calmevan.view.MyAlertDialog;
import com.calmevan.view.NiceSpinner;
import com.calmevan.weight.WeightResult;
import com.calmevan.weight.WeightService;
import com.calmevan.widget.PopuAlertWindow;
import com.calmevan.widget.TooltipWindow;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 开单
 */
public class HomeNewBillTastActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * After a successful submit, the record's IsCommited field is set to the same text "1".
     */
    public static final String COMMIT_SUCCESS = "1";// 提交订单成功
    public static final String COMMIT_FAILURE = "0";
    /**
     * Request codes for startActivityForResult. 0x3EA is 1002 and 0x3EB is 1003; onActivityResult
     * compares requestCode with the literal 1003, which is the goods-info request.
     */
    private static final int INTENT_CODE_BILL_DESTION = 0x3EA;
    private static final int INTENT_CODE_BILL_GOOD_INFO = 0x3EB;
    /**
     * Sent to mHandler once PrintUtils reports that print data was fetched; handling it dismisses
     * the loading dialog.
     */
    private static final int MESSAGE_PRINT = 0x3E9;
    /**
     * Area IDs that getSelectAreaID tests to decide which extra station groups to append to an
     * area's own stations.
     */
    private static final int SHUZHOU_KUNSHAN_PARENT_ID = 961;
    public static final int SHEN_ZHEN_ID = 2223;
    private static final int DONG_GUAN_MA_CHONG = 2339;
    NiceSpinner mPayType;
    /**
     * Receiver phone that is finally sent. It is set from a dropdown pick or from a single lookup
     * result; checkAndSubmit may replace it with the typed box text, and checkBillInfo copies it
     * into ReceiveMobile.
     */
    private String phoneNum = "";
    private LinkedList<ProdudctType> mSpinnerTpyeData;
    private LinkedList<ProdudctType> mSpinnerTpyePay;
    private LinkedList<ProdudctType> mSpinner_ElectronicBusiness_data;
    /**
     * Entries shown in the phone_no dropdown: position 0 is the "请选择电话号码" placeholder and the rest
     * are the looked-up numbers; a pick copies the entry's name into phoneNum.
     */
    LinkedList<ProdudctType> listData = new LinkedList<>();
    /**
     * Raw results of the last GetConsigneeList lookup. It is cleared only when the response status
     * is 200.
     */
    private List<PhoneBean.PhoneBeanItem> list_phone = new ArrayList<>();
    private TextView mTvGoodWeight;//重量
    private EditText mTvGoodVolume;//体积
    private ArrayList<GoodInfoModel> mGoodsInfo;
    private BluetoothAdapter btAdapter;
    private AutoCompleteTextView mConsignor;//委托人
    private EditText mConsignorPhone;     //委托人电话
    private EditText mTpMakeInfoDestination0;
    private EditText mTpMakeInfo01;
    private NiceSpinner mTpMakeInfo02;
    private EditText mTpMakeInfoCustomer;
    private EditText mTpMakeInfoPhome;
    private EditText mTpMakeInfoCount;
    private Spinner mTpMakeInfoDestination4;
    private ScrollView mScrollView;
    private Switch mSBButton, mSBisControl;
    private TextView mTitleTvBack;
    private TextView mTvTitle;
    private TextView phone_1;
    private NiceSpinner phone_no, ElectronicBusinessType_niceSpinner;

    /**
     * Name of the delivery station selected in the spinner; checkBillInfo refuses the bill while
     * it is empty.
     */
    private String mDestination;
    private SubOrderBillMode.DataEntity mSubDataEntity;//子运单实体

    private String TAB_BACK_TEXT = "返回";
    private CharSequence TAB_TITLE = "开单";
    private SpotsDialog mFraLayout;
    /**
     * Destination text. It is null until an address is chosen or a history record is loaded, and
     * clearViewData sets it back to null; checkAndSubmit refuses to submit while it is null.
     */
    private String city = null;
    private List<StationModel.DataEntity> StationList;

    /**
     * Area ID returned by the address screen. It stays 0 until an address is chosen, so switching
     * the e-business type rebuilds the station list only after an area is known.
     */
    private int mResultID;
    private String ReceiveMarketName;
    private int ClientLevelID;

    private EditText etCurrentWeight;//实时重量
    /**
     * City name from the address screen. initForm(list) cuts it to its first two characters in
     * place, so later rebuilds use the shortened name.
     */
    private String cityName;
    private Button btnZeroWei;

    /**
     * 秤的
     */
    private boolean weightFlag = true;
    private MRecever mRecever;
    /**
     * Sum of package volumes in cubic metres, recomputed from zero each time goods info returns.
     */
    private float packVolumeTotal;// 总体积
    private Intent mIntent;
    /**
     * Receives WeightService results. The WeightResult travels under the same
     * "ACTION_WEIGHT_RESULT" key as the action name.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WeightResult weightResult = (WeightResult) intent.getSerializableExtra("ACTION_WEIGHT_RESULT");
            // Only while weightFlag is set, the live reading goes to the current-weight box and
            // the running total, to two decimals, goes to the bill weight. While weightFlag is
            // false, a manual entry is not overwritten.
            if (weightFlag) {
                etCurrentWeight.setText(weightResult.scalevalue + "");
                mTvGoodWeight.setText(String.format("%.2f", weightResult.sumvalue));
            }
        }
    };
    private Switch sIsInNextDay;
    private LinearLayout ll_isinnext_day;
    private NiceSpinner nsSendType;
    private ArrayList<ProdudctType> sendTypes;

    /**
     * Binds every view field. It must run before initData, which sets adapters on nsSendType and
     * mConsignor.
     */
    private void initViews() {
        mTpMakeInfoDestination0 = (EditText) findViewById(R.id.tp_make_info_destination_sp0);
        phone_1 = (TextView) findViewById(R.id.phone_1);
        mTpMakeInfo01 = (EditText) findViewById(R.id.tp_make_info01);
        mTpMakeInfo02 = (NiceSpinner) findViewById(R.id.tp_make_info02);
        phone_no = (NiceSpinner) findViewById(R.id.phone_no);
        ElectronicBusinessType_niceSpinner = (NiceSpinner) findViewById(R.id.ElectronicBusinessType_niceSpinner);
        mTpMakeInfoCustomer = (EditText) findViewById(R.id.tp_make_info_customer);
        mTpMakeInfoPhome = (EditText) findViewById(R.id.tp_make_info_phome);
        mTpMakeInfoCount = (EditText) findViewById(R.id.tp_make_info_count);
        mScrollView = (ScrollView) findViewById(R.id.tp_sv);
        mTvMessage = (TextView) findViewById(R.id.title_tv_message);

        mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTpMakeInfoDestination4 = (Spinner) findViewById(R.id.tp_make_info_station);
        mConsignor = (AutoCompleteTextView) findViewById(R.id.tp_make_info_consignor);
        mConsignorPhone = (EditText) findViewById(R.id.tp_make_info_consignor_phone);
        mTvGoodWeight = (TextView) findViewById(R.id.tp_make_info_weight);//重量
        mTvGoodVolume = (EditText) findViewById(R.id.tp_make_info_volume);//体积
        mSBButton = (Switch) findViewById(R.id.sb_text);
        mSBisControl = (Switch) findViewById(R.id.sb_isControl);//控货
        mPayType = (NiceSpinner) findViewById(R.id.pay_type);//付款方式
        mFraLayout = new SpotsDialog(this, "正在加载...");
        etCurrentWeight = (EditText) findViewById(R.id.current_weight);//实时重量
        btnZeroWei = (Button) findViewById(R.id.btn_weight_zero);//归零

        sIsInNextDay = (Switch) findViewById(R.id.s_isinnext_day);//次日达

        mTitleTvBack.setText(TAB_BACK_TEXT);
        mTvTitle.setText(TAB_TITLE);
        mTvMessage.setVisibility(View.VISIBLE);
        ll_isinnext_day = (LinearLayout) findViewById(R.id.ll_isinnext_day);
        nsSendType = (NiceSpinner) findViewById(R.id.ns_send_type);//送货类型
    }

    /**
     * Registers a new scanner receiver on each resume, at the highest priority, and onPause
     * unregisters it. Scans therefore reach this form only while it is in the foreground.
     */
    @Override
    public void onResume() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.ACTION_DECODE_DATA");
        filter.setPriority(Integer.MAX_VALUE);
        mRecever = new MRecever();
        registerReceiver(mRecever, filter);
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRecever != null)
            unregisterReceiver(mRecever);
    }


    /**
     * Undoes initWeight: it unregisters the weight receiver and stops the scale service through
     * the same mIntent.
     */
    @Override
    protected void onDestroy() {
        mFraLayout.dismiss();
        super.onDestroy();
        unregisterReceiver(receiver);
        stopService(mIntent);
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * Order matters: initData creates mSubDataEntity and the spinner lists before the code below
     * sets their default values and attaches the listeners that write into the record.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.home_bill_new);
        AppManager.getAppManager().addActivity(this);
        initViews();
        initData();
        initForm();
        setListeners();

        //切换电商类型
        ElectronicBusinessType_niceSpinner.setAdapter(new NiceSpinnerAdapter(this, mSpinner_ElectronicBusiness_data));
        // 0 means no e-business type. clearViewData restores the same value.
        mSubDataEntity.ElectronicBusinessType = 0;
        ElectronicBusinessType_niceSpinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSubDataEntity.ElectronicBusinessType = mSpinner_ElectronicBusiness_data.get(position).getProductNo();
                // The next-day row is shown only for an e-business bill whose stored product type
                // is 11, that is, the entry with product number 10.
                if (mSubDataEntity.ElectronicBusinessType != 0 && mSubDataEntity.ProductType == 11) {
                    ll_isinnext_day.setVisibility(View.VISIBLE);
                } else {
                    ll_isinnext_day.setVisibility(View.GONE);
                }

                // initForm(list) swaps in the e-business station list when the type is not 0, so
                // the station spinner is rebuilt for the chosen area after each change.
                if (mResultID != 0) {
                    List<StationModel.DataEntity> stations = getSelectAreaID(mResultID);
                    initForm(stations);
                }
            }
        });

        //处理电话号码的下拉显示
        phone_no.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the placeholder stores the text "请选择电话号码", which checkAndSubmit rejects.
                phoneNum = listData.get(position).getProductName();
            }
        });
        //切换产品类型
        mTpMakeInfo02.setAdapter(new NiceSpinnerAdapter(this, mSpinnerTpyeData));
        // Product type 0x01 stands for "not chosen"; checkBillInfo rejects the bill while it holds
        // this value.
        mSubDataEntity.ProductType = 0x01;
        mTpMakeInfo02.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The stored value is the product number plus 1. For example, the entry with
                // number 0 stores 1, which is rejected, and number 10 stores 11.
                mSubDataEntity.ProductType = mSpinnerTpyeData.get(position).getProductNo() + 1;
                if (mSubDataEntity.ElectronicBusinessType != 0 && mSubDataEntity.ProductType == 11) {
                    ll_isinnext_day.setVisibility(View.VISIBLE);
                } else {
                    ll_isinnext_day.setVisibility(View.GONE);
                }
            }
        });
        //付款方式
        mPayType.setAdapter(new NiceSpinnerAdapter(this, mSpinnerTpyePay));
        // Position 2 is "到付", whose product number is 0x02; plus 1 gives PayTypeID 3, set on the
        // next line to match.
        mPayType.setSelectedIndex(2);//默认"到付"
        mSubDataEntity.PayTypeID = 0x03;
        mPayType.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For example, "月结" has number 1 and is stored as PayTypeID 2.
                mSubDataEntity.PayTypeID = mSpinnerTpyePay.get(position).getProductNo() + 1;
            }
        });

        //次日达
        sIsInNextDay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                mSubDataEntity.isInNextDay = b;
            }
        });

        //重量
        initWeight();
    }

    /**
     * Connects the scale: it registers the result receiver, which onDestroy unregisters, and
     * starts WeightService. The touch and text listeners then let the user switch to a manually
     * typed weight.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initWeight() {
        //注册广播
        registerReceiver(receiver, new IntentFilter("ACTION_WEIGHT_RESULT"));
        //开启服务
        mIntent = new Intent(this, WeightService.class);
        // mIntent is still created when the service is already running, so onDestroy always has an
        // intent to stop the service with.
        if (!WeightService.isRunning) {
            startService(mIntent);
        }
        etCurrentWeight.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false lets the touch still place the cursor and open the keyboard.
                weightFlag = false;
                return false;
            }
        });
        etCurrentWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Text set by the scale also triggers this callback, but it is ignored because
                // weightFlag is true; only typed text is mirrored into the bill weight.
                if (!weightFlag) {
                    mTvGoodWeight.setText(charSequence);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returns a result only for the ZXing scan request; for other requests it returns null and
        // the scan branch is skipped.
        IntentResult resault = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (resault != null) {
            if (resault.getContents() != null) {
                mTpMakeInfo01.setText(resault.getContents());//扫描二维码运单号
            }
        }
        // These branches test resultCode, not requestCode.
        if (resultCode == AddressChooseActivity.RESULT_CODE) {
            if (intent == null) {
                return;
            }
            // city is set below, and checkAndSubmit refuses to submit while it is null.
            Bundle bundle = intent.getBundleExtra(AddressChooseActivity.BUNDLE_2);
            // Kept so that a later e-business type change can rebuild the stations for this area.
            mResultID = bundle.getInt(AddressChooseActivity.ID_RESULT);
            String strResultName = bundle.getString(AddressChooseActivity.STR_RESULT_NAME);
            cityName = bundle.getString(AddressChooseActivity.STR_RESULT_CITY_NAME);
            List<StationModel.DataEntity> stations = getSelectAreaID(mResultID);
            initForm(stations);
            city = strResultName;
            AreaModel.DataEntity areamodel = (AreaModel.DataEntity) bundle.getSerializable("h");
            SetReceiveArea(areamodel);
            mTpMakeInfoCount.requestFocus();//件数
        }
        // Any intent without the "parcelable_code" list leaves mGoodsInfo null. An empty list
        // replaces mGoodsInfo but leaves the volume field as it was.
        if (resultCode == GoodsInfoActivity.REULT_CODE) {
            mTvGoodVolume.requestFocus();//体积
            if (intent == null) {
                return;
            }
            ArrayList<GoodInfoModel> goodInfo = intent.getParcelableArrayListExtra("parcelable_code");
            mGoodsInfo = goodInfo;
            if (mGoodsInfo == null || mGoodsInfo.size() == 0) {
                return;
            }
            packVolumeTotal = 0.0f;//包裹体积
            for (int i = 0; i < goodInfo.size(); i++) {
                // Sizes are in centimetres. For example, 50×40×30 cm with count 2 gives
                // 0.5×0.4×0.3×2 = 0.12 m³, added to the total.
                GoodInfoModel goodModel = goodInfo.get(i);
                //cm转m,乘以件数
                double volume = goodModel.getHeight() / 100.0 * goodModel.getLength() / 100.0
                        * goodModel.getWidth() / 100.0 * goodModel.getCount();
                packVolumeTotal = (float) (packVolumeTotal + volume);
            }
            // The pattern keeps at least one integer digit and exactly two decimals, so 0.12 shows
            // as "0.12" and 3.456 as "3.46".
            String str = "" + new DecimalFormat("######0.00").format(packVolumeTotal);
            mTvGoodVolume.setText(str);
            mTvGoodVolume.requestFocus();//体积
        }
        // 1003 is INTENT_CODE_BILL_GOOD_INFO. This branch runs whatever the resultCode, for
        // example when goods entry is cancelled.
        if (requestCode == 1003) {
            mTvGoodVolume.requestFocus();//体积
        }

    }

    /**
     * 相关设置
     */
    private void setListeners() {
        // Every click below is dispatched by view id in onClick.
        phone_1.setOnClickListener(this);
        findViewById(R.id.tab_btn_back).setVisibility(View.VISIBLE);
        findViewById(R.id.tab_btn_back).setOnClickListener(this);
        findViewById(R.id.home_iv_scan).setOnClickListener(this);
        findViewById(R.id.btn_bill_make).setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);
        mTpMakeInfoDestination0.setOnClickListener(this);
        mTpMakeInfoDestination0.setOnClickListener(this);
        findViewById(R.id.btn_add_goodInfo).setOnClickListener(this);
        btnZeroWei.setOnClickListener(this);
        // Stores the picked entry's number, not its position: for example, position 1 "送货上门"
        // stores 1.
        nsSendType.addOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                mSubDataEntity.setSendType(sendTypes.get(i).getProductNo());
            }
        });
    }

    /***
     * 初始化一些需要提前处理的数据
     */
    private void initData() {
        btAdapter = BluetoothAdapter.getDefaultAdapter();
        mSpinnerTpyeData = CommonUtils.getProductAllType();
        mSpinner_ElectronicBusiness_data = CommonUtils.getElectronicBusiness();//电商类型集合
        mSpinnerTpyePay = new LinkedList<ProdudctType>();
        // Product numbers 0 to 2; the pay listener adds 1, so the stored PayTypeID runs from 1 to
        // 3.
        mSpinnerTpyePay.add(new ProdudctType("现付", 0x00));
        mSpinnerTpyePay.add(new ProdudctType("月结", 0x01));
        mSpinnerTpyePay.add(new ProdudctType("到付", 0x02));
        sendTypes = new ArrayList<>();
        // Position 0 carries number 3, so the default of 3 set below matches the spinner's first
        // entry.
        sendTypes.add(new ProdudctType("到站自提", 3));
        sendTypes.add(new ProdudctType("送货上门", 1));
        sendTypes.add(new ProdudctType("送货上楼", 2));
        nsSendType.setAdapter(new NiceSpinnerAdapter(this, sendTypes));
        // Created here, before onCreate writes default types into it and before any listener can
        // fire.
        mSubDataEntity = new SubOrderBillMode.DataEntity();
        mSubDataEntity.setSendType(3);//默认到站自提

        //委托人输入一个字符即开始提示历史记录
        mConsignor.setThreshold(1);
        //查询数据库
        BTDao dao = new BTDao(this);
        // Consignor names saved earlier through the "保存" switch feed the consignor field's
        // suggestions.
        List<String> list_recorde = dao.getBillRecordeInfo();
        // With no history list, the method returns here, so the waybill focus listener, the
        // tooltip and the message click handler are set up only when a list exists.
        if (list_recorde == null) {
            return;
        }
        MArrayAdapter adapter = new MArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, list_recorde);
        mConsignor.setAdapter(adapter);
        mConsignor.setOnItemClickListener(this);
        //点击运单,内容清空
        mTpMakeInfo01.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus wipes the waybill field. The scanner receiver therefore requests
                // focus before it writes, and each focus request after a failed check also clears
                // the field.
                if (b) {
                    mTpMakeInfo01.setText("");
                }
            }
        });

        // The tooltip is toggled by the title message view through onClick.
        tipWindow = new TooltipWindow(this);
        tipWindow.setMessage(getString(R.string.NEWBILL_MESSAGE));
        mTvMessage.setOnClickListener(this);

    }
    /**
     * 用历史记录初始化表单
     */
    private void initRecordeForm(SubOrderBillRecorde recordeDate) {
        // Fills the form from a saved record and writes the same values into mSubDataEntity, so
        // the record matches the spinners without going through their listeners.
        int type = recordeDate.getProductType();
        // Stored values are turned back into spinner positions: the product type is stored as its
        // product number plus 1 and selects the entry with that number, the pay type minus 1 is the
        // position, and the e-business type is used directly as the position.
        mTpMakeInfo02.setSelectedIndex(CommonUtils.getProductTypeIndex(type - 1));//产品类型
        mSubDataEntity.setProductType(type);
        mConsignorPhone.setText(recordeDate.getIntrustMobilephone());//委托人电话
        int eBusinessType = recordeDate.getElectronicBusinessType();
        ElectronicBusinessType_niceSpinner.setSelectedIndex(eBusinessType);
        mSubDataEntity.setElectronicBusinessType(eBusinessType);//商户类型

        int payType = recordeDate.getPayTypeID();//付款方式
        mPayType.setSelectedIndex(payType - 1);
        mSubDataEntity.setPayTypeID(payType);

        mTpMakeInfoCustomer.setText(recordeDate.getReceivePerson());//收件人
        mTpMakeInfoPhome.setText(recordeDate.getReceiveMobile());//电话号码
        int ReceiveAreaID = recordeDate.getReceiveAreaID();
        // Converts the stored area ID back into the displayed destination text.
        String receiveAddr = CommonUtils.getDeliveryFullAddress(ReceiveAreaID);//将ID转换为地址
        mTpMakeInfoDestination0.setText(receiveAddr);//目的地
        mSubDataEntity.ReceiveAreaID = ReceiveAreaID;
        // Setting city here lets checkAndSubmit pass without opening the address screen.
        city = receiveAddr;
        int DeliveryStationID = recordeDate.getDeliveryStationID();//派送站点
        String stationName = CommonUtils.getStationName(DeliveryStationID);
        // Stations are looked up by the saved station's name, and initForm then selects among
        // them.
        List<StationModel.DataEntity> stations = CommonUtils.getSelectStationEntity(stationName);
        initForm(stations);
    }

    /***
     * 检查订单的信息
     */
    private boolean checkBillInfo() {
        // Each failure shows a message, focuses the field and returns true; false means the record
        // is complete. checkSubWayBill runs first because it proves the waybill text is an int, so
        // parseInt below cannot fail.
        if (checkSubWayBill()) return true;
        if (mSubDataEntity.ProductType == 0x01) {
            MyToast.show(this, "产品类型不能为空");
            mTpMakeInfo02.requestFocus();
            return true;
        }
        String str = mTpMakeInfo01.getText().toString().trim();
        mSubDataEntity.WaybillID = Integer.parseInt(str);//运单编码
        str = mConsignor.getText().toString().trim();
        mSubDataEntity.IntrustPerson = str;//委托人
        if (StringUtils.isEmpty(str)) {//委托人姓名不能为空
            MyToast.show(this, "委托人姓名不能为空");
            mConsignor.requestFocus();
            return true;
        }
        str = mConsignorPhone.getText().toString().trim();
        mSubDataEntity.IntrustMobilephone = str;//委托人电话
        // An empty consignor phone passes; only a non-empty, badly formed number is refused.
        if (!(checkMobileNumber(str))) {//委托人电话不为空，but格式不对
            MyToast.show(this, "委托人号码格式不准确");
            mConsignorPhone.requestFocus();
            return true;
        }

        // 收件人
        str = mTpMakeInfoCustomer.getText().toString().trim();
        mSubDataEntity.ReceivePerson = str;
        if (StringUtils.isEmpty(str)) {//收件人姓名不能为空
            MyToast.show(this, "收货人不能为空");
            mTpMakeInfoCustomer.requestFocus();
            return true;
        }
        // The receiver name must be 2 to 4 characters after trimming. For example, "张三" passes and
        // "张" fails.
        if (mTpMakeInfoCustomer.getText().toString().trim().length() > 4) {
            MyToast.show(this, "收货人姓名最多打印4个字");
            return true;
        } else if (mTpMakeInfoCustomer.getText().toString().trim().length() < 2) {
            MyToast.show(this, "收货人姓名至少2个字");
            mTpMakeInfoCustomer.requestFocus();
            return true;
        }

        // 收件人电话
        mSubDataEntity.ReceiveMobile = phoneNum;//收件人电话

        // phoneNum has already been settled by checkAndSubmit, either the dropdown pick or the
        // typed box.
        if (mSubDataEntity.ReceiveMobile.length() == 0) {//收件人电话不能为空
            MyToast.show(this, "收件人号码不能为空");
            mTpMakeInfoPhome.requestFocus();
            return true;
        } else {
            //论判断收件人手机是否合法
            String phoneNo = mSubDataEntity.ReceiveMobile;
            // The first character picks the rule. A number starting with 1 must be exactly 11
            // characters long, for example "13812345678". Numbers starting with any character
            // other than 1, 0, 4 or 8 pass with no further check.
            if (phoneNo.substring(0, 1).equals("1")) {
                if (phoneNo.length() != 11) {
                    MyToast.show(this, "收件人号码格式不准确");
                    mTpMakeInfoPhome.requestFocus();
                    return true;
                }
            } else if (phoneNo.substring(0, 1).equals("0")) {
                // A number starting with 0 needs a dash and 11 to 18 characters. For example,
                // "0755-12345678" is 13 characters and passes; "075512345678" has no dash and
                // fails.
                if (!mSubDataEntity.ReceiveMobile.contains("-")) {
                    MyToast.show(this, "座机格式为:0755-12345678或0755-12345678-0000");
                    mTpMakeInfoPhome.requestFocus();
                    return true;
                }
                if (mSubDataEntity.ReceiveMobile.length() < 11 || mSubDataEntity.ReceiveMobile.length() > 18) {
                    MyToast.show(this, "座机格式为:0755-12345678或0755-12345678-0000");
                    mTpMakeInfoPhome.requestFocus();
                    return true;
                }
            } else if (phoneNo.substring(0, 1).equals("4")||phoneNo.substring(0, 1).equals("8")) {
                // A number starting with 4 or 8 needs a dash and 11 to 16 characters. For example,
                // "400-1234567" is exactly 11 and passes.
                if (!mSubDataEntity.ReceiveMobile.contains("-")) {
                    MyToast.show(this, "座机格式为:400-1234567或400-1234567-0000");
                    mTpMakeInfoPhome.requestFocus();
                    return true;
                }
                if (mSubDataEntity.ReceiveMobile.length() < 11 || mSubDataEntity.ReceiveMobile.length() > 16) {
                    MyToast.show(this, "座机格式为:400-1234567或400-1234567-0000");
                    mTpMakeInfoPhome.requestFocus();
                    return true;
                }
            }
        }

        str = mTpMakeInfoCount.getText().toString().trim();//收货件数
        if (StringUtils.isEmpty(str)) {//件数不能为空
            MyToast.show(this, "件数不能为空");
            mTpMakeInfoCount.requestFocus();
            return true;
        }
        mSubDataEntity.PackageCount = Integer.parseInt(str);
        // "0" parses fine but fails here. Zero or fewer packages is refused.
        if (mSubDataEntity.PackageCount <= 0) {//件数需要大于0
            MyToast.show(this, "收货件数需要大于0");
            mTpMakeInfoCount.requestFocus();
            return true;
        }

        // mDestination is filled by the station spinner's listener, so this fails until a station
        // has been selected.
        if (StringUtils.isEmpty(mDestination)) {//目的地
            MyToast.show(this, "目的地不能为空");
            mTpMakeInfoCount.requestFocus();
            return true;
        }
        // DeliveryStationID is also written by the station spinner's listener; 0 means no station
        // has been picked.
        if (mSubDataEntity.getDeliveryStationID() == 0) {
            MyToast.show(this, "派送站点不能为空");
            mTpMakeInfoCount.requestFocus();
            return true;
        }
        // Weight and volume are copied as text exactly as shown, and may be empty.
        str = mTvGoodWeight.getText().toString().trim();
        mSubDataEntity.Weight = str;//重量
        str = mTvGoodVolume.getText().toString().trim();//体积
        mSubDataEntity.Volume = str;///体积
        mSubDataEntity.GoogsInfo = mGoodsInfo;//货物信息

        //是否控货
        boolean isControlGoods = mSBisControl.isChecked();
        mSubDataEntity.isControlGoods = isControlGoods;
        return false;
    }

    /**
     * 验证手机号码,为空时视为合法
     */
    public static boolean checkMobileNumber(String mobiles) {
        // Returns true for empty input. Otherwise the whole string must match: an optional "86",
        // "+86", "(86)" or "(+86)" prefix, an optional 0, then 1, one of 3, 4, 5, 7 or 8, and nine
        // more digits.
        if (StringUtils.isEmpty(mobiles))
            return true;
        boolean flag = false;
        try {
            // For example, "13812345678" and "+8613812345678" match, while "12345678901" fails on
            // its second digit.
            Pattern p = Pattern.compile("^(\\((\\+)?86\\)|((\\+)?86)?)0?1[34578]\\d{9}$");
            Matcher m = p.matcher(mobiles);
            flag = m.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 子运单校验
     *
     * @return 校验不通过时返回true
     */
    private boolean checkSubWayBill() {
        //子运单
        String WaybillID = mTpMakeInfo01.getText().toString().trim();
        // Returns true when the waybill number is refused. The number must be non-empty, an int of
        // 7 or 8 digits, and must pass the local database check.
        if (StringUtils.isEmpty(WaybillID)) {//子运单号不能为空
            MyToast.show(this, "运单编号不能为空");
            mScrollView.scrollTo(10, 10);//此处需要滚动到首行;
            mTpMakeInfo01.requestFocus();
            return true;
        }
        // 去除输入用户的空格
        String bookId;
        try {
            // Round-tripping through int drops leading zeros. For example, "01234567" becomes
            // "1234567", which has 7 digits and passes the length check.
            int temp = Integer.parseInt(WaybillID);
            bookId = String.valueOf(temp).trim();
        } catch (Exception e) {
            MyToast.show(this, "运单号格式不正确");
            return true;
        }
        if ((bookId.length() < 7 || bookId.length() > 8)) {
            MyToast.show(this, "运单编号为7/8位有效数字");
            mScrollView.scrollTo(10, 10);//此处需要滚动到首行;
            mTpMakeInfo01.requestFocus();
            return true;
        } else {
            //检查输入的单号是否存在
            DbManager db = x.getDb(DBManager.daoConfig);
            List<SubOrderBillMode.DataEntity> entityList = null;
            try {
                entityList = db.selector(SubOrderBillMode.DataEntity.class)
                        .where("SubOrderID", "=", WaybillID).findAll();
            } catch (DbException e) {
                e.printStackTrace();
            }
            // A null result, which is also what remains after a DbException, is reported as an
            // existing number and clears the field; any list returned, empty or not, passes.
            if (entityList == null) {
                MyToast.show(this, "运单号已存在");
                mTpMakeInfo01.setText("");
                mTpMakeInfo01.requestFocus();
                return true;
            } else {
                return false;
            }
        }
    }

    /***
     * 设置订单信息
     *
     * @param model
     */
    private void SetReceiveArea(AreaModel.DataEntity model) {
        // Stores the area ID in the record and shows the area's full name as the destination.
        mSubDataEntity.setReceiveAreaID(model.getID());//设置收货区域ID
        mTpMakeInfoDestination0.setText(model.getFullName());//设置展示地址
    }

    /**
     * 保存本地数据
     */
    private void saveSubOrderBill() {
        // Saves the record, including the server fields merged on success, through BTDao.
        BTDao dao = new BTDao(this);
        dao.saveSubOrderBill(mSubDataEntity);//保存子运单信息
    }

    /**
     * 提交订单
     */
    private void commitSubOrderBIll() {

        // Shows the loading dialog and sends the whole record as the "Bill" SOAP call. Each
        // callback hands its work to UIUtils.post, which dismisses the dialog.
        mFraLayout.show();

        Log.i("guoqing", mSubDataEntity.toString());
        SOAPHttpUtils utils = new SOAPHttpUtils();
        utils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(final SOAPResponseInfo<String> response) {

                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // "Data" holds JSON as text, so it is parsed a second time to read the
                            // market name, client level and finish time.
                            String jsonString = new JSONObject(response.result).getString("Data");
                            JSONObject obj = new JSONObject(jsonString);
                            ReceiveMarketName = obj.getString("ReceiveMarketName");
                            ClientLevelID =  obj.getInt("ClientLevelID");
                            String BillFinishDateTime = obj.getString("BillFinishDateTime");
                            mSubDataEntity.AreaName = ReceiveMarketName;
                            mSubDataEntity.UserGrade = ClientLevelID;
                            mSubDataEntity.setBillPrintTime(BillFinishDateTime);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Reached even after a JSONException; the bill is still marked committed,
                        // saved and offered for printing, without the server fields.
                        MyToast.show(HomeNewBillTastActivity.this, "提交订单成功");
                        mSubDataEntity.IsCommited = "1";//设置提交成功
                        saveSubOrderBill();
                        mFraLayout.dismiss();
                        // The print dialog is the only route to clearViewData after a successful
                        // submit.
                        showPrintDialog();
                    }
                });

            }

            @Override
            public void onFailure(SOAPHttpException error, final String strMsg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mFraLayout.dismiss();
                        MyToast.show(HomeNewBillTastActivity.this, strMsg);
                    }
                });
            }

            @Override
            public void onTimeout(final String str) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mFraLayout.dismiss();
                        MyToast.show(HomeNewBillTastActivity.this, str);
                    }
                });

            }
        }, "Bill", mSubDataEntity);

    }

    /**
     * 根据收件人姓名查询电话号码
     */
    private void getPhone(String name) {
        // Looks up phone numbers for the receiver name with the "GetConsigneeList" call. The
        // result count decides whether the typed box or the phone_no dropdown is shown.
        mFraLayout.show();
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> response) {
                mFraLayout.dismiss();
                JSONObject object = JsonParser.asJSONObject(response.result.toString());
                if (JsonParser.getInt("Status", object) == 200) {
                    // The list is cleared only for status 200. Any other status goes to
                    // onFailure, which hides the previous results.
                    list_phone.clear();
                    try {
                        JSONArray jsonArray = object.getJSONArray("Data");
                        // No matches: a toast is shown and the phone fields are cleared.
                        // list_phone stays empty, so the block below also shows the typed box.
                        if (jsonArray.length() == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        MyToast.show(HomeNewBillTastActivity.this, "没有找到匹配的号码");
                                        mTpMakeInfoPhome.setText("");
                                        phoneNum = "";
                                    } catch (Exception e) {
                                    }
                                }
                            });
                        }
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            PhoneBean.PhoneBeanItem item = new PhoneBean.PhoneBeanItem();
                            item.setMobilephone(jsonObject.getString("Mobilephone"));
                            item.setTelephone(jsonObject.getString("Telephone"));
                            list_phone.add(item);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Exactly one record fills the typed box directly, preferring the
                            // mobile number over the landline.
                            if (list_phone.size() == 1) {
                                //只有一条记录,直接填入输入框
                                phone_no.setVisibility(View.GONE);
                                mTpMakeInfoPhome.setVisibility(View.VISIBLE);
                                PhoneBean.PhoneBeanItem item = list_phone.get(0);
                                // org.json turns a JSON null into the text "null", so that text
                                // counts as no number.
                                if (item.getMobilephone().length() > 0 && !item.getMobilephone().equals("null")) {
                                    mTpMakeInfoPhome.setText(item.getMobilephone());
                                    phoneNum = item.getMobilephone();
                                } else if (item.getTelephone().length() > 0 && !item.getTelephone().equals("null")) {
                                    mTpMakeInfoPhome.setText(item.getTelephone());
                                    phoneNum = item.getTelephone();
                                } else {
                                    mTpMakeInfoPhome.setText("");
                                    phoneNum = "";
                                }
                            } else if (list_phone.size() == 0) {
                                phone_no.setVisibility(View.GONE);
                                mTpMakeInfoPhome.setVisibility(View.VISIBLE);
                            } else {
                                //多条记录,切换为下拉选择
                                phone_no.setVisibility(View.VISIBLE);
                                mTpMakeInfoPhome.setVisibility(View.GONE);
                                // The hidden box's number would replace the one picked below.
                                phoneNum = "";
                                mTpMakeInfoPhome.setText("");
                                listData.clear();
                                // For example, record 0 with both numbers and record 1 with a
                                // mobile only gives the placeholder, mobile 0 (id 1), landline 0
                                // (id 100) and mobile 1 (id 2). Only the names reach phoneNum.
                                listData.add(new ProdudctType("请选择电话号码", 0));
                                for (int i = 0; i < list_phone.size(); i++) {
                                    PhoneBean.PhoneBeanItem item = list_phone.get(i);
                                    if (item.getMobilephone().length() > 0 && !item.getMobilephone().equals("null")) {
                                        listData.add(new ProdudctType(item.getMobilephone(), i + 1));
                                    }
                                    if (item.getTelephone().length() > 0 && !item.getTelephone().equals("null")) {
                                        listData.add(new ProdudctType(item.getTelephone(), i + 100));
                                    }
                                }
                                phone_no.setAdapter(new NiceSpinnerAdapter(HomeNewBillTastActivity.this, listData));
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException error, String strMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFraLayout.dismiss();
                        phone_no.setVisibility(View.GONE);
                        mTpMakeInfoPhome.setVisibility(View.VISIBLE);
                        phoneNum = "";
                        mTpMakeInfoPhome.setText("");
                    }
                });
                // An empty error message is shown as a network timeout.
                if (StringUtils.isEmpty(strMsg)) {
                    PopuAlertWindow.popuWinAlertSuccess(HomeNewBillTastActivity.this, "超时", "网络超时，请重新提交");
                } else {
                    PopuAlertWindow.popuWinAlertSuccess(HomeNewBillTastActivity.this, "错误", strMsg);
                }
            }

            @Override
            public void onTimeout(String str) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mFraLayout.dismiss();
                    }
                });
                PopuAlertWindow.popuWinAlertSuccess(HomeNewBillTastActivity.this, "超时", "网络超时，请重新提交");
            }
        }, "GetConsigneeList", name);
    }

    @Override
    public void onClick(View v) {
        // Handles clicks for every view registered in setListeners and initData.
        switch (v.getId()) {
            case R.id.title_tv_message:
                if (!tipWindow.isTooltipShown()) {
                    tipWindow.showToolTip(v);
                } else {
                    tipWindow.dismissTooltip();
                }
                break;
            case R.id.search_btn:

                // 隐藏屏幕键盘
                InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard only when a view has focus and has a window token; otherwise
                // there is no window to hide it from.
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(
                                getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // The lookup uses the trimmed receiver name as typed; an empty name is sent as it
                // is.
                getPhone(mTpMakeInfoCustomer.getText().toString().trim());

                break;
            case R.id.phone_1:

                // Switches back to the typed phone box and forgets any dropdown pick.
                phone_no.setVisibility(View.GONE);
                mTpMakeInfoPhome.setVisibility(View.VISIBLE);
                phoneNum = "";
                mTpMakeInfoPhome.setText("");

                break;
            case R.id.home_iv_scan:

                CommonUtils.initCam(this);


                break;
            case R.id.btn_bill_make:
                //校验订单信息,是否可以可以提交
                checkAndSubmit();

                break;
            case R.id.tab_btn_back:
                finish();
                break;
            case R.id.tp_make_info_destination_sp0://选择地址
                Intent nIntent = new Intent(HomeNewBillTastActivity.this, AddressChooseActivity.class);
                // The result comes back to onActivityResult, which tells it apart by
                // AddressChooseActivity.RESULT_CODE.
                startActivityForResult(nIntent, INTENT_CODE_BILL_DESTION);
                break;
            case R.id.btn_add_goodInfo:
                startActivityForResult(new Intent(HomeNewBillTastActivity.this, GoodsInfoActivity.class), INTENT_CODE_BILL_GOOD_INFO);
                break;
            case R.id.btn_weight_zero:
                // Turns scale input back on if it was switched to manual, then asks the scale side
                // to zero through the "ACTION_CLICK_ZERO" broadcast.
                if (!weightFlag) {
                    MyToast.show(HomeNewBillTastActivity.this, "开始接收蓝牙秤数据");
                    weightFlag = true;
                }
                sendBroadcast(new Intent("ACTION_CLICK_ZERO"));
                break;
        }

    }

    /**
     * 校验开单信息并提交订单
     * <p>
     * 1/校验控货和电商是否同时选择
     * 2/确定收件人电话号码
     * 3/校验订单信息
     * 4/访问网络
     */
    private void checkAndSubmit() {
        // Checks run in order and the first failure stops the submit. Control goods and e-business
        // are exclusive, the phone is resolved before checkBillInfo reads it, and city is checked
        // only when the network is up.
        if (mSBisControl.isChecked()) {
            if (mSubDataEntity.ElectronicBusinessType != 0) {
                MyToast.show(this, "控货和电商只能选择一个!");
                return;
            }
        }
        // The dropdown placeholder is still selected, so no real number has been picked.
        if (phoneNum.equals("请选择电话号码")) {
            MyToast.show(this, "请选择电话号码!");
            return;
        } else if (phoneNum.length() == 0 || mTpMakeInfoPhome.getText().toString().trim().length() != 0) {
            phoneNum = mTpMakeInfoPhome.getText().toString().trim();
        }

        if (checkBillInfo()) return;//验证订单
        // History is saved only after the bill passes validation, and before the network check, so
        // it is kept even when submitting is then refused.
        if (mSBButton.isChecked()) {
            new BTDao(this).saveRecordeSubOrderBill(mSubDataEntity);//保存到AutoCompleteTextView的历史数据库
        }
        //有网络,提交订单.
        if (!HttpUtil.isNetWorkAvailable(BaseApplication.getContext())) {//判断网络
            MyToast.show(this, "网络不可用!");
        } else {
            if (city == null) {
                MyToast.show(this, "目的地选择有误，请重新选择!");
                return;
            }
            commitSubOrderBIll();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The view is the picked row of the drop-down, not the consignor field; the drop-down is
        // still showing while the field reports the pick.
        switch (mConsignor.isPopupShowing() ? R.id.tp_make_info_consignor : view.getId()) {
            case R.id.tp_make_info_consignor:
                // The row text is the consignor name used as the history key for
                // BTDao.getSubBillInfoObj.
                String str = ((TextView) view).getText().toString();
                SubOrderBillRecorde recorde = BTDao.getSubBillInfoObj(str);
                initRecordeForm(recorde);
                break;
            default:
                break;
        }
    }

    /**
     * Gathers the stations of every sub-area of the given area, then appends fixed groups. For
     * example, 2339 gets the Guangzhou group, every ID except 2223 gets the two-station group, and
     * 961 also gets the Shanghai group.
     */
    private List<StationModel.DataEntity> getSelectAreaID(int id) {
        List<StationModel.DataEntity> list = new ArrayList<>();
        List<AreaModel.DataEntity> area_list = AreaDB.getAreaIDStation(id);
        for (AreaModel.DataEntity p : area_list) {
            List<StationModel.DataEntity> list_station = StationDB.getAreaStation(p.getID());
            list.addAll(list_station);
        }
        if (id == DONG_GUAN_MA_CHONG) {
            list.addAll(StationDB.addGuangZhouStation());
        }
        if (id != SHEN_ZHEN_ID) {
            list.addAll(StationDB.addTwoStation());
        }
        if (id == SHUZHOU_KUNSHAN_PARENT_ID) {
            list.addAll(StationDB.addShangHaiStation());
        }
        return list;
    }

    /**
     * Takes waybill numbers from a scanner broadcast; the raw bytes arrive under the "barcode"
     * extra.
     */
    private class MRecever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("android.intent.ACTION_DECODE_DATA".equals(intent.getAction())) {
                // Focusing first lets the focus listener clear the old text before the scanned
                // number is written; in the other order, the number would be wiped.
                mTpMakeInfo01.requestFocus();
                byte[] barcode = intent.getByteArrayExtra("barcode");
                // Decoded with the platform default charset.
                String strbarcode = new String(barcode);
                mTpMakeInfo01.setText(strbarcode);//强制输入子运单号
            }
        }
    }

    /**
     * 1/初始化开单界面
     * 2/获取最外层容器,附值
     */
    private void initForm() {

        // Fills the station spinner with all enabled stations before any address is picked. If the
        // list is null, the spinner keeps no adapter.
        StationDB db = new StationDB(this);
        StationList = db.getAllEnableItems();
        if (StationList == null) {
            return;
        }
        List<MyListItem> list = new ArrayList<>();
        for (StationModel.DataEntity p : StationList) {
            MyListItem item = new MyListItem();
            item.setName(p.getName());
            item.setID(p.getID());
            list.add(item);
        }
        MyAdapter adapter = new MyAdapter(this, list);
        mTpMakeInfoDestination4.setAdapter(adapter);
        mTpMakeInfoDestination4.setOnItemSelectedListener(new SpinnerOnSelectedListener4());

    }

    /**
     * Rebuilds the station spinner from the given stations. Later setSelection calls override
     * earlier ones, and each change reaches SpinnerOnSelectedListener4, which rewrites
     * mDestination and DeliveryStationID.
     */
    private void initForm(List<StationModel.DataEntity> list) {
        if (list == null) {
            return;
        }
        List<MyListItem> list_my = new ArrayList<>();

        for (StationModel.DataEntity p : list) {
            MyListItem item = new MyListItem(p.getID(), p.getName());
            list_my.add(item);

        }

        // For e-business bills, the given list is dropped and the fixed e-business station list is
        // used instead.
        if (mSubDataEntity.ElectronicBusinessType != 0) {//当为电商的情况
            list_my = CommonUtils.getEBusinessSendStation();
        }

        MyAdapter adapter = new MyAdapter(this, list_my);
        mTpMakeInfoDestination4.setAdapter(adapter);
        mTpMakeInfoDestination4.setOnItemSelectedListener(new SpinnerOnSelectedListener4());

        //回显
        if (mSubDataEntity.DeliveryStationID != 0) {
            // Reselects the previously chosen station if it is still in the new list.
            for (int i = 0; i < list_my.size(); i++) {
                if (list_my.get(i).getID() == mSubDataEntity.DeliveryStationID) {
                    mTpMakeInfoDestination4.setSelection(i);
                    break;
                }
            }

        }
        //如果目的地含有进港站
        for (int i = 0; i < list_my.size(); i++) {
            // A station whose name has both "深圳" and "进港" takes precedence over the restored one.
            if (list_my.get(i).getName().contains("深圳") && list_my.get(i).getName().contains("进港")) {
                mTpMakeInfoDestination4.setSelection(i);
                break;
            }

        }

        //电商时按目的地城市选中对应的发货网点
        if (mSubDataEntity.ElectronicBusinessType != 0 && cityName != null) {//当为电商的情况

            // Only names longer than two characters are cut. For example, "东莞市" becomes "东莞" and
            // selects position 1 directly, skipping the name search.
            if (cityName.length() > 2) {
                cityName = cityName.substring(0, 2);
                if (StringUtils.isEquals(cityName, "东莞")) {
                    mTpMakeInfoDestination4.setSelection(1);
                    return;
                }
            }

            // The first station whose name contains the city name is selected; if none matches,
            // the earlier selection stays.
            for (int i = 0; i < list_my.size(); i++) {
                if (list_my.get(i).getName().contains(cityName)) {
                    mTpMakeInfoDestination4.setSelection(i);
                    return;
                }

            }
        }

    }

    /***
     * 派送站点选择
     */
    class SpinnerOnSelectedListener4 implements AdapterView.OnItemSelectedListener {

        /**
         * Keeps the record's station ID and mDestination in step with the spinner, whether the
         * user or code changed the selection.
         */
        @Override
        public void onItemSelected(AdapterView<?> parent, View arg1, int position, long arg3) {
            mDestination = ((MyListItem) parent.getItemAtPosition(position)).getName();
            mSubDataEntity.DeliveryStationID = ((MyListItem) parent.getItemAtPosition(position)).getID();
        }

        @Override
        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }


    /**
     * 显示打印dialog
     */
    private void showPrintDialog() {
        // The submit callback can arrive after the screen has closed, and showing a dialog then
        // would fail.
        if (!isFinishing() && !isDestroyed()) {
            MyAlertDialog.getInstance().showDialogIncludeNewLabel(this, "提交数据成功!", "打印", "继续", new MyAlertDialog.DialogPrintNewLabelCallBack() {
                @Override
                public void exectOkEvent() {
                    // An ongoing Bluetooth discovery is stopped before printing.
                    if (btAdapter.isDiscovering()) {
                        btAdapter.cancelDiscovery();
                    }
                    // The form is cleared only when printing starts; without a printer, the data
                    // stays so the user can reconnect and press print again.
                    if (BaseApplication.isPrinterConnected) {
                        getTagInfo(mSubDataEntity.WaybillID, false, true, 0, 0);
                        clearViewData();
                    } else {
                        MyToast.show(HomeNewBillTastActivity.this, "请重新连接打印机");
                    }
                }

                @Override
                public void exectCancelEvent() {
                    // "继续" just starts a fresh bill.
                    clearViewData();
                }

                @Override
                public void exectNewLabel() {
                    // Clears the form, then opens the reprint screen with the key "开单".
                    clearViewData();
                    Intent intent = new Intent();
                    intent.putExtra("key", "开单");
                    intent.setClass(HomeNewBillTastActivity.this, ReprintActivity.class);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 清空view数据
     */
    private void clearViewData() {
        // Resets the form and the record for the next bill.
        mTpMakeInfoCustomer.setText(""); // 收件人
        mTpMakeInfoPhome.setText("");  // 电话
        phoneNum = "";
        phone_no.setVisibility(View.GONE);
        mTpMakeInfoPhome.setVisibility(View.VISIBLE);
        mTpMakeInfoCount.setText(""); // 件数
        mTpMakeInfo01.setText(""); // 运单
        mConsignor.setText("");//委托人
        mConsignorPhone.setText("");//委托人电话
        mTpMakeInfoDestination0.setText("");
        // city returns to null, so the next bill must choose a destination again before it can be
        // submitted.
        city = null;
        mSubDataEntity.ReceiveAreaID = 0;
        mGoodsInfo = null;
        mTpMakeInfo01.requestFocus();
        mTpMakeInfo02.setSelectedIndex(0);
        ElectronicBusinessType_niceSpinner.setSelectedIndex(0);
        mPayType.setSelectedIndex(2);
        mTpMakeInfoDestination4.setSelection(0);
        mTvGoodVolume.setText(""); // 体积
        mTvGoodWeight.setText("");
        // Restores the same record defaults that onCreate set for product type, e-business type
        // and pay type.
        mSubDataEntity.ProductType = 0x01;
        mSubDataEntity.ElectronicBusinessType = 0; // 类型
        mSubDataEntity.PayTypeID = 0x03;
        mSubDataEntity.SubOrderID = 0;// 运单
        mSBButton.setChecked(false);
        mSBisControl.setChecked(false);
        sIsInNextDay.setChecked(false);
        mSubDataEntity.isControlGoods = false;
        etCurrentWeight.setText("");
    }


    /**
     * Fetches the label data for one waybill through PrintUtils, sending the waybill ID as text.
     * The loading dialog is dismissed on failure, or on success through MESSAGE_PRINT.
     */
    private void getTagInfo(final int waybillID, final boolean isGroup, boolean isNewLabelOrder, int packCarTypeCode, int packCount) {
        mFraLayout.setMessage("获取打印信息...");
        mFraLayout.show();
        PrintUtils printUtils = new PrintUtils(this,
                new PrintUtils.GetPrintDataResult() {

                    @Override
                    public void onGetPrintDataResultSuccess() {
                        // Success is routed through mHandler, which dismisses the dialog.
                        mHandler.sendEmptyMessage(MESSAGE_PRINT);
                    }

                    @Override
                    public void onGetPrintDataResultFail() {
                        mFraLayout.dismiss();
                    }
                });
        printUtils.getPrintData(waybillID + "", isGroup, isNewLabelOrder, packCarTypeCode, packCount);
    }

    /**
     * Created during construction, so the no-argument Handler binds to the main thread's looper;
     * handling MESSAGE_PRINT closes the loading dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_PRINT) {
                mFraLayout.dismiss();
            }
        }
    };
}
