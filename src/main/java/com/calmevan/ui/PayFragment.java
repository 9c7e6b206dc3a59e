/*
 * Shows a fixed payment page. initView builds a large, centered, red TextView in code instead of
 * inflating a layout, and initData fills that view and the inherited title, so it relies on
 * initView having run first.
 */
package com.calmevan.ui;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calmevan.ui.base.BaseFragment;

public class PayFragment extends BaseFragment {
    private TextView tv;

    @Override
    protected View initView() {
       tv=new TextView(getContext());
        tv.setTextSize(24);
        tv.setTextColor(Color.RED);
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    @Override
    public void initData() {
        tv.setText("付款");
        mTvTitle.setText("付款");
    }
}
