/*
 * Screen where a driver records boarding a vehicle. The plate can come from a camera scan, a
 * scanner broadcast or typing, and is posted with the start mileage, an inspection checkbox and
 * one photo. initView registers the scanner receiver and asks for camera permission, and onDestroy
 * undoes the registration and cancels any pending request. A submit click runs checkForm, which
 * copies the trimmed fields into mCarNum and mCarMile. CarSetOffCommit then reads those fields and
 * mImageFilePath on a worker thread and handles the server reply on the main thread. mCarLicence
 * is shared by the scanner receiver, the camera scan result and the mileage focus listener.
 */
package com.calmevan.ui.carManager;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.backData.CarSetOffInfo;
import com.calmevan.ui.homeUI.createWaybill.DriverActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.FileUtils;
import com.calmevan.utils.LicenceUtils;
import com.calmevan.utils.SPUtil;
import com.calmevan.utils.StringUtils;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;
import com.calmevan.widget.UploadImgAdapter;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CarSetOff extends BaseCarActivity {

    /**
     * Request-body key under which the encoded photo is sent.
     */
    public static final String FILE = "File";
    /**
     * Request code for the camera permission prompt, matched again in onRequestPermissionsResult.
     */
    public static final int CAMERA_OK = 1101;
    private String mCarNum;
    private String mCarMile;
    private File mImageFilePath;
    private UploadImgAdapter mUploadImgAdapter;
    private SpotsDialog mLoadingView;
    private Subscription mSubscription;
    /**
     * Last plate parsed from a scan; the mileage focus listener consumes it and resets it to
     * empty.
     */
    private String mCarLicence;

    @BindView(R.id.car_setOff_mile)
    EditText mEtCarMile;
    @BindView(R.id.car_setOff_carNum)
    EditText mEtCarNum;
    @BindView(R.id.car_setOff_scan)
    ImageView mIvScan;
    @BindView(R.id.car_setOff_checkCar)
    CheckBox mCbCheckCar;
    @BindView(R.id.car_setOff_photo)
    ImageView mIvPhoto;


    @Override
    protected void setTitleMessage(TextView tvTitle) {
        tvTitle.setText("上车");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAMERA_OK) {
            // Only the first result is checked because initView requests the camera permission
            // alone; a denial just shows a toast and the screen stays usable.
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                MyToast.show(this,"请手动打开相机权限");
            }
        }

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_setoff);
        ButterKnife.bind(this);

        IntentFilter filter = new IntentFilter();
        // onReceive compares against this same action string, so both must change together.
        filter.addAction("com.android.server.scannerservice.broadcast");
