/*
 * Lets a user look up a waybill by number, keep it in a local database list, and reprint its
 * labels, stubs or entrust slip from that list. The search button sends a SOAP "Search" request. A
 * 200 result whose creating station matches the logged-in station is handed through mHandler to
 * btn_reprintDialog, which saves it and reloads the list. Tapping a row opens a detail dialog from
 * showInfo, which leads to the print-range dialog (showPrint then getTagInfo), to commit
 * (commitSubOrderBIll) or to the entrust-slip dialog (showNewtablePrint). Every list reload first
 * purges rows made before noon, once noon has passed. The spinner mFraLayout and the dialog
 * widgets rebuilt by initViewData are shared by all of these steps, and mSubOrderBillEntity holds
 * the bill they act on.
 */
package com.calmevan.ui.homeUI.createWaybill;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import com.calmevan.data.db.BTDao;
import com.calmevan.data.db.DBManager;
import com.calmevan.data.model.SearchBillInfoModels;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.event.EventBluetooth;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.BitmapHelper;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.DateTimeUtils;
import com.calmevan.utils.MyLog;
import com.calmevan.utils.PrintUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.MyAlertDialog;
import com.calmevan.view.manager.ThreadPoolManager;
import com.calmevan.widget.WritePadDialog;
import com.google.gson.Gson;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.ex.DbException;
import org.xutils.x;

public class ReprintActivity extends BaseActivity {
    private static final String TAG = "BilledInfoActivity_new";

    /**
     * 显示标签信息
     */
    private LinearLayout layout;
    private ListView mListView;
    private MySubBilledAdapter mySubBilledAdapter;
    private Button btnNewTable;
    /**
     * Detail or print dialog; initViewData builds a new one before each showInfo or showPrint, so
     * it always refers to the most recent popup.
     */
    private AlertDialog dialog;
    /**
     * Progress spinner shared by every network and print step. It is created in assign, so assign
     * must run before any of them.
     */
    private SpotsDialog mFraLayout;
    /**
     * Saved bills in reverse of the order the database returns them. Both the adapter and the
     * row-click handler index into this list by position.
     */
    private List<SubOrderBillMode.DataEntity> mDatas;
    /**
     * Hour of day used as the noon cutoff by deleteOldBillInfo.
     */
    public static final int INT_12 = 12;
    private AlertDialog.Builder builder;
    private View view;
    private Button btnOk;
    private Button btnCancel;
    private Button btn_reprint;
    private Button btn_cungen;
    private Button mAlertBill;
    private LinearLayout mBtnLinearLayout;
    private TextView mTvDrop;
    private LinearLayout mTabBtnBack;
    private TextView mTitleTvBack;
    private TextView mTvTitle;
    private EditText edit_str;
    /**
     * 当前选中的运单
     */
    private SubOrderBillMode.DataEntity mSubOrderBillEntity;
    /**
     * A single instance that every successful search refills field by field before it is handed to
     * BTDao to be saved.
     */
    private SubOrderBillMode.DataEntity bill_reprint = new SubOrderBillMode.DataEntity();
    /**
     * Page range read from the print dialog and passed to getTagInfo; it is only used after both
     * values parse and pass the range checks.
     */
    private int startIndex;
    private int endIndex;
    /**
     * Default value placed in the start-page box when the print dialog opens.
     */
    private String DEFAULT_STARTINDEX = "1";
    /**
     * Latest search result. It must be assigned before message 1 is sent, because the handler
     * reads this field rather than the message.
     */
    private SearchBillInfoModels.DataEntity dataEntity;
    /**
     * True when the activity was started with a non-empty "key" extra. readOrDeleteDBData consumes
     * it once, opening the entrust-slip dialog for the first listed bill.
     */
    private boolean hasIntent;

    @SuppressLint("HandlerLeak")
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1://发送数据
                    btn_reprintDialog(dataEntity);
                    break;
                case 2://数据处理完成
                    mFraLayout.dismiss();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Binds the title bar, list, search button and input box. It also creates and shows the
     * loading spinner, which the delayed task in onCreate hides about 500 ms later.
     */
    private void assign() {
        mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFraLayout = new SpotsDialog(this, "正在加载...");
        mFraLayout.show();

        mListView = (ListView) findViewById(R.id.bill_lv);
        btn_reprint = (Button) findViewById(R.id.btn_reprint);
        edit_str = (EditText) findViewById(R.id.edit_str);

    }

