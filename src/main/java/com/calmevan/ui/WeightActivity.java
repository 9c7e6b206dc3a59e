/*
 * Shows live readings from an electronic scale. On creation it registers a broadcast receiver for
 * weight results and starts WeightService, and each result broadcast updates the device name,
 * current weight and running total. The zero button sends its own broadcast instead of calling the
 * service. onDestroy stops the service and unregisters the receiver, so the receiver only runs
 * while this screen exists.
 */
package com.calmevan.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.weight.WeightResult;
import com.calmevan.weight.WeightService;

/**
 * 电子称称重界面
 */

public class WeightActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCurrentWei;
    private TextView tvToatalWei;
    private TextView tvWeightName;
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, otherwise the platform
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_weight);
        initViews();
        // The receiver is registered before the service starts so an early result broadcast is not
        // missed; the same action string is also the extra key read in onReceive.
        registerReceiver(receiver, new IntentFilter("ACTION_WEIGHT_RESULT"));
        mIntent=new Intent(this,WeightService.class);
        startService(mIntent);
    }

    private void initViews(){
        TextView title= (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.menu_weight);
        findViewById(R.id.tab_btn_back).setVisibility(View.VISIBLE);
        ((TextView)findViewById(R.id.title_tv_back)).setText("返回");
        findViewById(R.id.tab_btn_back).setOnClickListener(this);
        tvCurrentWei = (TextView) findViewById(R.id.tv_current_weight);
        tvToatalWei = (TextView) findViewById(R.id.tv_total_weight);
        tvWeightName= (TextView) findViewById(R.id.tv_weight_name);
        findViewById(R.id.btn_weight_zero).setOnClickListener(this);
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            WeightResult result = (WeightResult) intent.getSerializableExtra("ACTION_WEIGHT_RESULT");
            Log.i("scaledev:",result.devicename);
            tvWeightName.setText(result.devicename);
            tvCurrentWei.setText(result.scalevalue+"");
            // The total is shown with two decimals, so 3.14159 becomes 3.14, while the current
            // value is shown as its plain string form.
            tvToatalWei.setText(String.format("%.2f",result.sumvalue));
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tab_btn_back:
                finish();
                break;
            case R.id.btn_weight_zero:
                // Zeroing is requested by broadcast, not by a direct call, so whatever listens for
                // this action carries it out.
                sendBroadcast(new Intent("ACTION_CLICK_ZERO"));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService(mIntent);
        unregisterReceiver(receiver);
        AppManager.getAppManager().removeActivity(this);
    }
}
