/*
 * Runs the screen for sealing a shift: the operator picks a shift and a vehicle type, enters or
 * scans a seal code and a plate number, and submits them to the server. onCreate runs assign,
 * initView, initData and then requestForCarsInfo in that order, because each step uses views or
 * objects made by the one before, such as mProgressBar. The load fills mCarInfoList, shifID,
 * mVehicleType and mVType and binds both spinners; choosing a shift calls reflashCarInfo. The
 * commit button checks the input, asks for confirmation, then commitSealUpDatas sends the "Seal"
 * request and reloads the list.
 */
package com.calmevan.ui.homeUI.useCar;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.backData.ShitListModel;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.LicenceUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.NiceSpinner;
import com.calmevan.widget.PopuAlertWindow;
import com.google.gson.Gson;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CarSealUpInfoActivity extends BaseActivity {

    /**
     * Request codes for the camera scan; onActivityResult compares requestCode with them to pick
     * the field that gets the result: seal code or plate.
     */
    private static final int SCAN_TYPE_FENG_CODE = 1001;
    private static final int SCAN_TYPE_CAR_CODE = 1002;
    /**
     * Shift type value for which reflashCarInfo pre-fills the plate field from the shift's own
     * plate.
     */
    private static final int SHIFT_TYPE_GANXIAN = 1;
    private EditText mEtScanData;
    private String mEtSealUpData;
    private Button mCommitBtn;
    private String mSpinnerSelectShiftNO;
    private NiceSpinner mNiceSpinner;
    private Button mReflash;
    private ImageView mScan;
    /**
     * Shifts currently shown in the shift spinner, in the same order as the adapter, so a spinner
     * position indexes this list directly; it is only replaced on the UI thread.
     */
    private LinkedList<ShitListModel.DataBean.ListShiftBean> mCarInfoList = new LinkedList<>();
    private TextView mCarInfo;
    private TextView mCarInfo2;
    private TextView mDestnation;
    private LinearLayout mTabBtnBack;
    private TextView mTitleTvBack;
    private TextView mTvTitle;
    private SpotsDialog mProgressBar;
    private Map<String, Integer> mNiceSpinnerDatas;
    /**
     * Id of the selected shift, sent as ShiftId; set to the first shift after each load and
     * updated on every spinner selection.
     */
    private int shifID;
    private LinearLayout mWayBillInfo;
    private TextView mTvCarShiftNum;
    private EditText mEtCarShiftNum;
    private String mCarShiftNum;
    private ImageView mIvGetCarNum;
    private NiceSpinner mCarTypeNSpinner;
    private LinearLayout mCarTypeNSpinnerView;
    private String mPlateNum;
    List<ShitListModel.DataBean.ListVehicleTypeBean> mVehicleType;
    /**
     * Defaults to the first vehicle type's ID after each load and is updated by MCarTypeListener.
     */
    private String mVType;//车辆类型ID

    /**
     * initData runs after initView, so this commit label is the one shown. The 【3】 prefix on
     * non-phone devices matches the KEYCODE_3 shortcut in onKeyDown.
     */
    private void initData() {
        if (!BaseApplication.ISCELLPhone) {
            mCommitBtn.setText("【3】封车");
        } else {
            mCommitBtn.setText("封车");
        }
        mProgressBar = new SpotsDialog(this, "正在加载...");
        mNiceSpinnerDatas = new HashMap<>();
        mReflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reflashDatas();
            }
        });
        mScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go2Camear(SCAN_TYPE_FENG_CODE);
            }
        });
        mIvGetCarNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                go2Camear(SCAN_TYPE_CAR_CODE);
            }
        });
        // Checks run in a fixed order and stop at the first failure: seal code (skipped when
        // CommonUtils.getIsShowMarketLayout() is true), then at least one loaded shift, then a
        // non-empty plate, then plate format. Only then is the confirmation dialog shown.
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mEtSealUpData = mEtScanData.getText().toString().trim();
                mCarShiftNum = mEtCarShiftNum.getText().toString().trim();
                if (!CommonUtils.getIsShowMarketLayout()) {
                    if (mEtSealUpData == null) {
                        MyToast.show(CarSealUpInfoActivity.this, "请输入封车码");
                        return;
                    } else if (StringUtils.isEmpty(mEtScanData.getText().toString().trim())) {
                        MyToast.show(CarSealUpInfoActivity.this, "请输入封车码");
                        return;
                    }
                }
                if (mCarInfoList.size() == 0) {
                    MyToast.show(CarSealUpInfoActivity.this, "还没有选择车次");
                    return;
                }

                if (StringUtils.isEmpty(mCarShiftNum)) {
                    MyToast.show(CarSealUpInfoActivity.this, "请输入车牌号");
                    return;
                } else {
                    // 判断车牌号码是否正确
                    if (!StringUtils.isRightPlateNum(mCarShiftNum)) {
                        MyToast.show(CarSealUpInfoActivity.this, "车牌号码有误");
                        return;
                    }
                }
                showWinCommit();

            }
        });

        // Shift id passed by the caller. requestForCarsInfo moves the shift with this id to the
        // front so that it is preselected.
        mSpinnerSelectShiftNO = getIntent().getStringExtra("INTENT_CAR_LOADING_INFO_ACTIVITY");
    }

    //弹出提交信息确认对话框
    private void showWinCommit() {
        // Builds the dialog from a custom layout and adds the message text view in code; only the
        // OK button starts the submit. Both buttons dismiss the dialog themselves.
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View popupView = View.inflate(this, R.layout.billed_info_popuwindow, null);
        Button ok = (Button) popupView.findViewById(R.id.dialog_btn_ok);
        Button cancle = (Button) popupView.findViewById(R.id.dialog_btn_cancel);
        TextView textView = (TextView) popupView.findViewById(R.id.popupw_title);
        LinearLayout lLayout = (LinearLayout) popupView.findViewById(R.id.bill_info_layout);
        textView.setText("确定封车？");//标题
        TextView textView2 = new TextView(UIUtils.getContext());
        textView2.setPadding(5, 5, 5, 5);
        textView2.setTextSize(18);
        textView2.setTextColor(Color.BLACK);
        textView2.setText("车次将离港并生成委托书，是否继续？");//内容信息
        lLayout.addView(textView2);
        ok.setText("确定");
        cancle.setText("取消");
        builder.setView(popupView);
        final AlertDialog dialog = builder.create();

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 说明判断都没问题了
                commitSealUpDatas();
                dialog.dismiss();
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    /**
     * Sends ShiftId, Code, PlateNumber and VehicleType. Code comes from the value saved by the
     * commit button's click handler, and the plate is read again from the field here. shifID and
     * mVType are whatever the spinners last set.
     */
    private void commitSealUpDatas() {
        //提交封车
        mProgressBar.show();
        mPlateNum = mEtCarShiftNum.getText().toString().trim();
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {
                Log.d("CarSealUpInfoActivity", "" + info.result);
                // This dismiss runs inside the callback itself, unlike the failure paths, which
                // dismiss inside a posted Runnable.
                mProgressBar.dismiss();
                String message1;
                try {
                    // The server's "Message" field is shown as the toast. If the body is not JSON
                    // or has no such field, message is null and the toast gets null.
                    JSONObject j = new JSONObject(info.result);
                    message1 = j.getString("Message");
                } catch (JSONException e) {
                    message1 = null;
                    e.printStackTrace();
                }
                final String message = message1;
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(CarSealUpInfoActivity.this, message);
                        // After a successful seal the shift list is reloaded, so the sealed
                        // shift's new state comes from the server.
                        reflashDatas();
                    }
                });
            }


            @Override
            public void onFailure(SOAPHttpException e, final String MessageError) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        MyToast.show(CarSealUpInfoActivity.this, MessageError);
                    }
                });
            }

            @Override
            public void onTimeout(final String MessageError) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        MyToast.show(CarSealUpInfoActivity.this, MessageError);
                    }
                });
            }
        }, "Seal", "ShiftId", "" + shifID, "Code", mEtSealUpData, "PlateNumber", mPlateNum, "VehicleType", mVType);

    }


    /**
     * The type value is the request code that onActivityResult later matches to route the scanned
     * text.
     */
    private void go2Camear(int type) {
        CommonUtils.initCamMutil(this, type);
    }

    private void reflashDatas() {
        requestForCarsInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_sealup_activity);
        AppManager.getAppManager().addActivity(this);
        assign();
        initView();
        initData();
        requestForCarsInfo();
        // Catches input that arrives in one burst ending in a line break. If the changed text
        // contains "\n" and at least 8 characters were inserted, the field is replaced with
        // LicenceUtils.getCarLicence of the trimmed text. For example, 9 characters inserted at
        // once with a line break trigger it; typing single keys (count 1) never does.
        mEtCarShiftNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.toString().contains("\n")) {
                    if (count >= 8) {
                        mEtCarShiftNum.setText(LicenceUtils.getCarLicence(s.toString().trim()));

                    }
                }

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are ignored unless data and its SCAN_RESULT extra are non-null, so a cancelled
        // scan leaves the fields unchanged.
        if (requestCode == SCAN_TYPE_FENG_CODE) {
            if (data != null) {
                if (data.getStringExtra("SCAN_RESULT") != null) {
                    mEtScanData.setText(data.getStringExtra("SCAN_RESULT"));
                }
            }
        } else if (requestCode == SCAN_TYPE_CAR_CODE) {
            //获取车牌
            if (data != null) {
                if (data.getStringExtra("SCAN_RESULT") != null) {
                    String s = data.getStringExtra("SCAN_RESULT");
                    // Unlike the seal code, the scanned plate text is passed through
                    // LicenceUtils.getCarLicence before it fills the field, as the text watcher
                    // does.
                    String ss = LicenceUtils.getCarLicence(s);
                    mEtCarShiftNum.setText(ss);
                }
            }
        }
    }

    /**
     * Loads shifts and vehicle types with one "GetShiftListAndVehicleType" call. Shows the
     * progress dialog, which every path of the callback dismisses: empty list, success, failure or
     * timeout.
     */
    private void requestForCarsInfo() {
        mProgressBar.show();
        mNiceSpinnerDatas.clear();
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {
                ShitListModel shitListModel = new Gson().fromJson(info.result, ShitListModel.class);

                List<ShitListModel.DataBean.ListShiftBean> listShift = shitListModel.getData().getListShift();
                // 重新加载时丢弃上一次的车次列表
                final LinkedList<ShitListModel.DataBean.ListShiftBean> newList = new LinkedList<>();
                // With no shifts, the list is cleared on the UI thread and a notice is shown. The
                // spinners and shifID keep their earlier values, and the commit check on
                // mCarInfoList.size() then blocks submitting.
                if (listShift.size() == 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mCarInfoList.clear();
                            mProgressBar.dismiss();
                            PopuAlertWindow.popuWinAlertSuccess(CarSealUpInfoActivity.this, "提示", "无车次信息", true);
                        }
                    });
                    return;
                }
                // Reorders without sorting: a shift whose id text equals mSpinnerSelectShiftNO
                // goes to the front, and the rest keep server order. For example, ids 5, 7, 9 with
                // the extra "7" give 7, 5, 9. With no match the order is unchanged.
                for (int i = 0; i < listShift.size(); i++) {
                    if (StringUtils.isEquals(listShift.get(i).getShiftId() + "", mSpinnerSelectShiftNO)) {
                        newList.addFirst(listShift.get(i));
                    } else {
                        newList.addLast(listShift.get(i));
                    }
                }
                // shifID is set here on the callback thread, so a commit before the delayed UI
                // update still sends the first shift of the new list.
                shifID = newList.get(0).getShiftId();
                // The list swap and spinner binding run on the UI thread after a 1000 ms delay.
                // mCarInfoList is only changed inside this Runnable, so the adapter and the list
                // always change together.
                UIUtils.postDelayed(new Runnable() {
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void run() {
                        mCarInfoList.clear();
                        mCarInfoList.addAll(newList);
                        mProgressBar.dismiss();
                        ArrayAdapter<ShitListModel.DataBean.ListShiftBean> adapter = new ArrayAdapter<>(CarSealUpInfoActivity.this, android.R.layout.simple_spinner_item, mCarInfoList);
                        mNiceSpinner.setAdapter(adapter);
                        // Spinner positions map one to one onto mCarInfoList because the adapter
                        // wraps that same list.
                        mNiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                shifID = mCarInfoList.get(position).getShiftId();
                                reflashCarInfo(shifID);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        mVehicleType = shitListModel.getData().getListVehicleType();
                        //设置车辆类型的下拉列表
                        mVType = String.valueOf(mVehicleType.get(0).getID());
                        mCarTypeNSpinner.attachDataSource(mVehicleType);
                        mCarTypeNSpinner.setOnItemSelectedListener(new MCarTypeListener());
                        // Called directly so the detail text and plate field match the preselected
                        // first shift, without waiting for a selection event.
                        reflashCarInfo(shifID);

                    }

                }, 1000);
            }

            @Override
            public void onFailure(SOAPHttpException e, final String MessageError) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        MyToast.show(CarSealUpInfoActivity.this, MessageError);
                    }
                });
            }

            @Override
            public void onTimeout(final String MessageError) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        MyToast.show(CarSealUpInfoActivity.this, MessageError);
                    }
                });
            }
        }, "GetShiftListAndVehicleType", "0");
    }

    //车辆类型监听
    private class MCarTypeListener implements AdapterView.OnItemSelectedListener {

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            int vTypSelect = mVehicleType.get(position).getID();
            mVType = String.valueOf(vTypSelect);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Looks up the shift by id with a linear scan; if several share the id, the last one wins. If
     * none matches, an empty new bean is used, so the labels show blank or default values.
     */
    private void reflashCarInfo(int shiftID) {
        ShitListModel.DataBean.ListShiftBean shift = new ShitListModel.DataBean.ListShiftBean();
        for (ShitListModel.DataBean.ListShiftBean temp : mCarInfoList) {
            if (temp.getShiftId() == shiftID) {
                shift = temp;
            }
        }
        // Null plate and shift name become "" so that the plate field and the "车次名称" label do not
        // show the text "null".
        if (shift.getLicensePlate() == null) {
            shift.setLicensePlate("");
        }
        if (shift.getShiftNO() == null) {
            shift.setShiftNO("");
        }
        Log.d("CarSealUpInfoActivity", shift.toString());
        // 先把车牌清空，再根据类型重新设置
        mEtCarShiftNum.setText("");
        if (shift.getShiftType() == SHIFT_TYPE_GANXIAN) {
            mCarTypeNSpinnerView.setVisibility(View.VISIBLE);
            if (shift.getLicensePlate() == null) {
                mEtCarShiftNum.setText("");
            } else {
                mEtCarShiftNum.setText(shift.getLicensePlate().toString());
            }
            mEtCarShiftNum.setKeyListener(mEtCarShiftNum.getKeyListener());
            mIvGetCarNum.setVisibility(View.VISIBLE);
        } else {
            mCarTypeNSpinnerView.setVisibility(View.VISIBLE);
            mEtCarShiftNum.setKeyListener(mEtCarShiftNum.getKeyListener());
            mIvGetCarNum.setVisibility(View.VISIBLE);

        }
        mEtCarShiftNum.setHint("请输入车牌号码");

        //设置其他的文本
        mTvCarShiftNum.setText("车次名称：" + shift.getShiftNO());
        // The station text comes from CommonUtils.getDeliveryStation with the shift's end station
        // id; counts are shown as stored on the bean.
        mDestnation.setText("终运站点：" + CommonUtils.getDeliveryStation(shift.getShiftEndStationID()));
        mCarInfo.setText("装车票数：" + shift.getWaybillCount() + "票，装车件数 " + shift.getLoadCount() + "件");
        mCarInfo2.setText("装车核验：" + shift.getNoLoadWaybillCount() + "票不齐，总计 " + shift.getNoLoadCount() + "件");

    }

    /**
     * Hardware key shortcuts: 1 acts as the refresh button and 3 as the commit button. The event
     * is still passed to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_1:
                mReflash.performClick();
                break;
            case KeyEvent.KEYCODE_3:
                mCommitBtn.performClick();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Makes the back area visible and lets it close the screen with finish().
     */
    private void initView() {
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
        mTvTitle.setText("封车");
        if (!BaseApplication.ISCELLPhone) {
            mCommitBtn.setText("【3】确认封车");
        } else {
            mCommitBtn.setText("确认封车");

        }
        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Looks up every view once; this must run before initView and initData, which use these
     * fields.
     */
    private void assign() {
        mEtScanData = (EditText) findViewById(R.id.sealup_et_sealuptip);
        mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mNiceSpinner = (NiceSpinner) findViewById(R.id.sealup_ns_choosecar);
        mReflash = (Button) findViewById(R.id.sealup_btn_reflash);
        mScan = (ImageView) findViewById(R.id.sealup_iv_scan);
        mWayBillInfo = (LinearLayout) findViewById(R.id.sealup_ll_waybill);
        mCommitBtn = (Button) findViewById(R.id.sealup_btn_commit);
        mCarInfo = (TextView) findViewById(R.id.sealup_carinfo);
        mCarInfo2 = (TextView) findViewById(R.id.sealup_carinfo2);
        mDestnation = (TextView) findViewById(R.id.sealup_destination);
        mTvCarShiftNum = (TextView) findViewById(R.id.sealup_shiftnum);
        mEtCarShiftNum = (EditText) findViewById(R.id.sealup_et_carNum);
        mIvGetCarNum = (ImageView) findViewById(R.id.sealup_iv_carNum);
        mCarTypeNSpinner = (NiceSpinner) findViewById(R.id.sealup_ns_choosecarType);
        mCarTypeNSpinnerView = (LinearLayout) findViewById(R.id.sealup_ns_choosecarType_view);
    }

    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed before the activity is torn down so that a dialog still
        // showing does not outlive its window. The AppManager removal pairs with the addActivity
        // call in onCreate.
        mProgressBar.dismiss();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
