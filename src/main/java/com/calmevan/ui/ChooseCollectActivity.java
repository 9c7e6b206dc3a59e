/*
 * Lets the user choose how to look up parcels waiting for collection, then opens
 * CollectPackagesActivity. Each search button passes a "key" extra, either "station" or "other",
 * and the next screen reads it to decide whether to query at once or wait for typed input. The
 * activity registers with AppManager in onCreate and removes itself in onDestroy.
 */
package com.calmevan.ui;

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
 * 待揽件页面
 */
public class ChooseCollectActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature is requested before setContentView, because Android requires window
        // features to be set before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_choose_collect);
        AppManager.getAppManager().addActivity(this);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.btn_station_search).setOnClickListener(this);
        findViewById(R.id.btn_other_search).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("待揽件");
        LinearLayout backButton = (LinearLayout) findViewById(R.id.tab_btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, CollectPackagesActivity.class);
        switch (v.getId()) {
            case R.id.tab_btn_back:
                finish();
                break;
            case R.id.btn_station_search:
                intent.putExtra("key", "station");
                startActivity(intent);
                break;
            case R.id.btn_other_search:
                intent.putExtra("key", "other");
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
