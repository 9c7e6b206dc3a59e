/*
 * Binds CarWaiting's message TextView and connects its commit button to waittingCommit through a
 * debouncing listener; unbind clears both and throws if called twice.
 */
package com.calmevan.ui.carManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmevan.R;

public class CarWaiting_ViewBinding implements Unbinder {
  private CarWaiting target;

  /**
   * Kept only so unbind can detach the button's listener.
   */
  private View view7f0801c6;

  @UiThread
  public CarWaiting_ViewBinding(CarWaiting target) {
    // Uses the window's decor view as the root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarWaiting_ViewBinding(final CarWaiting target, View source) {
    this.target = target;

    View view;
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.car_waiting_tvInfoMessage, "field 'mMessage'", TextView.class);
    view = Utils.findRequiredView(source, R.id.car_waiting_btnCommit, "method 'waittingCommit'");
    view7f0801c6 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.waittingCommit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarWaiting target = this.target;
    // target is nulled on the first call, so a repeat unbind is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;

    view7f0801c6.setOnClickListener(null);
    view7f0801c6 = null;
  }
}
