/*
 * Finds the eight header and button views of SingBilledSelectedActivity's layout and stores them
 * in its fields, and unbind nulls them all. ButterKnife.bind(this) uses the one-argument
 * constructor, which searches from the window's decor view, so setContentView must run first. A
 * missing id or a wrong view type throws at once.
 */
package com.calmevan.ui.homeUI.sendPackage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmevan.R;

public class SingBilledSelectedActivity_ViewBinding implements Unbinder {
  private SingBilledSelectedActivity target;

  @UiThread
  public SingBilledSelectedActivity_ViewBinding(SingBilledSelectedActivity target) {
    // The decor view covers the whole window, so both buttons and the title bar are found from one
    // root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingBilledSelectedActivity_ViewBinding(SingBilledSelectedActivity target, View source) {
    this.target = target;

    target.mTitleTvBack = Utils.findRequiredViewAsType(source, R.id.title_tv_back, "field 'mTitleTvBack'", TextView.class);
    target.mTabBtnBack = Utils.findRequiredViewAsType(source, R.id.tab_btn_back, "field 'mTabBtnBack'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mHomeTime = Utils.findRequiredViewAsType(source, R.id.home_time, "field 'mHomeTime'", TextView.class);
    target.mTitleTvMessage = Utils.findRequiredViewAsType(source, R.id.title_tv_message, "field 'mTitleTvMessage'", TextView.class);
    target.mFraLayout = Utils.findRequiredViewAsType(source, R.id.fra_layout, "field 'mFraLayout'", FrameLayout.class);
    // Both buttons must be Button views in the layout, or the type check throws.
    target.mBtnSingBill = Utils.findRequiredViewAsType(source, R.id.btn_sing_bill, "field 'mBtnSingBill'", Button.class);
    target.mBtnSingBilled = Utils.findRequiredViewAsType(source, R.id.btn_sing_billed, "field 'mBtnSingBilled'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingBilledSelectedActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind fail at the check rather than clear
    // the fields twice.
    this.target = null;

    target.mTitleTvBack = null;
    target.mTabBtnBack = null;
    target.mTvTitle = null;
    target.mHomeTime = null;
    target.mTitleTvMessage = null;
    target.mFraLayout = null;
    target.mBtnSingBill = null;
    target.mBtnSingBilled = null;
  }
}
