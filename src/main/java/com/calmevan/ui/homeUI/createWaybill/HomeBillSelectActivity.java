/*
 * Shows the function list that leads into bill creation, with a back button and buttons for
 * viewing filled bills and for making a bill without a task. onCreate sets a title-less window,
 * binds the views in assign, registers with AppManager, sets the header in initView and then
 * attaches the click listeners. Three of these start another screen and the back one finishes this
 * activity. The new-bill button is hidden during assign, so its listener is attached but cannot be
 * tapped while the button stays gone. onDestroy removes the activity from AppManager.
 */
package com.calmevan.ui.homeUI.createWaybill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.data.model.SubOrderBillMode;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.utils.UIUtils;

import java.util.List;

public class HomeBillSelectActivity extends BaseActivity {
    /**
     * Action set on the intent sent by the no-task button. HomeNewBillActivity sends
     * NEWBILL_NOTASK_ACTION instead when a bill is opened from an order.
     */
    public static String MAKE_BILL_UNTASK = "make_bill_untask";
    private LinearLayout mTabBtnBack;
    private TextView mTitleTvBack;
    private TextView mTvTitle;
    private FrameLayout mFraLayout;
    private ListView mListView;
    private List<SubOrderBillMode.DataEntity> mDatas;
    private Button mNewBill;
    private Button mBilled;
    private Button mNewBillNoTask;
    /**
     * 初始化
     */
    private void assign(){
        mTabBtnBack = (LinearLayout) findViewById(R.id.tab_btn_back);
        mTitleTvBack = (TextView) findViewById(R.id.title_tv_back);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mFraLayout = (FrameLayout) findViewById(R.id.fra_layout);
        mListView = (ListView) findViewById(R.id.bill_lv);
        mNewBill = (Button) findViewById(R.id.bill_select_newBill);
        // Hidden here, so it stays gone unless something later makes it visible.
        mNewBill.setVisibility(View.GONE);
        mBilled = (Button) findViewById(R.id.bill_select_billed);
        mNewBillNoTask = (Button) findViewById(R.id.bill_select_newBill_noTask);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires this call before setContentView and throws if a window feature is
        // requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.bill_select_activity);
        // Must follow setContentView, because findViewById searches the content view. It must also
        // come before initView and the listeners, which dereference the fields it assigns.
        assign();
        // Registration here is paired with removeActivity in onDestroy.
        AppManager.getAppManager().addActivity(this);
        initView();
        // 点击新单的事件
        mNewBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeBillSelectActivity.this,HomeNewBillActivity.class);
                startActivity(intent);
            }
        });
        //点击已填单
        mBilled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeBillSelectActivity.this,BilledInfoActivity.class);
                startActivity(intent);
            }
        });
        // 点击无任务
        mNewBillNoTask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built with UIUtils.getContext() rather than this activity. Only
                // the target component comes from it, since this activity calls startActivity.
                Intent intent = new Intent(UIUtils.getContext(), HomeNewBillTastActivity.class);
                intent.setAction(MAKE_BILL_UNTASK);
                startActivity(intent);
            }

        });
        //返回键的点击
        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView(){
        mTvTitle.setText("功能列表");
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTitleTvBack.setText("返回");
    }
    //关闭
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call in onCreate so AppManager no longer holds this activity.
        AppManager.getAppManager().removeActivity(this);
    }
}
