/*
 * Drives an asset stocktake screen: each scanned code is looked up, added to the list, and then
 * confirmed or reported through a dialog. On start it asks the server whether stocktaking is open.
 * Only if it is open does it load the departments into the spinner, and the selected department's
 * ID and name are kept in fields for later submits. Codes arrive from a scanner broadcast or from
 * a camera scan result, and both go through processScanCode. A success lookup fills and shows the
 * success dialog; a lookup failure adds a placeholder row and shows the fault dialog. Both
 * dialogs' submit buttons send through SiteService using the shared params map and the shared
 * status ID.
 */
package com.calmevan.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmevan.R;
import com.calmevan.data.backData.AssetCheckCommitnfo;
import com.calmevan.data.backData.AssetComformInfo;
import com.calmevan.data.backData.GetAssetCheckInfo;
import com.calmevan.data.backData.GetIsCheckStatusInfo;
import com.calmevan.data.model.AssetCheckDeptEntity;
import com.calmevan.ui.adapter.AssetCheckRvAdapter;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.MyLog;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.view.MArrayAdapter;
import com.calmevan.view.NiceSpinner;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Each code is handled once per activity instance, because codes are remembered in a set that is
 * never cleared. Results are shown newest first in the RecyclerView.
 */
public class AssetCheckActivity extends BaseActivity {

    /**
     * Broadcast action the scan receiver is registered for; a broadcast with this action carries
     * the code in its "scannerdata" string extra.
     */
    private static final String SCANACTION = "com.android.server.scannerservice.broadcast";

