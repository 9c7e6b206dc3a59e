/*
 * Lists waybills awaiting collection from a SOAP service and lets the user pick one to collect.
 * The "key" extra chooses the mode. "station" hides the search bar and queries on each resume; any
 * other value waits for the search button and requires text. search sends the query through
 * SOAPHttpUtils and parses the "Data" array into Order.WorkOrder objects. The results go through
 * UIUtils.post into mDatas, the list the adapter shows. Tapping a row asks for confirmation, then
 * opens CollectMaterialsActivity with that row's waybill number.
 */
package com.calmevan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.model.Order;
import com.calmevan.ui.adapter.CollectPackagesAdapter;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.ui.homeUI.createWaybill.CollectMaterialsActivity;
import com.calmevan.utils.CommonUtils;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.StringUtils;
import com.calmevan.utils.UIUtils;
import com.calmevan.view.MyAlertDialog;
import com.google.gson.Gson;
import com.wechatimageselector.utils.MyToast;

import dmax.dialog.SpotsDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待揽件页面
 */
public class CollectPackagesActivity extends BaseActivity implements View.OnClickListener {
    private EditText etInput;
    private SpotsDialog mDialog;
    /**
     * Handed to the adapter by reference. It is only cleared and refilled, never replaced, so the
     * adapter always sees the current rows.
     */
    private List<Order.WorkOrder> mDatas = new ArrayList<>();
    private CollectPackagesAdapter adapter;
    private TextView mTextViewTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_collect_packages);
        AppManager.getAppManager().addActivity(this);
        initViews();
    }

    private void initViews() {
        mTextViewTitle = (TextView) findViewById(R.id.tv_title);
        mTextViewTitle.setText("待揽件(其它)");
        LinearLayout backButton = (LinearLayout) findViewById(R.id.tab_btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        ListView rvOrder = (ListView) findViewById(R.id.recycler_view);
        Button btnSearch = (Button) findViewById(R.id.btn_search);
        btnSearch.setOnClickListener(this);
        etInput = (EditText) findViewById(R.id.et_input);
        // One loading dialog per screen. It is shown when a query starts and dismissed on each
        // callback path: success, parse error, failure and timeout.
        mDialog = new SpotsDialog(this, "正在加载...");
        adapter = new CollectPackagesAdapter(this, mDatas);
        rvOrder.setAdapter(adapter);
        rvOrder.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showMyDialog(position);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running the station search in onResume rather than onCreate reloads the list every time
        // the screen comes back to the front. That includes returning from
        // CollectMaterialsActivity.
        String string = getIntent().getStringExtra("key");
        if ("station".equals(string)) {
            findViewById(R.id.ll_search).setVisibility(View.GONE);
            mTextViewTitle.setText("待揽件(我的站点)");
            search(true);
        }
    }

    /**
     * 弹出确认对话框
     */
    private void showMyDialog(final int position) {
        // position comes from the row click and indexes mDatas as it is when the dialog opens. The
        // same index is read again when OK is pressed.
        MyAlertDialog.getInstance().showDialog(this, "是否对单号 " + mDatas.get(position).WaybillID + " 进行揽件？", "确定", "取消", new MyAlertDialog.DialogCallBack() {
            @Override
            public void exectOkEvent() {
                Intent intent = new Intent(CollectPackagesActivity.this, CollectMaterialsActivity.class);
                intent.putExtra("billCode", mDatas.get(position).WaybillID);
                startActivity(intent);
            }

            @Override
            public void exectCancelEvent() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tab_btn_back:
                finish();
                break;
            case R.id.btn_search:
                search(false);
                break;
        }
    }

    private void search(boolean isStation) {
        // Only non-station searches check the input. An empty field stops here with a toast,
        // before the dialog or any request.
        if (!isStation && StringUtils.isEmpty(etInput.getText().toString())) {
            MyToast.show(this, "请输入相关信息进行查询！");
            return;
        }
        mDialog.show();
        SOAPHttpUtils utils = new SOAPHttpUtils();
        // The request calls GetK3OrderInfoByWhere with SearchText set to the trimmed field text
        // and IsStation set to the string "true" or "false".
        utils.send(new SOAPRequestCallBack<String>() {
            @Override
            public void onSuccess(SOAPResponseInfo<String> info) {
                String responseJson = info.result;
                try {
                    JSONObject jsonObject = new JSONObject(responseJson);
                    Log.i("devuser", jsonObject.toString());
                    JSONArray dataArr = jsonObject.getJSONArray("Data");
                    // Orders are parsed into a local list first. mDatas and the adapter stay
                    // untouched until the whole array has parsed, so a JSONException part-way
                    // leaves the previous rows showing.
                    final List<Order.WorkOrder> result = new ArrayList<>();
                    for (int i = 0; i < dataArr.length(); i++) {
                        Order.WorkOrder order = new Gson().fromJson(dataArr.get(i).toString(), Order.WorkOrder.class);
                        result.add(order);
                    }
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            // Clearing, refilling and then notifying the adapter inside one posted
                            // runnable keeps the list and its display in step. An empty result
                            // still removes the old rows before the toast appears.
                            mDatas.clear();
                            mDatas.addAll(result);
                            adapter.notifyDataSetChanged();
                            if (mDatas.isEmpty())
                                MyToast.show(CollectPackagesActivity.this, "没有需要揽件的运单！");
                        }
                    });
                } catch (JSONException e) {
                    // A response that is not a JSON object, or has no "Data" array, ends here. The
                    // dialog closes with the same message used for a request failure.
                    e.printStackTrace();
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.dismiss();
                            MyToast.show(CollectPackagesActivity.this, "获取数据失败！");
                        }
                    });
                }
            }

            @Override
            public void onFailure(SOAPHttpException e, String strMsg) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        MyToast.show(CollectPackagesActivity.this, "获取数据失败！");
                    }
                });
            }

            @Override
            public void onTimeout(final String message) {
                UIUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.dismiss();
                        // Unlike the other error paths, the timeout shows the message passed to
                        // the callback instead of a fixed text.
                        MyToast.show(CollectPackagesActivity.this, message);
                    }
                });
            }
        }, CommonUtils.Method.GetK3OrderInfoByWhere, "SearchText", etInput.getText().toString().trim(), "IsStation", isStation + "");
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so it is not left showing on a window
        // that is being torn down.
        mDialog.dismiss();
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
