/*
 * Drives the loading screen: it fetches a shift list and a vehicle list over SOAP, and lists
 * locally stored sub-order waybills with Status 0 as checkboxes. On confirm it sends the checked
 * waybill IDs with the selected shift ID to the server. onCreate must call assign and then
 * initView, which creates the progress dialog and the shift map, before requestForNet uses them.
 * The spinner keeps shifID in step with the selection. LoadingCarListener reads the checkbox text
 * to build the ID list, marks the sent rows as committed in the database on success, then offers
 * to go to the seal-up screen or to refresh.
 */
package com.calmevan.ui.homeUI.useCar;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.model.CarInfoModel;
import com.calmevan.data.model.ShitListModel;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.ui.base.BaseScanActivity;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.NiceSpinner;
import com.calmevan.view.manager.ThreadPoolManager;
import com.google.gson.Gson;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

/**
 * 装车Activity
 */

public class CarGoodsLoadActivity extends BaseScanActivity {


    private Button mBtnAddCar;
    private NiceSpinner mNiceSpinner;
    private LinearLayout mTabBtnBack;
    private TextView mTitleTvBack;
    private TextView mTvTitle;
    private LinearLayout mBilledInfo;
    /**
     * Loading dialog shared by the shift request, the vehicle-request error paths and refresh.
     */
    private SpotsDialog mProgressBar;
    private FrameLayout mFraLayout;
    private Button mCarReflash;
    private Button mCommitSeal;
    /**
     * Maps each shift number shown in the spinner to its shift ID; filled in requestForNet.
     */
    private Map<String, Integer> mNiceSpinnerDatas;
    /**
     * Waybill IDs of the boxes checked at the last confirm. getCheckBoxState rebuilds it, and it
     * is used to update database rows after the server call succeeds.
     */
    private List<Integer> mWayBillInfo;

    /**
     * License plates from the vehicle list, one per CarData entry and in the same order.
     */
    private String[] strs;


    private String vehicleId;

    /**
     * Spinner labels. This stays null until the shift list loads, which the confirm handler and
     * the vehicle-request error handlers use as a loaded check.
     */
    private List<String> values = null;

    private int stationID;
    /**
     * Shift ID of the current spinner selection as text, sent with the confirm request.
     */
    private String shifID;
    private List<CarInfoModel.DataEntity> CarData;

    /**
     * Status values for sub-order rows. addBilledInfo lists rows with Status 0, and a successful
     * confirm sets Status to 3 so a refresh no longer shows them.
     */
    private final int SUB_ORDER_UNCOMIT = 0;
    private final int SUB_ORDER_COMMIT = 3;

    private void assign() {
        mBtnAddCar = (Button) findViewById(R.id.carinfo_addcar);
        mNiceSpinner = (NiceSpinner) findViewById(R.id.carinfo_spinner);
        mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFraLayout = (FrameLayout) findViewById(R.id.fra_layout);
        mBilledInfo = (LinearLayout) findViewById(R.id.carinfo_layout);
        mCarReflash = (Button) findViewById(R.id.carinfo_car);
        mCommitSeal = (Button) findViewById(R.id.btn_loading_comform);
        // The label with the hardware-key hint is used only when not on a phone, matching the
        // numeric keys handled in onKeyUp.
        if (BaseApplication.ISCELLPhone) {
            mCommitSeal.setText("确定装车");
        }else{
            mCommitSeal.setText("【3】确定装车");
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key 1 refreshes and key 3 clicks the confirm button, so the keypad path runs the same
        // checks as a touch.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            case KeyEvent.KEYCODE_1:
                //刷新
                reFlashCarInfo();
                break;
            case KeyEvent.KEYCODE_3:
                //确定装车
                mCommitSeal.performClick();
            default:

                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_loading_activity);
        AppManager.getAppManager().addActivity(this);
        assign();
        // Order matters here: initView creates mProgressBar and mNiceSpinnerDatas, which
        // requestForNet uses at once.
        initView();
        requestForNet();
        requestForCar();
        addBilledInfo();
    }

    private void requestForCar() {
        SOAPHttpUtils http = new SOAPHttpUtils();
        http.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                Gson gson = new Gson();
                CarInfoModel model = gson.fromJson(responseInfo.result, CarInfoModel.class);
                // Sizes the plate array to the vehicle list; CarData keeps the full entries
                // alongside it.
                if (model.Data.size() > 0) {
                    strs = new String[0];
                    strs = new String[model.Data.size()];
                }
                CarData = model.Data;
                for (int i = 0; i < CarData.size(); i++) {
                    strs[i] = model.Data.get(i).LicensePlate;
                }
            }

