/*
 * Drives the login screen: it prepares the device and local database, sends the credentials as a
 * SOAP "Login" request, and then runs a chain of follow-up requests before opening the home
 * screen. After a successful login, user type 9 first fetches car status; non-test builds then
 * check the app version, and a matching version, a version-check timeout or a test build leads to
 * updataAndFinish. updataAndFinish starts station, area and unit downloads, each of which writes
 * to the database on its own worker thread. A watchdog thread polls those three Thread fields
 * until all have finished, then syncs server time and starts BaseHomeActivity. The volatile
 * mSyncFailed flag, set by any failing download, ends the watchdog early, and isFirstBootApp
 * decides which "since" timestamps the downloads send.
 */
package com.calmevan.ui;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.calmevan.APPConstants;
import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.backData.CarStatue;
import com.calmevan.data.db.BTDao;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.model.AreaModel;
import com.calmevan.data.model.LoginModel;
import com.calmevan.data.model.ServiceSelectInfoEntity;
import com.calmevan.data.model.StationModel;
import com.calmevan.data.model.UnitEntity;
import com.calmevan.service.UploadService;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.ui.base.BaseHomeActivity;
import com.calmevan.ui.homeUI.createWaybill.DriverActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.DataHelper;
import com.calmevan.utils.HotfixGetHttp;
import com.calmevan.utils.PackageUtils;
import com.calmevan.utils.PreferencesUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.SPUtil;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.NiceSpinner;
import com.calmevan.view.manager.UpdateManager;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.gson.Gson;
import com.wechatimageselector.utils.FileUtil;
import com.wechatimageselector.utils.MyToast;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LoginActivity extends BaseActivity {
    /**
     * Directory that runOneTime joins with DB_NAME to find the database file it deletes on first
     * boot.
     */
    public static final String DATA_DATA_COM_CALMEVAN = "/data/data/com.calmevan/";
    public static final String DB_NAME = "kf.db";
    /**
     * Preference key holding the remember-password checkbox state; initData reads it to restore
     * the fields and the checkbox listener rewrites it on every toggle.
     */
    private static final String REMBER_PSW = "config_remenber";
    private static final String TAG = "LoginActivity";
    /**
     * Watchdog budget in milliseconds for getFinish; each one-second poll subtracts 1000, and the
     * loop runs while the value is at least 0, so 240000 allows about 241 polls, roughly four
     * minutes.
     */
    public static final Integer INT_TIME = 240000;
    /**
     * On first boot, UpdateStation and UpdateArea are sent this timestamp in place of the stored
     * last-refresh time.
     */
    private static final String DEFALUT_TIME = "2015/5/16";
    /**
     * On first boot, GetBdeptInfo (getUnit) is sent this timestamp in place of the stored
     * last-refresh time.
     */
    private static final String DEFALUT_UNIT_TIME = "2013/5/16";
    /**
     * 版本更新 管理器
     */

    private UpdateManager mUpdateManager;
    /**
     * 用户 名栏
     */
    private EditText mUsername;
    /**
     * 密码 栏
     */
    private EditText mPassword;
    /**
     * 登录 按钮
     */
    private Button mLogin;
    /**
     * 记住 密码 复选 框
     */
    private CheckBox mCheckBox;
    /**
     * 获取到 系统时间
     */
    private String mSystemTime;
    /**
     * 是否第一次 启动app
     */
    private boolean isFirstBootApp;

    /**
     * Created in initData; runOneTime and the sync methods read it, so initData must run before
     * them.
     */
    private SPUtil sp;
    /**
     * 进度条
     */
    private DotProgressBar mProgressBar;
    /**
     * 获取站点线程
     */
    private Thread mGetStationThread;
    /**
     * 获取地区线程
     */
    private Thread mGetAreaThread;
    /**
     * Assigned only inside getUnit's success callback, so it stays null until that request
     * succeeds, and getFinish keeps waiting while any of the three thread fields is null.
     */
    private Thread mGetUnitThread;
    /**
     * Volatile because request callbacks set it while the watchdog thread reads it; true ends the
     * watchdog loop, and updataAndFinish resets it before each new sync round.
     */
    private volatile boolean mSyncFailed;
    private NiceSpinner mServiceSelect;
    /**
     * 升级
     */
    private String newVersion;
    /**
     * 升级的消息
     */
    private String newAppMessage;
    /**
     * Overlay that the station and area workers show while saving, and that getFinish hides on
     * completion or timeout; mFragmentMessage holds its text.
     */
    private FrameLayout mFragmentView;
    private TextView mFragmentMessage;
    private TextView mTvLogin;
    /**
     * 页面显示的mac地址
     */
    private TextView mTvMac;
    /**
     * 跟登陆有关数据
     */
    private String username, password;
    /**
     * 请求 打开文件 权限
     */
    private static final Integer MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * 请求 摄像头 权限
     */
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 111;
    /**
     * Request code for the unknown-sources settings screen opened in onRequestPermissionsResult;
     * onActivityResult matches it when the user returns.
     */
    private static final Integer REQUEST_CODE_INSTALL_PREMISSION = 110;
    /**
     * 获取mac地址
     */
    private String MAC_ADDRESS;
    /**
     * Device serial read in initData; it is sent with the login request and compared with a fixed
     * string to set BaseApplication.ISCELLPhone.
     */
    private String A9_SN;
    private BluetoothAdapter mBtAdapter;

    /**
     * Binds the widgets; it has to run before initData, which reads mCheckBox and mTvMac and
     * attaches listeners to mLogin and mServiceSelect.
     */
    private void initView() {
        mPassword = (EditText) findViewById(R.id.et_password);
        mUsername = (EditText) findViewById(R.id.et_username);
        mLogin = (Button) findViewById(R.id.btn_login);
        mCheckBox = (CheckBox) findViewById(R.id.cb_remeber);
        mTvLogin = (TextView) findViewById(R.id.login_text);
        mProgressBar = (DotProgressBar) findViewById(R.id.dot_progress_bar);
        mServiceSelect = (NiceSpinner) findViewById(R.id.ns_service);
        mFragmentView = (FrameLayout) findViewById(R.id.login_updata_view);
        mFragmentMessage = (TextView) findViewById(R.id.login_message);
        mTvMac = (TextView) findViewById(R.id.login_tv_mac);
    }

    /**
     * 打开蓝牙
     */
    private void openBluetooth() {
        // A null adapter means the device has no Bluetooth, so the method shows a toast and stops;
        // otherwise a disabled adapter is asked to turn on, and enable() returns before the radio
        // is actually on.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBtAdapter == null) {
            MyToast.show(this, R.string.blue_devices_not_found);
            return;
        } else {
            if (!mBtAdapter.isEnabled()) {
                MyToast.show(this, R.string.BULE_OPENING);
                mBtAdapter.enable();
            }
        }
    }

    /**
     * The order matters: initView binds the widgets that initData uses, and initData creates sp,
     * which runOneTime reads.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);

        getPermission();
        openBluetooth();
        initView();
        initData();
        runOneTime();
        upLoadCashLog();
        clearSpData();
    }

    /**
     * 当应用版本号改变时 清空之前数据
     */
    private void clearSpData() {
        // Compares the running version name with the one saved on the last launch; if they differ,
        // FAVOR_ITEM is cleared, and the current name is then saved so the next launch of the same
        // version finds a match.
        if (!PackageUtils.getVersionName(this).equals(DataHelper.getStringSF(this, "APP_VERSION"))) {
            DataHelper.saveDeviceData(BaseApplication.getContext(), "FAVOR_ITEM", null);
        }
        DataHelper.setStringSF(this, "APP_VERSION", PackageUtils.getVersionName(this));
    }

    /**
     * 上传缓存log
     */
    private void upLoadCashLog() {
        // Runs only when the cached log file exists; the file is deleted only in onSuccess, so
        // after a failure or timeout the same log is sent again on the next launch.
        final File cashFile = FileUtil.getCashLogFile();
        if (cashFile.exists()) {
            String fileContent = FileUtil.file2String(cashFile);
            // Each callback shows its toast through UIUtils.post rather than calling MyToast
            // directly.
            new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
                @Override
                public void onSuccess(SOAPResponseInfo<String> info) {
                    Log.i("UploadLog", info.result);
                    cashFile.delete();
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.show(LoginActivity.this, "日志上传成功");
                        }
                    });
                }

                @Override
                public void onFailure(SOAPHttpException e, String message) {
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.show(LoginActivity.this, "日志上传失败");
                        }
                    });
                }

                @Override
                public void onTimeout(String message) {
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.show(LoginActivity.this, "服务器连接超时");
                        }
                    });
                }
            }, "UploadLog", fileContent);
        }
    }

    /**
     * 获取拍照和读写权限
     */
    private void getPermission() {
        // Each permission is requested separately with its own code; onRequestPermissionsResult
        // handles codes 1 and 111, while the CALL_PHONE code 1087 reaches only the superclass
        // handler.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA},
                    MY_PERMISSIONS_REQUEST_CAMERA);

        }
        // 6.0
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE}, 1087);
            }
        }
    }

    /**
     * 初始 数据
     */
    private void initData() {
        // A user who ticked the checkbox earlier gets both fields filled from preferences before
        // the checkbox state is restored.
        sp = new SPUtil(BaseApplication.getContext());
        boolean isChecked = sp.getBoolean(REMBER_PSW, false);
        if (isChecked) {
            readSafeData();
        }
        mCheckBox.setChecked(isChecked);
        MAC_ADDRESS = CommonUtils.getMacAddress(BaseApplication.instances);
        A9_SN = CommonUtils.getA9SN();
        // ISCELLPhone is true only when the serial equals the fixed string; the MAC label appears
        // only when a MAC was found and the device is not marked as a cell phone.
        BaseApplication.ISCELLPhone = StringUtils.isEquals(A9_SN, "安卓");
        if (MAC_ADDRESS != null && !BaseApplication.ISCELLPhone) {
            mTvMac.setVisibility(View.VISIBLE);
            mTvMac.setText("MAC:" + MAC_ADDRESS.toUpperCase());
        }

        // 点击完成  步骤 2
        mLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty and falls
                // through to the warning branch.
                username = mUsername.getText().toString().trim();
                password = mPassword.getText().toString().trim();

                if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                    mTvLogin.setVisibility(View.VISIBLE);
                    mTvLogin.setText("正在登录中");
                    mProgressBar.setVisibility(View.VISIBLE);
                    // The upload service is started with these flags before the login request is
                    // sent, so it is already running even if the login later fails.
                    UploadService.isStopServer = false;
                    UploadService.isCheckUnloadData = true;
                    Intent intentService = new Intent(LoginActivity.this, UploadService.class);
                    startService(intentService);
                    getLoginInfo(username, password);
                } else {
                    MyToast.show(LoginActivity.this,
                            R.string.PSW_OR_USERNAME_EMPTY);
                    mUsername.requestFocus();
                }
            }
        });

        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // The checkbox state is saved at once, and saveData reads the checkbox again when
                // the login is sent.
                sp.putBoolean(REMBER_PSW, isChecked);
            }
        });

        // Test builds fill the server spinner from two resource arrays paired by index, so the IP
        // array needs at least as many entries as the name array; SERVICE_IP starts at the first
        // IP, and picking position 2, for example, switches it to select_info_ip[2].
        if (BaseApplication.isTest) {
            List<ServiceSelectInfoEntity> select_info_entities = new ArrayList<>();
            final List<String> service_ip = new ArrayList<>();
            String[] select_info_name = getResources().getStringArray(R.array.service_name);
            final String[] select_info_ip = getResources().getStringArray(R.array.service_ip);
            for (int i = 0; i < select_info_name.length; i++) {
                select_info_entities.add(new ServiceSelectInfoEntity(select_info_name[i], select_info_ip[i]));
                service_ip.add(select_info_ip[i]);
            }
            ArrayAdapter<ServiceSelectInfoEntity> adapter = new ArrayAdapter<ServiceSelectInfoEntity>(this, android.R.layout.simple_spinner_item, select_info_entities);
            mServiceSelect.setAdapter(adapter);
            BaseApplication.SERVICE_IP = select_info_ip[0];
            mServiceSelect.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    BaseApplication.SERVICE_IP = select_info_ip[position];
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // Outside test builds the spinner is hidden and SERVICE_IP is not set here.
            mServiceSelect.setVisibility(View.GONE);
        }
    }

    private void runOneTime() {
        // The first-boot flag defaults to true and is set to false only by a successful
        // synSystemTime, so every launch that never reached the home screen deletes and recreates
        // the database again.
        isFirstBootApp = sp.getBoolean("First_boot_app19", true);
        File f = new File(DATA_DATA_COM_CALMEVAN, DB_NAME);
        if (isFirstBootApp) {
            if (f.exists()) {
                f.delete();
            }
            // Opening and closing DBManager after the delete leaves a fresh database file in place
            // before any sync writes to it.
            DBManager dbManager = new DBManager(this);
            dbManager.openDatabase();
            dbManager.closeDatabase();
        }
    }

    /**
     * 获取单位 信息
     */
    private void getUnit() {
        // On first boot the stored refresh time is ignored and DEFALUT_UNIT_TIME is sent;
        // otherwise the time saved by the last synSystemTime is sent, or "0" if none was saved.
        String time = sp.getString(getString(R.string.last_reflash_time), "0");
        time = isFirstBootApp ? DEFALUT_UNIT_TIME : time;
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(final SOAPResponseInfo<String> info) {
                // The parse and the bulk insert-or-replace run on a new thread, and storing that
                // thread in mGetUnitThread lets getFinish wait until the rows are written.
                mGetUnitThread = new Thread() {
                    public void run() {
                        Gson gson = new Gson();
                        UnitEntity unitEntity = gson.fromJson(info.result.toString(), UnitEntity.class);
                        if (unitEntity != null && unitEntity.getData().size() > 0) {
                            BaseApplication.instances.getDaoSession().getUnitModelDao().insertOrReplaceInTx(unitEntity.getData());
                        }


                    }
                };
                mGetUnitThread.start();


            }

            @Override
            public void onFailure(SOAPHttpException e, String message) {
                Log.d(TAG, "var1:" + e);
                // Sets mSyncFailed, which stops the getFinish loop on its next check, and shows
                // the server message.
                onSyncFailed(message);
            }

            @Override
            public void onTimeout(String message) {
                Log.d(TAG, message);
                onSyncFailed(message);
            }
        }, "GetBdeptInfo", time);
    }

    /**
     * 同步 系统 时间
     */
    private void synSystemTime() {
        // Called by the watchdog only after the station, area and unit workers have all finished;
        // its result is what later launches use as the "since" time.
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils();
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {

            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {
                try {
                    JSONObject object = new JSONObject(info.result);
                    mSystemTime = object.getString("Data");
                    // The refresh time and the cleared first-boot flag are saved before the date
                    // is parsed, so a ParseException still keeps them but skips the clock values
                    // below.
                    sp.putString(getString(R.string.last_reflash_time), mSystemTime);
                    sp.putBoolean("First_boot_app19", false);
                    Date date = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").parse(mSystemTime);
                    // The elapsedRealtime reading and the parsed server time in milliseconds are
                    // saved together, pairing a monotonic clock value with the server clock at the
                    // same moment.
                    BaseApplication.mStartTime = SystemClock.elapsedRealtime();
                    PreferencesUtils.putLong(LoginActivity.this, "SYSTEM_TIME_START", SystemClock.elapsedRealtime());
                    PreferencesUtils.putLong(LoginActivity.this, "SYSTEM_TIME_SERVICE", date.getTime());
                    BaseApplication.setmSystemTime(date.getTime());
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            // Failures and timeouts are ignored here because the home screen has already been
            // started by the time this request answers.
            @Override
            public void onFailure(SOAPHttpException e, String message) {

            }

            @Override
            public void onTimeout(String message) {

            }
        }, "ServerTime");
    }

    /**
     * 获取 版本 信息 步骤 5 获取了版本信息
     */
    private void getVersion(String url) {
        // Points HotfixGetHttp at the given server before the "Version" request is sent.
        HotfixGetHttp.setmServerIP(url);
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils();
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {
                try {
                    JSONObject object = new JSONObject(info.result)
                            .getJSONObject("Data");
                    newVersion = object.getString("V");
                    Log.e("LoginActivity", object.toString());
                    //  获取当前的 最新版本号
                    BaseApplication.CURRENT_VERSION = newVersion;
                    newAppMessage = object.getString("Info");
                    BaseApplication.VERSION_MESSAGE = newAppMessage;
                    // Compares version names as plain strings, so any difference, whether the
                    // server's is newer or older, opens UpdateManager; only an exact match goes
                    // straight to the data sync.
                    if (!PackageUtils.getVersionName(LoginActivity.this).equals(
                            newVersion)) {
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                mUpdateManager = new UpdateManager(
                                        LoginActivity.this, newAppMessage,
                                        mLogin, mProgressBar,
                                        mTvLogin, LoginActivity.this
                                );
                                // The posted runnable can run after the activity has closed, so
                                // the update check is skipped when it is destroyed or finishing.
                                if (LoginActivity.this.isDestroyed() || LoginActivity.this.isFinishing()) {
                                    return;
                                } else {

                                    mUpdateManager.checkUpdateInfo();
                                }

                            }
                        });
                    } else {
                        updataAndFinish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed version reply restores the login button and shows the generic
                    // failure toast.
                    onLoginFailed();
                }
            }

            // A version failure stops the login with the server message, while a timeout below
            // still continues into updataAndFinish, so an unreachable version service does not
            // block login.
            @Override
            public void onFailure(SOAPHttpException e, final String message) {

                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        setProgressGone();
                        MyToast.show(LoginActivity.this, message);
                    }
                });
            }

            @Override
            public void onTimeout(final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        setProgressGone();
                        MyToast.show(LoginActivity.this, message);
                        updataAndFinish();
                    }
                });

            }
        }, "Version", new APPConstants.FileService());
    }

    private void updataAndFinish() {
        // Clearing the flag first keeps a failure from an earlier attempt from ending the new
        // watchdog at once; the three downloads are then started and the watchdog last.
        mSyncFailed = false;
        getStationAPP();
        getAreaViewAllAPP();
        getUnit();
        getFinish();
    }


    /**
     * 登陆超时处理
     */
    private void getFinish() {
        // Polls once a second until all three worker threads exist and are no longer alive, or the
        // budget runs out, or mSyncFailed is set; the budget shrinks by 1000 on every poll,
        // whether or not the threads exist yet.
        new Thread() {
            @Override
            public void run() {
                Integer totalTime = INT_TIME;
                while (totalTime >= 0 && !mSyncFailed) {
                    SystemClock.sleep(1000);
                    if (mGetAreaThread != null && mGetStationThread != null
                            && mGetUnitThread != null) {
                        if (!mGetAreaThread.isAlive()
                                && !mGetStationThread.isAlive()
                                && !mGetUnitThread.isAlive()) {

                            // On success it syncs server time, starts BaseHomeActivity, finishes
                            // this activity and hides the overlay, then returns so the timeout
                            // code below does not run.
                            synSystemTime();

                            Intent intent = new Intent(LoginActivity.this,
                                    BaseHomeActivity.class);
                            startActivity(intent);
                            finish();
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    mFragmentView.setVisibility(View.GONE);

                                }
                            });

                            return;
                        }
                        totalTime -= 1000;
                    } else {
                        totalTime -= 1000;
                    }
                }
                // Reached after a timeout or a sync failure; the timeout toast is shown only when
                // mSyncFailed is false, because onSyncFailed has already shown its own message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressGone();
                        mFragmentView.setVisibility(View.GONE);
                        if (!mSyncFailed) {
                            MyToast.show(LoginActivity.this, "登录超时");
                        }

                    }
                });

            }
        }.start();

    }


    /**
     * 获取 站点信息
     */
    private void getStationAPP() {
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils();
        // The last refresh time is also copied into BaseApplication.times, and first boot replaces
        // it with DEFALUT_TIME for this request.
        BaseApplication.times = sp.getString(getString(R.string.last_reflash_time), "0");
        String times = isFirstBootApp ? DEFALUT_TIME : BaseApplication.times;
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {

            @Override
            public void onSuccess(final SOAPResponseInfo<String> info) {
                // The worker parses the reply, and when Data has entries it shows the overlay,
                // saves them with BTDao.saveStation and toasts the returned count; an empty list
                // ends the thread without touching the UI.
                mGetStationThread = new Thread() {
                    public void run() {
                        String result = info.result;

                        Gson gson = new Gson();
                        StationModel fromJson = gson.fromJson(result,
                                StationModel.class);
                        if (fromJson.Data.size() > 0) {
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    mFragmentView.setVisibility(View.VISIBLE);
                                    mFragmentMessage.setText("发现新的地区数据，正在更新，请稍等");
                                }
                            });

                            final BTDao btDao = new BTDao(UIUtils.getContext());
                            // The count from saveStation is held in a final local so the posted
                            // toast can read it.
                            final int finalCount = btDao.saveStation(fromJson);
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    MyToast.show(LoginActivity.this, "成功更新了" + finalCount + "站点");
                                }
                            });
                        }
                    }
                };
                mGetStationThread.start();

            }

            @Override
            public void onFailure(SOAPHttpException e, String message) {
                onSyncFailed(message);
            }

            @Override
            public void onTimeout(String message) {
                onSyncFailed(message);
            }
        }, "UpdateStation", times);

    }

    /**
     * 获取 地区
     */
    private void getAreaViewAllAPP() {
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils();
        // Uses the same last-refresh time as the station request, or DEFALUT_TIME on first boot,
        // and is sent as "UpdateArea".
        String lastTime = sp.getString(getString(R.string.last_reflash_time), "0");
        String timeArea = isFirstBootApp ? DEFALUT_TIME : lastTime;
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {

            @Override
            public void onSuccess(final SOAPResponseInfo<String> info) {

                // Same pattern as the station worker: parse into AreaModel, and only when Data is
                // non-empty show the overlay, save with BTDao.saveArea and toast the count.
                mGetAreaThread = new Thread() {
                    public void run() {
                        String result = info.result;
                        Gson gson = new Gson();
                        AreaModel fromJson = gson.fromJson(result, AreaModel.class);
                        if (fromJson.Data.size() > 0) {
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    mFragmentView.setVisibility(View.VISIBLE);
                                    mFragmentMessage.setText("发现新的站点数据，正在更新，请稍等");
                                }
                            });
                            BTDao btDao = new BTDao(UIUtils.getContext());
                            final int statCount = btDao.saveArea(fromJson);
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    MyToast.show(LoginActivity.this, "成功更新了" + statCount + "地区");
                                }
                            });
                        }
                    }
                };
                mGetAreaThread.start();

            }

            @Override
            public void onFailure(SOAPHttpException e, String message) {
                onSyncFailed(message);
            }

            @Override
            public void onTimeout(String message) {
                onSyncFailed(message);
            }
        }, "UpdateArea", timeArea);

    }


    /**
     * 获取 司机 信息
     */
    private void getDriverInfo() {
        // Called only for user type 9 after a successful login; results are observed on the main
        // thread, so the popups and DriverActivity updates below run there.
        SiteService.getInstants()
                .getCarStatue(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarStatue>() {
                    @Override
                    public void onError(Throwable e) {
                        // A null throwable is reported as a network timeout; any other error shows
                        // its message, and the button is restored in both cases.
                        if (e == null) {
                            PopuAlertWindow.popuWinAlertSuccess(LoginActivity.this, "超时", "网络超时，请重新提交");
                        } else {
                            PopuAlertWindow.popuWinAlertSuccess(LoginActivity.this, "错误", e.getMessage());
                        }
                        setProgressGone();
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onNext(CarStatue carStatue) {
                        Log.e(TAG, "onNext: " + carStatue.toString());
                        // 保存setSaveCarStatue
                        new SPUtil(getApplicationContext()).saveCarStatue(carStatue);
                        if (carStatue.getStatus() == 0) {
                            DriverActivity.updataUICount("unLoadCar");
                        } else {
                            DriverActivity.updataUICount("LoadCar");
                        }
                        // After the car status is handled, the flow joins the regular login path:
                        // test builds go straight to the data sync, other builds check the version
                        // first.
                        if (BaseApplication.isTest) {
                            updataAndFinish();
                        } else {
                            getVersion("http://service.example:82/android.asmx");
                        }

                    }
                });

    }

    /**
     * 获取 登录的 信息 步骤 3
     *
     * @param password
     * @param userNo
     */
    private void getLoginInfo(String userNo, String password) {
        // The button stays unclickable until a failure path calls setProgressGone or the non-200
        // branch turns it back on.
        mLogin.setClickable(false);
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils();
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {

            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {
                String result = info.result;
                Log.i("LoginLog", "登录----");
                try {
                    BaseApplication.mLoginInfo = new LoginModel();
                    JSONObject jsonObject = new JSONObject(result);
                    // Status is read before Data; a reply without a Data object counts as a failed
                    // login even when its status is 200.
                    BaseApplication.mLoginInfo.Status = jsonObject.getInt("Status");
                    JSONObject loginResultJson = jsonObject.optJSONObject("Data");
                    if (null == loginResultJson) {
                        onLoginFailed();
                        return;
                    }
                    CommonUtils.json2Object(LoginActivity.this, loginResultJson.toString());
                    // The status is read back from BaseApplication.mLoginInfo after the
                    // json2Object call, not straight from the JSON.
                    int status = BaseApplication.mLoginInfo.Status;
                    if (status == 200) {
                        // The ticket, user name, user type and station ID are stored here;
                        // getString and getInt throw JSONException when a key is missing, which
                        // the catch below turns into onLoginFailed.
                        BaseApplication.setUserTicket(loginResultJson.toString());
                        BaseApplication.mUserName = loginResultJson.getString("UserName");
                        int userId = loginResultJson.getInt("UserTypeID");
                        PreferencesUtils.putInt(BaseApplication.getContext(), "CAR_SP_USER_ID", userId);
                        PreferencesUtils.putInt(BaseApplication.getContext(), "STATION_ID", loginResultJson.getInt("StationID") );
                        // User type 9 goes through getDriverInfo before the version check or sync;
                        // every other type goes straight to those steps.
                        if (userId == 9) {
                            getDriverInfo();
                        } else if (BaseApplication.isTest) {
                            updataAndFinish();
                        } else {
                            getVersion("http://service.example:82/android.asmx");
                        }
                    } else {
                        // A non-200 status turns the button back on and hides the progress bar as
                        // INVISIBLE, leaves the "logging in" text visible, and shows the server's
                        // message.
                        UIUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                mLogin.setClickable(true);
                                mProgressBar.setVisibility(View.INVISIBLE);
                                MyToast.show(LoginActivity.this,
                                        BaseApplication.mLoginInfo.Message);

                            }
                        });


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoginFailed();
                }
            }

            @Override
            public void onFailure(SOAPHttpException e, final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(LoginActivity.this, message);
                        setProgressGone();
                    }
                });

            }

            @Override
            public void onTimeout(final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(LoginActivity.this, message);
                        setProgressGone();
                    }
                });

            }
        }, "Login", "userNo", userNo, "password", password, "macAddress",
                MAC_ADDRESS, "SN", A9_SN);

        // Runs right after the request is sent, without waiting for the reply, so the credentials
        // are saved even when the login fails.
        saveData();
    }

    /**
     * 恢复 状态
     */
    private void setProgressGone() {
        // Returns the screen to its idle state; it touches views, so callers reach it from the
        // main thread.
        mLogin.setClickable(true);
        mProgressBar.setVisibility(View.GONE);
        mTvLogin.setVisibility(View.GONE);
    }

    private void onSyncFailed(final String message) {
        // The flag is set before the toast is posted, so the watchdog can stop on its next check
        // without waiting for the UI.
        mSyncFailed = true;
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                MyToast.show(LoginActivity.this, message);
            }
        });
    }

    private void onLoginFailed() {
        // Shared failure path for malformed login or version replies: it restores the idle state
        // and shows a generic failure toast.
        UIUtils.post(new Runnable() {
            @Override
            public void run() {
                setProgressGone();
                MyToast.show(LoginActivity.this, "登录失败");
            }
        });
    }

    /**
     * 保存 数据
     */
    private void saveData() {
        // The user name is always saved, but the password only while the checkbox is ticked;
        // otherwise an empty string overwrites any password stored earlier.
        sp.putString("config_username", username);
        sp.putString("config_password", mCheckBox.isChecked() ? password : "");
    }

    /**
     * 读取数据
     */
    private void readSafeData() {
        // Reads the values written by saveData; both default to an empty string when nothing has
        // been saved.
        mUsername.setText(sp.getString("config_username", ""));
        mPassword.setText(sp.getString("config_password", ""));
    }

    /**
     * 适配安卓8.0 安装 权限
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Handles the return from the unknown-sources settings screen: RESULT_OK asks
        // UpdateManager to install when one exists, and RESULT_CANCELED dismisses the update
        // dialog and restores the login button.
        if (requestCode == REQUEST_CODE_INSTALL_PREMISSION) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    if (mUpdateManager != null) {
                        mUpdateManager.sendMsgInstall();
                    }
                    MyToast.show(this, "安装应用...");
                    break;
                case Activity.RESULT_CANCELED:
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            MyToast.show(LoginActivity.this, "取消安装...");
                            mUpdateManager.disMissDialog();
                            setProgressGone();
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this activity from AppManager's list once it is destroyed.
        AppManager.getAppManager().removeActivity(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Storage and camera denials only show a toast; an empty results array, as sent when the
        // request is cancelled, shows nothing.
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            if (grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                MyToast.show(this, "Permission Denied");
            }
        } else if (requestCode == MY_PERMISSIONS_REQUEST_CAMERA) {
            if (grantResults.length > 0
                    && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                MyToast.show(this, "Permission Denied");
            }
        } else if (requestCode == 10010) {
            // For request code 10010, a grant starts the install through UpdateManager; a denial
            // opens the unknown-sources settings for this package with
            // REQUEST_CODE_INSTALL_PREMISSION, so onActivityResult handles the return.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mUpdateManager != null) {
                    mUpdateManager.sendMsgInstall();
                }
            } else {
                MyToast.show(this, "请打开允许安装程序！");
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, REQUEST_CODE_INSTALL_PREMISSION);
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    // 接收广播并提示其内容
    public static class StartReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Uses the context it is handed, so it works without this activity; the toast shows
            // the whole intent followed by its action.
            MyToast.show(context, "intent:" + intent + " action:" + intent.getAction());
        }
    }
}
