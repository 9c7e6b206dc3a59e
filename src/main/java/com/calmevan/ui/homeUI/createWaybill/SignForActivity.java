/*
 * Shows the bills passed in the signForBills extra, lets the user check them one by one or all at
 * once, and submits the checked ones in a single BatchSign SOAP request. The list adapter receives
 * mHandler, and a MESSAGE_UPDATE_CHOOSE message makes updateCheck re-sync the select-all box.
 * Tapping that box writes its state into every bill and redraws the list. On a successful reply
 * the server's Message is toasted, result code 2 is set and the screen closes; failure and timeout
 * only show a toast and keep the screen open.
 */
package com.calmevan.ui.homeUI.createWaybill;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.model.SignForBill;
import com.calmevan.ui.adapter.SignForBillAdapter;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignForActivity extends BaseActivity implements View.OnClickListener {

    public static final int MESSAGE_UPDATE_CHOOSE = 1010;
    private ListView mListview;
    private CheckBox cbAllChoose;
    private List<SignForBill> mData = new ArrayList<>();
    private SignForBillAdapter mAdapter;

    private TextView mTitleTvBack;
    private TextView mTvTitle;
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_UPDATE_CHOOSE:
                    updateCheck();
                    break;
            }
        }
    };

    private SpotsDialog mProgress;

    /**
     * Ticks the select-all box only when every bill is checked. An empty list also ticks it,
     * because the loop never clears the flag.
     */
    private void updateCheck() {
        boolean isAllChoose = true;
        for (SignForBill data : mData) {
            if (!data.isCheck()) {
                isAllChoose = false;
            }
        }
        cbAllChoose.setChecked(isAllChoose);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_sign_for);
        AppManager.getAppManager().addActivity(this);
        initViews();
        setListeners();
        setAdapter();
    }


    private void setAdapter() {
        // Replaces the empty initial list with the bills from the extra. The unchecked cast relies
        // on the caller storing a List<SignForBill> under signForBills.
        mData = (List<SignForBill>) getIntent().getSerializableExtra("signForBills");
        mAdapter = new SignForBillAdapter(this, mData, mHandler);
        mListview.setAdapter(mAdapter);
    }

    private void setListeners() {
        findViewById(R.id.tab_btn_back).setVisibility(View.VISIBLE);
        findViewById(R.id.tab_btn_back).setOnClickListener(this);
        cbAllChoose.setOnClickListener(this);
        findViewById(R.id.pay_btn).setOnClickListener(this);
    }

    private void setAllDataCheckStatus(boolean b) {
        for (SignForBill data : mData) {
            data.setCheck(b);
        }
    }

    private void initViews() {
        mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        mTitleTvBack.setText("返回");
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTitle.setText("签收");
        mListview = (ListView) findViewById(R.id.listview_sign_for);
        cbAllChoose = (CheckBox) findViewById(R.id.cb_all_choose);
        mProgress = new SpotsDialog(this, "正在加载...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_btn_back:
                finish();
                break;
            case R.id.cb_all_choose:
                // The box has already toggled when onClick runs, so isChecked gives the new state,
                // which is copied to every bill.
                setAllDataCheckStatus(cbAllChoose.isChecked());
                mAdapter.notifyDataSetChanged();
                break;
            case R.id.pay_btn:
                signForAllBill();
                break;

        }
    }

    private void signForAllBill() {
        // The dialog is shown before validation and cancelled again if no bill is checked; each
        // later path, including the callbacks, cancels it too.
        mProgress.show();
        Boolean isChecked = false;
        for (SignForBill bill : mData) {
            if (bill.isCheck()) {
                isChecked = true;
                break;
            }
        }
        if (!isChecked) {
            mProgress.cancel();
            MyToast.show(SignForActivity.this, "请前勾选需要签收的工单");
            return;
        }
        // Builds one object per checked bill, and a JSONException skips only that bill. SignTime
        // joins date and time with a space and appends :00 seconds, so a time of 14:30 is sent as
        // <date> 14:30:00. IsDefectSign is true for any status other than the literal 正常.
        JSONArray array = new JSONArray();
        for (SignForBill data : mData) {
            if (!data.isCheck()) {
                continue;
            }
            JSONObject object = new JSONObject();
            try {
                object.put("WaybillId", data.getBillCode());
                object.put("SignContactPerson",data.getSignForPerson());
                object.put("SignTime",data.getDate() + " " + data.getTime() + ":00");
                object.put("IsDefectSign",!StringUtils.isEquals(data.getStatus(),"正常"));
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.i("jdoe", array.toString());

        SOAPHttpUtils SOAPHttpUtils = new SOAPHttpUtils();
        SOAPHttpUtils.sendSignForBill(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(final SOAPResponseInfo<String> responseInfo) {
                // Each callback does its dialog, toast and finish work inside a Runnable passed to
                // UIUtils.post.
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            mProgress.cancel();
                            // The reply body is parsed as JSON for its Message field. If parsing
                            // fails, the dialog is already cancelled, but no result is set and the
                            // screen stays open.
                            MyToast.show(SignForActivity.this,new JSONObject(responseInfo.result).getString("Message"));
                            setResult(2);
                            finish();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(SOAPHttpException exception,final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.cancel();
                        MyToast.show(SignForActivity.this, message);
                    }
                });
            }

            @Override
            public void onTimeout(final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mProgress.cancel();
                        MyToast.show(SignForActivity.this, message);
                    }
                });
            }
        }, CommonUtils.Method.BatchSign,array);
    }

    @Override
    protected void onDestroy() {
        // Dismisses the loading dialog before the window goes away, in case a request is still
        // running.
        mProgress.dismiss();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
