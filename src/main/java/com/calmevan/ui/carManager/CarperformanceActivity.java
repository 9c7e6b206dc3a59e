/*
 * Fetches the driver's performance totals once, when the view is set up, and appends one labelled
 * text line per value to a LinearLayout while a loading dialog covers the wait. The request is an
 * RxJava observable from SiteService, observed on the main thread. onDestroy unsubscribes it and
 * dismisses the dialog so no callback touches a finished screen.
 */
package com.calmevan.ui.carManager;

import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.backData.CarPerformanceInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;

import dmax.dialog.SpotsDialog;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 绩效查询: 显示服务器按本司机记录的行车汇总的绩效.
 */
public class CarperformanceActivity extends BaseCarActivity {

    private LinearLayout mLines;
    private SpotsDialog mLoadingView;
    private Subscription mPerformanceSubscription;

    @Override
    protected void setTitleMessage(TextView tvTitle) {
        tvTitle.setText("绩效查询");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_performance);
        ((TextView) findViewById(R.id.car_performance_tvInfoMessage)).setText(mInfoMessage);
        mLines = findViewById(R.id.car_performance_lines);
        mLoadingView = new SpotsDialog(this, "努力加载中...");
        mLoadingView.show();
        mPerformanceSubscription = SiteService.getInstants().getCarPerformance(this)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CarPerformanceInfo>() {
                    @Override
                    public void onCompleted() {
                        mLoadingView.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A throwable with no message is shown as a network timeout; any other is
                        // shown with its own message.
                        if (StringUtils.isEmpty(e.getMessage())) {
                            PopuAlertWindow.popuWinAlertSuccess(CarperformanceActivity.this, "超时", "网络超时，请重新提交");
                        } else {
                            PopuAlertWindow.popuWinAlertSuccess(CarperformanceActivity.this, "错误", e.getMessage());
                        }
                        mLoadingView.dismiss();
                    }

                    @Override
                    public void onNext(CarPerformanceInfo info) {
                        // Lines are appended in this fixed order, and a second emission would
                        // append another full set below the first.
                        addLine("上车次数：" + info.getTripCount());
                        addLine("行驶里程：" + info.getMileage());
                        addLine("作业次数：" + info.getTaskCount());
                        addLine("票数：" + info.getWaybillNumber());
                        addLine("件数：" + info.getHandleNumber());
                        addLine("收货重量：" + info.getWeight());
                        addLine("等待次数：" + info.getWaitingCount());
                        addLine("加油金额：" + info.getFuelFee());
                        addLine("车辆费用：" + info.getVehicleFee());
                        addLine("故障次数：" + info.getAccidentCount());
                    }
                });
    }

    /**
     * Each line is a new TextView with 18sp black text and 3px padding, added at the end of
     * mLines.
     */
    private void addLine(String text) {
        TextView textView = new TextView(this);
        textView.setTextSize(18);
        textView.setTextColor(Color.BLACK);
        textView.setPadding(3, 3, 3, 3);
        textView.setText(text);
        mLines.addView(textView);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing first stops later callbacks from adding views or showing alerts after the
        // activity is gone.
        if (mPerformanceSubscription != null) {
            mPerformanceSubscription.unsubscribe();
        }
        if (mLoadingView != null && mLoadingView.isShowing()) {
            mLoadingView.dismiss();
        }
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
