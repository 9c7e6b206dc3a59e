/*
 * Assigns the seven views of SingBilledActivity's layout to its fields, and unbind clears them
 * again. ButterKnife.bind(this) in onCreate uses the one-argument constructor, which searches the
 * window's decor view. So setContentView must run first, or each required lookup throws.
 */
package com.calmevan.ui.homeUI.sendPackage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmevan.R;

public class SingBilledActivity_ViewBinding implements Unbinder {
  private SingBilledActivity target;

  @UiThread
  public SingBilledActivity_ViewBinding(SingBilledActivity target) {
    // The decor view is the root of the whole window, so ids anywhere in the content layout are
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SingBilledActivity_ViewBinding(SingBilledActivity target, View source) {
    this.target = target;

    target.mTitleTvBack = Utils.findRequiredViewAsType(source, R.id.title_tv_back, "field 'mTitleTvBack'", TextView.class);
    target.mTabBtnBack = Utils.findRequiredViewAsType(source, R.id.tab_btn_back, "field 'mTabBtnBack'", LinearLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mHomeTime = Utils.findRequiredViewAsType(source, R.id.home_time, "field 'mHomeTime'", TextView.class);
    target.mTitleTvMessage = Utils.findRequiredViewAsType(source, R.id.title_tv_message, "field 'mTitleTvMessage'", TextView.class);
    target.mFraLayout = Utils.findRequiredViewAsType(source, R.id.fra_layout, "field 'mFraLayout'", FrameLayout.class);
    // The view with this id must be a RecyclerView, because initData sets its adapter and layout
    // manager.
    target.mRcSingBill = Utils.findRequiredViewAsType(source, R.id.rc_sing_bill, "field 'mRcSingBill'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingBilledActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind throw at the check above instead of running
    // twice.
    this.target = null;

    target.mTitleTvBack = null;
    target.mTabBtnBack = null;
    target.mTvTitle = null;
    target.mHomeTime = null;
    target.mTitleTvMessage = null;
    target.mFraLayout = null;
    target.mRcSingBill = null;
  }
}
