/*
 * Connects CarAccident's annotated fields and its commit click to views in the layout, and clears
 * them again on unbind. The constructor looks up each required view and sets a click listener that
 * calls carAccidentCommit. unbind nulls the fields, removes that listener and refuses to run
 * twice.
 */
package com.calmevan.ui.carManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmevan.R;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wechatimageselector.view.DragGridView;

public class CarAccident_ViewBinding implements Unbinder {
  private CarAccident target;

  /**
   * Keeps the commit button so unbind can detach its listener.
   */
  private View view2131230830;

  @UiThread
  public CarAccident_ViewBinding(CarAccident target) {
    // Uses the window's decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarAccident_ViewBinding(final CarAccident target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view has the wrong type, with the
    // quoted field name in the message.
    target.mMessage = Utils.findRequiredViewAsType(source, R.id.car_accident_message, "field 'mMessage'", TextView.class);
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.car_accident_taskType, "field 'mSpinner'", MaterialSpinner.class);
    target.mEtRemart = Utils.findRequiredViewAsType(source, R.id.car_accident_Remark, "field 'mEtRemart'", EditText.class);
    target.mDragGridView = Utils.findRequiredViewAsType(source, R.id.car_accident_dgv, "field 'mDragGridView'", DragGridView.class);
    view = Utils.findRequiredView(source, R.id.car_accident_commit, "method 'carAccidentCommit'");
    view2131230830 = view;
    // ButterKnife's debouncing listener ignores a second click that lands before the first one is
    // handled, which limits double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.carAccidentCommit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarAccident target = this.target;
    // Nulling target makes a second unbind fail here instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMessage = null;
    target.mSpinner = null;
    target.mEtRemart = null;
    target.mDragGridView = null;

    view2131230830.setOnClickListener(null);
    view2131230830 = null;
  }
}
