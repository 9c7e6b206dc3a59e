/*
 * Lists the waybills saved in the local xUtils database, newest first, after purging rows made
 * before noon once the hour reaches 12, and lets the user submit or print a chosen waybill.
 * Tapping a row builds a fresh AlertDialog with the waybill's details. Its buttons depend on the
 * drop and commit status that CommonUtils reports for that waybill ID. Submitting passes the
 * tapped entity to SOAPHttpUtils, writes the resulting IsCommited flag back to the database and
 * reloads the list. Printing validates a label range and hands it to PrintUtils, and a handler
 * message closes the loading dialog when the print data is ready.
 */
package com.calmevan.ui.homeUI.createWaybill;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.event.EventBluetooth;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.PrintUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.manager.ThreadPoolManager;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class BilledInfoActivity_new extends BaseActivity {

    /**
     * Hour of day used as the noon cutoff in deleteOldBillInfo.
     */
    public static final int INT_12 = 12;
    /**
     * Sent to mHandler when PrintUtils reports success, so the loading dialog is dismissed from
     * the handler.
     */
    private static final int MESSAGE_PRINT = 1001;
    /**
     * Prefilled start label index in the print dialog.
     */
    private String DEFAULT_STARTINDEX = "1";
    private LinearLayout mBtnLinearLayout;
    private static final String TAG = "BilledInfoActivity_new";
    private LinearLayout mTabBtnBack;
    private TextView mTitleTvBack;
    private TextView mTvTitle;
    /**
     * SpotsDialog used as the loading indicator for the first load, for submitting and for
     * fetching print data.
     */
    private SpotsDialog mFraLayout;
    private ListView mListView;
    /**
     * Replaced on each readOrDeleteDBData call; the adapter reads this field directly, so it
     * always shows the latest list.
     */
    private List<SubOrderBillMode.DataEntity> mDatas;
    /**
     * These views and buttons are rebound by every initViewData call, so they refer to the most
     * recently built dialog.
     */
    private View view;
    private LinearLayout layout;
    private Button btnOk, btnCancel, mAlertBill;

    private TextView mTvDrop;
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private MySubBilledAdapter mySubBilledAdapter;
    /**
     * The entity from the last tapped row; commitSubOrderBIll and updataSubDatas work on it.
     */
    private SubOrderBillMode.DataEntity mSubOrderBillEntity;

    /**
     * 初始化控件id
     */
    private void assign() {
        mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);

        // Shown before the database is read; the delayed runnable posted in onCreate dismisses it
        // about 500 ms later.
        mFraLayout = new SpotsDialog(BilledInfoActivity_new.this, "正在加载...");
        mFraLayout.show();
        mListView = (ListView) findViewById(R.id.bill_lv);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_bill);
        AppManager.getAppManager().addActivity(this);
        // assign must run first because initView uses the title views it binds. readOrDeleteDBData
        // must fill mDatas before the adapter is attached, because getCount calls mDatas.size().
        assign();
        initView();
        readOrDeleteDBData();
        mySubBilledAdapter = new MySubBilledAdapter();
        mListView.setAdapter(mySubBilledAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBilledInfoDialog(position);
            }
        });


        // The pool task loads no data, which is already read synchronously above; it only
        // schedules dismissal of the loading dialog after 500 ms through UIUtils.postDelayed.
        ThreadPoolManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mFraLayout.dismiss();
                    }
                }, 500);

            }
        });

        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Calls initViewData first so each tap gets a new dialog and an empty info layout; reusing the
     * old layout would stack the rows of earlier taps.
     */
    private void showBilledInfoDialog(int position) {
        initViewData();
        final SubOrderBillMode.DataEntity dataEntity = mDatas.get(position);
        mSubOrderBillEntity = dataEntity;
        final boolean billDropStatus = CommonUtils.getBillDropStatus(dataEntity.WaybillID);
        boolean billCommitStatus = CommonUtils.getBillCommitStatus(dataEntity.WaybillID);
        List<Object> dataList = new ArrayList<>();
        dataList.add("运单号：" + dataEntity.WaybillID);
        dataList.add("件数：" + dataEntity.PackageCount);
        dataList.add("产品类型：" + CommonUtils.getWaybillType(dataEntity.getProductType()));
        // The e-commerce type row appears only for goods that are not under control.
        if (!dataEntity.isControlGoods) {
            dataList.add("电商类型：" + CommonUtils.getBusnissType(dataEntity.ElectronicBusinessType));
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder("是否控货：" + String.format("%s", dataEntity.isControlGoods ? "是" : "否"));
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
        // Both labels are five characters long, so the span from 5 to 6 colours only the answer.
        // For example, in "是否控货：是" (length 6) index 5 is "是".
        spannableStringBuilder.setSpan(foregroundColorSpan, 5, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        dataList.add(spannableStringBuilder);

        SpannableStringBuilder spannableStringBuilderNextDay = new SpannableStringBuilder("次日入仓：" + String.format("%s", dataEntity.isInNextDay ? "是" : "否"));
        spannableStringBuilderNextDay.setSpan(foregroundColorSpan, 5, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        dataList.add(spannableStringBuilderNextDay);

        dataList.add("付款方式：" + CommonUtils.getPayType(dataEntity.PayTypeID));
        dataList.add("发货人：" + dataEntity.IntrustPerson);
        dataList.add("收货人：" + dataEntity.ReceivePerson);
        dataList.add("收货地址：" + CommonUtils.getDeliveryFullAddress(dataEntity.ReceiveAreaID));
        dataList.add("派送站点：" + CommonUtils.getDeliveryStation(dataEntity.DeliveryStationID));

        // Every entry is either a String or a SpannableStringBuilder, both CharSequence, so the
        // cast holds.
        for (int i = 0; i < dataList.size(); i++) {
            TextView textView = new TextView(BilledInfoActivity_new.this);
            textView.setTextSize(18);
            textView.setPadding(3, 3, 3, 3);
            textView.setText((CharSequence) dataList.get(i));
            layout.addView(textView);
        }

        // A dropped waybill hides the whole button row and shows the drop text. An uncommitted one
        // turns the cancel button into "提交" and wires OK to printing. A committed one hides all
        // three buttons.
        if (billDropStatus) {
            mBtnLinearLayout.setVisibility(View.GONE);
            mTvDrop.setVisibility(View.VISIBLE);
        } else if (!billCommitStatus) {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText("提交");
            mAlertBill.setVisibility(View.GONE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing the info dialog first leaves the loading dialog visible on its own
                    // during the request.
                    dialog.dismiss();
                    commitSubOrderBIll();
                }
            });

            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    // showPrint calls initViewData again, replacing the dialog and button fields
                    // this listener was built from.
                    showPrint(dataEntity);
                }
            });

        } else {
            btnOk.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            mAlertBill.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * Shows the loading dialog and sends the tapped entity. Every callback posts back through
     * UIUtils.post, sets IsCommited to "1" on success or "0" on failure or timeout, persists it
     * and reloads the list.
     */
    private void commitSubOrderBIll() {
        mFraLayout.show();
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mSubOrderBillEntity.setIsCommited("1");
                        updataSubDatas();
                        mFraLayout.dismiss();
                        MyToast.show(BilledInfoActivity_new.this, "提交订单成功");
                        // After the reload mDatas holds newly read objects, while
                        // mSubOrderBillEntity still points to the object that was submitted.
                        reflashDatas();

                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException httpException, final String error) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mFraLayout.dismiss();
                        MyToast.show(BilledInfoActivity_new.this, error);
                        mSubOrderBillEntity.setIsCommited("0");
                        updataSubDatas();
                        reflashDatas();
                    }
                });
            }

            @Override
            public void onTimeout(final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mFraLayout.dismiss();
                        MyToast.show(BilledInfoActivity_new.this, message);
                        mSubOrderBillEntity.setIsCommited("0");
                        updataSubDatas();
                        reflashDatas();
                    }
                });

            }
        }, "Bill", mSubOrderBillEntity);
    }

    /**
     * Rereading also runs the noon purge, so a refresh can drop rows as well as update them.
     */
    private void reflashDatas() {
        mDatas.clear();
        readOrDeleteDBData();
        mySubBilledAdapter.notifyDataSetChanged();
    }

    /**
     * Updates only the IsCommited column of mSubOrderBillEntity. A DbException is only printed,
     * and the following reload shows whatever the database holds.
     */
    private void updataSubDatas() {
        DbManager db = x.getDb(DBManager.daoConfig);
        try {
            db.update(mSubOrderBillEntity, "IsCommited");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before layout, the buttons or dialog are used. It creates the dialog without
     * showing it and resets the alert button to visible, so callers hide it as needed.
     */
    private void initViewData() {
        builder = new AlertDialog.Builder(BilledInfoActivity_new.this);
        view = View.inflate(BilledInfoActivity_new.this,
                R.layout.billed_info_popuwindow, null);

        layout = (LinearLayout) view.findViewById(R.id.bill_info_layout);
        btnOk = (Button) view.findViewById(R.id.dialog_btn_ok);
        mAlertBill = (Button) view.findViewById(R.id.dialog_btn_alert);
        btnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);

        mBtnLinearLayout = (LinearLayout) view.findViewById(R.id.dialog_ll);
        mTvDrop = (TextView) view.findViewById(R.id.dialog_text_drop);
        mAlertBill.setVisibility(View.VISIBLE);
        builder.setView(view);
        dialog = builder.create();
    }


    /**
     * Builds a new dialog whose range fields are prefilled with 1 and the package count, with the
     * buttons relabelled as print and cancel.
     */
    private void showPrint(final SubOrderBillMode.DataEntity dataEntity) {
        initViewData();
        final View view1 = View.inflate(BilledInfoActivity_new.this, R.layout.bill_info_printcount_item, null);
        final EditText startIndexV = (EditText) view1.findViewById(R.id.et_start_index);
        final EditText endIndexV = (EditText) view1.findViewById(R.id.et_end_index);
        startIndexV.setText(DEFAULT_STARTINDEX);
        endIndexV.setText("" + dataEntity.PackageCount);
        mAlertBill.setVisibility(View.GONE);
        layout.addView(view1);
        btnOk.setText("打印");
        btnCancel.setText("取消");
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "mSubOrderBillEntity:" + String.valueOf(dataEntity));
                // Checks run in order: both fields parse as integers, the range is ordered, the
                // end fits the package count, and a printer is connected. The dialog closes only
                // when all four pass.
                int v1 = 0;
                int v2 = 0;
                try {
                    v1 = Integer.parseInt(startIndexV.getText().toString().trim());
                    v2 = Integer.parseInt(endIndexV.getText().toString().trim());
                } catch (NumberFormatException e) {
                    MyToast.show(BilledInfoActivity_new.this, "输入错误，请重新输入");
                    return;
                }

                // The start index must not be above the end index; the end index is checked
                // against the package count.
                if (v1 > v2) {
                    MyToast.show(BilledInfoActivity_new.this, "输入错误，请重新输入");
                    return;
                }
                // For example, with 3 packages, start 2 and end 5 gives "末尾标签不能大于件数", while start
                // 3 and end 2 already failed the check above.
                if (v2 > dataEntity.getPackageCount()) {
                    MyToast.show(BilledInfoActivity_new.this, "末尾标签不能大于件数");
                    return;
                }
                if (!BaseApplication.isPrinterConnected) {
                    MyToast.show(BilledInfoActivity_new.this, "请先连接打印机");
                    return;
                }
                dialog.dismiss();

                // Print data is fetched only for the ZK connection type; for any other type the
                // click just closes the dialog.
                if (BaseApplication.connectType == EventBluetooth.ConnectType.ZK) {
                    getTagInfo(dataEntity.getWaybillID(), false, false, v1, v2);
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Reuses the loading dialog with a new message. On success the result goes through mHandler as
     * MESSAGE_PRINT, and on failure the dialog is dismissed directly. The waybill ID is passed to
     * PrintUtils as a string together with the label range.
     */
    private void getTagInfo(int billId, boolean isMore, boolean isCunatoi, int v1, int v2) {
        mFraLayout.setMessage("获取打印信息...");
        mFraLayout.show();
        new PrintUtils(BilledInfoActivity_new.this, new PrintUtils.GetPrintDataResult() {
            @Override
            public void onGetPrintDataResultSuccess() {
                mHandler.sendEmptyMessage(MESSAGE_PRINT);
            }

            @Override
            public void onGetPrintDataResultFail() {
                mFraLayout.dismiss();

            }
        }).getPrintData(billId + "", isMore, isCunatoi, v1, v2);
    }


    /**
     * 删除过期数据后读取数据库中的数据
     */
    private void readOrDeleteDBData() {
        // The purge runs first so purged rows never reach the list.
        deleteOldBillInfo();
        DbManager db = x.getDb(DBManager.daoConfig);
        try {
            mDatas = db.selector(SubOrderBillMode.DataEntity.class).findAll();
            // Reverses the order that findAll returns, so the adapter shows the last stored rows
            // at the top.
            Collections.reverse(mDatas);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 12点之后删除数据库中当天12点之前开单的数据
     */
    private void deleteOldBillInfo() {
        new DateTimeUtils();
        // The calendar is set to today at 12:00:00 in the device time zone. Its milliseconds are
        // left as they were.
        int hours = Integer.parseInt(DateTimeUtils.getSimpleHour());
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, INT_12);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        long timeInMillis = calendar.getTimeInMillis();
        // Nothing is deleted before noon, so rows made after the previous noon stay until today's
        // noon. After that, any row made earlier than today's noon goes.
        if (hours - INT_12 >= 0) {
            List<SubOrderBillMode.DataEntity> deles = new ArrayList<>();
            DbManager db = x.getDb(DBManager.daoConfig);
            try {
                List<SubOrderBillMode.DataEntity> all = db.selector(SubOrderBillMode.DataEntity.class).findAll();
                for (SubOrderBillMode.DataEntity a : all) {
                    // MakeBillTime is read as epoch milliseconds. For example, at 14:00 a waybill
                    // made at 11:30 today is smaller than noon's value and is deleted, while one
                    // made at 12:30 is kept. Only DbException is caught, so a non-numeric value
                    // propagates.
                    if ((timeInMillis - Long.parseLong(a.MakeBillTime)) > 0) {
                        deles.add(a);
                    }
                }
                if (deles.size() > 0) {
                    for (SubOrderBillMode.DataEntity b : deles) {
                        db.delete(b);
                    }
                }
                all.clear();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread constructing the activity, the
     * main thread, so dismissing the dialog here is done on the UI thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_PRINT:
                    mFraLayout.dismiss();
                    break;
            }
        }
    };

    private void initView() {

        mTvTitle.setText("已开单列表");
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
    }

    @Override
    protected void onDestroy() {
        // Dropping queued messages stops a late MESSAGE_PRINT from touching the dialog after
        // destroy. Dismissing a showing dialog avoids leaking its window.
        mHandler.removeCallbacksAndMessages(null);
        if (mFraLayout != null && mFraLayout.isShowing()) {
            mFraLayout.dismiss();
        }
        super.onDestroy();
        // Pairs with the registration in onCreate.
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * getItem and getItemId carry no data; row clicks rely only on the position indexing mDatas.
     */
    private class MySubBilledAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDatas.size() != 0 ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row keeps its holder in the view tag, so findViewById runs only when a
            // row is first inflated.
            MySubBilledViewHolder mViewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(BilledInfoActivity_new.this, R.layout.bill_info_item_name, null);
                mViewHolder = new MySubBilledViewHolder();
                convertView.setTag(mViewHolder);
                mViewHolder.tv = (TextView) convertView.findViewById(R.id.tv_biil);
            } else {
                mViewHolder = (MySubBilledViewHolder) convertView.getTag();

            }
            SubOrderBillMode.DataEntity dataEntity = mDatas.get(position);
            mViewHolder.tv.setTextColor(Color.BLACK);
            // For example, waybill 123 with 2 packages shows "123(件数：2)". The colour is set on
            // every bind so recycled rows look the same.
            mViewHolder.tv.setText(dataEntity.WaybillID + "(件数：" + dataEntity.getPackageCount() + ")");
            return convertView;
        }

        private class MySubBilledViewHolder {
            TextView tv;
        }
    }

}
