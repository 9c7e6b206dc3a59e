/*
 * Binds the mileage field, the message text and the photo view of CarGetOff to that activity's
 * fields. It also wires the photo view to clickImage and the commit button to commitCarGetOff
 * through debouncing listeners. The two clickable views are kept so unbind can detach their
 * listeners, and unbind may run only once.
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

public class CarGetOff_ViewBinding implements Unbinder {
  private CarGetOff target;

  private View view2131230877;

  private View view2131230875;

  @UiThread
  public CarGetOff_ViewBinding(CarGetOff target) {
    // Uses the decor view as the lookup root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarGetOff_ViewBinding(final CarGetOff target, View source) {
    this.target = target;

    View view;
    target.mEtCarNum = Utils.findRequiredViewAsType(source, R.id.car_getOff_carNum, "field 'mEtCarNum'", EditText.class);
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.car_getOff_message, "field 'mTvMessage'", TextView.class);
    // The photo view is found once and serves both as the mIvimage field and as the target of
    // clickImage.
    view = Utils.findRequiredView(source, R.id.car_getOff_photo, "field 'mIvimage' and method 'clickImage'");
    target.mIvimage = Utils.castView(view, R.id.car_getOff_photo, "field 'mIvimage'", ImageView.class);
    view2131230877 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickImage();
      }
    });
    // The commit button has no field on the target, only a click handler.
    view = Utils.findRequiredView(source, R.id.car_getOff_commit, "method 'commitCarGetOff'");
    view2131230875 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitCarGetOff();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarGetOff target = this.target;
    // Calling unbind a second time throws, because target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtCarNum = null;
    target.mTvMessage = null;
    target.mIvimage = null;

    // Clears both listeners, since each one captures the activity.
    view2131230877.setOnClickListener(null);
    view2131230877 = null;
    view2131230875.setOnClickListener(null);
    view2131230875 = null;
  }
}
