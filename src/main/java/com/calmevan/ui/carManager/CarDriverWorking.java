/*
 * Drives a screen where a driver records one work task and posts it to the server. The driver
 * chooses a task type, a task target and a destination from an auto-complete list of stations,
 * project clients or suppliers, and can add a trip, a follower, up to five photos and scanned
 * waybills. The type spinner's listener rebuilds which rows are visible and which adapter feeds
 * the auto-complete, and the target spinner's listener then refines that choice. Picking a list
 * item writes one ID into the shared `params` map. The commit handler fills in the remaining keys
 * and sends the map through SiteService; after a successful reply, resetData returns the form to
 * its starting state.
 */
package com.calmevan.ui.carManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.backData.CarDriverCommitInfo;
import com.calmevan.data.backData.CarProjectClientInfo;
import com.calmevan.data.backData.CarStationCarInfo;
import com.calmevan.data.backData.CarSupplierInfo;
import com.calmevan.data.db.StationDB;
import com.calmevan.data.model.CarScanData;
import com.calmevan.data.model.ScanMode;
import com.calmevan.data.model.StationModel;
import com.calmevan.ui.adapter.ImageAdaper;
import com.calmevan.utils.FileUtils;
import com.calmevan.utils.PreferencesUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.MArrayAdapter;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wechatimageselector.SelectPictureActivity;
import com.wechatimageselector.view.DragGridView;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

public class CarDriverWorking extends BaseCarActivity {

    private static final String TAG = CarDriverWorking.class.getSimpleName();
    private static final int TASK_OBJECT_ZHUANKU = 0;
    private static final int TASK_OBJECT_ZHUANDIAN = 0;
    private static final int TASK_OBJECT_ZHUANYUN = 1;
    private static final int TASK_OBJECT_KEHU = 2;
    private static final int TASK_OBJECT_JIEHUO = 1;
    private static final int TASK_OBJECT_TIHUO = 3;
    private static final int TASK_OBJECT_FAHUO = 4;
    private static final int TASK_OBJECT_QITA = 5;
    private static final int TASK_OBJECT_PAISONG = 2;
    private static final int YPE_KEHU = 1;
    private static final int YPE_ZHUANYUNCHANG = 2;
    private static final int YPE_YINGYEBU = 3;
    private static final int YPE_QUDAO = 4;
    private static final int YPE_YINGYEBUKU = 5;
    /**
     * Request code for the scan screen. onActivityResult uses it to recognise scanned pieces,
     * while the picture picker uses the literal 100, so the two codes must stay different.
     */
    private static final int INTENT_REQUEST_CODE = 10001;
    private static final int TASK_TYPE_3PL=0;
    private static final int TASK_TYPE_YINGYEBU=1;
    @BindView(R.id.car_driver_working_isLoadCar_view)
    LinearLayout mIsScanView;
    @BindView(R.id.car_driver_photo_view)
    LinearLayout mPhotoView;
    @BindView(R.id.car_driver_working_location_view)
    LinearLayout mLocationView;
    @BindView(R.id.car_driver_working_tvInfoMessage)
    TextView mTvMessage;
    @BindView(R.id.car_driver_working_taskType)
    MaterialSpinner mTaskTypeSpinner;
    @BindView(R.id.car_driver_working_taskObject)
    MaterialSpinner mTaskObjectSpinner;
    @BindView(R.id.car_task_object_view)
    LinearLayout mCarTaskTypeView;
    @BindView(R.id.car_driver_location_ac)
    AutoCompleteTextView mLocationAC;
    @BindView(R.id.car_driver_working_location_text)
    TextView mTvLocation;
    @BindView(R.id.car_driver_working_loadCar)
    MaterialSpinner mLoadCarSpinner;
    @BindView(R.id.car_driver_working_loadCar_view)
    LinearLayout mLoadCarView;
    @BindView(R.id.car_driver_working_follower)
    EditText mEtFllower;
    @BindView(R.id.car_driver_dgv)
    DragGridView mDragGridView;
    @BindView(R.id.car_driver_working_btnCommit)
    Button mBtnCommit;
    @BindView(R.id.car_driver_remark)
    EditText mEtRemark;
    @BindView(R.id.car_driver_working_isScan_view)
    LinearLayout mIsLoadCarView;
    @BindView(R.id.car_driver_framelayout)
    FrameLayout mFrameLayoutView;
    @BindView(R.id.car_driver_remark_other_view)
    LinearLayout mRemarkOtherView;
    @BindView(R.id.car_driver_working_isScan)
    Switch mSwIsLoadCar;
    @BindView(R.id.car_driver_working_isLoadCar)
    Switch mSwIsScan;
    @BindView(R.id.car_driver_bottom_view)
    LinearLayout mCarBottomView;

