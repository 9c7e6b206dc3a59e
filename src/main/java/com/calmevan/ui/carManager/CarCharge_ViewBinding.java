/*
 * Connects CarCharge's views and click handlers to its layout, and undoes that on unbind. The
 * constructor finds each required view by id, casts it and stores it in CarCharge's fields. It
 * also wraps clickPhoto and clickCommit in debouncing click listeners. unbind sets those fields to
 * null and removes the listeners.
 */
package com.calmevan.ui.carManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmevan.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class CarCharge_ViewBinding implements Unbinder {
  private CarCharge target;

  private View photoView;

  private View commitView;

  @UiThread
  public CarCharge_ViewBinding(CarCharge target) {
    // Uses the window's decor view as the root, so the layout must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarCharge_ViewBinding(final CarCharge target, View source) {
    this.target = target;

    View view;
    target.mSpinner = Utils.findRequiredViewAsType(source, R.id.car_charge_taskType, "field 'mSpinner'", MaterialSpinner.class);
    target.mEtCarCharge = Utils.findRequiredViewAsType(source, R.id.car_charge_carCharege, "field 'mEtCarCharge'", EditText.class);
    // The photo view serves both a field and a click method, so it is looked up once and then cast
    // for the field.
    view = Utils.findRequiredView(source, R.id.car_charge_photo, "field 'mIVPhoto' and method 'clickPhoto'");
    target.mIVPhoto = Utils.castView(view, R.id.car_charge_photo, "field 'mIVPhoto'", ImageView.class);
    photoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhoto();
      }
    });
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.car_charge_tvInfoMessage, "field 'mTvMessage'", TextView.class);
    // The commit button is needed only for its click listener, so no field receives it.
    view = Utils.findRequiredView(source, R.id.car_charge_btnCommit, "method 'clickCommit'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarCharge target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSpinner = null;
    target.mEtCarCharge = null;
    target.mIVPhoto = null;
    target.mTvMessage = null;

    // The listener views are kept only so their listeners can be removed here.
    photoView.setOnClickListener(null);
    photoView = null;
    commitView.setOnClickListener(null);
    commitView = null;
  }
}
