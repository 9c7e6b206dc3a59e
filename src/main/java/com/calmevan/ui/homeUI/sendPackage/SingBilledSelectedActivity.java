/*
 * Shows a screen with two choices. One button opens HomeSingBillActivity, the other opens
 * SingBilledActivity's list of recently signed bills, and the back tab closes this screen.
 * onCreate sets the layout, binds the views, registers with AppManager and then wires the
 * listeners. onDestroy removes the screen from AppManager, so each add has a matching remove.
 */
package com.calmevan.ui.homeUI.sendPackage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.ui.base.BaseActivity;

public class SingBilledSelectedActivity extends BaseActivity {
    @BindView(R.id.title_tv_back)
    TextView mTitleTvBack;
    @BindView(R.id.tab_btn_back)
    LinearLayout mTabBtnBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.home_time)
    TextView mHomeTime;
    @BindView(R.id.title_tv_message)
    TextView mTitleTvMessage;
    @BindView(R.id.fra_layout)
    FrameLayout mFraLayout;
    @BindView(R.id.btn_sing_bill)
    Button mBtnSingBill;
    @BindView(R.id.btn_sing_billed)
    Button mBtnSingBilled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, or Android rejects the request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sing_billed_selected);
        // Views are bound here, so initView and initListener must come after.
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);

        initView();
        initListener();
    }

    private void initView() {
        mTabBtnBack.setVisibility(View.VISIBLE);
        mTvTitle.setText("功能选择");
    }

    private void initListener() {
        //返回按钮
        mTabBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mBtnSingBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen is not finished, so it stays on the back stack and Back returns
                // here.
                startActivity(new Intent(SingBilledSelectedActivity.this, HomeSingBillActivity.class));
            }
        });

        mBtnSingBilled.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SingBilledActivity rereads and prunes stored bills on each launch, so every
                // click shows a freshly filtered list.
                startActivity(new Intent(SingBilledSelectedActivity.this,SingBilledActivity.class));
            }
        });
    }

    /**
     * 销毁时移除Activity
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().removeActivity(this);
    }
}
