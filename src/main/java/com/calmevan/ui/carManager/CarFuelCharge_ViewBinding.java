/*
 * Binds the views of a CarFuelCharge screen to that activity's fields and click methods, and
 * undoes the binding on unbind. The constructor looks up each required view by id under a source
 * view, which defaults to the window's decor view, and stores it in the target's field. It also
 * wires the bill photo, the pan photo and the commit button to the target's click methods through
 * debouncing listeners. Those three clickable views are kept in fields so that unbind can detach
 * their listeners. Unbind also nulls every view field of the target, and it may run only once per
 * binding.
 */
package com.calmevan.ui.carManager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calmevan.R;

public class CarFuelCharge_ViewBinding implements Unbinder {
  private CarFuelCharge target;

  /**
   * Kept only so unbind can remove the bill photo's click listener; the next two view fields do
   * the same for the pan photo and the commit button.
   */
  private View view2131230871;

  private View view2131230872;

  private View view2131230867;

  @UiThread
  public CarFuelCharge_ViewBinding(CarFuelCharge target) {
    // Looks views up under the activity's decor view, so the activity's content view must already
    // be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CarFuelCharge_ViewBinding(final CarFuelCharge target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error message.
    target.mEtBeforeKm = Utils.findRequiredViewAsType(source, R.id.car_fuelCharge_beforeKM, "field 'mEtBeforeKm'", EditText.class);
    target.mEtFuelChargeMoney = Utils.findRequiredViewAsType(source, R.id.car_fuelCharge_money, "field 'mEtFuelChargeMoney'", EditText.class);
    target.mEtFuelChargeMoneyAmuont = Utils.findRequiredViewAsType(source, R.id.car_fuelCharge_amount, "field 'mEtFuelChargeMoneyAmuont'", EditText.class);
    target.mEtFuelChargeMoneyRemain = Utils.findRequiredViewAsType(source, R.id.car_fuelCharge_moneyRemain, "field 'mEtFuelChargeMoneyRemain'", EditText.class);
    target.mSwCashSw = Utils.findRequiredViewAsType(source, R.id.car_fuelCharge_isCashBlance, "field 'mSwCashSw'", Switch.class);
    // This view is both the mIVBill field and a click target, so it is found once and then cast,
    // rather than looked up twice.
    view = Utils.findRequiredView(source, R.id.car_fuelCharge_photo_bill, "field 'mIVBill' and method 'clickPhotoBill'");
    target.mIVBill = Utils.castView(view, R.id.car_fuelCharge_photo_bill, "field 'mIVBill'", ImageView.class);
    view2131230871 = view;
    // A debouncing listener filters out rapid repeated clicks, so one quick double tap does not
    // open the bill photo action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhotoBill();
      }
    });
    view = Utils.findRequiredView(source, R.id.car_fuelCharge_photo_pan, "field 'mIVPan' and method 'clickPhotoPan'");
    target.mIVPan = Utils.castView(view, R.id.car_fuelCharge_photo_pan, "field 'mIVPan'", ImageView.class);
    view2131230872 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickPhotoPan();
      }
    });
    target.mTvInfoMeessage = Utils.findRequiredViewAsType(source, R.id.car_fuelCharge_tvInfoMessage, "field 'mTvInfoMeessage'", TextView.class);
    // The commit button has only a click handler and no field on the target, so only its listener
    // needs clearing later.
    view = Utils.findRequiredView(source, R.id.car_fuelCharge_btnCommit, "method 'clickCommit'");
    view2131230867 = view;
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
    CarFuelCharge target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the target's view fields so the activity keeps no references to these views after
    // unbinding.
    target.mEtBeforeKm = null;
    target.mEtFuelChargeMoney = null;
    target.mEtFuelChargeMoneyAmuont = null;
    target.mEtFuelChargeMoneyRemain = null;
    target.mSwCashSw = null;
    target.mIVBill = null;
    target.mIVPan = null;
    target.mTvInfoMeessage = null;

    // The anonymous listeners capture target, so removing them releases the activity from the
    // views' click handlers.
    view2131230871.setOnClickListener(null);
    view2131230871 = null;
    view2131230872.setOnClickListener(null);
    view2131230872 = null;
    view2131230867.setOnClickListener(null);
    view2131230867 = null;
  }
}
