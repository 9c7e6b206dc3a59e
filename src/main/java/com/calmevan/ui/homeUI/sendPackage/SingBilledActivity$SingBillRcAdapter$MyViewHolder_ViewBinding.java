/*
 * Looks up the three text views of one signed-bill row and stores them in a MyViewHolder, then
 * clears them again on unbind. The constructor runs when the holder calls ButterKnife.bind(this,
 * view). Each lookup throws at once if the row layout lacks that id or holds another view type, so
 * the layout and the holder fields must change together.
 */
package com.calmevan.ui.homeUI.sendPackage;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calmevan.R;

public class SingBilledActivity$SingBillRcAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private SingBilledActivity.SingBillRcAdapter.MyViewHolder target;

  @UiThread
  public SingBilledActivity$SingBillRcAdapter$MyViewHolder_ViewBinding(SingBilledActivity.SingBillRcAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    target.mSingedBillWaybill = Utils.findRequiredViewAsType(source, R.id.singed_bill_waybill, "field 'mSingedBillWaybill'", TextView.class);
    target.mSingedBillSinger = Utils.findRequiredViewAsType(source, R.id.singed_bill_singer, "field 'mSingedBillSinger'", TextView.class);
    target.mSingedBillSingtime = Utils.findRequiredViewAsType(source, R.id.singed_bill_singtime, "field 'mSingedBillSingtime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SingBilledActivity.SingBillRcAdapter.MyViewHolder target = this.target;
    // Target is nulled before the fields, so a second unbind finds null here and throws rather
    // than running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSingedBillWaybill = null;
    target.mSingedBillSinger = null;
    target.mSingedBillSingtime = null;
  }
}
