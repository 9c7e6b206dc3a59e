/*
 * Shows the list of trips (CarBean rows) returned by the GetItemsByStationId SOAP call, and opens
 * the batch sign-receipt printing screen for the tapped row. onCreate builds the views and binds
 * the adapter to mDatas. Every onResume calls getCarList. Its callback parses the "Data" array,
 * then posts a runnable through UIUtils.post that refills mDatas in place and notifies the
 * adapter. The loading dialog is shown before each request and dismissed on every callback path
 * and in onDestroy.
 */
package com.calmevan.ui.printSign;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.model.CarBean;
import com.calmevan.ui.adapter.CarListPrintAdapter;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.UIUtils;
import com.google.gson.Gson;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//车次列表
public class CarListActivity extends BaseActivity implements View.OnClickListener{

    private SpotsDialog mDialog;
    /**
     * The adapter holds this same list, so it is only ever cleared and refilled, never reassigned.
     * It is a raw List, so items are cast to Serializable when handed to the next screen.
     */
    private List mDatas = new ArrayList<>();
    private BaseAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_car_list);
        AppManager.getAppManager().addActivity(this);
        // Built in onCreate so it exists before onResume first calls getCarList, which shows it.
        mDialog = new SpotsDialog(this, "正在加载...");
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here instead of in onCreate means the list is fetched on first display and
        // fetched again whenever the user returns, for example from the print screen.
        getCarList();
    }

    private void initViews(){
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("车次列表");
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.tab_btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
        ListView lv = (ListView) findViewById(R.id.list_view);
        // The adapter receives the shared mDatas and the row layout; later changes reach it
        // through notifyDataSetChanged.
        mAdapter = new CarListPrintAdapter(this, mDatas, R.layout.car_list_item);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(CarListActivity.this, CarListPrintBillActivity.class);
                // The tapped CarBean is passed under the key "carbean". CarListPrintBillActivity
                // reads it back in onCreate and uses its ID and NO to request that trip's
                // waybills.
                intent.putExtra("carbean", (Serializable)mDatas.get(position));
                startActivity(intent);
            }
        });
    }

    private void getCarList(){
        mDialog.show();
        new SOAPHttpUtils().send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> responseInfo) {
                try {
                    // A body that is not a JSON object, or one with no "Data" array, throws
                    // JSONException here or on the next line and ends in the catch block below.
                    JSONObject object = new JSONObject(responseInfo.result);
                    Log.i("guoqing",object.toString());
                    JSONArray array = object.getJSONArray("Data");
                    // Replaced only after the response has parsed as JSON and has a "Data" array,
                    // so a response that fails to parse leaves the previous rows in place.
                    final List<CarBean> result = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        // Each array element is turned back into JSON text and mapped onto CarBean
                        // by a new Gson instance.
                        CarBean carBean = new Gson().fromJson(array.get(i).toString(), CarBean.class);
                        result.add(carBean);
                    }

                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            // Clear followed by addAll replaces the rows in place, so the
                            // adapter's reference stays valid.
                            mDatas.clear();
                            mDatas.addAll(result);
                            // An empty result refreshes the adapter and shows a toast.
                            if (mDatas.isEmpty()) {
                                mAdapter.notifyDataSetChanged();
                                MyToast.show(CarListActivity.this, "没有车次信息！");
                                return;
                            }
                            mAdapter.notifyDataSetChanged();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            MyToast.show(CarListActivity.this, "获取数据失败！");
                        }
                    });
                }
            }

            @Override
            public void onFailure(SOAPHttpException e, String s) {
                // A transport failure leaves the current rows untouched; only the dialog is closed
                // and a fetch-failed toast is shown.
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        MyToast.show(CarListActivity.this, "获取数据失败！");
                    }
                });
            }
            @Override
            public void onTimeout(final String msg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        // On timeout the toast shows the message supplied by the callback, not a
                        // fixed text.
                        MyToast.show(CarListActivity.this, msg);
                    }
                });
            }
        }, CommonUtils.Method.GetItemsByStationId);
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view registered with this listener.
        if (v.getId() == R.id.tab_btn_back) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before the window goes away, then the activity is removed from
        // AppManager after super.onDestroy.
        mDialog.dismiss();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
