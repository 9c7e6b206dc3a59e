/*
 * Binds the views of UnnormalActivity by id, wires its commit button, and undoes both on unbind.
 * The one-argument constructor searches the activity's whole window through its decor view, while
 * the two-argument one takes any root. Each lookup throws, naming the field, when a view is
 * missing or of the wrong type, so binding stops at the first bad id and fields set before it stay
 * assigned. The commit button's view is kept in a field so unbind can detach its click listener.
 */
package com.calmevan.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmevan.R;
import com.calmevan.view.NiceSpinner;

public class UnnormalActivity_ViewBinding implements Unbinder {
  private UnnormalActivity target;

  /**
   * Held only so unbind can remove the click listener, which refers to target.
   */
  private View carDriverWorkingBtnCommitView;

  @UiThread
  public UnnormalActivity_ViewBinding(UnnormalActivity target) {
    // Uses the decor view so lookups cover the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnnormalActivity_ViewBinding(final UnnormalActivity target, View source) {
    this.target = target;

    target.mTitleTvBack = Utils.findRequiredViewAsType(source, R.id.title_tv_back, "field 'mTitleTvBack'", TextView.class);
    target.mTabBtnBack = Utils.findRequiredViewAsType(source, R.id.tab_btn_back, "field 'mTabBtnBack'", LinearLayout.class);
    target.showing = Utils.findRequiredViewAsType(source, R.id.showing, "field 'showing'", TextView.class);
    target.unusual_number = Utils.findRequiredViewAsType(source, R.id.unusual_number, "field 'unusual_number'", EditText.class);
    target.inquire_no = Utils.findRequiredViewAsType(source, R.id.inquire_no, "field 'inquire_no'", Button.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mHomeTime = Utils.findRequiredViewAsType(source, R.id.home_time, "field 'mHomeTime'", TextView.class);
    target.mTitleTvMessage = Utils.findRequiredViewAsType(source, R.id.title_tv_message, "field 'mTitleTvMessage'", TextView.class);
    target.mFraLayout = Utils.findRequiredViewAsType(source, R.id.fra_layout, "field 'mFraLayout'", FrameLayout.class);
    target.mUnsualWaybillNo = Utils.findRequiredViewAsType(source, R.id.unsual_waybill_no, "field 'mUnsualWaybillNo'", EditText.class);
    target.mUnsualStation = Utils.findRequiredViewAsType(source, R.id.unsual_station, "field 'mUnsualStation'", EditText.class);
    target.mUnsualRecever = Utils.findRequiredViewAsType(source, R.id.unsual_recever, "field 'mUnsualRecever'", EditText.class);
    target.mCarAccidentRemark = Utils.findRequiredViewAsType(source, R.id.car_accident_Remark, "field 'mCarAccidentRemark'", EditText.class);
    target.unsual_handle_parment = Utils.findRequiredViewAsType(source, R.id.unsual_handle_parment, "field 'unsual_handle_parment'", EditText.class);
    target.unsual_duty = Utils.findRequiredViewAsType(source, R.id.unsual_duty, "field 'unsual_duty'", EditText.class);
    // Three fields are bound as NiceSpinner, so the layout must declare those ids with that type.
    target.mUnsualLever = Utils.findRequiredViewAsType(source, R.id.unsual_lever, "field 'mUnsualLever'", NiceSpinner.class);
    target.responsibility_type = Utils.findRequiredViewAsType(source, R.id.responsibility_type, "field 'responsibility_type'", NiceSpinner.class);
    target.ll_unsual_project = Utils.findRequiredViewAsType(source, R.id.ll_unsual_project, "field 'll_unsual_project'", LinearLayout.class);
    target.unsual_type = Utils.findRequiredViewAsType(source, R.id.unsual_type, "field 'unsual_type'", NiceSpinner.class);
    target.responsibility_unit = Utils.findRequiredViewAsType(source, R.id.responsibility_unit, "field 'responsibility_unit'", EditText.class);
    target.mCarAccidentRv = Utils.findRequiredViewAsType(source, R.id.car_accident_dgv, "field 'mCarAccidentRv'", RecyclerView.class);
    target.mCarDriverWorkingTvInfoMessage = Utils.findRequiredViewAsType(source, R.id.car_driver_working_tvInfoMessage, "field 'mCarDriverWorkingTvInfoMessage'", TextView.class);
    View view;
    // Found untyped first because the same view is both stored in the field and given the
    // listener; the description names both, so a missing view reports the field and the method.
    view = Utils.findRequiredView(source, R.id.car_driver_working_btnCommit, "field 'mCarDriverWorkingBtnCommit' and method 'onViewClicked'");
    // castView then checks the type and throws, naming the field, if the view is not a Button.
    target.mCarDriverWorkingBtnCommit = Utils.castView(view, R.id.car_driver_working_btnCommit, "field 'mCarDriverWorkingBtnCommit'", Button.class);
    carDriverWorkingBtnCommitView = view;
    // The debouncing listener drops further clicks until it re-enables itself on the next
    // main-thread pass, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so the anonymous listener can call back into the activity.
        target.onViewClicked();
      }
    });
    // Bound after the button, so a failed button lookup leaves this field unset.
    target.mCarDriverBottomView = Utils.findRequiredViewAsType(source, R.id.car_driver_bottom_view, "field 'mCarDriverBottomView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnnormalActivity target = this.target;
    // A second unbind throws here because target is cleared on the first call before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the activity holds no views from this binding afterwards.
    target.mTitleTvBack = null;
    target.mTabBtnBack = null;
    target.showing = null;
    target.unusual_number = null;
    target.inquire_no = null;
    target.mTvTitle = null;
    target.mHomeTime = null;
    target.mTitleTvMessage = null;
    target.mFraLayout = null;
    target.mUnsualWaybillNo = null;
    target.mUnsualStation = null;
    target.mUnsualRecever = null;
    target.mCarAccidentRemark = null;
    target.unsual_handle_parment = null;
    target.unsual_duty = null;
    target.mUnsualLever = null;
    target.responsibility_type = null;
    target.ll_unsual_project = null;
    target.unsual_type = null;
    target.responsibility_unit = null;
    target.mCarAccidentRv = null;
    target.mCarDriverWorkingTvInfoMessage = null;
    target.mCarDriverWorkingBtnCommit = null;
    target.mCarDriverBottomView = null;

    // Detaches the listener, which refers to the activity, before the stored view reference is
    // dropped.
    carDriverWorkingBtnCommitView.setOnClickListener(null);
    carDriverWorkingBtnCommitView = null;
  }
}
