/*
 * Loads the waybills of one trip, received as the "carbean" extra, and lets the user select and
 * batch-print sign labels ten rows per page. getBillList fills mDatas in two passes. Rows that are
 * not held notifications come first and start checked; notification rows with status below 4 go
 * last. The UI runnable then sets totalPage and calls reLoadPageDatas, which copies the current
 * page slice into mCurrDatas, the list the adapter shows. Select-all, row checks (reported through
 * mHandler), printing and print-count updates all work on mCurrDatas, so they affect only the
 * visible page.
 */
package com.calmevan.ui.printSign;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.model.CarBean;
import com.calmevan.data.model.PrintDataServiceGet;
import com.calmevan.ui.adapter.CarPrintItemAdapter;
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
import com.calmevan.widget.MyRelativeLayout;
import com.google.gson.Gson;
import com.wechatimageselector.utils.MyToast;
import com.zk.printer.ZkPrinter;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//按车次打印单据
public class CarListPrintBillActivity extends BaseActivity implements View.OnClickListener{

    /**
     * mDatas is the complete ordered result for the trip. mCurrDatas holds only the visible page
     * and is the list bound to the adapter.
     */
    private List<PrintDataServiceGet> mDatas = new ArrayList<>();
    private List<PrintDataServiceGet> mCurrDatas = new ArrayList<>();
    /**
     * Zero-based page index; the label shows it plus one.
     */
    private int mcurPage =0;
    private SpotsDialog mDialog;
    private CheckBox cbAll;
    private CarPrintItemAdapter mAdapter;
    /**
     * Recomputed after each non-empty load; for example, 23 rows gives ceil(2.3) = 3 pages.
     */
    private int totalPage;
    private TextView tvPageInfo;
    /**
     * Used for both the page count and the slice bounds in reLoadPageDatas.
     */
    private static final int pageNum = 10;//一页显示条数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_list_print_bill_activity);
        AppManager.getAppManager().addActivity(this);
        initViews();
        getBillList((CarBean)getIntent().getSerializableExtra("carbean"));
    }

    @Override
    protected void onDestroy() {
        mDialog.dismiss();
        super.onDestroy();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(){
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("批量打印签收单");
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.tab_btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        mDialog = new SpotsDialog(this, "正在加载...");
        ListView lv = (ListView) findViewById(R.id.list_view);
        // The adapter gets mHandler so that a row check change comes back here as a CHOOSE_ITEM
        // message.
        mAdapter = new CarPrintItemAdapter(mCurrDatas, this, mHandler);
        lv.setAdapter(mAdapter);
        cbAll = (CheckBox) findViewById(R.id.cb_all);
        MyRelativeLayout rlAll = (MyRelativeLayout) findViewById(R.id.rl_all);
        // Tapping the whole row container, not just the box, toggles select-all.
        rlAll.setOnClickListener(this);

        findViewById(R.id.btn_print).setOnClickListener(this);
        findViewById(R.id.btn_next_page).setOnClickListener(this);
        findViewById(R.id.btn_pre_page).setOnClickListener(this);
        tvPageInfo = (TextView) findViewById(R.id.tv_page_info);
    }

    private void getBillList(final CarBean carBean){
        mDialog.show();
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                try {
                    JSONObject object = new JSONObject(responseInfo.result);
                    Log.i("guoqing",object.toString());
                    JSONArray array = object.getJSONArray("Data");
                    // The list is cleared only after the body parsed and the "Data" array was
                    // found; a JSONException before this point leaves earlier rows in place.
                    mDatas.clear();
                    for (int i = 0; i < array.length(); i++) {
                        PrintDataServiceGet printDataServiceGet =  new Gson().fromJson(array.get(i).toString(), PrintDataServiceGet.class);
                        // First pass: notification rows with status below 4 are skipped here and
                        // added by the second pass, so they always sort after every other row.
                        if (printDataServiceGet.isIsNotification() && printDataServiceGet.getNotificationStatus() < 4) {
                            continue;
                        }
                        // Rows that pass the check start selected for printing. A signature bitmap
                        // is decoded only when the base64 field is non-empty.
                        printDataServiceGet.setCheckBoxIsCheck(true);
                        printDataServiceGet.setSignLabel(true);
                        if (!StringUtils.isEmpty(printDataServiceGet.getFileBase64())) {
                            printDataServiceGet.setmSignBitmap(BitmapHelper.stringtoBitmap(printDataServiceGet.getFileBase64()));
                        }
                        mDatas.add(printDataServiceGet);
                    }

                    for (int i = 0; i < array.length(); i++) {
                        // Each element is parsed again with Gson because the first pass discarded
                        // the objects for skipped rows. These rows get the sign label and bitmap
                        // but are not marked checked here.
                        PrintDataServiceGet printDataServiceGet = new Gson().fromJson(array.get(i).toString(), PrintDataServiceGet.class);
                        if (printDataServiceGet.isIsNotification() && printDataServiceGet.getNotificationStatus() < 4) {
                            printDataServiceGet.setSignLabel(true);
                            if (!StringUtils.isEmpty(printDataServiceGet.getFileBase64())) {
                                printDataServiceGet.setmSignBitmap(BitmapHelper.stringtoBitmap(printDataServiceGet.getFileBase64()));
                            }
                            mDatas.add(printDataServiceGet);
                        }
                    }

                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            // With no rows, totalPage and the page index keep their old values and
                            // only a toast is shown.
                            if (mDatas.isEmpty()) {
                                MyToast.show(CarListPrintBillActivity.this, "没有运单信息！");
                                return;
                            }

                            // The division is done in double so the last partial page counts: 10
                            // rows gives 1 page, 11 rows gives 2.
                            totalPage = (int) Math.ceil(mDatas.size()/(double)pageNum);
                            reLoadPageDatas();

                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            MyToast.show(CarListPrintBillActivity.this, "获取数据失败！");
                        }
                    });
                }
            }

            @Override
            public void onFailure(SOAPHttpException e, String s) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        MyToast.show(CarListPrintBillActivity.this, "获取数据失败！");
                    }
                });
            }
            @Override
            public void onTimeout(final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        MyToast.show(CarListPrintBillActivity.this, msg);
                    }
                });
            }
        }, CommonUtils.Method.GetTagInfoList, "ID", carBean.getID(), "NO", carBean.getNO());
    }

    @SuppressLint("SetTextI18n")
    private void reLoadPageDatas(){
        tvPageInfo.setText(mcurPage+1+"/" + totalPage);
        mCurrDatas.clear();
        // The last page takes whatever remains. With 23 rows, page index 2 copies indices 20 to
        // 22, while page index 1 copies exactly 10 to 19.
        if (mcurPage +1 == totalPage) {
            for (int i = mcurPage* pageNum; i < mDatas.size(); i++) {
                mCurrDatas.add(mDatas.get(i));
            }
        }else {
            for (int i=mcurPage*pageNum; i < (mcurPage+1)*pageNum; i++) {
                mCurrDatas.add(mDatas.get(i));
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_btn_back:
                finish();
                break;
            case R.id.rl_all:
                // The box is flipped first, and its new state is then applied to every row on the
                // current page. Rows on other pages keep their own state.
                cbAll.setChecked(!cbAll.isChecked());
                for (int i=0; i<mCurrDatas.size(); i++) {
                    mCurrDatas.get(i).setCheckBoxIsCheck(cbAll.isChecked());
                }
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_print:
                printData();
                break;
            case R.id.btn_pre_page:
                prePage();
                break;
            case R.id.btn_next_page:
                nextPage();
                break;
        }
    }

    private void prePage(){
        // Paging is clamped at both ends: previous stops at index 0 and next stops at totalPage -
        // 1. A click past either end does nothing.
        if (mcurPage < 1) {
            return;
        }
        mcurPage--;
        reLoadPageDatas();
    }

    private void nextPage(){
        if (mcurPage >= (totalPage -1)) {
            return;
        }
        mcurPage++;
        reLoadPageDatas();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Recomputes the select-all box after a row changes.
            if (msg.what == CarPrintItemAdapter.CHOOSE_ITEM) {
                refreshData();
            }
            // Messages with other codes go to the default handling.
            super.handleMessage(msg);
        }
    };

    private void refreshData(){
        mAdapter.notifyDataSetChanged();
        boolean isall = true;
        for (PrintDataServiceGet printDataServiceGet : mCurrDatas) {
            // The condition reduces to "held notification row (status below 4) or checked". Held
            // rows therefore never block select-all, and the first unchecked printable row clears
            // the box.
            if ((printDataServiceGet.isIsNotification() && (!printDataServiceGet.isIsNotification() || printDataServiceGet.getNotificationStatus() < 4)) || printDataServiceGet.isCheckBoxIsCheck()) {

            }else {
                isall = false;
                break;
            }
        }
        cbAll.setChecked(isall);
    }

    //打印
    private void printData(){
        // Only the visible page is considered, not the whole of mDatas.
        if (mCurrDatas.isEmpty()) {
            MyToast.show(this, "无可打印数据!");
            return;
        }
        // The check relies on an application-wide flag and does not probe the printer.
        if (!BaseApplication.isPrinterConnected) {
            MyToast.show(UIUtils.getContext(),"请先连接打印机");
            return;
        }

        final List<PrintDataServiceGet> list = new ArrayList<>();
        for (PrintDataServiceGet printDataServiceGet : mCurrDatas) {
            // Held notification rows are never printed, even when their box is checked. Only
            // checked rows outside that group go into the batch.
            if ((printDataServiceGet.isIsNotification() && (!printDataServiceGet.isIsNotification() || printDataServiceGet.getNotificationStatus() < 4))) {

            }else {
                if (printDataServiceGet.isCheckBoxIsCheck()) {
                    list.add(printDataServiceGet);
                }
            }
        }
        if (list.isEmpty()) {
            MyToast.show(this, "请勾选需要打印的运单!");
            return;
        }

        // Nothing is printed until the user confirms; cancelling does nothing.
        MyAlertDialog.getInstance().showDialog(this, "确定批量打印签收电子面单？", "确定", "取消", new MyAlertDialog.DialogCallBack() {
            @Override
            public void exectOkEvent() {
                mDialog.setMessage("正在打印...");
                mDialog.show();
                // The dialog closes after 2000 ms whether or not printing has finished, since no
                // print callback dismisses it.
                UIUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDialog.isShowing()) {
                            mDialog.dismiss();
                        }
                    }
                }, 2000);

                // Printing runs on a new thread using the final list captured at confirm time, so
                // paging during printing does not change the batch.
                new Thread(){
                    @Override
                    public void run() {
                        ZkPrinter printer = new ZkPrinter();
                        try {
                            printer.printNewLabels(list, false, new ZkPrinter.OnPrintListener() {
                                @Override
                                public void onPrintSuccess(final String billcode) {
                                    // Each success is posted back so the toast, the count
                                    // increment and the upload all happen through UIUtils.post.
                                    UIUtils.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            MyToast.show(CarListPrintBillActivity.this, "打印成功:" + billcode);
                                            updata(billcode);
                                            //回传打印次数
                                            upLoadPrintCount(billcode);
                                        }
                                    });
                                }
                            });
                        } catch (InterruptedException e) {
                            // An interruption is only logged, with no message to the user.
                            e.printStackTrace();
                        }
                    }
                }.start();

            }

            @Override
            public void exectCancelEvent() {

            }
        });

    }

    //回传打印次数
    private void upLoadPrintCount(String billCode){
        // The count report is fire-and-forget: every callback is empty, so a failed upload goes
        // unnoticed.
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(SOAPHttpException e, String s) {

            }

            @Override
            public void onTimeout(String msg) {

            }
        }, "RecordElectronicNotePrint", "WaybillId", billCode, "Type", "8", "File", "");
    }

    private void updata(String billcode){
        // Finds the first row on the current page whose WaybillID, as a string, equals billcode,
        // then adds one to its print count. A code not on the visible page, for example after
        // paging away, changes nothing.
        for (int i=0; i<mCurrDatas.size(); i++) {
            if (StringUtils.isEquals(billcode, String.valueOf(mCurrDatas.get(i).getWaybillID()))) {
                mCurrDatas.get(i).setPrintCount(mCurrDatas.get(i).getPrintCount() + 1);
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
    }
}
