/*
 * This activity handles scanned parcel barcodes in one of three modes, chosen by the launching
 * intent's action: unloading, stocktaking, or stock-loss supplement. Scanner broadcasts go to
 * processScanCode. It validates and de-duplicates each code, parses a waybill number and piece
 * index, puts the item at the top of the on-screen list and uploads it through the SOAP "IO" call.
 * A successful upload marks the matching row and bumps a counter. A failed upload goes into a
 * shared retry queue that a background thread (this activity's run) drains, and whatever is still
 * queued when the activity is destroyed is saved through UnloadDBHelper. Unloading ends by picking
 * a shift and sending "ShiftComplete". Stocktaking ends with "FinishStocktaing", but only after
 * every scan has uploaded and ten seconds have passed since the last scan's upload. A
 * stocktaking-state query on entry can block the screen with a dialog that closes the activity.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.db.UnloadDBHelper;
import com.calmevan.data.model.CarLoadingComitModel;
import com.calmevan.data.model.CarOutCompleteModel;
import com.calmevan.data.model.InWarehouseEntity;
import com.calmevan.ui.adapter.InOrCheckWarehouseAdapter;
import com.calmevan.ui.base.BaseScanActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.HttpUtil;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Runnable so the activity itself serves as the retry thread started at the end of
 * onCreate. That thread shares unUploadDatas with the upload callbacks.
 */
public class CarInOrCheckWarehouseActivity extends BaseScanActivity implements Runnable {

    /**
     * Written on the UI thread in onDestroy and read by the retry thread, so it is volatile. The
     * loop sees the change only between passes, which can be up to ten seconds after a wait
     * begins.
     */
    private volatile boolean isUpLoading = true;