            @Override
            public void onFailure(SOAPHttpException error, final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        if (values != null) {
                            mProgressBar.dismiss();
                        }
                        MyToast.show(CarGoodsLoadActivity.this, msg);
                    }
                });
            }

            @Override
            public void onTimeout(final String error) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(CarGoodsLoadActivity.this, error);
                        if (values != null) {
                            mProgressBar.dismiss();
                        }
                    }
                });
            }
        }, "VehicleList", "0");
    }

    /**
     * 查询出来待装车的数据 并addView到布局上
     */
    private void addBilledInfo() {
        DbManager db = x.getDb(DBManager.daoConfig);
        List<SubOrderBillMode.DataEntity> lists = null;
        try {
            // Only rows with Status 0 (SUB_ORDER_UNCOMIT) become checkboxes.
            lists = db.selector(SubOrderBillMode.DataEntity.class).where("Status", "=", 0).findAll();
        } catch (DbException e) {
            e.printStackTrace();
        }
        for (SubOrderBillMode.DataEntity billMode : lists) {
            CheckBox checkBox = new CheckBox(this);
            // Checkbox text has the form WaybillID[PackageCount], e.g. "1205[3]". getCheckBoxState
            // parses the ID back out of this text, so the two formats must stay in step.
            checkBox.setText(billMode.WaybillID + "[" + billMode.PackageCount + "]");
            mBilledInfo.addView(checkBox);
        }

    }

    private void requestForNet() {
        mProgressBar.show();
        SOAPHttpUtils http = new SOAPHttpUtils();
        http.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                Gson gson = new Gson();
                ShitListModel model = gson.fromJson(result, ShitListModel.class);
                List<ShitListModel.DataEntity> data = model.Data;
                for (ShitListModel.DataEntity entity : data) {
                    // A repeated ShiftNO overwrites the earlier entry, so each label maps to the
                    // last ID the server sent for it.
                    mNiceSpinnerDatas.put(entity.ShiftNO, entity.ShiftId);
                }
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        values = new ArrayList<>();
                        // HashMap iteration order is not the server's order, so the spinner order
                        // and the default first shift follow the map's order.
                        Set<Map.Entry<String, Integer>> entries = mNiceSpinnerDatas.entrySet();
                        for (Map.Entry<String, Integer> entry : entries) {
                            String key = entry.getKey();
                            values.add(key);
                        }
                        // With no shifts the spinner gets no data and values stays empty, which
                        // the confirm handler rejects.
                        if (values.size() == 0) {
                            return;
                        }
                        mNiceSpinner.attachDataSource(values);
                        // Defaults to the first label's shift, so a confirm without touching the
                        // spinner still has a shift ID.
                        shifID = mNiceSpinnerDatas.get(values.get(0)) + "";
                        mNiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                shifID = mNiceSpinnerDatas.get(values.get(position)) + "";
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException error, final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        MyToast.show(CarGoodsLoadActivity.this, msg);
                    }
                });
            }

            @Override
            public void onTimeout(final String error) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        MyToast.show(CarGoodsLoadActivity.this, error);
                    }
                });
            }
        }, "GetShiftList", "0");
    }

    private void initView() {
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
        mTvTitle.setText("装车");
        mFraLayout.setVisibility(View.INVISIBLE);
        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mNiceSpinnerDatas = new HashMap<>();
        mWayBillInfo = new ArrayList<>();
        mProgressBar = new SpotsDialog(this, "正在加载中...");
        mBtnAddCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //添加车辆
            }
        });
        mCarReflash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reFlashCarInfo();
            }
        });

        mCommitSeal.setOnClickListener(new LoadingCarListener());


    }

    /**
     * Shows the dialog, waits about 500 ms on a pool thread, then rebuilds the checkbox list from
     * the database on the UI thread. The rebuild drops all checked states. Rows committed since
     * the last load disappear because their Status is no longer 0.
     */
    private void reFlashCarInfo() {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mProgressBar.show();
            }
        });
        ThreadPoolManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                SystemClock.sleep(500);
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mBilledInfo.removeAllViews();
                        addBilledInfo();
                        mProgressBar.dismiss();
                    }
                });
            }
        });
    }

    private class LoadingCarListener implements View.OnClickListener {
        /**
         * Rebuilt by getCheckBoxState on each click; holds the checked waybill IDs as strings for
         * the request.
         */
        JSONArray jsonArray;

        @Override
        public void onClick(View view) {
            // values is null until the shift list loads and empty if the server sent no shifts; in
            // both cases no shift can be chosen.
            if (values == null || values.size() == 0) {
                MyToast.show(CarGoodsLoadActivity.this, "请选择车次");
                return;
            }
            getCheckBoxState();

            if (jsonArray.length() == 0) {
                MyToast.show(CarGoodsLoadActivity.this, "请选择订单");
                return;
            }
            SOAPHttpUtils http = new SOAPHttpUtils();
            // The request carries the selected shift ID and the JSON array of checked waybill IDs.
            http.send(new SOAPRequestCallBack<String>() {
                @Override
                public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // Each waybill in mWayBillInfo is looked up by ID and its Status set
                            // to SUB_ORDER_COMMIT. A row that is not found is skipped, and a
                            // DbException on one row does not stop the rest.
                            DbManager db = x.getDb(DBManager.daoConfig);
                            for (Integer waybillID : mWayBillInfo) {
                                try {
                                    SubOrderBillMode.DataEntity entity = db.selector(SubOrderBillMode.DataEntity.class)
                                            .where("WaybillID", "=", waybillID).findFirst();
                                    if (entity != null) {
                                        entity.Status = CarGoodsLoadActivity.this.SUB_ORDER_COMMIT;
                                        db.saveOrUpdate(entity);
                                    }
                                } catch (DbException e) {
                                    e.printStackTrace();
                                    Log.d("LoadingCarListener", e.toString());
                                }
                            }
                            showPopuWindows();
                        }
                    });
                }

                // Failure and timeout only show the message; no rows change, so the same boxes can
                // be confirmed again.
                @Override
                public void onFailure(SOAPHttpException error, final String msg) {
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.show(CarGoodsLoadActivity.this, msg);
                        }
                    });
                }

                @Override
                public void onTimeout(final String error) {
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.show(CarGoodsLoadActivity.this, error);
                        }
                    });
                }
            }, "OutWareHouse", "ShiftId", shifID, "WaybillIds", jsonArray);


        }

        /**
         * Asks whether to seal the vehicle: OK opens CarSealUpInfoActivity and closes this screen,
         * while Cancel refreshes the list.
         */
        private void showPopuWindows() {
            AlertDialog.Builder builder = new AlertDialog.Builder(CarGoodsLoadActivity.this);
            View layoutView = View.inflate(CarGoodsLoadActivity.this, R.layout.billed_info_popuwindow, null);
            Button mDialogOk = (Button) layoutView.findViewById(R.id.dialog_btn_ok);
            Button mDialogCancel = (Button) layoutView.findViewById(R.id.dialog_btn_cancel);
            TextView mPopWTitle = (TextView) layoutView.findViewById(R.id.popupw_title);
            LinearLayout mPopInfo = (LinearLayout) layoutView.findViewById(R.id.bill_info_layout);
            mPopWTitle.setText("装车成功");

            TextView textView = new TextView(UIUtils.getContext());
            textView.setTextSize(25);
            textView.setTextColor(Color.BLACK);
            textView.setText("是否封车");
            mPopInfo.addView(textView);

            mDialogOk.setText("封车");
            mDialogCancel.setText("取消");
            builder.setView(layoutView);
            final AlertDialog dialog = builder.create();

            mDialogOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 跳转封车页面
                    go2CarSealUp();
                    dialog.dismiss();
                }
            });
            mDialogCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //刷新界面
                    reFlashCarInfo();
                    dialog.dismiss();
                }
            });

            // The server reply can arrive after the user has left. Showing a dialog on a finishing
            // or destroyed activity would fail with a window error, so the dialog is skipped then.
            if (!isDestroyed() && !isFinishing()) {
                dialog.show();
            }
        }

        /**
         * Treats every child of mBilledInfo as a CheckBox, so only checkboxes may be added to that
         * layout.
         */
        private void getCheckBoxState() {
            jsonArray = new JSONArray();
            mWayBillInfo.clear();
            for (int i = 0; i < mBilledInfo.getChildCount(); i++) {
                CheckBox checkBox = (CheckBox) mBilledInfo.getChildAt(i);
                if (checkBox.isChecked()) {
                    // Trims the text, removes any literal "null" produced by joining a null field,
                    // and keeps what comes before "[". For example, "1205[3]" gives "1205", which
                    // goes into the JSON array as a string and into mWayBillInfo as an Integer.
                    String s1 = checkBox.getText().toString().trim().replace("null", "");
                    String waibillId = s1.split("\\[")[0];
                    jsonArray.put(waibillId);
                    mWayBillInfo.add(Integer.valueOf(waibillId));
                }
            }
        }

    }

    /**
     * Finishing after starting the seal-up screen removes this screen from the back stack.
     */
    private void go2CarSealUp() {
        Intent intent = new Intent(CarGoodsLoadActivity.this, CarSealUpInfoActivity.class);
        startActivity(intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        // Dismissing the progress dialog before destruction avoids a leaked-window error if a
        // request or refresh is still pending.
        mProgressBar.dismiss();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
