/*
 * Lets the user add usage costs to a vehicle record found by seal code. A code typed into
 * etBarCode, or read by the ZXing scanner in onActivityResult, goes to getInfo. getInfo asks
 * SiteService for the record and fills the vehicle fields, the two spinners and the shared fields
 * mPayTypeId, mAttribute and id. The user can then change the spinners, which onItemSelected maps
 * to type numbers, pick out and back dates and times, and enter fees. submit checks the required
 * fields, posts everything through SiteService and clears the form on success. The loading dialog
 * mFraLayout is shown around each request, so initViews must run before either request.
 */
package com.calmevan.ui.homeUI.useCar;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmevan.R;
import com.calmevan.adapter.NiceSpinnerAdapter;
import com.calmevan.data.backData.BaseInfo;
import com.calmevan.data.backData.CarPayMannager;
import com.calmevan.data.model.ProdudctType;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.view.NiceSpinner;
import com.calmevan.webService.SiteService;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Also acts as the item-selected listener for both spinners, which onItemSelected tells apart by
 * view id.
 */
public class CarPayMannagerActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    @BindView(R.id.tv_shoose_start_time)
    TextView tvShooseStartTime;
    @BindView(R.id.tv_shoose_end_time)
    TextView tvShooseEndTime;
    @BindView(R.id.tab_btn_back)
    LinearLayout tabBtnBack;
    @BindView(R.id.title_tv_back)
    TextView titleTvBack;
    @BindView(R.id.tv_title)
    TextView titleTvMessage;
    @BindView(R.id.btn_close_num)
    Button btnCloseNum;
    @BindView(R.id.btn_condition)
    Button btnCondition;

    @BindView(R.id.et_bar_code)
    EditText etBarCode;
    @BindView(R.id.btn_search)
    TextView btnSearch;
    @BindView(R.id.home_iv_scan)
    ImageView homeIvScan;
    @BindView(R.id.btn_search_by_carnum)
    Button btnSearchByCarnum;
    @BindView(R.id.et_car_num_entrust)
    EditText etCarNumEntrust;
    @BindView(R.id.ll_car_num_two)
    LinearLayout llCarNumTwo;
    @BindView(R.id.ll_close_car_num)
    LinearLayout llCloseCarNum;
    @BindView(R.id.et_car_num)
    EditText etCarNum;
    @BindView(R.id.et_car_type)
    EditText etCarType;
    @BindView(R.id.et_driver)
    EditText etDriver;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.ns_attribute)
    NiceSpinner nsAttribute;
    @BindView(R.id.ns_settlement)
    NiceSpinner nsSettlement;
    @BindView(R.id.et_neikong)
    EditText etNeikong;
    @BindView(R.id.et_mileage)
    EditText etMileage;
    @BindView(R.id.tv_out_date)
    TextView tvOutDate;
    @BindView(R.id.tv_out_time)
    TextView tvOutTime;
    @BindView(R.id.tv_back_date)
    TextView tvBackDate;
    @BindView(R.id.tv_back_time)
    TextView tvBackTime;

    @BindView(R.id.et_park_car_money)
    EditText etParkCarMoney;
    @BindView(R.id.et_road_money)
    EditText etRoadMoney;

    @BindView(R.id.et_rent_car_money)
    EditText etRentCarMoney;
    @BindView(R.id.et_wait_money)
    EditText etWaitMoney;
    @BindView(R.id.btn_comfrim)
    Button btnComfrim;
    @BindView(R.id.ll_condition)
    LinearLayout llCondition;
    @BindView(R.id.ll_entrust_num)
    LinearLayout llEntrustNum;
    @BindView(R.id.ll_create_time)
    LinearLayout llCreateTime;
    @BindView(R.id.et_entrust_num)
    NiceSpinner etEntrustNum;
    @BindView(R.id.et_create_time)
    EditText etCreateTime;
    @BindView(R.id.ll_rent)
    LinearLayout llRent;
    @BindView(R.id.ll_wait)
    LinearLayout llWait;


    /**
     * Loading dialog created in initViews. It is shown when a request starts and dismissed on
     * next, error and completion, so dismiss can run more than once per request.
     */
    private SpotsDialog mFraLayout;
    /**
     * Settlement options in spinner order. Each position holds the payment type number sent to the
     * server: positions 0 to 4 hold 0 to 4, and position 5 holds 6.
     */
    private ArrayList<ProdudctType> mSettlements;
    /**
     * Vehicle attribute options in spinner order. Positions 0 to 2 hold numbers 1 to 3, and
     * position 3 holds 6.
     */
    private ArrayList<ProdudctType> mCarTypes;
    /**
     * Payment type number sent as PaymentTypeID. Both onItemSelected and a successful lookup write
     * it, and the later write wins.
     */
    private int mPayTypeId;
    /**
     * Attribute number sent as CapacitySupplierTypeID, kept the same way as mPayTypeId.
     */
    private int mAttribute;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because a window feature can no longer be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_pay_mannager);
        ButterKnife.bind(this);
        // initViews creates mFraLayout and setData installs the spinner adapters, so both run
        // before anything that shows the dialog or selects a spinner index.
        initViews();
        setListners();
        setData();
        // Starts both spinners on their last entry, which is number 6 in each list. Whether this
        // also reaches onItemSelected depends on NiceSpinner.
        nsAttribute.setSelectedIndex(3);
        nsSettlement.setSelectedIndex(5);
    }

    /**
     * Builds the option lists and fills the back date and time with the current moment, so
     * EndDatetime has a value at submit even if the user never opens the back pickers.
     */
    private void setData() {
        mSettlements = new ArrayList<>();
        mSettlements.add(new ProdudctType("无", 0));
        mSettlements.add(new ProdudctType("月结",1));
        mSettlements.add(new ProdudctType("半月结",2));
        mSettlements.add(new ProdudctType("周结", 3));
        mSettlements.add(new ProdudctType("现付",4));
        mSettlements.add(new ProdudctType("请选择",6));
        mCarTypes = new ArrayList<>();
        mCarTypes.add(new ProdudctType("自有车", 1));
        mCarTypes.add(new ProdudctType("包月车", 2));
        mCarTypes.add(new ProdudctType("外租车", 3));
        mCarTypes.add(new ProdudctType("请选择", 6));

        nsSettlement.setAdapter(new NiceSpinnerAdapter(this, mSettlements));
        nsAttribute.setAdapter(new NiceSpinnerAdapter(this, mCarTypes));

        // Month and day are not zero-padded here, unlike values chosen in the date dialogs.
        tvBackDate.setText(DateTimeUtils.getCurrentYear() + " / " + DateTimeUtils.getCurrentMonth()+
                " / " + DateTimeUtils.getCurrentDay());
        // Only the minute is padded: at 9:05 this shows "9  :  05", while the time dialog would
        // show "09  :  05".
        tvBackTime.setText(DateTimeUtils.getCurrentHour() + "  :  " +
                (DateTimeUtils.getCurrentMin() < 10 ?  "0" + DateTimeUtils.getCurrentMin(): DateTimeUtils.getCurrentMin()+ ""));
    }

    private void setListners() {
        // Swaps the trailing control: an empty code shows the scan icon and any text shows the
        // search button, so only one of the two is visible.
        etBarCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0){
                    btnSearch.setVisibility(View.GONE);
                    homeIvScan.setVisibility(View.VISIBLE);
                } else {
                    btnSearch.setVisibility(View.VISIBLE);
                    homeIvScan.setVisibility(View.GONE);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // The activity handles both spinners, and the view id decides which stored number is
        // updated.
        nsAttribute.setOnItemSelectedListener(this);
        nsSettlement.setOnItemSelectedListener(this);
    }

    /**
     * Looks up the record for a seal code and loads it into the form. The code is not validated
     * here.
     */
    private void getInfo(String sealCode) {
        mFraLayout.show();
        SiteService siteService = new SiteService();
        HashMap<String, Object> map = new HashMap<>();
        map.put("SealCode", sealCode);
        // Results are observed on the main thread because the callbacks touch views and the
        // dialog.
        siteService.getUseCarCostBySealCode(map,this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarPayMannager>() {
                    @Override
                    public void onCompleted() {
                        mFraLayout.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mFraLayout.dismiss();
                        // On failure the form and the previous id are left unchanged.
                        MyToast.show(CarPayMannagerActivity.this, "查询数据错误");
                    }

                    @Override
                    public void onNext(CarPayMannager carPayMannager) {
                        mFraLayout.dismiss();
                        Log.i("carpay", carPayMannager.toString());
                        etCarNum.setText(carPayMannager.getLicensePlate());
                        etCarType.setText(carPayMannager.getVehicleTypeName());
                        etDriver.setText(carPayMannager.getDriver());
                        etPhoneNum.setText(carPayMannager.getDriverPhoneNumber());
                        etNeikong.setText(carPayMannager.getVehicleVolume() + "");
                        // Supplier type numbers 1 to 3 map to positions 0 to 2. For example, 2
                        // selects position 1, the entry numbered 2. Larger numbers leave the
                        // spinner as it was.
                        if (carPayMannager.getCapacitySupplierTypeID() <= 3) {
                            nsAttribute.setSelectedIndex(carPayMannager.getCapacitySupplierTypeID() - 1);
                        }
                        // For the first five entries the payment number doubles as the position.
                        // For example, 3 selects position 3, the entry numbered 3.
                        if (carPayMannager.getPaymentTypeID() <= 5) {
                            nsSettlement.setSelectedIndex(carPayMannager.getPaymentTypeID());
                        }
                        // Stored after the spinners are moved, so submit sends the fetched numbers
                        // even when they have no matching spinner entry.
                        mPayTypeId = carPayMannager.getPaymentTypeID();
                        mAttribute = carPayMannager.getCapacitySupplierTypeID();
                        // Sent as "ID" by submit. It stays null until a lookup succeeds, and a
                        // successful upload clears it.
                        id = carPayMannager.getID();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog so it is not left attached to a finished activity while a request
        // is still running.
        mFraLayout.dismiss();
        super.onDestroy();
    }

    private void initViews() {
        titleTvMessage.setText("成本补录");
        tabBtnBack.setVisibility(View.VISIBLE);
        mFraLayout = new SpotsDialog(this, "正在加载...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The ZXing helper returns null when the request code is not its scan request, so
        // unrelated results are ignored.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null) {
            // Null contents means the scan was cancelled or read nothing. Otherwise the code is
            // shown and looked up at once.
            if (result.getContents() != null) {
                etBarCode.setText(result.getContents());
                getInfo(result.getContents());
            }
        }
    }

    @OnClick({R.id.title_tv_back, R.id.btn_close_num, R.id.home_iv_scan, R.id.btn_condition,
            R.id.btn_search, R.id.btn_comfrim, R.id.tv_out_date, R.id.tv_out_time, R.id.tv_back_date, R.id.tv_back_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_comfrim:
                submit();
                break;
            case R.id.btn_search:
                // Trims the typed code before the lookup.
                getInfo(etBarCode.getText().toString().trim());
                break;
            case R.id.title_tv_back:
                finish();
                break;
            case R.id.btn_close_num:
                hideConditionShowClose();
                break;

            case R.id.home_iv_scan:
                //初始化摄像头
                CommonUtils.initCam(this);
                break;
            case R.id.btn_condition:
                hideCloseShowCondition();
                break;
            case R.id.tv_out_date:
                // The picker's month is zero-based, so one is subtracted from the current month to
                // open on today, and one is added back when a date is chosen.
                DatePickerDialog dialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        // Pads month and day to two digits. Choosing March 5 gives monthOfYear 2
                        // and shows "<year> / 03 / 05".
                        int a = monthOfYear + 1;
                        String month = "";
                        String day = "";
                        if (a < 10) {
                            month = "0" + a + "";
                        } else {
                            month = a + "";
                        }
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth + "";
                        } else {
                            day = dayOfMonth + "";
                        }
                        tvOutDate.setText(year + " / " + month + " / " + day);
                    }
                }, DateTimeUtils.getCurrentYear(), DateTimeUtils.getCurrentMonth()-1, DateTimeUtils.getCurrentDay());
                dialog.show();
                break;
            case R.id.tv_out_time:
                // The true argument opens the dialog in 24-hour mode. Both hour and minute are
                // padded, so 14:07 shows "14  :  07" and 9:05 shows "09  :  05".
                TimePickerDialog timeDialog = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hour = "";
                        String min = "";
                        if (hourOfDay < 10) {
                            hour = "0" + hourOfDay + "";
                        } else {
                            hour = hourOfDay + "";
                        }
                        if (minute < 10) {
                            min = "0" + minute + "";
                        } else {
                            min = minute + "";
                        }
                        tvOutTime.setText(hour + "  :  " + min);
                    }
                },DateTimeUtils.getCurrentHour(), DateTimeUtils.getCurrentMin(), true);
                timeDialog.show();
                break;
            case R.id.tv_back_date:
                // Works like the out date picker but writes the back date, replacing the value set
                // in setData.
                DatePickerDialog dialog2 = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        int a = monthOfYear + 1;
                        String month = "";
                        String day = "";
                        if (a < 10) {
                            month = "0" + a + "";
                        } else {
                            month = a + "";
                        }
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth + "";
                        } else {
                            day = dayOfMonth + "";
                        }
                        tvBackDate.setText(year + " / " + month + " / " + day);
                    }
                }, DateTimeUtils.getCurrentYear(), DateTimeUtils.getCurrentMonth()-1, DateTimeUtils.getCurrentDay());
                dialog2.show();
                break;
            case R.id.tv_back_time:
                // Works like the out time picker but writes the back time, replacing the value set
                // in setData.
                TimePickerDialog timeDialog2 = new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                        String hour = "";
                        String min = "";
                        if (hourOfDay < 10) {
                            hour = "0" + hourOfDay + "";
                        } else {
                            hour = hourOfDay + "";
                        }
                        if (minute < 10) {
                            min = "0" + minute + "";
                        } else {
                            min = minute + "";
                        }
                        tvBackTime.setText(hour + "  :  " + min);
                    }
                },  DateTimeUtils.getCurrentHour(), DateTimeUtils.getCurrentMin(), true);
                timeDialog2.show();
                break;
    }
}

    /**
     * Switches to condition mode. It highlights that button, shows the condition, entrust number
     * and create time rows, and hides both plate rows.
     */
    private void hideCloseShowCondition() {
        btnCondition.setBackground(getResources().getDrawable(R.drawable.btn_border_purple));
        btnCloseNum.setBackground(null);
        llCondition.setVisibility(View.VISIBLE);
        llCloseCarNum.setVisibility(View.GONE);
        llCarNumTwo.setVisibility(View.GONE);
        llEntrustNum.setVisibility(View.VISIBLE);
        llCreateTime.setVisibility(View.VISIBLE);
    }

    /**
     * Reverse of hideCloseShowCondition. Each of the two sets all five rows and both button
     * backgrounds, so the modes never mix.
     */
    private void hideConditionShowClose() {
        btnCloseNum.setBackground(getResources().getDrawable(R.drawable.btn_border_purple));
        btnCondition.setBackground(null);
        llCondition.setVisibility(View.GONE);
        llCloseCarNum.setVisibility(View.VISIBLE);
        llCarNumTwo.setVisibility(View.VISIBLE);
        llEntrustNum.setVisibility(View.GONE);
        llCreateTime.setVisibility(View.GONE);
    }

    private void submit() {
        // The message expects the plate to come from a lookup, but this is an editable field, so a
        // typed plate also passes.
        if (StringUtils.isEmpty(etCarNum.getText().toString())) {
            MyToast.show(this, "请根据封车码带出车牌号");
        } else if (StringUtils.isEmpty(etCarType.getText().toString())) {
            MyToast.show(this, "请填写车辆类型");
        } else if (StringUtils.isEmpty(etDriver.getText().toString())) {
            MyToast.show(this, "请填写司机姓名");
        } else if (StringUtils.isEmpty(etPhoneNum.getText().toString())) {
            MyToast.show(this, "请填写电话号码");
        } else if (StringUtils.isEmpty(tvOutDate.getText().toString()) && !StringUtils.isEmpty(tvOutTime.getText().toString())) {
            MyToast.show(this, "请选择出库日期");
        } else if (!StringUtils.isEmpty(tvOutDate.getText().toString()) && StringUtils.isEmpty(tvOutTime.getText().toString())) {
            MyToast.show(this, "请选择出库时间");
        } else {
            mFraLayout.show();
            SiteService siteService = new SiteService();
            HashMap uploadMap = new HashMap();
            uploadMap.put("LicensePlate", etCarNum.getText().toString().trim());
            // id is null here when no lookup has succeeded since start or since the last upload.
            uploadMap.put("ID",id);
            uploadMap.put("VehicleTypeName",etCarType.getText().toString().trim());
            uploadMap.put("Driver",etDriver.getText().toString().trim());
            uploadMap.put("DriverPhoneNumber",etPhoneNum.getText().toString().trim());
            // These are the numbers kept by onItemSelected and getInfo, not values read back from
            // the spinners.
            uploadMap.put("PaymentTypeID",mPayTypeId);
            uploadMap.put("CapacitySupplierTypeID",mAttribute);
            uploadMap.put("VehicleVolume",etNeikong.getText().toString().trim());
            // Blank numeric fields are sent as "0", and the four fees below follow the same rule.
            // Fields in the hidden rent and wait rows are still sent.
            uploadMap.put("TotalKilometre", etMileage.getText().toString().trim().length() == 0 ? "0" : etMileage.getText().toString().trim());
            // Joining both texts tests that both are empty. The checks above already rejected the
            // case where only one is set.
            if (StringUtils.isEmpty(tvOutDate.getText().toString() + tvOutTime.getText().toString())) {
                uploadMap.put("StartDatetime", "");
            } else {
                uploadMap.put("StartDatetime", DateTimeUtils.forMatDate(tvOutDate.getText().toString()) + " " + DateTimeUtils.forMatDate(tvOutTime.getText().toString()));
            }
            // Always built, because setData gives the back date and time a value at start and
            // nothing in this class clears them.
            uploadMap.put("EndDatetime", DateTimeUtils.forMatDate(tvBackDate.getText().toString()) + " " + DateTimeUtils.forMatDate(tvBackTime.getText().toString()));
            uploadMap.put("CostFee", etRentCarMoney.getText().toString().trim().length() == 0 ? "0" : etRentCarMoney.getText().toString().trim());
            uploadMap.put("ParkingFee", etParkCarMoney.getText().toString().trim().length() == 0 ? "0" : etParkCarMoney.getText().toString().trim());
            uploadMap.put("WaitFee", etWaitMoney.getText().toString().trim().length() == 0 ? "0" : etWaitMoney.getText().toString().trim());
            uploadMap.put("RoadFee", etRoadMoney.getText().toString().trim().length() == 0 ? "0" :  etRoadMoney.getText().toString().trim());
            Log.i("carpay", uploadMap.toString());
            // The form is cleared only in onNext, so a failed upload keeps what was entered for a
            // retry.
            siteService.APPReplenishUseCarCost(uploadMap, this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BaseInfo>() {
                        @Override
                        public void onCompleted() {
                            mFraLayout.dismiss();
                        }

                        @Override
                        public void onError(Throwable e) {
                            mFraLayout.dismiss();
                            MyToast.show(CarPayMannagerActivity.this, "上传失败");
                        }

                        @Override
                        public void onNext(BaseInfo baseInfo) {
                            mFraLayout.dismiss();
                            Log.i("carpay", baseInfo.toString());
                            MyToast.show(CarPayMannagerActivity.this, "上传成功");
                            // Clears the entry fields and the stored id for the next record. The
                            // back date and time are left as they are.
                            id = null;
                            etBarCode.setText("");
                            etCarNum.setText("");
                            etCarType.setText("");
                            etDriver.setText("");
                            etPhoneNum.setText("");
                            // Returns both spinners to their placeholder entries, as onCreate
                            // does.
                            nsAttribute.setSelectedIndex(3);
                            nsSettlement.setSelectedIndex(5);
                            etNeikong.setText("");
                            etMileage.setText("");
                            tvOutDate.setText("");
                            tvOutTime.setText("");
                            etParkCarMoney.setText("");
                            etRoadMoney.setText("");
                            etRentCarMoney.setText("");
                            etWaitMoney.setText("");
                        }
                    });
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.ns_attribute:
                // Positions 0 and 1, the entries numbered 1 and 2, hide the rent and wait fee
                // rows. Any other position, the placeholder included, shows them.
                if (position == 0 || position == 1) {
                    llRent.setVisibility(View.GONE);
                    llWait.setVisibility(View.GONE);
                } else {
                    llRent.setVisibility(View.VISIBLE);
                    llWait.setVisibility(View.VISIBLE);
                }
                mAttribute = mCarTypes.get(position).getProductNo();
                break;
            case R.id.ns_settlement:
                // For example, position 5 stores 6, the placeholder's number.
                mPayTypeId = mSettlements.get(position).getProductNo();
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
