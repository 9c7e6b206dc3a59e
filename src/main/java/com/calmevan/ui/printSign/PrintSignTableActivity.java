/*
 * Builds a batch of waybills for printing signature labels and sends them to a connected printer.
 * A waybill number comes from typing, from a hardware scanner broadcast or from a ZXing camera
 * scan, and each path ends in searchForNet. That method asks the SOAP service for the waybill,
 * checks it, and appends it to the shared datas list behind the ListView adapter. Printing copies
 * that list to a background thread, and each label the printer reports back raises the row's print
 * count on the UI thread and is recorded on the server.
 */
package com.calmevan.ui.printSign;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.PrintDataServiceGet;
import com.calmevan.ui.adapter.PrintItemAdapter;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.BitmapHelper;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.MyAlertDialog;
import com.google.gson.Gson;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.wechatimageselector.utils.MyToast;
import com.zk.printer.ZkPrinter;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Scanner broadcasts are only accepted between onResume and onPause, while the receiver is
 * registered.
 */
public class PrintSignTableActivity extends BaseActivity implements View.OnClickListener {
    private static final String SCANACTION = "com.android.server.scannerservice.broadcast";
    private ImageView scanBtn;
    private Button btnSearch;
    private EditText mInputText;
    /**
     * Holds the waybills queued for printing, at most 15 and without repeated waybill IDs; it is
     * the same list the adapter shows.
     */
    private List<PrintDataServiceGet> datas = new ArrayList<>();
    private PrintItemAdapter mySubBilledAdapter;
    private MRecever mRecever;
    /**
     * Serves as the loading dialog and, with its message changed, the printing dialog; while it is
     * showing, scanner input is rejected with a beep.
     */
    private SpotsDialog mFraLayout;
    private SoundPool mSoundPool;
    private int mBeepId;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sign_test);
        AppManager.getAppManager().addActivity(this);
        initViews();
        hideSoft();
        // Allows up to 10 streams on the system stream; load returns the sound ID that playError
        // plays.
        mSoundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        mBeepId = mSoundPool.load(this, R.raw.beep, 1);
    }

    private void hideSoft() {
        //隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    private void initViews() {
        scanBtn = (ImageView) findViewById(R.id.home_iv_scan);
        btnSearch = (Button) findViewById(R.id.btn_search);
        mInputText = (EditText) findViewById(R.id.et_scan);
        mFraLayout = new SpotsDialog(this, "正在加载...");
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("打印签收单");
        LinearLayout back = (LinearLayout) findViewById(R.id.tab_btn_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        Button btnPrint = (Button) findViewById(R.id.btn_print);
        ListView billLV = (ListView) findViewById(R.id.bill_lv);
        scanBtn.setOnClickListener(this);
        btnPrint.setOnClickListener(this);
        btnSearch.setOnClickListener(this);
        // 文本输入监听
        mInputText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Strips everything from the first dash, so "12345-1" becomes "12345". setText
                // fires this watcher again, but the new text has no dash, so the second pass only
                // updates the buttons.
                if (s.toString().contains("-")) {
                    mInputText.setText(s.toString().split("-")[0]);
                }
                // An empty field shows the camera scan icon, and any text swaps it for the search
                // button.
                if (s.length() == 0) {
                    scanBtn.setVisibility(View.VISIBLE);
                    btnSearch.setVisibility(View.GONE);
                } else {
                    scanBtn.setVisibility(View.GONE);
                    btnSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mySubBilledAdapter = new PrintItemAdapter(this, datas);
        billLV.setAdapter(mySubBilledAdapter);


    }

    /**
     * Rejects empty input before any request and shows the loading dialog until a callback
     * dismisses it. All callbacks post to the UI thread because they touch views and datas.
     */
    private void searchForNet(String billNumber) {
        if (StringUtils.isEmpty(billNumber)) {
            MyToast.show(this, "请输入单号！");
            return;
        }
        mFraLayout.show();
        SOAPHttpUtils httpUtils = new SOAPHttpUtils();
        httpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(final SOAPResponseInfo<String> info) {
                UIUtils.post(new Runnable() {
                    public void run() {
                        try {
                            mFraLayout.dismiss();
                            Log.i("guoqing", info.result.toString());
                            JSONObject json = new JSONObject(info.result.toString());
                            // Any status other than 200 only closes the dialog, with no message. A
                            // missing Data object or bad JSON ends in the catch block below.
                            if (json.optInt("Status") == 200) {
                                JSONObject data = json.optJSONObject("Data");
                                Gson gson = new Gson();
                                PrintDataServiceGet wuLiuInfo = gson.fromJson(data.toString(), PrintDataServiceGet.class);
                                // Rejects waybills that are not complete, and rejects notification
                                // waybills whose notification status is below 4.
                                if (!wuLiuInfo.isFull()) {
                                    MyToast.show(PrintSignTableActivity.this, "该单还未补录，补录后才可打印签收单！");
                                    return;
                                }

                                if (wuLiuInfo.isIsNotification() && wuLiuInfo.getNotificationStatus() < 4) {
                                    MyToast.show(PrintSignTableActivity.this, "未接受控货, 不允许打印签收面单！");
                                    return;
                                }

                                // The limit is checked before the duplicate check in addData, so
                                // with 15 queued even a waybill already in the list gets the limit
                                // message.
                                if (datas.size() >= 15) {
                                    MyToast.show(PrintSignTableActivity.this, "单次批量打印最多只能有15个！");
                                    return;
                                }
                                wuLiuInfo.setSignLabel(true);

                                // Decodes the Base64 signature image only when one was sent, so it
                                // is ready before the print thread runs.
                                if (!StringUtils.isEmpty(wuLiuInfo.getFileBase64()))
                                    wuLiuInfo.setmSignBitmap(BitmapHelper.stringtoBitmap(wuLiuInfo.getFileBase64()));
                                addData(wuLiuInfo);
                            }
                        } catch (Exception e) {
                            Log.i("guoqing", e.toString());
                            MyToast.show(PrintSignTableActivity.this, "信息错误");
                        }
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException exception, final String strMsg) {
                UIUtils.post(new Runnable() {
                    public void run() {
                        mFraLayout.dismiss();
                        MyToast.show(PrintSignTableActivity.this, strMsg);
                    }
                });
            }

            @Override
            public void onTimeout(final String strMsg) {
                UIUtils.post(new Runnable() {
                    public void run() {
                        mFraLayout.dismiss();
                        //超时，显示Toast
                        MyToast.show(PrintSignTableActivity.this, strMsg);
                    }
                });
            }

        }, "GetElectronicNoteInfo", "WaybillId", billNumber, "Type", "8", "File", "");
    }


    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.ACTION_DECODE_DATA");
        filter.addAction(SCANACTION);
        // Uses the highest priority so that this receiver is among the first to get ordered
        // scanner broadcasts.
        filter.setPriority(Integer.MAX_VALUE);
        // A new receiver is made on each resume, matching the unregister in onPause, so it is
        // never registered twice.
        mRecever = new MRecever();
        registerReceiver(mRecever, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mRecever != null)
            unregisterReceiver(mRecever);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before the activity goes so its window is not left attached. The
        // sound pool is then released and set to null, which makes later playError calls do
        // nothing.
        mFraLayout.dismiss();
        super.onDestroy();
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
        }
    }

    private void playError() {
        if (mSoundPool != null)
            mSoundPool.play(mBeepId, 1, 1, 0, 0, 1);
    }

    private class MRecever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter also accepts ACTION_DECODE_DATA, but only SCANACTION broadcasts are
            // handled and their scannerdata extra read.
            if (SCANACTION.equals(intent.getAction())) {
                String barcodeStr = intent.getStringExtra("scannerdata");
                // A scan that arrives while a lookup or print dialog is showing is dropped with a
                // beep instead of starting a second request.
                if (mFraLayout != null && mFraLayout.isShowing()) {
                    playError();
                    return;
                }
                // Applies the same cut at the first dash as the text watcher. The text is already
                // clean, so setText leaves it as it is.
                if (barcodeStr.contains("-")) {
                    barcodeStr = barcodeStr.split("-")[0];
                }
                mInputText.setText(barcodeStr);
                searchForNet(barcodeStr);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ZXing returns null for activity results that are not its own and null contents for a
        // cancelled scan. In either case nothing is searched.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                mInputText.setText(result.getContents());
                searchForNet(result.getContents());
            }
        }
    }

    /**
     * Compares the waybill ID against each queued item. A duplicate is not added and the input
     * text stays, so the user can see which number was rejected.
     */
    private void addData(PrintDataServiceGet recvBillsInfo) {
        //防止重复

        boolean flag = false;
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getWaybillID() == recvBillsInfo.getWaybillID()) {
                flag = true;
                break;
            }
        }

        if (!flag) {
            datas.add(recvBillsInfo);
            mySubBilledAdapter.notifyDataSetChanged();
            // Clearing the field runs the text watcher, which brings back the scan icon.
            mInputText.setText("");
        }
        Log.i("guoqing", datas.toString());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_btn_back:
                finish();
                break;
            case R.id.btn_search:
                String billNumber = mInputText.getText().toString().trim();
                searchForNet(billNumber);

                break;
            case R.id.btn_print:
                MyAlertDialog.getInstance().showDialog(PrintSignTableActivity.this, "确定批量打印签收电子面单？", "确定", "取消",
                        new MyAlertDialog.DialogCallBack() {
                            @Override
                            public void exectOkEvent() {
                                // Passes false as topHalf to the printer.
                                print(false);

                            }

                            @Override
                            public void exectCancelEvent() {
                            }
                        });

                break;
            case R.id.home_iv_scan:
                CommonUtils.initCam(this);
                break;
        }
    }

    private void print(final boolean topHalf) {
        // Stops with a message when the list is empty or the application flag says no printer is
        // connected. No thread is started in either case.
        if (datas.isEmpty()) {
            MyToast.show(this, "请先添加单号信息！");
            return;
        }
        if (!BaseApplication.isPrinterConnected) {
            MyToast.show(UIUtils.getContext(), "请先连接打印机");
            return;
        }
        mFraLayout.setMessage("正在打印...");
        mFraLayout.show();

        // The printing dialog closes after 1500 ms whether or not printing has finished, so new
        // scans are accepted again during a long batch.
        UIUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mFraLayout.isShowing())
                    mFraLayout.dismiss();
            }
        }, 1500);
        // The worker gets its own copy of the list, so waybills added afterwards on the UI thread
        // do not change the batch being printed.
        final List<PrintDataServiceGet> printList = new ArrayList<>(datas);
        new Thread() {
            @Override
            public void run() {
                ZkPrinter mPrinter = new ZkPrinter();
                try {
                    // printNewLabels may throw InterruptedException, which is only logged. The
                    // success listener runs on the worker thread, so its UI work is posted to the
                    // main thread.
                    mPrinter.printNewLabels(printList, topHalf, new ZkPrinter.OnPrintListener() {
                        @Override
                        public void onPrintSuccess(final String billcode) {
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    MyToast.show(PrintSignTableActivity.this, "打印成功:" + billcode);
                                    updata(billcode);
                                    upLoadPrintCount(billcode);
                                }
                            });
                        }
                    });
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

    }

    /**
     * Matches the printed code against each waybill ID as a string and raises the first match's
     * count by one. addData keeps IDs unique, so at most one row can match. A code with no match
     * changes nothing, but the adapter is refreshed anyway.
     */
    private void updata(String billcode) {
        for (int i = 0; i < datas.size(); i++) {
            if (StringUtils.isEquals(billcode, String.valueOf(datas.get(i).getWaybillID()))) {
                datas.get(i).setPrintCount(datas.get(i).getPrintCount() + 1);
                break;
            }
        }
        mySubBilledAdapter.notifyDataSetChanged();
    }

    /**
     * Records one print per successful label under Type 8. Every callback is empty, so a failure
     * or timeout is ignored and the local count from updata stays.
     */
    private void upLoadPrintCount(String billcode) {
        SOAPHttpUtils httpUtils = new SOAPHttpUtils();
        httpUtils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {

            }

            @Override
            public void onFailure(SOAPHttpException exception, String strMsg) {
            }

            @Override
            public void onTimeout(String strMsg) {

            }
        }, "RecordElectronicNotePrint", "WaybillId", billcode, "Type", "8", "File", "");

    }

}
