/*
 * Lists orders fetched with the GetPickData call and lets one be opened into the bill-making
 * screen. Every onResume shows the progress layout and calls requestForNet. On success, the JSON
 * reply is parsed into mBillInfo; on timeout, the list is rebuilt from orders saved locally.
 * MyOrderBillAdapter renders mBillInfo.Data and saves each entity to the BTDao store as it binds a
 * row, and that store later feeds the timeout fallback. Tapping a row opens showBillInfoDialog,
 * whose confirm button passes the order's fields as a string list to HomeNewBillTastActivity.
 */
package com.calmevan.ui.homeUI.createWaybill;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calmevan.AppManager;
import com.calmevan.BaseApplication;
import com.calmevan.R;
import com.calmevan.data.db.BTDao;
import com.calmevan.data.model.OrderBillModel;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.SOAPHttpException;
import com.calmevan.utils.SOAPHttpUtils;
import com.calmevan.utils.SOAPRequestCallBack;
import com.calmevan.utils.SOAPResponseInfo;
import com.calmevan.utils.UIUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 新单
 */

public class HomeNewBillActivity extends BaseActivity {
    /**
     * 请求参数 data 的值
     */
    private static final String TICKETID = "[0]";
    //标题栏的变量
    private LinearLayout mTabBtnBack;      //返回的的linearlayout 点击-- 返回
    private TextView mTitleTvBack;         //返回的textView
    private TextView mTvTitle;             //标题 TextView
    private FrameLayout mFraLayout;       //占位
    /**
     * Header texts applied by initView.
     */
    private String TAB_BACK_TEXT = "返回";
    private CharSequence TAB_TITLE = "开单";
    //自己的变量
    private ListView mBillListView;
    /**
     * Progress overlay. onResume makes it visible, and the success or timeout path hides it once
     * the list is set.
     */
    private FrameLayout mFrameLayout;     //进度条布局

    /**
     * 订单的详情的list
     */
    private List<OrderBillModel> mBillDatas;
    public static String MAKE_BILL_NORMAL =      "make_bill_normal";
    /**
     * Extra key under which showBillInfoDialog stores the seven-field string list.
     */
    public static String BILLINFO_FROM_SERVICE = "BillInfoFromService";
    /**
     * Replaced by each successful parse. The adapter reads its Data field directly, so it must
     * hold a list before any adapter is attached.
     */
    private OrderBillModel mBillInfo;       //订单详情
    private Button mMakeBillNor;           //普通开单
    private Button mMakeBillUnT;            //无任务开单


    @Override
    protected void onResume() {
        super.onResume();
        //显示布局
        mFrameLayout.setVisibility(View.VISIBLE);
        // Runs on every resume, so returning from the bill screen reloads the list.
        requestForNet();
        Log.d("HomeNewBillActivity","请求网络");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_new_bill);

        /**
         * 添加Activity进入Activity管理器
         */
        AppManager.getAppManager().addActivity(this);

