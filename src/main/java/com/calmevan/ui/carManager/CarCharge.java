/*
 * Uploads a vehicle fee. The user picks a fee type from a spinner, types an amount and attaches a
 * photo. UploadImgAdapter handles choosing the photo: it receives forwarded activity results and
 * hands the file back through its callback. On commit, checkForm validates the amount and photo,
 * then a background thread reads the image into a map and starts the carCharge request. The
 * request's results are observed on the main thread, and its Subscription is kept so onDestroy can
 * cancel it.
 */
package com.calmevan.ui.carManager;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.backData.CarChargeInfo;
import com.calmevan.utils.FileUtils;
import com.calmevan.utils.PreferencesUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;
import com.calmevan.widget.UploadImgAdapter;
import com.jaredrummler.materialspinner.MaterialSpinner;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * @className CarCharge
 * @classDescription 费用上传
 */
public class CarCharge extends BaseCarActivity {
    private static final String TAG = "CarCharge";
    @BindView(R.id.car_charge_taskType)
    MaterialSpinner mSpinner;
    @BindView(R.id.car_charge_carCharege)
    EditText mEtCarCharge;
    @BindView(R.id.car_charge_photo)
    ImageView mIVPhoto;
    @BindView(R.id.car_charge_tvInfoMessage)
    TextView mTvMessage;
    /**
     * Trimmed amount text set by checkForm and sent unchanged, as a string rather than a number.
     */
    String mCarChargeMoney;
    /*相册管理*/
    private UploadImgAdapter mUploadImgAdapter;
    /**
     * The photo chosen for upload. It is null until the adapter callback sets it, and is cleared
     * again after a successful submit.
     */
    private File mImageFilePath;
    /*等待框*/
    SpotsDialog mLoadingView;
    /**
     * Kept so onDestroy can unsubscribe if the screen closes while the upload is running.
     */
    private Subscription mSubscription;

    @Override
    protected void setTitleMessage(TextView mTvTitle) {
        mTvTitle.setText("车辆费用");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_charge);
        // Must follow setContentView so the @BindView fields are found in this layout.
        ButterKnife.bind(this);
        // Spinner items come in array order. clickCommit sends the selected index plus one as the
        // fee type.
        mSpinner.setItems(getResources().getStringArray(R.array.car_charge_type));
        mLoadingView = new SpotsDialog(this, "努力加载中...");
        mTvMessage.setText(mInfoMessage);
    }

    /**
     * @description 点击图片处理
     */
    @OnClick(R.id.car_charge_photo)
    void clickPhoto() {
        // The adapter is created on the first tap and then reused, so onActivityResult forwards
        // results to the same instance.
        if (mUploadImgAdapter == null) {
            mUploadImgAdapter = new UploadImgAdapter(this, new UploadImgAdapter.Action2() {
                @Override
                public void call(File outMedia, int type) {
                    // The image is shown with setBackground, which needs API 16. Below that level
                    // neither the image nor mImageFilePath is set, so checkForm keeps stopping the
                    // submit.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        // Clears any bitmap so the new background is what shows.
                        mIVPhoto.setImageBitmap(null);
                        mIVPhoto.setBackground(BitmapDrawable.createFromPath(outMedia.getAbsolutePath()));
                        mImageFilePath = outMedia;
                    }
                }
            });
        }
        mUploadImgAdapter.withMode(1).showDialog();
    }

    /**
     * @description 提交数据
     */
    @OnClick(R.id.car_charge_btnCommit)
    void clickCommit() {
        /*先进行表单校验*/
        if (!checkForm()) {
            return;
        }
        /*提交代码*/
        mLoadingView.show();
        // final so the worker thread below can add the file entries to the same map.
        final HashMap<String, Object> params = new HashMap<>();
        // The PID comes from the stored preference "CAR_SP_ID".
        params.put("PID", PreferencesUtils.getInt(this, "CAR_SP_ID"));
        // The spinner index starts at 0, so the first fee type is sent as 1.
        params.put("VehicleFeeType", mSpinner.getSelectedIndex() + 1);
        params.put("VehicleFeeMoney", mCarChargeMoney);
        // Reads and encodes the file off the main thread. The request is also built on this
        // thread, and its results are observed on the main thread.
        new Thread() {
            @Override
            public void run() {
                //读取图片文件数据
                Map base64File = FileUtils.getSingleIvData(CarCharge.this, mImageFilePath);
                /*存入到map集合*/
                params.put("File", base64File.get("Fille"));
                params.put("FileExtension", base64File.get("FileExtension"));
                // Assigned on the worker thread once the request is started.
                mSubscription = SiteService.getInstants().carCharge(params, CarCharge.this)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<CarChargeInfo>() {
                            @Override
                            public void onCompleted() {
                                Log.i("observeOn", "onCompleted");
                                // Dismissed here on success and in onError on failure. onNext
                                // leaves the dialog for onCompleted to close.
                                mLoadingView.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An exception with no message is shown as a timeout. Any other
                                // message is shown as it is.
                                if (StringUtils.isEmpty(e.getMessage())){
                                    PopuAlertWindow.popuWinAlertSuccess(CarCharge.this,"超时","网络超时，请重新提交");
                                }else {
                                    PopuAlertWindow.popuWinAlertSuccess(CarCharge.this,"错误",e.getMessage());
                                }
                                mLoadingView.dismiss();
                            }

                            @Override
                            public void onNext(CarChargeInfo CarChargeInfo) {
                                // Clearing the path makes a second commit fail checkForm until a
                                // new photo is chosen.
                                mImageFilePath = null;
                                PopuAlertWindow.popuWinAlertSuccess(CarCharge.this, "提示", CarChargeInfo.getMessage(), true);
                            }
                        });
            }
        }.start();
    }

    /**
     * @description 表单校验
     */
    private boolean checkForm() {
        // Stored in the field so clickCommit sends exactly the text that passed this check.
        mCarChargeMoney = mEtCarCharge.getText().toString().trim();
        if (StringUtils.isEmpty(mCarChargeMoney)) {
            PopuAlertWindow.popuWinAlertSuccess(this, "提示", "请输入金额");
            return false;
        }
        // A photo is required. Without one the request is never sent.
        if (mImageFilePath == null) {
            PopuAlertWindow.popuWinAlertSuccess(this, "提示", "请填入需要上车的照片");
            return false;
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Before the first photo tap there is no adapter, so there is nothing to forward to.
        if (mUploadImgAdapter != null) {
            mUploadImgAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        mLoadingView.dismiss();
        // Stops delivery of a running upload so its callbacks do not touch this closed screen.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
        //将此Activity从管理器中移除
        AppManager.getAppManager().removeActivity(this);
    }
}
