/*
 * Lets the user look up a waybill, enter its package count, weight and volume, get a freight quote
 * and submit, all through SOAP calls whose replies end up in onResult. A nonzero "billCode" int
 * extra fills and locks the waybill field and runs the lookup at once; without it, the user types
 * a number and taps search. Every call goes through send, which shows the loading dialog; the
 * callback posts back to the main thread to dismiss it and either pass the result to onResult or
 * toast the error. Quote and submit work only after a successful lookup, because checkInput
 * requires mOrder.
 */
package com.calmevan.ui.homeUI.createWaybill;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.model.Order;
import com.calmevan.data.model.TotalMoney;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.google.gson.Gson;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import org.json.JSONObject;

/**
 * 揽件 / 补录. Opened from CollectPackagesActivity with the order's "billCode" (揽件: K3Accept, then the
 * measured goods are recorded with K3MakeBill), or from the 补录 grid item without it (补录 of a typed
 * waybill: K3MakeBill only).
 */
public class CollectMaterialsActivity extends BaseActivity implements View.OnClickListener {
    private EditText etBillCode, etCount, etWeight, etVolume;
    private TextView tvOrderInfo, tvAmount;
    private SpotsDialog mDialog;
    /**
     * Set only by a successful GetK3OrderInfo result; it is null before that and again whenever a
     * new lookup starts, which is what checkInput tests.
     */
    private Order.WorkOrder mOrder;
    /**
     * The number the last lookup was sent with; quote and submit send this rather than the field's
     * current text, so editing the field after a lookup has no effect until search runs again.
     */
    private String mBillCode;
    /**
     * True when opened with a nonzero billCode; it decides whether submit calls K3Accept or
     * K3MakeBill, and onResult clears it once K3Accept succeeds.
     */
    private boolean isCollect;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_collect_materials);
        // Registered with AppManager here and removed again in onDestroy.
        AppManager.getAppManager().addActivity(this);
        LinearLayout backButton = (LinearLayout) findViewById(R.id.tab_btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        etBillCode = (EditText) findViewById(R.id.et_bill_code);
        etCount = (EditText) findViewById(R.id.et_count);
        etWeight = (EditText) findViewById(R.id.et_weight);
        etVolume = (EditText) findViewById(R.id.et_volume);
        tvOrderInfo = (TextView) findViewById(R.id.tv_order_info);
        tvAmount = (TextView) findViewById(R.id.tv_amount);
        findViewById(R.id.btn_search).setOnClickListener(this);
        findViewById(R.id.btn_amount).setOnClickListener(this);
        findViewById(R.id.btn_commit).setOnClickListener(this);
        mDialog = new SpotsDialog(this, "正在加载...");
        // An absent extra reads as 0, which selects 补录 mode.
        int billCode = getIntent().getIntExtra("billCode", 0);
        isCollect = billCode != 0;
        ((TextView) findViewById(R.id.tv_title)).setText(isCollect ? "揽件" : "补录");
        if (isCollect) {
            etBillCode.setText(String.valueOf(billCode));
            etBillCode.setEnabled(false);
            getOrderInfo();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_btn_back:
                finish();
                break;
            case R.id.btn_search:
                getOrderInfo();
                break;
            case R.id.btn_amount:
                if (checkInput()) {
                    send(CommonUtils.Method.GetK3TotalAmount);
                }
                break;
            case R.id.btn_commit:
                if (checkInput()) {
                    send(isCollect ? CommonUtils.Method.K3Accept : CommonUtils.Method.K3MakeBill);
                }
                break;
        }
    }

    private void getOrderInfo() {
        if (StringUtils.isEmpty(etBillCode.getText().toString().trim())) {
            MyToast.show(this, "请输入运单号");
            return;
        }
        // Cleared before the request so that after a failed lookup, quote and submit stay blocked
        // instead of using the previous waybill's data.
        mOrder = null;
        send(CommonUtils.Method.GetK3OrderInfo);
    }

    private boolean checkInput() {
        if (mOrder == null) {
            MyToast.show(this, "请先查询运单");
            return false;
        }
        // Only emptiness is checked; the texts are sent exactly as typed and are not parsed as
        // numbers.
        if (StringUtils.isEmpty(etCount.getText().toString()) || StringUtils.isEmpty(etWeight.getText().toString())
                || StringUtils.isEmpty(etVolume.getText().toString())) {
            MyToast.show(this, "件数、重量、体积不能为空");
            return false;
        }
        return true;
    }

    /**
     * GetK3OrderInfo sends the waybill number alone; the other methods send the number with the
     * measured goods.
     */
    private void send(final String method) {
        mDialog.show();
        SOAPRequestCallBack<String> callBack = new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(final SOAPResponseInfo<String> info) {
                // Posted so that the dialog and the views are touched only on the main thread.
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        onResult(method, info.result);
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException e, final String strMsg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        MyToast.show(CollectMaterialsActivity.this, strMsg);
                    }
                });
            }

            @Override
            public void onTimeout(final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        MyToast.show(CollectMaterialsActivity.this, message);
                    }
                });
            }
        };
        String billCode = etBillCode.getText().toString().trim();
        if (CommonUtils.Method.GetK3OrderInfo.equals(method)) {
            mBillCode = billCode;
            new SOAPHttpUtils().send(callBack, method, billCode);
        } else {
            new SOAPHttpUtils().send(callBack, method, "WaybillID", mBillCode, "PackageCount", etCount.getText().toString(),
                    "Weight", etWeight.getText().toString(), "Volume", etVolume.getText().toString());
        }
    }

    private void onResult(String method, String result) {
        Gson gson = new Gson();
        if (CommonUtils.Method.GetK3OrderInfo.equals(method)) {
            // Parses the Order envelope and keeps its Data, which fills the info panel and the
            // package count.
            mOrder = gson.fromJson(result, Order.class).Data;
            tvOrderInfo.setText("委托人: " + mOrder.IntrustPerson + "  " + mOrder.IntrustPhone
                    + "\n收货人: " + mOrder.ReceivePerson + "  " + mOrder.ReceivePhone
                    + "\n目的地: " + mOrder.ReceiveAreaName + " " + mOrder.ReceiveAddress
                    + "\n货物: " + mOrder.GoodName + "  付款方式: " + mOrder.PayTypeName
                    + "\n备注: " + mOrder.Remark);
            etCount.setText(mOrder.PackageCount);
        } else if (CommonUtils.Method.GetK3TotalAmount.equals(method)) {
            tvAmount.setText("运费: " + gson.fromJson(result, TotalMoney.class).Data);
        } else if (CommonUtils.Method.K3Accept.equals(method)) {
            // 揽件 done: the measured goods are recorded on the new waybill right away, and a retry
            // after a refused K3MakeBill goes straight to it.
            isCollect = false;
            // Chains the record call with the same form values; its reply then reaches the last
            // branch, which toasts the server message and closes the screen.
            send(CommonUtils.Method.K3MakeBill);
        } else {
            // Reached for K3MakeBill; the screen finishes even when no message can be read from
            // the reply.
            try {
                MyToast.show(this, new JSONObject(result).getString("Message"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed here so a dialog that is still showing is not left attached to an activity
        // that is going away.
        mDialog.dismiss();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