// 设置优先级
        filter.setPriority(Integer.MAX_VALUE);

        // Paired with unregisterReceiver in onDestroy; without that call the receiver outlives the
        // activity.
        registerReceiver(scanReceiver, filter);
        mLoadingView = new SpotsDialog(this, "正在提交中...");
        mEtCarMile.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // The receiver stores a scanned plate without displaying it, and it is applied
                // here when focus moves to mileage. If the plate text starts with a digit, it is
                // replaced by mCarLicence: "12345" has first char "1", which parses, so it is
                // replaced, while for "A12345" the parse throws and the text is kept. mCarLicence
                // is emptied either way, so a scan is applied at most once.
                if(hasFocus){
                    String carNum = mEtCarNum.getText().toString();
                    // An empty plate field returns early and leaves mCarLicence for a later focus
                    // change.
                    if(carNum.length()==0)return;
                    String first = carNum.substring(0, 1);
                    boolean isHave = false;
                    try {
                        Integer.parseInt(first);
                        isHave = true;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if(isHave){
                        mEtCarNum.setText(mCarLicence);
                    }
                    mCarLicence = "";
                }
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    CAMERA_OK);

        }

    }


    @OnClick(R.id.car_setOff_btnCommit)
    void commit() {
        // Validation must run first because it fills mCarNum and mCarMile, which the commit reads.
        if (!checkForm()) return;
        CarSetOffCommit();
    }

    @OnClick(R.id.car_setOff_scan)
    void clickScan() {
        CommonUtils.initCam(this);
    }


    @OnClick(R.id.car_setOff_photo)
    void clickImage() {
        // The adapter is built once and reused, so later clicks keep the same callback.
        if (mUploadImgAdapter == null) {
            this.mUploadImgAdapter = new UploadImgAdapter(this, new UploadImgAdapter.Action2() {
                @Override
                public void call(File file, int position) {
                    // setBackground needs API 16, so on older versions the photo is neither shown
                    // nor stored and checkForm keeps rejecting the submit; the bitmap is cleared
                    // so the background image is visible.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mIvPhoto.setImageBitmap(null);
                        mIvPhoto.setBackground(BitmapDrawable.createFromPath(file.getAbsolutePath()));
                        mImageFilePath = file;
                    }
                }
            });
        }
        mUploadImgAdapter.withMode(1).showDialog();
    }


    /**
     * Checks run in order: plate and mileage non-empty after trimming, checkbox ticked, photo
     * chosen. The first failure shows an alert and returns false.
     */
    private boolean checkForm() {

        mCarNum = mEtCarNum.getText().toString().trim();
        mCarMile = mEtCarMile.getText().toString().trim();
        if (StringUtils.isEmpty(mCarNum) || StringUtils.isEmpty(mCarMile)) {
            PopuAlertWindow.popuWinAlertSuccess(this, "错误", "车牌号或者里程为空");
            return false;
        }
        if (!mCbCheckCar.isChecked()) {
            PopuAlertWindow.popuWinAlertSuccess(this, "错误", "请检查车辆，并且在选项打勾");
            return false;
        }

        if (mImageFilePath == null || StringUtils.isEmpty(mImageFilePath.toString())) {
            PopuAlertWindow.popuWinAlertSuccess(this, "错误", "请拍照后再提交");
            return false;
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The photo adapter sees every result first, since its camera or gallery request shares
        // this callback with the barcode scan.
        if (mUploadImgAdapter != null) {
            mUploadImgAdapter.onActivityResult(requestCode, resultCode, data);
        }
        // 处理摄像头扫描
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // parseActivityResult returns null for request codes other than the ZXing scan's, so other
        // results fall through; null contents means the scan was cancelled.
        if (result != null) {
            // 扫描完成
            if (result.getContents() != null) {
                mCarLicence = LicenceUtils.getCarLicence(result.getContents());
                mEtCarNum.setText(mCarLicence);
            }
        }
    }

    /**
     * 清空数据
     */

    private void clearDate() {
        // Called after a successful submit; nulling mImageFilePath makes checkForm require a new
        // photo before the next submit.
        mEtCarNum.setText("");
        mEtCarMile.setText("");
        mCbCheckCar.setChecked(false);
        mImageFilePath = null;
    }


    /**
     * 提交
     */

    private void CarSetOffCommit() {
        // The dialog is shown before the worker starts and closed in onCompleted or onError, one
        // of which ends every Rx stream.
        mLoadingView.show();
        new Thread() {
            @Override
            public void run() {
                // The photo is read and encoded off the main thread, and the returned map supplies
                // the file data and its extension.
                Map<String, Object> postData = FileUtils.getSingleIvData(CarSetOff.this, mImageFilePath);
                HashMap<String, Object> body = new HashMap<>();
                body.put("LicensePlate", mCarNum);
                body.put("StartMileage", mCarMile);
                body.put("IsCheck", mCbCheckCar.isChecked());
                body.put(FILE, postData.get("Fille"));
                body.put("FileExtension", postData.get("FileExtension"));
                // The subscription is kept so onDestroy can cancel it; observeOn moves the
                // callbacks to the main thread so they can touch views.
                mSubscription = SiteService.getInstants().carSetOff(body, CarSetOff.this)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<CarSetOffInfo>() {
                            @Override
                            public void onCompleted() {
                                mLoadingView.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An empty error message is reported as a network timeout; any
                                // other message is shown as it is.
                                if (StringUtils.isEmpty(e.getMessage())) {
                                    PopuAlertWindow.popuWinAlertSuccess(CarSetOff.this, "超时", "网络超时，请重新提交");
                                } else {
                                    PopuAlertWindow.popuWinAlertSuccess(CarSetOff.this, "错误", e.getMessage());
                                }
                                mLoadingView.dismiss();
                            }

                            @Override
                            public void onNext(CarSetOffInfo carSetOffInfo) {
                                // mInfoMessage is inherited from BaseCarActivity and is set before
                                // upDateMessage runs.
                                mInfoMessage = getInfoMessage();
                                DriverActivity.updataUICount("LoadCar");
                                PopuAlertWindow.popuWinAlertSuccess(CarSetOff.this, "提示", "上车成功", true);
                                // 保存数据
                                new SPUtil(CarSetOff.this).saveCarStatue(carSetOffInfo);
                                // The plate text is read before clearDate empties the field;
                                // swapping the two calls would pass an empty string.
                                upDateMessage(mEtCarNum.getText().toString());
                                Log.i("observeOn", carSetOffInfo.toString());
// 清空数据
                                clearDate();
                            }
                        });

            }
        }.start();
    }


    /**
     * Builds a prefix with the operator name from BaseApplication and the plate label; the plate
     * itself is not appended here.
     */
    private String getInfoMessage() {
        StringBuilder sb = new StringBuilder();
        sb.append("操作人：" + BaseApplication.mUserName + "/");
        sb.append("车牌号：");
        return sb.toString();
    }


    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 扫描完的内容
            if (StringUtils.isEquals(intent.getAction(), "com.android.server.scannerservice.broadcast")) {
                // Line breaks are stripped before parsing, and the result waits in mCarLicence for
                // the mileage focus listener.
                String result = intent.getStringExtra("scannerdata").replace("\n", "");
                mCarLicence = LicenceUtils.getCarLicence(result);
            }
        }
    };


    @Override
    protected void onDestroy() {
        // Teardown order: close the dialog, cancel a pending request so its callbacks don't reach
        // a destroyed screen, unregister the receiver, and drop the activity from AppManager.
        mLoadingView.dismiss();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        unregisterReceiver(scanReceiver);
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
