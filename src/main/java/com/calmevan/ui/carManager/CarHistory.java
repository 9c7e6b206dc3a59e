/*
 * Shows the driving history for the vehicle id stored in preferences. initView sets up a
 * RecyclerView backed by RvAdapter over mRvDatas, shows a loading dialog and requests
 * getCarHistory. On the main thread, each detail record in the reply becomes a CarHistoryData
 * placed at the front of the list, and the list is then refreshed. Each row shows a reversed
 * index, a type label and a time, and tapping a row opens a dialog with that record's totals. The
 * loading dialog and the subscription are shared with onDestroy, which dismisses the dialog and
 * unsubscribes.
 */
package com.calmevan.ui.carManager;

import android.app.AlertDialog;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.backData.GetCarHistoryInfo;
import com.calmevan.data.model.CarHistoryData;
import com.calmevan.utils.PreferencesUtils;
import com.calmevan.utils.StringUtils;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.DividerItemDecoration;
import com.calmevan.widget.PopuAlertWindow;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CarHistory extends BaseCarActivity {

    private RecyclerView mRv;
    private RecyclerView.Adapter mRAdapter;
    /**
     * A LinkedList because records are inserted with addFirst; get(position) in onBindViewHolder
     * walks the list, so its cost grows with the position.
     */
    private LinkedList<CarHistoryData> mRvDatas;
    private static final String TAG = "CarHistory";

    private static final int TASK_OBJECT_ZHUANKU = 0;
    private static final int TASK_OBJECT_JIEHUO = 1;
    private static final int TASK_OBJECT_PAISONG = 2;
    private static final int TASK_OBJECT_TIHUO = 3;
    private static final int TASK_OBJECT_FAHUO = 4;
    private static final int TASK_OBJECT_QITA = 5;
    private SpotsDialog mLoadingView;
    private Subscription mSubscription;

    @Override
    protected void setTitleMessage(TextView tvTitle) {
        tvTitle.setText("行车记录");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_car_history);

        //1.利用RV设置列表高度自动调整的功能
        mRv = (RecyclerView) findViewById(R.id.car_history_history);
        //2.设置适配器对象
        mRAdapter = new RvAdapter();
        // getItemCount reads mRvDatas, so the list created a few lines below must exist before the
        // first layout pass.
        mRv.setAdapter(mRAdapter);
        //3.设置列表管理器
        mRv.setLayoutManager(new LinearLayoutManager(BaseApplication.getContext()));
        //4.设置列表间分隔线
        mRv.addItemDecoration(new DividerItemDecoration(this,1));


        mRvDatas = new LinkedList<>();

        mLoadingView = new SpotsDialog(this,"努力加载中...");
        mLoadingView.show();

        //调用webservice方法获取数据
        HashMap<String, Object> map = new HashMap<>();
        // PID comes from the same CAR_SP_ID preference that CarGetOff sends as its ID.
        map.put("PID",PreferencesUtils.getInt(CarHistory.this, "CAR_SP_ID"));

        SiteService siteService = new SiteService();
        mSubscription = siteService.getCarHistory(
                map,this)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new Subscriber<GetCarHistoryInfo>() {
            @Override
            public void onCompleted() {
                Log.i("zm--历史记录--1-","----------");
                mLoadingView.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                if(!StringUtils.isEmpty(e.getMessage())){
                    PopuAlertWindow.popuWinAlertSuccess(CarHistory.this,"错误",e.getMessage());
                }else{
                    PopuAlertWindow.popuWinAlertSuccess(CarHistory.this,"超时","网络超时，请重新提交");
                }
                mLoadingView.dismiss();
            }

            @Override
            public void onNext(GetCarHistoryInfo bean) {
                Log.i("zm--历史记录---","----------"+bean);
                // An empty detail list returns without notifying, so the list stays empty and the
                // loading dialog closes in onCompleted.
                if(bean.getVehicleWorkDetail().size()==0){
                    return;
                }

                //提取封装好的数据
                for( GetCarHistoryInfo.VehicleWorkDetailBean subBean: bean.getVehicleWorkDetail()){
                    CarHistoryData carHistoryData = new CarHistoryData();

                    carHistoryData.setBeginDateTime(bean.getBeginDateTime());
                    carHistoryData.setEndDateTime(bean.getEndDateTime());

                    //数据获取
                    carHistoryData.setArriveTime(subBean.getArriveTime());
                    carHistoryData.setTargetDetail(subBean.getTargetID());
                    carHistoryData.setTargetID(subBean.getTargetID());
                    carHistoryData.setTypeID(subBean.getTypeID());
                    carHistoryData.setToWaybillIDNumber(subBean.getToWaybillIDNumber());
                    carHistoryData.setToHandleNumber(subBean.getToHandleNumber());
                    carHistoryData.setToCalculateWeight(subBean.getToCalculateWeight());
                    carHistoryData.setToVolume(subBean.getToVolume());
                    carHistoryData.setToWeight(subBean.getToWeight());

                    //更新数据
                    mRvDatas.addFirst(carHistoryData);
                }
                // Notifies once after all inserts rather than once per record.
                mRAdapter.notifyDataSetChanged();
            }

        });

    }

    /**
     * Returns the text after the first space, for example "day 10:30" gives "10:30"; text without
     * a space comes back unchanged, and time must not be null.
     */
    private String formatTime(String time) {
        if(time.contains(" ")){
        String[] split = time.split(" ");
            return split[1];
        }
        return time;
    }

    private class RvAdapter extends RecyclerView.Adapter<RvAdapter.MyViewHolder> {

        public class MyViewHolder extends RecyclerView.ViewHolder{

            TextView textView;
            TextView textView2;
            TextView textView3;
            LinearLayout linearLayout;

            MyViewHolder(View view) {
                super(view);

                textView = view.findViewById(R.id.car_history_history_index);
                textView2 = view.findViewById(R.id.car_history_history_type);
                textView3 = view.findViewById(R.id.car_history_history_time);
                linearLayout = view.findViewById(R.id.car_history_ll);
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = LayoutInflater.from(BaseApplication.getContext())
                    .inflate(R.layout.car_history_item, parent, false);
            MyViewHolder myViewHolder = new MyViewHolder(view);
            return myViewHolder;
        }

        @Override
        public void onBindViewHolder(final MyViewHolder holder, int position) {
            final CarHistoryData carHistoryData = (CarHistoryData) mRvDatas.get(position);

            //序号
            holder.textView.setText(String.valueOf(mRvDatas.size() - position));

            //TypeID
            holder.textView2.setText(formatType(carHistoryData.getTypeID()));
            //ArriveTime
            holder.textView3.setText(formatTime(carHistoryData.getArriveTime()));

            // The listener is set again on each bind, so it captures the record for the row's
            // current position.
            holder.linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog and its layout are inflated fresh on each tap, so earlier text
                    // lines are never added twice.
                    final AlertDialog alertDialog = new AlertDialog.Builder(CarHistory.this).create();
                    View popuView = View.inflate(CarHistory.this, R.layout.car_history_popuwindow, null);
                    LinearLayout linearLayout = popuView.findViewById(R.id.bill_info_layout);
                    Button btnOk = popuView.findViewById(R.id.dialog_btn_ok);
                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            alertDialog.dismiss();
                        }
                    });

                    List<String> strings = new ArrayList<>();
                    strings.add("上车时间："+carHistoryData.getBeginDateTime());
                    strings.add("票数："+carHistoryData.getToWaybillIDNumber());
                    strings.add("件数："+carHistoryData.getToHandleNumber());
                    strings.add("计费重量："+carHistoryData.getToCalculateWeight());
                    strings.add("计费体积："+carHistoryData.getToVolume());
                    strings.add("收货重量："+carHistoryData.getToWeight());

                    // Adds one styled TextView per summary line to the dialog's bill_info_layout,
                    // in the order the list was built.
                    for(int i = 0;i<strings.size();i++){
                        //textView添加到linearLayout中
                        TextView textview = new TextView(CarHistory.this);
                        textview.setTextSize(18);
                        textview.setTextColor(Color.BLACK);
                        textview.setPadding(3,3,3,3);
                        textview.setText(strings.get(i));
                        linearLayout.addView(textview);
                    }

                    alertDialog.setView(popuView);
                    alertDialog.show();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mRvDatas.size();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog and cancels the request so that callbacks do not run
        // against a destroyed activity.
        mLoadingView.dismiss();
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     *
     1: 转库
     2: 接货
     3: 派送
     4: 提货
     5: 发货
     其他: 其他
     */
    private String formatType(int i){
        String result = "";
        // Maps 1 to 5 to their labels, and maps 6 and every other value to "其他"; for example 3
        // gives "派送", while 0 or 7 gives "其他".
        switch (i){
            case 1:
                result = "转库";
                break;
            case 2:
                result = "接货";
                break;
            case 3:
                result = "派送";
                break;
            case 4:
                result = "提货";
                break;
            case 5:
                result = "发货";
                break;
            case 6:
               result  = "其他";
                break;
            default:
                result = "其他";
                break;
        }
        return result;
    }
}
