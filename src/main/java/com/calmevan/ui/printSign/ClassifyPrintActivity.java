/*
 * Menu screen for choosing how to print sign receipts. One button opens PrintSignTableActivity (by
 * waybill number), another opens CarListActivity (by trip), and the back button closes the screen.
 * The activity adds itself to AppManager in onCreate and removes itself in onDestroy.
 */
package com.calmevan.ui.printSign;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.ui.base.BaseActivity;

/**
 * 选择打印签收单的方式
 */
public class ClassifyPrintActivity extends BaseActivity implements View.OnClickListener{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_classify_print);
        AppManager.getAppManager().addActivity(this);
        initViews();
    }

    private void initViews(){
        findViewById(R.id.btn_print_by_billcode).setOnClickListener(this);
        findViewById(R.id.btn_print_by_car).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("打印签收单");
        LinearLayout backBtn = (LinearLayout) findViewById(R.id.tab_btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is created per click. Only the two print buttons use it; back ignores it, and
        // any other id does nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.btn_print_by_billcode://按运单号打印
                intent.setClass(ClassifyPrintActivity.this, PrintSignTableActivity.class);
                startActivity(intent);
                break;
            case R.id.btn_print_by_car://按车次打印
                intent.setClass(ClassifyPrintActivity.this, CarListActivity.class);
                startActivity(intent);
                break;
            case R.id.tab_btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removal comes after super.onDestroy and matches the addActivity call in onCreate.
        AppManager.getAppManager().removeActivity(this);
    }
}
