/*
 * Connects a CarPayMannagerActivity's view fields to the views in its layout and sends clicks on
 * ten of those views to the activity's single onViewClicked method. The constructor finds each
 * view by resource id under a root view and assigns it to the matching activity field after a type
 * check. For each clickable view it also keeps a private reference and installs a debouncing
 * listener. unbind undoes this by nulling every field it set and detaching every listener it
 * installed. The constructor must run before the activity reads those fields, and unbind works
 * only once.
 */
package com.calmevan.ui.homeUI.useCar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmevan.R;
import com.calmevan.view.NiceSpinner;

/**
 * Implements Unbinder so the owner can release all bindings through one unbind call.
 */
public class CarPayMannagerActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind; a null value here marks the bindings as already cleared.
   */
  private CarPayMannagerActivity target;

  /**
   * These references to the clickable views exist only so unbind can remove their listeners after
   * the activity's own fields have been nulled.
   */
  private View homeIvScanView;
  private View btnComfrimView;
  private View titleTvBackView;
  private View tvOutDateView;
  private View tvOutTimeView;
  private View tvBackDateView;
  private View tvBackTimeView;
  private View btnSearchView;
  private View btnCloseNumView;
  private View btnConditionView;

  /**
   * Uses the window's decor view as the root, so the whole content hierarchy is searched. The
   * content view must already be set, or every required lookup finds nothing and throws.
   */
  @UiThread
  public CarPayMannagerActivity_ViewBinding(CarPayMannagerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarPayMannagerActivity_ViewBinding(final CarPayMannagerActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id and casts the result. The quoted description goes
    // into the exception message if the view is absent or of the wrong class.
    target.titleTvMessage = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'titleTvMessage'", TextView.class);
    target.etBarCode = Utils.findRequiredViewAsType(source, R.id.et_bar_code, "field 'etBarCode'", EditText.class);
    // Reused for each clickable view, so each one is stored in its own field before the variable
    // is overwritten.
    View view;
    // The description names both the field and the handler method, so a missing view is reported
    // against both.
    view = Utils.findRequiredView(source, R.id.home_iv_scan, "field 'homeIvScan' and method 'onViewClicked'");
    target.homeIvScan = Utils.castView(view, R.id.home_iv_scan, "field 'homeIvScan'", ImageView.class);
    homeIvScanView = view;
    // Butterknife's debouncing listener ignores further clicks until a re-enable it posts to the
    // main thread has run. A fast double tap therefore reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All ten listeners call the same method, so onViewClicked must branch on the clicked
        // view's id.
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are only assigned to the activity and get no stored reference
    // here.
    target.etCarNum = Utils.findRequiredViewAsType(source, R.id.et_car_num, "field 'etCarNum'", EditText.class);
    target.etCarType = Utils.findRequiredViewAsType(source, R.id.et_car_type, "field 'etCarType'", EditText.class);
    target.etDriver = Utils.findRequiredViewAsType(source, R.id.et_driver, "field 'etDriver'", EditText.class);
    target.etPhoneNum = Utils.findRequiredViewAsType(source, R.id.et_phone_num, "field 'etPhoneNum'", EditText.class);
    // Cast to the custom NiceSpinner class, so the layout element with this id must be that class
    // or a subclass.
    target.nsSettlement = Utils.findRequiredViewAsType(source, R.id.ns_settlement, "field 'nsSettlement'", NiceSpinner.class);
    target.nsAttribute = Utils.findRequiredViewAsType(source, R.id.ns_attribute, "field 'nsAttribute'", NiceSpinner.class);
    target.etNeikong = Utils.findRequiredViewAsType(source, R.id.et_neikong, "field 'etNeikong'", EditText.class);
    target.etMileage = Utils.findRequiredViewAsType(source, R.id.et_mileage, "field 'etMileage'", EditText.class);
    target.etRentCarMoney = Utils.findRequiredViewAsType(source, R.id.et_rent_car_money, "field 'etRentCarMoney'", EditText.class);
    target.etParkCarMoney = Utils.findRequiredViewAsType(source, R.id.et_park_car_money, "field 'etParkCarMoney'", EditText.class);
    target.etRoadMoney = Utils.findRequiredViewAsType(source, R.id.et_road_money, "field 'etRoadMoney'", EditText.class);
    target.etWaitMoney = Utils.findRequiredViewAsType(source, R.id.et_wait_money, "field 'etWaitMoney'", EditText.class);
    // The same find, cast, store and listen sequence as the scan icon, repeated for each clickable
    // view.
    view = Utils.findRequiredView(source, R.id.btn_comfrim, "field 'btnComfrim' and method 'onViewClicked'");
    target.btnComfrim = Utils.castView(view, R.id.btn_comfrim, "field 'btnComfrim'", Button.class);
    btnComfrimView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.title_tv_back, "field 'titleTvBack' and method 'onViewClicked'");
    target.titleTvBack = Utils.castView(view, R.id.title_tv_back, "field 'titleTvBack'", TextView.class);
    titleTvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // A layout container, not a clickable view, so no listener is attached to it.
    target.tabBtnBack = Utils.findRequiredViewAsType(source, R.id.tab_btn_back, "field 'tabBtnBack'", LinearLayout.class);
    target.llRent = Utils.findRequiredViewAsType(source, R.id.ll_rent, "field 'llRent'", LinearLayout.class);
    target.llWait = Utils.findRequiredViewAsType(source, R.id.ll_wait, "field 'llWait'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_out_date, "field 'tvOutDate' and method 'onViewClicked'");
    target.tvOutDate = Utils.castView(view, R.id.tv_out_date, "field 'tvOutDate'", TextView.class);
    tvOutDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_out_time, "field 'tvOutTime' and method 'onViewClicked'");
    target.tvOutTime = Utils.castView(view, R.id.tv_out_time, "field 'tvOutTime'", TextView.class);
    tvOutTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back_date, "field 'tvBackDate' and method 'onViewClicked'");
    target.tvBackDate = Utils.castView(view, R.id.tv_back_date, "field 'tvBackDate'", TextView.class);
    tvBackDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_back_time, "field 'tvBackTime' and method 'onViewClicked'");
    target.tvBackTime = Utils.castView(view, R.id.tv_back_time, "field 'tvBackTime'", TextView.class);
    tvBackTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "field 'btnSearch' and method 'onViewClicked'");
    // The cast is to TextView, so the element with this id may be any TextView, including a
    // Button.
    target.btnSearch = Utils.castView(view, R.id.btn_search, "field 'btnSearch'", TextView.class);
    btnSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_close_num, "field 'btnCloseNum' and method 'onViewClicked'");
    target.btnCloseNum = Utils.castView(view, R.id.btn_close_num, "field 'btnCloseNum'", Button.class);
    btnCloseNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_condition, "field 'btnCondition' and method 'onViewClicked'");
    target.btnCondition = Utils.castView(view, R.id.btn_condition, "field 'btnCondition'", Button.class);
    btnConditionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvShooseStartTime = Utils.findRequiredViewAsType(source, R.id.tv_shoose_start_time, "field 'tvShooseStartTime'", TextView.class);
    target.tvShooseEndTime = Utils.findRequiredViewAsType(source, R.id.tv_shoose_end_time, "field 'tvShooseEndTime'", TextView.class);
    target.etCarNumEntrust = Utils.findRequiredViewAsType(source, R.id.et_car_num_entrust, "field 'etCarNumEntrust'", EditText.class);
    // Bound as a field only. No click listener is set on it in this class.
    target.btnSearchByCarnum = Utils.findRequiredViewAsType(source, R.id.btn_search_by_carnum, "field 'btnSearchByCarnum'", Button.class);
    // Despite its prefix, this field is checked as a NiceSpinner, and a plain EditText here would
    // make binding throw.
    target.etEntrustNum = Utils.findRequiredViewAsType(source, R.id.et_entrust_num, "field 'etEntrustNum'", NiceSpinner.class);
    target.etCreateTime = Utils.findRequiredViewAsType(source, R.id.et_create_time, "field 'etCreateTime'", EditText.class);
    target.llCloseCarNum = Utils.findRequiredViewAsType(source, R.id.ll_close_car_num, "field 'llCloseCarNum'", LinearLayout.class);
    target.llCondition = Utils.findRequiredViewAsType(source, R.id.ll_condition, "field 'llCondition'", LinearLayout.class);
    target.llCarNumTwo = Utils.findRequiredViewAsType(source, R.id.ll_car_num_two, "field 'llCarNumTwo'", LinearLayout.class);
    target.llEntrustNum = Utils.findRequiredViewAsType(source, R.id.ll_entrust_num, "field 'llEntrustNum'", LinearLayout.class);
    target.llCreateTime = Utils.findRequiredViewAsType(source, R.id.ll_create_time, "field 'llCreateTime'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and cleared before any other work. A second unbind call then
    // sees null and throws instead of nulling fields twice.
    CarPayMannagerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every bound field drops the activity's references to the view hierarchy. Code that
    // reads these fields after unbind gets null.
    target.titleTvMessage = null;
    target.etBarCode = null;
    target.homeIvScan = null;
    target.etCarNum = null;
    target.etCarType = null;
    target.etDriver = null;
    target.etPhoneNum = null;
    target.nsSettlement = null;
    target.nsAttribute = null;
    target.etNeikong = null;
    target.etMileage = null;
    target.etRentCarMoney = null;
    target.etParkCarMoney = null;
    target.etRoadMoney = null;
    target.etWaitMoney = null;
    target.btnComfrim = null;
    target.titleTvBack = null;
    target.tabBtnBack = null;
    target.llRent = null;
    target.llWait = null;
    target.tvOutDate = null;
    target.tvOutTime = null;
    target.tvBackDate = null;
    target.tvBackTime = null;
    target.btnSearch = null;
    target.btnCloseNum = null;
    target.btnCondition = null;
    target.tvShooseStartTime = null;
    target.tvShooseEndTime = null;
    target.etCarNumEntrust = null;
    target.btnSearchByCarnum = null;
    target.etEntrustNum = null;
    target.etCreateTime = null;
    target.llCloseCarNum = null;
    target.llCondition = null;
    target.llCarNumTwo = null;
    target.llEntrustNum = null;
    target.llCreateTime = null;

    // Removing each listener breaks the link from the view back to the target. That link exists
    // because each anonymous listener captures the activity.
    homeIvScanView.setOnClickListener(null);
    homeIvScanView = null;
    btnComfrimView.setOnClickListener(null);
    btnComfrimView = null;
    titleTvBackView.setOnClickListener(null);
    titleTvBackView = null;
    tvOutDateView.setOnClickListener(null);
    tvOutDateView = null;
    tvOutTimeView.setOnClickListener(null);
    tvOutTimeView = null;
    tvBackDateView.setOnClickListener(null);
    tvBackDateView = null;
    tvBackTimeView.setOnClickListener(null);
    tvBackTimeView = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;
    btnCloseNumView.setOnClickListener(null);
    btnCloseNumView = null;
    // After the last view reference is cleared, this binding holds nothing and cannot be reused.
    btnConditionView.setOnClickListener(null);
    btnConditionView = null;
  }
}
