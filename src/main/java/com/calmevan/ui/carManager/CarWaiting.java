/*
 * Waiting screen that shows the info message from BaseCarActivity and, on a button press, posts
 * the stored vehicle record id to the server. The request runs as an Rx stream observed on the
 * main thread. The loading dialog opened on click is closed by onCompleted or onError, and
 * onDestroy cancels a pending request. A successful reply is only logged.
 */
package com.calmevan.ui.carManager;

import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.backData.CarWaitingInfo;
import com.calmevan.utils.PreferencesUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;

import dmax.dialog.SpotsDialog;

import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CarWaiting extends BaseCarActivity {


    @BindView(R.id.car_waiting_tvInfoMessage)
    TextView mMessage;

    private SpotsDialog mLoadingView;

    private Subscription mSubscription;

    @Override
    protected void setTitleMessage(TextView tvTitle) {
        tvTitle.setText("等待");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_waiting);
        ButterKnife.bind(this);
        // mInfoMessage comes from the base class and is shown once when the view is built, not
        // refreshed later.
        mMessage.setText(mInfoMessage);

        mLoadingView = new SpotsDialog(this, "努力加载中...");
    }



    @OnClick(R.id.car_waiting_btnCommit)
    void waittingCommit() {
        // 显示loadDialog
        mLoadingView.show();
        HashMap<String, Object> obMap = new HashMap<>();
        // The id sent as PID is read from the CAR_SP_ID preference.
        int pid = PreferencesUtils.getInt(this, "CAR_SP_ID");
        obMap.put("PID", pid);
        // The subscription is kept so onDestroy can cancel it; observeOn runs the callbacks on the
        // main thread, where they show alerts and close the dialog.
        mSubscription = SiteService.getInstants().carWaiting(obMap, CarWaiting.this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarWaitingInfo>() {
                    @Override
                    public void onCompleted() {
                        // 关闭loadDialog
                        mLoadingView.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 处理错误
                        if (StringUtils.isEmpty(e.getMessage())) {
                            PopuAlertWindow.popuWinAlertSuccess(CarWaiting.this, "超时", "网络超时，请重新提交");
                        } else {
                            PopuAlertWindow.popuWinAlertSuccess(CarWaiting.this, "错误", e.getMessage());
                        }
                        // 关闭loadDialog
                        mLoadingView.dismiss();
                    }

                    @Override
                    public void onNext(CarWaitingInfo carWaitingInfo) {
                        Log.i("observeOn222222222", carWaitingInfo.toString());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Closes the dialog and cancels a pending request before the activity is torn down and
        // removed from AppManager.
        mLoadingView.dismiss();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
