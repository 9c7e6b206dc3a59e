/*
 * Handles getting off a vehicle: the user enters the mileage, picks a mileage photo and submits
 * both. clickImage opens an UploadImgAdapter dialog, and its callback shows the chosen file and
 * stores it in mImageFilePath. onActivityResult forwards picker results to that adapter, which is
 * what lets the callback fire. commitCarGetOff validates through checkForm, then reads the image
 * bytes on a background thread, builds the request map and subscribes to SiteService.carGetOff,
 * with results handled on the main thread. The loading dialog and the subscription are shared with
 * onDestroy, which dismisses the dialog and unsubscribes.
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
import com.calmevan.data.backData.CarGetOffInfo;
import com.calmevan.ui.homeUI.createWaybill.DriverActivity;
import com.calmevan.utils.FileUtils;
import com.calmevan.utils.PreferencesUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;
import com.calmevan.widget.UploadImgAdapter;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CarGetOff extends BaseCarActivity{

    /**
     * Set only by the photo callback and cleared by clearDate; checkForm blocks submission while
     * it is null.
     */
    private File mImageFilePath;
    /**
     * Read from mEtCarNum in both commitCarGetOff and checkForm; the value sent is the one
     * checkForm stores, which is read without trim.
     */
    private String mCarMile;
    /**
     * Created on the first photo click and reused on later clicks, so onActivityResult can reach
     * the same instance.
     */
    private UploadImgAdapter mUploadImgAdapter;

    @BindView(R.id.car_getOff_message)TextView mTvMessage;
    @BindView(R.id.car_getOff_carNum)EditText mEtCarNum;
    @BindView(R.id.car_getOff_photo) ImageView mIvimage;
    private SpotsDialog mLoadingView;
    private Subscription mSubscription;
    @Override
    protected void setTitleMessage(TextView tvTitle) {
        tvTitle.setText("下车");
    }

    @Override
    protected void initView() {
        // setContentView must come before ButterKnife.bind, because the binding looks up views
        // under the decor view.
        setContentView(R.layout.activity_car_getoff);
        //绑定ButterKnife
        ButterKnife.bind(this);

        mTvMessage.setText(mInfoMessage);
        mLoadingView = new SpotsDialog(this,"正在加载中");
        
        PopuAlertWindow.popuWinAlertSuccess(this,"提示","是否需要提交车辆费用","double",true);
    }

    /**
     * 按钮点击 选择里程照片
     */
    @OnClick(R.id.car_getOff_photo)
    void clickImage(){
        if(mUploadImgAdapter==null){
            mUploadImgAdapter = new UploadImgAdapter(this, new UploadImgAdapter.Action2() {
                @Override
                public void call(File path,int mMode) {
                    // Below API 16 the callback does nothing, so no file is stored and checkForm
                    // will reject the submission.
                    if (Build.VERSION.SDK_INT >= 16) {
                        //清除旧的
                        ((ImageView)mIvimage).setImageBitmap(null);
                        //更换背景
                        mIvimage.setBackground(BitmapDrawable.createFromPath(path.getAbsolutePath()));
                        // Stores the path only after the view is updated, so the displayed image
                        // and the stored file match.
                        mImageFilePath = path;
                    }
                }
            });
        }

        mUploadImgAdapter.withMode(1).showDialog();
    }

    /**
     * 按钮点击 下车
     */
    @OnClick(R.id.car_getOff_commit)
    void commitCarGetOff(){
        // The trimmed text is overwritten almost at once by checkForm's own read.
        mCarMile = mEtCarNum.getText().toString().trim();
        if(!checkForm()){
            return;
        }
        // Shown before the thread starts; it is dismissed in onCompleted or onError.
        mLoadingView.show();
        // The image is read and the request is built on a plain thread rather than on the main
        // thread.
        new Thread(){
            @Override
            public void run() {
                //得到字节数据
                Map singleIvData = FileUtils.getSingleIvData(CarGetOff.this, mImageFilePath);
                HashMap<String,Object> map = new HashMap<>();
                map.put("ArriveMileage",mCarMile);
                map.put("File",singleIvData.get("Fille"));
                map.put("FileExtension",singleIvData.get("FileExtension"));
                // Sends -1 as the ID when no CAR_SP_ID has been stored.
                map.put("ID",PreferencesUtils.getInt(CarGetOff.this,"CAR_SP_ID",-1));

                // observeOn moves the callbacks to the main thread, so they can touch views and
                // dialogs even though the subscription is made on the background thread.
                mSubscription = SiteService.getInstants().carGetOff(map,CarGetOff.this).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<CarGetOffInfo>() {
                            @Override
                            public void onCompleted() {
                                Log.i("observeOn","onCompleted");
                                mLoadingView.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error with an empty message is reported as a network timeout
                                // that asks the user to resubmit.
                                if(!StringUtils.isEmpty(e.getMessage())){
                                    PopuAlertWindow.popuWinAlertSuccess(CarGetOff.this,"错误",e.getMessage());
                                }else{
                                    PopuAlertWindow.popuWinAlertSuccess(CarGetOff.this,"超时","网络超时，请重新提交");
                                }
                                mLoadingView.dismiss();
                            }

                            @Override
                            public void onNext(CarGetOffInfo carGetOffInfo) {
                                // On success the form is cleared, the driver screen's unload
                                // counter is updated, and the server's message is shown; the
                                // loading dialog closes later in onCompleted.
                                clearDate();
                                DriverActivity.updataUICount("unLoadCar");
                                PopuAlertWindow.popuWinAlertSuccess(CarGetOff.this,"提示",carGetOffInfo.getMessage(),true);
                                Log.i("--12--",("zm---------"+ carGetOffInfo.toString()));
                            }
                        });
            }
        }.start();
    }

    /*
     * 清空界面数据
     */
    private void clearDate(){
        mEtCarNum.setText("");
        mImageFilePath =null;
    }
    //验证表格完整性
    private boolean checkForm(){
        mCarMile = mEtCarNum.getText().toString();
        // Both the mileage text and the photo are required; if either is missing the user sees one
        // combined error.
        if(StringUtils.isEmpty(mCarMile) ||  mImageFilePath==null) {
            PopuAlertWindow.popuWinAlertSuccess(this,"错误","缺少里程数或者图片文件");
            return false;
        }else{
            return true;
        }
    }

    /**
     * 图片返回结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The adapter is null if the picker was never opened, and results are then ignored.
        if(mUploadImgAdapter!=null){
            mUploadImgAdapter.onActivityResult(requestCode, resultCode, data);
        }

    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog and cancels any pending request so that callbacks do not
        // run against a destroyed activity.
        mLoadingView.dismiss();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
        // Removes this activity from AppManager after the framework teardown.
        AppManager.getAppManager().removeActivity(this);
    }
}
