/*
 * Shows a vertical list of signed bills from the last seven days. On create, the stored bills are
 * read and storage is emptied. Only the recent bills are written back and copied into mSingBill.
 * The inner adapter then reads that same list for its count and its rows. Because the adapter
 * keeps no copy, mSingBill must be filled before the adapter is attached, and any later change to
 * it needs an adapter notify call.
 */
package com.calmevan.ui.homeUI.sendPackage;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.backData.SingBillModel;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class SingBilledActivity extends BaseActivity {

    @BindView(R.id.title_tv_back)
    TextView mTitleTvBack;
    @BindView(R.id.tab_btn_back)
    LinearLayout mTabBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.home_time)
    TextView mHomeTime;
    @BindView(R.id.title_tv_message)
    TextView mTitleTvMessage;
    @BindView(R.id.fra_layout)
    FrameLayout mFraLayout;
    @BindView(R.id.rc_sing_bill)
    RecyclerView mRcSingBill;
    /**
     * Only deleteOrSaveSingBill fills this list and the adapter reads it directly, so it stays
     * null until initData runs.
     */
    private List<SingBillModel> mSingBill;

    private SingBillRcAdapter singBillRcAdapter;
    /**
     * 1000*60*60*24*7 = 604,800,000, which still fits in int before it widens to long.
     */
    private static final long DATE_SEVEN = 1000 * 60 * 60 * 24 * 7;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sing_billed_activity);
        // Binding must happen before initView and initListener, because both use the bound views.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);

        initView();
        initData();
        initListener();
    }

    private void initData() {
        // Runs before the adapter is created so getItemCount sees a filled list rather than null.
        deleteOrSaveSingBill();
        singBillRcAdapter = new SingBillRcAdapter();
        mRcSingBill.setAdapter(singBillRcAdapter);
        mRcSingBill.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Keeps only the signed bills from the last seven days, both in storage and in the list.
     */
    private void deleteOrSaveSingBill() {
        mSingBill = new ArrayList<SingBillModel>();
        List<SingBillModel> singBill = SharedPreferenceUtil.getInstance().getSingBill();
        SharedPreferenceUtil sharedPreferenceUtil = SharedPreferenceUtil.getInstance();
        // Storage is emptied before the loop, so a bill stays stored only if it is put back below.
        sharedPreferenceUtil.deleteSingBill();

        for (int i = 0; i < singBill.size(); i++) {
            SingBillModel singBillModel = singBill.get(i);
            // The test is strict, so a bill exactly seven days old is dropped. With a difference
            // of eight days, 691,200,000 exceeds 604,800,000 and the bill is neither restored nor
            // shown. At six days, 518,400,000 keeps it.
            if (BaseApplication.getmSystemTime() - singBillModel.getSingTime() < DATE_SEVEN) {
                sharedPreferenceUtil.putSingBill(singBillModel);
                mSingBill.add(singBillModel);
            }
        }
    }

    private void initListener() {
        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTvTitle.setText("已派送");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * Non-static, so it reads the activity's mSingBill directly, and rows follow the stored order.
     */
    public class SingBillRcAdapter extends RecyclerView.Adapter<SingBillRcAdapter.MyViewHolder> {

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Passing parent with attachToRoot false gives the row the RecyclerView's layout
            // params without adding it to the parent here.
            View view = LayoutInflater.from(BaseApplication.getContext())
                    .inflate(R.layout.singed_bill_item, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            SingBillModel singBillModel = mSingBill.get(position);
            holder.mSingedBillWaybill.setText(singBillModel.getWayBillId());
            holder.mSingedBillSinger.setText(singBillModel.getRealReceiver());
            // Only month, day, hour and minute are shown, so rows from different years look alike.
            holder.mSingedBillSingtime.setText(DateTimeUtils.getDateWithFormat("MM-dd HH:mm", singBillModel.getSingTime()));

        }

        @Override
        public int getItemCount() {
            return mSingBill.size();
        }

        class MyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.singed_bill_waybill)
            TextView mSingedBillWaybill;
            @BindView(R.id.singed_bill_singer)
            TextView mSingedBillSinger;
            @BindView(R.id.singed_bill_singtime)
            TextView mSingedBillSingtime;

            MyViewHolder(View view) {
                super(view);
                // Fills the three fields through the generated MyViewHolder binding, which throws
                // if the row layout lacks any of them.
                ButterKnife.bind(this, view);
            }
        }
    }

}
