/*
 * Shows locally stored waybills so they can be viewed, printed, submitted or edited. On creation
 * it deletes bills made before noon today if it is already past noon, loads the remaining rows
 * into mDatas and lists them. Tapping a row builds a fresh details dialog through initViewData,
 * and the bill's dropped and committed status decides which buttons it offers. Submitting goes
 * through a SOAP call and editing through SiteService; both write the result back to the database
 * and refresh the list. Any method that uses dialog, layout or the buttons must call initViewData
 * first, because those fields always point at the newest dialog.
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
import com.calmevan.adapter.NiceSpinnerAdapter;
import com.calmevan.data.backData.AlertBillNumInfo;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.model.ProdudctType;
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
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.NiceSpinner;
import com.calmevan.view.manager.ThreadPoolManager;
import com.calmevan.webService.SiteService;
import com.calmevan.widget.PopuAlertWindow;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class ChangeBillActivity extends BaseActivity {

    /**
     * Hour of the day used as the cutoff in deleteOldBillInfo, both for the time check and for the
     * Calendar cutoff.
     */
    public static final int INT_12 = 12;
    /**
     * The only message mHandler acts on; getTagInfo sends it when print data is ready, so the
     * loading dialog is closed from the handler.
     */
    private static final int MESSAGE_PRINT = 1001;
    /**
     * Container inside the current dialog's view that gets the detail rows or the edit and print
     * forms; initViewData replaces it.
     */
    private LinearLayout layout;
    private Button btnCancel;
    private Button btnOk, mAlertBill;
    /**
     * Dialog built by the latest initViewData call; click handlers dismiss whichever dialog this
     * field holds when they run.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private LinearLayout mTabBtnBack;
    private TextView mTvTitle;
    private TextView mTitleTvBack;
    /**
     * Rows read by readOrDeleteDBData, in reverse of the order the query returns; list positions
     * index straight into it, and the adapter reads it on every call.
     */
    private List<SubOrderBillMode.DataEntity> mDatas;
    private View view;
    /**
     * Entry tapped last; commitSubOrderBIll sends it and updataSubDatas writes its IsCommited
     * column.
     */
    private SubOrderBillMode.DataEntity mSubOrderBillEntity;
    /**
     * One loading dialog reused for first load, submit, edit and print; getTagInfo changes its
     * message and nothing sets it back.
     */
    private SpotsDialog mFraLayout;
    private ListView mListView;
    /**
     * Button row of the current dialog; it is hidden, with mTvDrop shown instead, when the bill is
     * dropped.
     */
    private LinearLayout mBtnLinearLayout;
    private TextView mTvDrop;
    private MySubBilledAdapter mySubBilledAdapter;

    /**
     * Binds the title bar and list views, and shows the loading dialog at once; onCreate schedules
     * its dismissal.
     */
    private void assign() {
        this.mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        this.mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        this.mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFraLayout=new SpotsDialog(this,"正在加载...");
        mFraLayout.show();
        mListView = (ListView) findViewById(R.id.bill_lv);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so this call has
        // to stay first.
        this.requestWindowFeature(1);
        this.setContentView(R.layout.activity_new_bill);
        // Registered with AppManager here and removed again in onDestroy.
        AppManager.getAppManager().addActivity(this);

        // Views are bound before initView sets their text, and mDatas is filled before the adapter
        // is attached, because getCount reads mDatas straight away.
        assign();
        initView();
        readOrDeleteDBData();
        mySubBilledAdapter = new MySubBilledAdapter();
        mListView.setAdapter(mySubBilledAdapter);


        // Adapter rows are mDatas in order, so the clicked position selects the matching entry.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                showBilledInfoDialog(i);
            }
        });
        // The pool task only schedules a dismiss on the UI thread 500 ms later; the data was
        // already loaded synchronously, so this just keeps the loading dialog up briefly.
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
        //返回
        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Lists the bill's fields in a new dialog, then picks one of three button setups: dropped
     * bills get no buttons, bills not yet committed get print and submit, and committed bills get
     * only the alter button.
     */
    private void showBilledInfoDialog(int index) {
        // Must come first: layout, the buttons and dialog used below all belong to the dialog this
        // call builds.
        initViewData();
        final SubOrderBillMode.DataEntity dataEntity = mDatas.get(index);
        mSubOrderBillEntity = mDatas.get(index);
        boolean billDropStatus = CommonUtils.getBillDropStatus(dataEntity
                .WaybillID);
        boolean billCommitStatus = CommonUtils.getBillCommitStatus(dataEntity
                .WaybillID);
        // Holds Objects because plain strings and spannable builders are mixed; each one is cast
        // to CharSequence when the rows are built.
        ArrayList<Object> list = new ArrayList<>();
        list.add("运单号：" + dataEntity.WaybillID);
        list.add("件数：" + dataEntity.PackageCount);
        list.add("产品类型：" + CommonUtils.getWaybillType(dataEntity.getProductType()));
        String textContorl = "是否控货：" + String.format("%s",
                dataEntity.isControlGoods ? "是" : "否");
        SpannableStringBuilder spannableStringBuilderContorl = new SpannableStringBuilder(
                textContorl);
        ForegroundColorSpan foregroundColorSpanContorl = new ForegroundColorSpan(
                Color.RED);
        // The label "是否控货：" is 5 characters, so span 5 to 6 colours only the 是 or 否 answer red;
        // the next-day row uses the same offsets.
        spannableStringBuilderContorl.setSpan(foregroundColorSpanContorl, 5, 6,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        list.add(spannableStringBuilderContorl);
        String textNextDay = "次日入仓：" + String.format("%s",
                dataEntity.isInNextDay ? "是" : "否");
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                textNextDay);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(
                Color.RED);
        spannableStringBuilder.setSpan(foregroundColorSpan, 5, 6,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        list.add(spannableStringBuilder);
        // The e-commerce type row appears only for goods that are not under control.
        if (!dataEntity.isControlGoods) {
            list.add("电商类型："
                    + CommonUtils
                    .getBusnissType(dataEntity.ElectronicBusinessType));
        }
        list.add("付款方式：" + CommonUtils.getPayType(dataEntity.PayTypeID));
        list.add("发货人：" + dataEntity.IntrustPerson);
        list.add("收货人：" + dataEntity.ReceivePerson);
        list.add("收货地址：" + CommonUtils.getDeliveryFullAddress(dataEntity.ReceiveAreaID));
        list.add("派送站点：" + CommonUtils.getDeliveryStation(dataEntity.DeliveryStationID));
        // Each entry becomes an 18sp TextView added to layout in list order.
        for (int i = 0; i < list.size(); i++) {
            TextView tv = new TextView(this);
            tv.setTextSize(18);
            tv.setPadding(3, 3, 3, 3);
            tv.setText((CharSequence) list.get(i));
            layout.addView(tv);
        }
        // The dropped check comes first, so a dropped bill shows the notice whatever its commit
        // status is.
        if (billDropStatus) {
            mBtnLinearLayout.setVisibility(View.GONE);
            mTvDrop.setVisibility(View.VISIBLE);
        } else if (!billCommitStatus) {
            //底部按钮布局的处理
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    showPrint(dataEntity);
                }
            });
            // The cancel button is relabelled and reused as submit, and the alter button is
            // hidden, so uncommitted bills cannot be edited from here.
            btnCancel.setText("提交");
            mAlertBill.setVisibility(View.GONE);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    commitSubOrderBIll();
                }
            });

        } else {
            // Committed bills keep only the alter button, which initViewData has made visible.
            btnOk.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            mAlertBill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // initViewData replaces dialog, layout and all three buttons, so everything
                    // below, including dialog.show() further down, works on a new dialog rather
                    // than the one currently showing, so that one is closed first.
                    dialog.dismiss();
                    initViewData();
                    final View view1 = View.inflate(ChangeBillActivity.this,
                            R.layout.bill_item_alert, null);
                    // In the edit form, ok becomes submit and cancel only closes the dialog.
                    btnOk.setText("提交");
                    btnCancel.setText("取消");
                    mAlertBill.setVisibility(View.GONE);
                    final EditText alertNum = (EditText) view1.findViewById(R.id.alert_num);
                    final NiceSpinner spinner = (NiceSpinner) view1.findViewById(R.id.ns_produce_type);
                    final EditText receivePersion = (EditText) view1.findViewById(R.id.alert_receive_persion);
                    // The fields start with the current count and receiver, so an untouched form
                    // sends the existing values.
                    alertNum.setText(String.format("%s", dataEntity.PackageCount));
                    receivePersion.setText(dataEntity.getReceivePerson() + "");
                    spinner.attachDataSource(CommonUtils.getProductAllType());

                    // A one-element array lets the spinner listener change the value while the
                    // array stays captured as final; it starts at the stored type, so if nothing
                    // is picked the type is unchanged.
                    final int[] productType = {dataEntity
                            .ProductType};
                    // ProductType is kept as the product number plus 1. The list puts the entry
                    // with product number productType - 1 first, and a pick is stored back as
                    // getProductNo() + 1, so the value sent and saved uses the same offset as
                    // dataEntity.ProductType. For example, a stored 13 puts 隔日达 (12) first, and
                    // picking it stores 13 again.
                    final LinkedList<ProdudctType> productAllTypeFirstItem = CommonUtils
                            .getProductAllTypeFirstItem(CommonUtils.getProductTypeIndex(productType[0] - 1));
                    spinner.setAdapter(new NiceSpinnerAdapter(ChangeBillActivity.this, productAllTypeFirstItem));
                    spinner.addOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // The position indexes productAllTypeFirstItem, the same list given to
                            // the spinner adapter.
                            productType[0] = productAllTypeFirstItem
                                    .get(position).getProductNo() + 1;
                            Log.e("HomeNewBillTastActivity", "运输类型" + productType[0]);
                        }
                    });
                    layout.addView(view1);

                    btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });


                    btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Checks run in this order: empty count, then count equal to 0, then
                            // empty receiver. Non-numeric text leaves intAlertNum at 0, so for
                            // example "abc" shows the "不能为0" alert. Each failure returns and
                            // leaves the dialog open.
                            String alertNumStr = alertNum.getText().toString().trim();
                            if (StringUtils.isEmpty(alertNumStr)) {
                                PopuAlertWindow.popuWinAlertSuccess(ChangeBillActivity.this, "提示",
                                        "数量不能为空");

                                return;
                            } else {

                                // Request fields: waybillId, PackageCount, ProductType and
                                // ReceivePerson, with ProductType in the stored plus-one form.
                                final HashMap<String, Object> map = new HashMap<>();
                                map.put("waybillId", dataEntity.getWaybillID());
                                int intAlertNum = 0;
                                try {
                                    intAlertNum = Integer.parseInt(alertNumStr);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                if (intAlertNum == 0) {
                                    PopuAlertWindow.popuWinAlertSuccess(ChangeBillActivity.this, "提示",
                                            "不能为0");
                                    return;
                                }
                                String receiveStr = receivePersion.getText().toString().trim();
                                if (StringUtils.isEmpty(receiveStr)) {
                                    PopuAlertWindow.popuWinAlertSuccess(ChangeBillActivity.this, "提示",
                                            "接收人姓名不能为空");
                                    return;
                                } else {
                                    mFraLayout.show();
                                    map.put("PackageCount", intAlertNum);
                                    map.put("ProductType", productType[0]);
                                    map.put("ReceivePerson", receiveStr);
                                    // Callbacks are observed on the Android main thread, so they
                                    // can touch the dialogs and the adapter directly.
                                    SiteService.getInstants().alertBillNum(map, ChangeBillActivity.this)
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<AlertBillNumInfo>() {
                                                @Override
                                                public void onCompleted() {
                                                    Log.i("observeOn", "onCompleted");
                                                    mFraLayout.dismiss();
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onError(Throwable e) {
                                                    // An error with an empty message is shown as a
                                                    // network timeout; otherwise its message is shown.
                                                    // Both dialogs close afterwards.
                                                    if (StringUtils.isEmpty(e.getMessage())) {
                                                        PopuAlertWindow.popuWinAlertSuccess(ChangeBillActivity.this, "超时",
                                                                "网络超时，请重新提交");
                                                    } else {
                                                        PopuAlertWindow.popuWinAlertSuccess(ChangeBillActivity.this, "错误",
                                                                e.getMessage());
                                                    }
                                                    mFraLayout.dismiss();
                                                    dialog.dismiss();
                                                }

                                                @Override
                                                public void onNext(AlertBillNumInfo alertBillNumInfo) {
                                                    DriverActivity.updataUICount("unLoadCar");
                                                    PopuAlertWindow.popuWinAlertSuccess(ChangeBillActivity.this, "提示",
                                                            "修改成功", true);
                                                    dataEntity.setPackageCount(Integer.parseInt(alertNum.getText().toString().trim()));
                                                    dataEntity.setProductType(productType[0]);
                                                    dataEntity.setReceivePerson(receivePersion.getText().toString().trim());
                                                    DbManager db = x.getDb(DBManager.daoConfig);
                                                    try {
                                                        db.update(dataEntity, "PackageCount", "ProductType", "ReceivePerson");
                                                    } catch (DbException e) {
                                                        e.printStackTrace();
                                                    }
                                                    mySubBilledAdapter.notifyDataSetChanged();
                                                }
                                            });
                                }


                            }


                        }
                    });
                    // Shows the new edit dialog; the dialog.show() at the end of the method
                    // already ran when the details were opened.
                    dialog.show();
                }
            });

        }
        // Shows the details dialog with whichever button setup was chosen above.
        dialog.show();
    }

    /**
     * Sends the selected entity through the SOAP "Bill" call. Each outcome posts its work through
     * UIUtils.post, stores IsCommited as "1" on success or "0" on failure or timeout, writes that
     * column and reloads the list.
     */
    private void commitSubOrderBIll() {
        mFraLayout.show();
        SOAPHttpUtils soapHttpUtils = new SOAPHttpUtils();
        soapHttpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> soapResponseInfo) {

                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is set on the entity before updataSubDatas, because that call
                        // writes the entity's current value.
                        mSubOrderBillEntity.setIsCommited("1");
                        updataSubDatas();
                        mFraLayout.dismiss();
                        MyToast.show(ChangeBillActivity.this, "提交订单成功");
                        reflashDatas();
                    }
                });

            }

            @Override
            public void onFailure(SOAPHttpException error, String strMsg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mFraLayout.dismiss();
                        MyToast.show(ChangeBillActivity.this, strMsg);
                        mSubOrderBillEntity.setIsCommited("0");
                        updataSubDatas();
                        reflashDatas();
                    }
                });
            }

            @Override
            public void onTimeout(final String strMsg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mFraLayout.dismiss();
                        mSubOrderBillEntity.setIsCommited("0");
                        MyToast.show(ChangeBillActivity.this, strMsg);
                        updataSubDatas();
                        reflashDatas();
                    }
                });
            }
        }, "Bill", mSubOrderBillEntity);
    }

    /**
     * Created while the activity is constructed, so it handles messages on that thread's looper;
     * only MESSAGE_PRINT does anything.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MESSAGE_PRINT:
                    mFraLayout.dismiss();
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Clears the old list, then readOrDeleteDBData runs the noon cleanup again and assigns a new
     * list. If the query fails, mDatas stays the cleared list and the adapter shows it empty.
     */
    private void reflashDatas() {
        mDatas.clear();
        readOrDeleteDBData();
        mySubBilledAdapter.notifyDataSetChanged();
    }

    /**
     * Writes only the IsCommited column of the selected entity. A DbException is only logged, and
     * callers still reload the list.
     */
    private void updataSubDatas() {
        DbManager db = x.getDb(DBManager
                .daoConfig);
        try {
            db.update(mSubOrderBillEntity, "IsCommited");
        } catch (DbException e) {

            e.printStackTrace();
        }
    }

    /**
     * Each call makes a new builder, view and dialog and points layout and all three buttons at
     * them. Listeners set on earlier buttons do not carry over, and the alter button is reset to
     * visible so each caller hides it as needed.
     */
    private void initViewData() {
        builder = new AlertDialog.Builder(this);

        view = View.inflate(this, R.layout.billed_info_popuwindow, null);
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
     * Default start of the print range; the end defaults to the package count, so a 5-package bill
     * prints 1 to 5 unless changed.
     */
    private final static String DEFAULT_STARTINDEX = "1";

    /**
     * Opens a range form in a new dialog; a valid range with a connected ZK printer starts
     * getTagInfo.
     */
    private void showPrint(final SubOrderBillMode.DataEntity dataEntity) {
        initViewData();
        final View view = View.inflate(ChangeBillActivity.this,
                R.layout.bill_info_printcount_item, null);
        final EditText startIndexV = (EditText) view
                .findViewById(R.id.et_start_index);
        final EditText endIndexV = (EditText) view
                .findViewById(R.id.et_end_index);
        startIndexV.setText(DEFAULT_STARTINDEX);
        endIndexV.setText(dataEntity.PackageCount + "");
        mAlertBill.setVisibility(View.GONE);
        layout.addView(view);
        btnOk.setText("打印");
        btnCancel.setText("取消");
        // Showing before the listeners are set is fine, because they are attached in the same
        // UI-thread pass, before any click can be handled.
        dialog.show();
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int startIndex;
                int endIndex;

                // Both fields must parse as ints; they are passed on unchanged, with no range
                // check here.
                try {
                    startIndex = Integer.parseInt(startIndexV.getText()
                            .toString().trim());
                    endIndex = Integer.parseInt(endIndexV.getText().toString()
                            .trim());
                } catch (NumberFormatException e) {
                    MyToast.show(ChangeBillActivity.this, "输入错误，请重新输入");
                    return;
                }
                // The printer check runs after parsing, so bad input is reported first; on either
                // error the dialog stays open for correction.
                if (!BaseApplication.isPrinterConnected) {
                    MyToast.show(ChangeBillActivity.this, "请先连接打印机");
                    return;
                }
                dialog.dismiss();
                // Only the ZK connection type starts printing; for any other type the dialog
                // closes and nothing is sent.
                if (BaseApplication.connectType == EventBluetooth.ConnectType.ZK) {
                    getTagInfo(dataEntity.getWaybillID(), false, false,
                            startIndex, endIndex);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Its only caller passes false for both flags. It shows loading with the print message and
     * fetches print data for the waybill id as text. Success closes the loading dialog through
     * mHandler, failure closes it directly.
     */
    private void getTagInfo(int waybillID, boolean wayBillCheck, boolean isOnlyPreview, final int startIndex, int endIndex) {
        mFraLayout.setMessage("获取打印信息...");
        mFraLayout.show();
        PrintUtils utils = new PrintUtils(this,
                new PrintUtils.GetPrintDataResult() {

                    @Override
                    public void onGetPrintDataResultSuccess() {
                        mHandler.sendEmptyMessage(MESSAGE_PRINT);
                    }

                    @Override
                    public void onGetPrintDataResultFail() {
                        mFraLayout.dismiss();
                    }

                });
        utils.getPrintData(waybillID + "", wayBillCheck, isOnlyPreview,
                startIndex, endIndex);
    }

    /**
     * Deletes old bills first, so the query sees only the remaining rows. It keeps rows matching
     * IsCommited = true and reverses the result. On DbException mDatas is left as it was.
     */
    private void readOrDeleteDBData() {
        deleteOldBillInfo();
        DbManager db = x.getDb(DBManager
                .daoConfig);
        try {
            mDatas = db.selector(SubOrderBillMode.DataEntity.class)
                    .where("IsCommited", "=", true).findAll();
            Collections.reverse(mDatas);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    // 中午12点以后，删除当天12点之前制作的运单
    private void deleteOldBillInfo() {
        new DateTimeUtils();
        // num is zero or more from 12 o'clock on; for example, hour 15 gives 3 and triggers the
        // cleanup, while hour 9 gives -3 and skips it.
        int simpleHour = Integer.parseInt(DateTimeUtils.getSimpleHour());
        int num = simpleHour - INT_12;
        // Cutoff is 12:00:00 today in the device time zone, as epoch milliseconds.
        Calendar curCalendar = Calendar.getInstance();
        curCalendar.set(Calendar.HOUR_OF_DAY, INT_12);
        curCalendar.set(Calendar.MINUTE, 0);
        curCalendar.set(Calendar.SECOND, 0);
        long timeInMillis = curCalendar.getTimeInMillis();
        if (num >= 0) {
            // Matches are collected first and deleted afterwards, so nothing is removed while the
            // query result is being walked.
            List<SubOrderBillMode.DataEntity> mDeleteType = new ArrayList<>();
            DbManager db = x.getDb(DBManager.daoConfig);
            try {
                // Every stored bill is checked, committed or not.
                List<SubOrderBillMode.DataEntity> dataEntities = db.selector(SubOrderBillMode.DataEntity.class).findAll();
                for (SubOrderBillMode.DataEntity dataEntity : dataEntities) {
                    // MakeBillTime is parsed as epoch milliseconds; a bill made at 11:30 today
                    // gives a positive difference and is deleted, while one made at 12:30 is kept.
                    if (timeInMillis - Long.parseLong(dataEntity.MakeBillTime) > 0) {
                        mDeleteType.add(dataEntity);
                    }
                }
                if (mDeleteType.size() > 0) {
                    for (SubOrderBillMode.DataEntity dataEntity : mDeleteType) {
                        db.delete(dataEntity);
                    }

                }
                dataEntities.clear();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        mTvTitle.setText("订单修改");
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }

    /**
     * Reads mDatas on every call, so after reflashDatas assigns a new list, notifyDataSetChanged
     * shows it. getItem and getItemId return fixed values; clicks use the position instead.
     */
    private class MySubBilledAdapter extends BaseAdapter {
        @Override
        public int getCount() {

            if (mDatas.size() != 0) {
                return mDatas.size();
            } else {
                return 0;
            }

        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup parent) {
            ViewHolder viewHolde;
            if (convertView == null) {
                convertView = View.inflate(ChangeBillActivity.this, R.layout.bill_info_item_name, null);
                viewHolde = new ViewHolder();
                convertView.setTag(viewHolde);
                viewHolde.tv = (TextView) convertView.findViewById(R.id.tv_biil);
            } else {
                viewHolde = (ViewHolder) convertView.getTag();
            }
            SubOrderBillMode.DataEntity dataEntity = mDatas.get(i);
            // IsCommited "0" marks a failed submit: bill 123 with 4 packages shows yellow as
            // "123(件数：4) 未完成提交"; any other value shows black without the suffix.
            if (dataEntity.IsCommited.equals("0")) {
                viewHolde.tv.setTextColor(Color.YELLOW);
                viewHolde.tv.setText(dataEntity.WaybillID + "(件数：" + dataEntity.getPackageCount() + ")" + " " + "未完成提交");
            } else {
                viewHolde.tv.setTextColor(Color.BLACK);
                viewHolde.tv.setText(dataEntity.WaybillID + "(件数：" + dataEntity.getPackageCount() + ")");
            }
            return convertView;
        }

        private class ViewHolder {
            TextView tv;
        }
    }
}