    /**
     * Maps a search result onto the local bill model. Phone fields prefer the mobile number and
     * fall back to the landline when the mobile one is empty. For example, an empty
     * ReceiveMobilephone with ReceiveTelephone filled gives ReceiveMobile the telephone value.
     * IsCommited is forced to "1" for every reprinted entry.
     */
    private void btn_reprintDialog(SearchBillInfoModels.DataEntity ds) {
        bill_reprint.WaybillID = (int) ds.WaybillID;
        bill_reprint.PackageCount = ds.PackageCount;
        bill_reprint.ProductType = ds.ProductTypeID;
        bill_reprint.PayTypeID = ds.PayTypeID;
        bill_reprint.IntrustPerson = ds.IntrustPerson;
        bill_reprint.ReceivePerson = ds.ReceivePerson;
        bill_reprint.CalculateWeight = ds.CalculateWeight;
        bill_reprint.IsCommited = "1";
        bill_reprint.DeliveryStationID = ds.DeliveryStationID;
        bill_reprint.ReceiveAreaID = ds.ReceiveAreaID;
        bill_reprint.ElectronicBusinessType = ds.ElectronicBusinessType;
        bill_reprint.isControlGoods = ds.IsNotification;
        bill_reprint.AreaName = ds.ReceiveMarketName;
        bill_reprint.UserGrade = ds.ClientLevelID;
        bill_reprint.Status = ds.Status;
        bill_reprint.IntrustMobilephone = StringUtils.isEmpty(ds.IntrustMobilephone) ? ds.IntrustTel : ds.IntrustMobilephone;
        bill_reprint.ReceiveMobile = StringUtils.isEmpty(ds.ReceiveMobilephone) ? ds.ReceiveTelephone : ds.ReceiveMobilephone;
        bill_reprint.TotalAmount = ds.TotalAmount;
        bill_reprint.GoodName = ds.GoodName;
        bill_reprint.BuildDateTime = ds.BuildDateTime;
        bill_reprint.SendArea = ds.SendArea;
        // Saves the refilled entity, then reloads mDatas from the database so the new row is in
        // the list the adapter reads.
        BTDao btDao = new BTDao(ReprintActivity.this);
        btDao.saveSubOrderBill(bill_reprint);
        readOrDeleteDBData();
        // 更新数据
        mySubBilledAdapter.notifyDataSetChanged();
        // 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard was opened for typing the waybill number. Closing it lets the refreshed
        // list be seen.
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindow().getDecorView()
                    .getWindowToken(), 0);
        }
        // 进度条取消
        mFraLayout.dismiss();


    }

    /**
     * 通过soap请求查询运单信息
     */
    private void ReshowBillInfoDialog(final String str1) {
        // Shows the spinner and sends a "Search" request with the typed text as its argument. Only
        // a response whose JSON Status is 200 is parsed further. Any exception while parsing just
        // hides the spinner with no message.
        mFraLayout.show();
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
                                     @Override
                                     public void onSuccess(SOAPResponseInfo<String> soapResponseInfo) {
                                         String results = soapResponseInfo.result;
                                         try {
                                             if (new JSONObject(results).getInt("Status") == 200) {
                                                 SearchBillInfoModels searchBillInfo = new Gson().fromJson(results, SearchBillInfoModels.class);
                                                 //这里获得数据实体
                                                 dataEntity = searchBillInfo.Data;

                                                 // If the stored user ticket cannot be parsed,
                                                 // stationID stays 0. The result is then accepted
                                                 // only when its CreateStationID is also 0.
                                                 int stationID = 0;
                                                 try {
                                                     stationID = new JSONObject(BaseApplication.getUserTicket()).getInt("StationID");
                                                 } catch (JSONException e) {
                                                     e.printStackTrace();
                                                 }
                                                 // A bill created by another station is refused with
                                                 // a toast and is never saved locally.
                                                 if (stationID == dataEntity.CreateStationID) {

                                                     Message msg = new Message();
                                                     msg.what = 1;
                                                     //转handler给UIThread处理
                                                     mHandler.sendMessage(msg);

                                                 } else {
                                                     UIUtils.post(new Runnable() {
                                                         @Override
                                                         public void run() {
                                                             MyToast.show(ReprintActivity.this, "只能增加本营业部的工单");
                                                         }
                                                     });
                                                 }
                                                 // Hides the spinner 500 ms after a 200 response
                                                 // whether or not the station matched. When it did
                                                 // match, btn_reprintDialog has also dismissed it.
                                                 UIUtils.postDelayed(new Runnable() {

                                                     @Override
                                                     public void run() {
                                                         // 进度条消失
                                                         mFraLayout.dismiss();
                                                     }
                                                 }, 500);
                                             }
                                         } catch (Exception e) {
                                             mFraLayout.dismiss();
                                         }


                                     }

                                     @Override
                                     public void onFailure(SOAPHttpException soapHttpException, String str) {
                                         UIUtils.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 // 进度条消失
                                                 UIUtils.post(new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         // Skips the dialog and toast when the activity is
                                                         // already finishing, so nothing is shown over a
                                                         // closing window.
                                                         if (!isFinishing()) {
                                                             mFraLayout.dismiss();
                                                             MyToast.show(ReprintActivity.this, "无此单号信息");
                                                         }
                                                     }
                                                 });
                                             }
                                         });

                                     }

                                     @Override
                                     public void onTimeout(String str) {

                                         UIUtils.post(new Runnable() {
                                             @Override
                                             public void run() {
                                                 // 进度条消失
                                                 UIUtils.post(new Runnable() {
                                                     @Override
                                                     public void run() {
                                                         // The timeout text passed in by the request layer is
                                                         // shown to the user as it is.
                                                         mFraLayout.dismiss();
                                                         MyToast.show(ReprintActivity.this, str);
                                                     }
                                                 });
                                             }
                                         });

                                     }
                                 }

                , "Search", str1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //取消标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_bill_new);
        //将当前的活动管理
        AppManager.getAppManager().addActivity(this);

        // Binds views before initView uses them to set the title.
        assign();
        // 初始化数据
        initView();

        btn_reprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str1 = edit_str.getText().toString();
                ReshowBillInfoDialog(str1);
            }
        });

        // Only the presence of a non-empty "key" extra matters here; its value is never read.
        if (StringUtils.isEmpty(getIntent().getStringExtra("key"))) {
            hasIntent = false;
        } else {
            hasIntent = true;
        }
        // Must run before the adapter is attached, because getCount dereferences mDatas. With
        // hasIntent set, this call also opens the entrust-slip dialog.
        readOrDeleteDBData();


        mySubBilledAdapter = new MySubBilledAdapter();
        mListView.setAdapter(mySubBilledAdapter);
        // Adapter items carry no data, so the click handler resolves the bill from mDatas by
        // position.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showBilledInfoDialog(position);
            }
        });
        // 延时任务
        ThreadPoolManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // 延时的任务
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 进度条消失
                        mFraLayout.dismiss();
                    }
                }, 500);
            }
        });

        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen; onDestroy then dismisses the spinner and unregisters this
                // activity.
                finish();
            }
        });


    }


    /**
     * 显示当前运单信息
     *
     * @param position
     */

    private void showBilledInfoDialog(final int position) {
        // Position maps straight into mDatas. Because that list is reversed, row 0 is the last row
        // the database returned.
        SubOrderBillMode.DataEntity dataEntity = mDatas.get(position);
        showInfo(dataEntity);
    }

    private void showInfo(final SubOrderBillMode.DataEntity dataEntity) {
        // Rebuilds the dialog first, so listeners and button texts from an earlier popup never
        // carry over to this one.
        initViewData();

        TextView mText = null;
        // Records the bill that later commit, print-count and signature steps act on.
        mSubOrderBillEntity = dataEntity;

        boolean dropStatus = CommonUtils.getBillDropStatus(dataEntity.getWaybillID());

        boolean commitStatus = CommonUtils.getBillCommitStatus(dataEntity.getWaybillID());

        ArrayList<CharSequence> list = new ArrayList<>();
        list.add("运单号：" + dataEntity.getWaybillID());
        list.add("件数：" + dataEntity.getPackageCount());
        list.add("产品类型：" + CommonUtils.getWaybillType(dataEntity.getProductType()));
        String isControlGood = String.format("%s", dataEntity.isControlGoods ? "是" : "否");
        SpannableStringBuilder builder = new SpannableStringBuilder("是否控货：" + isControlGood);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // "是否控货：" is five characters, so the span from 5 to 6 colours only the one-character
        // answer. For example, "是否控货：是" shows just "是" in red. The same offsets work for the
        // next-day line below, which also has a five-character prefix.
        builder.setSpan(redSpan, 5, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        list.add(builder);
        String isInNextDay = String.format("%s", dataEntity.isInNextDay ? "是" : "否");
        SpannableStringBuilder builder2 = new SpannableStringBuilder("次日入仓：" + isInNextDay);
        builder2.setSpan(redSpan, 5, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        list.add(builder2);

        list.add("付款方式：" + CommonUtils.getPayType(dataEntity.PayTypeID));
        // 若为非控货，则显示电商类型
        if (!dataEntity.isControlGoods) {
            list.add("电商类型：" + CommonUtils.getBusnissType(dataEntity.ElectronicBusinessType));
        }
        list.add("发货人：" + dataEntity.IntrustPerson);
        list.add("收货人：" + dataEntity.ReceivePerson);
        list.add("收货地址：" + CommonUtils.getDeliveryFullAddress(dataEntity.ReceiveAreaID));
        list.add("派送站点：" + CommonUtils.getDeliveryStation(dataEntity.DeliveryStationID));

        for (int i = 0; i < list.size(); i++) {
            mText = new TextView(this);
            mText.setTextSize(18);
            mText.setPadding(3, 3, 3, 3);
            mText.setText(list.get(i));
            layout.addView(mText);
        }
        btnOk.setText("打印标签");
        // A dropped bill, or one with Status 11, shows only the drop notice, and every action
        // button is hidden.
        if (dropStatus || dataEntity.Status == 11) {
            mBtnLinearLayout.setVisibility(View.GONE);
            mTvDrop.setVisibility(View.VISIBLE);
        } else {
            // Uncommitted bill: the cancel button is relabelled to submit, and it dismisses the
            // dialog before calling commitSubOrderBIll.
            if (!commitStatus) {
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataEntity.IsPrintCunGen = false;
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
                        commitSubOrderBIll();
                    }
                });

                btn_cungen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The stub path asks for the whole stub with a 0..0 range. It only runs
                        // when the printer is connected through the ZK connection type; with
                        // another connection type the dialog closes and nothing prints.
                        if (BaseApplication.isPrinterConnected) {//判断打印机是否连接,未连接则提示先连接打印机
                            dialog.dismiss();
                            //获取标签的数据
                            if (BaseApplication.connectType == EventBluetooth.ConnectType.ZK) {
                                getTagInfo(dataEntity.getWaybillID(), true, true, 0, 0);
                            }
                        } else {
                            MyToast.show(ReprintActivity.this, "请先连接打印机");
                        }
                    }
                });
            } else {

                btn_cungen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (BaseApplication.isPrinterConnected) {
                            dialog.dismiss();
                            if (BaseApplication.connectType == EventBluetooth.ConnectType.ZK) {
                                getTagInfo(dataEntity.getWaybillID(), true, true, 0, 0);
                            }
                        } else {
                            MyToast.show(ReprintActivity.this, "请先连接打印机");
                        }
                    }
                });
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dataEntity.IsPrintCunGen = false;
                        dialog.dismiss();
                        showPrint(dataEntity);
                    }
                });
                btnCancel.setVisibility(View.GONE);
                mAlertBill.setVisibility(View.GONE);
                btnNewTable.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showNewtablePrint();
                        dialog.dismiss();
                    }
                });
            }
        }
        // Shows the dialog only after all rows and listeners are in place, so the first tap
        // already hits the right handler.
        dialog.show();
    }

    /**
     * Opens the three-choice entrust-slip dialog for mSubOrderBillEntity; its signature flag
     * decides how MyAlertDialog presents the options. The OK and new-label callbacks both print
     * through getPrintNewLabel and record the print, and the cancel callback collects a signature
     * instead.
     */
    private void showNewtablePrint() {
        MyAlertDialog.getInstance().showNewTableDialog(this,
                mSubOrderBillEntity.isHasSignBitmap
                , false, "打印委托电子面单", "打印委托单", "电子签名", new MyAlertDialog.DialogPrintNewLabelCallBack() { //打印委托单的弹框
            @Override
            public void exectOkEvent() {
                if (BaseApplication.isPrinterConnected) {
                    MyToast.show(ReprintActivity.this, "打印" + mSubOrderBillEntity.getWaybillID() + "委托单");
                    // Shows a fixed 1.5-second "printing" spinner, independent of when PrintUtils
                    // finishes.
                    showAndDismiss();
                    new PrintUtils(ReprintActivity.this, new PrintUtils.GetPrintDataResult() {
                        @Override
                        public void onGetPrintDataResultSuccess() {
                            upLoadPrintCount();
                            MyToast.show(ReprintActivity.this, "打印成功!");
                        }

                        @Override
                        public void onGetPrintDataResultFail() {
                        }
                    }).getPrintNewLabel(mSubOrderBillEntity.getWaybillID() + "", false, false);
                } else {
                    MyToast.show(UIUtils.getContext(), "请先连接打印机");
                }

            }

            @Override
            public void exectCancelEvent() {
                new WritePadDialog(ReprintActivity.this, new WritePadDialog.WriteDialogListener() {
                    @Override
                    public void onPaintDone(Object data) {
                        Bitmap bitmap = (Bitmap) data;
                        // The drawn signature is rotated by -90 degrees, converted to bytes and
                        // Base64-encoded. upLoad sends the result as text.
                        Bitmap bitmap1 = BitmapHelper.rotateBitmap(bitmap, -90);
                        byte[] images = BitmapHelper.getByteFromBitmap(bitmap1);
                        String signNature = Base64.encodeToString(images, Base64.DEFAULT);
                        upLoad(signNature);

                    }
                }).show();
            }

            @Override
            public void exectNewLabel() {
                if (BaseApplication.isPrinterConnected) {
                    showAndDismiss();
                    MyToast.show(ReprintActivity.this, "打印" + mSubOrderBillEntity.getWaybillID() + "委托单存根");
                    new PrintUtils(ReprintActivity.this, new PrintUtils.GetPrintDataResult() {

                        @Override
                        public void onGetPrintDataResultSuccess() {
                            upLoadPrintCount();
                            MyToast.show(ReprintActivity.this, "打印成功!");
                        }

                        @Override
                        public void onGetPrintDataResultFail() {
                        }
                    }).getPrintNewLabel(mSubOrderBillEntity.getWaybillID() + "", false, false);

                } else {
                    MyToast.show(UIUtils.getContext(), "请先连接打印机");
                }
            }
        });
    }

    /**
     * Reuses the shared spinner with a printing message and hides it after 1500 ms if it is still
     * showing.
     */
    private void showAndDismiss() {
        mFraLayout.setMessage("正在打印...");
        mFraLayout.show();
        // 延时的任务
        UIUtils.postDelayed(new Runnable() {

            @Override
            public void run() {
                // 进度条消失
                if (mFraLayout.isShowing()) {
                    mFraLayout.dismiss();
                }
            }
        }, 1500);
    }

    /**
     * 后台服务器记录打印的数据
     */
    private void upLoadPrintCount() {
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {

            @Override
            public void onSuccess(SOAPResponseInfo<String> soapResponseInfo) {

            }

            @Override
            public void onFailure(SOAPHttpException soapHttpException, String str) {

            }

            @Override
            public void onTimeout(String str) {

            }
        }, "RecordElectronicNotePrint", "WaybillId", mSubOrderBillEntity.getWaybillID() + "", "Type", "7", "File", "");
    }

    /**
     * Uploads the signature under type "7" for the current bill. On success the bill is marked as
     * signed and that one column is saved. Both success and failure reopen the entrust-slip dialog
     * on the UI thread, so the user can continue printing. A timeout only hides the spinner.
     */
    private void upLoad(String signName) {
        mFraLayout.setMessage("上传签名...");
        mFraLayout.show();
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> soapResponseInfo) {
                MyLog.e(soapResponseInfo.result);

                mSubOrderBillEntity.setHasSignBitmap(true);
                updataSignBitmap();
                mFraLayout.dismiss();
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        showNewtablePrint();
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException soapHttpException, String str) {
                MyToast.show(ReprintActivity.this, str);
                mFraLayout.dismiss();
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        showNewtablePrint();
                    }
                });
            }

            @Override
            public void onTimeout(String str) {
                mFraLayout.dismiss();
            }
        }, "CommitReportImage", "WaybillId", mSubOrderBillEntity.getWaybillID() + "", "Type", "7", "File", signName);
    }


    /**
     * 上传网络
     */
    private void commitSubOrderBIll() {
        mFraLayout.show();
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> soapResponseInfo) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mSubOrderBillEntity.setIsCommited("1");
                        updataSubDatas();

                        mFraLayout.dismiss();
                        MyToast.show(ReprintActivity.this, "提交订单成功");
                        reflashDatas();
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException soapHttpException, String str) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mFraLayout.dismiss();
                        MyToast.show(ReprintActivity.this, str);
                        mSubOrderBillEntity.setIsCommited("0");
                        updataSubDatas();
                        reflashDatas();
                    }
                });
            }

            @Override
            public void onTimeout(String str) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mFraLayout.dismiss();
                        MyToast.show(ReprintActivity.this, str);
                        mSubOrderBillEntity.setIsCommited("0");
                        updataSubDatas();
                        reflashDatas();
                    }
                });
            }
        }, "Bill", mSubOrderBillEntity);
    }

    /**
     * Clears the old list and reloads it from the database. The reload also runs the noon purge,
     * and the adapter is then told to redraw.
     */
    private void reflashDatas() {
        mDatas.clear();
        readOrDeleteDBData();
        mySubBilledAdapter.notifyDataSetChanged();
    }

    /**
     * 修改item的状态
     */
    private void updataSubDatas() {
        // Writes only the IsCommited column of the current bill's row. A database error is printed
        // and otherwise ignored, so the list may then show the old value.
        DbManager dbManager = x.getDb(DBManager.daoConfig);
        // 刷新参数数据
        try {
            dbManager.update(mSubOrderBillEntity, "IsCommited");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    private void updataSignBitmap() {
        // Writes only the IsHasSignBitmap column, matching the flag set after a successful
        // signature upload.
        DbManager dbManager = x.getDb(DBManager.daoConfig);
        // 刷新参数数据
        try {
            dbManager.update(mSubOrderBillEntity, "IsHasSignBitmap");
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    /**
     * 初始化View数据
     */
    private void initViewData() {
        // Inflates a new popup view and caches its widgets in fields. It also makes the label,
        // stub and new-table buttons visible again, because showPrint hides them on the previous
        // instance.
        builder = new AlertDialog.Builder(this);
        view = View.inflate(this, R.layout.billed_info_popuwindow, null);
        layout = (LinearLayout) view.findViewById(R.id.bill_info_layout);
        btnOk = (Button) view.findViewById(R.id.dialog_btn_ok);
        btnNewTable = (Button) view.findViewById(R.id.btn_new_table);
        mAlertBill = (Button) view.findViewById(R.id.dialog_btn_alert);
        btn_cungen = (Button) view.findViewById(R.id.btn_cungen);
        btnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        mBtnLinearLayout = (LinearLayout) view.findViewById(R.id.dialog_ll);
        mTvDrop = (TextView) view.findViewById(R.id.dialog_text_drop);
        mAlertBill.setVisibility(View.VISIBLE);
        btn_cungen.setVisibility(View.VISIBLE);
        btnNewTable.setVisibility(View.VISIBLE);
        builder.setView(view);
        dialog = builder.create();
    }


    /**
     * Reuses the freshly built dialog for a page-range form, pre-filled from 1 to the bill's
     * package count. Its OK button prints that range, and cancel only closes the dialog.
     */
    private void showPrint(final SubOrderBillMode.DataEntity dataEntity) {

        initViewData();

        View printView = View.inflate(ReprintActivity.this, R.layout.bill_info_printcount_item, null);

        final EditText startIndexV = (EditText) printView.findViewById(R.id.et_start_index);
        final EditText endIndexV = (EditText) printView.findViewById(R.id.et_end_index);
        startIndexV.setText(DEFAULT_STARTINDEX);
        endIndexV.setText(dataEntity.PackageCount + "");
        //让标签Button隐藏，提交和取消button显示
        mAlertBill.setVisibility(View.GONE);
        btn_cungen.setVisibility(View.GONE);
        btnNewTable.setVisibility(View.GONE);
        layout.addView(printView);
        btnOk.setText("打印");
        btnCancel.setText("取消");
        dialog.show();

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "mSubOrderBillEntity:" + dataEntity);
                // 获取输入的起止页
                try {
                    // Both boxes must hold whole numbers. Blank or non-numeric text shows an error
                    // and keeps the dialog open.
                    startIndex = Integer.parseInt(startIndexV.getText().toString().trim());
                    endIndex = Integer.parseInt(endIndexV.getText().toString().trim());
                } catch (NumberFormatException e) {
                    MyToast.show(ReprintActivity.this, "输入错误，请重新输入");
                    return;
                }
                if (dataEntity.getBillPrintTime() != null) {
                    // A print time exactly 8 characters long is refused straight away with the
                    // 24-hour message.
                    if (dataEntity.getBillPrintTime().length() == 8) {
                        MyToast.show(ReprintActivity.this, "只能打印24小时内的运单");
                        return;
                    }
                    String billPrintTime = dataEntity.getBillPrintTime();
                    String dateDiv = billPrintTime.split(" ")[0];
                    String dateStr = dateDiv.replace("/", "-");
                    // Pads a one-digit month or day so that the value matches yyyy-MM-dd. For
                    // example, month 3 becomes "03" and day 5 becomes "05" before the date part is
                    // rejoined with the time part.
                    String month = dateStr.split("-")[1];
                    String day = dateStr.split("-")[2];
                    if (Integer.parseInt(month) < 10) {
                        month = "0" + month;
                    }
                    if (Integer.parseInt(day) < 10) {
                        day = "0" + day;
                    }

                    String newDate = dateStr.split("-")[0] + "-" + month + "-" + day + " " + billPrintTime.split(" ")[1];
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    try {
                        date = sdf.parse(newDate);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    long time = date.getTime();
                    long nowTime = System.currentTimeMillis();
                    // 24 * 60 * 60 * 1000 is 86,400,000 ms. A bill last printed more than one day
                    // before now cannot be reprinted.
                    if (nowTime - time > 24 * 60 * 60 * 1000) {
                        MyToast.show(ReprintActivity.this, "只能打印24小时内的运单");
                        return;
                    }
                }

                // The range must lie inside the package count. For example, with 5 packages, 2..6
                // is refused because the end exceeds 5, and 4..3 is refused because the start
                // exceeds the end.
                if (endIndex > dataEntity.getPackageCount()) {
                    MyToast.show(ReprintActivity.this, "结束页不能大于件数");
                    return;
                }
                if (endIndex < startIndex) {
                    MyToast.show(ReprintActivity.this, "启始页不能大于结束页");
                    return;
                }

                if (BaseApplication.isPrinterConnected) {
                    // 按下提交按钮后关闭dialog
                    dialog.dismiss();
                    // An ordinary label print: no stub and no full-notepaper flag, using the
                    // validated range.
                    getTagInfo(dataEntity.getWaybillID(), false, false, startIndex, endIndex);
                } else {
                    MyToast.show(ReprintActivity.this, "请先连接打印机");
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
     * 获取打印的信息
     */
    private void getTagInfo(int waybillID, final boolean isPrintCungen, final boolean isPrintAllNotepaper, final int startIndex, final int endIndex) {
        // Shows the spinner while PrintUtils fetches and prints. Success sends message 2 so the
        // handler hides the spinner, and failure hides it directly.
        mFraLayout.setMessage("获取打印信息...");
        mFraLayout.show();
        new PrintUtils(this, new PrintUtils.GetPrintDataResult() {
            @Override
            public void onGetPrintDataResultSuccess() {
                android.os.Message msg = android.os.Message.obtain();
                msg.what = 2;
                mHandler.sendMessage(msg);
            }


            @Override
            public void onGetPrintDataResultFail() {
                mFraLayout.dismiss();
            }
        }).getPrintData(waybillID + "", isPrintCungen, isPrintAllNotepaper, startIndex, endIndex);

    }


    /**
     * Purges old rows first, then loads every saved bill and reverses the list, so the row the
     * database returns last is shown first.
     */
    private void readOrDeleteDBData() {
        //先删除之前的运单数据，然后再搜索数据
        deleteOldBillInfo();
        DbManager dbManager = x.getDb(DBManager.daoConfig);
        try {
            mDatas = dbManager.selector(SubOrderBillMode.DataEntity.class).findAll();
            Collections.reverse(mDatas);
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Opening the entrust-slip dialog from the intent assumes at least one saved row, because
        // it takes index 0. The flag is cleared first so that later reloads do not open it again.
        if (hasIntent) {
            hasIntent = false;
            mSubOrderBillEntity = mDatas.get(0);
            showNewtablePrint();
        }


    }


    /*
     * 删除之前保存的运单数据
     * 每天12:00之后删除当天12:00之前保存的数据
     */
    private void deleteOldBillInfo() {

        String now = DateTimeUtils.getSimpleHour();
        int nowTime = Integer.parseInt(now);
        if ((nowTime - INT_12) >= 0) {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, INT_12);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            long time = calendar.getTimeInMillis();
            List<SubOrderBillMode.DataEntity> mBills = new ArrayList<>();
            DbManager db = x.getDb(DBManager.daoConfig);
            try {
                List<SubOrderBillMode.DataEntity> dataEntities = db.selector(SubOrderBillMode.DataEntity.class).findAll();
                for (SubOrderBillMode.DataEntity dataEntity : dataEntities) {
                    // MakeBillTime must be a numeric string. A parse failure here is not caught by
                    // the DbException handler and leaves this method.
                    long makeTime = Long.parseLong(dataEntity.MakeBillTime);
                    if ((time - makeTime) > 0) {
                        mBills.add(dataEntity);
                    }
                }

                if (mBills.size() > 0) {
                    for (SubOrderBillMode.DataEntity mBill : mBills) {
                        db.delete(mBill);
                    }
                }
                dataEntities.clear();
            } catch (DbException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initView() {
        // Sets the title text and shows the back control that onCreate wires to finish.
        mTvTitle.setText("重打标签");
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
    }

    /**
     * listview数据适配器
     */
    public class MySubBilledAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Both branches of this expression return mDatas.size(); it throws if mDatas is null.
            return (mDatas.size() != 0) ? mDatas.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Standard holder reuse: the holder is created and tagged once per inflated row, and
         * recycled rows read it back from the tag. Each row reads like "12345(件数：3)", and its
         * colour is reset to black every time in case a recycled view had another colour.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                convertView = View.inflate(ReprintActivity.this, R.layout.bill_info_item_name, null);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_biil);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            SubOrderBillMode.DataEntity entity = mDatas.get(position);
            viewHolder.tv.setTextColor(Color.BLACK);
            viewHolder.tv.setText(entity.getWaybillID() + "(件数：" + entity.getPackageCount() + ")");

            return convertView;
        }


        private class ViewHolder {
            TextView tv;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 隐藏进度条
        mFraLayout.dismiss();
        AppManager.getAppManager().removeActivity(this);
    }
}