    /**
     * Sent as the only argument of the GetEAMBdeptInfo department request.
     */
    private static final String DEFALUT_CHECK_DEPT_TIME = "2013/5/16";
    @BindView(R.id.tab_tv_username)
    TextView mTabTvUsername;
    @BindView(R.id.tab_tv_station)
    TextView mTabTvStation;
    @BindView(R.id.tab_ll_userinfo)
    LinearLayout mTabLlUserinfo;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.pop_up_window)
    ImageButton mPopUpWindow;
    @BindView(R.id.title_tv_message)
    TextView mTitleTvMessage;
    @BindView(R.id.tab_btn_back)
    LinearLayout mTabBtnBack;
    @BindView(R.id.title_tv_back)
    TextView mTitleTvBack;
    @BindView(R.id.home_time)
    TextView mHomeTime;
    @BindView(R.id.iv_bluetooth)
    ImageView mIvBluetooth;
    @BindView(R.id.ns_service)
    NiceSpinner mNsService;
    @BindView(R.id.fra_layout)
    FrameLayout mFraLayout;
    @BindView(R.id.assect_check_rv)
    RecyclerView mAssectCheckRv;
    private ImageView mScanImage;
    /**
     * Set from the server's check-status reply; when false the department list is never requested.
     */
    private boolean mIsCheckStatusFlag;
    private SpotsDialog mLoadingView;
    /**
     * Backing list handed to AssetCheckRvAdapter, so it is edited in place and then followed by
     * notifyDataSetChanged. New rows go in with addFirst, which keeps the latest scan at the top.
     */
    private LinkedList<GetAssetCheckInfo.DataBean> mAssetDatas = new LinkedList<>();
    /**
     * Holds every code passed to processScanCode, whatever its outcome, so a repeat scan only
     * beeps.
     */
    private HashSet<String> mAssetDatasIsRepeted = new HashSet<>();
    private AssetCheckRvAdapter mAssetCheckRvAdapter;
    private boolean isSuccessData;

    private AlertDialog mSuccessAlertDialog;
    private AlertDialog mFaultAlertDialog;
    /**
     * Department chosen in the spinner; it is sent with every submit and compared with each
     * looked-up asset's dept ID.
     */
    private int mCommitAssetDeptId;
    private String mCommitDeptName;
    TextView mSuccessPopupwMsg;
    EditText mSuccessAssectCheckRemark;
    Button mSuccessAssectCheckCommit;
    /**
     * Status code chosen in whichever dialog is open. Both dialogs share it, and initAlertData
     * resets it to the first option each time a dialog is filled.
     */
    private int mCommitAssetStatusId;
    EditText mFaultCheckRemark;
    Button mFaultAssectCheckCommit;
    TextView mFaultPopupwMsg;
    NiceSpinner mFalutAssectCheckTaskType;
    NiceSpinner mSuccessAssectCheckTaskType;
    /**
     * One map used by both submit handlers. Each submit overwrites the keys it sends and never
     * clears the map.
     */
    HashMap<String, Object> params = new HashMap<>();
    /**
     * Created lazily by playError and released in onDestroy; mBeepId is the sample loaded into it.
     */
    private SoundPool mSoundPool;
    private int mBeepId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.asset_check_activity);
        ButterKnife.bind(this);

        // initData must run before getIsCheckStatus, because that is where mLoadingView is
        // created, and getIsCheckStatus shows it straight away.
        initView();
        initData();
        getIsCheckStatus();
    }

    private void getIsCheckStatus() {
        mLoadingView.show();
        // A local map that shadows the params field, so this request does not touch the submit
        // parameters.
        HashMap<String, Object> params = new HashMap<>();
        params.put("data", "data");
        SiteService.getInstants().getIsCheckStatus(params, this)
                .observeOn(Schedulers.newThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetIsCheckStatusInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        PopuAlertWindow.popuWinAlertSuccess(AssetCheckActivity.this, "提示", e.toString());
                        mLoadingView.dismiss();
                    }

                    @Override
                    public void onNext(GetIsCheckStatusInfo s) {
                        // When stocktaking is closed the alert is raised with its extra true flag,
                        // and no department request follows. When it is open the loading dialog
                        // stays up until getAssetCheckDept answers.
                        mIsCheckStatusFlag = s.isData();
                        if (!mIsCheckStatusFlag) {
                            mLoadingView.dismiss();
                            PopuAlertWindow.popuWinAlertSuccess(AssetCheckActivity.this, "提示", "当前不是资产盘点状态", true);
                        } else {
                            getAssetCheckDept();
                        }
                    }
                });
    }

    private void getAssetCheckDept() {
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                mLoadingView.dismiss();

                // A reply whose status is not 200 is ignored apart from the loading dialog, which
                // has already been dismissed.
                Gson gson = new Gson();
                AssetCheckDeptEntity assetCheckDeptEntity = gson.fromJson(responseInfo.result, AssetCheckDeptEntity.class);
                if (assetCheckDeptEntity.getStatus() == 200) {
                    final List<AssetCheckDeptEntity.DataBean> data = assetCheckDeptEntity.getData();
                    // An empty department list means nothing can be submitted, so the user only
                    // gets an alert.
                    if (data.size() == 0) {
                        PopuAlertWindow.popuWinAlertSuccess(AssetCheckActivity.this, "提示", "获取部门信息失败", true);
                    } else {
                        final ArrayAdapter<AssetCheckDeptEntity.DataBean> arrayAdapter = new ArrayAdapter<>(AssetCheckActivity.this, android.R.layout.simple_spinner_item, data);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mNsService.setAdapter(arrayAdapter);
                                // Preselects the first department so that a submit has a valid ID
                                // even if the user never touches the spinner. The listener then
                                // tracks later choices by position in the same list.
                                mCommitAssetDeptId = data.get(0).getBDeptID();
                                mCommitDeptName = data.get(0).getBDeptName();
                                mNsService.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        mCommitAssetDeptId = data.get(position).getBDeptID();
                                        mCommitDeptName = data.get(position).getBDeptName();
                                    }

                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {

                                    }
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(SOAPHttpException error, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.dismiss();
                    }
                });
            }

            @Override
            public void onTimeout(String timeoutMsg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingView.dismiss();
                    }
                });
            }
        }, CommonUtils.Method.GetEAMBdeptInfo, DEFALUT_CHECK_DEPT_TIME);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered in onResume and unregistered in onPause, so scans are taken only while the
        // screen is in the foreground. The filter lists only SCANACTION, at the highest priority.
        IntentFilter filter = new IntentFilter();
        filter.addAction(SCANACTION);
        filter.setPriority(Integer.MAX_VALUE);
        this.registerReceiver(scanReceiver, filter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Must pair with the registration in onResume; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(scanReceiver);
    }

    @Override
    protected void onDestroy() {
        mLoadingView.dismiss();
        if (mSoundPool != null) {
            // The pool holds native audio resources; setting it to null makes a later playError
            // build a new one.
            mSoundPool.release();
            mSoundPool = null;
        }
        super.onDestroy();
    }

    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // While the success dialog is open, new scans are refused with a beep, so its submit
            // still refers to the asset it shows. The fault dialog does not block scans.
            if (mSuccessAlertDialog != null && mSuccessAlertDialog.isShowing()) {
                playError();
                return;
            }

            String action = intent.getAction();
            String barocode = null;
            // The first branch reads the code as a string extra. The second reads a byte array
            // decoded with the platform's default charset. Any other action is ignored.
            if (action.equals(SCANACTION)) {
                barocode = intent.getStringExtra("scannerdata");
            } else if (action.equals("android.intent.ACTION_DECODE_DATA")) {
                byte[] barcode = intent.getByteArrayExtra("barcode");
                barocode = new String(barcode);
            } else {
                return;
            }
            // The code is normalised before duplicate checking, so two raw forms that format to
            // the same code count as one.
            barocode = StringUtils.formatScanCode(barocode);
            processScanCode(barocode);
        }
    };

    private void initData() {
        // Must exist before getIsCheckStatus and processScanCode call show on it.
        mLoadingView = new SpotsDialog(this, "努力加载中...");
        initSuccessData();
        initFaultData();
        mAssectCheckRv.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the same list object that processScanCode edits later.
        mAssetCheckRvAdapter = new AssetCheckRvAdapter(R.layout.asset_check_item, mAssetDatas,this);
        mAssectCheckRv.setAdapter(mAssetCheckRvAdapter);
        // 打开扫描界面按钮
        mScanImage = (ImageView) this.findViewById(R.id.assect_iv_scan);
        mScanImage.setVisibility(View.VISIBLE);
        mScanImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.initCam(AssetCheckActivity.this);
            }
        });
    }

    private void initSuccessData() {
        // show() is called first so the dialog's window exists; the custom layout can then be set
        // and its views looked up. Clearing FLAG_ALT_FOCUSABLE_IM lets the remark EditText bring
        // up the soft keyboard. The dialog is dismissed at once and reused for every later success
        // scan.
        mSuccessAlertDialog = new android.app.AlertDialog.Builder(this).show();
        mSuccessAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        mSuccessAlertDialog.setContentView(R.layout.asset_check_popw);
        mSuccessPopupwMsg = (TextView) mSuccessAlertDialog.findViewById(R.id.assect_check_info);
        mSuccessAssectCheckTaskType = (NiceSpinner) mSuccessAlertDialog.findViewById(R.id.assect_check_taskType);
        mSuccessAssectCheckRemark = (EditText) mSuccessAlertDialog.findViewById(R.id.assect_check_Remark);
        mSuccessAssectCheckCommit = (Button) mSuccessAlertDialog.findViewById(R.id.assect_check_commit);
        mSuccessAlertDialog.dismiss();
    }

    private void initFaultData() {
        mFaultAlertDialog = new android.app.AlertDialog.Builder(this).show();
        mFaultAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Set up like the success dialog but with the fault layout; the view IDs are the same,
        // looked up inside this dialog.
        mFaultAlertDialog.setContentView(R.layout.asset_comform_popw);
        mFaultPopupwMsg = (TextView) mFaultAlertDialog.findViewById(R.id.assect_check_info);
        mFalutAssectCheckTaskType = (NiceSpinner) mFaultAlertDialog.findViewById(R.id.assect_check_taskType);
        mFaultCheckRemark = (EditText) mFaultAlertDialog.findViewById(R.id.assect_check_Remark);
        mFaultAssectCheckCommit = (Button) mFaultAlertDialog.findViewById(R.id.assect_check_commit);
        mFaultAlertDialog.dismiss();
    }

    private void processScanCode(final String codeStr) {
        // add returns false when the code is already in the set, and that is the only duplicate
        // test. A code is recorded before validation or lookup, so a code whose lookup failed or
        // timed out also beeps on a second scan.
        if (!mAssetDatasIsRepeted.add(codeStr)) {
            playError();
            return;
        }

        // Codes that fail checkAssetCode stay in the duplicate set but get no lookup, no row and
        // no feedback.
        if (StringUtils.checkAssetCode(codeStr)) {
            mLoadingView.show();
            new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
                @Override
                public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                    final GetAssetCheckInfo getAssetCheckInfo;
                    Gson gson = new Gson();
                    try {
                        // A reply that is not valid JSON only closes the loading dialog: no row is
                        // added and no dialog opens.
                        getAssetCheckInfo = gson.fromJson(responseInfo.result, GetAssetCheckInfo.class);
                    } catch (JsonParseException e) {
                        MyLog.e(e.toString());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mLoadingView.dismiss();
                            }
                        });
                        return;
                    }
                    final GetAssetCheckInfo.DataBean dataBean = getAssetCheckInfo.getData();
                    if (getAssetCheckInfo.getData() != null) {
                        // rightDept is true only when the asset's department equals the one
                        // selected now; changing the spinner later does not update rows already
                        // added. For example, asset dept 12 with selected dept 12 gives true, and
                        // with selected dept 7 gives false.
                        dataBean.setRightDept(dataBean.getDeptID() == mCommitAssetDeptId);
                        dataBean.setNotAsset(false);
                        mAssetDatas.addFirst(dataBean);
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mAssetCheckRvAdapter.notifyDataSetChanged();
                            mLoadingView.dismiss();
                            // The row is added whatever the status, but the success dialog opens
                            // only for status 200.
                            if (getAssetCheckInfo.getStatus() == 200) {
                                // Skipped when the activity is going away, because showing a
                                // dialog on a finished activity raises a window BadTokenException.
                                if (AssetCheckActivity.this.isFinishing() || AssetCheckActivity.this.isDestroyed()) {
                                    return;
                                }
                                initPopuSuccesWin(dataBean);
                            }
                        }
                    });
                }

                // The click listener is replaced on every call, so the submit always uses the bean
                // from the latest lookup. The department and status are read at click time.
                private void initPopuSuccesWin(final GetAssetCheckInfo.DataBean dataBean) {
                    mSuccessAlertDialog.show();
                    initAlertData(dataBean, true);
                    mSuccessAssectCheckCommit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mLoadingView.show();
                            // Sends the selected department, the code CommonUtils builds from the
                            // bean, the trimmed remark and the chosen status (1, 2 or 3).
                            params.put("bDeptID", mCommitAssetDeptId);
                            params.put("bDeptName", mCommitDeptName);
                            params.put("code", CommonUtils.getAssetCode(dataBean));
                            params.put("explain", mSuccessAssectCheckRemark.getText().toString().trim());
                            params.put("status", mCommitAssetStatusId);
                            SiteService.getInstants().assetCheckCommit(params, AssetCheckActivity.this)
                                    .observeOn(Schedulers.newThread())
                                    .subscribeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Subscriber<AssetCheckCommitnfo>() {
                                        @Override
                                        public void onCompleted() {
                                            mLoadingView.dismiss();
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            mLoadingView.dismiss();
                                            PopuAlertWindow.popuWinAlertSuccess(AssetCheckActivity.this, "错误", e.getMessage());
                                        }

                                        @Override
                                        public void onNext(AssetCheckCommitnfo assetCheckCommitnfo) {
                                            // The dialog closes only on a successful reply. On
                                            // error it stays open so the user can submit again.
                                            mSuccessAlertDialog.dismiss();
                                            PopuAlertWindow.popuWinAlertSuccess(AssetCheckActivity.this, "提示", assetCheckCommitnfo.getMessage());
                                        }
                                    });
                        }
                    });
                }

                @Override
                public void onFailure(SOAPHttpException error, String msg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // When the service call fails, the code is treated as unknown: a bean
                            // holding only the raw code and the not-asset flag is listed, and the
                            // fault dialog asks whether to register it.
                            GetAssetCheckInfo.DataBean dataBean = new GetAssetCheckInfo.DataBean();
                            dataBean.setCode(codeStr);
                            dataBean.setNotAsset(true);
                            mAssetDatas.addFirst(dataBean);
                            mAssetCheckRvAdapter.notifyDataSetChanged();
                            initPopuFaultWin(null, codeStr);
                            mLoadingView.dismiss();
                        }
                    });
                }

                @Override
                public void onTimeout(String timeoutMsg) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLoadingView.dismiss();
                        }
                    });
                }
            }, CommonUtils.Method.GainFixedAssetsByCode, codeStr);
        }
    }

    /**
     * Rebuilds the spinner adapter on each call and resets the selection, the remark and
     * mCommitAssetStatusId to the first option, so nothing carries over from the previous scan.
     * The success branch builds its message from the bean, while the fault branch uses fixed text
     * and never reads the bean, which is why null is passed in.
     */
    private void initAlertData(GetAssetCheckInfo.DataBean dataBean, boolean isSuccess) {
        if (isSuccess) {
            StringBuilder msg = CommonUtils.getAssetInfoMessage(dataBean);
            mSuccessPopupwMsg.setText(msg);
            final List<AssetStatus> mAssetStatusList = getSuccessAssetPopuStatuNsData();
            MArrayAdapter<AssetStatus> assetStatusAdapter = new MArrayAdapter<>(this, android.R.layout.simple_spinner_item, mAssetStatusList);
            mSuccessAssectCheckTaskType.setAdapter(assetStatusAdapter);
            mSuccessAssectCheckTaskType.setSelectedIndex(0);
            mSuccessAssectCheckRemark.setText("");
            // Set directly because resetting the index does not promise an onItemSelected
            // callback; without this line, a submit made with no selection could send the previous
            // dialog's status.
            mCommitAssetStatusId = mAssetStatusList.get(0).getStatusCode();
            mSuccessAssectCheckTaskType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mCommitAssetStatusId = mAssetStatusList.get(position).getStatusCode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            mFaultPopupwMsg.setText("在系统查询不到该资产信息，请选择是否资产信息提交");
            final List<AssetStatus> mAssetStatusList = getFaultAssetPopuStatuNsData();
            MArrayAdapter<AssetStatus> assetStatusAdapter = new MArrayAdapter<>(this, android.R.layout.simple_spinner_item, mAssetStatusList);
            mFalutAssectCheckTaskType.setAdapter(assetStatusAdapter);
            mFalutAssectCheckTaskType.setSelectedIndex(0);
            mFaultCheckRemark.setText("");
            mCommitAssetStatusId = mAssetStatusList.get(0).getStatusCode();
            mFalutAssectCheckTaskType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    mCommitAssetStatusId = mAssetStatusList.get(position).getStatusCode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }
    }

    private void initPopuFaultWin(final GetAssetCheckInfo.DataBean bean, final String codeStr) {
        mFaultAlertDialog.show();
        initAlertData(bean, false);
        mFaultAssectCheckCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingView.show();
                params.put("bDeptID", mCommitAssetDeptId);
                params.put("bDeptName", mCommitDeptName);
                params.put("code", codeStr);
                params.put("explain", mFaultCheckRemark.getText().toString().trim());
                // The fault dialog sends a boolean in place of the numeric status: option 1
                // becomes true, and option 0 or any other value becomes false.
                params.put("isAsset", getCommitAssetStatusId(mCommitAssetStatusId));
                SiteService.getInstants().assetComform(params, AssetCheckActivity.this)
                        .observeOn(Schedulers.newThread())
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<AssetComformInfo>() {
                            @Override
                            public void onCompleted() {
                                mLoadingView.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                mLoadingView.dismiss();
                                PopuAlertWindow.popuWinAlertSuccess(AssetCheckActivity.this, "错误", e.getMessage());
                            }

                            @Override
                            public void onNext(AssetComformInfo s) {
                                mFaultAlertDialog.dismiss();
                                PopuAlertWindow.popuWinAlertSuccess(AssetCheckActivity.this, "提示", s.getMessage());
                            }
                        });
            }
        });
    }

    /**
     * Options for a found asset, in spinner order: codes 1, 2 and 3. Index 0 is the default chosen
     * by initAlertData.
     */
    private List<AssetStatus> getSuccessAssetPopuStatuNsData() {
        List<AssetStatus> assetStatusList = new ArrayList<>();
        assetStatusList.add(new AssetStatus(1, "正常"));
        assetStatusList.add(new AssetStatus(2, "配置不符"));
        assetStatusList.add(new AssetStatus(3, "已损坏"));
        return assetStatusList;
    }

    /**
     * Converts the fault dialog's status into the isAsset flag; for example, 1 gives true and 0
     * gives false.
     */
    private boolean getCommitAssetStatusId(int assetStatusId) {
        return assetStatusId == 1;
    }

    /**
     * Options for an unknown code: 0 first as the default, then 1. Only 1 turns into true when
     * submitted.
     */
    private List<AssetStatus> getFaultAssetPopuStatuNsData() {
        List<AssetStatus> assetStatusList = new ArrayList<>();
        assetStatusList.add(new AssetStatus(0, "否"));
        assetStatusList.add(new AssetStatus(1, "是"));
        return assetStatusList;
    }

    /**
     * The pool is built on the first call and released at destroy.
     */
    private void playError() {
        if (mSoundPool == null) {
            // Up to 10 streams can play at once. On the first call nothing is played straight
            // away: the load-complete listener plays the sample when it reports status 0, which
            // means a successful load.
            mSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    if (status == 0) {
                        soundPool.play(sampleId, 1, 1, 0, 0, 1);
                    }
                }
            });
            // The ID is kept for later calls, which replay the sample directly and skip the
            // listener.
            mBeepId = mSoundPool.load(this, R.raw.beep, 1);
            return;
        }
        mSoundPool.play(mBeepId, 1, 1, 0, 0, 1);
    }

    private void initView() {
        mTvTitle.setText("资产盘点");
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing triggers onPause and onDestroy, which unregister the receiver and
                // release the sound pool.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for results that are not zxing scans. getContents is
        // null when the scan was cancelled, and both cases are ignored.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (scanResult != null) {
            if (scanResult.getContents() != null) {
                String code = scanResult.getContents();
                // Camera codes go straight to processScanCode without the formatScanCode step that
                // broadcast codes get.
                processScanCode(code);
            }
        }
    }

    /**
     * A spinner option that pairs the code sent on submit with the label shown to the user.
     */
    private class AssetStatus {
        private int statusCode;
        private String stausStr;

        public AssetStatus(int statusCode, String stausStr) {
            this.statusCode = statusCode;
            this.stausStr = stausStr;
        }

        public String getStausStr() {
            return stausStr;
        }

        public void setStausStr(String stausStr) {
            this.stausStr = stausStr;
        }

        public int getStatusCode() {
            return statusCode;
        }

        public void setStatusCode(int statusCode) {
            this.statusCode = statusCode;
        }

        @Override
        public String toString() {
            return stausStr;
        }
    }

}
