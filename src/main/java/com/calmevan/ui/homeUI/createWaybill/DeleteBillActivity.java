/*
 * Shows, as a list, the waybills stored in the local database whose IsCommited column matches
 * true, in the reverse of the order the query returns them, and lets the user act on one through a
 * details dialog. Tapping a row stores that row in mSubOrderBillEntity, and the commit,
 * status-update and void calls then work on that shared entity. Each dialog, whether details,
 * print range or void confirmation, first calls initViewData to build a fresh view and AlertDialog
 * into the shared dialog fields. Commit and void go through SOAPHttpUtils ("Bill" and "Revoke"),
 * and a commit result is written back to the database before the list is reloaded. Each reload
 * first deletes, after noon, the bills made before today's noon.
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

public class DeleteBillActivity extends BaseActivity {
    private LinearLayout mTabBtnBack;
    private TextView mTitleTvBack, mTvTitle;
    /**
     * Rows backing the list adapter; replaced by every readOrDeleteDBData call, so the adapter
     * reads this field each time rather than keeping a list of its own.
     */
    private List<SubOrderBillMode.DataEntity> mDatas = null;
    /**
     * Default first label index put in the print range dialog.
     */
    private String DEFAULT_STARTINDEX = "1";
    private ListView mListView;
    /**
     * Loading dialog shown from onCreate, commit and print-data fetches; dismissed by the delayed
     * task, the callbacks and onDestroy.
     */
    private SpotsDialog mFraLayout;
    private static final String TAG = "BilledInfoActivity_new";
    private MySubBilledAdapter mySubBilledAdapter;
    private LinearLayout layout;
    private AlertDialog dialog;
    private Button btnOk, mAlertBill, btnCancel;
    private AlertDialog.Builder builder;
    private static final int MESSAGE_PRINT = 1001;
    private View view;
    private LinearLayout mBtnLinearLayout;
    private TextView mTvDrop;
    /**
     * Entity of the row last tapped; commitSubOrderBIll, updataSubDatas, showCommit and dropBill
     * all act on this, so it must be set by showBilledInfoDialog before any of them run.
     */
    private SubOrderBillMode.DataEntity mSubOrderBillEntity;
    /**
     * Hour of day used by deleteOldBillInfo as the noon cut-off.
     */
    public static final int INT_12 = 12;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only MESSAGE_PRINT is handled, sent by getTagInfo when print data was fetched
            // successfully.
            if (msg.what == MESSAGE_PRINT) {
                mFraLayout.dismiss();
            }
        }
    };

    private void assign() {
        mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        // The loading dialog is created and shown here, so it is visible while the rest of
        // onCreate reads the database.
        mFraLayout = new SpotsDialog(this, "正在加载...");
        mFraLayout.show();
        mListView = (ListView) findViewById(R.id.bill_lv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_bill);
        AppManager.getAppManager().addActivity(this);
        assign();
        initView();
        // Must run before the adapter is created and attached, because getCount reads
        // mDatas.size().
        readOrDeleteDBData();
        mySubBilledAdapter = new MySubBilledAdapter();
        mListView.setAdapter(mySubBilledAdapter);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBilledInfoDialog(position);
            }
        });

        // 500毫秒后关闭加载框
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
            public void onClick(View view) {
                finish();
            }
        });

    }

    /**
     * 显示明细
     *
     * @param position
     */
    private void showBilledInfoDialog(final int position) {
        // Rebuilds layout, the buttons and dialog so text views from a previous tap are not
        // carried over.
        initViewData();
        final SubOrderBillMode.DataEntity dataEntity = mDatas.get(position);
        mSubOrderBillEntity = dataEntity;
        // Both flags are looked up by waybill ID through CommonUtils and decide which of the three
        // button setups below is used.
        boolean billDropStatus = CommonUtils.getBillDropStatus(dataEntity.WaybillID);
        boolean billCommitStatus = CommonUtils.getBillCommitStatus(dataEntity.WaybillID);
        List<Object> items = new ArrayList<>();
        items.add("运单号：" + dataEntity.WaybillID);
        items.add("件数：" + dataEntity.PackageCount);
        items.add("产品类型：" + CommonUtils.getWaybillType(dataEntity.getProductType()));
        String isControl = "是否控货：" + String.format("%s", dataEntity.isControlGoods ? "是" : "否");
        SpannableStringBuilder builder = new SpannableStringBuilder(isControl);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // Both labels "是否控货：" and "次日入仓：" are five characters long, so the span from 5 to 6
        // colours exactly the following answer character, "是" or "否", in red.
        builder.setSpan(redSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        items.add(builder);
        String isInNextDay = "次日入仓：" + String.format("%s", dataEntity.isInNextDay ? "是" : "否");
        SpannableStringBuilder builder3 = new SpannableStringBuilder(isInNextDay);
        builder3.setSpan(redSpan, 5, 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        items.add(builder3);

        items.add("付款方式：" + CommonUtils.getPayType(dataEntity.PayTypeID));

        // The e-commerce type line appears only for bills that are not under goods control.
        if (!dataEntity.isControlGoods) {
            items.add("电商类型：" + CommonUtils.getBusnissType(dataEntity.ElectronicBusinessType));
        }
        items.add("发货人：" + dataEntity.IntrustPerson);
        items.add("收货人：" + dataEntity.ReceivePerson);
        items.add("收货地址：" + CommonUtils.getDeliveryFullAddress(dataEntity.ReceiveAreaID));
        items.add("派送站点：" + CommonUtils.getDeliveryStation(dataEntity.DeliveryStationID));
        for (int i = 0; i < items.size(); i++) {
            TextView textView = new TextView(this);
            textView.setTextSize(18);
            textView.setPadding(3, 3, 3, 3);
            // The cast works for both kinds of item, since String and SpannableStringBuilder are
            // each a CharSequence.
            textView.setText((CharSequence) items.get(i));
            layout.addView(textView);
        }
        // Dropped bills get no buttons and show the drop notice; uncommitted bills offer print on
        // OK and submit on the cancel button; committed bills hide OK and use the cancel button to
        // open the void confirmation.
        if (billDropStatus) {
            mBtnLinearLayout.setVisibility(View.GONE);
            mTvDrop.setVisibility(View.VISIBLE);
        } else if (!billCommitStatus) {
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The details dialog is dismissed first because showPrint calls initViewData
                    // and replaces the dialog field with a new one.
                    dialog.dismiss();
                    showPrint(dataEntity);
                }
            });
            btnCancel.setText("提交");
            mAlertBill.setVisibility(View.GONE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    Log.d(TAG, dataEntity.toString());
                    commitSubOrderBIll();
                }
            });
        } else {
            btnOk.setVisibility(View.GONE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    showCommit();
                }
            });
            mAlertBill.setVisibility(View.GONE);
        }
        dialog.show();
    }

    /**
     * Sends the selected entity under the "Bill" method. Success marks it "1", failure and timeout
     * mark it "0"; in every case only the IsCommited column is saved and the list is reloaded,
     * with the UI work posted through UIUtils.post.
     */
    private void commitSubOrderBIll() {
        mFraLayout.show();
        SOAPHttpUtils httpUtils = new SOAPHttpUtils();
        httpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> result) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mSubOrderBillEntity.setIsCommited("1");
                        updataSubDatas();
                        mFraLayout.dismiss();
                        MyToast.show(DeleteBillActivity.this, "提交订单成功");
                        reflashDatas();
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException error, final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mFraLayout.dismiss();
                        MyToast.show(DeleteBillActivity.this, msg);
                        mSubOrderBillEntity.setIsCommited("0");
                        updataSubDatas();
                        reflashDatas();
                    }
                });

            }

            @Override
            public void onTimeout(final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mFraLayout.dismiss();
                        mSubOrderBillEntity.setIsCommited("0");
                        MyToast.show(DeleteBillActivity.this, msg);
                        updataSubDatas();
                        reflashDatas();
                    }
                });
            }
        }, "Bill", mSubOrderBillEntity);
    }

    /**
     * 重新读取数据库显示数据
     */
    private void reflashDatas() {
        // The list is emptied before rereading so that, if the query throws, the adapter shows no
        // stale rows.
        mDatas.clear();
        readOrDeleteDBData();
        mySubBilledAdapter.notifyDataSetChanged();
    }

    /**
     * 更新本地运单状态
     */
    private void updataSubDatas() {
        DbManager dbManager = x.getDb(DBManager.daoConfig);
        try {
            // Only the IsCommited column is written, leaving the other stored fields of the row as
            // they were.
            dbManager.update(mSubOrderBillEntity, "IsCommited");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化界面控件
     */
    private void initViewData() {
        // Every dialog in this screen is built from a new inflation of billed_info_popuwindow;
        // callers then add rows to layout and set button text, visibility and listeners before
        // show.
        builder = new AlertDialog.Builder(this);
        view = View.inflate(this, R.layout.billed_info_popuwindow, null);
        layout = (LinearLayout) view.findViewById(R.id.bill_info_layout);
        btnOk = (Button) view.findViewById(R.id.dialog_btn_ok);
        mAlertBill = (Button) view.findViewById(R.id.dialog_btn_alert);
        btnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        mBtnLinearLayout = (LinearLayout) view.findViewById(R.id.dialog_ll);
        mTvDrop = (TextView) view.findViewById(R.id.dialog_text_drop);
        // The alert button is made visible here because each caller hides it afterwards as needed.
        mAlertBill.setVisibility(View.VISIBLE);
        builder.setView(view);
        dialog = builder.create();
    }

    /**
     * 打印弹出框
     *
     * @param dataEntity
     */
    private void showPrint(final SubOrderBillMode.DataEntity dataEntity) {
        initViewData();
        View viewCount = View.inflate(DeleteBillActivity.this, R.layout.bill_info_printcount_item, null);
        final EditText startIndexV = (EditText) viewCount.findViewById(R.id.et_start_index);
        final EditText endIndexV = (EditText) viewCount.findViewById(R.id.et_end_index);
        // Example: for a bill with PackageCount 3 the range starts filled as 1 to 3.
        startIndexV.setText(DEFAULT_STARTINDEX);
        endIndexV.setText("" + dataEntity.PackageCount);
        mAlertBill.setVisibility(View.GONE);
        layout.addView(viewCount);
        btnOk.setText("打印");
        btnCancel.setText("取消");
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "mSubOrderBillEntity:" + String.valueOf(dataEntity));
                int start;
                int end;
                // If either field is not a whole number, a toast is shown and the dialog stays
                // open for correction.
                try {
                    start = Integer.parseInt(startIndexV.getText().toString().trim());
                    end = Integer.parseInt(endIndexV.getText().toString().trim());
                } catch (NumberFormatException e) {
                    MyToast.show(DeleteBillActivity.this, "输入错误，请重新输入");
                    return;
                }

                // Printing is refused while BaseApplication reports no printer connection; the
                // dialog then stays open.
                if (!BaseApplication.isPrinterConnected) {
                    MyToast.show(DeleteBillActivity.this, "请先连接打印机");
                    return;
                }

                dialog.dismiss();
                // Print data is requested only for the ZK connection type; for any other type the
                // dialog simply closes.
                if (BaseApplication.connectType == EventBluetooth.ConnectType.ZK) {
                    // false is passed as isBackPrint, and the start and end of the range go into
                    // the index and count parameters.
                    getTagInfo(dataEntity.getWaybillID(), false, start, end);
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
     * Shows the loading dialog with a print message while PrintUtils fetches print data for the
     * waybill ID as text; success closes it through mHandler, failure closes it directly. The
     * changed message stays on the dialog for later shows.
     */
    private void getTagInfo(int waybill, boolean isBackPrint, int index, int count) {
        mFraLayout.setMessage("获取打印信息...");
        mFraLayout.show();
        new PrintUtils(this, new PrintUtils.GetPrintDataResult() {
            @Override
            public void onGetPrintDataResultSuccess() {
                mHandler.sendEmptyMessage(MESSAGE_PRINT);
            }

            @Override
            public void onGetPrintDataResultFail() {
                mFraLayout.dismiss();
            }
        }).getPrintData(waybill + "", isBackPrint, false, index, count);
    }

    /**
     * 显示弹出框
     */
    private void showCommit() {
        initViewData();
        // The popup title is replaced so the shared layout reads as a void confirmation for the
        // selected waybill.
        TextView tx = (TextView) view.findViewById(R.id.popupw_title);
        tx.setText("是否作废运单");
        TextView textView = new TextView(this);
        textView.setTextSize(20);
        textView.setText("运单号：" + mSubOrderBillEntity.getWaybillID());
        layout.addView(textView);
        btnOk.setText("确定");
        mAlertBill.setVisibility(View.GONE);
        btnCancel.setText("取消");
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog closes; its result is reported only by
                // toast.
                dropBill();
                dialog.dismiss();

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
     * 作废状态
     */
    private void dropBill() {

        // Sends the waybill ID as a string under the "Revoke" method. On success the drop status
        // is stored through CommonUtils, and the toast tells whether that local save worked; the
        // list itself is not reloaded here.
        SOAPHttpUtils httpUtils = new SOAPHttpUtils();
        httpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> result) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean isSuss = CommonUtils.setDropWaybillStatus(mSubOrderBillEntity.WaybillID);
                        if (isSuss) {
                            MyToast.show(DeleteBillActivity.this, "成功作废");
                        } else {
                            MyToast.show(DeleteBillActivity.this, "成功作废，保存本地失败");
                        }
                    }
                });

            }

            @Override
            public void onFailure(SOAPHttpException error, final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(DeleteBillActivity.this, msg);
                    }
                });

            }

            @Override
            public void onTimeout(final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        MyToast.show(DeleteBillActivity.this, msg);

                    }
                });
            }
        }, "Revoke", "" + mSubOrderBillEntity.WaybillID);

    }

    /**
     * 读取数据库初始化列表数据
     */
    private void readOrDeleteDBData() {
        // Old bills are removed before the query, so rows deleted by the noon rule never reach the
        // list.
        deleteOldBillInfo();
        DbManager dbManager = x.getDb(DBManager.daoConfig);
        try {
            // Only rows whose IsCommited column matches true are loaded.
            mDatas = dbManager.selector(SubOrderBillMode.DataEntity.class).where("IsCommited", "=", true).findAll();
            // Reversed in place, so the last row returned by the query appears at the top of the
            // list.
            Collections.reverse(mDatas);

        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * 中午12点后删除当天12点之前制作的本地运单
     */
    private void deleteOldBillInfo() {
        new DateTimeUtils();
        // Hour of day from DateTimeUtils; before 12 the method does nothing, so bills from the
        // previous afternoon are kept until today's noon.
        int hour = Integer.parseInt(DateTimeUtils.getSimpleHour());
        Calendar cal = Calendar.getInstance();
        // Builds today's 12:00:00 as epoch milliseconds; the millisecond field is left as
        // Calendar.getInstance set it.
        cal.set(Calendar.HOUR_OF_DAY, INT_12);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long mCurrentTime = cal.getTimeInMillis();
        if (hour - INT_12 >= 0) {
            List<SubOrderBillMode.DataEntity> mDelDatas = new ArrayList<>();
            DbManager dbManager = x.getDb(DBManager.daoConfig);
            try {
                List<SubOrderBillMode.DataEntity> datas = dbManager.selector(SubOrderBillMode.DataEntity.class).findAll();
                for (SubOrderBillMode.DataEntity dataEntity : datas) {
                    // MakeBillTime is read as epoch milliseconds. Example at 15:00: a bill made
                    // today at 11:30 gives a positive difference of 30 minutes and is deleted,
                    // while one made at 12:10 gives a negative difference and is kept.
                    long billCreatTime = Long.parseLong(dataEntity.MakeBillTime);
                    long timeWhere = mCurrentTime - billCreatTime;
                    if (timeWhere > 0) {
                        mDelDatas.add(dataEntity);
                    }
                }
                // Matching rows are collected first and deleted after the loop over the query
                // results finishes.
                if (mDelDatas.size() > 0) {

                    for (SubOrderBillMode.DataEntity dataEntity : mDelDatas) {
                        dbManager.delete(dataEntity);
                    }
                }
                datas.clear();

            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 这里实现了很简单的一个列表展示，只展示了一个textview
     */
    private class MySubBilledAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count comes straight from mDatas, which is read fresh on every call, so
            // notifyDataSetChanged after a reload picks up the new list.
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
            ViewHolder viewHolder = null;
            // Recycled row views keep their ViewHolder in the tag, so findViewById runs only when
            // a row is first inflated.
            if (convertView == null) {
                convertView = View.inflate(DeleteBillActivity.this, R.layout.bill_info_item_name, null);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_biil);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SubOrderBillMode.DataEntity mEntity = mDatas.get(position);
            // A row whose IsCommited is "0" is shown in yellow with an incomplete-submission note;
            // any other value shows black text with the waybill ID and piece count.
            if (mEntity.IsCommited.equals("0")) {
                viewHolder.tv.setTextColor(Color.YELLOW);
                viewHolder.tv.setText(mEntity.WaybillID + "(件数：" + mEntity.getPackageCount() + ") 未完成提交");
            } else {
                viewHolder.tv.setTextColor(Color.BLACK);
                viewHolder.tv.setText(mEntity.WaybillID + "(件数：" + mEntity.getPackageCount() + ")");
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tv;
        }
    }

    /**
     * 初始化标题栏
     */
    private void initView() {
        mTvTitle.setText("订单作废");
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
    }

    @Override
    protected void onDestroy() {
        // The loading dialog is dismissed before the activity goes away so it is not left attached
        // to a finished window; removeActivity pairs with the addActivity call in onCreate.
        mFraLayout.dismiss();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
