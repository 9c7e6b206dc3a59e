/*
 * Screen for reporting a vehicle fault with a fault type, a remark and up to nine photos. initView
 * binds the views and wires the photo grid. Picked photos come back through onActivityResult into
 * dataSourceList. The commit button runs checkForm and then posts the form with the photos to
 * SiteService on a worker thread. Results are shown as popups on the main thread, and onDestroy
 * drops the subscription.
 */
package com.calmevan.ui.carManager;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.backData.CarAccidentInfo;
import com.calmevan.ui.adapter.ImageAdaper;
import com.calmevan.utils.FileUtils;
import com.calmevan.utils.PreferencesUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;
import com.calmevan.widget.UploadImgAdapter;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wechatimageselector.SelectPictureActivity;
import com.wechatimageselector.view.DragGridView;

import dmax.dialog.SpotsDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CarAccident extends BaseCarActivity {
    public static final int MAX_SELECT_NUM = 9;
    @BindView(R.id.car_accident_message)
    TextView mMessage;
    @BindView(R.id.car_accident_taskType)
    MaterialSpinner mSpinner;
    @BindView(R.id.car_accident_Remark)
    EditText mEtRemart;
    @BindView(R.id.car_accident_dgv)
    DragGridView mDragGridView;
    private SpotsDialog mLoadingView;
    private Subscription mSubscription;
    String mRmart;
    private UploadImgAdapter mUploadImgAdapter;
    private File mImageFilePath;
    private ImageAdaper adapter;
    /**
     * Holds the selected photo paths in order. It is the same list the grid adapter shows and the
     * one that is uploaded.
     */
    private List<String> dataSourceList = new ArrayList<String>();

    @Override
    protected void setTitleMessage(TextView titleView) {
        titleView.setText("车辆故障");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_accident);
        ButterKnife.bind(this);
        mMessage.setText(mInfoMessage);
        mSpinner.setItems(getResources().getStringArray(R.array.car_accident_type));
        mLoadingView = new SpotsDialog(this, "努力加载中...");
        initData();
    }

    @OnClick(R.id.car_accident_commit)
    void carAccidentCommit() {
        if (!checkForm()) {
            return;
        }
        mLoadingView.show();
        final HashMap<String, Object> params = new HashMap<>();
        params.put("PID", PreferencesUtils.getInt(this, "CAR_SP_ID"));
        // Spinner indices start at 0 and the server type starts at 1, so the first entry is sent
        // as 1.
        params.put("Type", mSpinner.getSelectedIndex() + 1);
        params.put("Remark", mEtRemart.getText().toString());
        // Photo files are turned into upload JSON off the main thread. mSubscription is assigned
        // from this worker thread.
        new Thread() {
            @Override
            public void run() {
                params.put("UploadFileInfo", FileUtils.getIVJsonFile(CarAccident.this, dataSourceList));
                mSubscription = SiteService.getInstants().carAccident(params, CarAccident.this)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<CarAccidentInfo>() {
                            @Override
                            public void onCompleted() {
                                mLoadingView.dismiss();
                            }

                            @Override
                            public void onError(Throwable e) {
                                // An error with an empty message is reported as a network timeout.
                                // Otherwise the exception's own message is shown.
                                if (StringUtils.isEmpty(e.getMessage())) {
                                    PopuAlertWindow.popuWinAlertSuccess(CarAccident.this, "超时", "网络超时，请重新提交");
                                } else {
                                    PopuAlertWindow.popuWinAlertSuccess(CarAccident.this, "错误", e.getMessage());
                                }

                                mLoadingView.dismiss();
                            }

                            @Override
                            public void onNext(CarAccidentInfo carAccidentInfo) {
                                PopuAlertWindow.popuWinAlertSuccess(CarAccident.this, "提示", carAccidentInfo.getMessage(), true);
                                Log.i("observeOn", carAccidentInfo.toString());
                            }
                        });
            }
        }.start();
    }

    private void initData() {
        adapter = new ImageAdaper(this, dataSourceList, 10);
        mDragGridView.setAdapter(adapter);
        mDragGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                ImageAdaper adapter = (ImageAdaper) parent.getAdapter();
                // With fewer than MAX_SELECT_NUM photos, a tap on the last cell opens the picker.
                // For example, with 3 photos a tap on the final cell starts request 100; with 9
                // photos no tap opens it.
                if (adapter.objects.size() < MAX_SELECT_NUM && position == (parent.getCount() - 1)) {

                    Intent intent = new Intent();
                    intent.setClass(CarAccident.this, SelectPictureActivity.class);
                    intent.putExtra("intent_max_num", dataSourceList.size());
                    intent.putExtra("max_num_image", 10);
                    startActivityForResult(intent, 100);
                } else {
                    // A tap past the photo entries toggles delete mode instead of selecting a
                    // photo.
                    if (position >= adapter.objects.size()) {
                        adapter.setShowDel(!adapter.getShowDel());
                        adapter.notifyDataSetInvalidated();
                        return;
                    }
                    String object = (String) adapter.getItem(position);
                    // In delete mode, a tap on a photo removes that path. Because remove(Object)
                    // is used, the first equal path goes if the same photo was added twice.
                    if (adapter.getShowDel() && adapter.getItem(0) != null) {
                        dataSourceList.remove(object);
                        adapter.update(dataSourceList);
                        int size = dataSourceList.size();
                    }
                }
            }
        });
    }

    /**
     * Checks photos before the remark, so only the first problem is shown. It also saves the
     * remark text in mRmart as a side effect.
     */
    private boolean checkForm() {
        if (dataSourceList.size() == 0) {
            PopuAlertWindow.popuWinAlertSuccess(CarAccident.this, "错误", "请添加图片");
            return false;
        }
        mRmart = mEtRemart.getText().toString();
        if (StringUtils.isEmpty(mRmart)) {
            PopuAlertWindow.popuWinAlertSuccess(CarAccident.this, "错误", "请填入备注");
            return false;
        }

        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100
                && resultCode == RESULT_OK) {

            // New paths are appended without checking for duplicates. Delete mode is then switched
            // off so the grid shows the updated list normally.
            List<String> pathList = data.getStringArrayListExtra("paths");
            for (String path : pathList) {
                dataSourceList.add(path);

            }
            adapter.setShowDel(false);
            adapter.update(dataSourceList);

        }

    }

    @Override
    protected void onDestroy() {
        // Closes the loading dialog so it does not outlive the window.
        mLoadingView.dismiss();
        // Unsubscribing stops late server callbacks from showing popups on a destroyed activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }



}