    /**
     * Shown before each network request and dismissed in that request's callbacks, and once more
     * around setup in initView.
     */
    SpotsDialog mLoadingView;
    /**
     * Paths of the chosen photos, shared with ImageAdaper and the grid click handler; the picker
     * is told the current size and a maximum of five.
     */
    private List<String> dataSourceList = new ArrayList<>();
    private ImageAdaper adapter;
    private List<CarProjectClientInfo.DataBean> mCarProjectdatas = new ArrayList<>();
    /**
     * Stations read from the local StationDB; they back mLocationDbAlladapter, which is only built
     * when this list is non-empty.
     */
    private List<StationModel.DataEntity> mLocationDbAllStationDatas = new ArrayList<StationModel.DataEntity>();
    private List<StationModel.DataEntity> mLocationDbAllJIDIDatas = new ArrayList<StationModel.DataEntity>();
    /**
     * Trips returned for the station picked in clickLoadCar. mLoadCarSpinner is filled from this
     * same list, so the spinner's selected index indexes into it at commit time.
     */
    private List<CarStationCarInfo.DataBean> mCarLoadSpinnerdata = new ArrayList<CarStationCarInfo.DataBean>();
    private List<CarProjectClientInfo.DataBean> mLocationProjectClientData = new ArrayList<CarProjectClientInfo.DataBean>();
    private List<CarSupplierInfo.DataBean> mLocationSupplierDatas = new ArrayList<CarSupplierInfo.DataBean>();


    /**
     * Created lazily when their data first arrives. They stay null until then, and passing null to
     * setAdapter leaves the auto-complete with no suggestions.
     */
    private MArrayAdapter mLocationDbAlladapter, mProjectClienadapter;
    private MArrayAdapter mSupplieraAdapter;
    private ArrayList<String> mTaskObjectDatas1;
    private ArrayList<String> mTaskObjectDatas2;
    private ArrayList<String> mTaskObjectDatas3;
    private List<StationModel.DataEntity> mAllStationDatas = new ArrayList<>();
    /**
     * Request body shared by the pick listeners and the commit thread. resetID runs during setup
     * and after every clear, so ClientID, ToStationID and CapacitySupplierID are present when
     * clickCommitOrScan unboxes them as int.
     */
    HashMap<String, Object> params = new HashMap<>();
    /**
     * WaybillID/Index objects built from the last scan result, sent as WorkScanInfo and replaced
     * by an empty array in resetData.
     */
    private JSONArray mScanInfoDatas = new JSONArray();
    /**
     * Set in onDestroy; commitDataUnload checks it to stop retrying and to skip UI updates once
     * the screen is gone.
     */
    private boolean isStopCommit;

    @Override
    protected void setTitleMessage(TextView tvMessage) {
        tvMessage.setText("司机作业");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_driver_working);
        ButterKnife.bind(this);
        // The dialog is dismissed at the end of this method, so it only covers the synchronous
        // database read and view setup in between.
        mLoadingView = new SpotsDialog(CarDriverWorking.this, "努力加载中...");
        mLoadingView.show();


        mLocationDbAllStationDatas = com.calmevan.data.db.StationDB.getAllStation();
        if (mLocationDbAllStationDatas.size() != 0) {
            mLocationDbAlladapter = new MArrayAdapter(CarDriverWorking.this, android.R.layout.simple_dropdown_item_1line, mLocationDbAllStationDatas);
            // Suggestions appear after the first typed character.
            mLocationAC.setThreshold(1);
            mLocationAC.setAdapter(mLocationDbAlladapter);
        }

