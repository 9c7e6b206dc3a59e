/*
 * Screen that lists every function item in a three-column grid. It registers with AppManager on
 * creation and unregisters on destroy, and the back button only finishes it.
 */
package com.calmevan.ui;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmevan.AppManager;
import com.calmevan.R;
import com.calmevan.ui.adapter.GridRvAdapter;
import com.calmevan.ui.base.BaseActivity;
import com.calmevan.widget.ItemHelper;

/**
 * 添加常用: 列出收件, 派件, 综合的全部功能; 点一项即加入常用 (GridRvAdapter 在本界面里保存并关闭).
 */
public class FavorAddActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_favor_add);
        AppManager.getAppManager().addActivity(this);
        ((TextView) findViewById(R.id.tv_title)).setText("添加常用");
        LinearLayout back = (LinearLayout) findViewById(R.id.tab_btn_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView rv = (RecyclerView) findViewById(R.id.favor_rv);
        rv.setLayoutManager(new GridLayoutManager(this, 3));
        rv.setAdapter(new GridRvAdapter(ItemHelper.getAllItem(), this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate so AppManager does not keep this destroyed activity.
        AppManager.getAppManager().removeActivity(this);
    }
}