    @Override
    public void run() {

        // Each pass holds the unUploadDatas monitor, so upload-failure callbacks wanting to
        // re-queue an item block until the pass ends or the thread enters wait.
        while (isUpLoading) {
            synchronized (unUploadDatas) {
                // Resubmits only when something is queued and the network is reported available;
                // otherwise the thread idles in the wait below.
                if (!unUploadDatas.isEmpty() && HttpUtil.isNetWorkAvailable(this)) {
                    for (int i = 0; i < unUploadDatas.size(); i++) {
                        // Removing the item before resubmitting keeps it out of the queue while
                        // its request runs. If the request fails again, the onFailure or onTimeout
                        // callback in commitInWarehouseDatas adds it back. The 500 ms pause spaces
                        // out the requests.
                        commitInWarehouseDatas(unUploadDatas.remove(i));
                        SystemClock.sleep(500);
                    }
                } else {
                    // wait, unlike sleep, lets the upload callbacks add to the list meanwhile.
                    try {
                        // Nothing in this class calls notify on the list, so an idle thread wakes
                        // only after this ten-second timeout and then rechecks the queue and the
                        // network.
                        unUploadDatas.wait(10000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static final int STATUS_CHECKING = 2;
    private static final int STATUS_UNCHECKING = 1;
    private static final int STATUS_CACULATE = 3;
    private static final String UROVO_ACTION = "android.intent.ACTION_DECODE_DATA";
    private static final String SCANACTION = "com.android.server.scannerservice.broadcast";

    /**
     * Retry queue of uploads that failed or timed out. Every access in this class synchronizes on
     * the list itself, and the list doubles as the monitor for the retry thread's wait.
     */
    private List<CarLoadingComitModel> unUploadDatas = new ArrayList<>();

    /**
     * Attached to each leftover queued model in onDestroy just before it is saved locally.
     */
    private String REMARK = "离线上传";

    /**
     * Rows shown by the list adapter, newest first because each scan is added with addFirst. These
     * rows move in step with mCommitDatas.
     */
    private LinkedList<InWarehouseEntity> mInWarehoseDatas;
    private String mAction;
    private InOrCheckWarehouseAdapter mInWarehouseAdapter;

    private Map<String, Integer> mNiceSpinnerDatas;

    private NiceSpinner mSpinner;
    private String mShiftId;
    /**
     * Every model created by a scan, newest first. Its size is the scan count shown in the header
     * and compared against scanCommitCount before a stocktake may be finished.
     */
    private LinkedList<CarLoadingComitModel> mCommitDatas;
    private ListView mInWarehouse;
    private Button mCommitFinish;
    private SpotsDialog mProgressBar;
    private CheckBox mWholeTicketCheckBox;
    /**
     * Set only through setReturnKeyDisable when a state dialog appears. From then on, scans are
     * ignored with a beep and the stocktake-finish dialog is refused.
     */
    private boolean dialogState;

    private TextView mTabTvCount, mTabTvCountUpload, mTvTitle, mTvTitleMessage;
    private LinearLayout mTabBtnBack;
    /**
     * Value of "Data" from the ShiftComplete response. showAlertDialog reads it to choose between
     * the finished message and the missed-piece count.
     */
    private int uppackNum;
    private AlertDialog mHoleBillCb;
    /**
     * Formatted barcode of the most recent scan. The upload callback compares against it so that
     * lastScanTime is stamped only when the newest scan's upload succeeds.
     */
    private String lastScanBill;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_inwarehouse_activity);
        mAction = getIntent().getAction();

        // Views must be bound by assign before initView and initData use them. initData also reads
        // mAction, so that is read first.
        assign();
        initView();
        initData();
        try {
            JSONObject jsonObject = new JSONObject(BaseApplication.getUserTicket());
            // The user ticket is parsed as JSON. When its StationID is 12, the whole-ticket
            // checkbox is hidden. A missing or non-numeric field throws JSONException, which is
            // only logged, leaving the checkbox visible.
            if (jsonObject.getInt("StationID") == 12) {
                mWholeTicketCheckBox.setVisibility(View.INVISIBLE);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Starts the retry loop in run(). It keeps going until onDestroy clears isUpLoading.
        new Thread(this).start();

    }

    private void initData() {
        mInWarehoseDatas = new LinkedList<>();
        mCommitDatas = new LinkedList<>();
        mProgressBar = new SpotsDialog(this, "加载中");

        mNiceSpinnerDatas = new HashMap<>();
        // The pool plays at most two streams at once. The sounds loaded into it further down are
        // looked up by small integer keys through spMap.
        sp = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
        spMap = new HashMap<>();
        datas = new ArrayList<>();
        datasShiftID = new ArrayList<>();

        dialogState = false;

        // Checking the whole-ticket box only pops a confirmation dialog. While that dialog is
        // showing, scanReceiver drops incoming scans with a beep. Unchecking the box shows
        // nothing.
        mWholeTicketCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    mHoleBillCb = new AlertDialog
                            .Builder(CarInOrCheckWarehouseActivity.this)
                            .setTitle("提示")
                            .setMessage("选中了整票")
                            .setPositiveButton("确认",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                }
            }
        });


        if (StringUtils.isEquals(mAction, "INTENT_ACTION_IN_WAREHOUSE_ACTIVITY")) {//这里是判断是卸车还是盘库
            mTvTitle.setText("卸车");
            mTabTvCountUpload.setVisibility(View.VISIBLE);
            // In unloading mode the commit button opens the shift-selection dialog. The work is
            // posted, so it runs from the UI thread's message queue.
            mCommitFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            showDownLoadCommitDialog();
                        }
                    });

                }
            });
        } else if (StringUtils.isEquals(mAction, "INTENT_ACTION_CHECK_WAREHOUSE_ACTIVITY")) {
            mTvTitle.setText("盘库");
            mWholeTicketCheckBox.setVisibility(View.INVISIBLE);
            mCommitFinish.setText("确认盘库完成");
            mTabTvCount.setVisibility(View.VISIBLE);
            mCommitFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // The finish request goes out only after three gates pass in order:
                            // there is at least one scan, every scan has been acknowledged by the
                            // server, and the wait below has expired.
                            if (mCommitDatas.size() == 0) {
                                PopuAlertWindow.popuWinAlertSuccess(CarInOrCheckWarehouseActivity.this, "提示", "没有数据");
                            } else if (scanCommitCount != mCommitDatas.size()) {
                                PopuAlertWindow.popuWinAlertSuccess(CarInOrCheckWarehouseActivity.this, "提示", "请等待所有数据上传成功");
                            } else {
                                // The value is the whole seconds left in a 10-second window after
                                // the last scan's upload succeeded, truncated by integer division.
                                // For example, if it was 3.5 s ago, (10000 − 3500) / 1000 = 6 and
                                // the user is told to wait 6 seconds. If it was 9.5 s ago, 500 /
                                // 1000 = 0 and the confirm dialog opens.
                                long time = (10000 - (SystemClock.elapsedRealtime() - lastScanTime)) / 1000;
                                if (time > 0) {
                                    PopuAlertWindow.popuWinAlertSuccess(CarInOrCheckWarehouseActivity.this, "提示", "请等待" + time + "秒再提交");
                                } else {
                                    showCheckHouseCommitDialog();
                                }
                            }
                        }
                    });
                }
            });
            // The progress dialog stays up until getIsCheckWarehouseState's response, failure or
            // timeout dismisses it. Passing false means stocktaking is being started, not a
            // supplement.
            mProgressBar.show();
            getIsCheckWarehouseState(false);
        } else if (StringUtils.isEquals(mAction, "goToCheckCarGoodsAdd")) {
            mTvTitle.setText("盘亏补录");
            // Supplement mode hides the commit button, so this screen has no completion request.
            // Scans are still uploaded, with IOTypeID 11.
            mWholeTicketCheckBox.setVisibility(View.GONE);
            mCommitFinish.setVisibility(View.GONE);
            mTvTitleMessage.setVisibility(View.VISIBLE);
            mCommitFinish.setText("确认盘库补录完成");
            mProgressBar.show();
            getIsCheckWarehouseState(true);
        }


        // Keys 1–4 map to the ok, alert, beep and finish sounds. playSounds(n, …) looks up the
        // sample by these keys, so the keys and the calls must match.
        spMap.put(1, sp.load(this, R.raw.ok, 1)); // 第三个参数为优先级
        spMap.put(2, sp.load(this, R.raw.alert, 1));
        spMap.put(3, sp.load(this, R.raw.beep, 1));
        spMap.put(4, sp.load(this, R.raw.finish, 1));

        mInWarehouseAdapter = new InOrCheckWarehouseAdapter(mInWarehoseDatas, this);
        mInWarehouse.setAdapter(mInWarehouseAdapter);


    }

    /**
     * Confirms with the user before finishing a stocktake. The request only starts from the
     * positive button, after the progress dialog is shown.
     */
    private void showCheckHouseCommitDialog() {
        // Once a state dialog has been shown, the screen is in a blocked state and finishing is
        // refused.
        if (dialogState) {
            showStateDialog("错误", "请退出当前状态。", "确认");
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle("确认")
                .setMessage("是否确认扫描完成")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                mProgressBar.show();
                                dialog.dismiss();
                                commitFinishDatas();
                            }
                        }).show();
    }

    /**
     * Sends the "FinishStocktaing" call with a 30-second timeout from a new thread. The success
     * handler is posted to the UI thread before it touches any views.
     */
    private void commitFinishDatas() {
        new Thread() {
            public void run() {
                SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils(30 * 1000);
                soapHttpUtils.send(new SOAPRequestCallBack<String>() {
                    @Override
                    public void onSuccess(final SOAPResponseInfo<String> response) {
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    JSONObject jsonObject = new JSONObject(response.result);

                                    // A "Status" of 200 counts as success. The resulting state
                                    // dialog's button then closes the activity. Any other status
                                    // just shows an error toast.
                                    if (jsonObject.getInt("Status") == 200) {
                                        mProgressBar.dismiss();
                                        showStateDialog("系统提示", "完成盘库", "确定");
                                    } else {
                                        MyToast.show(CarInOrCheckWarehouseActivity.this, "错误");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });

                    }

                    @Override
                    public void onFailure(SOAPHttpException error, String msg) {
                        PopuAlertWindow.popuWinAlertSuccess(CarInOrCheckWarehouseActivity.this, "失败", msg);
                        mProgressBar.dismiss();
                    }

                    @Override
                    public void onTimeout(String msg) {
                        PopuAlertWindow.popuWinAlertSuccess(CarInOrCheckWarehouseActivity.this, "超时", "网络超时，请重新提交");
                        mProgressBar.dismiss();
                    }
                }, "FinishStocktaing");
            }
        }.start();


    }

    /**
     * Asks the server for the stocktaking state and closes the screen, through showStateDialog,
     * when the current mode doesn't fit that state. isCheckAdd is true for the supplement screen
     * and false for stocktaking.
     */
    private void getIsCheckWarehouseState(final boolean isCheckAdd) {
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils();
        // The request is "IsStocktaking " with the argument "0". The number in the response's
        // "Data" field is compared with the STATUS_ constants.
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(final SOAPResponseInfo<String> response) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(response.result);
                            int state = jsonObject.getInt("Data");
                            // A supplement is blocked while a stocktake is in progress (state 2).
                            if (state == STATUS_CHECKING && isCheckAdd) {
                                showStateDialog("系统提示", "当前为盘点状态,不能做盘亏补录", "取消");
                            }
                            // Stocktaking is blocked when the server is not in the checking state
                            // (state 1).
                            if (state == STATUS_UNCHECKING && !isCheckAdd) {
                                showStateDialog("系统提示", "当前不是盘点状态", "取消");
                            }
                            // State 3 blocks both modes, and the dialog directs the user to view
                            // the result later.
                            if (state == STATUS_CACULATE) {
                                showStateDialog("系统提示", "系统正在计算中，请稍侯在KF中查看盘库结果", "取消");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });


            }

            @Override
            public void onFailure(SOAPHttpException error, String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        MyToast.show(CarInOrCheckWarehouseActivity.this, "连接服务器失败");
                    }
                });

            }

            @Override
            public void onTimeout(String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        MyToast.show(CarInOrCheckWarehouseActivity.this, "连接服务器超时");
                    }
                });

            }
        }, "IsStocktaking ", "0");
    }

    /**
     * Builds a one-button blocking dialog. Its button dismisses the dialog and finishes the
     * activity, and an outside touch can't close it. mSpinner is repointed to this layout's
     * spinner as a side effect.
     */
    private void showStateDialog(String title, String Message, String buttonText) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.bill_info_popuwindow, null);
        Button okBtn = (Button) v.findViewById(R.id.dialog_btn_ok);
        Button cancelBtn = (Button) v.findViewById(R.id.dialog_btn_cancel);
        TextView tvTitle = (TextView) v.findViewById(R.id.popupw_title);
        mSpinner = (NiceSpinner) v.findViewById(R.id.carinfo_spinner);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.bill_info_layout);
        tvTitle.setText(title);
        TextView tv = new TextView(UIUtils.getContext());
        tv.setTextSize(25);
        tv.setTextColor(Color.BLACK);
        tv.setText(Message);
        layout.addView(tv);
        okBtn.setVisibility(View.GONE);
        cancelBtn.setText(buttonText);
        builder.setView(v);
        final AlertDialog dialog = builder.create();

        dialog.setCanceledOnTouchOutside(false);
        // Flags the blocked state before the dialog shows, so any scan arriving meanwhile is
        // already ignored by processScanCode.
        setReturnKeyDisable();
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                CarInOrCheckWarehouseActivity.this.finish();
            }
        });

        dialog.show();
    }


    /**
     * Despite its name, this only sets dialogState. No key handling in this class reads that flag.
     */
    private void setReturnKeyDisable() {
        dialogState = true;
    }

    /**
     * Back asks for confirmation through the shared exit dialog, which is kept in mAlertDialog so
     * scans are dropped while it is up. The hardware "1" key acts as a shortcut for the commit
     * button and then also falls through to the default handling.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            mAlertDialog = CommonUtils.showExitDialog(this);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_1) {
            mCommitFinish.performClick();
        }
        return super.onKeyUp(keyCode, event);
    }

    private SoundPool sp;//声明一个SoundPool
    private HashMap<Integer, Integer> spMap;

    private void initView() {
        // 设置左上角返回按钮为可用
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertDialog = CommonUtils.showExitDialog(CarInOrCheckWarehouseActivity.this);
            }
        });
        if (!BaseApplication.ISCELLPhone) {
            mCommitFinish.setText("确认卸车完成");
        } else {
            mCommitFinish.setText("确认卸车完成");
        }
    }

    /**
     * 这是卸车的弹出框
     */
    private void showDownLoadCommitDialog() {
        // Shift selection for finishing an unload. getOutCarInfo fills the spinner asynchronously,
        // so mShiftId and the shift lists change after the dialog appears.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.car_inwarehouse_dialog, null);
        Button okBtn = (Button) v.findViewById(R.id.dialog_btn_commit);
        Button cancelBtn = (Button) v.findViewById(R.id.dialog_btn_cancel);
        Button carBtn = (Button) v.findViewById(R.id.carinfo_car);
        mSpinner = (NiceSpinner) v.findViewById(R.id.carinfo_spinner);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);

        // Fetched every time the dialog opens. The car button below reloads the same list, and the
        // two calls need no particular order.
        getOutCarInfo();

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mShiftId stays null until some shift list has loaded. Once one has, it keeps the
                // last selection even across later dialogs.
                if (mShiftId == null) {
                    MyToast.show(CarInOrCheckWarehouseActivity.this, "车次不能为空");
                } else {
                    commitInWarehouseCar();
                    dialog.dismiss();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        carBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressBar.show();
                getOutCarInfo();
            }
        });

        dialog.show();
        // Shown after the dialog so the spinner overlay sits on top until getOutCarInfo's response
        // dismisses it.
        if (!mProgressBar.isShowing()) {
            mProgressBar.show();
        }
    }

    /**
     * Loads shifts for this station via "GetShiftByEndStationStatus" and binds their numbers to
     * the current mSpinner. Index-aligned lists map a spinner position back to a shift ID.
     */
    private void getOutCarInfo() {
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils();
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(final SOAPResponseInfo<String> response) {

                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                        Gson gson = new Gson();
                        CarOutCompleteModel carOutCompleteModel = gson.fromJson(response.result, CarOutCompleteModel.class);
                        List<CarOutCompleteModel.DataEntity.ListShiftEntity> listShiftEntities = carOutCompleteModel.getData().getListShift();
                        // An empty list returns early, so the spinner, datas, datasShiftID and
                        // mShiftId keep whatever the previous load left.
                        if (listShiftEntities.size() == 0) return;
                        mNiceSpinnerDatas.clear();
                        datas.clear();
                        datasShiftID.clear();
                        // Keeps three collections in step: a number-to-ID map, the spinner labels
                        // (datas), and the IDs at matching positions (datasShiftID). For example,
                        // shifts A1→7 and B2→9 give datas [A1, B2] and IDs [7, 9].
                        for (int i = 0; i < listShiftEntities.size(); i++) {
                            mNiceSpinnerDatas.put(listShiftEntities.get(i).getNO(), listShiftEntities.get(i).getID());
                            datas.add(listShiftEntities.get(i).getNO());
                            datasShiftID.add(listShiftEntities.get(i).getID());
                        }

                        // The first shift is chosen until the user picks another, which matches
                        // the spinner's initial position.
                        mShiftId = String.valueOf(datasShiftID.get(0));// 首次车次赋值
                        mSpinner.attachDataSource(datas);
                        mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // The position indexes datasShiftID. In the example above,
                                // selecting position 1 sets mShiftId to "9".
                                mShiftId = String.valueOf(datasShiftID.get(position));
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {
                            }
                        });
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException error, String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                    }
                });
            }

            @Override
            public void onTimeout(String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgressBar.dismiss();
                    }
                });
            }
        }, "GetShiftByEndStationStatus", String.valueOf(CommonUtils.getStationID()));
    }

    /**
     * Reports the selected shift as unloaded via "ShiftComplete". The server replies with a count
     * in "Data", and that count drives the summary dialog.
     */
    private void commitInWarehouseCar() {
        // An empty datas means no shift list has loaded, so nothing is sent.
        if (datas.size() == 0) {
            MyToast.show(this, "选择车次不能为空");
            return;
        }
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils();
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(final SOAPResponseInfo<String> info) {
                // The response is parsed inside the callback before anything is posted. If parsing
                // fails, an error toast is posted and no summary appears.
                try {
                    JSONObject jsonObject = new JSONObject(info.result);
                    uppackNum = jsonObject.getInt("Data");
                } catch (JSONException e) {
                    e.printStackTrace();
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.show(CarInOrCheckWarehouseActivity.this, "错误");
                        }
                    });
                    return;
                }
                // uppackNum is set before this post, so showAlertDialog reads the new count.
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        showAlertDialog();
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException error, final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(CarInOrCheckWarehouseActivity.this, msg);
                    }
                });
            }

            @Override
            public void onTimeout(final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(CarInOrCheckWarehouseActivity.this, msg);
                    }
                });
            }
        }, "ShiftComplete", mShiftId);
    }

    /**
     * One-button summary of the unload result. Unlike showStateDialog, dismissing it leaves the
     * activity open.
     */
    private void showAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = View.inflate(this, R.layout.billed_info_popuwindow, null);
        Button okBtn = (Button) v.findViewById(R.id.dialog_btn_ok);
        Button cancelBtn = (Button) v.findViewById(R.id.dialog_btn_cancel);
        TextView tvTitle = (TextView) v.findViewById(R.id.popupw_title);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.bill_info_layout);
        TextView tv = new TextView(this);
        tv.setTextSize(20);
        // Zero means the unload is complete. Otherwise the message shows the count of pieces still
        // on the vehicle that were missed, for example "3" when Data is 3.
        if (uppackNum == 0) {
            tv.setText("卸车完成");
        } else {
            tv.setText("车上漏扫" + uppackNum + "件");
        }

        layout.addView(tv);
        tvTitle.setText("确认卸车完成");
        okBtn.setText("确定");
        cancelBtn.setVisibility(View.GONE);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The response can arrive after the user has left the screen, and showing a dialog on a
        // finishing or destroyed activity throws. In that case the dialog is skipped.
        if (!isDestroyed() && !isFinishing()) dialog.show();
    }

    private ArrayList<String> datas;

    private ArrayList<Integer> datasShiftID;

    /**
     * 绑定控件，需在其他初始化之前调用
     */
    private void assign() {
        mWholeTicketCheckBox = (CheckBox) findViewById(R.id.car_inWarehouse_holeticket_cb);
        mCommitFinish = (Button) findViewById(R.id.car_inWarehouse_comform_btn);
        mInWarehouse = (ListView) findViewById(R.id.car_inWarehouse_lv);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitleMessage = (TextView) findViewById(R.id.message_text);
        mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTabTvCount = (TextView) findViewById(R.id.message_count);
        mTabTvCountUpload = (TextView) findViewById(R.id.message_count_unload);
    }

    /**
     * 注册扫描广播的接收
     */
    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCANACTION);
        filter.addAction(UROVO_ACTION);
        // Integer.MAX_VALUE gives this receiver the highest priority for ordered deliveries of
        // these two scanner actions.
        filter.setPriority(2147483647);
        // Registration is paired with onPause, so scans reach this activity only while it is in
        // the foreground.
        registerReceiver(scanReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must match the registration in onResume. Unregistering a receiver that isn't registered
        // throws IllegalArgumentException.
        unregisterReceiver(scanReceiver);
    }

    /**
     * Duplicate-scan keys, created on first use by getAddBillIDList. They are kept for the life of
     * the activity, and nothing in this class clears them.
     */
    private HashSet<String> tempCarLoadingBillID;

    /**
     * Successful uploads so far, updated on the UI thread. The stocktaking finish gate compares it
     * with mCommitDatas.size().
     */
    private int scanCommitCount;
    private AlertDialog mAlertDialog;
    /**
     * elapsedRealtime of the successful upload of the newest scan. It starts at 0, which makes the
     * wait computed from it negative, so there is no wait before any scan.
     */
    private long lastScanTime;
    /**
     * Two scanner broadcast formats are accepted: one carries text under "scannerdata", the other
     * carries bytes under "barcode". Any other action is ignored.
     */
    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // While the whole-ticket confirmation or the exit dialog is open, scans are dropped
            // with a beep. This keeps an item from being recorded behind a dialog the user hasn't
            // answered.
            if (mHoleBillCb != null && mHoleBillCb.isShowing()) {
                playOK();
                return;
            }
            if (mAlertDialog != null && mAlertDialog.isShowing()) {
                playOK();
                return;
            }
            String barCode = null;
            if (intent.getAction().equals(SCANACTION)) {
                barCode = intent.getStringExtra("scannerdata");
            } else if (intent.getAction().equals(UROVO_ACTION)) {
                // The bytes are decoded with the platform default charset.
                byte[] barcode = intent.getByteArrayExtra("barcode");
                barCode = new String(barcode);
            } else {
                return;
            }
            processScanCode(barCode);

        }
    };

    /**
     * Runs on the UI thread for each decoded scan. The checks go in order: format check, duplicate
     * check by mode, block check, then parsing. Only a code that passes all of them is listed and
     * uploaded.
     */
    void processScanCode(String barCode) {
        boolean checkCode = StringUtils.checkCode(barCode);
        if (!checkCode) {
            MyToast.show(this, "非法代码");
            return;
        }
        Log.i("ScanCode", barCode);

        CarLoadingComitModel carLoadingComitModel = new CarLoadingComitModel();
        // Duplicates are detected by HashSet.add returning false, so a key rejected here has
        // already been recorded by an earlier scan.
        HashSet<String> addBillIDList = getAddBillIDList();
        // In whole-ticket mode the key is the waybill part before "-". For example, after
        // "12345-1" is accepted, "12345-2" is rejected as a duplicate.
        if (mWholeTicketCheckBox.isChecked()) {
            carLoadingComitModel.setCheckTypeID(2); // 选中整票就是 ： 2
            if (barCode.contains("-")) {
                if (!addBillIDList.add(String.valueOf(barCode.split("-")[0]))) {  // 整票只按运单号去重
                    playAndToast("重复条形码");
                    return;
                }
            } else {
                if (!addBillIDList.add(barCode)) {
                    playAndToast("重复条形码");
                    return;
                }
            }
        } else {
            carLoadingComitModel.setCheckTypeID(1); // 没有选中整票就是： 1
            // In piece mode a code without "-" counts as a whole-ticket code and is refused.
            // Otherwise the whole code is the key, so "12345-1" and "12345-2" are both accepted.
            if (!barCode.contains("-")) { // 不包含 “-” 说明是整票条码
                playAndToast("非整票操作不可扫描整票");
                return;
            } else {
                if (barCode.contains("-") && !addBillIDList.add(barCode)) {
                    playAndToast("重复条形码");
                    return;
                }
            }
        }

        // Once a state dialog has set dialogState, accepted codes go no further than a beep.
        if (!dialogState && checkCode) {
            if (StringUtils.isEquals(mAction, "INTENT_ACTION_IN_WAREHOUSE_ACTIVITY")) {
                carLoadingComitModel.setIOTypeID(2); // 卸车
            } else if (StringUtils.isEquals(mAction, "INTENT_ACTION_CHECK_WAREHOUSE_ACTIVITY")) {
                carLoadingComitModel.setIOTypeID(10); // 盘库
            } else {
                carLoadingComitModel.setIOTypeID(11); // 盘亏补录
            }

            try {
                // A trailing non-digit is stripped. replace removes every occurrence of that
                // character, not just the last one. For example, "12345-3A" becomes "12345-3",
                // while a code ending in a digit is left unchanged.
                char checkLetter = barCode.charAt(barCode.length() - 1);
                try {
                    Integer.parseInt(checkLetter + "");
                } catch (NumberFormatException e) {
                    barCode = barCode.replace(checkLetter + "", "");
                }
                carLoadingComitModel = replaceBarCode(barCode, carLoadingComitModel);
                carLoadingComitModel.setStationID(CommonUtils.getStationID());
                carLoadingComitModel.setShiftID(0);
                carLoadingComitModel.setCheckTime(DateTimeUtils.getDate(BaseApplication.getmSystemTime()));

            } catch (NullPointerException a) {
                // A NullPointerException while building the model, such as from missing station or
                // time data, is treated as a broken session: the user is told to log in again and
                // the screen closes.
                MyToast.show(CarInOrCheckWarehouseActivity.this, "程序出现异常请重新登录");
                finish();
                return;
            } catch (Exception a) {
                // Other failures, such as "12345-" (split gives no piece part) or non-numeric
                // parts, are reported as a bad barcode, and nothing is listed or uploaded.
                MyToast.show(CarInOrCheckWarehouseActivity.this, "条形码有误");
                return;
            }
            InWarehouseEntity inWarehouseEntity = new InWarehouseEntity();
            inWarehouseEntity.setBarcode(
                    formatCode(carLoadingComitModel.getWaybillID(), carLoadingComitModel.getGoodIndex()));
            inWarehouseEntity.setCommitSuccess(false);
            inWarehouseEntity.setCommitTime(DateTimeUtils.getSimpleTime());

            lastScanBill = inWarehouseEntity.getBarcode();

            // The row and the model are added at the front of their lists together, so both stay
            // newest-first and in step.
            mInWarehoseDatas.addFirst(inWarehouseEntity);
            mCommitDatas.addFirst(carLoadingComitModel);
            mInWarehouseAdapter.notifyDataSetChanged();
            if (StringUtils.isEquals(mAction, "INTENT_ACTION_IN_WAREHOUSE_ACTIVITY")) {
                mTabTvCountUpload.setText("数量:" + mCommitDatas.size());
            } else if (StringUtils.isEquals(mAction, "INTENT_ACTION_CHECK_WAREHOUSE_ACTIVITY")) {
                mTabTvCount.setText("数量:" + mCommitDatas.size());
            }
            // Each scan is uploaded right away. A failure goes into unUploadDatas for the retry
            // thread instead of being reported to the user.
            commitInWarehouseDatas(carLoadingComitModel);
        } else {
            playOK();
        }
    }

    private void playAndToast(String msg) {
        playOK();
        MyToast.show(this, msg);
    }

    /**
     * @param barCode 条码，解析出运单号和件序号
     * @return
     */
    private CarLoadingComitModel replaceBarCode(String barCode, CarLoadingComitModel carLoadingComitModel) {
        // "12345-3" gives waybill 12345 and piece 3. A code without "-", such as "12345", gives
        // piece 0 and forces CheckTypeID to 2, the whole-ticket type.
        if (barCode.contains("-")) {
            carLoadingComitModel.setWaybillID(Integer.parseInt(barCode.split("-")[0]));
            carLoadingComitModel.setGoodIndex(Integer.parseInt(barCode.split("-")[1]));
        } else {
            carLoadingComitModel.setWaybillID(Integer.parseInt(barCode));
            carLoadingComitModel.setGoodIndex(0);
            carLoadingComitModel.setCheckTypeID(2);
        }
        return carLoadingComitModel;
    }

    /**
     * Rebuilds the display key from the parsed numbers, so "12345-3" comes back unchanged. Leading
     * zeros are lost, though: "0123-4" becomes "123-4".
     */
    private String formatCode(int waybillID, int goodindex) {
        return waybillID + "-" + goodindex;
    }

    /**
     * @param carLoadingComitModel 整车入库提交的方法
     */
    private void commitInWarehouseDatas(final CarLoadingComitModel carLoadingComitModel) {
        // Called both for fresh scans and by the retry thread. Its failure callbacks re-queue the
        // same model object, so a model can cycle between the queue and the server until it
        // succeeds.
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils();
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(final SOAPResponseInfo<String> info) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The count is updated on the UI thread, as are its readers in the commit
                        // button handler.
                        scanCommitCount++;
                        String barcode = formatCode(carLoadingComitModel.getWaybillID(), carLoadingComitModel.getGoodIndex());
                        // Marks the first row, newest first, that has this barcode and hasn't been
                        // marked yet. One success therefore marks exactly one row.
                        for (int i = 0; i < mInWarehoseDatas.size(); i++) {
                            InWarehouseEntity inWarehouseEntity = CarInOrCheckWarehouseActivity.this.mInWarehoseDatas.get(i);
                            if (!inWarehouseEntity.isCommitSuccess() && StringUtils.isEquals(barcode, inWarehouseEntity.getBarcode())) {
                                // The wait window restarts only when the upload for the most
                                // recent scan succeeds.
                                if (StringUtils.isEquals(lastScanBill, inWarehouseEntity.getBarcode())) {
                                    lastScanTime = SystemClock.elapsedRealtime();
                                }
                                inWarehouseEntity.setCommitSuccess(true);
                                mInWarehouseAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                });

            }

            @Override
            public void onFailure(SOAPHttpException error, String msg) {
                // Locks the same monitor as the retry loop, so additions never interleave with the
                // loop's removals.
                synchronized (unUploadDatas) {
                    unUploadDatas.add(carLoadingComitModel);
                }
            }

            @Override
            public void onTimeout(String msg) {
                synchronized (unUploadDatas) {
                    unUploadDatas.add(carLoadingComitModel);
                }
            }
        }, "IO", carLoadingComitModel);
    }


    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed first, because a dialog still attached to a destroyed
        // activity leaks its window.
        mProgressBar.dismiss();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);


        // Stops the retry loop after its current pass or wait. The save thread below then blocks
        // on the queue's monitor until the loop releases it.
        isUpLoading = false;
        sp.release();


        // Persists every item still queued, tagged with REMARK, on a separate thread so the
        // database writes stay off the UI thread.
        new Thread() {
            @Override
            public void run() {
                synchronized (unUploadDatas) {
                    if (!unUploadDatas.isEmpty()) {
                        for (int i = 0; i < unUploadDatas.size(); i++) {

                            unUploadDatas.get(i).setRemark(REMARK);
                            UnloadDBHelper.save(unUploadDatas.get(i));

                        }
                    }


                }

            }
        }.start();
    }

    /**
     * Sound key 3 with loop 1, so the sample plays twice. It serves as the feedback for every
     * rejected or ignored scan.
     */
    private void playOK() {
        playSounds(3, 1);
    }

    /**
     * n is a key into spMap, as loaded in initData, and mLoop is SoundPool's repeat count. Both
     * volumes are full and the rate is normal.
     */
    public void playSounds(int n, int mLoop) {
        sp.play(spMap.get(n), 1, 1, 1, mLoop, 1);
    }

    /**
     * Creates the duplicate-key set on first use and returns the same set after that.
     */
    private HashSet<String> getAddBillIDList() {
        if (tempCarLoadingBillID == null) tempCarLoadingBillID = new HashSet<>();
        return tempCarLoadingBillID;
    }

}
