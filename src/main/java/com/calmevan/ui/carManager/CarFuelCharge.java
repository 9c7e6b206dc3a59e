/*
 * Collects a fuel-charge record and submits it to the server. The record holds four text values, a
 * cash switch and two photos. clickCommit runs checkForm, which copies the trimmed field texts
 * into the m* strings, then requires both photo files, which the photo dialogs set, before
 * commitFuelCharge builds the request. The image JSON is built and the request subscribed on a
 * separate thread; callbacks arrive on the main thread, where they dismiss the loading dialog and
 * show the outcome. onActivityResult forwards to the current UploadImgAdapter, and onDestroy
 * unsubscribes any pending request.
 */
package com.calmevan.ui.carManager;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.backData.CarFuelChargeInfo;
import com.calmevan.utils.FileUtils;
import com.calmevan.utils.PreferencesUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;
import com.calmevan.widget.UploadImgAdapter;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CarFuelCharge extends BaseCarActivity {

    private static final String TAG = "CarFuelCharge";
    @BindView(R.id.car_fuelCharge_beforeKM)
    EditText mEtBeforeKm;
    @BindView(R.id.car_fuelCharge_money)
    EditText mEtFuelChargeMoney;
    @BindView(R.id.car_fuelCharge_moneyRemain)
    EditText mEtFuelChargeMoneyRemain;
    @BindView(R.id.car_fuelCharge_amount)
    EditText mEtFuelChargeMoneyAmuont;
    @BindView(R.id.car_fuelCharge_photo_bill)
    ImageView mIVBill;
    @BindView(R.id.car_fuelCharge_photo_pan)
    ImageView mIVPan;
    @BindView(R.id.car_fuelCharge_tvInfoMessage)
    TextView mTvInfoMeessage;
    @BindView(R.id.car_fuelCharge_isCashBlance)
    Switch mSwCashSw;

    private File mImageFilePathBill;
    private File mImageFilePathPan;
    private UploadImgAdapter mUploadImgAdapter;
    String mBeforeKm;
    private String mFuelChargeMoney;
    private String mFuelChargeMoneyRemain;
    private String mFuelChargeMoneyAmuont;

    @Override
    protected void setTitleMessage(TextView tv_title) {
        tv_title.setText("加油");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_fuelcharge);
        ButterKnife.bind(this);

        mLoadingView = new SpotsDialog(this,"努力加载中...");
        mTvInfoMeessage.setText(mInfoMessage);
    }

    @OnClick(R.id.car_fuelCharge_btnCommit)
    void clickCommit(){
        if (!checkForm()){
            return;
        }

        // A photo path is set only when its photo callback runs on SDK 16 or later, so without
        // both paths the submit stops here.
        if (mImageFilePathBill == null || mImageFilePathPan ==null){
            PopuAlertWindow.popuWinAlertSuccess(this,"提示","请选择图片之后再提交");
            return;
        }

        commitFuelCharge();

    }

    SpotsDialog mLoadingView;
    private Subscription mSubscription;

    /**
     * Must run after checkForm, which fills the mileage and money strings read here.
     */
    private void commitFuelCharge() {
        mLoadingView.show();
        final HashMap<String, Object> params = new HashMap<>();
        // PID comes from the preference stored under CAR_SP_ID.
        params.put("PID", PreferencesUtils.getInt(this,"CAR_SP_ID"));
        params.put("StartMileage",mBeforeKm);
        params.put("Fee",mFuelChargeMoney);
        params.put("Remainder",mFuelChargeMoneyRemain);
        params.put("Price",mFuelChargeMoneyAmuont);
        // Sent as a boolean; the other values are the raw trimmed strings.
        params.put("IsCash",mSwCashSw.isChecked());

        // Builds the image JSON off the main thread and adds it to params before the request is
        // made. The subscription is also created on this thread, while observeOn moves every
        // callback to the main thread so that they can touch dialogs.
        new Thread(){
            @Override
            public void run() {
                //组装json图片数组
                String ivjsonString = FileUtils.getIVJsonFile(CarFuelCharge.this,mImageFilePathBill,mImageFilePathPan);


                params.put("UploadFileInfo",ivjsonString);

                mSubscription = SiteService.getInstants().fuelCharge(params,CarFuelCharge.this)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<CarFuelChargeInfo>() {
                            @Override
                            public void onCompleted() {
                                mLoadingView.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error without a message is reported as a network timeout;
                                // otherwise its message is shown as-is. Either way the loading
                                // dialog is dismissed here, because onCompleted does not run after
                                // onError.
                                if (StringUtils.isEmpty(e.getMessage())){
                                    PopuAlertWindow.popuWinAlertSuccess(CarFuelCharge.this,"超时","网络超时，请重新提交");
                                }else {
                                    PopuAlertWindow.popuWinAlertSuccess(CarFuelCharge.this,"错误",e.getMessage());
                                }
                                mLoadingView.dismiss();
                            }

                            @Override
                            public void onNext(CarFuelChargeInfo result) {
                                PopuAlertWindow.popuWinAlertSuccess(CarFuelCharge.this,"提示",result.getMessage(),true);
                                Log.i("observeOn", result.toString());
                            }
                        });
            }
        }.start();
    }

    private boolean checkForm() {
        mBeforeKm = mEtBeforeKm.getText().toString().trim();
        mFuelChargeMoney = mEtFuelChargeMoney.getText().toString().trim();
        mFuelChargeMoneyRemain = mEtFuelChargeMoneyRemain.getText().toString().trim();
        mFuelChargeMoneyAmuont = mEtFuelChargeMoneyAmuont.getText().toString().trim();

        // Checking stops at the first empty field and shows its prompt. The remainder field is not
        // checked, so an empty string can be sent as Remainder.
        if (StringUtils.isEmpty(mBeforeKm)){
            PopuAlertWindow.popuWinAlertSuccess(this,"提示","请填入加油前的公里数");
            return false;
        }

        if (StringUtils.isEmpty(mFuelChargeMoney)){
            PopuAlertWindow.popuWinAlertSuccess(this,"提示","请填入加油金额");
            return false;
        }
        if (StringUtils.isEmpty(mFuelChargeMoneyAmuont)){
            PopuAlertWindow.popuWinAlertSuccess(this,"提示","请填入加油升数");
            return false;
        }

        return true;
    }

    @OnClick(R.id.car_fuelCharge_photo_bill)
    void clickPhotoBill(){
        // Each tap replaces mUploadImgAdapter, so only the most recent dialog receives
        // onActivityResult.
        mUploadImgAdapter = new UploadImgAdapter(this, new UploadImgAdapter.Action2() {
            @Override
            public void call(File path, int blogBGDrawable) {
                // View.setBackground needs API 16; on older versions the photo is neither shown
                // nor recorded, so clickCommit keeps refusing to submit.
                if (Build.VERSION.SDK_INT >= 16) {
                    // Clearing the foreground bitmap lets the background picture show through.
                    mIVBill.setImageBitmap(null);
                    mIVBill.setBackground(BitmapDrawable.createFromPath(path.getAbsolutePath()));
                    mImageFilePathBill = path;
                }
            }
        });
        mUploadImgAdapter.withMode(1).showDialog();
    }

    @OnClick(R.id.car_fuelCharge_photo_pan)
    void clickPhotoPan(){
        mUploadImgAdapter = new UploadImgAdapter(this, new UploadImgAdapter.Action2() {
            @Override
            public void call(File path, int blogBGDrawable) {
                if (Build.VERSION.SDK_INT >= 16) {
                    mIVPan.setImageBitmap(null);
                    mIVPan.setBackground(BitmapDrawable.createFromPath(path.getAbsolutePath()));
                    mImageFilePathPan = path;
                }
            }
        });
        mUploadImgAdapter.withMode(1).showDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until a photo dialog has been opened; forwarding lets the adapter handle the result
        // of whatever it launched.
        if (mUploadImgAdapter != null) {
            mUploadImgAdapter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        mLoadingView.dismiss();
        // Unsubscribing stops late callbacks from opening popups on a destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