        assign();
    }

    /**
     * 网络请求
     */
    private void requestForNet(){
        // Without a ticket, no request is sent and only the toast appears. The overlay shown in
        // onResume stays visible, and the header and back listener are not set on this path.
        if (BaseApplication.USERTICKET==null){
            Toast.makeText(this,"请先登录",Toast.LENGTH_SHORT).show();
        }else {


            // A new SOAPHttpUtils is created for each request.
            SOAPHttpUtils soap = new SOAPHttpUtils();
            soap.send(new SOAPRequestCallBack<String>() {
                /**
                 * 请求成功有回调
                 *
                 * @param response
                 */
                @Override
                public void onSuccess(SOAPResponseInfo<String> response) {
                    //保存获取的 数据
                    String result = response.result;
                    // Parsing happens on the callback's thread; only view work is posted to the UI
                    // thread. Malformed JSON makes fromJson throw here, before any view changes.
                    Gson gson = new Gson();
                    mBillInfo = gson.fromJson(result, OrderBillModel.class);
                    //初始化存订单的list
                    mBillDatas = new ArrayList<OrderBillModel>();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A fresh adapter is attached on each load instead of notifying the
                            // old one; it reads mBillInfo at the time it is called.
                            mBillListView.setAdapter(new MyOrderBillAdapter());
                            //线隐藏界面显示
                            mFrameLayout.setVisibility(View.GONE);
                            // Row clicks are wired only on this success path; the timeout path
                            // below attaches an adapter without setting a click listener.
                            mBillListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    //用户点击某一条的时候显示对话框
                                    showBillInfoDialog(position);
                                }
                            });
                        }
                    });
                }

                /**
                 * 请求失败的网络回调
                 *
                 * @param error
                 * @param msg
                 */
                @Override
                public void onFailure(SOAPHttpException error, final String msg) {
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(HomeNewBillActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
                }

                @Override
                public void onTimeout(final String msg) {
                    UIUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            UIUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(HomeNewBillActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                    // Falls back to bills stored locally by safeBillInfo and shows them on the
                    // UI thread.
                    final List<OrderBillModel.DataEntity> localBills = readBillInfo();
                    // The local read above runs on the callback's thread; only the model update
                    // and adapter swap are posted.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If no request has succeeded yet, mBillInfo is still null. An empty
                            // model is parsed from an empty JSON object just to hold the local
                            // list.
                            if (mBillInfo == null) {
                                mBillInfo = new Gson().fromJson("{}", OrderBillModel.class);
                            }
                            // The local list replaces whatever a previous success loaded. For
                            // example, after a load of 5 orders, a timeout shows the saved set
                            // instead.
                            mBillInfo.Data = localBills;
                            mBillListView.setAdapter(new MyOrderBillAdapter());
                            mFrameLayout.setVisibility(View.GONE);
                        }
                    });
                }
            }, "GetPickData", "ticket", BaseApplication.USERTICKET, "data", TICKETID);
            // Runs right after send returns, on every resume with a ticket, so the header and back
            // listener are set again each time.
            initView();
            // 标题栏点击返回销毁此页面
            mTabBtnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * @return 从本地数据库读出订单
     */
    private List<OrderBillModel.DataEntity> readBillInfo(){
        // Reads every stored entry under the OrderBill name through BTDao.
        BTDao btDao = new BTDao(this);
        return  btDao.findAll("OrderBill");
    }
    private void initView() {
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText(TAB_BACK_TEXT);
        mTvTitle.setText(TAB_TITLE);
        // INVISIBLE rather than GONE, so the placeholder keeps its space in the header.
        mFraLayout.setVisibility(View.INVISIBLE);

    }

    /**
     * 初始化View
     */
    private void assign(){
        mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFraLayout = (FrameLayout) findViewById(R.id.fra_layout);
        mBillListView = (ListView) findViewById(R.id.bill_lv);
        mFrameLayout = (FrameLayout) findViewById(R.id.bill_info_frame);

    }

    /**
     * 将订单详情存入数据库中
     * @param dataEntity
     */
    private boolean safeBillInfo(OrderBillModel.DataEntity dataEntity){
        BTDao btDao = new BTDao(this);
        // Returns BTDao's result; the only caller, getView, ignores it.
        return btDao.safeOrderBill(dataEntity);
    }

    /**
     * listView Adapter
     */
    private class MyOrderBillAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The adapter keeps no copy. Replacing mBillInfo or its Data changes the count it
            // reports on the next layout pass.
            return mBillInfo.Data.size();
        }

        @Override
        public Object getItem(int position) {
            // Item and id are not provided; row clicks pass only the position, which
            // showBillInfoDialog uses to index mBillInfo.Data.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // View-holder pattern: a recycled row reuses the TextView found when it was first
            // inflated.
            if (convertView == null) {
                convertView = View.inflate(HomeNewBillActivity.this, R.layout.bill_info_item_name, null);
                viewHolder = new ViewHolder();
                convertView.setTag(viewHolder);
                viewHolder.tv = (TextView) convertView.findViewById(R.id.tv_biil);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            OrderBillModel.DataEntity entity = mBillInfo.Data.get(position);
            //保存信息
            safeBillInfo(entity);

            // Each row shows only the entrusting company.
            viewHolder.tv.setText(entity.IntrustCompany);
            return convertView;
        }

        private class ViewHolder {
            TextView tv;
        }
    }

    /**
     * 点击Item条目的时候弹出对话框显示订单详情
     */
    private void showBillInfoDialog(int position){
        // i:-->  0 单号   1 收货人信息 2 地址  3 委托公司 4 手机号 5 备注
        // i:6-->   订单号
        //获取对话框Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //获取View
        View view = View.inflate(this, R.layout.bill_info_popuwindow, null);
        //获取对话框组件
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.bill_info_layout);
        Button btnOk = (Button) view.findViewById(R.id.dialog_btn_ok);
        Button btnCancel = (Button) view.findViewById(R.id.dialog_btn_cancel);
        //设置View
        builder.setView(view);
        // The dialog is created before its content is filled. The views added to layout below
        // still appear because the dialog shows that same view.
        final AlertDialog dialog = builder.create();
        //获取一个条目的实体
        OrderBillModel.DataEntity orderBillEntity = mBillInfo.Data.get(position);
        // Raw field values in a fixed order, sent with the intent. It is final because the confirm
        // listener captures it.
        final ArrayList<String> datas = new ArrayList<String>();

        // Adding an empty string turns a non-String field into text. A null String field such as
        // Remark stays null in datas, but concatenation in mTemp displays it as "null".
        datas.add(orderBillEntity.SubOrderID+"");
        datas.add(orderBillEntity.IntrustPerson);
        datas.add(orderBillEntity.IntrustAddress);
        datas.add(orderBillEntity.IntrustCompany);
        datas.add(orderBillEntity.IntrustMobilephone+"");
        datas.add(orderBillEntity.Remark);
        datas.add(orderBillEntity.OrderID+"");

        // Labelled display lines that parallel datas one to one; they are only shown, never sent.
        ArrayList<String> mTemp = new ArrayList<String>();

        mTemp.add("运单号："+orderBillEntity.SubOrderID);
        mTemp.add("收货人姓名："+orderBillEntity.IntrustPerson);
        mTemp.add("地址："+orderBillEntity.IntrustAddress);
        mTemp.add("委托公司："+orderBillEntity.IntrustCompany);
        mTemp.add("手机号："+orderBillEntity.IntrustMobilephone);
        mTemp.add("备注："+orderBillEntity.Remark);
        mTemp.add("订单号："+orderBillEntity.OrderID);

        // One padded TextView is appended to the dialog layout for each of the seven lines.
        for (int i=0 ; i<mTemp.size() ; i++){
            TextView textView = new TextView(this);
            textView.setPadding(2,2,2,2);
            textView.setTextSize(16);
            textView.setText(mTemp.get(i));
            layout.addView(textView);
        }

        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到 开单页面
                Intent intent = new Intent(HomeNewBillActivity.this,HomeNewBillTastActivity.class);
                // The intent carries NEWBILL_NOTASK_ACTION together with the order list.
                intent.setAction(NEWBILL_NOTASK_ACTION);
                intent.putStringArrayListExtra(BILLINFO_FROM_SERVICE,datas);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取消
                dialog.dismiss();
            }
        });
        dialog.show();

    }
    public static final String NEWBILL_NOTASK_ACTION = "newbill_notask_action";
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in onCreate.
        AppManager.getAppManager().removeActivity(this);
    }
}
