/*
 * Connects CarDriverUploadScan's list and counter fields to their views and wires the confirm
 * button and the scan icon to clickFinishScanBtn and clickIvScan. Views that get listeners are
 * kept in fields so that unbind can detach those listeners after clearing the activity's view
 * fields.
 */
package com.calmevan.ui.carManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmevan.R;

public class CarDriverUploadScan_ViewBinding implements Unbinder {
  private CarDriverUploadScan target;

  private View view2131230841;

  private View view2131230850;

  @UiThread
  public CarDriverUploadScan_ViewBinding(CarDriverUploadScan target) {
    // Searches from the activity window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDriverUploadScan_ViewBinding(final CarDriverUploadScan target, View source) {
    this.target = target;

    View view;
    target.mLvScanData = Utils.findRequiredViewAsType(source, R.id.car_driver_lv, "field 'mLvScanData'", ListView.class);
    target.mTvScanCount = Utils.findRequiredViewAsType(source, R.id.car_driver_tv_count, "field 'mTvScanCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.car_driver_comform_btn, "method 'clickFinishScanBtn'");
    view2131230841 = view;
    // The debounced listener ignores a repeat tap that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickFinishScanBtn();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_driver_upload_scan_iv, "method 'clickIvScan'");
    view2131230850 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickIvScan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDriverUploadScan target = this.target;
    // target is cleared first, so a second call to unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLvScanData = null;
    target.mTvScanCount = null;

    view2131230841.setOnClickListener(null);
    view2131230841 = null;
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
  }
}
