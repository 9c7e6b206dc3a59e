/*
 * Connects CarDriverWorking's spinners, text fields, switches, layout rows and photo grid to their
 * views, and wires the commit and load-car buttons to clickCommitOrScan and clickLoadCar. The
 * constructor writes each field directly on the activity, so those fields must be visible to this
 * class. unbind reverses all of this: it drops the target, nulls every bound field and detaches
 * both click listeners.
 */
package com.calmevan.ui.carManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmevan.R;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.wechatimageselector.view.DragGridView;

public class CarDriverWorking_ViewBinding implements Unbinder {
  private CarDriverWorking target;

  private View view2131230851;

  private View view2131230858;

  @UiThread
  public CarDriverWorking_ViewBinding(CarDriverWorking target) {
    // Uses the window's decor view as the search root, which works only after setContentView has
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarDriverWorking_ViewBinding(final CarDriverWorking target, View source) {
    this.target = target;

    View view;
    // Each findRequiredViewAsType call throws an exception naming the field if the id is missing
    // from the layout or the view has another type, so the layout and the field types must change
    // together.
    target.mTaskTypeSpinner = Utils.findRequiredViewAsType(source, R.id.car_driver_working_taskType, "field 'mTaskTypeSpinner'", MaterialSpinner.class);
    target.mTaskObjectSpinner = Utils.findRequiredViewAsType(source, R.id.car_driver_working_taskObject, "field 'mTaskObjectSpinner'", MaterialSpinner.class);
    target.mLocationAC = Utils.findRequiredViewAsType(source, R.id.car_driver_location_ac, "field 'mLocationAC'", AutoCompleteTextView.class);
    target.mLoadCarSpinner = Utils.findRequiredViewAsType(source, R.id.car_driver_working_loadCar, "field 'mLoadCarSpinner'", MaterialSpinner.class);
    target.mEtFllower = Utils.findRequiredViewAsType(source, R.id.car_driver_working_follower, "field 'mEtFllower'", EditText.class);
    target.mLoadCarView = Utils.findRequiredViewAsType(source, R.id.car_driver_working_loadCar_view, "field 'mLoadCarView'", LinearLayout.class);
    target.mIsScanView = Utils.findRequiredViewAsType(source, R.id.car_driver_working_isLoadCar_view, "field 'mIsScanView'", LinearLayout.class);
    target.mSwIsScan = Utils.findRequiredViewAsType(source, R.id.car_driver_working_isLoadCar, "field 'mSwIsScan'", Switch.class);
    target.mIsLoadCarView = Utils.findRequiredViewAsType(source, R.id.car_driver_working_isScan_view, "field 'mIsLoadCarView'", LinearLayout.class);
    target.mSwIsLoadCar = Utils.findRequiredViewAsType(source, R.id.car_driver_working_isScan, "field 'mSwIsLoadCar'", Switch.class);
    // mBtnCommit is both a field and a click target: the view is found once, cast to Button for
    // the field, and that same view gets the listener and is kept for unbind.
    view = Utils.findRequiredView(source, R.id.car_driver_working_btnCommit, "field 'mBtnCommit' and method 'clickCommitOrScan'");
    target.mBtnCommit = Utils.castView(view, R.id.car_driver_working_btnCommit, "field 'mBtnCommit'", Button.class);
    view2131230851 = view;
    // The debounced listener ignores a repeat tap that arrives before the previous click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCommitOrScan();
      }
    });
    target.mTvMessage = Utils.findRequiredViewAsType(source, R.id.car_driver_working_tvInfoMessage, "field 'mTvMessage'", TextView.class);
    target.mTvLocation = Utils.findRequiredViewAsType(source, R.id.car_driver_working_location_text, "field 'mTvLocation'", TextView.class);
    target.mDragGridView = Utils.findRequiredViewAsType(source, R.id.car_driver_dgv, "field 'mDragGridView'", DragGridView.class);
    target.mPhotoView = Utils.findRequiredViewAsType(source, R.id.car_driver_photo_view, "field 'mPhotoView'", LinearLayout.class);
    target.mLocationView = Utils.findRequiredViewAsType(source, R.id.car_driver_working_location_view, "field 'mLocationView'", LinearLayout.class);
    target.mCarTaskTypeView = Utils.findRequiredViewAsType(source, R.id.car_task_object_view, "field 'mCarTaskTypeView'", LinearLayout.class);
    target.mCarBottomView = Utils.findRequiredViewAsType(source, R.id.car_driver_bottom_view, "field 'mCarBottomView'", LinearLayout.class);
    target.mFrameLayoutView = Utils.findRequiredViewAsType(source, R.id.car_driver_framelayout, "field 'mFrameLayoutView'", FrameLayout.class);
    target.mRemarkOtherView = Utils.findRequiredViewAsType(source, R.id.car_driver_remark_other_view, "field 'mRemarkOtherView'", LinearLayout.class);
    target.mEtRemark = Utils.findRequiredViewAsType(source, R.id.car_driver_remark, "field 'mEtRemark'", EditText.class);
    // The load-car button is wired for clicks but not stored on the activity, so only this binding
    // holds a reference to it.
    view = Utils.findRequiredView(source, R.id.car_driver_working_loadCar_btn, "method 'clickLoadCar'");
    view2131230858 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLoadCar();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CarDriverWorking target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTaskTypeSpinner = null;
    target.mTaskObjectSpinner = null;
    target.mLocationAC = null;
    target.mLoadCarSpinner = null;
    target.mEtFllower = null;
    target.mLoadCarView = null;
    target.mIsScanView = null;
    target.mSwIsScan = null;
    target.mIsLoadCarView = null;
    target.mSwIsLoadCar = null;
    target.mBtnCommit = null;
    target.mTvMessage = null;
    target.mTvLocation = null;
    target.mDragGridView = null;
    target.mPhotoView = null;
    target.mLocationView = null;
    target.mCarTaskTypeView = null;
    target.mCarBottomView = null;
    target.mFrameLayoutView = null;
    target.mRemarkOtherView = null;
    target.mEtRemark = null;

    // Detaching the listeners stops taps from reaching the activity after its view fields have
    // been cleared.
    view2131230851.setOnClickListener(null);
    view2131230851 = null;
    view2131230858.setOnClickListener(null);
    view2131230858 = null;
  }
}