        // Checking this switch shows the trip row. Unchecking it hides the row and sets the
        // spinner to a single blank entry, and clickCommitOrScan only demands a trip while the row
        // is visible.
        mSwIsLoadCar.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mLoadCarView.setVisibility(View.VISIBLE);
                } else {
                    mLoadCarSpinner.setItems(new String[]{""});
                    mLoadCarView.setVisibility(View.GONE);
                }
            }
        });


        mTvMessage.setText(mInfoMessage);
        // The spinner position of each type drives both switch statements below, and the commit
        // sends it as TypeID = position + 1. Position 5 has no TypeID mapping and is treated as a
        // free remark task.
        String[] strings = getResources().getStringArray(R.array.car_work_task_type);
        //营业部/转运场
        mTaskObjectDatas1 = new ArrayList<>();
        mTaskObjectDatas1.add("营业部");
        mTaskObjectDatas1.add("转运场");
        mTaskObjectDatas1.add("项目客户");
        //客户
        mTaskObjectDatas2 = new ArrayList<>();
        mTaskObjectDatas2.add("3PL客户");
        mTaskObjectDatas2.add("营业部客户");
        //渠道
        mTaskObjectDatas3 = new ArrayList<>();
        mTaskObjectDatas3.add("渠道");

        resetID();
        // The order of each target list matters: the target listener tests indices, so index 2 of
        // the first list means project client and index 1 of the second list means the
        // sales-office client.
        mTaskObjectSpinner.setItems(mTaskObjectDatas1);
        mTaskTypeSpinner.setItems(strings);
        // Every type change zeroes the picked IDs and, at the end, clears the typed destination,
        // so a pick made under one type is never sent with another.
        mTaskTypeSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                resetID();

                switch (position) {
                    // Warehouse transfer: shows the trip, target, scan and remark rows, uses the
                    // first target list and feeds the station list to the auto-complete.
                    case 0:
                        showLoadCarView();
                        showTaskView();
                        showIsScan();
                        showHoleView();
                        mTaskObjectSpinner.setItems(mTaskObjectDatas1);
                        if (mLocationDbAllStationDatas.size() != 0) {
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    mLocationAC.setAdapter(mLocationDbAlladapter);
                                }
                            });
                        }
                        setMartTop(DensityUtil.dip2px(15));
                        break;
                    // Uses the client target list, selects its first entry and loads the
                    // project-client adapter, fetching it on first use.
                    case 1:
                        //转运
                        showLoadCarView();
                        showTaskView();
                        showIsScan();
                        showHoleView();
                        mTaskObjectSpinner.setItems(mTaskObjectDatas2);
                        mTaskObjectSpinner.setSelectedIndex(0);
                        mTvLocation.setText("客户名称");
                        setProjectClientInfo();
                        setMartTop(DensityUtil.dip2px(15));
                        break;
                    // Hides the target and location rows and gives the bottom block a 110dp
                    // margin. The commit lets this type through with no ID picked.
                    case 2:
                        //派送
                        showIsScan();
                        showLoadCarView();
                        setMartTop(DensityUtil.dip2px(110));
                        hideTaskView();
                        showHoleView();
                        mTaskObjectSpinner.setItems(mTaskObjectDatas2);
                        mTvLocation.setText("客户名称");
                        break;

                    // Pickup: hides the scan switch row and the trip row and feeds the supplier
                    // list to the auto-complete.
                    case 3:
                        //提货
                        hideIsScan();
                        showTaskView();
                        showHoleView();
                        mTaskObjectSpinner.setItems(mTaskObjectDatas3);
                        setMartTop(DensityUtil.dip2px(50));
                        hideLoadCarView();
                        setSupplierInfo();
                        mTvLocation.setText("渠道名称");
                        break;

                    case 4:
                        //发货
                        showIsScan();
                        showTaskView();
                        showLoadCarView();
                        showHoleView();
                        mTaskObjectSpinner.setItems(mTaskObjectDatas3);
                        setSupplierInfo();
                        mTvLocation.setText("渠道名称");
                        setMartTop(DensityUtil.dip2px(15));
                        break;
                    // Only swaps mRemarkOtherView for mFrameLayoutView; every other row keeps the
                    // state set by the type chosen before. The commit then requires mEtRemark to
                    // be filled.
                    case 5:
                        hideHoleView();
                        break;
                }
                mLocationAC.setText("");
            }
        });
        // Reads both spinners because the meaning of a target index depends on the current type.
        mTaskObjectSpinner.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(MaterialSpinner view, int position, long id, Object item) {
                resetID();
                mLocationAC.setText("");
                int spName1Index = mTaskObjectSpinner.getSelectedIndex();
                switch (mTaskTypeSpinner.getSelectedIndex()) {
                    case 0://转仓
                        showTaskView();
                        // Index 2 of the first list is the project client. The client list is
                        // fetched only when neither its data nor its adapter exists yet.
                        if (spName1Index == 2) {
                            hideLoadCarView();
                            mTvLocation.setText("客户名称");
                            if (mLocationProjectClientData.size() == 0 && mProjectClienadapter == null) {
                                mLoadingView.show();
                                SiteService.getInstants().getProjectClientInfo(CarDriverWorking.this)
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(new Action1<CarProjectClientInfo>() {
                                            @Override
                                            public void call(CarProjectClientInfo carProjectClientInfo) {
                                                mLocationProjectClientData = carProjectClientInfo.getData();
                                                mLoadingView.dismiss();
                                                mProjectClienadapter = new MArrayAdapter(CarDriverWorking.this, android.R.layout.simple_dropdown_item_1line, mLocationProjectClientData);
                                                mLocationAC.setAdapter(mProjectClienadapter);
                                            }
                                        });
                            }
                            // On first use this runs before the request returns, so it installs a
                            // null adapter; the callback installs the real one later.
                            mLocationAC.setAdapter(mProjectClienadapter);
                        } else if (spName1Index == 1 || spName1Index == 0) {
                            if (mTaskObjectSpinner.getSelectedIndex() == 1) {
                                mTvLocation.setText("转运场名");
                            } else {
                                mTvLocation.setText("营业部名");
                            }
                            showLoadCarView();
                            // The JIDI list only serves as a non-empty check. The adapter
                            // installed is still the all-stations one.
                            mLocationDbAllJIDIDatas = com.calmevan.data.db.StationDB.getAll_JIDI();
                            if (mLocationDbAllJIDIDatas.size() != 0) {
                                mLocationAC.setAdapter(mLocationDbAlladapter);
                            }
                        }
                        break;
                    case 1:
                    case 2:
                        showTaskView();
                        showLoadCarView();
                        // For the client list, index 0 shows the location row with project
                        // clients. Index 1 hides the row, and the commit accepts type 1 with
                        // target 1 without a picked ID.
                        if (spName1Index == 0) {
                            mLocationView.setVisibility(View.VISIBLE);
                            mLocationAC.setAdapter(mProjectClienadapter);
                        } else if (spName1Index == 1) {
                            mLocationView.setVisibility(View.GONE);

                        }
                        break;
                    case 3:
                        showTaskView();
                        mLocationAC.setAdapter(null);
                        hideLoadCarView();
                        break;
                    case 4:
                        hideTaskView();
                        mLocationAC.setAdapter(null);
                        showLoadCarView();
                        break;
                }
            }
        });


        // The class of the clicked item decides which ID key is set, and the other two are zeroed.
        // For example, picking a station with ID 12 gives ToStationID=12, ClientID=0 and
        // CapacitySupplierID=0.
        mLocationAC.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every adapter set on mLocationAC in this class is an MArrayAdapter or null, so
                // the cast holds and the null check covers the other case.
                MArrayAdapter adapter = (MArrayAdapter) mLocationAC.getAdapter();
                if (adapter != null) {
                    Object item = adapter.getItem(i);
                    if (item instanceof CarProjectClientInfo.DataBean) {
                        CarProjectClientInfo.DataBean bean = (CarProjectClientInfo.DataBean) item;
                        params.put("ClientID", bean.getClientID());
                        params.put("CapacitySupplierID", 0);
                        params.put("ToStationID", 0);
                    } else if (item instanceof CarSupplierInfo.DataBean) {
                        CarSupplierInfo.DataBean bean = (CarSupplierInfo.DataBean) item;
                        params.put("CapacitySupplierID", bean.getCapacitySupplierID());
                        params.put("ClientID", 0);
                        params.put("ToStationID", 0);
                    } else if (item instanceof StationModel.DataEntity) {
                        StationModel.DataEntity entity = (StationModel.DataEntity) item;
                        params.put("ToStationID", entity.getID());
                        params.put("CapacitySupplierID", 0);
                        params.put("ClientID", 0);

                    } else {
                        resetID();
                    }
                }

            }
        });
        // Switches the button label between scan and commit. clickCommitOrScan branches on this
        // same switch state.
        mSwIsScan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    mBtnCommit.setText("扫描");
                } else {
                    mBtnCommit.setText("提交");
                }
            }
        });
        // The adapter is given a limit of five images, the same value passed to the picker below.
        adapter = new ImageAdaper(CarDriverWorking.this, dataSourceList, 5);
        mDragGridView.setAdapter(adapter);
        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ImageAdaper a = (ImageAdaper) adapterView.getAdapter();

                // While fewer than five images are shown, the last cell is the add cell. It opens
                // the picker with the current count and request code 100.
                if (a.objects.size() < 5) {
                    if (position == adapterView.getCount() - 1) {
                        Intent it = new Intent();
                        it.setClass(CarDriverWorking.this, SelectPictureActivity.class);
                        it.putExtra("intent_max_num", dataSourceList.size());
                        it.putExtra("max_num_image", 5);
                        startActivityForResult(it, 100);
                        return;
                    }
                }
                // A tap past the real images toggles delete mode and redraws the grid instead of
                // opening anything.
                if (position >= a.objects.size()) {
                    a.setShowDel(!a.getShowDel());
                    a.notifyDataSetInvalidated();
                    return;
                }

                String s = (String) a.getItem(position);
                if (a.getShowDel()) {
                    if (a.getItem(0) == null) {
                        return;
                    }
                    // Removes the first entry equal to the tapped path, then pushes the shortened
                    // list back into the adapter.
                    dataSourceList.remove(s);
                    a.update(dataSourceList);
                    return;
                }

            }
        });


        mLoadingView.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Used only for type 5: shows the frame block and hides the other remark block. showHoleView
     * does the reverse.
     */
    private void hideHoleView() {
        mFrameLayoutView.setVisibility(View.VISIBLE);
        mRemarkOtherView.setVisibility(View.GONE);
    }

    private void showHoleView() {
        mFrameLayoutView.setVisibility(View.GONE);
        mRemarkOtherView.setVisibility(View.VISIBLE);
    }

    private void showIsScan() {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mIsScanView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void hideIsScan() {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mIsScanView.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Despite the parameter name, callers pass pixels already converted from dp by DensityUtil.
     * The bottom block's layout params are replaced with full width, wrapped height and this top
     * margin.
     */
    private void setMartTop(int dip) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, dip, 0, 0);
        mCarBottomView.setLayoutParams(params);
    }

    /**
     * Zero means nothing chosen. clickCommitOrScan treats all three IDs being zero as a missing
     * target.
     */
    private void resetID() {
        params.put("ToStationID", 0);
        params.put("CapacitySupplierID", 0);
        params.put("ClientID", 0);
    }

    private void hideTaskView() {
        mCarTaskTypeView.setVisibility(View.GONE);
        mLocationView.setVisibility(View.GONE);
    }

    private void showTaskView() {
        mCarTaskTypeView.setVisibility(View.VISIBLE);
        mLocationView.setVisibility(View.VISIBLE);
    }

    /**
     * Hides both the trip row and the switch row that reveals it.
     */
    private void hideLoadCarView() {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mLoadCarView.setVisibility(View.GONE);
                        mIsLoadCarView.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    /**
     * Only shows the switch row. The trip row itself appears when that switch is checked.
     */
    private void showLoadCarView() {
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                mIsLoadCarView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Fetches the supplier list once and caches the adapter. The final setAdapter installs null
     * until the first reply arrives and the callback replaces it.
     */
    private void setSupplierInfo() {
        if (mSupplieraAdapter == null) {
            mLoadingView.show();
            SiteService.getInstants().getSupplierInfo(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CarSupplierInfo>() {
                        @Override
                        public void call(CarSupplierInfo carSupplierInfo) {
                            mLoadingView.dismiss();
                            mLocationSupplierDatas = carSupplierInfo.getData();
                            mSupplieraAdapter = new MArrayAdapter(CarDriverWorking.this, android.R.layout.simple_dropdown_item_1line, mLocationSupplierDatas);
                            mLocationAC.setAdapter(mSupplieraAdapter);
                        }
                    });

        }
        mLocationAC.setAdapter(mSupplieraAdapter);
    }

    /**
     * Builds the same mProjectClienadapter that the target listener may also build, so whichever
     * path creates it first stops the other from refetching while the adapter is non-null.
     */
    private void setProjectClientInfo() {
        if (mProjectClienadapter == null) {
            mLoadingView.show();
            SiteService.getInstants().getProjectClientInfo(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<CarProjectClientInfo>() {
                        @Override
                        public void call(CarProjectClientInfo carProjectClientInfo) {
                            mLoadingView.dismiss();
                            mCarProjectdatas = carProjectClientInfo.getData();
                            mProjectClienadapter = new MArrayAdapter(CarDriverWorking.this, android.R.layout.simple_dropdown_item_1line, mCarProjectdatas);
                            mLocationAC.setAdapter(mProjectClienadapter);
                        }
                    });
        }
        mLocationAC.setAdapter(mProjectClienadapter);
    }


    /**
     * Opens a dialog to choose a station and then loads that station's trips into the trip
     * spinner.
     */
    @OnClick(R.id.car_driver_working_loadCar)
    void clickLoadCar() {
        View inflate = View.inflate(this, R.layout.car_driver_loadcar_view, null);
        AutoCompleteTextView autoCompleteTextView = (AutoCompleteTextView) inflate.findViewById(R.id.at_car_location);
        autoCompleteTextView.setThreshold(1);
        mAllStationDatas = com.calmevan.data.db.StationDB.getAllStation();
        autoCompleteTextView.setAdapter(new MArrayAdapter(CarDriverWorking.this, android.R.layout.simple_dropdown_item_1line, mAllStationDatas));
        // A one-element array lets the anonymous listener store the choice for the OK handler. If
        // the driver types without picking a suggestion, it stays null and OK does nothing.
        final StationModel.DataEntity[] selectModel = new StationModel.DataEntity[1];
        autoCompleteTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The station is looked up again by its displayed name, because the dropdown row
                // is a TextView carrying only that text.
                String stationName = ((TextView) view).getText().toString();
                selectModel[0] = com.calmevan.data.db.StationDB.getItem(stationName);
            }
        });

        new AlertDialog.Builder(this).setView(inflate).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (selectModel[0] != null) {
                    int id = selectModel[0].getID();
                    getLocation(id);
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    @OnClick(R.id.car_driver_working_btnCommit)
    void clickCommitOrScan() {
        //跳转到扫描
        if (mSwIsScan.isChecked()) {
            // Scan mode sends nothing here; it opens the scanner, and the result arrives in
            // onActivityResult under INTENT_REQUEST_CODE.
            startActivityForResult(new Intent(CarDriverWorking.this, CarDriverUploadScan.class), INTENT_REQUEST_CODE);
        } else {
            // With no ID picked, b decides whether to block. Type 2 passes, and type 1 with target
            // 1 passes. Type 5 passes only with a remark, which also sets Remarks and TargetID 4.
            // For example, type 0 with nothing picked shows an alert naming the current location
            // label.
            if ((int) params.get("ClientID") == 0 && (int) params.get("ToStationID") == 0 && (int) params.get("CapacitySupplierID") == 0) {
                boolean b = true;
                //派送
                if (mTaskTypeSpinner.getSelectedIndex() == 2) {
                    b=false;
                }
                if (mTaskTypeSpinner.getSelectedIndex()==1&&mTaskObjectSpinner.getSelectedIndex()==1) {
                    b=false;
                }
                if (mTaskTypeSpinner.getSelectedIndex() == 5) {
                    if (StringUtils.isEmpty(mEtRemark.getText().toString())) {
                        PopuAlertWindow.popuWinAlertSuccess(CarDriverWorking.this, "提示", "备注不能为空");
                        b = true;
                    } else {
                        params.put("Remarks", mEtRemark.getText().toString());
                        params.put("TargetID", 4);
                        b = false;
                    }

                }

                if (b) {
                    // Type 5 has already shown its own empty-remark alert.
                    if (mTaskTypeSpinner.getSelectedIndex() != 5) {
                        PopuAlertWindow.popuWinAlertSuccess(CarDriverWorking.this, "提示", "你还没有选择" + mTvLocation.getText().toString().trim());
                    }
                    return;
                }
            }
            // The check looks at the trip list, not the selection. An empty reply from getLocation
            // therefore still blocks the commit.
            if (mLoadCarView.getVisibility() == View.VISIBLE) {
                if (mCarLoadSpinnerdata.size() == 0) {
                    PopuAlertWindow.popuWinAlertSuccess(CarDriverWorking.this, "提示", "你还没有选择车次");
                    return;
                }
            }

            mLoadingView.show();
            // Fills the remaining keys off the main thread and then calls commitData. The loading
            // dialog shown above is dismissed in commitData's callbacks.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    params.put("PID", PreferencesUtils.getInt(CarDriverWorking.this, "CAR_SP_ID"));
                    // TargetID follows the target spinner's visible text, which must match the
                    // list strings exactly. If no label matches, any TargetID already in params
                    // stays.
                    CharSequence selectedItemTaskObject = mTaskObjectSpinner.getText();
                    if ("客户".equals(selectedItemTaskObject) || "3PL客户".equals(selectedItemTaskObject) || "项目客户".equals(selectedItemTaskObject)) {
                        params.put("TargetID", 1);
                    }
                    if ("转运场".equals(selectedItemTaskObject)) {
                        params.put("TargetID", 2);
                    }
                    if ("营业部".equals(selectedItemTaskObject)) {
                        params.put("TargetID", 3);
                    }
                    if ("营业部客户".equals(selectedItemTaskObject)) {
                        params.put("TargetID", 5);
                    }
                    if ("渠道".equals(selectedItemTaskObject)) {
                        params.put("TargetID", 4);
                    }
                    // For example, 派送 at position 2 is sent as TypeID 3.
                    params.put("TypeID", mTaskTypeSpinner.getSelectedIndex() + 1);
                    if (mCarLoadSpinnerdata.size() != 0) {
                        // Safe to index because mLoadCarSpinner's items come from this same list
                        // in getLocation.
                        CarStationCarInfo.DataBean bean = mCarLoadSpinnerdata.get(mLoadCarSpinner.getSelectedIndex());
                        params.put("ShiftID", bean.getShiftId());
                    }

                    //targetid  1-客户2-转运场3-营业部4-渠道5-营业部客户
                    //TypeID  1-转仓 2-转运 3-派送 4-提货 5-发货
                    if (mIsScanView.getVisibility() == View.VISIBLE) {
                        // IsGoods and IsScan are only added while the switch row is shown.
                        params.put("IsGoods", mSwIsLoadCar.isChecked());
                        params.put("IsScan", mSwIsScan.isChecked());
                    }
                    params.put("WithTheCarPeople", mEtFllower.getText().toString().trim());//跟车人
                    // Photos are converted by FileUtils.getIVJsonFile only while the photo row is
                    // visible; otherwise the key is sent explicitly as null.
                    if (mPhotoView.getVisibility() == View.VISIBLE) {
                        JSONArray array = FileUtils.getIVJsonFile(CarDriverWorking.this, dataSourceList);
                        params.put("UploadFileInfo", array);//图片
                    } else {
                        params.put("UploadFileInfo", null);//图片
                    }
                    // Holds the last scanner result of this task, or an empty array if nothing
                    // was scanned.
                    params.put("WorkScanInfo", mScanInfoDatas);
                    // Called from the worker thread, with results observed on the main thread.
                    commitData(params);
                }
            };
            thread.start();
        }
    }

    /**
     * A reply resets the form and shows the server's message. An error with an empty message is
     * reported as a network timeout, and any other error shows its text. onCompleted and onError
     * dismiss the loading dialog.
     */
    private void commitData(HashMap<String, Object> map) {
        SiteService.getInstants().carDriverCommit(map, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarDriverCommitInfo>() {
                    @Override
                    public void onCompleted() {
                        mLoadingView.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (StringUtils.isEmpty(e.getMessage())) {
                            PopuAlertWindow.popuWinAlertSuccess(CarDriverWorking.this, "超时", "网络超时，请重新提交");
                        } else {
                            PopuAlertWindow.popuWinAlertSuccess(CarDriverWorking.this, "错误", e.getMessage());
                        }
                        mLoadingView.dismiss();
                    }

                    @Override
                    public void onNext(CarDriverCommitInfo carDriverCommitInfo) {
                        resetData();

                        PopuAlertWindow.popuWinAlertSuccess(CarDriverWorking.this, "提示", carDriverCommitInfo.getMessage());
                    }
                });
    }

    /**
     * Resends the same map whenever an error arrives with an empty message, until a reply arrives
     * or isStopCommit is set. Errors that carry a message end the attempt without any alert.
     */
    private void commitDataUnload(final HashMap<String, Object> param) {
        SiteService.getInstants().carDriverCommit(param, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarDriverCommitInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isStopCommit) {
                            if (StringUtils.isEmpty(e.getMessage())) {
                                commitDataUnload(param);
                            }

                        }
                    }

                    @Override
                    public void onNext(CarDriverCommitInfo carDriverCommitInfo) {
                        if (!isStopCommit) {
                            // After a reply the form is reset and the commit button is made black
                            // and clickable.
                            resetData();
                            mBtnCommit.setTextColor(Color.BLACK);
                            mBtnCommit.setClickable(true);

                            PopuAlertWindow.popuWinAlertSuccess(CarDriverWorking.this, "提示", carDriverCommitInfo.getMessage());
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a cancelled picker or scan, unchecks the scan switch if
        // it is visible. That sets the button back to commit and returns before either request
        // code is handled.
        if (data == null) {
            if (mSwIsScan.getVisibility() == View.VISIBLE) {
                mSwIsScan.setChecked(false);
            }
            return;
        }

        // New paths are appended to the existing ones, and delete mode is turned off so the grid
        // shows the add cell again.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            ArrayList<String> mImageUri;
            mImageUri = data.getStringArrayListExtra("paths");
            for (String str : mImageUri) {
                dataSourceList.add(str);
            }
            adapter.setShowDel(false);
            adapter.update(dataSourceList);
            // The invalidation is posted to the UI thread from a short-lived thread, so it runs
            // after this callback returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CarDriverWorking.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyDataSetInvalidated();
                        }
                    });
                }
            }).start();
        }
        if (INTENT_REQUEST_CODE == requestCode) {
            // Each scan result replaces the earlier scan array rather than adding to it.
            mScanInfoDatas = new JSONArray();
            List<ScanMode> uploads = (List<ScanMode>) data.getSerializableExtra("SCAN_DATA");
            if (uploads.size() != 0) {
                for (ScanMode scanMode : uploads) {
                    JSONObject object = new JSONObject();
                    CarScanData carScanData = new CarScanData();
                    // A work-order code is a whole waybill number and gets Index 0. Any other code
                    // is split as waybill-index, so "1234-2" gives WaybillID 1234 and Index 2.
                    if (StringUtils.isEquals(scanMode.getType(), "工作单")) {
                        carScanData.setWaybillID(Integer.parseInt(scanMode.getCode()));
                        carScanData.setIndex(0);
                    } else {
                        String[] split = scanMode.getCode().split("-");
                        carScanData.setWaybillID(Integer.parseInt(split[0]));
                        carScanData.setIndex(Integer.parseInt(split[1]));
                    }
                    try {
                        object.put("WaybillID", carScanData.getWaybillID());
                        object.put("Index", carScanData.getIndex());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    mScanInfoDatas.put(object);
                }
            }
            // Appends the loaded count to the info text and colours everything after the last
            // colon red. With three pieces, only "3" is red.
            String s = mInfoMessage + "/已装车:" + uploads.size();
            SpannableStringBuilder style = new SpannableStringBuilder(s);
            style.setSpan(new ForegroundColorSpan(Color.RED), s.lastIndexOf(":") + 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvMessage.setText(style);
            // Unchecking the switch turns the button back into commit, so the next tap sends the
            // task with these pieces.
            mSwIsScan.setChecked(false);
        }
    }

    /**
     * Returns to task type 0 with 营业部 selected and clears the photos, trip, follower, switches,
 * scanned pieces and the values sent for the last task.
     * The 60dp margin fits this layout.
     */
    private void resetData() {
        showHoleView();
        mTaskTypeSpinner.setSelectedIndex(0);
        mCarTaskTypeView.setVisibility(View.VISIBLE);
        mTaskObjectSpinner.setItems(mTaskObjectDatas1);
        mTaskObjectSpinner.setSelectedIndex(0);
        mTvMessage.setText(mInfoMessage);
        mLocationAC.setText("");
        mTvLocation.setText("营业部名");
        // Clearing drops Remarks, TargetID, ShiftID, IsGoods and the other keys of the last task.
        // resetID then restores the three zero IDs that clickCommitOrScan unboxes.
        params.clear();
        resetID();
        mScanInfoDatas = new JSONArray();
        mLocationView.setVisibility(View.VISIBLE);
        mLocationAC.setAdapter(mLocationDbAlladapter);
        mIsScanView.setVisibility(View.VISIBLE);
        mSwIsScan.setChecked(false);
        mSwIsLoadCar.setChecked(false);
        mEtFllower.setText("");
        mCarLoadSpinnerdata.clear();
        mLoadCarSpinner.setItems(new String[]{""});
        dataSourceList.clear();
        adapter.update(dataSourceList);
        setMartTop(DensityUtil.dip2px(60));
    }

    /**
     * Fetches the trips for one station. The list is cleared first, so a commit made while the
     * request is pending is blocked for lack of a trip.
     */
    private void getLocation(int id) {
        mLoadingView.show();
        mCarLoadSpinnerdata.clear();
        // A local map separate from the `params` field, so this request never carries or alters
        // the task body.
        HashMap<String, Object> params = new HashMap<>();
        params.put("StationID", id);
        SiteService.getInstants().getStationCar(params, this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarStationCarInfo>() {
                    @Override
                    public void onCompleted() {
                        mLoadingView.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        mLoadingView.dismiss();
                    }

                    @Override
                    public void onNext(CarStationCarInfo carStationCarInfo) {
                        mCarLoadSpinnerdata = carStationCarInfo.getData();
                        // An empty reply leaves the spinner with one blank entry, and the empty
                        // list still blocks the commit.
                        if (mCarLoadSpinnerdata.size() != 0) {
                            mLoadCarSpinner.setItems(mCarLoadSpinnerdata);
                        }else{
                            mLoadCarSpinner.setItems(new String[]{""});
                        }
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing delete while the destination box has focus zeroes the picked IDs, so an edited
        // name can no longer be sent with the old pick.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (mLocationAC.isFocused()) {
                resetID();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        mLoadingView.dismiss();
        // Stops commitDataUnload from retrying or touching views after the activity is destroyed.
        isStopCommit = true;
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
