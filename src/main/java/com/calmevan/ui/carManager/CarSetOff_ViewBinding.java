/*
 * Wires CarSetOff's annotated fields and click handlers to views in its layout, and undoes that
 * wiring in unbind. The constructor looks up each required view under the given root and stores it
 * in the activity. It also installs debouncing click listeners that call clickScan, clickImage and
 * commit. unbind clears the fields and listeners and may run only once.
 */
package com.calmevan.ui.carManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmevan.R;

public class CarSetOff_ViewBinding implements Unbinder {
  private CarSetOff target;

  /**
   * Clicked views are held only so unbind can detach their listeners; the commit button has no
   * field in CarSetOff.
   */
  private View view7f0801bd;

  private View view7f0801c2;

  private View view7f0801be;

  @UiThread
  public CarSetOff_ViewBinding(CarSetOff target) {
    // Uses the window's decor view as the root, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarSetOff_ViewBinding(final CarSetOff target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws, naming the field, if the layout lacks the id or the view has
    // another type.
    target.mEtCarNum = Utils.findRequiredViewAsType(source, R.id.car_setOff_carNum, "field 'mEtCarNum'", EditText.class);
    target.mEtCarMile = Utils.findRequiredViewAsType(source, R.id.car_setOff_mile, "field 'mEtCarMile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.car_setOff_scan, "field 'mIvScan' and method 'clickScan'");
    target.mIvScan = Utils.castView(view, R.id.car_setOff_scan, "field 'mIvScan'", ImageView.class);
    view7f0801c2 = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has been
    // handled, so a fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickScan();
      }
    });
    target.mCbCheckCar = Utils.findRequiredViewAsType(source, R.id.car_setOff_checkCar, "field 'mCbCheckCar'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.car_setOff_photo, "field 'mIvPhoto' and method 'clickImage'");
    target.mIvPhoto = Utils.castView(view, R.id.car_setOff_photo, "field 'mIvPhoto'", ImageView.class);
    view7f0801be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_setOff_btnCommit, "method 'commit'");
    view7f0801bd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarSetOff target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtCarNum = null;
    target.mEtCarMile = null;
    target.mIvScan = null;
    target.mCbCheckCar = null;
    target.mIvPhoto = null;

    view7f0801c2.setOnClickListener(null);
    view7f0801c2 = null;
    view7f0801be.setOnClickListener(null);
    view7f0801be = null;
    view7f0801bd.setOnClickListener(null);
    view7f0801bd = null;
  }
}
